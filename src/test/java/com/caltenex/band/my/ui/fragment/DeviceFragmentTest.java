package com.caltenex.band.my.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.caltenex.band.my.R;
import com.caltenex.band.my.event.BoundDeviceEvent;
import com.caltenex.band.my.ui.activity.HomeActivity;
import com.caltenex.band.my.ui.activity.MessageManageActivity;
import com.caltenex.band.my.ui.activity.SmartAlarmActivity;
import com.caltenex.band.my.ui.widgets.bottomBar.BottomBar;
import com.caltenex.band.my.utils.UserInfoUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DeviceFragmentTest {
    private BoundDeviceEvent boundEvent;

    private HomeActivity openDeviceTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomBar) home.findViewById(R.id.bottomBar)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        return home;
    }

    @Test
    public void unboundTabOffersBinding() {
        HomeActivity home = openDeviceTab();
        assertEquals(View.VISIBLE, home.findViewById(R.id.unbound_device_area).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.device_base_info_area).getVisibility());
        home.findViewById(R.id.btn_bound_device).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("com.caltenex.band.my.ui.activity.BindBandActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void boundCardOpensOptionsAndRemoval() {
        UserInfoUtils.setBoundMacAddr("C1:02:03:04:05:06");
        UserInfoUtils.setBoundDeviceScanName("XY");
        HomeActivity home = openDeviceTab();
        assertEquals("C1:02:03:04:05:06", ((TextView) home.findViewById(R.id.tv_device_mac_addr)).getText().toString());
        assertEquals("XY Band", ((TextView) home.findViewById(R.id.tv_device_name)).getText().toString());

        // Without a firmware version or a live link: notification, alarm, settings, firmware.
        GridView options = (GridView) home.findViewById(R.id.device_option_list);
        assertEquals(4, options.getAdapter().getCount());
        options.performItemClick(null, 0, 0);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageManageActivity.class.getName(), started.getComponent().getClassName());
        options.performItemClick(null, 1, 1);
        assertEquals(SmartAlarmActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        EventBus.getDefault().register(this);
        home.findViewById(R.id.tv_device_remove_band).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.crp_dialog_confirm).performClick();
        EventBus.getDefault().unregister(this);
        assertEquals("", UserInfoUtils.getBoundMacAddr());
        assertFalse(boundEvent.isBound);
        assertEquals(View.VISIBLE, home.findViewById(R.id.unbound_device_area).getVisibility());
        assertTrue(options.getAdapter().getCount() > 0);
    }

    @Subscribe
    public void onBound(BoundDeviceEvent event) {
        boundEvent = event;
    }
}
