/*
 * Stores heart-rate readings in greenDAO's RateDao. getAllRateRecord is the single query,
 * returning the newest date first and null in place of an empty list. An insert trims the oldest
 * reading once more than RATE_RECORD_AMOUNT readings are stored, and getLastRateRecord takes the
 * head of that list.
 */
package com.caltenex.band.my.db.dao.impl;

import com.caltenex.band.data.entity.RateRecord;
import com.caltenex.band.my.db.DbManager;
import com.caltenex.band.my.db.dao.RateRecordDao;
import com.caltenex.band.my.db.greendao.RateDao;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class RateRecordDaoImpl implements RateRecordDao {

    //查询心率最大数量
    private static final int RATE_RECORD_AMOUNT = 100;

    private RateDao rateDao;

    public RateRecordDaoImpl() {
        rateDao = DbManager.getInstance().getSession().getRateDao();
    }

    @Override
    public void insertRateRecord(RateRecord rateRecord) {

        if (rateRecord != null) {
            List<RateRecord> rateRecords = getAllRateRecord();
            if (rateRecords == null) {
                rateDao.insert(rateRecord);
            } else {
                // One oldest row is deleted only when more than 100 are already stored, so the
                // table holds at most 101 rows. With 101 rows, the last row is removed and the
                // insert brings the count back to 101.
                if (rateRecords.size() > RATE_RECORD_AMOUNT) {
                    rateDao.delete(rateRecords.get(rateRecords.size() - 1));
                }
                rateDao.insert(rateRecord);
            }
        }
    }

    @Override
    public RateRecord getLastRateRecord() {

        RateRecord record = null;

        List<RateRecord> records = getAllRateRecord();
        if (records != null && records.size() > 0) {
            // Index 0 is the reading with the latest date because the list is sorted newest first.
            record = records.get(0);
        }

        return record;
    }

    @Override
    public void deleteAllRateRecord() {
        rateDao.deleteAll();
    }

    @Override
    public List<RateRecord> getAllRateRecord() {

        List<RateRecord> records = null;
        QueryBuilder<RateRecord> builder =
                rateDao.queryBuilder().orderDesc(RateDao.Properties.Date);
        Query<RateRecord> query = builder.build();
        if (query != null) {
            records = query.list();
            // An empty result becomes null, and both insertRateRecord and getLastRateRecord check
            // for that.
            if (records == null || records.size() == 0) {
                records = null;
            }
        }

        return records;
    }
}
