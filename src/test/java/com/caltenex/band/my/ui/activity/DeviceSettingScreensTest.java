/*
 * Robolectric tests of the device tab's setting screens against a PlayedBand linked through a
 * running BluetoothConnectService. setUp binds the band's address, starts the service, sends the
 * band's frame 36 so the link is connected, then drains what was written. Each test opens a screen
 * and drives it with clicks. It then compares band.takeWritten() with frames built by frame() and
 * answers with band.send(); most settings are stored only after that answer. One test instead
 * tears the service down and drives a TtBand through the SDK queue.
 */
package com.caltenex.band.my.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.caltenex.band.data.entity.AlarmRecord;
import com.caltenex.band.my.R;
import com.caltenex.band.my.ble.connect.BleScanner;
import com.caltenex.band.my.ble.service.BluetoothConnectService;
import com.caltenex.band.my.ble.service.PlayedBand;
import com.caltenex.band.my.ble.utils.BleCmdPacker;
import com.caltenex.band.my.ble.utils.BleServiceHelper;
import com.caltenex.band.my.ble.yc.TtBand;
import com.caltenex.band.my.db.DbManager;
import com.caltenex.band.my.db.dao.impl.AlarmRecordDaoImpl;
import com.caltenex.band.my.utils.AlarmFormatUtils;
import com.caltenex.band.my.utils.LanguageSettings;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.yc.peddemo.sdk.BandPlayer;

import org.junit.After;
import org.junit.Before;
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

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/**
 * The device tab's setting screens with an XY band (second protocol) linked and played.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingScreensTest {
    private ServiceController<BluetoothConnectService> service;
    private PlayedBand band;

    @Before
    public void setUp() {
        // The scanner, adapter and database singletons are reset so each test gets a fresh
        // database and a connection built on this test's shadow adapter.
        ReflectionHelpers.setStaticField(BleScanner.class, "instance", null);
        ReflectionHelpers.setStaticField(BleServiceHelper.class, "adapter", null);
        ReflectionHelpers.setStaticField(DbManager.class, "instance", null);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        UserInfoUtils.setBoundMacAddr(PlayedBand.MAC);
        UserInfoUtils.setBoundDeviceScanName(RuntimeEnvironment.getApplication().getString(R.string.xy_band_international));
        // model NE1 (XY plus) without a version number
        UserInfoUtils.setDeviceFirmwareVersion("MOY-NE1");
        // The service is kept in a field so tearDown can destroy it; it is started before the band
        // sends the frame that connects the link.
        service = Robolectric.buildService(BluetoothConnectService.class).create().startCommand(0, 1);
        band = new PlayedBand(true);
        band.send(BleCmdPacker.getSecondVersionWriteData(36, new byte[]{0}));
        // Drains everything written while connecting, so each test's first takeWritten sees only
        // what its own screen sends.
        band.takeWritten();
    }

    @After
    public void tearDown() {
        // ttAlarmGoesThroughTheSdkQueue destroys the service itself and nulls the field, hence the
        // null check.
        if (service != null) {
            service.destroy();
        }
    }

    /**
     * Builds a second-protocol frame as the band receives it. A command with no payload is packed
     * with null data rather than an empty array, and the assertions show this matches what the
     * screens write.
     */
    private static byte[] frame(int cmd, byte... data) {
        return BleCmdPacker.getSecondVersionWriteData(cmd, data.length == 0 ? null : data);
    }

    /**
     * Idling the main looper after the click lets handlers posted by the click run before the
     * caller asserts.
     */
    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void notificationSwitchesStickOnlyWhileLinkedAndAppsAskForListenerAccess() {
        MessageManageActivity activity = Robolectric.buildActivity(MessageManageActivity.class).setup().get();
        SwitchButton phone = activity.findViewById(R.id.sbtn_phone);
        // Inverts whatever the phone switch shows, so the test does not depend on the stored
        // default.
        boolean phoneOn = !phone.isChecked();
        phone.setChecked(phoneOn);
        assertEquals(phoneOn, UserInfoUtils.isPhoneNotification());

        SwitchButton skype = activity.findViewById(R.id.sbtn_skype);
        // Set off first so that setting it on is a real change. Turning an app switch on shows a
        // dialog asking for listener access, and confirming it stores the switch and opens the
        // listener settings.
        skype.setChecked(false);
        skype.setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.crp_dialog_confirm).performClick();
        assertTrue(UserInfoUtils.isSkypeNotification());
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());

        // Once the band disconnects, a cover is shown and the switch rejects changes: it stays at
        // phoneOn and the stored value is unchanged.
        band.disconnect();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cover).getVisibility());
        phone.setChecked(!phoneOn);
        assertEquals(phoneOn, phone.isChecked());
        assertEquals(phoneOn, UserInfoUtils.isPhoneNotification());
    }

    @Test
    public void appSwitchTurnedOffWithAccessGrantedStaysOffOnReturn() {
        // Listing this package's listener in the enabled listeners setting makes notification
        // access appear granted.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                "enabled_notification_listeners", RuntimeEnvironment.getApplication().getPackageName() + "/.Listener");
        ActivityController<MessageManageActivity> controller = Robolectric.buildActivity(MessageManageActivity.class).setup();
        SwitchButton skype = controller.get().findViewById(R.id.sbtn_skype);
        skype.setChecked(true);
        skype.setChecked(false);
        // Pause and resume mimic coming back to the screen; with access granted the switch and its
        // stored value stay off.
        controller.pause().resume();
        assertFalse(skype.isChecked());
        assertFalse(UserInfoUtils.isSkypeNotification());
    }

    @Test
    public void editedAlarmIsStoredAndSetOnTheBand() {
        SmartAlarmActivity list = Robolectric.buildActivity(SmartAlarmActivity.class).setup().get();
        ListView alarms = list.findViewById(R.id.lv_smart_alarm);
        // Before the band answers the list read, three rows are shown.
        assertEquals(3, alarms.getAdapter().getCount());
        // Drops the list read sent on open, so the next takeWritten holds only the alarm write.
        band.takeWritten();
        // Row 1 is alarm id 1; its repeat mode is read before editing so the expected week mask
        // can be derived.
        alarms.performItemClick(null, 1, 1);
        Intent intent = shadowOf(list).getNextStartedActivity();
        int repeat = AlarmFormatUtils.formatAlarmRepeatMode(new AlarmRecordDaoImpl().getAlarmRecordOfId(1).getRepeat());

        SmartAlarmEditActivity edit = Robolectric.buildActivity(SmartAlarmEditActivity.class, intent).setup().get();
        // Wheel items 7 and 30 give the 7:30 asserted below.
        edit.wvHour.setCurrentItem(7);
        edit.wvMinute.setCurrentItem(30);
        click(edit.findViewById(R.id.alarm_monday));
        click(edit.findViewById(R.id.tv_smart_alarm_edit_save));

        AlarmRecord alarm = new AlarmRecordDaoImpl().getAlarmRecordOfId(1);
        // Monday is bit 0 of the week mask, so the tap toggles it: a mask of 6 becomes 7, and 7
        // would become 6.
        repeat ^= 1;
        // Saving also switches the alarm on, shown by the stored true.
        assertEquals("7:30 true " + AlarmFormatUtils.int2String(repeat),
                alarm.getHour() + ":" + alarm.getMinute() + " " + alarm.getSwitchOn() + " " + alarm.getRepeat());
        // 0x2002 function 1 -> SET_ALARM 0x11: id, on, every day, hour, minute, 0, 0, week mask
        assertArrayEquals(frame(0x11, (byte) 1, (byte) 1, (byte) 0, (byte) 7, (byte) 30, (byte) 0, (byte) 0,
                (byte) repeat), band.takeWritten());
    }

    @Test
    public void openAlarmListReadsTheBandsAlarms() {
        SmartAlarmActivity list = Robolectric.buildActivity(SmartAlarmActivity.class).setup().get();
        // 0x2003 function 1 -> GET_ALARM_LIST 0x21
        assertArrayEquals(frame(0x21), band.takeWritten());
        // The reply packs two 8-byte alarms in the SET_ALARM layout: id 0 on at 7:05 with mask 0,
        // and id 1 off at 22:30 with mask 3. The list then shows just these two, and alarm 1 is
        // written back to the database.
        band.send(frame(0x21, (byte) 0, (byte) 1, (byte) 1, (byte) 7, (byte) 5, (byte) 0, (byte) 0, (byte) 0,
                (byte) 1, (byte) 0, (byte) 0, (byte) 22, (byte) 30, (byte) 0, (byte) 0, (byte) 3));
        ListView alarms = list.findViewById(R.id.lv_smart_alarm);
        assertEquals(2, alarms.getAdapter().getCount());
        AlarmRecord second = (AlarmRecord) alarms.getAdapter().getItem(1);
        AlarmRecord stored = new AlarmRecordDaoImpl().getAlarmRecordOfId(1);
        assertEquals("22:30 false 22:30 " + AlarmFormatUtils.int2String(3), second.getHour() + ":"
                + second.getMinute() + " " + stored.getSwitchOn() + " " + stored.getHour() + ":" + stored.getMinute()
                + " " + stored.getRepeat());
    }

    @Test
    public void ttAlarmGoesThroughTheSdkQueue() throws Exception {
        // The XY connection is torn down and the field nulled so tearDown skips it; this test
        // talks to a TtBand instead.
        service.destroy();
        service = null;
        // Closed in finally so a failed assertion does not leave the TtBand bound for later tests.
        TtBand tt = TtBand.bindFresh();
        try {
            // The click on position 2 opens alarm id 2, the record read back after saving.
            SmartAlarmActivity list = Robolectric.buildActivity(SmartAlarmActivity.class).setup().get();
            ((ListView) list.findViewById(R.id.lv_smart_alarm)).performItemClick(null, 2, 2);
            Intent intent = shadowOf(list).getNextStartedActivity();
            SmartAlarmEditActivity edit = Robolectric.buildActivity(SmartAlarmEditActivity.class, intent).setup().get();
            edit.wvHour.setCurrentItem(6);
            edit.wvMinute.setCurrentItem(5);
            click(edit.findViewById(R.id.tv_smart_alarm_edit_save));
            // Lets the SDK queue process the save. Exactly one write must reach BandPlayer,
            // carrying the converted repeat mode, 6:05 and the on flag.
            TtBand.run(200);
            String repeat = new AlarmRecordDaoImpl().getAlarmRecordOfId(2).getRepeat();
            assertEquals(Collections.singletonList("alarm 3 " + AlarmFormatUtils.formatAlarmRepeatMode(repeat)
                    + " 6 5 true"), BandPlayer.written());
        } finally {
            tt.close();
        }
    }

    @Test
    public void dialStyleIsReadHighlightedAndChanged() {
        DeviceScreenChooceAcivity activity = Robolectric.buildActivity(DeviceScreenChooceAcivity.class).setup().get();
        // Opening the screen reads the dial style with frame 41; the reply of style 2 highlights
        // the modern portrait dial and stores 2.
        assertArrayEquals(frame(41), band.takeWritten());
        band.send(frame(41, (byte) 2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_modern_portrait_shadow).getVisibility());
        assertEquals(2, UserInfoUtils.getBandUiStyle());

        click(activity.findViewById(R.id.classic_landscape_area));
        // Choosing classic landscape sends style 3 in frame 25, but the stored style stays 2 until
        // the band answers with frame 25.
        assertArrayEquals(frame(25, (byte) 3), band.takeWritten());
        assertEquals(2, UserInfoUtils.getBandUiStyle());
        band.send(frame(25));
        assertEquals(3, UserInfoUtils.getBandUiStyle());
    }

    @Test
    public void cityChosenFromTheLocationRowIsStoredAndPushed() {
        UserInfoUtils.setPushWeatherInfo(true);
        DeviceOtherSettingActivity activity = Robolectric.buildActivity(DeviceOtherSettingActivity.class).setup().get();
        // Drops what the screen sent on open.
        band.takeWritten();
        click(activity.findViewById(R.id.location));
        RecyclerView cities = activity.findViewById(R.id.recy);
        // The location row opens a list of five cities; tapping row 1 stores that city and pushes
        // it, UTF-8 encoded, in the weather frame.
        assertEquals(5, cities.getAdapter().getItemCount());
        click(cities.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("上海", UserInfoUtils.getWeatherLocationCity());
        // 0x2009 -> WEATHER_PUSH 0x42 with the city
        assertArrayEquals(frame(0x42, "上海".getBytes(StandardCharsets.UTF_8)), band.takeWritten());
    }

    @Test
    public void bandSettingsReachTheBandAndAreStoredOnItsAnswer() {
        UserInfoUtils.setDeviceQuickView(false);
        // Opening writes the data-less frames 36 and 43 back to back; the buffer comparison checks
        // their order too.
        DeviceOtherSettingActivity activity = Robolectric.buildActivity(DeviceOtherSettingActivity.class).setup().get();
        // on open: dominant hand and language are read; sedentary reminder needs version number >= 132
        assertArrayEquals(ByteBuffer.allocate(10).put(frame(36)).put(frame(43)).array(), band.takeWritten());
        assertEquals(View.GONE, activity.findViewById(R.id.sedentary_reminder).getVisibility());
        // The language answer of 3 is stored as soon as it arrives.
        band.send(frame(43, (byte) 3));
        assertEquals(3, LanguageSettings.getDeviceLanguageType());

        click(activity.findViewById(R.id.find_device));
        // Find device sends frame 0x61 with no payload.
        assertArrayEquals(frame(0x61), band.takeWritten());

        ((SwitchButton) activity.findViewById(R.id.sbtn_quick_view)).setChecked(true);
        // 0x18 is 24, so the empty frame(24) reply answers this write; the quick-view flag is
        // stored only then.
        assertArrayEquals(frame(0x18, (byte) 1), band.takeWritten());
        assertFalse(UserInfoUtils.isDeviceQuickView());
        band.send(frame(24));
        assertTrue(UserInfoUtils.isDeviceQuickView());

        // Picking item 1 in the hand dialog sends 1 in frame 20, stored when the band replies with
        // frame 20.
        click(activity.findViewById(R.id.dominant_hand));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertArrayEquals(frame(20, (byte) 1), band.takeWritten());
        band.send(frame(20));
        assertEquals(1, UserInfoUtils.getDominantHand());

        click(activity.findViewById(R.id.device_language));
        ShadowDialog.getLatestDialog().findViewById(R.id.language_dialog_confirm).performClick();
        assertArrayEquals(frame(27, (byte) 3), band.takeWritten());
        // The stored language is set to 0 before the reply, so the 3 seen afterwards must come
        // from the value sent in frame 27.
        LanguageSettings.saveDeviceLanguageType(0);
        band.send(frame(27));
        assertEquals(3, LanguageSettings.getDeviceLanguageType());
    }
}
