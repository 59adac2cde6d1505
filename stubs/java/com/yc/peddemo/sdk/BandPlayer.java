// Not part of the band maker's SDK: plays a TT band for tests and runs without one. It delivers a
// band's reports through the callbacks, listeners and broadcasts the app registered with the SDK
// stand-ins, and shows the commands written to the band.
package com.yc.peddemo.sdk;

import android.content.Context;
import android.content.Intent;

import com.yc.peddemo.a.c;
import com.yc.pedometer.info.SleepTimeInfo;

import java.util.ArrayList;
import java.util.List;

public class BandPlayer {

    /**
     * A status the band reports (19 disconnected, 20 connected, 2 steps synced, 29 alarm set, ...).
     */
    public static void report(int status) {
        a_2 service = a_2.current();
        if (null != service && 19 == status) {
            service.connectedMac = null;
        }
        if (null != service && null != service.bleService && null != service.bleService.callback) {
            service.bleService.callback.OnResult(true, status);
        }
    }

    public static void steps(int step, float distanceKm, int calorie) {
        b_2 data = b_2.getInstance(null);
        if (null != data.stepListener) {
            data.stepListener.onStepChange(step, distanceKm, calorie);
        }
    }

    /**
     * The band's night ending today, stored in the SDK's sleep table, then announced.
     */
    public static void sleep(SleepTimeInfo lastNight) {
        d.nights.put(com.yc.peddemo.a.a_2.getCalendar(0), lastNight);
        b_2 data = b_2.getInstance(null);
        if (null != data.sleepListener) {
            data.sleepListener.onSleepChange();
        }
    }

    public static void rate(int rate, int status) {
        b_2 data = b_2.getInstance(null);
        if (null != data.rateListener) {
            data.rateListener.onRateChange(rate, status);
        }
    }

    public static void battery(Context context, int level) {
        context.sendBroadcast(new Intent(c.ab).putExtra("get_ble_battery", level));
    }

    public static void version(Context context, String version) {
        context.sendBroadcast(new Intent(c.ac).putExtra("get_ble_version", version));
    }

    /**
     * MAC the SDK is connected to (null when none).
     */
    public static String connectedMac() {
        a_2 service = a_2.current();
        return null == service ? null : service.connectedMac;
    }

    /**
     * Commands written to the band so far, oldest first.
     */
    public static List<String> written() {
        return new ArrayList<>(e.getInstance(null).written);
    }

    /**
     * Forgets the band: a fresh SDK state for the next test.
     */
    public static void reset() {
        a_2 service = a_2.current();
        if (null != service) {
            service.unBindService();
        }
        e.getInstance(null).written.clear();
        d.nights.clear();
        b_2 data = b_2.getInstance(null);
        data.stepListener = null;
        data.sleepListener = null;
        data.rateListener = null;
    }
}
