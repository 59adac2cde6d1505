/*
 * Mutable data holder for one heart-rate reading: an id, the measured rate as an int and its date,
 * with plain getters and setters and no checks.
 */
package com.caltenex.band.data.entity;

import java.util.Date;

/**
 * One heart-rate measurement.
 * Entity mapped to table "RATE_RECORD" (see com.caltenex.band.my.db.greendao.RateDao).
 */
public class RateRecord {

    private Long id;
    /**
     * Stored as given; no range is enforced.
     */
    private int realRate;
    private Date date;

    public RateRecord() {
    }

    public RateRecord(Long id, int realRate, Date date) {
        this.id = id;
        this.realRate = realRate;
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getRealRate() {
        return realRate;
    }

    public void setRealRate(int realRate) {
        this.realRate = realRate;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
