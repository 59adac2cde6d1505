/*
 * Wraps greenDAO's ScheduleDao for schedule entries. Reads return every row with the newest date
 * first, writes ignore null records, and adding a record whose key already exists replaces that
 * row.
 */
package com.caltenex.band.my.db.dao.impl;

import com.caltenex.band.data.entity.ScheduleRecord;
import com.caltenex.band.my.db.DbManager;
import com.caltenex.band.my.db.dao.ScheduleRecordDao;
import com.caltenex.band.my.db.greendao.ScheduleDao;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class ScheduleRecordDaoImpl implements ScheduleRecordDao {

    private ScheduleDao scheduleDao;

    public ScheduleRecordDaoImpl() {
        scheduleDao = DbManager.getInstance().getSession().getScheduleDao();
    }

    @Override
    public List<ScheduleRecord> getAllScheduleRecord() {
        // The result is null only when no query is built. An empty table gives an empty list.
        List<ScheduleRecord> records = null;

        QueryBuilder<ScheduleRecord> builder = scheduleDao.queryBuilder()
                .orderDesc(ScheduleDao.Properties.Date);
        Query<ScheduleRecord> query = builder.build();
        if (query != null) {
            records = query.list();
        }

        return records;
    }

    @Override
    public void addScheduleRecord(ScheduleRecord scheduleRecord) {
        if (scheduleRecord != null) {
            // A record with no key, or with a key not yet stored, is inserted. A record with an
            // existing key overwrites that row.
            scheduleDao.insertOrReplace(scheduleRecord);
        }
    }

    @Override
    public void deleteScheduleRecord(ScheduleRecord scheduleRecord) {
        if (scheduleRecord != null) {
            // delete finds the row by the record's primary key.
            scheduleDao.delete(scheduleRecord);
        }
    }

    @Override
    public void deleteAllScheduleRecord() {
        // Clears every schedule row. DaoUtils.clearDatabase does not call this method.
        scheduleDao.deleteAll();
    }
}
