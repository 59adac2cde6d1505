/*
 * Turns one SportRecord or SleepRecord into form fields, with the stored token and a yyyy-MM-dd
 * date, and posts it to the server. A null record is dropped without a request. Both uploads share
 * a callback that only logs, so callers learn nothing about the result.
 */
package com.caltenex.band.my.presenter.impl;

import android.app.Activity;

import com.caltenex.band.data.entity.SleepRecord;
import com.caltenex.band.data.entity.SportRecord;
import com.caltenex.band.my.network.ApiClient;
import com.caltenex.band.my.presenter.DeviceDataUploadPresenter;
import com.caltenex.band.my.utils.LogUtils;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 同步后上传当天的运动、睡眠记录（同一天的记录在服务器上被覆盖）
 */
public class DeviceDataUploadPresenterImpl implements DeviceDataUploadPresenter {

    private Activity mHost;

    public DeviceDataUploadPresenterImpl(Activity host) {
        this.mHost = host;
    }

    @Override
    public void uploadSportData(SportRecord sportRecord) {
        // 数据无效时未保存
        if (sportRecord == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", UserInfoUtils.getToken());
        params.put("date", formatDate(sportRecord.getDate()));
        params.put("steps", String.valueOf(sportRecord.getSteps()));
        params.put("calory", String.valueOf(sportRecord.getCalory()));
        params.put("distance", String.valueOf(sportRecord.getDistance()));
        // A null compliance value is sent as "false", never as "null".
        params.put("compliance", String.valueOf(Boolean.TRUE.equals(sportRecord.getCompliance())));
        ApiClient.post("data/sport", params, new UploadCallback());
    }

    @Override
    public void uploadSleepData(SleepRecord sleepRecord) {
        if (sleepRecord == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", UserInfoUtils.getToken());
        params.put("date", formatDate(sleepRecord.getDate()));
        params.put("deep", String.valueOf(sleepRecord.getDeep()));
        params.put("shallow", String.valueOf(sleepRecord.getShallow()));
        // The detail text is sent exactly as the record returns it.
        params.put("detail", sleepRecord.getDetail());
        ApiClient.post("data/sleep", params, new UploadCallback());
    }

    /**
     * Locale.US keeps ASCII digits whatever the phone locale. The default time zone decides the
     * day, so a time just after local midnight is formatted as that local day.
     */
    private static String formatDate(java.util.Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /**
     * Shared by both uploads. It holds no state, so a new instance per request behaves the same.
     */
    private static class UploadCallback implements ApiClient.Callback {
        @Override
        public void onSuccess(JsonObject data) {
            LogUtils.d("data uploaded");
        }

        @Override
        public void onFailure(String message) {
            LogUtils.e("data upload failed: " + message);
        }
    }
}
