/*
 * Wraps the system Bluetooth adapter for BLE scanning and unpairing. A single instance, built from
 * the application context, keeps the adapter and a scanning flag. scanDevice serves API 21 and
 * above and scanLeDevice older devices; both set or clear the same flag. removeBond walks the
 * bonded devices and unpairs those whose names DeviceModelUtils.checkScanDevice accepts.
 */
package com.caltenex.band.my.ble.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.caltenex.band.my.utils.DeviceModelUtils;
import com.caltenex.band.my.utils.LogUtils;

/**
 * 蓝牙扫描.
 */
public class BleScanner {

    private static BleScanner instance;

    private Context mContext;
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * 是否正在扫描
     */
    private boolean mScanning = false;

    private BleScanner(Context context) {
        // Keeps the application context, so the singleton does not hold an activity alive.
        mContext = context.getApplicationContext();
        BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        // Without the service, mBluetoothAdapter stays null, and the methods below treat that as
        // having no Bluetooth.
        if (bluetoothManager != null) {
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }
    }

    /**
     * Only the first call's context is used; later calls return the same object.
     */
    public static synchronized BleScanner getInstance(Context context) {
        if (instance == null) {
            instance = new BleScanner(context);
        }
        return instance;
    }

    /**
     * 无蓝牙的设备返回null
     */
    public BluetoothAdapter getBluetoothAdapter() {
        return mBluetoothAdapter;
    }

    public boolean getScanStatus() {
        return mScanning;
    }

    /**
     * 是否支持BLE
     */
    public boolean isSupportBLE() {
        return mBluetoothAdapter != null
                && mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * 扫描设备(API 21及以上)
     *
     * @param start    开始或停止
     * @param callback 扫描回调, 未扫描过时停止可为null
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void scanDevice(boolean start, ScanCallback callback) {
        // A missing or disabled adapter yields no scanner, so a start request then does nothing
        // and leaves mScanning unchanged.
        BluetoothLeScanner scanner = mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()
                ? mBluetoothAdapter.getBluetoothLeScanner() : null;
        if (start) {
            if (scanner != null) {
                mScanning = true;
                scanner.startScan(callback);
            }
        } else {
            // The flag is cleared even when no scanner or callback is available, so getScanStatus
            // reports false after any stop request.
            mScanning = false;
            if (scanner != null && callback != null) {
                scanner.stopScan(callback);
            }
        }
    }

    /**
     * 扫描设备(API 21以下)
     */
    @SuppressWarnings("deprecation")
    public void scanLeDevice(boolean start, BluetoothAdapter.LeScanCallback callback) {
        if (mBluetoothAdapter == null) {
            return;
        }
        if (start) {
            // The flag takes the result of startLeScan, so a failed start leaves it false.
            mScanning = mBluetoothAdapter.startLeScan(callback);
        } else {
            mScanning = false;
            if (callback != null) {
                mBluetoothAdapter.stopLeScan(callback);
            }
        }
    }

    /**
     * 解除与已绑定手环的系统配对
     */
    public void removeBond() {
        // Called after the stored address is cleared: every paired band of this app is unpaired.
        if (mBluetoothAdapter == null) {
            return;
        }
        for (BluetoothDevice device : mBluetoothAdapter.getBondedDevices()) {
            // Devices are matched by name, not by the stored address, so more than one bonded
            // device may be unpaired.
            if (DeviceModelUtils.checkScanDevice(device.getName())) {
                try {
                    // removeBond 为隐藏接口
                    device.getClass().getMethod("removeBond").invoke(device);
                } catch (Exception e) {
                    LogUtils.e("removeBond: " + e.toString());
                }
            }
        }
    }
}
