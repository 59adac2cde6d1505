package com.caltenex.band.my.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.caltenex.band.data.entity.SportRecord;
import com.caltenex.band.my.R;
import com.caltenex.band.my.ble.utils.BleServiceHelper;
import com.caltenex.band.my.db.DbManager;
import com.caltenex.band.my.db.dao.impl.SportRecordDaoImpl;
import com.caltenex.band.my.event.BoundDeviceEvent;
import com.caltenex.band.my.ui.activity.HomeActivity;
import com.caltenex.band.my.utils.DateUtils2;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.yc.peddemo.sdk.BandPlayer;

import java.lang.reflect.Field;
import java.util.Date;

import in.srain.cube.views.ptr.PtrFrameLayout;
import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DeviceDataFragmentTest {

    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void openHomeOnTheDataTab() throws Exception {
        for (Class<?> type : new Class<?>[]{DbManager.class, BleServiceHelper.class}) {
            Field field = type.getDeclaredField(type == DbManager.class ? "instance" : "adapter");
            field.setAccessible(true);
            field.set(null, null);
        }
        BandPlayer.reset();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        ((com.caltenex.band.my.ui.widgets.bottomBar.BottomBar) home.findViewById(R.id.bottomBar))
                .setCurrentItem(0);
        idle();
    }

    @After
    public void closeHome() {
        controller.pause().stop().destroy();
        BandPlayer.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String status() {
        return ((TextView) home.findViewById(R.id.tv_device_data_status)).getText().toString();
    }

    /** A TT band bound with Bluetooth on: the data tab starts its link. */
    private void bindTtBand() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter())
                .setEnabled(true);
        UserInfoUtils.setBoundMacAddr("AA:BB:CC:DD:EE:FF");
        UserInfoUtils.setBoundDeviceScanName(context.getString(R.string.tt_band));
        EventBus.getDefault().post(new BoundDeviceEvent(true));
        idle();
    }

    @Test
    public void statusLineGoesFromUnboundToTheTimeSinceTheLastSync() {
        assertEquals(home.getString(R.string.ble_state_unpaired), status());
        bindTtBand();
        assertEquals(home.getString(R.string.ble_state_connecting), status());
        BandPlayer.report(20);
        idle();
        assertEquals(home.getString(R.string.ble_state_synchronizing), status());
        Date synced = new Date(System.currentTimeMillis() - 5 * 60 * 1000);
        new SportRecordDaoImpl().addSportRecord(new SportRecord(null, 100, 1f, 80f, false, synced));
        BandPlayer.report(2);
        idle();
        assertEquals(DateUtils2.getBetweenTime(synced, false), status());
    }

    @Test
    public void pullSendsTheStepSync() {
        bindTtBand();
        BandPlayer.report(20);
        BandPlayer.report(2);
        idle();
        int written = BandPlayer.written().size();
        ((PtrFrameLayout) home.findViewById(R.id.ptr_device_data)).autoRefresh();
        idle();
        assertEquals(home.getString(R.string.pull_refresh_begin), status());
        assertTrue(BandPlayer.written().size() > written);
    }

    @Test
    public void pagesAndDotsFollowTheBoundBand() {
        ViewPager pager = home.findViewById(R.id.device_data_viewpager);
        CircleIndicator dots = home.findViewById(R.id.device_data_indicator);
        assertEquals(2, pager.getAdapter().getCount());
        UserInfoUtils.setDeviceFirmwareVersion("MOY-NE1-1.3.0");
        EventBus.getDefault().post(new BoundDeviceEvent(true));
        idle();
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        UserInfoUtils.setDeviceFirmwareVersion("");
        EventBus.getDefault().post(new BoundDeviceEvent(false));
        idle();
        assertEquals(2, dots.getChildCount());
        assertEquals(home.getString(R.string.sport),
                ((TextView) home.findViewById(R.id.tv_device_data_name)).getText().toString());
    }
}
