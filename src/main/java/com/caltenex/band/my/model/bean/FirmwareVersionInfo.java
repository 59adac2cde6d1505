/*
 * Read-only server reply naming the newest firmware: version, download URL and MD5, all without
 * setters.
 */
package com.caltenex.band.my.model.bean;

import java.io.Serializable;

/**
 * 服务器上最新的固件版本
 */
public class FirmwareVersionInfo implements Serializable {

    private String version;
    private String url;
    private String md5;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }
}
