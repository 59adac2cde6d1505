/*
 * Shows the band help screen with a title bar whose left back button closes it.
 */
package com.caltenex.band.my.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ui.base.CrpBaseActivity;
import com.caltenex.band.my.ui.widgets.TitleBar;

/**
 * 查看帮助界面
 */

public class LookHelpActivity extends CrpBaseActivity {

  @BindView(R.id.tb_look_help_title)
  TitleBar tbLookHelpTitle;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_look_help);
    ButterKnife.bind(this);
    // Runs after bind, since initTitle uses the bound title bar.
    initTitle();
  }

  private void initTitle() {
    // 设置title文字
    tbLookHelpTitle.setTitleContent("手环帮助");
    // 设置title文字颜色
    tbLookHelpTitle.setTitleTextColor(getResources().getColor(R.color.blue));
    // 动态设置左按钮图片。
    tbLookHelpTitle.setLeftAreaContext(R.drawable.btn_back_selector,"");
    // 监听事件
    tbLookHelpTitle.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
      @Override
      public void onLeftClick(int flag) {
        // The flag passed in is ignored, so any left-area tap finishes the screen.
        finish();
      }
    });
  }
}
