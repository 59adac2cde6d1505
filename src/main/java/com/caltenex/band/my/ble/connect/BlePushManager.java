/*
 * Sends the user's chosen weather city to the band. pushWeatherInfo reads the city and the push
 * setting from UserInfoUtils. If pushing is allowed, it posts the city's UTF-8 bytes under the
 * weather-push command as a BleCmdEvent. The single instance keeps no state between calls.
 */
package com.caltenex.band.my.ble.connect;

import android.content.Context;
import android.text.TextUtils;

import com.caltenex.band.my.event.BleCmdEvent;
import com.caltenex.band.my.event.poster.EventPoster;
import com.caltenex.band.my.utils.LogUtils;
import com.caltenex.band.my.utils.UserInfoUtils;

import java.nio.charset.Charset;

/**
 * 向手环推送天气.
 */
public class BlePushManager {

    /**
     * 天气推送(第二版 WEATHER_PUSH)
     */
    private static final int CMD_WEATHER_PUSH = 0x2009;

    private static BlePushManager instance;

    private BlePushManager() {
    }

    /**
     * The context argument is not used; every caller gets the same single instance.
     */
    public static synchronized BlePushManager getInstance(Context context) {
        if (instance == null) {
            instance = new BlePushManager();
        }
        return instance;
    }

    /**
     * 推送天气所在城市, 天气推送关闭或未选城市时不推送
     *
     * @param isBandRequest 是否为手环请求
     */
    public void pushWeatherInfo(boolean isBandRequest) {
        String city = UserInfoUtils.getWeatherLocationCity();
        LogUtils.d("push weather, band request: " + isBandRequest + ", city: " + city);
        if (!UserInfoUtils.isPushWeatherInfo() || TextUtils.isEmpty(city)) {
            return;
        }
        EventPoster.postBleCmd(new BleCmdEvent(CMD_WEATHER_PUSH, city.getBytes(Charset.forName("UTF-8"))));
    }
}
