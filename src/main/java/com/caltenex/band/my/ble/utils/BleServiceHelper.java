/*
 * Reports and drives the Bluetooth link through one of two backends chosen by
 * DeviceModelUtils.isTTBand: the BleServiceManager and BleStatus pair, or BluetoothConnectService.
 * getBleConnectionStatus folds binding, adapter state and backend flags into one STATUS code. The
 * start and stop methods launch or tear down whichever backend applies, and BleKeepService calls
 * both on its reset broadcast.
 */
package com.caltenex.band.my.ble.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.caltenex.band.my.app.CrpApplication;
import com.caltenex.band.my.ble.service.BleKeepService;
import com.caltenex.band.my.ble.service.BluetoothConnectService;
import com.caltenex.band.my.ble.yc.manager.BleServiceManager;
import com.caltenex.band.my.ble.yc.manager.BleStatus;
import com.caltenex.band.my.notification.NotificationHelper;
import com.caltenex.band.my.service.NotificationKeepService;
import com.caltenex.band.my.ui.activity.HomeActivity;
import com.caltenex.band.my.utils.DeviceModelUtils;
import com.caltenex.band.my.utils.UserInfoUtils;

public class BleServiceHelper {

    public static final int STATUS_INIT = 1000;
    public static final int STATUS_UNBOUND = 1001;
    public static final int STATUS_UNAVAILABLE = 1005;
    public static final int STATUS_CONNECTED = 1002;
    public static final int STATUS_DISCONNECTED = 1003;
    public static final int STATUS_CONNECTING = 1004;
    public static final int STATUS_STOPPED = 1005;

    /**
     * 检测蓝牙是否已连接
     *
     * @return 是否连接正常
     */
    public static boolean isConnected() {
        // True when either backend reports a link, whatever the device model.
        return BluetoothConnectService.isBluetoothConnected()
                || BleStatus.isBleConnected();
    }

    /**
     * 判断蓝牙是否处于已连接状态
     *
     * @return 连接状态是否为已连接
     */
    public static boolean isLeisure() {
        // True only for STATUS_CONNECTED, which for a TT band also needs the sleep and step syncs
        // to have finished.
        return getBleConnectionStatus() == STATUS_CONNECTED;
    }

    /**
     * 检测蓝牙连接状态
     *
     * @return 蓝牙连接状态
     */
    public static int getBleConnectionStatus() {
        int status;
        // Checks run in order: no bound address gives STATUS_UNBOUND before Bluetooth is even
        // looked at, and a missing or disabled adapter gives STATUS_INIT.
        if (TextUtils.isEmpty(UserInfoUtils.getBoundMacAddr())) {
            status = STATUS_UNBOUND;
        } else {
            // The adapter is fetched once and cached in a static field; a null result is fetched
            // again on the next call.
            if (adapter == null) {
                BluetoothManager bluetoothManager = (BluetoothManager)
                        CrpApplication.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
                adapter = bluetoothManager.getAdapter();
            }
            if (adapter != null && adapter.isEnabled()) {
                if (DeviceModelUtils.isTTBand()) {
                    // Connecting is tested before disconnected, and a link that is neither but has
                    // not finished both syncs counts as STATUS_STOPPED.
                    if (!BleStatus.isBleServiceInstance()) {
                        status = STATUS_STOPPED;
                    } else if (BleStatus.isBleConnecting()) {
                        status = STATUS_CONNECTING;
                    } else if (BleStatus.isBleDisconnected()) {
                        status = STATUS_DISCONNECTED;
                    } else if (BleStatus.isSleepSyncOk() && BleStatus.isStepSyncOk()) {
                        status = STATUS_CONNECTED;
                    } else {
                        status = STATUS_STOPPED;
                    }
                } else {
                    // Here a running service that is not connecting still needs isConnected, which
                    // also consults BleStatus.
                    if (!BluetoothConnectService.isRunning()) {
                        status = STATUS_STOPPED;
                    } else if (BluetoothConnectService.isBluetoothConnecting()) {
                        status = STATUS_CONNECTING;
                    } else if (!isConnected()) {
                        status = STATUS_DISCONNECTED;
                    } else {
                        status = STATUS_CONNECTED;
                    }
                }
            } else {
                status = STATUS_INIT;
            }
        }

        return status;
    }

    /**
     * 启动蓝牙服务.
     */
    public static void startBluetoothConnectService(Context context) {
        if (DeviceModelUtils.isTTBand()) {
            // With a live BleServiceManager it reconnects the bound device; otherwise it only
            // calls getInstance. In both cases the notification is shown with an intent for
            // HomeActivity.
            if (BleStatus.isBleServiceInstance()) {
                BleServiceManager.getInstance().startConnectBoundDevice();
            } else {
                BleServiceManager.getInstance();
            }
            NotificationHelper.getInstance()
                    .setContentIntent(new Intent(context, HomeActivity.class))
                    .setContentText(-1, true)
                    .show();
        } else {
            String boundMacAddr = UserInfoUtils.getBoundMacAddr();
            boolean bluetoothConnected = BluetoothConnectService.isBluetoothConnected();
            // The service is started only when a device is bound and not already connected, so
            // repeat calls while connected do nothing.
            if (!TextUtils.isEmpty(boundMacAddr) && !bluetoothConnected) {
                Intent intent = new Intent(context, BluetoothConnectService.class);
                context.startService(intent);
            }
        }
    }

    /**
     * 停止蓝牙服务.
     */
    public static void stopBluetoothConnectService(Context context) {
        if (DeviceModelUtils.isTTBand()) {
            BleServiceManager.getInstance().release();
        } else {
            // getInstance can return null; then only the stopService request is sent.
            BluetoothConnectService bluetoothConnectService = BluetoothConnectService.getInstance();
            if (bluetoothConnectService != null) {
                bluetoothConnectService.disConnect();
            }

            Intent intent = new Intent(context, BluetoothConnectService.class);
            context.stopService(intent);
        }
    }

    /**
     * Cache for the system adapter, shared by every call to getBleConnectionStatus.
     */
    private static BluetoothAdapter adapter;

    /**
     * Starts BleKeepService, which restarts the connection service when it receives its reset
     * broadcast.
     */
    public static void startBleKeepService(Context context) {
        Intent intent = new Intent(context, BleKeepService.class);
        context.startService(intent);
    }

    public static void startNotificationKeepService(Context context) {
        Intent intent = new Intent(context, NotificationKeepService.class);
        context.startService(intent);
    }
}
