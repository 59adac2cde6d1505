/*
 * Robolectric tests of DateUtils2's date helpers and AlarmFormatUtils' repeat mask. They cover a
 * sleep day that turns to tomorrow from hour 20, which record dates count as today's, the "Synced
 * ... ago" text, same-date and day-offset checks, Monday-first weekday numbers, and minute-of-day
 * times that wrap around midnight. The repeat mask is written as a seven-digit binary string and
 * parsed back.
 */
package com.caltenex.band.my.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtils2Test {

    /**
     * Builds a local date with zero minutes; the month is Calendar's zero-based constant.
     */
    private static Date date(int year, int month, int day, int hour) {
        return new GregorianCalendar(year, month, day, hour, 0).getTime();
    }

    @Test
    public void sleepDayMovesToTomorrowAfterTheResetHour() {
        // Reads the real clock, so which branch is expected depends on the hour the test runs at;
        // from hour 20 the sleep data counts as reset.
        boolean reset = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 20;
        assertEquals(reset, DateUtils2.isSleepDataReset());
        Date sleepDate = DateUtils2.getSleepDate();
        // From the reset hour on, the sleep date is tomorrow's date; before it, the sleep date is
        // some other day.
        assertEquals(reset, DateUtils2.isSameDate(sleepDate, DateUtils2.getTomorrowDate()));
        // the record read back for the sleep day counts as today's, yesterday's does not
        assertTrue(DateUtils2.isTodayOfLastRecord(sleepDate));
        assertTrue(DateUtils2.isTodayOfLastRecord(new Date()));
        assertFalse(DateUtils2.isTodayOfLastRecord(DateUtils2.getDateOfOffset(-1)));
    }

    @Test
    public void sleepRecordDatedTomorrowIsTimedFromItsSync() {
        Date syncedNowForTomorrow = DateUtils2.getDateOfOffset(1);
        // A record synced now but dated tomorrow: with the flag true, getBetweenTime must give the
        // same text as the current time with the flag false.
        assertEquals(DateUtils2.getBetweenTime(new Date(), false),
                DateUtils2.getBetweenTime(syncedNowForTomorrow, true));
        // 125 minutes gives whole hours, 2, and drops the remaining 5 minutes.
        assertEquals("Synced 2 h ago",
                DateUtils2.getBetweenTime(new Date(System.currentTimeMillis() - 125 * 60 * 1000L), false));
    }

    @Test
    public void datesAndOffsets() {
        assertTrue(DateUtils2.isSameDate(date(2026, Calendar.DECEMBER, 17, 0), date(2026, Calendar.DECEMBER, 17, 23)));
        assertFalse(DateUtils2.isSameDate(date(2026, Calendar.DECEMBER, 17, 0), date(2025, Calendar.DECEMBER, 17, 0)));
        // A one-day offset from the last day of the year crosses into the next year while keeping
        // the hour.
        assertTrue(DateUtils2.isSameDate(date(2027, Calendar.JANUARY, 1, 9),
                DateUtils2.getDateOfOffset(date(2026, Calendar.DECEMBER, 31, 9), 1)));
        // Monday 1 ... Sunday 7: the alarm mask bit is weekday - 1
        assertEquals(1, DateUtils2.getWeekDayOfDate(date(2026, Calendar.DECEMBER, 14, 8)));
        // The Monday gives 1 and the Sunday six days later gives 7.
        assertEquals(7, DateUtils2.getWeekDayOfDate(date(2026, Calendar.DECEMBER, 20, 8)));
    }

    @Test
    public void timesOfSleepSegments() {
        // Hours and minutes are each zero-padded to two digits.
        assertEquals("07:05", DateUtils2.formatTime(7, 5));
        // 330 minutes is 5 h 30. -30 wraps back to 23:30, and 1470 (24 h 30) to 00:30, so the
        // minute count is folded into one day before formatting.
        assertEquals("05:30", DateUtils2.formatTimeOfMinute(330));
        assertEquals("23:30", DateUtils2.formatTimeOfMinute(-30));
        assertEquals("00:30", DateUtils2.formatTimeOfMinute(1470));
    }

    @Test
    public void alarmRepeatMaskRoundTrip() {
        // int2String gives seven binary digits padded with zeros: 127 fills all seven, 8 becomes
        // 0001000; formatAlarmRepeatMode parses such a string back, 1000001 being 65.
        assertEquals("1111111", AlarmFormatUtils.int2String(127));
        assertEquals("0001000", AlarmFormatUtils.int2String(1 << 3));
        assertEquals(127, AlarmFormatUtils.formatAlarmRepeatMode(AlarmFormatUtils.int2String(127)));
        assertEquals(0b1000001, AlarmFormatUtils.formatAlarmRepeatMode("1000001"));
    }
}
