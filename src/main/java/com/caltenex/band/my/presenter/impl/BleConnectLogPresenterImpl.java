/*
 * Builds a connection log from the stored token, the bound band details, and the phone's maker,
 * model and Android release, then posts it with the current time. The result is only logged; the
 * caller gets no callback either way.
 */
package com.caltenex.band.my.presenter.impl;

import android.content.Context;
import android.os.Build;

import com.caltenex.band.my.network.ApiClient;
import com.caltenex.band.my.presenter.BleConnectLogPresenter;
import com.caltenex.band.my.utils.LogUtils;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 手环连上后上传连接日志：手环地址、名称、固件版本与手机型号、系统版本
 */
public class BleConnectLogPresenterImpl implements BleConnectLogPresenter {

    private Context mContext;

    public BleConnectLogPresenterImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void uploadBleConnectLog() {
        Map<String, String> params = new HashMap<>();
        params.put("token", UserInfoUtils.getToken());
        // Band values are read from UserInfoUtils as stored; nothing here checks that a band is
        // actually bound.
        params.put("mac", UserInfoUtils.getBoundMacAddr());
        params.put("device_name", UserInfoUtils.getBoundDeviceScanName());
        params.put("firmware", UserInfoUtils.getDeviceFirmwareVersion());
        // Joins maker and model with one space; for example, "Maker" and "M1" give "Maker M1".
        params.put("phone_model", Build.MANUFACTURER + " " + Build.MODEL);
        params.put("android", Build.VERSION.RELEASE);
        // Taken when this method runs, as epoch milliseconds in text form.
        params.put("time", String.valueOf(System.currentTimeMillis()));
        ApiClient.post("log/ble_connect", params, new ApiClient.Callback() {
            @Override
            public void onSuccess(JsonObject data) {
                LogUtils.d("connect log uploaded");
            }

            @Override
            public void onFailure(String message) {
                LogUtils.e("connect log upload failed: " + message);
            }
        });
    }
}
