/*
 * Asks the server about a band firmware version, and downloads a firmware file given its URL and
 * md5.
 */
package com.caltenex.band.my.presenter;

/**
 * 固件版本检测与下载
 */
public interface CheckFirmwareVersionPresenter {

    /**
     * @param firmwareVersion 手环固件版本，如 "x-MODEL-version"
     */
    void checkFirmwareVersion(String token, String firmwareVersion);

    void downloadFirmware(String url, String md5);
}
