/*
 * Hosts one of three data screens (sport, sleep or rate), chosen by an int extra. It loads the
 * matching fragment into the date_content container and sets the title bar. When isHide() is true,
 * the sport screen also gets a share button that posts a ShareEvent on the default EventBus. Every
 * screen gets a back button that finishes the activity.
 */
package com.caltenex.band.my.ui.activity;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltenex.band.my.R;
import com.caltenex.band.my.event.ShareEvent;
import com.caltenex.band.my.ui.base.CrpBaseActivity;
import com.caltenex.band.my.ui.fragment.RateDataFragment;
import com.caltenex.band.my.ui.fragment.SleepDataFragment;
import com.caltenex.band.my.ui.fragment.SportDataFragment;
import com.caltenex.band.my.ui.widgets.TitleBar;
import com.caltenex.band.my.utils.LocaleUtils;

import org.greenrobot.eventbus.EventBus;

public class UserDataActivity
  extends CrpBaseActivity
{
  /**
   * Intent extra key; its value is expected to be one of the three private type codes below.
   */
  public static final String DATA_FLAG = "user_data_type";
  private static final int RATE_DATA = 2;
  private static final int SLEEP_DATA = 1;
  private static final int SPORT_DATA = 0;
  public static final int TOTAL_DAYS = 30;
  @BindView(R.id.date_content)
  FrameLayout dateContent;
  @BindView(R.id.ll_activity_user_data_root)
  LinearLayout mLlRoot;
  @BindView(R.id.tb_userdata_title)
  TitleBar tbUserdataTitle;
  
  private void initView(int dataType)
  {
    // A code outside 0 to 2 loads no fragment and sets no title, but the back button below is
    // still set up.
    if (dataType == SPORT_DATA)
    {
      loadRootFragment(R.id.date_content, SportDataFragment.newInstance());
      tbUserdataTitle.setTitleContent(getString(R.string.device_sport_data));
      if (LocaleUtils.isHide())
      {
        tbUserdataTitle.setRightAreaContext(R.drawable.btn_run_share_selector, "");
        // The share tap is not handled in this class. It is broadcast as a ShareEvent, so only a
        // subscriber registered on the default bus at that moment reacts to it.
        tbUserdataTitle.setOnRightClickListener(new TitleBar.OnRightClickListener()
        {
          @Override
          public void onRightClick(int viewId)
          {
            EventBus.getDefault().post(new ShareEvent());
          }
        });
      }
    }
    else if (dataType == SLEEP_DATA)
    {
      loadRootFragment(R.id.date_content, SleepDataFragment.newInstance());
      tbUserdataTitle.setTitleContent(getString(R.string.device_sleep_data));
    }
    else if (dataType == RATE_DATA)
    {
      loadRootFragment(R.id.date_content, RateDataFragment.newInstance());
      tbUserdataTitle.setTitleContent(getString(R.string.rate_data));
    }
    tbUserdataTitle.setLeftAreaContext(R.drawable.btn_back_selector, "");
    tbUserdataTitle.setOnLeftClickListener(new TitleBar.OnLeftClickListener()
    {
      @Override
      public void onLeftClick(int viewId)
      {
        finish();
      }
    });
  }
  
  @Override
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.activity_user_data);
    ButterKnife.bind(this);
    // A missing extra defaults to SLEEP_DATA, so the sleep screen is shown.
    initView(getIntent().getIntExtra(DATA_FLAG, SLEEP_DATA));
  }
}
