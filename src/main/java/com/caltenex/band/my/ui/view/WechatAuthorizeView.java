/*
 * Authorization yields a code string, binding status arrives as a boolean, and failures carry a
 * message.
 */
package com.caltenex.band.my.ui.view;

/**
 * 微信公众号授权
 */
public interface WechatAuthorizeView {

    void onAuthorizeSuccess(String code);

    /**
     * 绑定状态已保存
     */
    void onResult(boolean isBound);

    void onFailure(String message);
}
