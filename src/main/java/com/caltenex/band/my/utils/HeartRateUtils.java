/*
 * Turns a heart rate into a zone index and a bar width. The zone thresholds come from BmiUtils for
 * the user's age, getRateDegree finds the zone a rate falls in, and getRateDegreeWidth converts
 * that zone and the position inside it into pixels at one fifth of the measured width per zone.
 */
package com.caltenex.band.my.utils;

import java.util.Calendar;

public class HeartRateUtils {

    public static Float[] getRateDegreeByAge() {
        int birthYear = UserInfoUtils.getUserBirthYear();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Age is the current calendar year minus the stored birth year, so it ignores whether the
        // birthday has passed this year.
        int age = year - birthYear;
        return BmiUtils.getRateDegree(age);
    }

    public static int getRateDegree(Float[] RATE_DEGREE, int rate) {
        int degree = 0;
        // Returns the index of the first threshold the rate is below, or the array length when the
        // rate reaches all of them; with thresholds 100, 120 and 140, a rate of 130 gives 2 and
        // 150 gives 3.
        for (int i = 0; i < RATE_DEGREE.length; i++) {
            if (rate < RATE_DEGREE[i]) {
                degree = i;
                break;
            }
            degree = i + 1;
        }
        return degree;
    }

    public static int getRateDegreeWidth(int measuredWidth, int rate) {
        // Above the highest degree the full width is used
        int width = measuredWidth;
        // Zone 0 is scaled from zero up to the first threshold (float division through the unboxed
        // Float), and zone d ends at d + 1 fifths. With width 500, thresholds 100, 120, 140, 160
        // and rate 130: zone 2, span 20, 10 below the upper bound, so 3 - 0.5 = 2.5 fifths and a
        // width of 250.
        int degreeWidth = measuredWidth / 5;
        float widthInDegrees;
        Float[] rateDegree = getRateDegreeByAge();
        int degree = getRateDegree(rateDegree, rate);
        if (degree <= 0) {
            widthInDegrees = rate / rateDegree[0];
            width = (int) (degreeWidth * widthInDegrees);
        } else if (degree < rateDegree.length) {
            float lowerRate = rateDegree[degree - 1];
            float upperRate = rateDegree[degree];
            float degreeSpan = upperRate - lowerRate;
            float rateToUpper = upperRate - rate;
            widthInDegrees = (degree + 1) - rateToUpper / degreeSpan;
            width = (int) (degreeWidth * (widthInDegrees));
        }
        return width;
    }

}
