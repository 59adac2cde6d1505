// Stand-in for the TT band maker's SDK (not served by any registry): the SDK's bound Bluetooth
// service, reduced to the members the app calls. No radio: band reports come from BandPlayer.
package com.yc.peddemo.sdk;

import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.List;

public class BluetoothLeService {
    ICallback callback;

    public void setICallback(ICallback callback) {
        this.callback = callback;
    }

    /**
     * GATT services found on the connected band: none without a radio.
     */
    public List<BluetoothGattService> getSupportedGattServices() {
        return new ArrayList<>();
    }
}
