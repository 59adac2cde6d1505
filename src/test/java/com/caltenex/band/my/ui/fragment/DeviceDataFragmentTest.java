/*
 * Tests the home screen's data tab: its status line, pull-to-refresh, pager pages and dots, and
 * the details button. Each test starts from a cleared database with HomeActivity on bottom bar
 * item 0. A TtBand is bound only where a link is needed, and BandPlayer plays back reports and
 * records the commands the app writes. The main looper is idled after each event so the tab's
 * handlers run before the checks.
 */
package com.caltenex.band.my.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ble.yc.TtBand;
import com.caltenex.band.my.db.DbManager;
import com.caltenex.band.my.db.dao.impl.SportRecordDaoImpl;
import com.caltenex.band.my.event.BoundDeviceEvent;
import com.caltenex.band.my.ui.activity.HomeActivity;
import com.caltenex.band.my.ui.activity.UserDataActivity;
import com.caltenex.band.my.ui.widgets.bottomBar.BottomBar;
import com.caltenex.band.my.utils.DateUtils2;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.yc.peddemo.sdk.BandPlayer;

import java.lang.reflect.Field;
import java.util.Collections;

import in.srain.cube.views.ptr.PtrFrameLayout;
import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DeviceDataFragmentTest {

    /**
     * Created in the set-up method and run through pause, stop and destroy after each test.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    /**
     * Stays null unless a test binds a band, so closeHome closes it only then.
     */
    private TtBand band;

    @Before
    public void openHomeOnTheDataTab() throws Exception {
        // the pages' DAOs must see this test's database, not a former test's
        Field db = DbManager.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
        // The home screen is set up and then switched to bottom bar item 0, the data tab the tests
        // read.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        ((BottomBar) home.findViewById(R.id.bottomBar)).setCurrentItem(0);
        idle();
    }

    @After
    public void closeHome() throws Exception {
        // The activity is torn down before the band is closed.
        controller.pause().stop().destroy();
        if (band != null) {
            band.close();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String status() {
        return ((TextView) home.findViewById(R.id.tv_device_data_status)).getText().toString();
    }

    /** A TT band bound with Bluetooth on: the data tab starts its link. */
    private void bindTtBand() throws Exception {
        band = TtBand.bindFresh();
        // Turns on the shadow Bluetooth adapter so the tab can start its link once the bound event
        // arrives.
        shadowOf(((BluetoothManager) home.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter())
                .setEnabled(true);
        EventBus.getDefault().post(new BoundDeviceEvent(true));
        idle();
    }

    @Test
    public void statusLineGoesFromUnboundToTheTimeSinceTheLastSync() throws Exception {
        // With nothing bound, the status reads unpaired; it reads connecting once a band is bound,
        // then synchronizing after report 20.
        assertEquals(home.getString(R.string.ble_state_unpaired), status());
        bindTtBand();
        assertEquals(home.getString(R.string.ble_state_connecting), status());
        BandPlayer.report(20);
        idle();
        assertEquals(home.getString(R.string.ble_state_synchronizing), status());
        BandPlayer.steps(1200, 0.9f, 40);
        BandPlayer.report(2);
        idle();
        // After steps are played and report 2 is sent, the status shows the time since the newest
        // stored sport record, computed the same way here.
        assertEquals(DateUtils2.getBetweenTime(new SportRecordDaoImpl().getLatelySportRecord().getDate(), false),
                status());
    }

    @Test
    public void pullSendsTheStepSync() throws Exception {
        bindTtBand();
        BandPlayer.report(20);
        BandPlayer.report(2);
        TtBand.run(2000);
        // Syncs written while connecting are counted first, so the check below looks for exactly
        // one more after the pull.
        int syncs = Collections.frequency(BandPlayer.written(), "syncAllStepData");
        ((PtrFrameLayout) home.findViewById(R.id.ptr_device_data)).autoRefresh();
        TtBand.run(2000);
        // After the pull, the status shows the pull-refresh text.
        assertEquals(home.getString(R.string.pull_refresh_begin), status());
        assertEquals(syncs + 1, Collections.frequency(BandPlayer.written(), "syncAllStepData"));
    }

    @Test
    public void pagesAndDotsFollowTheBoundBand() {
        ViewPager pager = home.findViewById(R.id.device_data_viewpager);
        CircleIndicator dots = home.findViewById(R.id.device_data_indicator);
        // Two pages with no firmware version; a version plus a bound event gives three pages and
        // three dots.
        assertEquals(2, pager.getAdapter().getCount());
        UserInfoUtils.setDeviceFirmwareVersion("MOY-NE1-1.3.0");
        EventBus.getDefault().post(new BoundDeviceEvent(true));
        idle();
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        // Clearing the version and posting an unbound event brings the dots back to two.
        UserInfoUtils.setDeviceFirmwareVersion("");
        EventBus.getDefault().post(new BoundDeviceEvent(false));
        idle();
        assertEquals(2, dots.getChildCount());
    }

    @Test
    public void detailsOpensTheHistoryOfThePage() {
        // With the first page showing, details opens the history screen with user_data_type 0.
        home.findViewById(R.id.btn_device_data_details).performClick();
        Intent history = shadowOf(home).getNextStartedActivity();
        assertEquals(UserDataActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(0, history.getIntExtra("user_data_type", -1));
    }
}
