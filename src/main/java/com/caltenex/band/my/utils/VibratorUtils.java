/*
 * Starts a vibration pattern through the system vibrator service, played once or looping.
 */
package com.caltenex.band.my.utils;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtils {

    /**
     * @param isRepeat true 时从头循环振动
     */
    public static void Vibrate(Context context, long[] pattern, boolean isRepeat) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // A repeat index of 0 restarts the pattern at its first entry until it is cancelled; -1
        // plays it once.
        vibrator.vibrate(pattern, isRepeat ? 0 : -1);
    }
}
