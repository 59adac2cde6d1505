/*
 * Covers the data tab's handling of band step data: a sport sync event is shown, stored for today
 * and uploaded to BandServer, and a goal change before any sync keeps the steps already stored.
 * Each test sets DbManager's static instance to null so it starts from a new database. It then
 * builds HomeActivity, selects tab 0 and drains the main looper before posting events.
 */
package com.caltenex.band.my.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.caltenex.band.data.entity.SportRecord;
import com.caltenex.band.my.R;
import com.caltenex.band.my.ble.utils.BleDataSaver;
import com.caltenex.band.my.db.DbManager;
import com.caltenex.band.my.db.dao.impl.SportRecordDaoImpl;
import com.caltenex.band.my.event.SportDataSyncEvent;
import com.caltenex.band.my.event.UserGoalStepEvent;
import com.caltenex.band.my.ui.activity.HomeActivity;
import com.caltenex.band.my.ui.widgets.bottomBar.BottomBar;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.caltenex.band.server.BandServer;
import com.caltenex.band.server.BandServerRule;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.Date;
import java.util.Scanner;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DeviceSportFragmentTest {

    @Rule
    public BandServerRule server = new BandServerRule();

    /**
     * The \A delimiter matches only at the start of the input, so next() returns the whole
     * response body as one string.
     */
    private static String achievementsAtBackend() throws Exception {
        return new Scanner(new URL(BandServer.getBaseUrl() + "user/achievement?token=111111").openStream(),
                "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void bandStepsAreShownSavedAndUploaded() throws Exception {
        Field db = DbManager.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
        // This is the same token that achievementsAtBackend sends when it reads the backend's
        // achievements.
        UserInfoUtils.setToken("111111");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        try {
            ((BottomBar) home.findViewById(R.id.bottomBar)).setCurrentItem(0);
            shadowOf(Looper.getMainLooper()).idle();
            // today's steps 1234, then 50000 and 8000000 (parsed / 10000)
            byte[] data = {0, 0, 0x04, (byte) 0xd2, 0, 0, (byte) 0xc3, 0x50, 0, 0x7a, 0x12, 0};
            EventBus.getDefault().post(new SportDataSyncEvent(1, data));
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("1234", ((TextView) home.findViewById(R.id.tv_sport_actual)).getText().toString());
            SportRecord record = new SportRecordDaoImpl().getSportRecordOfDate(new Date());
            assertEquals(1234, record.getSteps());
            // 50000 / 10000 gives 5 calories, and 8000000 / 10000 gives a distance of 800.
            assertEquals(5f, record.getCalory(), 0f);
            assertEquals(800f, record.getDistance(), 0f);

            // The upload runs off the test thread, so the backend is polled until its achievements
            // contain the present count of 1234.
            BandServerRule.waitFor(() -> achievementsAtBackend().contains("\"present\":1234"));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aNewGoalBeforeAnySyncKeepsTodaysStoredSteps() throws Exception {
        Field db = DbManager.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
        // Today's record is stored before the activity exists: 4321 steps, 17 calories and a
        // distance of 2900.
        BleDataSaver.saveSportData(new Date(), 4321, 17, 2900f);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        try {
            ((BottomBar) home.findViewById(R.id.bottomBar)).setCurrentItem(0);
            shadowOf(Looper.getMainLooper()).idle();
            EventBus.getDefault().post(new UserGoalStepEvent("8000"));
            assertEquals("4321", ((TextView) home.findViewById(R.id.tv_sport_actual)).getText().toString());
            // The stored calories are shown as a float, so 17 is expected as "17.0".
            assertEquals("17.0", ((TextView) home.findViewById(R.id.tv_device_sport_calorie)).getText().toString());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
