/*
 * Checks a saved token at startup by requesting the user's info. On success it stores the profile
 * and tells the view login succeeded. On any failure it tells the view to log in again. The static
 * saveUserInfo is package-visible and is also used by LoginPresenterImpl after a login.
 */
package com.caltenex.band.my.presenter.impl;

import android.text.TextUtils;

import com.caltenex.band.my.network.ApiClient;
import com.caltenex.band.my.presenter.SplashPresenter;
import com.caltenex.band.my.ui.view.SplashView;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动页：用保存的 token 获取用户信息，token 无效即需重新登录
 */
public class SplashPresenterImpl implements SplashPresenter {

    private SplashView mSplashView;

    public SplashPresenterImpl(SplashView splashView) {
        this.mSplashView = splashView;
    }

    @Override
    public void getUserInfo(String token) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        ApiClient.get("user/info", params, new ApiClient.Callback() {
            @Override
            public void onSuccess(JsonObject data) {
                // The completeness result is ignored here, so a profile missing height, weight or
                // birth year still leads to onLoginSuccess.
                saveUserInfo(data.getAsJsonObject("user"));
                mSplashView.onLoginSuccess();
            }

            @Override
            public void onFailure(String message) {
                mSplashView.onLoginFailure();
            }
        });
    }

    /**
     * 保存服务器上的用户信息
     *
     * @return 身高、体重、出生年份都已填写
     */
    static boolean saveUserInfo(JsonObject user) {
        // Each field is read with get(...).getAs..., so every field must be present in the user
        // object. Gson returns null for a missing member, and the chained call then fails.
        int height = user.get("height").getAsInt();
        int weight = user.get("weight").getAsInt();
        int birthYear = user.get("birthday").getAsInt();
        UserInfoUtils.setUserNickname(user.get("nickname").getAsString());
        UserInfoUtils.setUserSex(user.get("sex").getAsInt());
        UserInfoUtils.setUserHeight(height);
        UserInfoUtils.setUserWeight(weight);
        UserInfoUtils.setUserBirthYear(birthYear);
        UserInfoUtils.setUserGoalSteps(user.get("goal_steps").getAsInt());
        String avatar = user.get("avatar").getAsString();
        // An empty or null avatar leaves any previously stored avatar unchanged.
        if (!TextUtils.isEmpty(avatar)) {
            UserInfoUtils.setUserAvatar(avatar);
        }
        // For example, height 170, weight 0 and birth year 1990 give false, because weight is not
        // positive.
        return height > 0 && weight > 0 && birthYear > 0;
    }
}
