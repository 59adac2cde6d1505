/*
 * Reports the outcome of a password change, with a message only on failure.
 */
package com.caltenex.band.my.ui.view;

/**
 * 修改密码界面
 */
public interface AlterPasswordView {

    void onAlterSuccess();

    void onAlterFailure(String message);
}
