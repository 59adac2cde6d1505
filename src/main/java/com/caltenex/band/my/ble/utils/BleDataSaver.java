/*
 * Stores values reported by the band. Settings, battery, time system, firmware version and UI
 * style go to UserInfoUtils. Steps, sleep and alarms are written through their DAOs, one record
 * per date or per alarm slot. Each byte-array input is a raw payload read at fixed offsets. The
 * record methods update a row when the lookup finds one and insert a new one otherwise, then
 * return the stored object. findPhone alerts the user with vibration and a sound.
 */
package com.caltenex.band.my.ble.utils;

import android.content.Context;

import com.caltenex.band.data.entity.AlarmRecord;
import com.caltenex.band.data.entity.SleepRecord;
import com.caltenex.band.data.entity.SportRecord;
import com.caltenex.band.my.db.dao.AlarmRecordDao;
import com.caltenex.band.my.db.dao.SleepRecordDao;
import com.caltenex.band.my.db.dao.SportRecordDao;
import com.caltenex.band.my.db.dao.impl.AlarmRecordDaoImpl;
import com.caltenex.band.my.db.dao.impl.SleepRecordDaoImpl;
import com.caltenex.band.my.db.dao.impl.SportRecordDaoImpl;
import com.caltenex.band.my.utils.AlarmFormatUtils;
import com.caltenex.band.my.utils.ByteUtils;
import com.caltenex.band.my.utils.LogUtils;
import com.caltenex.band.my.utils.SoundPlayer;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.caltenex.band.my.utils.VibratorUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BleDataSaver {
    /**
     * 设备信息
     */
    public static synchronized void saveDeviceInfo(byte[] data) {

        // Layout: byte 0 is the quick-view flag, 1 battery, 2 time system, 3 the Bluetooth-off
        // reminder flag, and from byte 4 the firmware version text. These four bytes are read
        // before any length check.
        byte deviceQuickView = data[0];
        byte deviceBattery = data[1];
        byte timeSystem = data[2];
        byte deviceRemind = data[3];

        int length = data.length;

        // Nothing is stored unless version bytes follow the four fields, so a 4-byte array is read
        // but not saved.
        if (length > 4) {
            byte[] info = new byte[length - 4];
            System.arraycopy(data, 4, info, 0, info.length);

            // Decoded with the platform default charset.
            String version = new String(info);

            LogUtils.e("版本号：" + version);

            UserInfoUtils.setBluetoothOffRemind(deviceRemind == 0x01);
            UserInfoUtils.setDeviceQuickView(deviceQuickView == 0x01);
            // Battery is passed as a signed byte, so a raw value above 127 arrives negative.
            UserInfoUtils.setDeviceBattery(deviceBattery);
            UserInfoUtils.setTimeSystem(timeSystem);
            UserInfoUtils.setDeviceFirmwareVersion(version);
        }

    }

    public static synchronized void saveDeviceBattery(int data) {
        LogUtils.d("电量上报：" + data + "%");
        UserInfoUtils.setDeviceBattery(data);
    }

    /**
     * 时间制式
     */
    public static synchronized void saveDeviceTimeSystem(byte[] data) {
        if (data == null || data.length < 1) {
            return;
        }
        byte timeSystem = data[0];
        LogUtils.e("时间制式：" + timeSystem);
        UserInfoUtils.setTimeSystem(timeSystem);
    }

    /**
     * 翻腕亮屏 00:关闭 01:开启
     */
    public static synchronized void saveDeviceQuiclView(byte[] data) {
        byte deviceQuickView = data[0];
        LogUtils.e("翻腕亮屏：" + deviceQuickView);
        // Only 0x01 counts as on, and any other byte stores false.
        UserInfoUtils.setDeviceQuickView(deviceQuickView == 0x01);
    }

    /**
     * 手环版本号
     */
    public static synchronized void saveDeviceFirmwareVersion(byte[] data) {
        if (data == null || data.length < 1) {
            return;
        }
        String version = new String(data);
        LogUtils.e("设备信息：" + version);
        UserInfoUtils.setDeviceFirmwareVersion(version);
    }

    /**
     * @param date     时间
     * @param steps    步数
     * @param calories 卡路里
     * @param distance 距离
     */
    public static SportRecord saveSportData(Date date, int steps, float calories, float distance) {
        // Returns null and writes nothing when any value is negative. Otherwise the record found
        // for date gets these totals, or a new one is inserted.
        SportRecord sportRecord = null;

        if (steps < 0 || calories < 0 || distance < 0) {
            return sportRecord;
        }

        SportRecordDao sportRecordDao = new SportRecordDaoImpl();
        sportRecord = sportRecordDao.getSportRecordOfDate(date);
        int userGoalSteps = UserInfoUtils.getUserGoalSteps();
        if (sportRecord != null) {
            sportRecord.setDate(date);
            sportRecord.setCalory(calories);
            sportRecord.setDistance(distance);
            sportRecord.setSteps(steps);
            // Compliance is worked out again against the current goal on every save. With a goal
            // of 8000, 8000 steps is compliant and 7999 is not.
            sportRecord.setCompliance(steps >= userGoalSteps);
            sportRecordDao.upddateSportRecord(sportRecord);
        } else {
            sportRecord = new SportRecord(null, steps, calories,
                    distance, steps >= userGoalSteps, date);
            sportRecordDao.addSportRecord(sportRecord);
        }

        return sportRecord;
    }

    /**
     * @param date        时间
     * @param deepTime    深睡眠时间
     * @param shallowTime 浅睡眠时间
     * @return 睡眠记录
     */
    public static synchronized SleepRecord saveSleepData(Date date, int deepTime,
                                                         int shallowTime, String detailTimeInterval) {
        // Returns the record of the date, updated or newly inserted.
        SleepRecord sleepRecord;

        // Looks up by date and updates the record it finds. A new record is added only when none
        // is found.
        SleepRecordDao sleepRecordDao = new SleepRecordDaoImpl();
        sleepRecord = sleepRecordDao.getSleepRecordOfDate(date);
        if (sleepRecord != null) {
            sleepRecord.setDeep(deepTime);
            sleepRecord.setShallow(shallowTime);
            sleepRecord.setDate(date);
            sleepRecord.setDetail(detailTimeInterval);
            sleepRecordDao.updateSleepRecord(sleepRecord);
        } else {
            sleepRecord = new SleepRecord(null, deepTime,
                    shallowTime, detailTimeInterval, date);
            sleepRecordDao.addSleepRecord(sleepRecord);
        }

        return sleepRecord;
    }

    /**
     * 闹钟信息
     * <p>
     * 01 00 00 07 00 00 00 00
     * 01 00 00 09 20 00 00 00
     */
    public static synchronized List<AlarmRecord> saveAlarmInfo(byte[] data) {
        // Each alarm is an 8-byte slot, and the slot index i becomes the alarm id, so slot 0
        // always maps to alarm 0. Trailing bytes short of a full slot are ignored, so 20 bytes
        // give 2 alarms.
        List<AlarmRecord> alarmRecords = new ArrayList<>();

        int itemlenth = 8;

        // item is reused on every pass, and each read comes from the bytes just copied into it.
        byte[] item = new byte[itemlenth];
        int itemNum = data.length / item.length;
        AlarmRecordDao alarmRecordDao = new AlarmRecordDaoImpl();

        for (int i = 0; i < itemNum; i++) {
            System.arraycopy(data, i * item.length, item, 0, itemlenth);
            LogUtils.d("闹钟数据" + ByteUtils.byte2hex(item));

            ByteUtils.byte2int(item[0]);

            AlarmRecord alarmRecord = alarmRecordDao.getAlarmRecordOfId(i);
            // Byte 1 is the switch, bytes 3 and 4 are hour and minute, and byte 7 holds the repeat
            // bits. In both javadoc sample rows byte 1 is 00, so both alarms are stored switched
            // off.
            boolean isOpen = ByteUtils.byte2int(item[1]) == 1;

            int loop = ByteUtils.byte2int(item[7]);
            // A 1 in byte 2 overrides byte 7 with 127, which sets all seven low bits.
            if (ByteUtils.byte2int(item[2]) == 1) {
                loop = 127;
            }

            int hour = ByteUtils.byte2int(item[3]);
            int minite = ByteUtils.byte2int(item[4]);

            if (alarmRecord != null) {
                alarmRecord.setSwitchOn(isOpen);
                alarmRecord.setHour(hour);
                alarmRecord.setMinute(minite);
                alarmRecord.setRepeat(AlarmFormatUtils.int2String(loop));
                alarmRecordDao.updateAlarmRecord(alarmRecord);
            } else {
                alarmRecord = new AlarmRecord(null);
                alarmRecord.setAlarm_id(i);
                alarmRecord.setRepeat(AlarmFormatUtils.int2String(loop));
                alarmRecord.setSwitchOn(isOpen);
                alarmRecord.setHour(hour);
                alarmRecord.setMinute(minite);
                alarmRecordDao.addAlarmRecord(alarmRecord);
            }

            // The returned list keeps slot order and holds both updated and newly added records.
            alarmRecords.add(alarmRecord);
        }
        return alarmRecords;
    }

    public static void findPhone(Context context) {
        // Six durations in milliseconds, alternating 200 and 500, are passed with the vibration
        // call, and the find-phone sound is then played.
        long[] pattern = {200, 500, 200, 500, 200, 500};
        VibratorUtils.Vibrate(context, pattern, false);
        SoundPlayer.playSound(context, SoundPlayer.FIND_PHONE_SOUND);
    }

    public static void saveBandUiStyle(byte[] data) {
        if (data != null && data.length > 0) {
            LogUtils.d("ui style:" + data[0]);
            UserInfoUtils.setBandUiStyle(data[0]);
        }
    }
}
