/*
 * Tests of the unit and goal helpers. SportDistanceUtils formats metric or imperial distances and
 * units, following UserInfoUtils' imperial switch. BmiUtils gives step goals from BMI and sleep
 * goals from age, HeartRateUtils gives four heart-rate bounds for the user's age, and SleepUtils
 * finds when a night's sleep ends.
 */
package com.caltenex.band.my.utils;

import static org.junit.Assert.assertEquals;

import com.caltenex.band.my.model.bean.DeviceSleepDataInfo.DataBean.DetailBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnitsAndGoalsTest {

    @Test
    public void distanceFollowsTheImperialSwitch() {
        UserInfoUtils.switchImperialUnit(false);
        // Below 1000 m the text is whole metres; from 1000 m it is km with two decimals, so 2500 m
        // is 2.50.
        assertEquals("850", SportDistanceUtils.formatSportDistance(850));
        assertEquals("m", SportDistanceUtils.getSportDistanceUnit(850));
        assertEquals("2.50", SportDistanceUtils.formatSportDistance(2500));
        assertEquals("km", SportDistanceUtils.getSportDistanceUnit(2500));
        // Totals keep one decimal: 12345 m is 12.345 km, shown as 12.3.
        assertEquals("12.3", SportDistanceUtils.formatTotalSportDistance(12345));
        assertEquals("km", SportDistanceUtils.getSportStatisticsDistanceUnit());

        UserInfoUtils.switchImperialUnit(true);
        // 500 m is 546.8 yd but shows as 546, so the yard count is cut, not rounded.
        assertEquals("546", SportDistanceUtils.formatSportDistance(500));
        assertEquals("yd", SportDistanceUtils.getSportDistanceUnit(500));
        // 5000 m is 3.107 mi, shown with two decimals as 3.11.
        assertEquals("3.11", SportDistanceUtils.formatSportDistance(5000));
        assertEquals("mi", SportDistanceUtils.getSportDistanceUnit(5000));
        // 12345 m is 7.67 mi; the total keeps one decimal, giving 7.7.
        assertEquals("7.7", SportDistanceUtils.formatTotalSportDistance(12345));
        assertEquals("mi", SportDistanceUtils.getSportStatisticsDistanceUnit());
    }

    @Test
    public void goalsOfBmiAgeAndSteps() {
        // as GoalSettingActivity: height in cm / 100, weight in kg
        assertEquals(8000, BmiUtils.getGoalStepsOfBmi(BmiUtils.getBMI(1.75f, 50)));
        assertEquals(10000, BmiUtils.getGoalStepsOfBmi(BmiUtils.getBMI(1.75f, 70)));
        assertEquals(12000, BmiUtils.getGoalStepsOfBmi(BmiUtils.getBMI(1.75f, 80)));
        assertEquals(14000, BmiUtils.getGoalStepsOfBmi(BmiUtils.getBMI(1.75f, 90)));
        // The sleep goal in hours falls with age: 10 at age 10, 8 at 30, 7 at 70.
        assertEquals(10, BmiUtils.getGoalSleepTimeOfAge(10));
        assertEquals(8, BmiUtils.getGoalSleepTimeOfAge(30));
        assertEquals(7, BmiUtils.getGoalSleepTimeOfAge(70));
        assertEquals(1.0f, BmiUtils.getTimeOfStep(6000), 0.001f);
    }

    @Test
    public void rateZonesOfAge() {
        // A birth year 20 years before the current year makes the user 20.
        UserInfoUtils.setUserBirthYear(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 20);
        Float[] degree = HeartRateUtils.getRateDegreeByAge();
        assertEquals(4, degree.length);
        assertEquals(120f, degree[0], 0.01f);
        assertEquals(180f, degree[3], 0.01f);
        // getRateDegree places a rate against the four bounds: 100 is below the lowest (0), 190 is
        // above the highest (4), and 150 gives 2, so there are five possible results.
        assertEquals(0, HeartRateUtils.getRateDegree(degree, 100));
        assertEquals(2, HeartRateUtils.getRateDegree(degree, 150));
        assertEquals(4, HeartRateUtils.getRateDegree(degree, 190));
    }

    @Test
    public void sleepEndsWithTheLastSleepingSegment() {
        // The expected end is that of the last segment whose type is not 0: the trailing type 0
        // segment is skipped, giving 06:40, until a type 1 segment after it moves the end to
        // 07:30.
        List<DetailBean> detail = new ArrayList<>();
        detail.add(segment(1, "23:00", "01:00"));
        detail.add(segment(2, "01:00", "06:40"));
        detail.add(segment(0, "06:40", "07:10"));
        assertEquals("06:40", SleepUtils.getSleepEndTime(detail));
        detail.add(segment(1, "07:10", "07:30"));
        assertEquals("07:30", SleepUtils.getSleepEndTime(detail));
    }

    /**
     * Builds one segment from a type and HH:mm start and end strings.
     */
    private static DetailBean segment(int type, String start, String end) {
        DetailBean bean = new DetailBean();
        bean.setType(type);
        bean.setStart(start);
        bean.setEnd(end);
        return bean;
    }
}
