/*
 * Sends the system Bluetooth-off broadcast and checks its effects. A BluetoothStateEvent with
 * STATE_OFF must be the first event, connection code 1008 must be the only state posted, and an
 * ongoing notification under NotificationHelper.NOTIFICATION_ID must show the bluetooth-off text.
 */
package com.caltenex.band.my.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ble.yc.TtBand;
import com.caltenex.band.my.event.BluetoothStateEvent;
import com.caltenex.band.my.notification.NotificationHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BluetoothStateReceiverTest {
    private TtBand band;

    @Before
    public void setUp() throws Exception {
        // Registers the event recorder and clears singletons left by earlier tests,
        // NotificationHelper's among them.
        band = TtBand.bindFresh();
    }

    @After
    public void tearDown() throws Exception {
        band.close();
    }

    @Test
    public void bluetoothOffIsPostedAndTheNotificationSaysSo() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        // The broadcast is delivered through the main looper, so the looper must run before the
        // events and the notification exist.
        TtBand.run(10);

        assertEquals(BluetoothAdapter.STATE_OFF, ((BluetoothStateEvent) band.events.get(0)).state);
        assertEquals(Arrays.asList(1008), band.states());
        Notification notification = shadowOf((NotificationManager) app.getSystemService(
                Context.NOTIFICATION_SERVICE)).getNotification(NotificationHelper.NOTIFICATION_ID);
        assertEquals(app.getString(R.string.notification_bluetooth_state_off),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tested as one bit because the notification may carry other flags as well.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    }
}
