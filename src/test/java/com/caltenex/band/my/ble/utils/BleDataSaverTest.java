/*
 * Saves sleep twice for the same day; the first call inserts a row, and the second must return
 * that same record, by id, with the new deep value instead of adding a row.
 */
package com.caltenex.band.my.ble.utils;

import static org.junit.Assert.assertEquals;

import com.caltenex.band.data.entity.SleepRecord;
import com.caltenex.band.my.db.DbManager;
import com.caltenex.band.my.utils.DateUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class BleDataSaverTest {

    @Test
    public void sleepSaveReturnsTheRecordItInsertsThenUpdates() {
        // Clearing the cached database manager makes the save below open this test's own database,
        // not one left by an earlier test's application.
        ReflectionHelpers.setStaticField(DbManager.class, "instance", null);
        Date date = DateUtils2.getDateOfOffset(-1);
        SleepRecord inserted = BleDataSaver.saveSleepData(date, 120, 300, "");
        assertEquals(120, inserted.getDeep());

        SleepRecord updated = BleDataSaver.saveSleepData(date, 90, 200, "");
        assertEquals(inserted.getId(), updated.getId());
        assertEquals(90, updated.getDeep());
    }
}
