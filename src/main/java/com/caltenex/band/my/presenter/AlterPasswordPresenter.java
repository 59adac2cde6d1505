/*
 * One action that changes the password from old to new, using a token.
 */
package com.caltenex.band.my.presenter;

/**
 * 修改密码
 */
public interface AlterPasswordPresenter {

    void alterPassword(String token, String oldPwd, String newPwd);
}
