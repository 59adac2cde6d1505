/*
 * Uploads one sport record or one sleep record from the band to the server.
 */
package com.caltenex.band.my.presenter;

import com.caltenex.band.data.entity.SleepRecord;
import com.caltenex.band.data.entity.SportRecord;

/**
 * 上传运动、睡眠数据
 */
public interface DeviceDataUploadPresenter {

    void uploadSportData(SportRecord sportRecord);

    void uploadSleepData(SleepRecord sleepRecord);
}
