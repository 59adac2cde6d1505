/*
 * Robolectric tests of the bind-band screen, driven through a shadowed Bluetooth adapter whose LE
 * scanner callbacks receive fake scan results from found(). setUp clears the BleScanner and
 * BleServiceHelper singletons and the stored bound address, so each test starts unbound with
 * scanning allowed. One test taps a listed band and follows it through binding and finishing to
 * the started BluetoothConnectService reaching the connected status. The other lets a scan time
 * out and checks the retry and help actions.
 */
package com.caltenex.band.my.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ble.connect.BleScanner;
import com.caltenex.band.my.ble.service.BluetoothConnectService;
import com.caltenex.band.my.ble.service.PlayedBand;
import com.caltenex.band.my.ble.utils.BleCmdPacker;
import com.caltenex.band.my.ble.utils.BleServiceHelper;
import com.caltenex.band.my.utils.UserInfoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BindBandActivityTest {
    private Application app;
    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Nulling the cached singletons makes the activity build a fresh scanner and adapter
        // instead of reusing ones cached by an earlier test.
        ReflectionHelpers.setStaticField(BleScanner.class, "instance", null);
        ReflectionHelpers.setStaticField(BleServiceHelper.class, "adapter", null);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // Clears any address bound by an earlier test, so the tap test's binding assertions see
        // only this test's result.
        UserInfoUtils.setBoundMacAddr("");
    }

    private ShadowBluetoothLeScanner scanner() {
        return shadowOf(adapter.getBluetoothLeScanner());
    }

    /**
     * Simulates one advertisement: the named device goes to every callback registered with the
     * scanner, with signal -50 and no scan record. The main looper is then idled so that work
     * posted from the callback runs before the caller asserts.
     */
    private void found(String mac, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        for (ScanCallback callback : scanner().getScanCallbacks()) {
            callback.onScanResult(0, new ScanResult(device, null, -50, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappedBandIsBoundAndConnects() {
        ActivityController<BindBandActivity> controller = Robolectric.buildActivity(BindBandActivity.class).setup();
        BindBandActivity activity = controller.get();
        // Two devices are reported but only one row is expected, so the count of 1 shows that a
        // device without the band's scan name is left out.
        found("C0:00:00:00:00:09", "Other");
        found(PlayedBand.MAC, app.getString(R.string.xy_band));
        RecyclerView list = activity.findViewById(R.id.rv_scan_devices);
        assertEquals(1, list.getAdapter().getItemCount());

        // The click binds the band: the MAC and scan name are stored, the activity returns
        // RESULT_OK and finishes, and the empty callback list shows scanning stopped.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(PlayedBand.MAC, UserInfoUtils.getBoundMacAddr());
        assertEquals(app.getString(R.string.xy_band), UserInfoUtils.getBoundDeviceScanName());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertTrue(scanner().getScanCallbacks().isEmpty());

        // Binding also starts BluetoothConnectService, and the service is built from that same
        // intent. The frame sent by the played band then brings the helper to the connected
        // status.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BluetoothConnectService.class.getName(), started.getComponent().getClassName());
        ServiceController<BluetoothConnectService> service =
                Robolectric.buildService(BluetoothConnectService.class, started).create().startCommand(0, 1);
        new PlayedBand(true).send(BleCmdPacker.getSecondVersionWriteData(36, new byte[]{0}));
        assertEquals(BleServiceHelper.STATUS_CONNECTED, BleServiceHelper.getBleConnectionStatus());
        service.destroy();
    }

    @Test
    public void emptyScanOffersRetryAndHelp() {
        BindBandActivity activity = Robolectric.buildActivity(BindBandActivity.class).setup().get();
        // Ten seconds of looper time with no results lets the scan time out: the no-device panel
        // shows and the scan callback is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scan_no_device).getVisibility());
        assertTrue(scanner().getScanCallbacks().isEmpty());

        // Retry hides the panel and registers exactly one new scan callback; the help link then
        // opens LookHelpActivity.
        activity.findViewById(R.id.btn_scan_retry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.scan_no_device).getVisibility());
        assertEquals(1, scanner().getScanCallbacks().size());

        activity.findViewById(R.id.tv_scan_help).performClick();
        assertEquals(LookHelpActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
