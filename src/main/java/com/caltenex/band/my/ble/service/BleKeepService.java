/*
 * Stays running as a sticky service that listens for a reset broadcast. On receipt it stops the
 * Bluetooth connection service, removes the bond, and starts the connection service again five
 * seconds later through a handler message.
 */
package com.caltenex.band.my.ble.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.caltenex.band.my.ble.connect.BleScanner;
import com.caltenex.band.my.ble.utils.BleServiceHelper;
import com.caltenex.band.my.utils.LogUtils;

/**
 * 收到重置广播后，延时重启蓝牙连接服务.
 */
public class BleKeepService extends Service {
    private static final int RESTART_PERIOD = 5 * 1000;
    private static final int RESTART_BLE_SERVICE = 1;
    public static final String BLE_SERVICE_RESET_BROADCAST = "com.crp.ble.service.restart.broadcast";
    private Context mContext;
    /**
     * Runs on each reset broadcast; a second broadcast within the delay queues another restart
     * message.
     */
    private BroadcastReceiver mBleServiceResetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d("restart ble service");
            BleServiceHelper.stopBluetoothConnectService(mContext);
            BleScanner.getInstance(mContext).removeBond();
            mHandler.sendEmptyMessageDelayed(RESTART_BLE_SERVICE, RESTART_PERIOD);
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before the receiver is registered, since the receiver and the handler both pass
        // mContext on.
        mContext = this;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BLE_SERVICE_RESET_BROADCAST);
        registerReceiver(mBleServiceResetReceiver, intentFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, so onCreate
        // registers the receiver again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(mBleServiceResetReceiver);
        // Drops a pending restart so the connection service is not started after this service is
        // gone.
        mHandler.removeMessages(RESTART_BLE_SERVICE);
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RESTART_BLE_SERVICE:
                    BleServiceHelper.startBluetoothConnectService(mContext);
                    break;
            }
        }
    };


}
