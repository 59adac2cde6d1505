/*
 * Runs a firmware update on the bound band through the Nordic DFU library. Start-up verifies the
 * stored firmware file against its stored MD5 and downloads it through the presenter if that check
 * fails. It then either starts the transfer at once (no new-version extra) or posts BLE command
 * 8199 and waits for EventBus events. DfuCommandSentEvent stores a formatted DFU address,
 * DfuConnectedEvent starts the transfer, and a normal-mode reconnect (state 1004) ends in success
 * or failure. The progress listener moves the bar, retries errors and posts CompletedRunnable,
 * which shows the finished state and clears the upgrade data kept in UserInfoUtils.
 */
package com.caltenex.band.my.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltenex.band.my.R;
import com.caltenex.band.my.dfu.DfuService;
import com.caltenex.band.my.event.BleCmdEvent;
import com.caltenex.band.my.event.BleConnectStateEvent;
import com.caltenex.band.my.event.DfuConnectedEvent;
import com.caltenex.band.my.event.DfuCommandSentEvent;
import com.caltenex.band.my.event.UpgradeCompletedEvent;
import com.caltenex.band.my.event.poster.EventPoster;
import com.caltenex.band.my.model.bean.FirmwareVersionInfo;
import com.caltenex.band.my.presenter.CheckFirmwareVersionPresenter;
import com.caltenex.band.my.presenter.impl.CheckFirmwareVersionPresenterImpl;
import com.caltenex.band.my.ui.base.CrpBaseActivity;
import com.caltenex.band.my.ui.view.FirmwareUpgradeView;
import com.caltenex.band.my.ui.widgets.CrpAlertDialog;
import com.caltenex.band.my.utils.LogUtils;
import com.caltenex.band.my.utils.MacAddressUtils;
import com.caltenex.band.my.utils.Md5Utils;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.caltenex.band.my.utils.ToastUtils;
import com.caltenex.band.my.utils.DialogUtils;

import java.io.File;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceUpgradeActivity extends CrpBaseActivity implements FirmwareUpgradeView {

    /**
     * Intent extra key; sendBleDfuCmd reads its value to choose between posting the DFU-mode
     * command first and starting the transfer directly.
     */
    public static final String NEW_FRIMWARE_VERSION = "new_frimware_version";

    @BindView(R.id.iv_activity_device_update)
    ImageView mIvUpdateImage;
    @BindView(R.id.iv_activity_device_update_finish)
    ImageView mIvUpdateFinishImage;
    @BindView(R.id.btn_activity_device_update_finish)
    Button mBtnUpdateFinish;
    @BindView(R.id.sb_activity_device_update)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_firmware_upgrade_state)
    TextView tvFirmwareUpgradeState;
    /**
     * Built in initAnimation. It is posted both from onDfuCompleted and from a normal-mode
     * reconnect, so it can run twice; its visibility check makes the second run do nothing.
     */
    private CompletedRunnable mCompletedRunnable;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted from DFU
     * listener callbacks run on the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Set only when progress reaches 100. It decides whether a normal-mode reconnect means success
     * or failure, and whether onDestroy deletes the firmware file.
     */
    private boolean isDfuSuccess = false;
    /**
     * Transfers started again after an error; after the third the failure dialog is shown.
     */
    private int mDfuRetryCount = 0;
    /**
     * The firmware file of a finished upgrade, deleted in onDestroy after the stored path is cleared.
     */
    private String mFirmwareUpgradePath;
    private CheckFirmwareVersionPresenter firmwareVersionPresenter;
    /**
     * Read from the intent in sendBleDfuCmd; CompletedRunnable stores it as the device firmware
     * version only if it is non-empty.
     */
    private String newFirmwareVersion;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on so the transfer is not interrupted by the device sleeping.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_device_update);
        ButterKnife.bind(this);
        // Registered before sendBleDfuCmd so that events set off by the DFU command reach this
        // activity.
        EventBus.getDefault().register(this);
        mContext = this;
        firmwareVersionPresenter = new CheckFirmwareVersionPresenterImpl(this, this);
        // Must run before any completion path, because it creates mCompletedRunnable, which the
        // listener and the reconnect handler post.
        initAnimation();
        sendBleDfuCmd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The progress listener is attached only while the activity is in the foreground, so
        // callbacks sent while it is paused never reach it.
        DfuServiceListenerHelper.registerProgressListener(this, mDfuProgressListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // mFirmwareUpgradePath is filled only by CompletedRunnable. After a failure the file and
        // its stored path stay in place, so a later attempt can reuse the file if its MD5 still
        // matches.
        if (isDfuSuccess && mFirmwareUpgradePath != null) {
            File firmwareFile = new File(mFirmwareUpgradePath);
            firmwareFile.delete();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the screen closes only through its own dialogs or the download
        // error paths.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void onBleDeviceDfuSendEvent(DfuCommandSentEvent event) {
        LogUtils.e("dfu 命令推送成功");
        // The DFU target address is derived from the bound MAC address; firmwareUpdate reads it
        // back as the DfuServiceInitiator target.
        String formatDfuMacAddr = MacAddressUtils.formatDfuMacAddr(UserInfoUtils.getBoundMacAddr());
        UserInfoUtils.setDfuMacAddr(formatDfuMacAddr);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleDeviceDfuConnectedEvent(DfuConnectedEvent event) {
        firmwareUpdate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleDeviceConnectedEvent(BleConnectStateEvent connectState) {
        // Only state 1004 is handled here. If the band is back in normal mode before progress
        // reached 100, the upgrade is reported as failed.
        if (connectState.state == 1004) {
            LogUtils.d("普通模式连接成功");
            if (!isDfuSuccess) {
                onUpgradeFailure();
            } else {
                mHandler.post(mCompletedRunnable);
            }
        }
    }

    /**
     * Extends the adapter, so only the overridden callbacks do anything.
     */
    private final DfuProgressListener mDfuProgressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onDeviceConnecting(String deviceAddress) {
            LogUtils.i("dfu 正在连接" + deviceAddress);
        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {
            LogUtils.i("dfu 开始升级" + deviceAddress);
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            super.onDfuCompleted(deviceAddress);
            LogUtils.i(" dfu 升级成功");
            mHandler.post(mCompletedRunnable);
        }

        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed,
                                      float avgSpeed, int currentPart,
                                      int partsTotal) {
            super.onProgressChanged(deviceAddress, percent, speed, avgSpeed, currentPart, partsTotal);
            LogUtils.i(deviceAddress + "--->" + percent);
            // The library reports percent from 0 to 100, which maps straight onto the bar.
            mProgressBar.setProgress(percent);
            if (percent >= 100) {
                isDfuSuccess = true;
            }
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            super.onError(deviceAddress, error, errorType, message);
            LogUtils.e(error + "--->" + message);

            // Error 4102 ends with the failure dialog. Every other error starts the whole transfer
            // again through firmwareUpdate(), at most three times, then ends the same way.
            if (error == 4102 || mDfuRetryCount >= 3) {
                onUpgradeFailure();
            } else {
                // The counter is never reset. Errors one to three restart the transfer with the
                // count at 1, 2 and 3, and the fourth error sees 3 and shows the failure dialog.
                mDfuRetryCount++;
                firmwareUpdate();
            }
        }
    };

    private void onUpgradeFailure() {
        // Confirming the failure dialog dismisses it and closes this screen.
        DialogUtils.showCrpAlertDialog(mContext, 2,
                getString(R.string.firmware_dfu_fail))
                .setConfirmClickListener(new CrpAlertDialog.OnCrpClickListener() {
                    @Override
                    public void onClick(CrpAlertDialog dialog) {
                        DialogUtils.dismissCrpDialog();
                        finish();
                    }
                });
    }

    private void initAnimation() {
        // The image background must be an AnimationDrawable or this cast throws; it loops until
        // CompletedRunnable stops it.
        AnimationDrawable drawable = (AnimationDrawable) mIvUpdateImage.getBackground();
        drawable.setOneShot(false);
        drawable.start();
        mCompletedRunnable = new CompletedRunnable(drawable);
    }

    /**
     * Non-static inner class so it can reach the activity's views and fields.
     */
    class CompletedRunnable implements Runnable {

        private AnimationDrawable animationDrawable;

        public CompletedRunnable(AnimationDrawable animationDrawable) {
            this.animationDrawable = animationDrawable;
        }

        @Override
        public void run() {
            if (mIvUpdateFinishImage.getVisibility() != View.VISIBLE) {
                animationDrawable.stop();
                mIvUpdateImage.setVisibility(View.GONE);
                mIvUpdateFinishImage.setVisibility(View.VISIBLE);
                mBtnUpdateFinish.setVisibility(View.VISIBLE);
                tvFirmwareUpgradeState.setText(getString(R.string.firmware_dfu_success));
                LogUtils.d("upgradeStatus----- " + tvFirmwareUpgradeState.getText().toString());
                AnimationDrawable finishDrawable = (AnimationDrawable) mIvUpdateFinishImage.getBackground();
                // The finish animation plays once and stops on its last frame.
                finishDrawable.setOneShot(true);
                finishDrawable.start();

                if (!TextUtils.isEmpty(newFirmwareVersion)) {
                    UserInfoUtils.setDeviceFirmwareVersion(newFirmwareVersion);
                }
                // The path is captured before the stored value is cleared so that onDestroy can
                // still delete the file.
                mFirmwareUpgradePath = UserInfoUtils.getFirmwareUpgradePath();
                UserInfoUtils.setFirmwareUpgradePath("");
                // Clearing the DFU address and upgrade path means a new upgrade must go through
                // the DFU command again.
                UserInfoUtils.setDfuMacAddr("");

                // Tells other subscribers that the upgrade finished.
                EventBus.getDefault().post(new UpgradeCompletedEvent());
            }
        }

    }

    @OnClick(R.id.btn_activity_device_update_finish)
    public void updateFinish() {
        // Confirming the hint opens HomeActivity and closes this screen.
        DialogUtils.showCrpAlertDialog(mContext, 2,
                getString(R.string.firmware_dfu_success_hint))
                .setConfirmClickListener(new CrpAlertDialog.OnCrpClickListener() {
                    @Override
                    public void onClick(CrpAlertDialog dialog) {
                        DialogUtils.dismissCrpDialog();
                        startActivity(new Intent(mContext, HomeActivity.class));
                        finish();
                    }
                });
    }

    /**
     * 发送dfu命令
     */
    private void sendBleDfuCmd() {
        //检查固件升级文件信息
        if (!chechFirmwareUpgrade()) {
            //升级文件信息不全，重新下载
            downloadFirmware();
        } else {
            // An empty or missing extra starts the transfer immediately with the DFU address
            // already stored. Otherwise command 8199 is posted, and the transfer waits for
            // DfuConnectedEvent.
            newFirmwareVersion = getIntent().getStringExtra(NEW_FRIMWARE_VERSION);
            if (TextUtils.isEmpty(newFirmwareVersion)) {
                firmwareUpdate();
            } else {
                //发送命令进入Dfu模式
                BleCmdEvent bleCmdEvent = new BleCmdEvent(8199, null);
                EventPoster.postBleCmd(bleCmdEvent);
            }
        }
    }

    /**
     * 检查固件文件信息
     */
    private boolean chechFirmwareUpgrade() {
        // Both the path and the MD5 must be non-empty before the file is hashed; either one
        // missing sends the flow to downloadFirmware.
        String firmwareUpgradePath = UserInfoUtils.getFirmwareUpgradePath();
        String firmwareFileMd5 = UserInfoUtils.getFirmwareFileMd5();
        if (TextUtils.isEmpty(firmwareUpgradePath) || TextUtils.isEmpty(firmwareFileMd5)) {
            return false;
        }
        //对升级文件进行MD5校验
        return Md5Utils.checkFirmwareFileMd5(firmwareFileMd5, firmwareUpgradePath);
    }

    /**
     * 开始升级，在这里开启service更新
     */
    private void firmwareUpdate() {
        LogUtils.e("开启固件升级");
        tvFirmwareUpgradeState.setText(R.string.firmware_upgradeing);
        // The target is the address stored by onBleDeviceDfuSendEvent, or whatever was stored
        // there earlier.
        final String dfuMac = UserInfoUtils.getDfuMacAddr();
        String connectDeviceName = UserInfoUtils.getConnectDeviceName();
        String firmwareUpgradePath = UserInfoUtils.getFirmwareUpgradePath();

        // Falls back to the name "DfuTarg" when no connected device name is stored.
        connectDeviceName = TextUtils.isEmpty(connectDeviceName) ?
                "DfuTarg" : connectDeviceName;

        final DfuServiceInitiator starter = new DfuServiceInitiator(dfuMac)
                .setDeviceName(connectDeviceName)
                .setKeepBond(true);
        // A null URI with a file path makes the library read the zip package from that path.
        starter.setZip(null, firmwareUpgradePath);
        starter.setDisableNotification(true);
        // Each call starts a new DfuService run; retries in onError come back through here, and
        // results return through mDfuProgressListener.
        starter.start(mContext, DfuService.class);
    }

    /**
     * 下载固件
     */
    private void downloadFirmware() {
        String firmwareDownloadUrl = UserInfoUtils.getFirmwareDownloadUrl();
        String firmwareFileMd5 = UserInfoUtils.getFirmwareFileMd5();
        // A download needs both a URL and an MD5; without them the screen shows an error and
        // closes.
        if (TextUtils.isEmpty(firmwareDownloadUrl) || TextUtils.isEmpty(firmwareFileMd5)) {
            ToastUtils.showShort(mContext, getString(R.string.firmware_info_error));
            finish();
        } else {
            tvFirmwareUpgradeState.setText(R.string.firmware_downloading);
            // The outcome returns through onDownloadSuccess or onDownloadFailure.
            firmwareVersionPresenter.downloadFirmware(firmwareDownloadUrl, firmwareFileMd5);
        }
    }

    @Override
    public void newFirmwareVersionInfo(FirmwareVersionInfo firmwareVersionInfo) {

    }

    @Override
    public void currentLatestVersion() {

    }

    @Override
    public void onDownloadSuccess(String firmwareFilePath) {
        // Stores the new path, then reruns sendBleDfuCmd, which verifies the file's MD5 again
        // before sending any command.
        UserInfoUtils.setFirmwareUpgradePath(firmwareFilePath);
        sendBleDfuCmd();
    }

    @Override
    public void onDownloadFailure() {
        // A failed download closes the screen after the same error toast used for missing firmware
        // data.
        ToastUtils.showShort(mContext, getString(R.string.firmware_info_error));
        finish();
    }

}
