/*
 * Feeds phone-state and SMS broadcasts to the app and checks the commands BandPlayer records as
 * written. A ringing call must send the caller's number and going off-hook must send offHook.
 * After the band's status, the vibration must stop, and the checker created at the ring must see
 * the answer. An SMS must be written as its text and then an sms command, with its sender saved in
 * preferences.
 */
package com.caltenex.band.my.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.caltenex.band.my.ble.yc.TtBand;
import com.caltenex.band.my.presenter.impl.HarassPhoneChecker;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.yc.peddemo.a.c;
import com.yc.peddemo.sdk.BandPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {
    private TtBand band;
    private Application app;

    @Before
    public void setUp() throws Exception {
        band = TtBand.bindFresh();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.BROADCAST_SMS);
    }

    @After
    public void tearDown() throws Exception {
        band.close();
    }

    /**
     * The shadow TelephonyManager's state is set before the broadcast, so code reading the manager
     * during the broadcast sees the new state.
     */
    private void callState(int state) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5551234"));
    }

    @Test
    public void incomingCallRingsTheBandAndAnsweringStopsIt() throws Exception {
        UserInfoUtils.setPhoneNotification(true);
        callState(TelephonyManager.CALL_STATE_RINGING);
        // Waits in both real and looper time, up to 500 rounds with a 20 ms sleep each, and stops
        // as soon as the first command is written.
        for (int i = 0; i < 500 && BandPlayer.written().isEmpty(); i++) {
            Thread.sleep(20);
            TtBand.run(100);
        }
        // Extra looper time lets any delayed work from the ring finish before the call is
        // answered.
        TtBand.run(1200);

        callState(TelephonyManager.CALL_STATE_OFFHOOK);
        TtBand.run(200);
        // the band confirms the off-hook command
        BandPlayer.report(15);
        TtBand.run(200);

        // Exactly three writes, in order: the number from the ring, offHook, then stopVibration
        // after the confirming status.
        assertEquals(Arrays.asList("number 5551234 " + c.ah, "offHook", "stopVibration"), BandPlayer.written());
        // the answer reached the checker made when it rang, though another receiver got it
        Field checker = MessageReceiver.class.getDeclaredField("harassChecker");
        checker.setAccessible(true);
        assertTrue(((HarassPhoneChecker) checker.get(null)).callOffHook);
    }

    @Test
    public void smsBodyIsQueuedAsSmsTextAndItsSenderStoredForTheSdk() {
        UserInfoUtils.setSmsNotification(true);
        // SMS-DELIVER from 5551234, 7-bit "Hello"
        byte[] pdu = {0x00, 0x04, 0x07, (byte) 0x81, 0x55, 0x15, 0x32, (byte) 0xF4, 0x00, 0x00,
                0x62, 0x21, 0x71, 0x21, 0x00, 0x00, 0x00, 0x05, (byte) 0xC8, 0x32, (byte) 0x9B, (byte) 0xFD, 0x06};
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu}).putExtra("format", "3gpp"));
        // 3000 ms of looper time covers any delay before the text and sms commands are written.
        TtBand.run(3000);

        assertEquals(Arrays.asList("text 3 Hello", "sms 3"), BandPlayer.written());
        // The sender is read from the preferences file named by c.a under the key
        // sms_received_number.
        assertEquals("5551234", app.getSharedPreferences(c.a, Context.MODE_PRIVATE)
                .getString("sms_received_number", null));
    }
}
