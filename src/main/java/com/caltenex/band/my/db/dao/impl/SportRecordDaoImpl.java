/*
 * Keeps up to RECORD_AMOUNT (30) daily sport records in greenDAO's SportDao. getAllSpoertRecord
 * sorts by date with the newest first, returns null for an empty table and cuts longer results to
 * 30. The other reads build on it, and AchievementRecordDaoImpl uses it for medal totals.
 * addSportRecord drops the oldest row before inserting once 30 rows are stored.
 */
package com.caltenex.band.my.db.dao.impl;

import com.caltenex.band.data.entity.SportRecord;
import com.caltenex.band.my.db.DbManager;
import com.caltenex.band.my.db.dao.SportRecordDao;
import com.caltenex.band.my.db.greendao.SportDao;
import com.caltenex.band.my.utils.DateUtils2;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class SportRecordDaoImpl implements SportRecordDao {

    private SportDao sportDao;

    public SportRecordDaoImpl() {
        sportDao = DbManager.getInstance().getSession().getSportDao();
    }

    @Override
    public void addSportRecord(SportRecord sportRecord) {
        if (sportRecord != null) {
            List<SportRecord> sportRecords = getAllSpoertRecord();
            if (sportRecords == null) {
                sportDao.insert(sportRecord);
            } else {
                // With 30 rows stored, the oldest is deleted first so the count stays at 30. The
                // list can never report more than 30, so >= is the only case that triggers.
                if (sportRecords.size() >= RECORD_AMOUNT) {
                    sportDao.delete(sportRecords.get(sportRecords.size() - 1));
                }
                sportDao.insert(sportRecord);
            }
        }
    }

    @Override
    public List<SportRecord> getAllSpoertRecord() {
        List<SportRecord> records = null;

        QueryBuilder<SportRecord> builder = sportDao.queryBuilder()
                .orderDesc(SportDao.Properties.Date);
        Query<SportRecord> query = builder.build();
        if (query != null) {
            records = query.list();
            if (records == null || records.size() == 0) {
                records = null;
            } else {
                if (records.size() > RECORD_AMOUNT) {
                    // subList returns a view of the 30 newest entries.
                    records = records.subList(0, RECORD_AMOUNT);
                }
            }
        }

        return records;
    }

    @Override
    public SportRecord getSportRecordOfDate(Date date) {
        // Only the records returned by getAllSpoertRecord are scanned. The newest record on the
        // same day is returned, or null if none is on that day.
        List<SportRecord> records = getAllSpoertRecord();
        if (records != null) {
            for (SportRecord record : records) {
                if (DateUtils2.isSameDate(record.getDate(), date)) {
                    return record;
                }
            }
        }

        return null;
    }

    @Override
    public SportRecord getLatelySportRecord() {

        SportRecord sportRecord = null;

        Date date = new Date();
        // Today's record is tried first. Otherwise the newest stored record is used, or null on an
        // empty table.
        sportRecord = getSportRecordOfDate(date);

        if (sportRecord == null) {
            List<SportRecord> sportRecords = getAllSpoertRecord();
            if (sportRecords != null && sportRecords.size() > 0) {
                sportRecord = sportRecords.get(0);
            }
        }

        return sportRecord;
    }

    @Override
    public void deleteAllSportRecord() {
        sportDao.deleteAll();
    }

    @Override
    public void upddateSportRecord(SportRecord sportRecord) {
        // Updates the row that has the record's primary key. It does not insert a new row.
        sportDao.update(sportRecord);
    }
}
