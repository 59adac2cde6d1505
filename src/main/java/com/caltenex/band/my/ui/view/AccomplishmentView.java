package com.caltenex.band.my.ui.view;

/**
 * 成就记录
 */
public interface AccomplishmentView {

    /**
     * 成就记录已写入数据库
     */
    void showAchievementList();
}
