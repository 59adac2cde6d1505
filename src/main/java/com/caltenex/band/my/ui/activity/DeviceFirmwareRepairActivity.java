/*
 * Recovers a band left in firmware-update mode. The repair button makes sure a firmware download
 * URL and MD5 are known, asking the presenter when they are not, then stops the Bluetooth connect
 * service and starts a BLE scan. The scan uses ScanCallback on Lollipop and later and
 * LeScanCallback before that, and asks the user to turn Bluetooth on first when it is off. The
 * first scanned device named exactly "DfuTarg" stops the scan and has its address and name stored
 * through UserInfoUtils. DeviceUpgradeActivity opens only once both isCheckFirmware and isDfuMatch
 * are true, and these flags can be set in either order.
 */
package com.caltenex.band.my.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ble.connect.BleScanner;
import com.caltenex.band.my.ble.utils.BleServiceHelper;
import com.caltenex.band.my.model.bean.FirmwareVersionInfo;
import com.caltenex.band.my.presenter.CheckFirmwareVersionPresenter;
import com.caltenex.band.my.presenter.impl.CheckFirmwareVersionPresenterImpl;
import com.caltenex.band.my.ui.base.CrpBaseActivity;
import com.caltenex.band.my.ui.view.FirmwareUpgradeView;
import com.caltenex.band.my.utils.LogUtils;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.caltenex.band.my.utils.ToastUtils;
import com.caltenex.band.my.utils.DialogUtils;

import java.util.List;

public class DeviceFirmwareRepairActivity extends CrpBaseActivity implements FirmwareUpgradeView {

    /**
     * Passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    @BindView(R.id.tv_firmware_version)
    TextView tvFirmwareVersion;
    private Context context;
    private BluetoothAdapter mBluetoothAdapter;
    private BleScanner mBluetoothManager;
    /**
     * Set by the first DfuTarg result, so later scan results for the same device no longer trigger
     * storing or launching.
     */
    private boolean isDfuMatch = false;
    /**
     * The scan callbacks are kept in fields because stopScanBluetooth must hand the scanner the
     * same instance that started the scan.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback;
    private CheckFirmwareVersionPresenter firmwareVersionPresenter;
    private ScanCallback mScanCallback;
    /**
     * True once a download URL and MD5 are available, either already stored when the button is
     * pressed or delivered later by newFirmwareVersionInfo.
     */
    private boolean isCheckFirmware = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmware_repair);
        ButterKnife.bind(this);

        context = this;
        mBluetoothManager = BleScanner.getInstance(context);
        mBluetoothAdapter = mBluetoothManager.getBluetoothAdapter();
        firmwareVersionPresenter = new CheckFirmwareVersionPresenterImpl(this, this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the scan when the screen goes away so results no longer reach this activity.
        stopScanBluetooth();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the enable-Bluetooth request is handled, and the scan starts only when the user
        // accepted; any other result leaves the screen idle.
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                if (resultCode == Activity.RESULT_OK) {
                    startScanBluetooth();
                }
                break;
        }
    }

    private void initView() {
        String deviceFirmwareVersion = UserInfoUtils.getDeviceFirmwareVersion();
        // With no stored version the text view keeps its layout text.
        if (!TextUtils.isEmpty(deviceFirmwareVersion)) {
            tvFirmwareVersion.setText(deviceFirmwareVersion);
        }
    }

    @OnClick(R.id.btn_firmware_repair)
    public void onDeviceDfuRepair() {
        // Order matters: first secure the firmware info, then free the radio from the connect
        // service, then scan.
        if (checkSupportBLE()) {
            if (!checkFirmwareInfo()) {
                String deviceFirmwareVersion = UserInfoUtils.getDeviceFirmwareVersion();
                // Without a stored version no check can be requested, so the method returns before
                // stopping the service or scanning.
                if(TextUtils.isEmpty(deviceFirmwareVersion)){
                    return;
                }
                String token = UserInfoUtils.getToken();
                firmwareVersionPresenter.checkFirmwareVersion(token, deviceFirmwareVersion);
            } else {
                // The URL and MD5 are already stored, so no server check is needed and the launch
                // condition only waits for the scan.
                isCheckFirmware = true;
            }
            BleServiceHelper.stopBluetoothConnectService(context);
            // Skips starting a second scan while getScanStatus reports one in progress.
            if (!mBluetoothManager.getScanStatus()) {
                initScanBluetooth();
            }
        } else {
            ToastUtils.showShort(context, getString(R.string.not_support_ble));
        }

    }

    private void initScanBluetooth() {
        // A missing adapter or a disabled adapter both lead to the system enable prompt, whose
        // answer comes back through onActivityResult.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        } else {
            startScanBluetooth();
        }
    }


    private void startScanBluetooth() {
        // On Lollipop and later the newer ScanCallback API is used; older versions fall back to
        // LeScanCallback, and both routes end in matchDevice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mScanCallback = new ScanCallback() {
                @Override
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                public void onScanResult(int callbackType, ScanResult result) {
                    super.onScanResult(callbackType, result);
                    matchDevice(result.getDevice());
                }

                @Override
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                public void onBatchScanResults(List<ScanResult> results) {
                    // Batched results are checked one by one, so a DfuTarg device inside a batch
                    // is found the same way as a single result.
                    for (ScanResult sr : results) {
                        matchDevice(sr.getDevice());
                    }
                }

                @Override
                public void onScanFailed(int errorCode) {
                    LogUtils.e("onScanFailed errorCode : " + errorCode);
                }
            };
            mBluetoothManager.scanDevice(true, mScanCallback);

        } else {
            mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    matchDevice(device);
                }
            };
            mBluetoothManager.scanLeDevice(true, mLeScanCallback);
        }
        // The search dialog stays up until matchDevice hides it on a match.
        showSearchDialog();
    }

    private void stopScanBluetooth() {
        LogUtils.e("停止扫描");
        // Branches on the same SDK check as startScanBluetooth, so the callback passed is the one
        // that was registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBluetoothManager.scanDevice(false, mScanCallback);
        } else {
            mBluetoothManager.scanLeDevice(false, mLeScanCallback);
        }
    }

    private void matchDevice(BluetoothDevice device) {
        LogUtils.d("addr: " + device.getAddress());
        // TextUtils.equals returns false for a device with a null name, so unnamed devices are
        // skipped.
        if (!isDfuMatch && TextUtils.equals(device.getName(), "DfuTarg")) {
            isDfuMatch = true;
            hideSearchDialog();
            stopScanBluetooth();
            // Address and name are saved before the upgrade screen is opened.
            UserInfoUtils.setDfuMacAddr(device.getAddress());
            UserInfoUtils.setConnectDeviceName(device.getName());
            startUpgradeActivity();
        }
    }

    private void startUpgradeActivity() {
        // Both conditions are needed. For example, if the scan finds DfuTarg before the presenter
        // answers, isDfuMatch is true and isCheckFirmware is false, so nothing opens. When
        // newFirmwareVersionInfo later sets isCheckFirmware and calls this method again, the
        // upgrade screen starts and this screen finishes.
        if (isCheckFirmware && isDfuMatch) {
            Intent intent = new Intent(context, DeviceUpgradeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void showSearchDialog() {
        DialogUtils.showCrpAlertDialog(context, 3, getString(R.string.scaning_device));
    }

    private void hideSearchDialog() {
        DialogUtils.dismissCrpDialog();
    }

    private boolean checkSupportBLE() {
        // Also shows the not-supported toast, so the caller's else branch shows it a second time.
        if (!mBluetoothManager.isSupportBLE()) {
            ToastUtils.showShort(context, getString(R.string.not_support_ble));
            return false;
        }
        return true;
    }

    private boolean checkFirmwareInfo() {
        String url = UserInfoUtils.getFirmwareDownloadUrl();
        String md5 = UserInfoUtils.getFirmwareFileMd5();
        // Both the URL and the MD5 must be non-empty; if either is missing, the presenter is asked
        // instead.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(md5)) {
            return true;
        }
        return false;
    }

    @Override
    public void newFirmwareVersionInfo(FirmwareVersionInfo info) {
        // Storing the MD5 and URL also makes checkFirmwareInfo return true on a later button
        // press.
        isCheckFirmware = true;
        UserInfoUtils.setFirmwareFileMd5(info.getMd5());
        UserInfoUtils.setFirmwareDownloadUrl(info.getUrl());
        startUpgradeActivity();
    }

    @Override
    public void currentLatestVersion() {

    }

    @Override
    public void onDownloadSuccess(String zipFilePath) {

    }

    @Override
    public void onDownloadFailure() {

    }
}
