/*
 * Account actions a view can start: registration, auth code request, password reset and account
 * binding.
 */
package com.caltenex.band.my.presenter;

import java.util.Map;

/**
 * 账号：注册、重置密码、绑定账号
 */
public interface AccountPresenter {

    void register(Map<String, String> registerInfo);

    void getAuthCode(String account);

    void resetPassWord(Map<String, String> resetInfo);

    void bindAccount(Map<String, String> bindInfo);
}
