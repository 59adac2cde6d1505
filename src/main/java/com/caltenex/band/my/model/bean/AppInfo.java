/*
 * Read-only holder for the server's latest app release. It has no setters or constructor
 * arguments, so its fields are filled only by reflection or deserialisation, and Serializable lets
 * it travel in Intent extras.
 */
package com.caltenex.band.my.model.bean;

import java.io.Serializable;

/**
 * 服务器上最新的 App 版本
 */
public class AppInfo implements Serializable {

    private String version;
    private int versionCode;
    private String log;
    private String url;
    private String md5;

    public String getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getLog() {
        return log;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }
}
