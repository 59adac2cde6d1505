/*
 * Fetches the latest app version from the server. When it is newer than the installed version,
 * opens UpgradeChooceActivity with the parsed AppInfo. A static field remembers the version
 * already offered in this process, so repeated checks offer each newer version at most once.
 */
package com.caltenex.band.my.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.caltenex.band.my.model.bean.AppInfo;
import com.caltenex.band.my.network.ApiClient;
import com.caltenex.band.my.presenter.CheckUpgradePresenter;
import com.caltenex.band.my.ui.activity.UpgradeChooceActivity;
import com.caltenex.band.my.utils.JsonUtils;
import com.caltenex.band.my.utils.LogUtils;
import com.google.gson.JsonObject;

/**
 * App 版本检测：服务器上的版本号大于已安装的版本号时打开升级提示
 */
public class CheckUpgradePresenterImpl implements CheckUpgradePresenter {

    /**
     * 本次运行中已提示过的版本号，同一版本只提示一次（主界面每次 onResume 都会检测）
     */
    private static int sOfferedVersionCode = -1;

    private Activity mHost;

    public CheckUpgradePresenterImpl(Activity host) {
        this.mHost = host;
    }

    @Override
    public void checkNetVersion() {
        ApiClient.get("app/version", null, new ApiClient.Callback() {
            @Override
            public void onSuccess(JsonObject data) {
                AppInfo appInfo = JsonUtils.json2Bean(data.toString(), AppInfo.class);
                // Stops when the server version is not newer, has already been offered, or the
                // host is finishing. For example, with 12 installed, a server 13 opens the prompt
                // once, and any later 13 response is ignored.
                if (appInfo.getVersionCode() <= getInstalledVersionCode()
                        || appInfo.getVersionCode() == sOfferedVersionCode || mHost.isFinishing()) {
                    return;
                }
                // Recorded before the activity starts. Because the field is static, every instance
                // shares it, and it resets only when the process restarts.
                sOfferedVersionCode = appInfo.getVersionCode();
                Intent intent = new Intent(mHost, UpgradeChooceActivity.class);
                intent.putExtra(UpgradeChooceActivity.VERSIONINFO, appInfo);
                mHost.startActivity(intent);
            }

            @Override
            public void onFailure(String message) {
                LogUtils.e("version check failed: " + message);
            }
        });
    }

    /**
     * Reads the versionCode of this app's own package from the PackageManager.
     */
    private int getInstalledVersionCode() {
        try {
            return mHost.getPackageManager().getPackageInfo(mHost.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to 0, so any server version above 0 counts as newer.
            return 0;
        }
    }
}
