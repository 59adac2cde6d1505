/*
 * Picks the end time of a night's sleep from its detail segments by scanning backward from the
 * last one.
 */
package com.caltenex.band.my.utils;

import com.caltenex.band.my.model.bean.DeviceSleepDataInfo;

import java.util.List;

public class SleepUtils {

    /**
     * 睡眠结束时间: 最后一段深睡或浅睡 (type 2/1) 的结束时间; 没有则取最后一段的结束时间.
     */
    public static String getSleepEndTime(List<DeviceSleepDataInfo.DataBean.DetailBean> detailList) {
        for (int i = detailList.size() - 1; i >= 0; i--) {
            DeviceSleepDataInfo.DataBean.DetailBean detail = detailList.get(i);
            // Type 0 segments are skipped; with an empty list, the fallback below throws
            // IndexOutOfBoundsException.
            if (detail.getType() != 0) {
                return detail.getEnd();
            }
        }
        return detailList.get(detailList.size() - 1).getEnd();
    }
}
