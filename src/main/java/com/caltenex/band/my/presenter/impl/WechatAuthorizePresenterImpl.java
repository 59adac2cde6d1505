/*
 * Asks the server for the WeChat binding state of the currently bound band, identified by the
 * stored token and MAC address. It saves both status flags and the QR ticket through
 * UserInfoUtils. It then reports one combined result to the view, unless the host activity is
 * finishing.
 */
package com.caltenex.band.my.presenter.impl;

import android.app.Activity;

import com.caltenex.band.my.network.ApiClient;
import com.caltenex.band.my.presenter.WechatAuthorizePresenter;
import com.caltenex.band.my.ui.view.WechatAuthorizeView;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信公众号绑定状态：保存手环是否已绑定微信、公众号是否已关注，以及未绑定时的二维码票据
 */
public class WechatAuthorizePresenterImpl implements WechatAuthorizePresenter {

    private Activity mHost;
    private WechatAuthorizeView mAuthorizeView;

    public WechatAuthorizePresenterImpl(Activity host, WechatAuthorizeView authorizeView) {
        this.mHost = host;
        this.mAuthorizeView = authorizeView;
    }

    @Override
    public void getWechatOfficialBindingStatus() {
        Map<String, String> params = new HashMap<>();
        params.put("token", UserInfoUtils.getToken());
        params.put("mac", UserInfoUtils.getBoundMacAddr());
        // The response must contain wechat_band, official_bound and qrticket, because each is read
        // without a presence check.
        ApiClient.get("wechat/status", params, new ApiClient.Callback() {
            @Override
            public void onSuccess(JsonObject data) {
                boolean wechatBand = data.get("wechat_band").getAsBoolean();
                boolean officialBound = data.get("official_bound").getAsBoolean();
                // The values are saved before the isFinishing check, so they are stored even if
                // the screen is already closing.
                UserInfoUtils.setWechatBand(wechatBand);
                UserInfoUtils.setBoundWechatOfficialStatus(officialBound);
                UserInfoUtils.setWechatQrticket(data.get("qrticket").getAsString());
                // The view is only called while the host activity is not finishing.
                if (!mHost.isFinishing()) {
                    // True only when the band is bound to WeChat and the official account is
                    // followed; either flag false gives false.
                    mAuthorizeView.onResult(wechatBand && officialBound);
                }
            }

            @Override
            public void onFailure(String message) {
                if (!mHost.isFinishing()) {
                    mAuthorizeView.onFailure(message);
                }
            }
        });
    }
}
