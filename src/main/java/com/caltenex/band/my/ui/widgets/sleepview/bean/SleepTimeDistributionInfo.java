/*
 * Holds a single list of sleep segments. The list starts empty rather than null, and the getter
 * returns that same list.
 */
package com.caltenex.band.my.ui.widgets.sleepview.bean;

import com.caltenex.band.my.model.bean.DeviceSleepDataInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 一晚睡眠的分段(按时间先后), 以 JSON 存在睡眠记录的 detail 中.
 */
public class SleepTimeDistributionInfo {

    private List<DeviceSleepDataInfo.DataBean.DetailBean> detail = new ArrayList<>();

    public List<DeviceSleepDataInfo.DataBean.DetailBean> getDetail() {
        return detail;
    }
}
