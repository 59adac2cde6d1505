/*
 * Runs first-time setup as two fragments that fill in one shared SetUserInfo, reached through
 * getUserInfo. It opens on the gender page; the fragments call switchFragmentPosition to move
 * between pages and setUserInfoFinish when done. Finishing converts imperial input to centimetres
 * and kilograms, stores the profile through UserInfoUtils, sets a step goal if none is set, clears
 * the first-open flag, posts the profile to the server and opens HomeActivity. The upload result
 * is only logged and is not waited for.
 */
package com.caltenex.band.my.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.caltenex.band.my.R;
import com.caltenex.band.my.model.bean.SetUserInfo;
import com.caltenex.band.my.network.ApiClient;
import com.caltenex.band.my.ui.base.CrpBaseActivity;
import com.caltenex.band.my.ui.fragment.GenderChooceFragment;
import com.caltenex.band.my.ui.fragment.SetUserInfoFragment;
import com.caltenex.band.my.utils.BmiUtils;
import com.caltenex.band.my.utils.LogUtils;
import com.caltenex.band.my.utils.UnitConverter;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 首次使用：性别选择（11）与体重、身高、出生年份（12）两页共用一份用户信息.
 */
public class SetUserInfoActivity extends CrpBaseActivity {

    /**
     * Page codes; any value other than SET_USER_INFO selects the gender page.
     */
    private static final int GENDER_CHOOCE = 11;
    private static final int SET_USER_INFO = 12;
    private static final String USER_INFO_PATH = "user/profile";

    /**
     * One instance for the whole screen, so values chosen on one page are still there on the
     * other.
     */
    private SetUserInfo userInfo = new SetUserInfo();
    private GenderChooceFragment genderChooceFragment;
    private SetUserInfoFragment setUserInfoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_info);
        genderChooceFragment = new GenderChooceFragment();
        setUserInfoFragment = new SetUserInfoFragment();
        switchFragmentPosition(GENDER_CHOOCE);
    }

    public SetUserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * 切换页面；页面每次重新创建视图，所以资料页打开时显示刚选的性别
     */
    public void switchFragmentPosition(int position) {
        // Both fragments are created once in onCreate and reused; replace recreates the view of
        // the fragment it shows.
        Fragment fragment = position == SET_USER_INFO ? setUserInfoFragment : genderChooceFragment;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_set_user_info, fragment)
                .commit();
    }

    /**
     * 保存用户信息（本地按厘米、公斤保存），上传服务器，进入主界面
     */
    public void setUserInfoFinish() {
        int height = userInfo.getHeight();
        int weight = userInfo.getWeight();
        // When the imperial switch is on, height and weight were entered in inches and pounds;
        // converting them here means both storage and upload get centimetres and kilograms.
        if (UserInfoUtils.isSwitchImperialUnit()) {
            height = UnitConverter.inch2Cms(height);
            weight = UnitConverter.lb2Kgs(weight);
        }
        UserInfoUtils.setUserSex(userInfo.getSex());
        UserInfoUtils.setUserHeight(height);
        UserInfoUtils.setUserWeight(weight);
        UserInfoUtils.setUserBirthYear(userInfo.getBirthday());
        // Only fills in a goal when none is stored. BMI takes height in metres: 170 cm and 65 kg
        // give 1.7 m and a BMI of about 22.5, which picks the goal.
        if (UserInfoUtils.getUserGoalSteps() <= 0) {
            UserInfoUtils.setUserGoalSteps(BmiUtils.getGoalStepsOfBmi(BmiUtils.getBMI(height / 100f, weight)));
        }
        UserInfoUtils.setFirstOpenApp(false);

        // Asynchronous; HomeActivity opens at once, whether or not the upload succeeds.
        uploadUserInfo(height, weight);

        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    private void uploadUserInfo(int height, int weight) {
        Map<String, String> params = new HashMap<>();
        // Sends the converted metric values, so the server gets the same units as local storage.
        params.put("token", UserInfoUtils.getToken());
        params.put("sex", String.valueOf(userInfo.getSex()));
        params.put("height", String.valueOf(height));
        params.put("weight", String.valueOf(weight));
        params.put("birthday", String.valueOf(userInfo.getBirthday()));
        ApiClient.post(USER_INFO_PATH, params, new ApiClient.Callback() {
            @Override
            public void onSuccess(JsonObject data) {
                LogUtils.d("user info uploaded");
            }

            @Override
            public void onFailure(String message) {
                LogUtils.e("user info upload failed: " + message);
            }
        });
    }
}
