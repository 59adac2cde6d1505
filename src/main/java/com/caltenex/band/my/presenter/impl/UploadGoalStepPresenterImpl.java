/*
 * Posts a new goal step count to the server, together with the stored token, and reports success
 * or failure to the goal-setting view. The goal stored on the device is not changed here.
 */
package com.caltenex.band.my.presenter.impl;

import com.caltenex.band.my.network.ApiClient;
import com.caltenex.band.my.presenter.UploadGoalStepPresenter;
import com.caltenex.band.my.ui.view.GoalSettingView;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传目标步数
 */
public class UploadGoalStepPresenterImpl implements UploadGoalStepPresenter {

    private GoalSettingView mGoalSettingView;

    public UploadGoalStepPresenterImpl(GoalSettingView goalSettingView) {
        this.mGoalSettingView = goalSettingView;
    }

    @Override
    public void uploadGoalSteps(int goalSteps) {
        Map<String, String> params = new HashMap<>();
        params.put("token", UserInfoUtils.getToken());
        // The count is sent as a decimal string, for example 8000 becomes "8000".
        params.put("goal_steps", String.valueOf(goalSteps));
        // The callbacks call the view directly, with no null or lifecycle check of their own.
        ApiClient.post("user/goal", params, new ApiClient.Callback() {
            @Override
            public void onSuccess(JsonObject data) {
                mGoalSettingView.onUploadSuccess();
            }

            @Override
            public void onFailure(String message) {
                mGoalSettingView.onUploadFailure(message);
            }
        });
    }
}
