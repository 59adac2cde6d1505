/*
 * Declares alarm storage: create the default alarms, list them, fetch one by id, add, update or
 * delete them, and pick the next free alarm slot with getNewAlarmID.
 */
package com.caltenex.band.my.db.dao;

import com.caltenex.band.data.entity.AlarmRecord;

import java.util.List;

public interface AlarmRecordDao {
	/*
	 * 初始化Alarm闹钟 
	 */
    List<AlarmRecord> initAlarmRecord();

	/*
	 * 获取所有有数据 
	 */
    List<AlarmRecord> getAllAlarmRecord();
	/*
	 * 根据id获取指定一条数据 
	 * id:数据id 
	 * 返回值：AlarmRecord
	 */
    AlarmRecord getAlarmRecordOfId(long id);

    /*
	 * 增加一条新的数据 
	 * alarmRecord:要增加的Alarm数据
	 */
    void addAlarmRecord(AlarmRecord alarmRecord);

	/*
	 * 获取新的闹钟id 
	 */
    long getNewAlarmID();

	/*
	 * 更新一条数据
	 * alarmRecord:要更新的Alarm数据 
	 */
    void updateAlarmRecord(AlarmRecord alarmRecord);

    // 删除指定数据
    void deleteAlarmRecord(AlarmRecord alarmRecord);

    // 删除所有数据
    void deleteAllAlarmRecord();
}
