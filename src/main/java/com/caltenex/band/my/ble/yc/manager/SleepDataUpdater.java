/*
 * Keeps the sleepDatabase object and calls its updateSleepSQL at most once per day number.
 * updateSleepData calls it on the first app open, or when today's DAY_OF_YEAR differs from the
 * stored one. It then always stores today's date string and day number in AppPreferences.
 */
package com.caltenex.band.my.ble.yc.manager;

import com.caltenex.band.my.app.CrpApplication;
import com.caltenex.band.my.utils.LogUtils;
import com.yc.peddemo.a.a_2;

import java.util.Calendar;

public class SleepDataUpdater {

    private static SleepDataUpdater instance;
    private com.yc.peddemo.sdk.d sleepDatabase;


    private SleepDataUpdater() {
        sleepDatabase = new com.yc.peddemo.sdk.d(CrpApplication.getContext());
    }

    public static SleepDataUpdater getInstance() {
        if (null == instance) {
            instance = new SleepDataUpdater();
        }

        return instance;
    }

    public void updateSleepData() {
        AppPreferences preferences = AppPreferences.getInstance();
        // 获取当前日期
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

        LogUtils.d("currentDay: " + currentDay);

        String currentDate = a_2.getCalendar(0);

        // 首次打开或日期变化时更新睡眠数据
        if (preferences.isFirstOpenApp()) {
            preferences.setFirstOpenAppFinish();
            sleepDatabase.updateSleepSQL();
        } else {
            // Example: stored 45 and today 46 gives an update; a second call on day 46 finds 46
            // stored and skips it.
            if (currentDay != preferences.getLastDayNumber()) {
                sleepDatabase.updateSleepSQL();
            }
        }

        preferences.setLastDayCallendar(currentDate);
        preferences.setLastDayNumber(currentDay);
    }

    public com.yc.pedometer.info.SleepTimeInfo getTodaySleepTimeInfo() {
        return sleepDatabase.querySleepInfo(a_2.getCalendar(-1), a_2.getCalendar(0));
    }
}
