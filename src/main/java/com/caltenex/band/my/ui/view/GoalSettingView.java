/*
 * Reports whether the goal upload succeeded, with a message only on failure.
 */
package com.caltenex.band.my.ui.view;

/**
 * 目标步数设置
 */
public interface GoalSettingView {

    void onUploadSuccess();

    void onUploadFailure(String message);
}
