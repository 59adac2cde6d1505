/*
 * Declares the schedule store: list every entry, add or delete a single entry, or clear all
 * entries.
 */
package com.caltenex.band.my.db.dao;

import com.caltenex.band.data.entity.ScheduleRecord;

import java.util.List;

public interface ScheduleRecordDao {

    // 获取全部日程数据
    public List<ScheduleRecord> getAllScheduleRecord();

    // 增加一条日程
    public void addScheduleRecord(ScheduleRecord scheduleRecord);

    // 删除一条日程
    public void deleteScheduleRecord(ScheduleRecord scheduleRecord);

    // 删除所有日程数据
    public void deleteAllScheduleRecord();
}
