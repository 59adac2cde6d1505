/*
 * Two argument-free callbacks for the launch screen, one per login outcome.
 */
package com.caltenex.band.my.ui.view;

/**
 * 启动页
 */
public interface SplashView {

    void onLoginFailure();

    void onLoginSuccess();
}
