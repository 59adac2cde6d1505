/*
 * A started service that downloads the APK named in the intent into the download directory, saving
 * it as the MD5 string plus ".apk". It then looks the file up by MD5 and installs it if found, or
 * deletes the download if not. It stops itself with its own startId on every outcome.
 */
package com.caltenex.band.my.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.caltenex.band.my.network.ApiClient;
import com.caltenex.band.my.utils.AppPaths;
import com.caltenex.band.my.utils.FileUtils;
import com.caltenex.band.my.utils.LogUtils;
import com.caltenex.band.my.utils.UserInfoUtils;

import java.io.File;
import java.io.IOException;

/**
 * 后台下载新版本 APK, MD5 校验通过后安装.
 */
public class UpgradeDownloadService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        String url = intent.getStringExtra("apk_download_url");
        final String md5 = intent.getStringExtra("apk_file_md5");
        final File downloadDir = new File(AppPaths.downloadDir);

        // Naming the file after the MD5 lets FileUtils.isExistFile find it again by that value.
        ApiClient.download(url, new File(downloadDir, md5 + ".apk"), new ApiClient.DownloadCallback() {
            @Override
            public void onSuccess(File file) {
                try {
                    // A null result means no file for this MD5 was found, and the downloaded file
                    // is then deleted.
                    File apk = FileUtils.isExistFile(downloadDir, md5);
                    if (apk != null) {
                        // The MD5 is recorded before installing, so the installed version can be
                        // recognized later.
                        UserInfoUtils.setApkMd5(md5);
                        FileUtils.installApk(UpgradeDownloadService.this, apk);
                    } else {
                        file.delete();
                    }
                } catch (IOException e) {
                    LogUtils.e(e.getMessage());
                }
                // stopSelf(startId) only stops the service if no newer start request has arrived,
                // so overlapping downloads keep it alive.
                stopSelf(startId);
            }

            @Override
            public void onFailure() {
                stopSelf(startId);
            }
        });
        // If the process is killed, the system does not restart the service, and an interrupted
        // download is not resumed.
        return START_NOT_STICKY;
    }
}
