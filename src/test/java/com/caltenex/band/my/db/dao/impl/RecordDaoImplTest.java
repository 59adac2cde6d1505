/*
 * Exercises the record DAOs on a real SQLite database. The tests cover per-day sport and sleep
 * rows updated in place, the heart-rate table's cap, and the three alarm slots. They also cover
 * achievement totals summed from sport rows and the clearing of tables on logout. Reads after an
 * update go through newSession, so the checks see stored rows rather than cached entities.
 */
package com.caltenex.band.my.db.dao.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.caltenex.band.data.entity.AlarmRecord;
import com.caltenex.band.data.entity.RateRecord;
import com.caltenex.band.data.entity.RunRecord;
import com.caltenex.band.data.entity.ScheduleRecord;
import com.caltenex.band.data.entity.SleepRecord;
import com.caltenex.band.data.entity.SportRecord;
import com.caltenex.band.my.db.DbManager;
import com.caltenex.band.my.db.dao.DaoUtils;
import com.caltenex.band.my.db.model.AchievementInfo;
import com.caltenex.band.my.utils.AlarmFormatUtils;
import com.caltenex.band.my.utils.DateUtils2;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The record DAOs over greenDAO on Robolectric's SQLite. Each test opens the database of its own
 * application, so the process-wide DbManager is dropped first.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordDaoImplTest {

    /**
     * One day in milliseconds, already a long, so products such as 3 * DAY cannot overflow int.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @Before
    public void openFreshDatabase() throws Exception {
        // Nulling the field makes the next getInstance open a database for this test's
        // application.
        Field instance = DbManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Reads through a new session, so rows come from the database, not the identity cache. */
    private static void newSession() {
        DbManager.getInstance().getNewSession();
    }

    @Test
    public void sportRowPerDayIsUpdatedInPlaceAndNewestComesFirst() {
        Date today = new Date();
        SportRecordDaoImpl dao = new SportRecordDaoImpl();
        // Yesterday is inserted before today, so the order checked below comes from the DAO's
        // sorting, newest first, not from insertion order.
        dao.addSportRecord(new SportRecord(null, 10, 1f, 8f, false, new Date(today.getTime() - DAY)));
        dao.addSportRecord(new SportRecord(null, 100, 5f, 80f, false, today));

        SportRecord record = dao.getSportRecordOfDate(today);
        record.setSteps(9000);
        // Writes the new step count back to today's row; a size of 2 below proves no extra row was
        // added.
        dao.upddateSportRecord(record);

        newSession();
        List<SportRecord> records = new SportRecordDaoImpl().getAllSpoertRecord();
        assertEquals(2, records.size());
        assertEquals(9000, records.get(0).getSteps());
        assertEquals(10, records.get(1).getSteps());
        // The latest record is today's, now with 9000 steps.
        assertEquals(9000, new SportRecordDaoImpl().getLatelySportRecord().getSteps());
    }

    @Test
    public void sleepRowPerDayIsReplacedInPlace() {
        Date day = new Date(System.currentTimeMillis() - 3 * DAY);
        SleepRecordDaoImpl dao = new SleepRecordDaoImpl();
        dao.addSleepRecord(new SleepRecord(null, 60, 120, "", day));
        SleepRecord record = dao.getSleepRecordOfDate(day);
        // Only deep changes, so shallow staying at 120 and a single row show the update rewrote
        // the same row.
        record.setDeep(90);
        dao.updateSleepRecord(record);

        newSession();
        List<SleepRecord> records = new SleepRecordDaoImpl().getAllSleepRecord();
        assertEquals(1, records.size());
        assertEquals(90, records.get(0).getDeep());
        assertEquals(120, records.get(0).getShallow());
    }

    @Test
    public void rateTableDropsTheOldestBeyondTheBound() {
        RateRecordDaoImpl dao = new RateRecordDaoImpl();
        // An empty rate table returns null rather than an empty list.
        assertNull(dao.getAllRateRecord());
        long start = System.currentTimeMillis();
        // 103 rows one second apart with rate 60 + i, so the newest is 162; keeping 101 rows
        // leaves rates 62 to 162.
        for (int i = 0; i < 103; i++) {
            RateRecord record = new RateRecord();
            record.setRealRate(60 + i);
            record.setDate(new Date(start + i * 1000L));
            dao.insertRateRecord(record);
        }

        List<RateRecord> records = dao.getAllRateRecord();
        assertEquals(101, records.size());
        assertEquals(162, dao.getLastRateRecord().getRealRate());
        // Rates 60 and 61 were the oldest and are gone.
        assertEquals(62, records.get(100).getRealRate());
    }

    @Test
    public void threeAlarmSlotsAreCreatedOnceAndUpdated() {
        AlarmRecordDaoImpl dao = new AlarmRecordDaoImpl();
        // Unlike the sport, sleep and rate DAOs, an empty alarm table comes back as an empty list.
        assertTrue(dao.getAllAlarmRecord().isEmpty());
        dao.initAlarmRecord();

        // Slots are found by alarm id 0 to 2, so id 1 is the second slot.
        AlarmRecord second = dao.getAlarmRecordOfId(1);
        second.setHour(7);
        second.setSwitchOn(true);
        dao.updateAlarmRecord(second);

        newSession();
        List<AlarmRecord> alarms = new AlarmRecordDaoImpl().getAllAlarmRecord();
        assertEquals(3, alarms.size());
        // Each new slot repeats on today only. Weekday w maps to bit w - 1, so a weekday of 3
        // gives 1 << 2 = 4, and that mask is turned into the repeat string.
        String today = AlarmFormatUtils.int2String(
                1 << (DateUtils2.getWeekDayOfDate(new Date()) - 1));
        for (int i = 0; i < 3; i++) {
            assertEquals(i, alarms.get(i).getAlarm_id());
            assertEquals(today, alarms.get(i).getRepeat());
        }
        assertEquals(7, alarms.get(1).getHour());
        assertTrue(alarms.get(1).getSwitchOn());
        // Slot 0 was never updated, so it keeps the initial off switch.
        assertFalse(alarms.get(0).getSwitchOn());
    }

    @Test
    public void achievementsSumTheSportRows() {
        AchievementRecordDaoImpl achievements = new AchievementRecordDaoImpl();
        // With no sport rows there is nothing to sum, and the result is null.
        assertNull(achievements.calculateAchievementInfo());

        SportRecordDaoImpl sport = new SportRecordDaoImpl();
        long now = System.currentTimeMillis();
        sport.addSportRecord(new SportRecord(null, 4000, 0f, 2500.5f, false, new Date(now - 2 * DAY)));
        sport.addSportRecord(new SportRecord(null, 9000, 0f, 6100f, true, new Date(now - DAY)));
        sport.addSportRecord(new SportRecord(null, 7000, 0f, 4000f, null, new Date(now)));

        // Best steps is the largest of 4000, 9000 and 7000. Distance is 2500.5 + 6100 + 4000 =
        // 12600.5, which reads back as 12600. Only the row with goal true counts; the null one
        // does not.
        AchievementInfo info = achievements.calculateAchievementInfo();
        assertEquals(9000, info.getBestSteps());
        assertEquals(12600, info.getTotalDistance());
        assertEquals(1, info.getGoalsMet());
    }

    @Test
    public void logoutClearsAllTablesButSchedules() {
        new SportRecordDaoImpl().addSportRecord(new SportRecord(null, 1, 0f, 0f, false, new Date()));
        new SleepRecordDaoImpl().addSleepRecord(new SleepRecord(null, 1, 1, null, new Date()));
        new AlarmRecordDaoImpl().initAlarmRecord();
        RateRecord rate = new RateRecord();
        rate.setDate(new Date());
        new RateRecordDaoImpl().insertRateRecord(rate);
        new RunRecordDaoImpl().addRunRecord(new RunRecord());
        ScheduleRecord schedule = new ScheduleRecord();
        schedule.setDate(new Date());
        new ScheduleRecordDaoImpl().addScheduleRecord(schedule);

        // Runs the logout clear over every table filled above.
        DaoUtils.clearDatabase();

        assertNull(new SportRecordDaoImpl().getAllSpoertRecord());
        assertNull(new SleepRecordDaoImpl().getAllSleepRecord());
        assertNull(new RateRecordDaoImpl().getAllRateRecord());
        assertTrue(new AlarmRecordDaoImpl().getAllAlarmRecord().isEmpty());
        assertTrue(new RunRecordDaoImpl().getAllRunRecord().isEmpty());
        // Schedules survive the clear. Sport, sleep and rate come back null, while alarm and run
        // come back as empty lists.
        assertEquals(1, new ScheduleRecordDaoImpl().getAllScheduleRecord().size());
    }
}
