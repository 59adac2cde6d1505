package com.caltenex.band.my.ui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.caltenex.band.my.R;
import com.caltenex.band.my.event.UserGoalStepEvent;
import com.caltenex.band.my.event.UserNicknameEvent;
import com.caltenex.band.my.ui.activity.GoalSettingActivity;
import com.caltenex.band.my.ui.activity.HomeActivity;
import com.caltenex.band.my.ui.activity.MeTestHelp;
import com.caltenex.band.my.ui.activity.UserInfoActivity;
import com.caltenex.band.my.utils.UserInfoUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String clickOpens(HomeActivity home, View root, int id) {
        MeTestHelp.openClickDebounce();
        root.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void meTabShowsStoredProfileOpensItsScreensAndFollowsEdits() {
        UserInfoUtils.setUserNickname("");
        UserInfoUtils.setUserGoalSteps(9000);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        UserFragment user = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UserFragment) {
                user = (UserFragment) fragment;
            }
        }
        home.showHideFragment(user, null);
        shadowOf(Looper.getMainLooper()).idle();
        View root = user.getView();
        assertEquals(home.getString(R.string.default_nickname), text(root, R.id.tv_user_name));
        assertEquals("9000" + home.getString(R.string.step), text(root, R.id.tv_user_goal_steps));
        assertEquals(View.VISIBLE, root.findViewById(R.id.user_profile).getVisibility());

        assertEquals(UserInfoActivity.class.getName(), clickOpens(home, root, R.id.user_info_area));
        assertEquals(UserInfoActivity.class.getName(), clickOpens(home, root, R.id.user_profile));
        assertEquals(GoalSettingActivity.class.getName(), clickOpens(home, root, R.id.user_goal));

        EventBus.getDefault().post(new UserGoalStepEvent("12000"));
        EventBus.getDefault().post(new UserNicknameEvent("Runner"));
        assertEquals("12000" + home.getString(R.string.step), text(root, R.id.tv_user_goal_steps));
        assertEquals("Runner", text(root, R.id.tv_user_name));
    }
}
