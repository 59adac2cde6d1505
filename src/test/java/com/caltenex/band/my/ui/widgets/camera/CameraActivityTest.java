/*
 * End-to-end Robolectric test of the band's take-photo command. The band is bound and
 * BluetoothConnectService is started, then a PlayedBand sends TAKE_PHOTO while CameraActivity is
 * open. The test expects exactly one new file in the public DCIM folder and the photo_saved toast.
 */
package com.caltenex.band.my.ui.widgets.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Environment;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ble.connect.BleScanner;
import com.caltenex.band.my.ble.service.BluetoothConnectService;
import com.caltenex.band.my.ble.service.PlayedBand;
import com.caltenex.band.my.ble.utils.BleCmdPacker;
import com.caltenex.band.my.ble.utils.BleConstant;
import com.caltenex.band.my.utils.UserInfoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Test
    public void bandShakeTakesAPicture() {
        Application app = RuntimeEnvironment.getApplication();
        // Sets BleScanner's static instance to null, so this test starts without a scanner carried
        // over from another test in the same JVM.
        ReflectionHelpers.setStaticField(BleScanner.class, "instance", null);
        // Bluetooth is switched on in the shadow adapter before the service starts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The bound address and scan name are those of PlayedBand, so the service is set up for
        // the simulated band.
        UserInfoUtils.setBoundMacAddr(PlayedBand.MAC);
        UserInfoUtils.setBoundDeviceScanName(app.getString(R.string.xy_band));
        ServiceController<BluetoothConnectService> service =
                Robolectric.buildService(BluetoothConnectService.class).create().startCommand(0, 1);
        PlayedBand band = new PlayedBand(true);
        Robolectric.buildActivity(CameraActivity.class).setup();
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // File.list() gives null when the folder does not exist yet; the null check in the assert
        // below counts that as zero files.
        String[] before = dcim.list();

        // TAKE_PHOTO is framed with BleCmdPacker's second-version write format and no payload.
        band.send(BleCmdPacker.getSecondVersionWriteData(BleConstant.TAKE_PHOTO, null));
        assertEquals((before == null ? 0 : before.length) + 1, dcim.list().length);
        assertEquals(app.getString(R.string.photo_saved), ShadowToast.getTextOfLatestToast());
        // The service is destroyed only when both asserts pass; a failing assert skips this line.
        service.destroy();
    }
}
