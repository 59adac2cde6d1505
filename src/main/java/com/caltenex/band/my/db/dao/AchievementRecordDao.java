/*
 * Declares the achievement store: look up earned records by medal type or by latest date, list
 * them, add, update or clear them, and derive summary medal figures.
 */
package com.caltenex.band.my.db.dao;

import com.caltenex.band.data.entity.AchievementRecord;
import com.caltenex.band.my.db.model.AchievementInfo;

import java.util.List;

public interface AchievementRecordDao {

    // 获取某奖牌最近一次达到的日期
    public AchievementRecord getRecentAchievementRecordOfType(int type);

    // 获取最近一次达到成就的日期
    public AchievementRecord getRecentAchievementRecordOfDate();
    /*
	 * 获取所有数据 
	 */
    public List<AchievementRecord> getAllAchievementRecord();

    // 删除所有数据
    public void deleteAllAchievementRecord();

    // 增加一条新的数据
    public void addAchievementRecord(AchievementRecord record);

    // 更新指定条目的数据
    public void updateAchievementRecord(AchievementRecord record);

    // 计算成就奖牌信息
    public AchievementInfo calculateAchievementInfo();
}
