/*
 * Runs the login screen's two sign-in paths: account and password, or a third-party authorization
 * whose openid is sent back to the server. Both paths go through the private request helper. It
 * shows progress, posts to the server, stores the returned token and profile, and tells the view
 * whether login succeeded, the profile is incomplete, or the call failed. getAuthorize only works
 * when the view is a LoginActivity, because it hands that activity's listener to the SDK.
 * onDestroy cancels the pending call and drops the view, so late callbacks do nothing.
 */
package com.caltenex.band.my.presenter.impl;

import android.text.TextUtils;

import com.caltenex.band.my.R;
import com.caltenex.band.my.app.CrpApplication;
import com.caltenex.band.my.network.ApiClient;
import com.caltenex.band.my.presenter.LoginPresenter;
import com.caltenex.band.my.ui.activity.LoginActivity;
import com.caltenex.band.my.ui.view.LoginView;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.google.gson.JsonObject;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 登录：账号密码登录，第三方授权后用 openid 登录
 */
public class LoginPresenterImpl implements LoginPresenter {

    /**
     * Set to null by onDestroy; both network callbacks test it before touching the screen.
     */
    private LoginView mLoginView;
    /**
     * Holds only the most recent request, so onDestroy can cancel it.
     */
    private Call mLoginCall;

    public LoginPresenterImpl(LoginView loginView) {
        this.mLoginView = loginView;
    }

    @Override
    public void login(String account, String password) {
        // A null or empty account or password shows an alert and sends no request.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            mLoginView.showAlertDialog(CrpApplication.getContext().getString(R.string.account_password_empty));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        request("user/login", params);
    }

    /**
     * 授权结果由 LoginActivity.umAuthListener 接收，拿到 openid 后再调用 authLogin
     */
    @Override
    public void getAuthorize(UMShareAPI shareAPI, SHARE_MEDIA platform) {
        // The cast throws ClassCastException for any other LoginView implementation.
        LoginActivity activity = (LoginActivity) mLoginView;
        shareAPI.doOauthVerify(activity, platform, activity.umAuthListener);
    }

    @Override
    public void authLogin(SHARE_MEDIA platform, String accessToken, String openid) {
        Map<String, String> params = new HashMap<>();
        // The enum constant name, such as its declared identifier, is the platform value sent to
        // the server.
        params.put("platform", platform.name());
        params.put("access_token", accessToken);
        params.put("openid", openid);
        request("user/auth_login", params);
    }

    private void request(String path, Map<String, String> params) {
        mLoginView.showLoginProgress(CrpApplication.getContext().getString(R.string.login_progress));
        // The returned Call is kept so onDestroy can cancel it.
        mLoginCall = ApiClient.post(path, params, new ApiClient.Callback() {
            @Override
            public void onSuccess(JsonObject data) {
                if (mLoginView == null) {
                    return;
                }
                mLoginView.hideLoginProgress();
                // The token is saved before the profile, so later requests can use it even if the
                // profile turns out incomplete.
                UserInfoUtils.setToken(data.get("token").getAsString());
                // saveUserInfo returns false when height, weight or birth year is not positive;
                // that case goes to onInfoIncomplete instead of onLoginSuccess.
                if (SplashPresenterImpl.saveUserInfo(data.getAsJsonObject("user"))) {
                    mLoginView.onLoginSuccess();
                } else {
                    mLoginView.onInfoIncomplete();
                }
            }

            @Override
            public void onFailure(String message) {
                if (mLoginView == null) {
                    return;
                }
                mLoginView.hideLoginProgress();
                mLoginView.onLoginFailure(message);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (mLoginCall != null) {
            mLoginCall.cancel();
        }
        mLoginView = null;
    }
}
