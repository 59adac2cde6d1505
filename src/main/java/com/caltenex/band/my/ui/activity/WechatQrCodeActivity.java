package com.caltenex.band.my.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ui.base.CrpBaseActivity;
import com.caltenex.band.my.ui.widgets.TitleBar;

/**
 * 微信公众号二维码界面: 关注公众号后才能同步微信运动.
 */
public class WechatQrCodeActivity extends CrpBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat);
        TitleBar titleBar = (TitleBar) findViewById(R.id.tb_wechat_title);
        titleBar.setTitleContent(getString(R.string.wechat_sport));
        titleBar.setLeftAreaContext(R.drawable.btn_back_selector, "");
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick(int position) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_wechat_hint)).setText(R.string.wechat_qr_hint);
    }
}
