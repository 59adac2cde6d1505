/*
 * Turns raw band packets into app values. parseSportData yields steps, distance and calories.
 * parseSleepData yields deep and shallow sleep minutes plus a JSON list of sleep segments, and
 * parseTtSleepDistributionInfo builds that JSON from three parallel arrays. Segment lengths come
 * from computeSleepTime, and formatSleepTimeDistribution appends each segment to a shared
 * SleepTimeDistributionInfo.
 */
package com.caltenex.band.my.ble.utils;

import com.caltenex.band.my.model.bean.DeviceSleepDataInfo;
import com.caltenex.band.my.ui.widgets.sleepview.bean.SleepTimeDistributionInfo;
import com.caltenex.band.my.utils.ByteUtils;
import com.caltenex.band.my.utils.DateUtils2;
import com.caltenex.band.my.utils.JsonUtils;
import com.caltenex.band.my.utils.LogUtils;

import java.util.List;

/**
 * 蓝牙数据解析.
 */
public class BleDataParser {

    /***
     * 从字节数组求出运动数据
     * @param data 待求解的字节数组
     * @return 运动数据
     */

    public static synchronized float[] parseSportData(byte[] data, boolean isHaveDistance) {
        if (data == null) {
            return null;
        }

        // Result order is steps, distance, calories.
        float[] sportData = new float[3];
        if (isHaveDistance) {
            //byte[]--->long
            byte[] tempByte = new byte[4];
            long longStep;
            long longDistance;
            long longCalorie;
            // The long format needs at least 12 bytes: three 4-byte values read through one reused
            // buffer.
            System.arraycopy(data, 0, tempByte, 0, 4);
            longStep = ByteUtils.fourBytes2long(tempByte);
            System.arraycopy(data, 4, tempByte, 0, 4);
            longDistance = ByteUtils.fourBytes2long(tempByte);
            System.arraycopy(data, 8, tempByte, 0, 4);
            longCalorie = ByteUtils.fourBytes2long(tempByte);

            //long--->float
            sportData[0] = (int) longStep;//步数因为是int，别的都是float
            // Distance and calories arrive scaled by 10000, so a raw 25000 becomes 2.5.
            sportData[1] = (float) longDistance / 10000;
            sportData[2] = (float) longCalorie / 10000;

        } else {
            // The short format is accepted only at exactly 9 bytes, as three 3-byte fields; the
            // second field is calories and the third is distance, hence the swapped indexes.
            if (data.length == 9) {
                //如果是小数据包格式
                byte[] tempByte = new byte[3];
                System.arraycopy(data, 0, tempByte, 0, 3);
                sportData[0] = ByteUtils.smallBytes2Int(tempByte);
                System.arraycopy(data, 3, tempByte, 0, 3);
                sportData[2] = ByteUtils.smallBytes2Int(tempByte);
                System.arraycopy(data, 6, tempByte, 0, 3);
                sportData[1] = ByteUtils.smallBytes2Int(tempByte);
                // One zero field clears all three, so steps 120 with calories 0 returns 0, 0, 0.
                for (int i = 0; i < sportData.length; i++) {
                    if (sportData[i] == 0) {
                        sportData[0] = 0;
                        sportData[1] = 0;
                        sportData[2] = 0;
                        break;
                    }
                }

            } else {
                // Any other length without distance is rejected with null.
                return null;
            }
        }
        return sportData;
    }

    /**
     * 转换为服务器使用的睡眠数据格式
     *
     * @param sleptStatus      睡眠状态
     * @param totalMinuteArray 该睡眠状态下的睡眠时间(单位分钟)
     * @param endMinuteArray   该睡眠状态结束的时间(分钟数)
     * @return 睡眠分布的JSON字符串，数组长度不一致或无数据时为null
     */
    public static String parseTtSleepDistributionInfo(int[] sleptStatus, int[] totalMinuteArray, int[] endMinuteArray) {
        //以防万一，倘若数据长度不一致 则不上传服务器
        if (sleptStatus.length != totalMinuteArray.length
                || totalMinuteArray.length != endMinuteArray.length) {
            return null;
        }

        SleepTimeDistributionInfo distributionInfo = new SleepTimeDistributionInfo();
        List<DeviceSleepDataInfo.DataBean.DetailBean> detailList = distributionInfo.getDetail();

        for (int i = 0; i < sleptStatus.length; i++) {
            DeviceSleepDataInfo.DataBean.DetailBean detailBean = new DeviceSleepDataInfo.DataBean.DetailBean();

            // Status 0 becomes type 2, 1 stays 1 and 2 becomes 0; other values leave setType
            // uncalled.
            switch (sleptStatus[i]) {
                case 0:
                    detailBean.setType(2);
                    break;
                case 1:
                    detailBean.setType(1);
                    break;
                case 2:
                    detailBean.setType(0);
                    break;
            }
            //结束的分钟数
            int endMinute = endMinuteArray[i];
            //该时间点下的睡眠时间
            int minuteTotal = totalMinuteArray[i];
            detailBean.setTotal(minuteTotal);
            // Start is the end minus the duration, so end minute 420 with 60 minutes total starts
            // at minute 360.
            detailBean.setStart(DateUtils2.formatTimeOfMinute(endMinute - minuteTotal));
            detailBean.setEnd(DateUtils2.formatTimeOfMinute(endMinute));

            detailList.add(detailBean);
        }
        // Empty arrays add no detail and so yield null.
        if (detailList != null && detailList.size() > 0) {
            return JsonUtils.bean2Json(distributionInfo);
        }
        return null;
    }

    /***
     * 从字节数组求出睡眠数据
     * @param data 待求解的字节数组
     * @return 睡眠数据
     */

    public static String[] parseSleepData(byte[] data, boolean isHaveStartTime) {
        if (data == null) {
            return null;
        }

        // Slots hold deep minutes, shallow minutes and the segment JSON, in that order.
        String[] sleepData = new String[3];
        SleepTimeDistributionInfo distributionInfo = new SleepTimeDistributionInfo();

        int deepSleepTime = 0;
        int shallowSleepTime = 0;
        int sleepType = 0;
        int startHour = 0,
                startMinute = 0;
        int sleepMinute = 0;
        int totalLength = data.length;

        if (isHaveStartTime && totalLength == 8) {
            //有开始时间
            byte[] tempByte = new byte[4];
            System.arraycopy(data, 0, tempByte, 0, tempByte.length);
            // The eight-byte form holds shallow and then deep sleep as 4-byte second counts;
            // integer division by 60 drops leftover seconds, so 5430 becomes 90.
            shallowSleepTime = (int) ByteUtils.fourBytes2long(tempByte) / 60; //浅度睡眠时间
            System.arraycopy(data, tempByte.length, tempByte, 0, tempByte.length);
            deepSleepTime = (int) ByteUtils.fourBytes2long(tempByte) / 60; //深度睡眠时间

            sleepData[2] = ""; //无睡眠分布数据
        } else if (!isHaveStartTime && totalLength % 3 == 0) {
            //老版小包
            byte[] dataTemp = new byte[3];
            // Each 3-byte record is type, hour, minute and marks where a sleep state starts; that
            // state ends at the next record's time. With records (1,23,0), (2,23,45), (0,1,15)
            // this adds 45 shallow minutes, then 90 deep minutes across midnight, and stops at the
            // type 0 record.
            for (int i = 0; i < totalLength; i += 3) {
                System.arraycopy(data, i, dataTemp, 0, dataTemp.length);
                int lastHour = dataTemp[1];
                int lastMinute = dataTemp[2];
                //前一包的时间和当前包的时间相减
                sleepMinute = computeSleepTime(startHour, startMinute, lastHour, lastMinute);

                //计算出某种睡眠持续的时间
                switch (sleepType) {
                    case 1:
                        shallowSleepTime += sleepMinute; //浅度睡眠
                        LogUtils.i("浅睡眠: " + shallowSleepTime);
                        break;
                    case 2:
                        deepSleepTime += sleepMinute; //深度睡眠
                        LogUtils.i("深睡眠: " + deepSleepTime);
                        break;
                }

                // The first record has no earlier start, so it writes no segment; each later
                // record writes one for the previous type, including type 0.
                if (i > 0) {
                    //将上一个时间点到这个时间点的时间分布进去
                    formatSleepTimeDistribution(sleepType, startHour, startMinute, distributionInfo,
                            lastHour, lastMinute, sleepMinute);
                }

                //刷新值
                sleepType = dataTemp[0];
                startHour = dataTemp[1];
                startMinute = dataTemp[2];

                //最后一包数据，算出时间
                if (i == (totalLength - 3) && sleepType != 0) {
                    // When the last record's type is non-zero, that state runs until the phone's
                    // current hour and minute.
                    lastHour = Integer.valueOf(DateUtils2.getCurrentDate("HH")); //当前时
                    lastMinute = Integer.valueOf(DateUtils2.getCurrentDate("mm"));
                    sleepMinute = computeSleepTime(startHour, startMinute, lastHour, lastMinute);
                    //计算出某种睡眠持续的时间
                    switch (sleepType) {
                        case 2:
                            deepSleepTime += sleepMinute;
                            break;
                        case 1:
                            shallowSleepTime += sleepMinute;
                            break;
                    }

                    formatSleepTimeDistribution(sleepType, startHour, startMinute, distributionInfo,
                            lastHour, lastMinute, sleepMinute);
                }
            }
            // An empty array with the flag off also reaches here and serializes an empty
            // distribution.
            sleepData[2] = JsonUtils.bean2Json(distributionInfo);
        }
        // When neither format matches, both totals are "0" and the JSON slot stays null.
        sleepData[0] = String.valueOf(deepSleepTime);
        sleepData[1] = String.valueOf(shallowSleepTime);
        return sleepData;
    }

    /**
     * 将睡眠时间的分布情况全部收集起来
     */
    public static SleepTimeDistributionInfo formatSleepTimeDistribution(int itemSleepType, int startHour, int startMinute,
                                                                        SleepTimeDistributionInfo distributionInfo,
                                                                        int endHour, int endMinute, int sleepMinute) {
        // Appends one segment to the given distributionInfo and returns that same object, so
        // callers may ignore the return value.
        DeviceSleepDataInfo.DataBean.DetailBean itemSleepData = new DeviceSleepDataInfo.DataBean.DetailBean();

        //计算各个时间点的睡眠时间情况
        itemSleepData.setTotal(sleepMinute);
        itemSleepData.setType(itemSleepType);//睡眠时间细分的类型
        itemSleepData.setStart(DateUtils2.formatTime(startHour, startMinute));
        itemSleepData.setEnd(DateUtils2.formatTime(endHour, endMinute));

        distributionInfo.getDetail().add(itemSleepData);

        return distributionInfo;
    }

    /**
     * 根据开始时间 和 结束时间算出时间相差的分钟数
     */
    public static int computeSleepTime(int startHour, int startMinute, int endHour, int endMinute) {
        // Only hours are compared: an earlier end hour means the span crosses midnight, so 22:30
        // to 6:15 becomes (30 - 22) * 60 + 15 - 30 = 465 minutes.
        if (startHour > endHour) {
            endHour = endHour + 24; //将它转换为跨天 所以数值+24
        }
        return (endHour - startHour) * 60 + endMinute - startMinute;
    }
}
