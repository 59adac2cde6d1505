/*
 * Fetches and stores steps and sleep for the two days before today. getPastSteps and getPastSleep
 * post SYNC_OUT_DATA requests, each carrying a one-byte type. savePastData handles a reply whose
 * first byte repeats that type, which selects both the day and the kind of record. savePastData
 * also records the sync time, which holds back the next request until another day.
 */
package com.caltenex.band.my.ble.utils;

import android.text.format.DateUtils;

import com.caltenex.band.my.event.BleCmdEvent;
import com.caltenex.band.my.event.poster.EventPoster;
import com.caltenex.band.my.utils.DateUtils2;
import com.caltenex.band.my.utils.DeviceModelUtils;
import com.caltenex.band.my.utils.UserInfoUtils;

import java.util.Date;

/**
 * 同步过去的运动和睡眠数据
 */
public class PastDataSync {

    /**
     * Type codes: odd means yesterday and even means two days ago. 1 and 2 are steps, 3 and 4 are
     * sleep.
     */
    private final static byte TYPE_STEPS_FIRST = 0x01;
    private final static byte TYPE_STEPS_SECOND = 0x02;
    private final static byte TYPE_SLEEP_FIRST = 0x03;
    private final static byte TYPE_SLEEP_SECOND = 0x04;

    /**
     * 获取过去的运动数据
     */
    public static void getPastSteps() {
        // Passes at most once per calendar day, using the date stored by savePastData. A null
        // date, meaning no sync yet, also passes. Type 1 is posted before type 2.
        if (isNotToday(UserInfoUtils.getSyncPastStepDate()) && DeviceModelUtils.isSyncPastData()) {
            //同步运动数据"今天—1"到"今天—2"
            byte[] firstData = {TYPE_STEPS_FIRST};
            EventPoster.postBleCmd(new BleCmdEvent(BleConstant.SYNC_OUT_DATA, firstData));
            byte[] secondData = {TYPE_STEPS_SECOND};
            EventPoster.postBleCmd(new BleCmdEvent(BleConstant.SYNC_OUT_DATA, secondData));
        }
    }

    /**
     * 获取过去的睡眠数据
     */
    public static void getPastSleep() {
        if (isNotToday(UserInfoUtils.getSyncPastSleepDate()) && DeviceModelUtils.isSyncPastData()) {
            //同步睡眠数据"今天—1"到"今天—2"
            byte[] firstData = {TYPE_SLEEP_FIRST};
            EventPoster.postBleCmd(new BleCmdEvent(BleConstant.SYNC_OUT_DATA, firstData));
            byte[] secondData = {TYPE_SLEEP_SECOND};
            EventPoster.postBleCmd(new BleCmdEvent(BleConstant.SYNC_OUT_DATA, secondData));
        }
    }

    /**
     * 保存过去的运动和睡眠数据
     */
    public static void savePastData(byte[] data) {
        //第1个字节为数据类型，靠近今天的数据会越小
        if (data == null || data.length <= 0) {
            return;
        }
        byte type = data[0];
        // type is a signed byte, so 0 and every raw value from 0x80 up are rejected here.
        if (type < 1) {
            return;
        }
        byte[] content = new byte[data.length - 1];
        System.arraycopy(data, 1, content, 0, content.length);

        Date date;
        // For example, type 3 is odd, so it maps to yesterday, and since it is above 2 it is
        // parsed as sleep. Types above 4 also take the sleep path.
        if (type % 2 == 0) {//取"今天—2"对应的日期
            date = DateUtils2.getDateOfOffset(-2);
        } else {//取"今天—1"对应的日期
            date = DateUtils2.getDateOfOffset(-1);
        }

        if (type <= 2) {
            //解析运动数据
            float[] sportDatas = BleDataParser.parseSportData(content, false);
            //保存运动数据
            BleDataSaver.saveSportData(date, (int) sportDatas[0], sportDatas[1], sportDatas[2]);
            //保存数据同步时间
            UserInfoUtils.setSyncPastStepDate(System.currentTimeMillis());
        } else {
            //解析睡眠数据
            String[] sleepDatas = BleDataParser.parseSleepData(content, false);
            // Integer.valueOf throws NumberFormatException on a non-numeric field.
            int deep = Integer.valueOf(sleepDatas[0]);
            int shallow = Integer.valueOf(sleepDatas[1]);
            // Totals of a full day or more are dropped: 600 deep plus 840 shallow is 1440 and is
            // not saved. The sync date below is still updated in that case.
            if (deep + shallow < 24 * 60) {
                //丢弃时长不合法的数据
                boolean isSleepDataReset = DateUtils2.isSleepDataReset();
                // When isSleepDataReset is true the record is filed one day later, so two days ago
                // becomes yesterday.
                BleDataSaver.saveSleepData(isSleepDataReset ? DateUtils2.getDateOfOffset(date, 1) : date,
                        deep, shallow, sleepDatas[2]);
            }
            //保存数据同步时间
            UserInfoUtils.setSyncPastSleepDate(System.currentTimeMillis());
        }
    }

    /**
     * 是否非当日
     *
     * @param date 日期
     */
    private static boolean isNotToday(Long date) {
        // A null stored time means no sync has happened yet and counts as not today.
        return date == null || !DateUtils.isToday(date);
    }

}
