/*
 * Progress, alert and result callbacks for login, with onInfoIncomplete as an outcome separate
 * from success and failure.
 */
package com.caltenex.band.my.ui.view;

/**
 * 登录界面
 */
public interface LoginView {

    /**
     * The message is the text to show while login is in progress.
     */
    void showLoginProgress(String message);

    /**
     * 可在任意线程调用
     */
    void hideLoginProgress();

    void showAlertDialog(String message);

    void onLoginSuccess();

    void onLoginFailure(String message);

    /**
     * 用户信息不完整
     */
    void onInfoIncomplete();
}
