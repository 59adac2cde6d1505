package com.caltenex.band.my.ui.activity;

import static com.caltenex.band.server.BandServerRule.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caltenex.band.my.R;
import com.caltenex.band.my.event.BleCmdEvent;
import com.caltenex.band.my.event.UserGoalStepEvent;
import com.caltenex.band.my.network.ApiClient;
import com.caltenex.band.my.ui.widgets.wheel.WheelView;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.caltenex.band.server.BandServerRule;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoalSettingActivityTest {

    @Rule
    public BandServerRule server = new BandServerRule();

    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onGoal(UserGoalStepEvent event) {
        events.add(event.goalSteps);
    }

    @Subscribe
    public void onBleCmd(BleCmdEvent event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void backIconSavesGoalToTabServerAndBand() throws Exception {
        UserInfoUtils.setToken("111111");
        UserInfoUtils.setUserGoalSteps(10000);
        EventBus.getDefault().register(this);
        GoalSettingActivity activity = Robolectric.buildActivity(GoalSettingActivity.class).setup().get();
        WheelView wheel = activity.findViewById(R.id.wl_goal_setting);
        assertEquals(6, wheel.getCurrentItem());

        wheel.setCurrentItem(8);
        activity.findViewById(R.id.iv_activity_goal_setting_back).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(12000, UserInfoUtils.getUserGoalSteps());
        assertEquals("12000", events.get(0));
        BleCmdEvent cmd = (BleCmdEvent) events.get(1);
        assertEquals(0x2002, cmd.cmd);
        assertArrayEquals(new byte[]{6, 0, 0, 0x2e, (byte) 0xe0}, cmd.data);
        final JsonObject[] user = new JsonObject[1];
        waitFor(() -> {
            ApiClient.get("user/info", Collections.singletonMap("token", "111111"), new ApiClient.Callback() {
                @Override
                public void onSuccess(JsonObject data) {
                    user[0] = data.getAsJsonObject("user");
                }

                @Override
                public void onFailure(String message) {
                }
            });
            Thread.sleep(50);
            return user[0] != null && user[0].get("goal_steps").getAsInt() == 12000;
        });
    }
}
