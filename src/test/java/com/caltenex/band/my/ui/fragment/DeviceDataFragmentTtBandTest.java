/*
 * Drives the data tab with a freshly bound TT band and checks that played step, sleep and rate
 * readings reach the screen, the local records and the band's list of states. Setup binds the
 * band, stores its scan name and enables the shadow Bluetooth adapter before it builds the
 * activity and selects tab 0, so the activity is created with these settings already in place. The
 * test then feeds readings through BandPlayer and reads the results back through the DAO classes.
 * Teardown destroys the activity before it closes the band.
 */
package com.caltenex.band.my.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.widget.TextView;

import com.caltenex.band.data.entity.SleepRecord;
import com.caltenex.band.data.entity.SportRecord;
import com.caltenex.band.my.R;
import com.caltenex.band.my.ble.yc.TtBand;
import com.caltenex.band.my.db.dao.impl.RateRecordDaoImpl;
import com.caltenex.band.my.db.dao.impl.SleepRecordDaoImpl;
import com.caltenex.band.my.db.dao.impl.SportRecordDaoImpl;
import com.caltenex.band.my.ui.activity.HomeActivity;
import com.caltenex.band.my.ui.widgets.bottomBar.BottomBar;
import com.caltenex.band.my.utils.DateUtils2;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.caltenex.band.server.BandServerRule;
import com.yc.peddemo.sdk.BandPlayer;
import com.yc.pedometer.info.SleepTimeInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Date;

/**
 * The data tab fed by a played TT rate band through the SDK listeners it installs.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDataFragmentTtBandTest {
    @Rule
    public BandServerRule server = new BandServerRule();

    private TtBand band;
    private ActivityController<HomeActivity> controller;

    @Before
    public void openTheDataTabWithATtBand() throws Exception {
        // The band is kept in a field so that close() can release it after each test.
        band = TtBand.bindFresh();
        Context app = RuntimeEnvironment.getApplication();
        UserInfoUtils.setBoundDeviceScanName(app.getString(R.string.tt_rate_band));
        // Robolectric's shadow of the system Bluetooth adapter is switched on before the activity
        // is built.
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter())
                .setEnabled(true);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        ((BottomBar) controller.get().findViewById(R.id.bottomBar)).setCurrentItem(0);
        TtBand.run(10);
        BandPlayer.report(20);
    }

    @After
    public void close() throws Exception {
        controller.pause().stop().destroy();
        band.close();
    }

    @Test
    public void stepSleepAndRateReadingsAreShownSavedAndPosted() {
        // The 0.8 passed here as distance comes back as 800 in the sport record, and 1234 steps is
        // expected both as the shown text and as the stored count.
        BandPlayer.steps(1234, 0.8f, 50);
        BandPlayer.report(0);
        // The first two constructor values, 120 and 150, are what the stored sleep record reports
        // as deep and shallow.
        BandPlayer.sleep(new SleepTimeInfo(120, 150, new int[]{1, 0, 1}, new int[]{60, 120, 90},
                new int[]{120, 240, 330}));
        BandPlayer.report(5);
        // Eight readings from 70 to 77 are sent, each followed by TtBand.run(10), and the last
        // stored rate is expected to be the eighth, 77.
        for (int i = 0; i < 8; i++) {
            BandPlayer.rate(70 + i, 0);
            TtBand.run(10);
        }

        assertEquals("1234", ((TextView) controller.get().findViewById(R.id.tv_sport_actual)).getText().toString());
        SportRecord sport = new SportRecordDaoImpl().getSportRecordOfDate(new Date());
        assertEquals(1234, sport.getSteps());
        assertEquals(800f, sport.getDistance(), 0.01f);
        SleepRecord sleep = new SleepRecordDaoImpl().getSleepRecordOfDate(DateUtils2.getSleepDate());
        assertEquals(120, sleep.getDeep());
        assertEquals(150, sleep.getShallow());
        assertEquals(77, new RateRecordDaoImpl().getLastRateRecord().getRealRate());
        // containsAll requires only that the three states appear, in any order and alongside any
        // others.
        assertTrue(band.states().containsAll(Arrays.asList(1005, 1006, 1007)));
    }
}
