/*
 * One action that asks whether a WeChat official account is bound.
 */
package com.caltenex.band.my.presenter;

/**
 * 微信公众号绑定状态
 */
public interface WechatAuthorizePresenter {

    void getWechatOfficialBindingStatus();
}
