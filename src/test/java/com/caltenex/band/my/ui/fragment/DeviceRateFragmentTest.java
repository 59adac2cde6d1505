/*
 * Hosts DeviceRateFragment alone in a plain FragmentActivity over a fresh database and feeds it
 * rate readings and rate-sync events. The test class subscribes to EventBus itself and counts the
 * saved rate rows when a 1007 state event arrives, which shows whether the row is stored before
 * that event goes out. The rate page's listener is called directly, and the main looper is drained
 * after each reading.
 */
package com.caltenex.band.my.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.caltenex.band.my.R;
import com.caltenex.band.my.db.DbManager;
import com.caltenex.band.my.db.dao.impl.RateRecordDaoImpl;
import com.caltenex.band.my.event.BleConnectStateEvent;
import com.caltenex.band.my.event.RateSyncEvent;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DeviceRateFragmentTest {

    /**
     * -1 means no 1007 event has been seen yet; the handler overwrites it with the row count.
     */
    private int rowsWhenMeasured = -1;

    /** As the data tab's status line, which reads the last rate row on 1007. */
    @Subscribe
    public void onBleConnectStateEvent(BleConnectStateEvent event) {
        if (event.state == 1007) {
            rowsWhenMeasured = new RateRecordDaoImpl().getAllRateRecord().size();
        }
    }

    private ActivityController<FragmentActivity> controller;

    /** A fresh database and the rate page in an activity of its own. */
    private DeviceRateFragment openRate() throws Exception {
        // DbManager's static instance is set to null through reflection, so the next database
        // access builds a new one.
        Field db = DbManager.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        DeviceRateFragment rate = new DeviceRateFragment();
        // commitNow adds the fragment synchronously, so getView() can be used as soon as openRate
        // returns.
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, rate).commitNow();
        return rate;
    }

    @Test
    public void eightReadingsMakeOneMeasurementAndTheCountStartsAgain() throws Exception {
        DeviceRateFragment rate = openRate();
        EventBus.getDefault().register(this);
        try {
            // Readings 70 to 77 make up one measurement, and both the screen and the single stored
            // row end on the last one, 77.
            for (int i = 0; i < 8; i++) {
                rate.mOnRateChangeListener.onRateChange(70 + i, 0);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("77", ((TextView) rate.getView().findViewById(R.id.tv_rate_real)).getText().toString());
            assertEquals(1, new RateRecordDaoImpl().getAllRateRecord().size());
            // A value of 1 here means the row already existed when the 1007 event was handled.
            assertEquals(1, rowsWhenMeasured);

            // the next measurement's first reading is not a finished measurement
            rate.mOnRateChangeListener.onRateChange(90, 0);
            shadowOf(Looper.getMainLooper()).idle();
            // The row count stays at 1 after the ninth reading.
            assertEquals(1, new RateRecordDaoImpl().getAllRateRecord().size());
        } finally {
            EventBus.getDefault().unregister(this);
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aFailedOrEmptyRateSyncSavesNoRate() throws Exception {
        DeviceRateFragment rate = openRate();
        try {
            // A single 0xff byte and an empty array are posted; neither may replace the "-.-"
            // placeholder or create a rate row.
            EventBus.getDefault().post(new RateSyncEvent(new byte[]{(byte) 0xff}));
            EventBus.getDefault().post(new RateSyncEvent(new byte[0]));
            assertEquals("-.-", ((TextView) rate.getView().findViewById(R.id.tv_rate_real)).getText().toString());
            assertNull(new RateRecordDaoImpl().getLastRateRecord());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
