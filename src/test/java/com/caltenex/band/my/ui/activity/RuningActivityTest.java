/*
 * Drives the running screen through a run with a pause in the middle and checks the one record it
 * saves. Location fixes go straight into onLocationChanged while the test advances the main
 * looper's clock by hand, so the test sets both the elapsed time and the distance.
 */
package com.caltenex.band.my.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.caltenex.band.data.entity.RunRecord;
import com.caltenex.band.my.db.DbManager;
import com.caltenex.band.my.db.dao.impl.RunRecordDaoImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RuningActivityTest {

    @Before
    public void openFreshDatabase() throws Exception {
        // Clearing the static field keeps the DAO from reusing a database that an earlier test
        // opened.
        Field instance = DbManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Longitude stays at 116.0, so the distance between fixes comes only from the latitude step.
     */
    private static AMapLocation fix(double latitude) {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(latitude);
        location.setLongitude(116.0);
        return location;
    }

    private static void runFor(int seconds) {
        // Time passes only through this call, because the paused main looper's clock does not move
        // on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void pausedTimeAndDistanceAreLeftOutOfTheSavedRun() {
        RuningActivity activity = Robolectric.buildActivity(RuningActivity.class).setup().get();
        // 0.001 degree of latitude is about 111 m.
        activity.onLocationChanged(fix(40.000));
        runFor(5);
        activity.onLocationChanged(fix(40.001));

        activity.rlRuningPause.performClick();
        assertEquals(View.VISIBLE, activity.llRuningOption.getVisibility());
        runFor(3);
        activity.onLocationChanged(fix(40.002));

        activity.tvRuningContinue.performClick();
        runFor(2);
        activity.onLocationChanged(fix(40.003));
        runFor(1);
        activity.tvRuningFinish.performClick();
        assertTrue(activity.isFinishing());

        List<RunRecord> runs = new RunRecordDaoImpl().getAllRunRecord();
        assertEquals(1, runs.size());
        // Time counts 5 s before the pause, plus 2 s and 1 s after it: 5 + 2 + 1 = 8, with the 3
        // paused seconds left out.
        assertEquals(8, runs.get(0).getTime());
        // Distance counts 40.000 to 40.001 and 40.002 to 40.003, about 111 m each, so 222 m within
        // 2 m; the step taken while paused is dropped.
        assertEquals(222f, runs.get(0).getDistance(), 2f);
    }
}
