/*
 * Turns a distance in meters into display text and a unit label, and reads the imperial switch
 * from UserInfoUtils on every call. A single distance stays in whole meters or yards below one km
 * or one mile, and above that it shows two decimals in km or miles. getSportDistanceUnit uses the
 * same thresholds as formatSportDistance, so the two pair up for one value. Totals always use km
 * or miles with one decimal and pair with getSportStatisticsDistanceUnit.
 */
package com.caltenex.band.my.utils;

import com.caltenex.band.my.R;
import com.caltenex.band.my.app.CrpApplication;

import java.text.DecimalFormat;

/**
 * 运动距离显示: 公制不足 1 km 用米, 英制不足 1 英里用码; 累计距离用 km 或英里. 跟随英制开关.
 */
public class SportDistanceUtils {
    private static final float METERS_OF_KM = 1000f;
    private static final float YARDS_OF_MILE = 1760f;

    public static String getSportDistanceUnit(float meters) {
        int unit;
        if (UserInfoUtils.isSwitchImperialUnit()) {
            // The yard count is compared here, not the meters, so the label flips exactly where
            // formatSportDistance flips to miles.
            unit = UnitConverter.m2Yds(meters) < YARDS_OF_MILE ? R.string.unit_yard : R.string.unit_mile;
        } else {
            unit = meters < METERS_OF_KM ? R.string.unit_meter : R.string.unit_km;
        }
        return CrpApplication.getContext().getString(unit);
    }

    public static String formatSportDistance(float meters) {
        if (UserInfoUtils.isSwitchImperialUnit()) {
            float yards = UnitConverter.m2Yds(meters);
            if (yards < YARDS_OF_MILE) {
                return String.valueOf((int) yards);
            }
            // Miles come from a separate conversion of the original meters, not from the truncated
            // yard count.
            return new DecimalFormat("0.00").format(UnitConverter.m2Miles(meters));
        }
        if (meters < METERS_OF_KM) {
            // The cast truncates, so 999.9 m metric shows "999" with the meter label, never
            // "1000".
            return String.valueOf((int) meters);
        }
        // Example: 1500 m metric gives 1.5, shown as "1.50". DecimalFormat uses the default
        // locale, so the separator may be a comma.
        return new DecimalFormat("0.00").format(meters / METERS_OF_KM);
    }

    public static String formatTotalSportDistance(int meters) {
        float distance = UserInfoUtils.isSwitchImperialUnit()
                ? UnitConverter.m2Miles(meters) : meters / METERS_OF_KM;
        // Example: 12345 m metric gives 12.345 km, shown as "12.3". Unlike the single-distance
        // format there is no switch to meters below 1 km, so 500 m shows "0.5".
        return new DecimalFormat("0.0").format(distance);
    }

    public static String getSportStatisticsDistanceUnit() {
        return CrpApplication.getContext().getString(
                UserInfoUtils.isSwitchImperialUnit() ? R.string.unit_mile : R.string.unit_km);
    }
}
