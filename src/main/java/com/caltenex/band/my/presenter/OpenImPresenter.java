/*
 * One action that logs into the online customer service with a token.
 */
package com.caltenex.band.my.presenter;

/**
 * 在线客服登录
 */
public interface OpenImPresenter {

    void loginOpenIM(String token);
}
