/*
 * Stores run sessions in greenDAO's RunDao, keyed by primary id. Reads are sorted by ascending id,
 * and calls that receive a null record do nothing to the database.
 */
package com.caltenex.band.my.db.dao.impl;

import com.caltenex.band.data.entity.RunRecord;
import com.caltenex.band.my.db.DbManager;
import com.caltenex.band.my.db.dao.RunRecordDao;
import com.caltenex.band.my.db.greendao.RunDao;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class RunRecordDaoImpl implements RunRecordDao {

    private RunDao runDao;

    public RunRecordDaoImpl() {
        runDao = DbManager.getInstance().getSession().getRunDao();
    }

    @Override
    public List<RunRecord> getAllRunRecord() {
        // Unlike the sport, sleep and rate lists, an empty table gives an empty list here, not
        // null.
        List<RunRecord> records = null;
        QueryBuilder<RunRecord> builder =
                runDao.queryBuilder().orderAsc(RunDao.Properties.Id);
        Query<RunRecord> query = builder.build();
        if (query != null) {
            records = query.list();
        }
        return records;
    }

    @Override
    public RunRecord getRunRecordOfId(int runID) {

        RunRecord runRecord = null;
        QueryBuilder<RunRecord> builder = runDao.queryBuilder()
                .orderAsc(RunDao.Properties.Id)
                .where(RunDao.Properties.Id.eq(runID));
        Query<RunRecord> query = builder.build();
        if (query != null) {
            List<RunRecord> records = query.list();
            if (records != null && records.size() > 0) {
                runRecord = records.get(0);
            }
        }

        return runRecord;
    }

    @Override
    public void deleteRunRecord(RunRecord runRecord) {
        // delete finds the row by the record's primary key.
        if (runRecord != null) {
            runDao.delete(runRecord);
        }
    }

    @Override
    public long addRunRecord(RunRecord runRecord) {
        // -1 signals that nothing was written. Otherwise insertOrReplace returns the row id of the
        // inserted or replaced record.
        if (runRecord == null) {
            return -1;
        } else {
            return runDao.insertOrReplace(runRecord);
        }
    }

    @Override
    public void deleteAllRunRecord() {
        runDao.deleteAll();
    }
}
