/*
 * Wipes the user's stored data by building one DAO implementation per table and calling that DAO's
 * delete-all method.
 */
package com.caltenex.band.my.db.dao;

import com.caltenex.band.my.db.dao.impl.AchievementRecordDaoImpl;
import com.caltenex.band.my.db.dao.impl.AlarmRecordDaoImpl;
import com.caltenex.band.my.db.dao.impl.RateRecordDaoImpl;
import com.caltenex.band.my.db.dao.impl.RunRecordDaoImpl;
import com.caltenex.band.my.db.dao.impl.SleepRecordDaoImpl;
import com.caltenex.band.my.db.dao.impl.SportRecordDaoImpl;

/**
 * 数据库工具类
 */
public class DaoUtils {
    /**
     * 清空数据库中数据
     */
    public static void clearDatabase() {
        // Each constructor goes through DbManager.getInstance(), so this also opens the database
        // if nothing has done so yet. Schedule records are not cleared here.
        new SportRecordDaoImpl().deleteAllSportRecord();
        new SleepRecordDaoImpl().deleteAllSleepRecord();
        new AlarmRecordDaoImpl().deleteAllAlarmRecord();
        new AchievementRecordDaoImpl().deleteAllAchievementRecord();
        new RunRecordDaoImpl().deleteAllRunRecord();
        new RateRecordDaoImpl().deleteAllRateRecord();
    }
}
