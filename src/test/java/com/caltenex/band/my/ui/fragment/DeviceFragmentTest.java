/*
 * Exercises the device tab of the home screen in three cases: no band bound, a band stored by MAC
 * and scan name, and a played band that reports firmware 1.2.6 while a local BandServer offers
 * 1.3.0. openDeviceTab builds HomeActivity, selects tab 1 and drains the main looper, so the tab's
 * posted work has run before any assertion. The removal test catches the BoundDeviceEvent by
 * registering this class on EventBus. In the firmware flow, nextStarted skips unrelated activities
 * on the way from the grid to the upgrade page.
 */
package com.caltenex.band.my.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.caltenex.band.server.BandServerRule.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ble.connect.BleScanner;
import com.caltenex.band.my.ble.service.BluetoothConnectService;
import com.caltenex.band.my.ble.service.PlayedBand;
import com.caltenex.band.my.ble.utils.BleCmdPacker;
import com.caltenex.band.my.ble.utils.BleServiceHelper;
import com.caltenex.band.my.event.BoundDeviceEvent;
import com.caltenex.band.my.model.bean.FirmwareVersionInfo;
import com.caltenex.band.my.network.ApiClient;
import com.caltenex.band.my.ui.activity.DeviceFirmwareUpgradeActivity;
import com.caltenex.band.my.ui.activity.DeviceUpgradeActivity;
import com.caltenex.band.my.ui.activity.HomeActivity;
import com.caltenex.band.my.ui.activity.MessageManageActivity;
import com.caltenex.band.my.ui.activity.SmartAlarmActivity;
import com.caltenex.band.my.ui.widgets.bottomBar.BottomBar;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.caltenex.band.server.BandServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
public class DeviceFragmentTest {
    /**
     * Written only by onBound, and only while this test is registered on the default EventBus;
     * otherwise it stays null.
     */
    private BoundDeviceEvent boundEvent;

    private HomeActivity openDeviceTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomBar) home.findViewById(R.id.bottomBar)).setCurrentItem(1);
        // Without this drain, work that the tab posts when it becomes visible would not have run
        // yet.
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
        // With this scan name the tab is expected to show "XY Band", the scan name followed by "
        // Band".
        UserInfoUtils.setBoundDeviceScanName("XY");
        HomeActivity home = openDeviceTab();
        assertEquals("C1:02:03:04:05:06", ((TextView) home.findViewById(R.id.tv_device_mac_addr)).getText().toString());
        assertEquals("XY Band", ((TextView) home.findViewById(R.id.tv_device_name)).getText().toString());

        // Without a firmware version or a live link: notification, alarm, settings, firmware.
        GridView options = home.findViewById(R.id.device_option_list);
        assertEquals(4, options.getAdapter().getCount());
        // The view argument is null. Position 0 must open the notification screen and position 1
        // the alarm screen.
        options.performItemClick(null, 0, 0);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageManageActivity.class.getName(), started.getComponent().getClassName());
        options.performItemClick(null, 1, 1);
        assertEquals(SmartAlarmActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Registration spans only the removal click and the dialog confirm, so boundEvent holds
        // the event that this removal raises.
        EventBus.getDefault().register(this);
        home.findViewById(R.id.tv_device_remove_band).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.crp_dialog_confirm).performClick();
        EventBus.getDefault().unregister(this);
        // After confirming, the stored MAC is the empty string, the event reports the band as
        // unbound and the binding area is visible again, while the option grid still has items.
        assertEquals("", UserInfoUtils.getBoundMacAddr());
        assertFalse(boundEvent.isBound);
        assertEquals(View.VISIBLE, home.findViewById(R.id.unbound_device_area).getVisibility());
        assertTrue(options.getAdapter().getCount() > 0);
    }

    @Test
    public void newerFirmwareAtTheServerMarksTheGridAndItsPageStoresTheDownload() throws Exception {
        BandServer.start(0);
        ApiClient.setBaseUrl(BandServer.getBaseUrl());
        Context context = RuntimeEnvironment.getApplication();
        // Both static fields are set to null, so this test does not start with a scanner instance
        // or helper adapter left from earlier code.
        ReflectionHelpers.setStaticField(BleScanner.class, "instance", null);
        ReflectionHelpers.setStaticField(BleServiceHelper.class, "adapter", null);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        UserInfoUtils.setBoundMacAddr(PlayedBand.MAC);
        UserInfoUtils.setBoundDeviceScanName(context.getString(R.string.xy_band));
        ServiceController<BluetoothConnectService> service =
                Robolectric.buildService(BluetoothConnectService.class).create().startCommand(0, 1);
        try {
            PlayedBand band = new PlayedBand(true);
            HomeActivity home = openDeviceTab();
            // an AirSync band's answer to 0x2003 {0x12}: quick view, battery, time system, remind, version
            byte[] info = ByteBuffer.allocate(18).put(new byte[]{0x12, 0, 80, 1, 0}).put("MOY-NE1-1.2.6".getBytes()).array();
            byte[] request = BleCmdPacker.getFirstVersionWriteData(30001, 0x2003, info, 1);
            // Bytes 4 and 5 of the packed request are overwritten after packing and before the
            // band sends it.
            request[4] = 0x27;
            request[5] = 0x12;
            band.send(request);

            GridView options = home.findViewById(R.id.device_option_list);
            // The firmware option is the grid's last item, so its index is the count minus 1; with
            // four items that is 3.
            int firmware = options.getAdapter().getCount() - 1;
            // The adapter is asked for the row with no view to reuse, and waitFor keeps polling
            // until that row's update badge is visible.
            waitFor(() -> options.getAdapter().getView(firmware, null, options)
                    .findViewById(R.id.iv_device_option_update).getVisibility() == View.VISIBLE);
            options.performItemClick(null, firmware, firmware);
            Intent intent = nextStarted(home, DeviceFirmwareUpgradeActivity.class);
            // The extra holds the server's newer firmware, and its URL and MD5 are later compared
            // with what the upgrade click stores.
            FirmwareVersionInfo newer = (FirmwareVersionInfo) intent.getSerializableExtra("firmware_info");

            DeviceFirmwareUpgradeActivity page = Robolectric.buildActivity(DeviceFirmwareUpgradeActivity.class, intent).setup().get();
            // The page shows the server's version, 1.3.0, rather than the 1.2.6 that the band
            // reported.
            assertEquals("MOY-NE1-1.3.0", ((TextView) page.findViewById(R.id.tv_firmware_version_name)).getText().toString());
            page.findViewById(R.id.btn_firmware_upgrade).performClick();
            assertEquals(newer.getUrl(), UserInfoUtils.getFirmwareDownloadUrl());
            assertEquals(newer.getMd5(), UserInfoUtils.getFirmwareFileMd5());
            Intent upgrade = nextStarted(page, DeviceUpgradeActivity.class);
            assertEquals("MOY-NE1-1.3.0", upgrade.getStringExtra(DeviceUpgradeActivity.NEW_FRIMWARE_VERSION));
        } finally {
            // The service and the server are torn down even when an assertion fails.
            service.destroy();
            BandServer.stop();
        }
    }

    /** the app's own update offer may come in between */
    private static Intent nextStarted(Activity from, Class<?> type) {
        // Each getNextStartedActivity call removes one intent from the shadow's queue, so any
        // intent skipped here is gone for later checks.
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    @Subscribe
    public void onBound(BoundDeviceEvent event) {
        // Only the most recent event delivered is kept.
        boundEvent = event;
    }
}
