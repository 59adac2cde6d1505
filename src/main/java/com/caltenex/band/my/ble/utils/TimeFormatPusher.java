/*
 * Reads the phone's 12/24-hour setting and posts it to the band as a BLE command event.
 */
package com.caltenex.band.my.ble.utils;

import android.content.Context;
import android.text.format.DateFormat;

import com.caltenex.band.my.event.BleCmdEvent;
import com.caltenex.band.my.event.poster.EventPoster;

public class TimeFormatPusher {

    /**
     * 推送时间制式
     */
    public static void pushTimeFormat(Context context) {
        byte timeFormat = (byte) (DateFormat.is24HourFormat(context) ? 1 : 0);
        // The payload is function byte 7, then 1 for 24-hour or 0 for 12-hour. Command 8194 is
        // 0x2002, and that pair is what cmdFormat maps to 0x17.
        byte[] bytes = {7, timeFormat};
        EventPoster.postBleCmd(new BleCmdEvent(8194, bytes));
    }


}
