/*
 * Lists the binary packet header and the single-byte command numbers of the band's Bluetooth
 * protocol as interface constants, which are implicitly public, static and final.
 */
package com.caltenex.band.my.ble.utils;

/**
 * 蓝牙通信协议.
 */
public interface BleConstant {
    /*二进制协议头两个字节*/
    byte SECOND_HEAD_FIRST_BYTE = (byte) 0xFE;
    /**
     * Second byte of the 0xFE 0xEA marker that begins a binary packet with the five-byte header.
     */
    byte SECOND_HEAD_SECOND_BYTE = (byte) 0xEA;

    /*二进制数据包头长度*/
    int SECOND_HEAD_LENGTH = 5;

    /*设置个人信息*/
    byte SET_USER_INFO = 18;
    /*设置闹钟*/
    byte SET_ALARM = 17;
    /*通知推送*/
    byte NOTIFY_PUSH = 65;
    /*时钟同步*/
    byte SYNC_TIME = 49;
    /*请求手环睡眠数据*/
    byte SYNC_SLEEP = 50;
    /*请求手环运动数据*/
    byte SYNC_OUT_DATA = 51;
    /*寻找设备*/
    byte SEARCH_DEVICE = 97;
    /*寻找手机*/
    byte SEARCH_PHONE = 98;
    /*设置防丢功能*/
    byte SET_LOST_MODE = 21;
    /*设置push消息开关*/
    byte SET_PUSH_MESSAGE_SWITCH = 19;
    /*设置运动目标*/
    byte SET_SPORT_TARGET = 22;
    /*设置时间格式*/
    byte SET_TIME_FORMAT = 23;
    /*设置转手腕亮屏功能*/
    byte SET_TURN_WIRST = 24;
    /*设置佩戴手*/
    byte SET_HAND_MODE = 20;
    /*进入DFU模式*/
    byte DFU_MODE = 99;
    /*音乐控制*/
    byte MUSIC_CONTROL = 103;
    /*PM推送*/
    byte PM_PUSH = 67;
    /*天气推送*/
    byte WEATHER_PUSH = 66;
    /*设置距离单位*/
    byte SET_DISTANCE_UNIT = 26;
    /*设置手环界面*/
    byte SET_BAND_UI = 25;
    /*重力传感器校准*/
    byte G_SENSOR_CALIBRATION = 82;
    byte BLOOD_TEST = 105;
    byte SET_LANG = 27;
    /*心率测量*/
    byte RATE_MEASURE = 104;
    /*测试完成*/
    byte TEST_COMPLETE = 106;

    /*获取闹钟列表*/
    byte GET_ALARM_LIST = 33;
    /*获取佩戴手*/
    byte GET_HAND_MODE = 36;
    /*获取防丢模式*/
    byte GET_LOST_MODE = 37;
    /*获取时间格式*/
    byte GET_TIME_FORMAT = 39;
    /*获取转手腕亮屏功能*/
    byte GET_TURN_WIRST_MODE = 40;
    /*拍照*/
    byte TAKE_PHOTO = 102;

    /**
     * Each getter is its setter plus 16: SET_BAND_UI 25 gives GET_BAND_UI 41, SET_HAND_MODE 20
     * gives GET_HAND_MODE 36, and SET_ALARM 17 gives GET_ALARM_LIST 33.
     */
    byte GET_BAND_UI = 41;
    /*获取语言*/
    byte GET_LANG = 43;

    byte GET_OTHER_MESSAGE = 44;

    byte GET_SEDENTARY_REMINDER = 45;

    /**
     * Setter for GET_OTHER_MESSAGE 44, which again is 28 plus 16.
     */
    byte SET_OTHER_MESSAGE = 28;

    /**
     * Pairs with GET_SEDENTARY_REMINDER 45 by the same offset of 16.
     */
    byte SET_SEDENTARY_REMINDER = 29;

    byte REQUEST_WEATHER = 100;

    /*首个蓝牙协议版本*/
    int FIRST_PROTOCOL_VERSION = 1;

    /*第二个蓝牙协议版本*/
    byte SECOND_PROTOCOL_VERSION = (byte) 16;
}
