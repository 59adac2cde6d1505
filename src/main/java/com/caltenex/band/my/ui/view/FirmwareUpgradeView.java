/*
 * A version check ends in one of two callbacks; a download then ends either in success with a file
 * path or in failure.
 */
package com.caltenex.band.my.ui.view;

import com.caltenex.band.my.model.bean.FirmwareVersionInfo;

/**
 * 固件版本检测与下载
 */
public interface FirmwareUpgradeView {

    /**
     * 服务器有新版本固件
     */
    void newFirmwareVersionInfo(FirmwareVersionInfo versionInfo);

    /**
     * 当前已是最新版本
     */
    void currentLatestVersion();

    /**
     * 固件下载完成
     *
     * @param filePath 固件文件路径
     */
    void onDownloadSuccess(String filePath);

    /**
     * Carries no reason; the caller only learns that no file was produced.
     */
    void onDownloadFailure();
}
