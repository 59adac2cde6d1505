/*
 * One action that asks the server for the latest app version.
 */
package com.caltenex.band.my.presenter;

/**
 * App 版本检测
 */
public interface CheckUpgradePresenter {

    void checkNetVersion();
}
