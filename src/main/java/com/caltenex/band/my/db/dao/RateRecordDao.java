/*
 * Declares the heart-rate store: insert a reading, read the newest reading or all readings, and
 * delete every reading.
 */
package com.caltenex.band.my.db.dao;

import com.caltenex.band.data.entity.RateRecord;

import java.util.List;

public interface RateRecordDao {

    // 插入一条心率数据
    public void insertRateRecord(RateRecord rateRecord);

    // 获取最近一条心率数据
    public RateRecord getLastRateRecord();

    // 删除所有心率数据
    public void deleteAllRateRecord();

    // 获取全部心率数据
    public List<RateRecord> getAllRateRecord();
}
