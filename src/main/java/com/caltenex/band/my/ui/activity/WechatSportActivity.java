/*
 * Shows the same wechat layout and title as the QR screen, but with only a hint text and no code
 * image.
 */
package com.caltenex.band.my.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ui.base.CrpBaseActivity;
import com.caltenex.band.my.ui.widgets.TitleBar;

/**
 * 微信运动界面: 步数已同步到微信运动.
 */
public class WechatSportActivity extends CrpBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses activity_wechat, so the ids tb_wechat_title and tv_wechat_hint must stay in that
        // layout for both screens.
        setContentView(R.layout.activity_wechat);
        TitleBar titleBar = findViewById(R.id.tb_wechat_title);
        titleBar.setTitleContent(getString(R.string.wechat_sport));
        titleBar.setLeftAreaContext(R.drawable.btn_back_selector, "");
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick(int position) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_wechat_hint)).setText(R.string.wechat_sport_hint);
    }
}
