/*
 * Mutable data holder for one finished run: its start date, active time in seconds, distance in
 * metres, step count and energy in kcal. The full constructor sets all six values together, or
 * setters set them one by one, with no checks or unit conversion.
 */
package com.caltenex.band.data.entity;

import java.util.Date;

/**
 * One finished run.
 * Entity mapped to table "RUN_RECORD" (see com.caltenex.band.my.db.greendao.RunDao).
 */
public class RunRecord {

    private Long id;
    /** start of the run */
    private Date date;
    /** running time in seconds, pauses left out */
    private int time;
    /** metres */
    private float distance;
    /**
     * Raw step count for the run, an int, while distance and calory are floats.
     */
    private int steps;
    /** kcal */
    private float calory;

    public RunRecord() {
    }

    /**
     * Arguments follow the field order: date before time, and distance before steps. Swapping the
     * two floats still compiles but mixes metres with kcal.
     */
    public RunRecord(Long id, Date date, int time, float distance, int steps, float calory) {
        this.id = id;
        this.date = date;
        this.time = time;
        this.distance = distance;
        this.steps = steps;
        this.calory = calory;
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

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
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
}
