/*
 * Asks the server whether the band firmware is the latest. If it is not, the parsed
 * FirmwareVersionInfo goes to the FirmwareUpgradeView. A separate call downloads a firmware zip
 * into the app's files directory. Every view callback is skipped once the host activity is
 * finishing, and a failed version check is only logged.
 */
package com.caltenex.band.my.presenter.impl;

import android.app.Activity;

import com.caltenex.band.my.model.bean.FirmwareVersionInfo;
import com.caltenex.band.my.network.ApiClient;
import com.caltenex.band.my.presenter.CheckFirmwareVersionPresenter;
import com.caltenex.band.my.ui.view.FirmwareUpgradeView;
import com.caltenex.band.my.utils.JsonUtils;
import com.caltenex.band.my.utils.LogUtils;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 固件版本检测与下载；界面已关闭时不再回调
 */
public class CheckFirmwareVersionPresenterImpl implements CheckFirmwareVersionPresenter {

    private Activity mHost;
    private FirmwareUpgradeView mFirmwareUpgradeView;

    public CheckFirmwareVersionPresenterImpl(Activity host, FirmwareUpgradeView firmwareUpgradeView) {
        this.mHost = host;
        this.mFirmwareUpgradeView = firmwareUpgradeView;
    }

    @Override
    public void checkFirmwareVersion(String token, String firmwareVersion) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("version", firmwareVersion);
        ApiClient.get("firmware/version", params, new ApiClient.Callback() {
            @Override
            public void onSuccess(JsonObject data) {
                if (mHost.isFinishing()) {
                    return;
                }
                // Requires a boolean "latest" field. The whole response object is then parsed into
                // FirmwareVersionInfo, so its fields are read from the top level of the response.
                if (data.get("latest").getAsBoolean()) {
                    mFirmwareUpgradeView.currentLatestVersion();
                } else {
                    mFirmwareUpgradeView.newFirmwareVersionInfo(
                            JsonUtils.json2Bean(data.toString(), FirmwareVersionInfo.class));
                }
            }

            @Override
            public void onFailure(String message) {
                LogUtils.e("firmware check failed: " + message);
            }
        });
    }

    @Override
    public void downloadFirmware(String url, String md5) {
        // The file is named after the md5; for example, md5 "abc" is saved at
        // files/firmware/abc.zip, and the same md5 always maps to the same path. Here the md5 is
        // used only for the name.
        File file = new File(new File(mHost.getFilesDir(), "firmware"), md5 + ".zip");
        ApiClient.download(url, file, new ApiClient.DownloadCallback() {
            @Override
            public void onSuccess(File file) {
                if (!mHost.isFinishing()) {
                    // The view gets the absolute path of the file that ApiClient hands back.
                    mFirmwareUpgradeView.onDownloadSuccess(file.getAbsolutePath());
                }
            }

            @Override
            public void onFailure() {
                if (!mHost.isFinishing()) {
                    mFirmwareUpgradeView.onDownloadFailure();
                }
            }
        });
    }
}
