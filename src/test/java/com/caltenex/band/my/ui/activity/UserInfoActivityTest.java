package com.caltenex.band.my.ui.activity;

import static com.caltenex.band.server.BandServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.caltenex.band.my.R;
import com.caltenex.band.my.event.UserNicknameEvent;
import com.caltenex.band.my.network.ApiClient;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.caltenex.band.server.BandServerRule;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Rule
    public BandServerRule server = new BandServerRule();

    private String nickname;
    private UserInfoActivity activity;

    @Subscribe
    public void onNickname(UserNicknameEvent event) {
        nickname = event.nickname;
    }

    @Before
    public void setUp() {
        UserInfoUtils.setToken("111111");
        UserInfoUtils.switchImperialUnit(false);
        UserInfoUtils.setUserHeight(170);
        EventBus.getDefault().register(this);
        activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private JsonObject serverUser() throws Exception {
        final JsonObject[] user = new JsonObject[1];
        ApiClient.get("user/info", Collections.singletonMap("token", "111111"), new ApiClient.Callback() {
            @Override
            public void onSuccess(JsonObject data) {
                user[0] = data.getAsJsonObject("user");
            }

            @Override
            public void onFailure(String message) {
            }
        });
        waitFor(() -> user[0] != null);
        return user[0];
    }

    @Test
    public void heightPickedInSetOthersIsStoredShownAndUploaded() throws Exception {
        activity.findViewById(R.id.rl_user_info_height).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SetOthersActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(3, request.intent.getIntExtra("set_user_others_type", 0));
        assertEquals("170", request.intent.getStringExtra("set_user_others_content"));

        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("set_user_others_content", "182"));

        assertEquals(182, UserInfoUtils.getUserHeight());
        assertEquals("182 cm", ((TextView) activity.findViewById(R.id.tv_user_info_height)).getText().toString());
        waitFor(() -> serverUser().get("height").getAsInt() == 182);
    }

    @Test
    public void editedNicknameIsSavedOnBackAndSentToTheTab() throws Exception {
        ((EditText) activity.findViewById(R.id.et_user_info_nickname)).setText("Runner");
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        assertEquals("Runner", nickname);
        assertEquals("Runner", UserInfoUtils.getUserNickname());
        waitFor(() -> "Runner".equals(serverUser().get("nickname").getAsString()));
    }
}
