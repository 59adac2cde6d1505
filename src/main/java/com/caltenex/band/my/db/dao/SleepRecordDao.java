/*
 * Declares the daily sleep store: add, update and list records, find a record by calendar day or
 * take the latest one, and clear all records.
 */
package com.caltenex.band.my.db.dao;

import com.caltenex.band.data.entity.SleepRecord;

import java.util.Date;
import java.util.List;

public interface SleepRecordDao {

    /**
     * The implementation uses this cap both for how many rows an insert keeps and for how many
     * records the list call returns.
     */
    public static final int RECORD_AMOUNT = 30;

	/*
	 * 增加一条新的睡眠数据 
	 */
    void addSleepRecord(SleepRecord sleepRecord);

	/*
	 * 获取所有数据 
	 * 最新的为第0条 返回值：List<SleepRecord>
	 */
    List<SleepRecord> getAllSleepRecord();

    /*
	 * 根据日期获取一条睡眠数据 
	 * date:日期 
	 * 返回值：SleepRecord
	 */
    SleepRecord getSleepRecordOfDate(Date date);

    // 获取最新的睡眠数据
    SleepRecord getLatelySleepRecord();

    // 更新一条数据 
    void updateSleepRecord(SleepRecord sleepRecord);

    // 删除所有数据
    void deleteAllSleepRecord();
}
