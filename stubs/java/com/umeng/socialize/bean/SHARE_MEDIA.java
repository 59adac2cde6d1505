/*
 * Stand-in for Umeng social's platform enum (com.umeng.socialize, not served by any registry):
 * only the platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    WEIXIN,
    SINA
}
