/*
 * Fills in the first-run profile screen by tapping a gender, optionally the unit switch, and Next
 * three times, leaving weight, height and birth year at the rulers' defaults. The saved values are
 * read back through UserInfoUtils. In the metric case, the test also fetches the profile held by
 * the local BandServer backend over HTTP with the same token and checks it.
 */
package com.caltenex.band.my.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.caltenex.band.my.R;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.caltenex.band.server.BandServer;
import com.caltenex.band.server.BandServerRule;

import java.net.URL;
import java.util.Scanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetUserInfoActivityTest {
    /**
     * Provides the backend whose base URL profileAtBackend reads from and which must receive the
     * profile.
     */
    @Rule
    public BandServerRule server = new BandServerRule();

    /** Gender, then Next through weight, height and birth year with the rulers' defaults. */
    private static SetUserInfoActivity fillIn(int gender, boolean imperial) {
        SetUserInfoActivity activity = Robolectric.buildActivity(SetUserInfoActivity.class).setup().get();
        tap(activity, gender);
        if (imperial) {
            tap(activity, R.id.tv_switch_unit);
        }
        for (int step = 0; step < 3; step++) {
            tap(activity, R.id.btn_userinfo_next);
        }
        return activity;
    }

    private static void tap(SetUserInfoActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after each click lets the work the click posted to the main looper finish before
        // the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String profileAtBackend() throws Exception {
        // The "\\A" delimiter makes the Scanner return the whole response body as one token; the
        // token in the URL matches the one the first test sets.
        return new Scanner(new URL(BandServer.getBaseUrl() + "user/info?token=111111").openStream(), "UTF-8")
                .useDelimiter("\\A").next();
    }

    @Test
    public void profileIsSavedSentAndHomeOpens() throws Exception {
        UserInfoUtils.setToken("111111");
        SetUserInfoActivity activity = fillIn(R.id.sex_male, false);

        // Male is stored as 1; the other test shows female stored as 0.
        assertEquals(1, UserInfoUtils.getUserSex());
        assertEquals(60, UserInfoUtils.getUserWeight());
        assertEquals(160, UserInfoUtils.getUserHeight());
        assertEquals(1990, UserInfoUtils.getUserBirthYear());
        assertEquals(10000, UserInfoUtils.getUserGoalSteps()); // BMI 23.4
        assertFalse(UserInfoUtils.isFirstOpenApp());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The upload is awaited with waitFor until the height appears, and only then is the
        // birthday checked once.
        BandServerRule.waitFor(() -> profileAtBackend().contains("\"height\":160"));
        assertTrue(profileAtBackend().contains("\"birthday\":1990"));
    }

    @Test
    public void imperialValuesAreKeptInCentimetresAndKilograms() {
        fillIn(R.id.sex_female, true);
        // Only the unit switch differs from the metric run, yet the figures below are still
        // compared in kilograms and centimetres.
        assertTrue(UserInfoUtils.isSwitchImperialUnit());
        assertEquals(0, UserInfoUtils.getUserSex());
        assertEquals(60, UserInfoUtils.getUserWeight()); // 132 lb
        assertEquals(161, UserInfoUtils.getUserHeight()); // 63 in
    }
}
