/*
 * Derives BMI and daily goals (steps, sleep hours, heart-rate zones) from body figures and age;
 * every method is an independent calculation.
 */
package com.caltenex.band.my.utils;

/**
 * 根据身高体重、年龄给出目标.
 */
public class BmiUtils {
    /**
     * 每分钟步数, 用于估算运动时长
     */
    private static final int STEPS_PER_MINUTE = 100;

    public static float getBMI(float height, float weight) {
        // The formula expects meters and kilograms: 1.75 and 70 give about 22.9, which falls in
        // the 10000-step band below.
        return weight / (height * height);
    }

    /**
     * 偏瘦 (<18.5) 8000, 正常 (<24) 10000, 偏胖 (<28) 12000, 肥胖 14000.
     */
    public static int getGoalStepsOfBmi(float bmi) {
        if (bmi < 18.5f) {
            return 8000;
        } else if (bmi < 24f) {
            return 10000;
        } else if (bmi < 28f) {
            return 12000;
        }
        return 14000;
    }

    /**
     * 各年龄段建议睡眠小时数.
     */
    public static int getGoalSleepTimeOfAge(int age) {
        if (age <= 12) {
            return 10;
        } else if (age <= 17) {
            return 9;
        } else if (age <= 64) {
            return 8;
        }
        return 7;
    }

    /**
     * 步数对应的运动时长, 小时.
     */
    public static float getTimeOfStep(int steps) {
        // 10000 steps / 100 per minute = 100 minutes, and / 60 gives about 1.67 hours.
        return (float) steps / STEPS_PER_MINUTE / 60;
    }

    /**
     * 心率区间下限: 最大心率 (220 - 年龄) 的 60%, 70%, 80%, 90%, 依次为燃脂、心肺、耐力、无氧.
     */
    public static Float[] getRateDegree(int age) {
        // Age 30 gives a maximum of 190 and thresholds 114, 133, 152 and 171.
        float maxRate = 220 - age;
        return new Float[]{maxRate * 0.6f, maxRate * 0.7f, maxRate * 0.8f, maxRate * 0.9f};
    }
}
