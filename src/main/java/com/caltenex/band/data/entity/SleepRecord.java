/*
 * Mutable data holder for one night of sleep: deep and shallow minutes, an optional JSON detail
 * string and the date. The two durations are separate ints, so a total is deep plus shallow; for
 * example, 120 deep and 300 shallow give 420 minutes.
 */
package com.caltenex.band.data.entity;

import java.util.Date;

/**
 * One night of sleep.
 * Entity mapped to table "SLEEP_RECORD" (see com.caltenex.band.my.db.greendao.SleepDao).
 */
public class SleepRecord {

    private Long id;
    /** minutes */
    private int deep;
    /** minutes */
    private int shallow;
    /** JSON of SleepTimeDistributionInfo, empty or null */
    private String detail;
    private Date date;

    public SleepRecord() {
    }

    /**
     * detail may be null or empty, so readers must check it before parsing it as JSON.
     */
    public SleepRecord(Long id, int deep, int shallow, String detail, Date date) {
        this.id = id;
        this.deep = deep;
        this.shallow = shallow;
        this.detail = detail;
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getDeep() {
        return deep;
    }

    public void setDeep(int deep) {
        this.deep = deep;
    }

    public int getShallow() {
        return shallow;
    }

    public void setShallow(int shallow) {
        this.shallow = shallow;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
