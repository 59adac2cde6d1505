package com.caltenex.band.my.utils;

import java.util.Calendar;

public class HeartRateUtils {

    public static Float[] getRateDegreeByAge() {
        int birthYear = UserInfoUtils.getUserBirthYear();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int age = year - birthYear;
        return BmiUtils.getRateDegree(age);
    }

    public static int getRateDegree(Float[] RATE_DEGREE, int rate) {
        int degree = 0;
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
        int w = measuredWidth;
        int gw = measuredWidth / 5;
        float r;
        Float[] rateDegree = getRateDegreeByAge();
        int degree = getRateDegree(rateDegree, rate);
        if (degree <= 0) {
            r = rate / rateDegree[0];
            w = (int) (gw * r);
        } else if (degree < rateDegree.length) {
            float vh = rateDegree[degree - 1];
            float vl = rateDegree[degree];
            float g = vl - vh;
            float l = vl - rate;
            r = (degree + 1) - l / g;
            w = (int) (gw * (r));
        }
        return w;
    }

}
