/*
 * Mutable data holder for one day's activity: steps, energy, distance in metres, a goal flag and
 * the date. Values are stored as given. The goal flag is not recomputed here when steps change, so
 * it keeps whatever was set when the record was built.
 */
package com.caltenex.band.data.entity;

import java.util.Date;

/**
 * One day's activity.
 * Entity mapped to table "SPORT_RECORD" (see com.caltenex.band.my.db.greendao.SportDao).
 */
public class SportRecord {

    private Long id;
    private int steps;
    /**
     * A float, unlike steps, so fractional values are kept.
     */
    private float calory;
    /** metres */
    private float distance;
    /** steps reached the goal at save time */
    private Boolean compliance;
    private Date date;

    public SportRecord() {
    }

    /**
     * compliance is a boxed Boolean and may be null; unboxing a null into a boolean throws.
     */
    public SportRecord(Long id, int steps, float calory, float distance, Boolean compliance, Date date) {
        this.id = id;
        this.steps = steps;
        this.calory = calory;
        this.distance = distance;
        this.compliance = compliance;
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public float getCalory() {
        return calory;
    }

    public void setCalory(float calory) {
        this.calory = calory;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public Boolean getCompliance() {
        return compliance;
    }

    public void setCompliance(Boolean compliance) {
        this.compliance = compliance;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
