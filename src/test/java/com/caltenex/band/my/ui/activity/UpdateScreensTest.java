/*
 * Walks the two upgrade paths against a local BandServer backend. For firmware, the upgrade screen
 * downloads the zip and its MD5 check throws. The test then drives the remaining steps itself: the
 * DFU command to a simulated band, the start of Nordic's DfuService, and the progress and error
 * broadcasts that service sends. For the app, the home screen's offer leads to
 * UpgradeDownloadService, which stores the APK's MD5 and asks for the install. MD5s of the stub
 * files are computed here to compare with what the app keeps.
 */
package com.caltenex.band.my.ui.activity;

import static com.caltenex.band.server.BandServerRule.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.TextView;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ble.connect.BleScanner;
import com.caltenex.band.my.ble.service.BluetoothConnectService;
import com.caltenex.band.my.ble.service.PlayedBand;
import com.caltenex.band.my.ble.utils.BleCmdPacker;
import com.caltenex.band.my.ble.utils.BleServiceHelper;
import com.caltenex.band.my.dfu.DfuService;
import com.caltenex.band.my.event.BleCmdEvent;
import com.caltenex.band.my.event.DfuConnectedEvent;
import com.caltenex.band.my.event.poster.EventPoster;
import com.caltenex.band.my.model.bean.AppInfo;
import com.caltenex.band.my.service.UpgradeDownloadService;
import com.caltenex.band.my.utils.MacAddressUtils;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.caltenex.band.server.BandServer;
import com.caltenex.band.server.BandServerRule;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import no.nordicsemi.android.dfu.DfuBaseService;

@RunWith(RobolectricTestRunner.class)
public class UpdateScreensTest {
    @Rule
    public BandServerRule server = new BandServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * BigInteger(1, ...) reads the digest as a positive number and %032x pads it to 32 hex digits,
     * so a digest that starts with zero bytes still gives full length.
     */
    private static String md5(File file) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
        return String.format("%032x", new BigInteger(1, digest));
    }


    /**
     * Sends the progress broadcast on LocalBroadcastManager, then idles the main looper so the
     * screen's receiver runs before anything is checked.
     */
    private void progress(String address, int percent) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(DfuBaseService.BROADCAST_PROGRESS)
                .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, address).putExtra(DfuBaseService.EXTRA_DATA, percent));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void firmwareIsDownloadedThenTheBlankMd5CheckThrowsBeforeTheDfuCommand() throws Exception {
        // Clearing these static fields keeps a scanner or adapter from an earlier test from being
        // reused, so both are looked up again once the adapter below is enabled.
        ReflectionHelpers.setStaticField(BleScanner.class, "instance", null);
        ReflectionHelpers.setStaticField(BleServiceHelper.class, "adapter", null);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The simulated band's MAC and the band's scan name are stored as the bound device, so the
        // connection service targets PlayedBand.
        UserInfoUtils.setBoundMacAddr(PlayedBand.MAC);
        UserInfoUtils.setBoundDeviceScanName(app.getString(R.string.xy_band));
        ServiceController<BluetoothConnectService> service =
                Robolectric.buildService(BluetoothConnectService.class).create().startCommand(0, 1);
        PlayedBand band = new PlayedBand(true);
        // After command 36 is sent, takeWritten empties what the band recorded, so the later
        // zero-length check sees only writes made after this point.
        band.send(BleCmdPacker.getSecondVersionWriteData(36, new byte[]{0}));
        band.takeWritten();

        // as DeviceNewFirmwareFragment's confirm leaves them
        String md5 = md5(new File("stubs/data/files/firmware-NE1-1.3.0.zip"));
        UserInfoUtils.setFirmwareDownloadUrl(BandServer.getBaseUrl() + "files/firmware-NE1-1.3.0.zip");
        UserInfoUtils.setFirmwareFileMd5(md5);
        // An empty path means no firmware has been downloaded yet; the wait below ends once the
        // download stores a path.
        UserInfoUtils.setFirmwareUpgradePath("");
        Intent intent = new Intent(app, DeviceUpgradeActivity.class)
                .putExtra(DeviceUpgradeActivity.NEW_FRIMWARE_VERSION, "MOY-NE1-1.3.0");
        ActivityController<DeviceUpgradeActivity> controller = Robolectric.buildActivity(DeviceUpgradeActivity.class, intent);

        // Md5Utils' algorithm name is blank: no digest, so the check of the landed file throws
        NullPointerException thrown = assertThrows(NullPointerException.class, () -> {
            // The NullPointerException may come from create or during the wait; either one
            // satisfies assertThrows.
            controller.create();
            waitFor(() -> !UserInfoUtils.getFirmwareUpgradePath().isEmpty());
        });
        // The rest of the lifecycle runs after the throw, so the screen can receive the later
        // events and broadcasts.
        controller.start().postCreate(null).resume().visible();
        // The top stack frame shows the exception came from the MD5 helper and not from elsewhere
        // in the download.
        assertEquals("getFileMD5String", thrown.getStackTrace()[0].getMethodName());
        // The stored path points at a file identical to the server's copy, so the download itself
        // completed.
        assertEquals(md5, md5(new File(UserInfoUtils.getFirmwareUpgradePath())));
        // Nothing reached the band, so the DFU command was not sent after the failed check.
        assertEquals(0, band.takeWritten().length);

        // from the DFU command on (the line the check guards): band into DFU mode, Nordic's service
        EventPoster.postBleCmd(new BleCmdEvent(8199, null));
        // The posted event makes the app write command 0x63 with no payload to the band.
        assertArrayEquals(BleCmdPacker.getSecondVersionWriteData(0x63, null), band.takeWritten());
        // The DFU address is derived from the bound MAC and stored for the transfer.
        String dfuMac = MacAddressUtils.formatDfuMacAddr(PlayedBand.MAC);
        assertEquals(dfuMac, UserInfoUtils.getDfuMacAddr());
        band.disconnect();
        Intent dfu;
        // Other services may start before DfuService, so started-service intents are skipped until
        // its intent comes up.
        do {
            dfu = shadowOf(app).getNextStartedService();
        } while (!DfuService.class.getName().equals(dfu.getComponent().getClassName()));
        assertEquals(dfuMac, dfu.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        File firmware = new File(UserInfoUtils.getFirmwareUpgradePath());
        // DfuService receives the stored DFU address and the downloaded file's path.
        assertEquals(firmware.getPath(), dfu.getStringExtra(DfuBaseService.EXTRA_FILE_PATH));

        // Nordic's service reports the transfer done; the file goes when the screen closes
        progress(dfuMac, 100);
        // After 100 percent, PROGRESS_COMPLETED makes the screen show the success text and clear
        // the stored path, while the file itself is still on disk.
        progress(dfuMac, DfuBaseService.PROGRESS_COMPLETED);
        assertEquals(app.getString(R.string.firmware_dfu_success),
                ((TextView) controller.get().findViewById(R.id.tv_firmware_upgrade_state)).getText().toString());
        assertEquals("", UserInfoUtils.getFirmwareUpgradePath());
        assertTrue(firmware.exists());
        controller.pause().stop().destroy();
        assertFalse(firmware.exists());
        service.destroy();
    }

    @Test
    public void newerAppIsOfferedAndConfirmDownloadsItForInstall() throws Exception {
        // Setting up the home screen leads, after a wait, to a started activity that carries the
        // offered version.
        Robolectric.buildActivity(HomeActivity.class).setup();
        // A one-element array lets the waitFor lambda hand the polled intent back out.
        Intent[] offer = new Intent[1];
        waitFor(() -> (offer[0] = shadowOf(app).getNextStartedActivity()) != null);
        AppInfo info = (AppInfo) offer[0].getSerializableExtra(UpgradeChooceActivity.VERSIONINFO);

        UpgradeChooceActivity activity = Robolectric.buildActivity(UpgradeChooceActivity.class, offer[0]).setup().get();
        assertEquals("Version 1.1.0",
                ((TextView) activity.findViewById(R.id.upgrade_app_version)).getText().toString());
        // Confirming starts UpgradeDownloadService with the offered URL and MD5 as extras.
        activity.findViewById(R.id.upgrade_confirm).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(UpgradeDownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(info.getUrl(), download.getStringExtra("apk_download_url"));
        assertEquals(info.getMd5(), download.getStringExtra("apk_file_md5"));

        // the service downloads it, checks its MD5 and asks for the install
        Robolectric.buildService(UpgradeDownloadService.class, download).create().startCommand(0, 1);
        // Once the stored APK MD5 matches the offer, the next started activity is the install
        // request with the APK MIME type.
        waitFor(() -> info.getMd5().equals(UserInfoUtils.getApkMd5()));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aTransferThatKeepsFailingEndsInTheFailureDialog() throws Exception {
        // Same download setup as the first test, but with no bound band and no connection service.
        UserInfoUtils.setFirmwareDownloadUrl(BandServer.getBaseUrl() + "files/firmware-NE1-1.3.0.zip");
        UserInfoUtils.setFirmwareFileMd5(md5(new File("stubs/data/files/firmware-NE1-1.3.0.zip")));
        UserInfoUtils.setFirmwareUpgradePath("");
        ActivityController<DeviceUpgradeActivity> controller = Robolectric.buildActivity(DeviceUpgradeActivity.class);
        // as above, the landed file's blank MD5 check throws
        assertThrows(NullPointerException.class, () -> {
            controller.create();
            waitFor(() -> !UserInfoUtils.getFirmwareUpgradePath().isEmpty());
        });
        controller.start().postCreate(null).resume().visible();
        // the band is in DFU mode, but no DFU address was stored: each transfer fails at once
        EventBus.getDefault().post(new DfuConnectedEvent());
        // DfuConnectedEvent is posted directly, skipping the DFU command. Disconnect errors are
        // then sent one per pass, stopping as soon as a dialog appears or after ten passes.
        for (int i = 0; i < 10 && ShadowDialog.getLatestDialog() == null; i++) {
            LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(DfuBaseService.BROADCAST_ERROR)
                    .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, "")
                    .putExtra(DfuBaseService.EXTRA_DATA, DfuBaseService.ERROR_DEVICE_DISCONNECTED));
            ShadowLooper.idleMainLooper();
        }
        // The failure dialog's confirm button closes the upgrade screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.crp_dialog_confirm).performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }
}
