/*
 * Reacts to Bluetooth adapter state broadcasts. On power-on it starts the connect service and
 * posts a BluetoothStateEvent; on power-off it posts that event plus a BleConnectStateEvent with
 * code 1008, and for TT bands refreshes the ongoing notification. Intermediate states such as
 * turning on or off only reach the log line.
 */
package com.caltenex.band.my.broadcast;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.caltenex.band.my.ble.utils.BleServiceHelper;
import com.caltenex.band.my.event.BluetoothStateEvent;
import com.caltenex.band.my.event.BleConnectStateEvent;
import com.caltenex.band.my.event.poster.EventPoster;
import com.caltenex.band.my.notification.NotificationHelper;
import com.caltenex.band.my.ui.activity.HomeActivity;
import com.caltenex.band.my.utils.DeviceModelUtils;
import com.caltenex.band.my.utils.LogUtils;

/**
 * 蓝牙状态接收，比如蓝牙关闭、打开。
 */
public class BluetoothStateReceiver extends BroadcastReceiver {

    public BluetoothStateReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Defaults to -1 when the extra is missing, which matches no case below.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
        LogUtils.e("bluetooth state changed:" + state);
        switch (state) {
            case BluetoothAdapter.STATE_ON:
                BleServiceHelper.startBluetoothConnectService(context);
                EventPoster.postEvent(new BluetoothStateEvent(state));
                break;
            case BluetoothAdapter.STATE_OFF:
                EventPoster.postEvent(new BluetoothStateEvent(state));
                EventPoster.postEvent(new BleConnectStateEvent(1008));
                if (DeviceModelUtils.isTTBand()){
                    // Step -1 with Bluetooth false makes setContentText choose the Bluetooth-off
                    // text, and tapping the notification opens HomeActivity.
                    NotificationHelper.getInstance().setContentIntent(new Intent(context,HomeActivity.class))
                            .setContentText(-1,false).show();
                }
                break;
        }
    }
}
