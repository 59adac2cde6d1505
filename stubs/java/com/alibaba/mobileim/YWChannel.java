/*
 * Stand-in for Alibaba OpenIM's YWChannel (com.alibaba.mobileim, not served by any registry):
 * hands out the app's Resources, which LocaleUtils reads the locale from.
 */
package com.alibaba.mobileim;

import android.content.res.Resources;

import com.caltenex.band.my.app.CrpApplication;

public class YWChannel {

    public static Resources getResources() {
        return CrpApplication.getContext().getResources();
    }
}
