/*
 * Acts as the band on Robolectric's shadow GATT. The constructor takes the newest connection the
 * service opened to MAC, offers services, wraps the service's callback so writes are recorded, and
 * then reports the connection. send feeds frames in, and takeWritten drains what the service
 * wrote. Each step idles the main looper, so queued work runs before a test asserts.
 */
package com.caltenex.band.my.ble.service;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Plays the band for tests: the GATT peer that BluetoothConnectService opened to {@link #MAC},
 * offering the AirSync service, sending frames in 20-byte notifications and recording writes.
 */
public class PlayedBand {
    public static final String MAC = "C0:11:22:33:44:55";

    public final BluetoothGatt gatt;
    private final BluetoothGattCharacteristic indicate;
    /**
     * The service's own callback: the wrapper forwards to it, and send calls it directly.
     */
    private final BluetoothGattCallback app;
    /**
     * Collects written bytes until takeWritten resets it.
     */
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();

    /** Accepts the latest link the service asked for; AirSync is offered only when {@code airSync}. */
    public PlayedBand(boolean airSync) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        // The newest link is taken, so a PlayedBand created after a disconnect binds to the
        // connection the service reopened.
        gatt = gatts.get(gatts.size() - 1);
        BluetoothGattService service = new BluetoothGattService(uuid("fee7"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // Indicate property with a 2902 descriptor, the standard client configuration descriptor,
        // so the service can enable indications.
        indicate = new BluetoothGattCharacteristic(uuid("fec8"), BluetoothGattCharacteristic.PROPERTY_INDICATE, 0);
        indicate.addDescriptor(new BluetoothGattDescriptor(uuid("2902"), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(new BluetoothGattCharacteristic(uuid("fec7"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        service.addCharacteristic(indicate);
        if (airSync) {
            shadowOf(gatt).addDiscoverableService(service);
        } else {
            // Without AirSync only some other service is offered, and the service then broadcasts
            // a reset.
            shadowOf(gatt).addDiscoverableService(new BluetoothGattService(uuid("180f"), 0));
        }
        // Lets the shadow accept the service's request to enable notifications on the indicate
        // characteristic.
        shadowOf(gatt).allowCharacteristicNotification(indicate);
        app = shadowOf(gatt).getGattCallback();
        // The wrapper forwards connection and discovery events and copies each written value into
        // written before passing the completed write on. Notifications bypass it, because send
        // calls app directly.
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] value = c.getValue();
                written.write(value, 0, value.length);
                app.onCharacteristicWrite(g, c, status);
            }
        });
        // The connection is announced only after the services and the wrapper are in place, so
        // discovery finds them.
        shadowOf(gatt).notifyConnection(MAC);
        idle();
    }

    /** Sends one frame as the band does, in notifications of at most 20 bytes. */
    public void send(byte[] frame) {
        // A 45-byte frame goes out as chunks of 20, 20 and 5 bytes, each through the same
        // characteristic.
        for (int i = 0; i < frame.length; i += 20) {
            indicate.setValue(Arrays.copyOfRange(frame, i, Math.min(frame.length, i + 20)));
            app.onCharacteristicChanged(gatt, indicate);
        }
        idle();
    }

    /** Everything written to the band since the last call, chunks joined. */
    public byte[] takeWritten() {
        // Idles first, so writes still queued on the looper are included.
        idle();
        byte[] bytes = written.toByteArray();
        written.reset();
        return bytes;
    }

    public void disconnect() {
        shadowOf(gatt).notifyDisconnection(MAC);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static UUID uuid(String shortId) {
        // Expands a 16-bit id into the Bluetooth base UUID.
        return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805f9b34fb");
    }
}
