/*
 * One action that uploads the user's goal step count.
 */
package com.caltenex.band.my.presenter;

/**
 * 上传目标步数
 */
public interface UploadGoalStepPresenter {

    void uploadGoalSteps(int goalSteps);
}
