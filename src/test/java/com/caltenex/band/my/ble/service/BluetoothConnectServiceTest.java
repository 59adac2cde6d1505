/*
 * Runs BluetoothConnectService under Robolectric against a PlayedBand peer and checks the frames
 * the service writes and the EventBus events it posts. setUp resets the scanner and database
 * singletons, binds the band's MAC and starts the service. Each test then builds a PlayedBand,
 * which takes the newest GATT link, feeds frames through it and compares takeWritten with frames
 * built by BleCmdPacker. Events of every type collect in posting order in events, which last and
 * posted search.
 */
package com.caltenex.band.my.ble.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.text.format.DateFormat;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ble.connect.BleScanner;
import com.caltenex.band.my.ble.utils.BleCmdPacker;
import com.caltenex.band.data.entity.SportRecord;
import com.caltenex.band.my.db.DbManager;
import com.caltenex.band.my.db.dao.impl.SportRecordDaoImpl;
import com.caltenex.band.my.event.BatterySyncEvent;
import com.caltenex.band.my.event.BleCmdEvent;
import com.caltenex.band.my.event.BleCommandEvent;
import com.caltenex.band.my.event.BleConnectStateEvent;
import com.caltenex.band.my.event.DfuCommandSentEvent;
import com.caltenex.band.my.event.DfuConnectedEvent;
import com.caltenex.band.my.event.DominantHandSyncEvent;
import com.caltenex.band.my.event.RateSyncEvent;
import com.caltenex.band.my.event.SleepDataSyncEvent;
import com.caltenex.band.my.event.SportDataSyncEvent;
import com.caltenex.band.my.event.poster.EventPoster;
import com.caltenex.band.my.notification.NotificationHelper;
import com.caltenex.band.my.utils.DateUtils2;
import com.caltenex.band.my.utils.UserInfoUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BluetoothConnectServiceTest {
    /**
     * onEvent fills this in posting order; it is cleared only where a test does so.
     */
    private final List<Object> events = new ArrayList<>();
    private Context context;
    private ServiceController<BluetoothConnectService> controller;

    /**
     * Subscribing to Object makes EventBus deliver every posted event here, because it matches
     * subscribers on an event's supertypes too.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Clears the static singletons, so each test gets a fresh scanner and database instead of
        // ones left by an earlier test.
        ReflectionHelpers.setStaticField(BleScanner.class, "instance", null);
        ReflectionHelpers.setStaticField(DbManager.class, "instance", null);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The address and the scan name must be stored before the service is created, because
        // PlayedBand looks up the GATT link made to this MAC.
        UserInfoUtils.setBoundMacAddr(PlayedBand.MAC);
        UserInfoUtils.setBoundDeviceScanName(context.getString(R.string.xy_band));
        // Registered before the service starts, so events posted during creation and the first
        // connection are captured.
        EventBus.getDefault().register(this);
        controller = Robolectric.buildService(BluetoothConnectService.class).create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        // The service is destroyed before unregistering, so events it posts while shutting down
        // still reach the list.
        controller.destroy();
        EventBus.getDefault().unregister(this);
    }

    /** The band's data request (AirSync 10002) carrying cmd and data, as a 30001 frame re-typed. */
    private static byte[] bandRequest(int cmd, byte[] data, int sequenceId) {
        // Bytes 4 and 5 become 0x27 0x12, which is 10002 big-endian. The frame keeps the 30001
        // layout, cmd, data and sequence, but now reads as the band's own request.
        byte[] frame = BleCmdPacker.getFirstVersionWriteData(30001, cmd, data, sequenceId);
        frame[4] = 0x27;
        frame[5] = 0x12;
        return frame;
    }

    /**
     * Concatenates frames, so one expected byte run can be compared with everything takeWritten
     * returns.
     */
    private static byte[] join(byte[]... frames) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] frame : frames) {
            out.write(frame, 0, frame.length);
        }
        return out.toByteArray();
    }

    /**
     * Scans the whole list and keeps the latest match, or returns null when nothing of that type
     * was posted.
     */
    private <T> T last(Class<T> type) {
        T found = null;
        for (Object event : events) {
            if (type.isInstance(event)) {
                found = type.cast(event);
            }
        }
        return found;
    }

    /**
     * True if a BleConnectStateEvent with that state was posted at any point.
     */
    private boolean posted(int state) {
        for (Object event : events) {
            if (event instanceof BleConnectStateEvent && ((BleConnectStateEvent) event).state == state) {
                return true;
            }
        }
        return false;
    }

    /**
     * 1 for 24-hour time and 0 otherwise, the byte expected with the time-format command.
     */
    private byte timeFormat() {
        return (byte) (DateFormat.is24HourFormat(context) ? 1 : 0);
    }

    @Test
    public void secondVersionBandGetsShortFramesAndDisconnectIsPosted() {
        PlayedBand band = new PlayedBand(true);
        // 1001 is already posted once the link is made, while 1004 waits for the band's first
        // frame.
        assertTrue(posted(1001));
        assertFalse(posted(1004));

        // The band's first frame is in the second-version format, and the service then uses that
        // format for its own writes.
        band.send(BleCmdPacker.getSecondVersionWriteData(36, new byte[]{1}));
        BluetoothConnectService service = BluetoothConnectService.getInstance();
        assertEquals(BleCmdPacker.TYPE_SECOND_VERSION_COMMAND, service.runFirmwareVersion);
        assertTrue(posted(1004) && BluetoothConnectService.isBluetoothConnected());
        assertEquals(1, last(DominantHandSyncEvent.class).dominantHand);
        // on connect: time format (0x2002 fn 7 -> 0x17), today's sleep (0x2005 -> 0x32); 0x2004 has no number
        assertArrayEquals(join(BleCmdPacker.getSecondVersionWriteData(0x17, new byte[]{timeFormat()}),
                BleCmdPacker.getSecondVersionWriteData(0x32, null)), band.takeWritten());

        // 8194 is 0x2002. Its data {8, 1} goes out as command 0x18 with data {1}, the same mapping
        // as fn 7 to 0x17 on connect.
        EventPoster.postBleCmd(new BleCmdEvent(8194, new byte[]{8, 1}));
        assertArrayEquals(BleCmdPacker.getSecondVersionWriteData(0x18, new byte[]{1}), band.takeWritten());
        // The BleCommandEvent payload is sent unchanged under command 0x41.
        EventPoster.postBleCmd(new BleCommandEvent(new byte[]{2, 'H', 'i'}, 2));
        assertArrayEquals(BleCmdPacker.getSecondVersionWriteData(0x41, new byte[]{2, 'H', 'i'}), band.takeWritten());
        // 8196 is 0x2004, and it writes nothing to a second-version band.
        EventPoster.postBleCmd(new BleCmdEvent(8196, null));
        assertEquals(0, band.takeWritten().length);

        // After the disconnect, state 1003 is posted and the static connected flag reads false.
        band.disconnect();
        assertTrue(posted(1003));
        assertFalse(BluetoothConnectService.isBluetoothConnected());
    }

    @Test
    public void firstVersionBandGetsAirSyncPushesAndItsRequestsAnswered() {
        PlayedBand band = new PlayedBand(true);
        // Twelve sport bytes sent in the band's request, expected unchanged in SportDataSyncEvent
        // with dataType 1.
        byte[] sport = {0, 0, 0x10, 0, 0, 0, 0, 0x20, 0, 0, 0, 0x30};
        band.send(bandRequest(0x2004, sport, 7));

        assertEquals(BleCmdPacker.TYPE_FIRST_VERSION_COMMAND, BluetoothConnectService.getInstance().runFirmwareVersion);
        assertEquals(1, last(SportDataSyncEvent.class).dataType);
        assertArrayEquals(sport, last(SportDataSyncEvent.class).data);
        // Expected order: the 20002 reply echoing cmd 0x2004 and sequence 7, then the connect
        // pushes as 30001 frames with sequence 0. These are time format with fn 7 and the format
        // byte, then 0x2004 and 0x2005 with no data.
        assertArrayEquals(join(BleCmdPacker.getFirstVersionWriteData(20002, 0x2004, null, 7),
                BleCmdPacker.getFirstVersionWriteData(30001, 0x2002, new byte[]{7, timeFormat()}, 0),
                BleCmdPacker.getFirstVersionWriteData(30001, 0x2004, null, 0),
                BleCmdPacker.getFirstVersionWriteData(30001, 0x2005, null, 0)), band.takeWritten());
    }

    @Test
    public void sportSleepBatteryAndRateFramesReachEventsAndDatabase() {
        PlayedBand band = new PlayedBand(true);
        // This nine-byte payload yields dataType 2, where the twelve-byte one in the previous test
        // gave 1.
        band.send(bandRequest(0x2004, new byte[]{0, 1, 0, 0, 0, 50, 0, 0, 80}, 1));
        assertEquals(2, last(SportDataSyncEvent.class).dataType);

        // The sleep flag stays false until a 0x2005 frame has been handled.
        assertFalse(BluetoothConnectService.getInstance().isSyncSleepOk());
        byte[] sleep = {0, 0, 0x1C, 0x20, 0, 0, 0x0E, 0x10};
        band.send(bandRequest(0x2005, sleep, 2));
        assertEquals(1, last(SleepDataSyncEvent.class).dataType);
        assertArrayEquals(sleep, last(SleepDataSyncEvent.class).data);
        assertTrue(BluetoothConnectService.getInstance().isSyncSleepOk());

        band.send(bandRequest(0x2003, new byte[]{0x12, 80}, 3));
        // The event carries only the second byte, 80, and the same value is also stored in
        // UserInfoUtils.
        assertArrayEquals(new byte[]{80}, last(BatterySyncEvent.class).data);
        assertEquals(80, UserInfoUtils.getDeviceBattery());

        band.send(bandRequest(104, new byte[]{72}, 4));
        assertArrayEquals(new byte[]{72}, last(RateSyncEvent.class).data);

        // yesterday's steps (type 1): 3-byte steps, calories, distance
        band.send(bandRequest(51, new byte[]{1, 0, 0x0B, (byte) 0xB8, 0, 0, 90, 0, 0, 120}, 5));
        // The record is stored under yesterday's date, and the step bytes 0x00 0x0B 0xB8 give
        // 3000.
        SportRecord record = new SportRecordDaoImpl().getSportRecordOfDate(DateUtils2.getDateOfOffset(-1));
        assertEquals(3000, record.getSteps());
    }

    @Test
    public void dfuCommandIsSentAndTheBandIsRelinkedAfterTheUpdate() {
        PlayedBand band = new PlayedBand(true);
        band.send(BleCmdPacker.getSecondVersionWriteData(36, new byte[]{0}));
        // Discards the connect-time writes, so the next assertion sees only the DFU command.
        band.takeWritten();

        // 8199 goes out as 0x63 with no data and is followed by DfuCommandSentEvent.
        EventPoster.postBleCmd(new BleCmdEvent(8199, null));
        assertArrayEquals(BleCmdPacker.getSecondVersionWriteData(0x63, null), band.takeWritten());
        assertTrue(last(DfuCommandSentEvent.class) != null);

        // A disconnect after the DFU command posts DfuConnectedEvent instead of state 1003.
        band.disconnect();
        assertTrue(last(DfuConnectedEvent.class) != null);
        assertFalse(posted(1003));
        // updated, the band comes back in normal mode
        events.clear();
        // A new PlayedBand takes the link the service opened again, and its first frame posts 1004
        // into the cleared list.
        new PlayedBand(true).send(BleCmdPacker.getSecondVersionWriteData(36, new byte[]{0}));
        assertTrue(posted(1004));
    }

    @Test
    public void bandWithoutAirSyncRestartsTheLinkThroughKeepService() {
        // The band offers no AirSync service, and the latest broadcast must be BleKeepService's
        // reset action.
        new PlayedBand(false);
        List<Intent> broadcasts = shadowOf((Application) context).getBroadcastIntents();
        assertEquals(BleKeepService.BLE_SERVICE_RESET_BROADCAST, broadcasts.get(broadcasts.size() - 1).getAction());
    }

    @Test
    public void bandSearchingThePhoneVibratesIt() {
        PlayedBand band = new PlayedBand(true);
        // Command 98 from the band must set the phone's vibrator running.
        band.send(BleCmdPacker.getSecondVersionWriteData(98, null));
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void stepCountShowsInTheNotification() {
        // Called on the instance directly with no band involved; the count must appear in the
        // notification text.
        BluetoothConnectService.getInstance().updataNotifyStep(4321);
        Notification notification = NotificationHelper.getInstance().build();
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("4321"));
    }
}
