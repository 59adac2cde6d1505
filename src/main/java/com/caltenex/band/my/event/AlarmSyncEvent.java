/*
 * Carries the saved alarm list to bus subscribers. The list reference is kept as passed, not
 * copied.
 */
package com.caltenex.band.my.event;

import com.caltenex.band.data.entity.AlarmRecord;

import java.util.List;

/**
 * 手环闹钟列表同步, 为保存后的闹钟.
 */
public class AlarmSyncEvent {
    public List<AlarmRecord> alarmRecords;

    public AlarmSyncEvent(List<AlarmRecord> alarmRecords) {
        this.alarmRecords = alarmRecords;
    }
}
