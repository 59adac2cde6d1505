/*
 * Shows a prompt that offers a firmware upgrade for the band. Tapping the ignore hint closes the
 * screen. Tapping upgrade builds a version string from the saved firmware version and passes it,
 * with the user token, to a CheckFirmwareVersionPresenter. The replies come back through the
 * FirmwareUpgradeView callbacks. newFirmwareVersionInfo stores the download URL and MD5, then
 * hands off to DeviceUpgradeActivity. currentLatestVersion reports that the band is already up to
 * date. Both the hand-off and currentLatestVersion close this screen.
 */
package com.caltenex.band.my.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ble.utils.BleServiceHelper;
import com.caltenex.band.my.model.bean.FirmwareVersionInfo;
import com.caltenex.band.my.presenter.CheckFirmwareVersionPresenter;
import com.caltenex.band.my.presenter.impl.CheckFirmwareVersionPresenterImpl;
import com.caltenex.band.my.ui.base.CrpBaseActivity;
import com.caltenex.band.my.ui.view.FirmwareUpgradeView;
import com.caltenex.band.my.utils.LogUtils;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.caltenex.band.my.utils.ToastUtils;

public class EnBandUpgradeHintActivity extends CrpBaseActivity implements FirmwareUpgradeView {

    @BindView(R.id.tv_ignore_hint)
    TextView tvIgnoreHint;

    private CheckFirmwareVersionPresenter mFirmwareVersionPresenter;
    private String mFirmwareVersion;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_en_band_upgrade_hint);
        ButterKnife.bind(this);

        // Draws the ignore text underlined so it reads as a link.
        tvIgnoreHint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The version is read once, at creation, and the later check uses this copy.
        mFirmwareVersion = UserInfoUtils.getDeviceFirmwareVersion();
        mFirmwareVersionPresenter = new CheckFirmwareVersionPresenterImpl(this, this);
    }

    @OnClick({R.id.tv_ignore_hint, R.id.btn_upgrade})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ignore_hint:
                finish();
                break;
            case R.id.btn_upgrade:
                checkFirmwareVersion();
                break;
            default:
                break;
        }
    }

    /**
     * 检测最新版本
     */
    private void checkFirmwareVersion() {
        String userToken = UserInfoUtils.getToken();
        // The version is split on dashes, and Java's split drops trailing empty parts. For
        // example, "AB-X12-3.4" gives ["AB", "X12", "3.4"], while "AB-X12-" gives only two parts.
        String[] splitStr = mFirmwareVersion.split("-");
        // At least three parts are needed. Otherwise the screen shows the net_disonnected string
        // and closes without asking the presenter.
        if (splitStr == null || splitStr.length <= 2) {
            ToastUtils.showShort(this, getString(R.string.net_disonnected));
            finish();
            return;
        }

        // Only the second part is kept. Continuing the example, "AB-X12-3.4" becomes
        // "MOY-X12-1.0.0".
        String version = "MOY" + "-" + splitStr[1] + "-" + "1.0.0";
        LogUtils.d("version: " + version);
        mFirmwareVersionPresenter.checkFirmwareVersion(userToken, version);
    }

    /**
     * Download results are not acted on in this screen.
     */
    @Override
    public void onDownloadSuccess(String filePath) {
    }

    @Override
    public void onDownloadFailure() {
    }

    @Override
    public void newFirmwareVersionInfo(FirmwareVersionInfo firmwareVersionInfo) {
        // If the band is not connected, the screen shows a hint and stays open, and nothing is
        // stored.
        if (!BleServiceHelper.isConnected()) {
            ToastUtils.showShort(this, getString(R.string.ble_state_bar_disconnected_hint));
            return;
        }

        String firmwareDownloadUrl = firmwareVersionInfo.getUrl();
        String firmwareFileMd5 = firmwareVersionInfo.getMd5();
        // Both the URL and the MD5 must be present before anything is saved or started.
        if (TextUtils.isEmpty(firmwareDownloadUrl) || TextUtils.isEmpty(firmwareFileMd5)) {
            ToastUtils.showShort(this, getString(R.string.firmware_info_error));
            return;
        }

        // The URL and MD5 go into UserInfoUtils rather than into the intent. DeviceUpgradeActivity
        // receives only the new version string as an extra.
        UserInfoUtils.setFirmwareDownloadUrl(firmwareDownloadUrl);
        UserInfoUtils.setFirmwareFileMd5(firmwareFileMd5);
        Intent intent = new Intent(this, DeviceUpgradeActivity.class);
        intent.putExtra(DeviceUpgradeActivity.NEW_FRIMWARE_VERSION, firmwareVersionInfo.getVersion());
        startActivity(intent);
        finish();
    }

    @Override
    public void currentLatestVersion() {
        // Reached when the presenter finds no newer firmware. It toasts and closes.
        ToastUtils.showShort(this, getString(R.string.firmware_latest_version));
        finish();
    }
}
