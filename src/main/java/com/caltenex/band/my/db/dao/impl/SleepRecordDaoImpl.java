/*
 * Keeps up to RECORD_AMOUNT (30) daily sleep records in greenDAO's SleepDao. getAllSleepRecord is
 * the query the other methods build on. It sorts by date with the newest first, returns null for
 * an empty table and cuts longer results to the 30 newest. addSleepRecord drops the oldest row
 * before inserting once 30 are stored, and day lookups scan that list with DateUtils2.isSameDate.
 */
package com.caltenex.band.my.db.dao.impl;

import com.caltenex.band.data.entity.SleepRecord;
import com.caltenex.band.my.db.DbManager;
import com.caltenex.band.my.db.dao.SleepRecordDao;
import com.caltenex.band.my.db.greendao.SleepDao;
import com.caltenex.band.my.utils.DateUtils2;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class SleepRecordDaoImpl implements SleepRecordDao {

    private SleepDao sleepDao;

    public SleepRecordDaoImpl() {
        sleepDao = DbManager.getInstance().getSession().getSleepDao();
    }

    @Override
    public void addSleepRecord(SleepRecord sleepRecord) {
        if (sleepRecord != null) {
            List<SleepRecord> sleepRecords = getAllSleepRecord();
            if (sleepRecords == null) {
                sleepDao.insert(sleepRecord);
            } else {
                // With 30 rows stored, the oldest row is removed first so the count stays at 30.
                // The check is >= because the list is already cut to 30 and can never report more.
                if (sleepRecords.size() >= RECORD_AMOUNT) {
                    sleepDao.delete(sleepRecords.get(sleepRecords.size() - 1));
                }
                sleepDao.insert(sleepRecord);
            }
        }
    }

    @Override
    public List<SleepRecord> getAllSleepRecord() {
        List<SleepRecord> records = null;

        QueryBuilder<SleepRecord> builder = sleepDao.queryBuilder()
                .orderDesc(SleepDao.Properties.Date);
        Query<SleepRecord> query = builder.build();
        if (query != null) {
            records = query.list();
            if (records == null || records.size() == 0) {
                records = null;
            } else {
                if (records.size() > RECORD_AMOUNT) {
                    // subList returns a view of the first 30 entries, newest first.
                    records = records.subList(0, RECORD_AMOUNT);
                }
            }
        }

        return records;
    }

    @Override
    public SleepRecord getSleepRecordOfDate(Date date) {

        // A null date returns null before any query runs.
        if (date == null) {
            return null;
        }

        List<SleepRecord> records = getAllSleepRecord();
        if (records != null) {
            for (SleepRecord record : records) {
                // The list is newest first, so when several records fall on the same day, the
                // newest one is returned.
                if (DateUtils2.isSameDate(record.getDate(), date)) {
                    return record;
                }
            }
        }

        return null;
    }

    @Override
    public SleepRecord getLatelySleepRecord() {

        SleepRecord sleepRecord = null;

        // When DateUtils2.isSleepDataReset() is true, the lookup uses tomorrow's date instead of
        // today's.
        boolean isSleepDataReset = DateUtils2.isSleepDataReset();
        Date date = new Date();
        if (isSleepDataReset) {
            date = DateUtils2.getTomorrowDate();
        }

        sleepRecord = getSleepRecordOfDate(date);

        // Falls back to the newest stored record, or to null when there are no records.
        if (sleepRecord == null) {
            List<SleepRecord> sleepRecords = getAllSleepRecord();
            if (sleepRecords != null && sleepRecords.size() > 0) {
                sleepRecord = sleepRecords.get(0);
            }
        }

        return sleepRecord;
    }

    @Override
    public void updateSleepRecord(SleepRecord sleepRecord) {
        if (sleepRecord != null) {
            // insertOrReplace inserts a record that has no stored row rather than failing. This
            // path skips the 30-row trim done by addSleepRecord.
            sleepDao.insertOrReplace(sleepRecord);
        }
    }

    @Override
    public void deleteAllSleepRecord() {
        sleepDao.deleteAll();
    }
}
