/*
 * Date helpers built on Calendar and SimpleDateFormat: relative "time since sync" text,
 * minute-of-day formatting, day offsets, same-day tests and weekday numbers. A sleep day rolls
 * over at 20:00, so getSleepDate and isTodayOfLastRecord treat evening records as the next day's.
 * Every Calendar here uses the default time zone and the current clock.
 */
package com.caltenex.band.my.utils;

import android.content.Context;

import com.caltenex.band.my.R;
import com.caltenex.band.my.app.CrpApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具.
 * 睡眠日: 每天 SLEEP_RESET_HOUR 点以后的睡眠算作第二天的.
 */
public class DateUtils2 {
    private static final int SLEEP_RESET_HOUR = 20;
    private static final int MINUTES_OF_DAY = 24 * 60;

    /**
     * 距上次同步的时间, 如 "5 分钟前". 睡眠记录在重置后记在第二天, 这里先退回一天再算.
     */
    public static String getBetweenTime(Date date, boolean isSleep) {
        long time = date.getTime();
        // A sleep record dated tomorrow lies in the future, and stepping back one day keeps
        // minutes from going negative: at 21:00, a record stamped 21:00 tomorrow becomes 21:00
        // today and reads as just now.
        if (isSleep && time > System.currentTimeMillis()) {
            time = getDateOfOffset(date, -1).getTime();
        }
        // Integer division truncates, so 119 seconds count as 1 minute and 90 minutes as 1 hour.
        long minutes = (System.currentTimeMillis() - time) / (60 * 1000);
        Context context = CrpApplication.getContext();
        if (minutes < 1) {
            return context.getString(R.string.sync_just_now);
        } else if (minutes < 60) {
            return context.getString(R.string.sync_minutes_ago, minutes);
        } else if (minutes < MINUTES_OF_DAY) {
            return context.getString(R.string.sync_hours_ago, minutes / 60);
        }
        // For example, 2900 minutes / 1440 gives 2 days.
        return context.getString(R.string.sync_days_ago, minutes / MINUTES_OF_DAY);
    }

    /**
     * 当前时间按 pattern 格式化 (数字为阿拉伯数字, 调用方会再转成整数).
     */
    public static String getCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    public static String date2String(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * "HH:mm"
     */
    public static String formatTime(int hour, int minute) {
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    /**
     * 一天中的第几分钟 -> "HH:mm"; 负数或超过一天的按前一天/后一天折回, 如 -30 -> "23:30".
     */
    public static String formatTimeOfMinute(int minuteOfDay) {
        // Adding a day before the second modulo lifts Java's negative remainder: -90 % 1440 = -90,
        // + 1440 = 1350, giving 22:30; 1500 gives 60, which is 01:00.
        int minute = (minuteOfDay % MINUTES_OF_DAY + MINUTES_OF_DAY) % MINUTES_OF_DAY;
        return formatTime(minute / 60, minute % 60);
    }

    public static Date getDateOfOffset(int days) {
        return getDateOfOffset(new Date(), days);
    }

    public static Date getDateOfOffset(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar carries across month and year ends, so adding one day to a month's last day
        // moves into the next month.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static Date getTomorrowDate() {
        return getDateOfOffset(1);
    }

    /**
     * 已过睡眠日的分界点, 新的睡眠记到明天.
     */
    public static boolean isSleepDataReset() {
        // 19:59 still belongs to today, while 20:00 and later move to the next sleep day.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= SLEEP_RESET_HOUR;
    }

    /**
     * 当前的睡眠日
     */
    public static Date getSleepDate() {
        return isSleepDataReset() ? getTomorrowDate() : new Date();
    }

    public static boolean isSameDate(Date date1, Date date2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        // Compares year and day-of-year in local time, ignoring the time of day.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 记录是否属于今天 (或当前的睡眠日).
     */
    public static boolean isTodayOfLastRecord(Date date) {
        // After 20:00, both today and tomorrow count, since getSleepDate then returns tomorrow.
        return isSameDate(date, new Date()) || isSameDate(date, getSleepDate());
    }

    /**
     * 星期几: 周一 1 ... 周日 7.
     */
    public static int getWeekDayOfDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar numbers Sunday 1 through Saturday 7; (x + 5) % 7 + 1 maps Monday 2 to 1,
        // Saturday 7 to 6 and Sunday 1 to 7.
        return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
    }
}
