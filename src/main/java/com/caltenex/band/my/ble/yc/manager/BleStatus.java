/*
 * Static read-only view of connection and sync state. The four connection checks read
 * BleServiceManager's static flags, and the two sync checks read YcCallbackDispatcher's flags.
 */
package com.caltenex.band.my.ble.yc.manager;

import com.caltenex.band.my.ble.yc.callback.YcCallbackDispatcher;

public class BleStatus {
    public static boolean isBleServiceInstance() {
        return BleServiceManager.isBleServiceInstance();
    }

    public static boolean isBleConnected() {
        return BleServiceManager.isBleServiceConnected();
    }

    public static boolean isBleDisconnected() {
        return BleServiceManager.isBleServiceDisconnected();
    }

    public static boolean isBleConnecting() {
        return BleServiceManager.isBleServiceConnecting();
    }

    /**
     * This creates the dispatcher singleton if it does not exist yet.
     */
    public static boolean isStepSyncOk() {
        return YcCallbackDispatcher.getInstance().isStepSyncOk();
    }

    public static boolean isSleepSyncOk() {
        return YcCallbackDispatcher.getInstance().isSleepSyncOk();
    }
}
