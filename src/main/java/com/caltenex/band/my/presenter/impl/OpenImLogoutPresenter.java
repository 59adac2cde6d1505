/*
 * Gets online-support chat credentials from the server with the given token, then logs the IM
 * manager in with the returned userid and password. The login result is only written to the log
 * and is never reported to a caller. Logout simply delegates to the IM manager singleton.
 */
package com.caltenex.band.my.presenter.impl;

import android.app.Activity;
import android.content.Context;

import com.caltenex.band.my.im.ImManager;
import com.caltenex.band.my.network.ApiClient;
import com.caltenex.band.my.presenter.OpenImPresenter;
import com.caltenex.band.my.utils.LogUtils;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 在线客服（OpenIM）登录与退出；客服账号由服务器分配。退出时 host 可为 null
 */
public class OpenImLogoutPresenter implements OpenImPresenter {

    private Activity mHost;
    private Context mContext;

    public OpenImLogoutPresenter(Activity host, Context context) {
        this.mHost = host;
        this.mContext = context;
    }

    @Override
    public void loginOpenIM(String token) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        // On success, both fields are read with get(...).getAsString(), so the response must
        // contain userid and password. A failure is only logged.
        ApiClient.get("im/account", params, new ApiClient.Callback() {
            @Override
            public void onSuccess(JsonObject data) {
                boolean login = ImManager.getInstance().login(data.get("userid").getAsString(),
                        data.get("password").getAsString());
                LogUtils.d("OpenIM login: " + login);
            }

            @Override
            public void onFailure(String message) {
                LogUtils.e("OpenIM account request failed: " + message);
            }
        });
    }

    public void logoutOpenIM() {
        ImManager.getInstance().logout();
    }
}
