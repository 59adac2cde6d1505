/*
 * Converts between metric and imperial units; the integer conversions round up, except centimetres
 * to inches, which truncates.
 */
package com.caltenex.band.my.utils;

public class UnitConverter {

    public static float m2Miles(float m) {
        // Divides by metres per mile: 5000 m gives about 3.107 miles.
        return m / 1609.344f;
    }

    /**
     * 米转换为码
     * 1码（yd） = 0.9144米（m）
     *
     * @param m 米
     * @return 码
     */
    public static float m2Yds(float m) {
        return m / 0.9144f;
    }

    public static int kg2Lbs(int kgs) {
        // Divides by kilograms per pound and rounds up: 70 kg gives 154.32, so 155.
        return (int) Math.ceil(kgs / 0.4535924f);
    }

    public static int lb2Kgs(int lbs) {
        return (int) Math.ceil(lbs / 2.2046225f);
    }

    public static int cm2Inches(int cms) {
        // Truncates, so 170 cm gives 66.93 and then 66; inch2Cms rounds 66 inches up from 167.64
        // to 168, so a round trip does not return the starting value.
        return (int) (cms / 2.54f);
    }

    public static int inch2Cms(int inches) {
        return (int) Math.ceil(inches / 0.3937008f);
    }

}
