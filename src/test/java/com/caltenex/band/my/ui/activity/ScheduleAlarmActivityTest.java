/*
 * Checks that a schedule added on the add screen is stored with the picked date, and that the list
 * screen then splits the records into to-do and done. One past record is seeded straight through
 * the DAO. The list screen's add button supplies the intent that builds the add screen, whose
 * wheels are set by index before saving.
 */
package com.caltenex.band.my.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.caltenex.band.data.entity.ScheduleRecord;
import com.caltenex.band.my.R;
import com.caltenex.band.my.db.DbManager;
import com.caltenex.band.my.db.dao.impl.ScheduleRecordDaoImpl;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScheduleAlarmActivityTest {

    @Before
    public void openFreshDatabase() throws Exception {
        Field instance = DbManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void addedScheduleIsStoredAndListedAsToDo() {
        // One hour in the past, so this record should end up in the done list.
        ScheduleRecord past = new ScheduleRecord();
        past.setDate(new Date(System.currentTimeMillis() - 3600 * 1000));
        new ScheduleRecordDaoImpl().addScheduleRecord(past);

        ActivityController<ScheduleAlarmActivity> list =
                Robolectric.buildActivity(ScheduleAlarmActivity.class).setup();
        list.get().btnScheduleAdd.performClick();
        // The captured intent is passed on to build the add screen below.
        Intent addIntent = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(AddScheduleAlarmActivity.class.getName(), addIntent.getComponent().getClassName());

        // Tomorrow, PM, 03, 20 -> tomorrow 15:20.
        AddScheduleAlarmActivity add =
                Robolectric.buildActivity(AddScheduleAlarmActivity.class, addIntent).setup().get();
        add.wlDay.setCurrentItem(1);
        add.wlPeriod.setCurrentItem(1);
        add.wlHour.setCurrentItem(2);
        add.wlMinute.setCurrentItem(20);
        // The title bar's right area saves the schedule, and the screen finishes after it.
        add.findViewById(R.id.title_bar_right_area).performClick();
        assertTrue(add.isFinishing());

        List<ScheduleRecord> records = new ScheduleRecordDaoImpl().getAllScheduleRecord();
        // Two records: the seeded past one plus the one just saved.
        assertEquals(2, records.size());
        // Tomorrow at 15:20, with seconds and milliseconds zeroed, since the wheels set no finer
        // fields.
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DAY_OF_MONTH, 1);
        expected.set(Calendar.HOUR_OF_DAY, 15);
        expected.set(Calendar.MINUTE, 20);
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        // This comparison holds only if the DAO lists the new schedule first.
        assertEquals(expected.getTime(), records.get(0).getDate());

        // The counts are read only after a pause and resume of the list screen, which follow the
        // save on the other screen.
        list.pause().resume();
        // Tomorrow's schedule is the one to-do entry, and the seeded past record is the one done
        // entry.
        assertEquals(1, list.get().rcvTodoScheduleAlarms.getAdapter().getItemCount());
        assertEquals(1, list.get().rcvDoneScheduleAlarms.getAdapter().getItemCount());
    }
}
