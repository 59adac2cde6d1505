/*
 * Declares the daily sport store: add, update and list records, find a record by calendar day or
 * take the latest one, and clear all records.
 */
package com.caltenex.band.my.db.dao;

import com.caltenex.band.data.entity.SportRecord;

import java.util.Date;
import java.util.List;

public interface SportRecordDao {

    /**
     * The implementation uses this cap both for how many rows an insert keeps and for how many
     * records the list call returns.
     */
    public static final int RECORD_AMOUNT = 30;

	/*
	 * 增加一条新的运动数据 
	 */
    void addSportRecord(SportRecord sportRecord);

	/*
	 * 获取所有数据 
	 * 最新的为第0条 返回值：List<SportRecord> 
	 */
    List<SportRecord> getAllSpoertRecord();

	/*
	 * 根据日期获取一条运动数据 
	 * date:日期 
	 * 返回值：SportRecord 
	 */
    SportRecord getSportRecordOfDate(Date date);

    // 获取最新的运动数据
    SportRecord getLatelySportRecord();

    // 删除所有数据
    void deleteAllSportRecord();

    // 更新一条数据
    void upddateSportRecord(SportRecord sportRecord);
}
