// Stand-in for the TT band maker's SDK (not served by any registry): binds its service (status 39,
// posted, never inside setServiceStatusCallback), accepts connect. Link statuses come from BandPlayer.
package com.yc.peddemo.sdk;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class a_2 {
    private static a_2 instance;

    BluetoothLeService bleService;
    String connectedMac;

    private a_2() {
    }

    public static a_2 getInstance(Context context) {
        if (null == instance) {
            instance = new a_2();
        }
        return instance;
    }

    public void setServiceStatusCallback(final ServiceStatusCallback callback) {
        if (null == bleService) {
            bleService = new BluetoothLeService();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (null != bleService) {
                    callback.OnServiceStatuslt(39);
                }
            }
        });
    }

    public BluetoothLeService getBleService() {
        return bleService;
    }

    public boolean connect(String mac) {
        if (null == bleService || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            return false;
        }
        connectedMac = mac;
        return true;
    }

    public void disConnect() {
        connectedMac = null;
    }

    public void unBindService() {
        bleService = null;
        connectedMac = null;
        instance = null;
    }

    static a_2 current() {
        return instance;
    }
}
