package com.caltenex.band.data.entity;

import java.util.Date;

/**
 * One schedule reminder.
 * Entity mapped to table "SCHEDULE_RECORD" (see com.caltenex.band.my.db.greendao.ScheduleDao).
 */
public class ScheduleRecord {

    private Long id;
    /** when the reminder is due */
    private Date date;

    public ScheduleRecord() {
    }

    public ScheduleRecord(Long id, Date date) {
        this.id = id;
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
