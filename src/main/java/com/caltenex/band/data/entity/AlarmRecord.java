/*
 * Mutable data holder for one band alarm: slot number, on/off state, time of day and a repeat
 * string. Values are stored exactly as given. Nothing here checks that alarm_id stays in 0 to 2,
 * that hour and minute are in range, or that repeat is non-null.
 */
package com.caltenex.band.data.entity;

/**
 * One of the band alarms 0 to 2.
 * Entity mapped to table "ALARM_RECORD" (see com.caltenex.band.my.db.greendao.AlarmDao).
 */
public class AlarmRecord {

    private Long id;
    /**
     * Slot number on the band; the class comment gives 0 to 2, but the setter accepts any int.
     */
    private int alarm_id;
    private boolean switchOn;
    private int hour;
    private int minute;
    /** weekday mask from AlarmFormatUtils.int2String */
    private String repeat;

    public AlarmRecord() {
    }

    /**
     * Sets only the id; every other field keeps its Java default (false, 0 or null).
     */
    public AlarmRecord(Long id) {
        this.id = id;
    }

    public AlarmRecord(Long id, int alarm_id, boolean switchOn, int hour, int minute, String repeat) {
        this.id = id;
        this.alarm_id = alarm_id;
        this.switchOn = switchOn;
        this.hour = hour;
        this.minute = minute;
        this.repeat = repeat;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getAlarm_id() {
        return alarm_id;
    }

    public void setAlarm_id(int alarm_id) {
        this.alarm_id = alarm_id;
    }

    public boolean getSwitchOn() {
        return switchOn;
    }

    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }
}
