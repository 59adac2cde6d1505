/*
 * Implements alarm storage on greenDAO's AlarmDao around three alarm slots, with alarm_id 0, 1 or
 * 2. Every add goes through getNewAlarmID, which scans the stored alarm_id values and returns the
 * lowest free slot. That value becomes the row's primary key before insertOrReplace writes the
 * row. initAlarmRecord uses this path to store three switched-off 00:00 alarms that repeat on
 * today's weekday.
 */
package com.caltenex.band.my.db.dao.impl;

import com.caltenex.band.data.entity.AlarmRecord;
import com.caltenex.band.my.db.DbManager;
import com.caltenex.band.my.db.dao.AlarmRecordDao;
import com.caltenex.band.my.db.greendao.AlarmDao;
import com.caltenex.band.my.utils.AlarmFormatUtils;
import com.caltenex.band.my.utils.DateUtils2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class AlarmRecordDaoImpl implements AlarmRecordDao {

    private AlarmDao alarmDao;

    public AlarmRecordDaoImpl() {
        alarmDao = DbManager.getInstance().getSession().getAlarmDao();
    }

    @Override
    public List<AlarmRecord> initAlarmRecord() {
        List<AlarmRecord> records = new ArrayList<AlarmRecord>();
        // The row key comes from the alarm_ids already stored, not from i. On an empty table the
        // three adds get keys 0, 1 and 2 in turn. If all three slots are already stored, each add
        // gets key 0 and replaces that row.
        for (int i = 0; i < 3; i++) {
            AlarmRecord alarmRecord = new AlarmRecord();
            alarmRecord.setSwitchOn(false);
            alarmRecord.setAlarm_id(i);
            alarmRecord.setHour(0);
            alarmRecord.setMinute(0);
            // Sets one bit for the current weekday. If getWeekDayOfDate returns 3, repeat is
            // 2^(3-1) = 4, and AlarmFormatUtils.int2String then converts it for storage.
            int repeat = (int) Math.pow(2, DateUtils2.getWeekDayOfDate(new Date()) - 1);
            alarmRecord.setRepeat(AlarmFormatUtils.int2String(repeat));
            addAlarmRecord(alarmRecord);
            records.add(alarmRecord);
        }

        return records;
    }

    @Override
    public List<AlarmRecord> getAllAlarmRecord() {
        // The result is null only when no query is built. An empty table gives an empty list, in
        // ascending key order.
        List<AlarmRecord> records = null;
        QueryBuilder<AlarmRecord> builder =
                alarmDao.queryBuilder().orderAsc(AlarmDao.Properties.Id);
        Query<AlarmRecord> query = builder.build();
        if (query != null) {
            records = query.list();
        }
        return records;
    }

    @Override
    public AlarmRecord getAlarmRecordOfId(long id) {

        AlarmRecord alarmRecord = null;
        QueryBuilder<AlarmRecord> builder = alarmDao.queryBuilder()
                .where(AlarmDao.Properties.Alarm_id.eq(id))
                .orderDesc(AlarmDao.Properties.Alarm_id);
        Query<AlarmRecord> query = builder.build();
        if (query != null) {
            List<AlarmRecord> alarmRecords = query.list();
            if (alarmRecords != null && alarmRecords.size() != 0) {
                alarmRecord = alarmRecords.get(0);
            }
        }

        return alarmRecord;
    }

    @Override
    public void addAlarmRecord(AlarmRecord alarmRecord) {
        if (alarmRecord != null) {
            // Any id the caller set is overwritten by the slot from getNewAlarmID.
            alarmRecord.setId(getNewAlarmID());
            alarmDao.insertOrReplace(alarmRecord);
        }
    }

    /**
     * Returns the lowest of 0, 1 and 2 not used by a stored alarm_id. An empty table, or a table
     * with all three slots taken, gives 0. Example: stored slots {0, 2} give 1.
     */
    @Override
    public long getNewAlarmID() {
        long id = 0;
        List<Integer> list = new ArrayList<Integer>();
        List<AlarmRecord> alarmRecords = getAllAlarmRecord();
        if (alarmRecords != null && alarmRecords.size() != 0) {
            for (AlarmRecord alarmRecord : alarmRecords) {
                list.add(alarmRecord.getAlarm_id());
            }

            if (!list.contains(0)) {
                id = 0;
            } else {
                if (!list.contains(1)) {
                    id = 1;
                } else {
                    if (!list.contains(2)) {
                        id = 2;
                    } else {
                        id = 0;
                    }
                }
            }
        }
        return id;
    }

    @Override
    public void updateAlarmRecord(AlarmRecord alarmRecord) {
        if (alarmRecord != null) {
            // update matches on the primary key, which addAlarmRecord set equal to the slot value.
            alarmDao.update(alarmRecord);
        }
    }

    @Override
    public void deleteAlarmRecord(AlarmRecord alarmRecord) {
        if (alarmRecord != null) {
            alarmDao.delete(alarmRecord);
        }
    }

    @Override
    public void deleteAllAlarmRecord() {
        alarmDao.deleteAll();
    }
}
