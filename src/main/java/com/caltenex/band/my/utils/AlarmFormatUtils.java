/*
 * Converts a weekly repeat mask to a seven-character string and back, with character i matching
 * bit i.
 */
package com.caltenex.band.my.utils;

/**
 * 闹钟重复: 7 位掩码 (bit0 周一 ... bit6 周日, 127 每天) 与存储字符串 (周一在前, 如 "1000000") 互转.
 */
public class AlarmFormatUtils {
    private static final int DAYS = 7;

    public static String int2String(int repeat) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < DAYS; i++) {
            // Only bits 0-6 are read, so higher bits drop out: 129 gives "1000000".
            sb.append((repeat >> i & 1) == 1 ? '1' : '0');
        }
        return sb.toString();
    }

    public static int formatAlarmRepeatMode(String repeat) {
        int mode = 0;
        if (repeat != null) {
            // Characters past the seventh are ignored, anything but '1' counts as off, and null
            // gives 0.
            for (int i = 0; i < repeat.length() && i < DAYS; i++) {
                if (repeat.charAt(i) == '1') {
                    mode |= 1 << i;
                }
            }
        }
        return mode;
    }
}
