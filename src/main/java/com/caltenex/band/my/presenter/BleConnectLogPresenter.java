/*
 * One action that uploads a log of the band connection.
 */
package com.caltenex.band.my.presenter;

/**
 * 上传蓝牙连接日志
 */
public interface BleConnectLogPresenter {

    void uploadBleConnectLog();
}
