/*
 * Mutable data holder for one achievement row: an id, a type code, two ints named present and
 * count, and a date. The no-argument constructor leaves every field at its Java default, and the
 * full constructor copies all five values as given. Setters do no range or null checks, so callers
 * must keep type to the codes in the class comment.
 */
package com.caltenex.band.data.entity;

import java.util.Date;

/**
 * A medal reached: type 1 best steps, 2 distance in metres, 4 goal days.
 * Entity mapped to table "ACHIEVEMENT_RECORD" (see com.caltenex.band.my.db.greendao.AchievementDao).
 */
public class AchievementRecord {

    /**
     * Boxed, so it may be null, unlike the int fields.
     */
    private Long id;
    private int type;
    private int present;
    private int count;
    private Date date;

    public AchievementRecord() {
    }

    public AchievementRecord(Long id, int type, int present, int count, Date date) {
        this.id = id;
        this.type = type;
        this.present = present;
        this.count = count;
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPresent() {
        return present;
    }

    public void setPresent(int present) {
        this.present = present;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
