package com.caltenex.band.my.ble.yc.presenter;

import com.caltenex.band.data.entity.AlarmRecord;

/**
 * TT 手环闹钟设置
 */
public interface YcAlarmPresenter {

    /**
     * 发送当前所有的闹钟数据
     */
     void sendAllAlarm2Band();

    /**
     * 发送单个闹钟数据
     */
    void sendAlarm2Band(AlarmRecord alarmRecord);
}
