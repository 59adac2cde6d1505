package com.caltenex.band.my.presenter;

/**
 * 启动页：用 token 获取用户信息
 */
public interface SplashPresenter {

    void getUserInfo(String token);
}
