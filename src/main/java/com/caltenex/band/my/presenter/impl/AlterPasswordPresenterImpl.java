/*
 * Posts the token with the old and new passwords to the server and forwards the outcome to the
 * AlterPasswordView. On failure, the server's message is passed along.
 */
package com.caltenex.band.my.presenter.impl;

import com.caltenex.band.my.network.ApiClient;
import com.caltenex.band.my.presenter.AlterPasswordPresenter;
import com.caltenex.band.my.ui.view.AlterPasswordView;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 */
public class AlterPasswordPresenterImpl implements AlterPasswordPresenter {

    private AlterPasswordView mAlterPasswordView;

    public AlterPasswordPresenterImpl(AlterPasswordView alterPasswordView) {
        this.mAlterPasswordView = alterPasswordView;
    }

    @Override
    public void alterPassword(String token, String oldPwd, String newPwd) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("old_password", oldPwd);
        params.put("new_password", newPwd);
        // Both passwords are sent exactly as given. This method does not check that they are
        // non-empty or that they differ.
        ApiClient.post("user/alter_password", params, new ApiClient.Callback() {
            @Override
            public void onSuccess(JsonObject data) {
                mAlterPasswordView.onAlterSuccess();
            }

            @Override
            public void onFailure(String message) {
                mAlterPasswordView.onAlterFailure(message);
            }
        });
    }
}
