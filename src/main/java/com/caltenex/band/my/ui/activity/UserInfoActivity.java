/*
 * Shows and edits the user's profile: a nickname typed in place, plus gender, birth year, height
 * and weight picked in SetOthersActivity. Each picker is started with its type as both an extra
 * and the request code. onActivityResult uses that code to choose which UserInfoUtils setter
 * receives the returned string. Height and weight are kept in centimetres and kilograms, and are
 * converted to and from inches and pounds at the screen edge when the imperial switch is on. After
 * any accepted pick, and after a changed nickname on back, the whole profile is posted to the
 * server.
 */
package com.caltenex.band.my.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caltenex.band.my.R;
import com.caltenex.band.my.event.UserAvatarEvent;
import com.caltenex.band.my.event.UserNicknameEvent;
import com.caltenex.band.my.network.ApiClient;
import com.caltenex.band.my.ui.base.CrpBaseActivity;
import com.caltenex.band.my.ui.widgets.TitleBar;
import com.caltenex.band.my.utils.LogUtils;
import com.caltenex.band.my.utils.UnitConverter;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人资料: 昵称, 性别, 出生年份, 身高, 体重. 后四项经 SetOthersActivity 选择, 本地按厘米、公斤保存并上传服务器.
 */
public class UserInfoActivity extends CrpBaseActivity implements View.OnClickListener {

    /**
     * 请求码即 SetOthersActivity 的 set_user_others_type
     */
    private static final int TYPE_GENDER = 1;
    /**
     * Gender is 1 and these follow, so each picker gets a distinct request code; the switch in
     * onActivityResult needs these values to come back unchanged.
     */
    private static final int TYPE_BIRTH_YEAR = 2;
    private static final int TYPE_HEIGHT = 3;
    private static final int TYPE_WEIGHT = 4;
    private static final String USER_PROFILE_PATH = "user/profile";

    private EditText etNickname;
    private TextView tvGender;
    private TextView tvBirthYear;
    private TextView tvHeight;
    private TextView tvWeight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        TitleBar titleBar = findViewById(R.id.tb_user_info_title);
        titleBar.setTitleContent(getString(R.string.user_profile));
        titleBar.setLeftAreaContext(R.drawable.btn_back_selector, "");
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick(int position) {
                // Routes the title-bar back button through the same save path as the system back
                // key, so an edited nickname is kept either way.
                onBackPressedSupport();
            }
        });
        etNickname = findViewById(R.id.et_user_info_nickname);
        tvGender = findViewById(R.id.tv_user_info_gender);
        tvBirthYear = findViewById(R.id.tv_user_info_birth_year);
        tvHeight = findViewById(R.id.tv_user_info_height);
        tvWeight = findViewById(R.id.tv_user_info_weight);
        findViewById(R.id.rl_user_info_gender).setOnClickListener(this);
        findViewById(R.id.rl_user_info_birth_year).setOnClickListener(this);
        findViewById(R.id.rl_user_info_height).setOnClickListener(this);
        findViewById(R.id.rl_user_info_weight).setOnClickListener(this);

        // The nickname field is filled once here and showUserInfo does not refresh it; its edits
        // are committed only in onBackPressedSupport.
        etNickname.setText(UserInfoUtils.getUserNickname());
        showUserInfo();
    }

    private void showUserInfo() {
        boolean imperial = UserInfoUtils.isSwitchImperialUnit();
        tvGender.setText(getGenderLabel());
        tvBirthYear.setText(String.valueOf(UserInfoUtils.getUserBirthYear()));
        // The label must match the unit of the number: with imperial on, a stored 170 cm is
        // converted by cm2Inches before it is placed in the inch label.
        tvHeight.setText(getString(imperial ? R.string.height_in : R.string.height_cm, getHeightOfUnit()));
        tvWeight.setText(getString(imperial ? R.string.weight_lb : R.string.weight_kg, getWeightOfUnit()));
    }

    private String getGenderLabel() {
        return getString(UserInfoUtils.getUserSex() == 1 ? R.string.male : R.string.female);
    }

    private int getHeightOfUnit() {
        int height = UserInfoUtils.getUserHeight();
        return UserInfoUtils.isSwitchImperialUnit() ? UnitConverter.cm2Inches(height) : height;
    }

    private int getWeightOfUnit() {
        int weight = UserInfoUtils.getUserWeight();
        return UserInfoUtils.isSwitchImperialUnit() ? UnitConverter.kg2Lbs(weight) : weight;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_user_info_gender:
                // The picker receives the displayed label, not the stored 0 or 1, so the text it
                // returns is later compared to the male string.
                startSetOthers(TYPE_GENDER, getGenderLabel());
                break;
            case R.id.rl_user_info_birth_year:
                startSetOthers(TYPE_BIRTH_YEAR, String.valueOf(UserInfoUtils.getUserBirthYear()));
                break;
            case R.id.rl_user_info_height:
                startSetOthers(TYPE_HEIGHT, String.valueOf(getHeightOfUnit()));
                break;
            case R.id.rl_user_info_weight:
                startSetOthers(TYPE_WEIGHT, String.valueOf(getWeightOfUnit()));
                break;
        }
    }

    private void startSetOthers(int type, String content) {
        Intent intent = new Intent(this, SetOthersActivity.class);
        intent.putExtra("set_user_others_type", type);
        intent.putExtra("set_user_others_content", content);
        // The type doubles as the request code, which is how the result is routed back to the
        // right field.
        startActivityForResult(intent, type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing Intent leaves every stored value as it is and skips the
        // upload.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        String content = data.getStringExtra("set_user_others_content");
        // SetOthersActivity has already stored the unit it returns height and weight in.
        boolean imperial = UserInfoUtils.isSwitchImperialUnit();
        switch (requestCode) {
            case TYPE_GENDER:
                // The returned label is matched against the localized male string; any other text,
                // including null, stores 0.
                UserInfoUtils.setUserSex(TextUtils.equals(getString(R.string.male), content) ? 1 : 0);
                // 默认头像随性别变化
                EventBus.getDefault().post(new UserAvatarEvent());
                break;
            case TYPE_BIRTH_YEAR:
                // content must be a plain decimal integer string here and in the height and weight
                // cases, because Integer.parseInt does no trimming.
                UserInfoUtils.setUserBirthYear(Integer.parseInt(content));
                break;
            case TYPE_HEIGHT:
                int height = Integer.parseInt(content);
                // Converted back to centimetres before storing, so storage stays metric whatever
                // the switch says.
                UserInfoUtils.setUserHeight(imperial ? UnitConverter.inch2Cms(height) : height);
                break;
            case TYPE_WEIGHT:
                int weight = Integer.parseInt(content);
                UserInfoUtils.setUserWeight(imperial ? UnitConverter.lb2Kgs(weight) : weight);
                break;
            default:
                return;
        }
        showUserInfo();
        // The upload reads the nickname from storage, so an unsaved edit still in the text field
        // is not sent here.
        uploadUserInfo();
    }

    /**
     * 返回时保存修改过的昵称
     */
    @Override
    public void onBackPressedSupport() {
        // The trimmed text is compared to the stored nickname. Only a real change is saved,
        // announced through UserNicknameEvent and uploaded. An emptied field that differs is saved
        // as empty.
        String nickname = etNickname.getText().toString().trim();
        if (!TextUtils.equals(nickname, UserInfoUtils.getUserNickname())) {
            UserInfoUtils.setUserNickname(nickname);
            EventBus.getDefault().post(new UserNicknameEvent(nickname));
            uploadUserInfo();
        }
        finish();
    }

    private void uploadUserInfo() {
        // Every field is sent on each upload, not only the changed one. The values come from
        // storage, so height and weight are always in centimetres and kilograms, and the birth
        // year goes under the birthday key.
        Map<String, String> params = new HashMap<>();
        params.put("token", UserInfoUtils.getToken());
        params.put("nickname", UserInfoUtils.getUserNickname());
        params.put("sex", String.valueOf(UserInfoUtils.getUserSex()));
        params.put("height", String.valueOf(UserInfoUtils.getUserHeight()));
        params.put("weight", String.valueOf(UserInfoUtils.getUserWeight()));
        params.put("birthday", String.valueOf(UserInfoUtils.getUserBirthYear()));
        ApiClient.post(USER_PROFILE_PATH, params, new ApiClient.Callback() {
            @Override
            public void onSuccess(JsonObject data) {
                // Both outcomes are only logged; after a failed upload the local values stay
                // changed and nothing is retried.
                LogUtils.d("user info uploaded");
            }

            @Override
            public void onFailure(String message) {
                LogUtils.e("user info upload failed: " + message);
            }
        });
    }
}
