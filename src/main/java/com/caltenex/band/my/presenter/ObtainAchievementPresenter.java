/*
 * One action that fetches the user's achievement records with a token.
 */
package com.caltenex.band.my.presenter;

/**
 * 获取用户成就记录
 */
public interface ObtainAchievementPresenter {

    void getUserAchievementInfo(String token);
}
