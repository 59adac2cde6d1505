/*
 * Checks where the splash screen routes after its two-second wait: to profile setup on the first
 * run, and to home once first open is cleared. Both routes also leave the token set to "111111".
 */
package com.caltenex.band.my.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.caltenex.band.my.utils.UserInfoUtils;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Intent routeAfterTwoSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper by 2000 ms so the delayed routing runs.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        assertEquals("111111", UserInfoUtils.getToken());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunGoesToProfileSetup() {
        // A fresh app state starts out as a first open, with nothing set by the test.
        assertTrue(UserInfoUtils.isFirstOpenApp());
        assertEquals(SetUserInfoActivity.class.getName(),
                routeAfterTwoSeconds().getComponent().getClassName());
    }

    @Test
    public void laterRunGoesHome() {
        UserInfoUtils.setFirstOpenApp(false);
        assertEquals(HomeActivity.class.getName(),
                routeAfterTwoSeconds().getComponent().getClassName());
    }
}
