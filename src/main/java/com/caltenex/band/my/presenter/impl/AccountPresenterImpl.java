/*
 * Sends account forms to the server through ApiClient and reports results to an AccountView. Each
 * method posts to its own endpoint, and every failure shows the server message in an error dialog.
 * Registration stores the token from the response in UserInfoUtils. bindAccount reads that stored
 * token, so binding needs a token that was saved earlier.
 */
package com.caltenex.band.my.presenter.impl;

import com.caltenex.band.my.network.ApiClient;
import com.caltenex.band.my.presenter.AccountPresenter;
import com.caltenex.band.my.ui.view.AccountView;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册、重置密码、绑定账号；表单各项原样提交给服务器
 */
public class AccountPresenterImpl implements AccountPresenter {

    private AccountView mAccountView;

    public AccountPresenterImpl(AccountView accountView) {
        this.mAccountView = accountView;
    }

    @Override
    public void register(Map<String, String> registerInfo) {
        // The form map goes to the server unchanged; no key is added or checked here.
        ApiClient.post("user/register", registerInfo, new ApiClient.Callback() {
            @Override
            public void onSuccess(JsonObject data) {
                // Expects a "token" field in the response. If it is absent, Gson's get returns
                // null and getAsString throws, so onRegisterSuccess is never reached.
                UserInfoUtils.setToken(data.get("token").getAsString());
                mAccountView.onRegisterSuccess();
            }

            @Override
            public void onFailure(String message) {
                mAccountView.showErrorDialog(message);
            }
        });
    }

    @Override
    public void getAuthCode(String account) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        // Only the account is sent. Success does nothing to the view, so the view hears back only
        // when the request fails.
        ApiClient.post("user/auth_code", params, new ApiClient.Callback() {
            @Override
            public void onSuccess(JsonObject data) {
                // the server sends the code to the account
            }

            @Override
            public void onFailure(String message) {
                mAccountView.showErrorDialog(message);
            }
        });
    }

    @Override
    public void resetPassWord(Map<String, String> resetInfo) {
        ApiClient.post("user/reset_password", resetInfo, new ApiClient.Callback() {
            @Override
            public void onSuccess(JsonObject data) {
                mAccountView.onResetPassWordSuccess();
            }

            @Override
            public void onFailure(String message) {
                mAccountView.showErrorDialog(message);
            }
        });
    }

    @Override
    public void bindAccount(Map<String, String> bindInfo) {
        // Copies the form so the caller's map is not changed when the token is added. A "token"
        // key already in bindInfo is overwritten by the stored token.
        Map<String, String> params = new HashMap<>(bindInfo);
        params.put("token", UserInfoUtils.getToken());
        ApiClient.post("user/bind", params, new ApiClient.Callback() {
            @Override
            public void onSuccess(JsonObject data) {
                mAccountView.onBindSuccess();
            }

            @Override
            public void onFailure(String message) {
                mAccountView.showErrorDialog(message);
            }
        });
    }
}
