/*
 * Login by account and password, or by authorizing a third-party platform through UMShareAPI and
 * then logging in with that platform's access token and openid.
 */
package com.caltenex.band.my.presenter;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 登录：账号登录、第三方授权与登录
 */
public interface LoginPresenter {

    void login(String account, String password);

    void getAuthorize(UMShareAPI shareAPI, SHARE_MEDIA platform);

    void authLogin(SHARE_MEDIA platform, String accessToken, String openid);

    void onDestroy();
}
