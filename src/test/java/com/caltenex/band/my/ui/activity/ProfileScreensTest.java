/*
 * Robolectric tests of the profile screens: goal setting, the height picker and user info. The
 * test registers itself on EventBus, so goal, nickname and BLE command events land in events in
 * the order they are posted. setUp also stores a fixed token and selects metric units. Each test
 * drives a screen, then checks the local store, the events list and the saved user on the server,
 * fetched through MeTestHelp.serverUser.
 */
package com.caltenex.band.my.ui.activity;

import static com.caltenex.band.server.BandServerRule.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.caltenex.band.my.R;
import com.caltenex.band.my.event.BleCmdEvent;
import com.caltenex.band.my.event.UserGoalStepEvent;
import com.caltenex.band.my.event.UserNicknameEvent;
import com.caltenex.band.my.ui.widgets.wheel.WheelView;
import com.caltenex.band.my.ui.widgets.wheel.listener.OnItemSelectedListener;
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
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

    @Rule
    public BandServerRule server = new BandServerRule();

    /**
     * Filled by the subscriber methods below in arrival order; tests index it by position, so the
     * order of posting matters.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onGoal(UserGoalStepEvent event) {
        // The goal arrives as a string, hence the asserted "12000".
        events.add(event.goalSteps);
    }

    @Subscribe
    public void onNickname(UserNicknameEvent event) {
        events.add(event.nickname);
    }

    @Subscribe
    public void onBleCmd(BleCmdEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        MeTestHelp.openClickDebounce();
        UserInfoUtils.setToken("111111");
        UserInfoUtils.switchImperialUnit(false);
        // Registered per test and unregistered in tearDown, so events from one test do not reach a
        // later test's instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void goalBackIconSavesGoalToTabServerAndBand() throws Exception {
        UserInfoUtils.setUserGoalSteps(10000);
        GoalSettingActivity activity = Robolectric.buildActivity(GoalSettingActivity.class).setup().get();
        WheelView wheel = activity.findViewById(R.id.wl_goal_setting);
        // The asserts show items stepping by 1000 from 4000: item 6 is 10000, item 8 is 12000 and
        // item 2 is 6000.
        assertEquals(6, wheel.getCurrentItem());

        wheel.setCurrentItem(8);
        // The back icon saves the goal to the store, posts the goal event, then posts the 0x2002
        // command whose last two bytes 0x2e 0xe0 are 12000, and uploads it.
        activity.findViewById(R.id.iv_activity_goal_setting_back).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(12000, UserInfoUtils.getUserGoalSteps());
        assertEquals("12000", events.get(0));
        BleCmdEvent cmd = (BleCmdEvent) events.get(1);
        assertEquals(0x2002, cmd.cmd);
        assertArrayEquals(new byte[]{6, 0, 0, 0x2e, (byte) 0xe0}, cmd.data);
        // waitFor repeats the server read until the saved goal appears, since the upload completes
        // on its own schedule.
        waitFor(() -> MeTestHelp.serverUser("111111").get("goal_steps").getAsInt() == 12000);
    }

    @Test
    public void goalBackKeySavesGoal() {
        UserInfoUtils.setUserGoalSteps(10000);
        GoalSettingActivity activity = Robolectric.buildActivity(GoalSettingActivity.class).setup().get();
        ((WheelView) activity.findViewById(R.id.wl_goal_setting)).setCurrentItem(2);
        // A full back press, down then up, saves the goal the same way the icon does.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertTrue(activity.isFinishing());
        assertEquals(6000, UserInfoUtils.getUserGoalSteps());
        assertEquals("6000", events.get(0));
    }

    @Test
    public void pickerSplitsHeightConvertsOnUnitSwitchAndJoins() {
        Intent intent = new Intent().putExtra("set_user_others_type", 3).putExtra("set_user_others_content", "175");
        SetOthersActivity activity = Robolectric.buildActivity(SetOthersActivity.class, intent).setup().get();
        WheelView first = activity.findViewById(R.id.wv_activity_set_first);
        WheelView second = activity.findViewById(R.id.wv_activity_set_second);
        WheelView unit = activity.findViewById(R.id.wv_activity_set_third);
        assertEquals(0, first.getCurrentItem());
        // First index 0 and second index 75 show 175 cm.
        assertEquals(75, second.getCurrentItem());

        // the user turns the unit wheel to FT IN: 175 cm shows as 68 in, 5 ft 8 in
        unit.setCurrentItem(1);
        // The unit wheel's selection listener is called directly, as a user's turn would call it,
        // to run the conversion.
        ReflectionHelpers.<OnItemSelectedListener>getField(unit, "onItemSelectedListener").onItemSelected(1);
        // 175 cm shows as 5 ft 8 in (5 × 12 + 8 = 68 in), with first index 3 standing for 5 ft.
        assertEquals(3, first.getCurrentItem());
        assertEquals(8, second.getCurrentItem());

        activity.findViewById(R.id.btn_activity_set_others_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result is the joined height in inches, 68, and confirming has switched the app to
        // imperial units.
        assertEquals("68", shadowOf(activity).getResultIntent().getStringExtra("set_user_others_content"));
        assertTrue(UserInfoUtils.isSwitchImperialUnit());
    }

    @Test
    public void profileEditsReachStoreServerAndTab() throws Exception {
        UserInfoUtils.setUserHeight(170);
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        activity.findViewById(R.id.rl_user_info_height).performClick();
        // The height row asks SetOthersActivity for a result, passing type 3 and the current 170.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SetOthersActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(3, request.intent.getIntExtra("set_user_others_type", 0));
        assertEquals("170", request.intent.getStringExtra("set_user_others_content"));

        // Feeding the result back stores 182 and shows it with a cm suffix, metric because setUp
        // turned imperial off.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("set_user_others_content", "182"));
        assertEquals(182, UserInfoUtils.getUserHeight());
        assertEquals("182 cm", ((TextView) activity.findViewById(R.id.tv_user_info_height)).getText().toString());

        // the nickname is saved on leaving
        ((EditText) activity.findViewById(R.id.et_user_info_nickname)).setText("Runner");
        // Leaving saves the typed nickname: it is posted as an event, stored, and through waitFor
        // seen on the server together with the 182 height.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals("Runner", events.get(0));
        assertEquals("Runner", UserInfoUtils.getUserNickname());
        waitFor(() -> {
            JsonObject user = MeTestHelp.serverUser("111111");
            return user.get("height").getAsInt() == 182 && "Runner".equals(user.get("nickname").getAsString());
        });
    }
}
