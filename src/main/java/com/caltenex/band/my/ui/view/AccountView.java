/*
 * Callbacks a presenter uses to drive the account screen: page title and switching, an error
 * dialog, and one success result per action.
 */
package com.caltenex.band.my.ui.view;

/**
 * 账号界面（注册、绑定、重置密码）
 */
public interface AccountView {

    void setTitle(int fragmentPosition);

    void switchFragmentPosition(int position);

    void showErrorDialog(String errorMessage);

    void onRegisterSuccess();

    void onResetPassWordSuccess();

    void onBindSuccess();
}
