/*
 * Decides where the app goes after launch and gets there only after a minimum display time.
 * onStart records the start time and picks a route. When LocaleUtils.isHide() is false, it stores
 * a fixed token and reports success. Otherwise an empty saved token means failure, and a non-empty
 * one is checked by SplashPresenter, which calls back onLoginSuccess or onLoginFailure. Every
 * route passes through sendMessage to the handler, which opens the next activity and finishes this
 * one.
 */
package com.caltenex.band.my.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.caltenex.band.my.R;
import com.caltenex.band.my.presenter.SplashPresenter;
import com.caltenex.band.my.presenter.impl.SplashPresenterImpl;
import com.caltenex.band.my.ui.base.CrpBaseActivity;
import com.caltenex.band.my.ui.view.SplashView;
import com.caltenex.band.my.utils.ActivityUtils;
import com.caltenex.band.my.utils.LocaleUtils;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity
  extends CrpBaseActivity
  implements SplashView
{
  /**
   * Message codes for the handler's switch; the two values only need to differ.
   */
  private static final int LOGIN_FAILURE = 200;
  private static final int LOGIN_SUCCESS = 100;
  private final int RETENTION_TIME = 2000;
  /**
   * The handler is created during activity construction, so handleMessage and skipActivity run on
   * that thread's looper, whichever thread called sendMessage.
   */
  Handler handler = new Handler()
  {
    @Override
    public void handleMessage(Message message)
    {
      switch (message.what)
      {
      case LOGIN_SUCCESS: 
        // First launch goes to SetUserInfoActivity only when isHide() is false; in every other
        // success case the route is HomeActivity.
        if ((UserInfoUtils.isFirstOpenApp()) && (!LocaleUtils.isHide())) {
          SplashActivity.this.skipActivity(SetUserInfoActivity.class);
          return;
        }
        SplashActivity.this.skipActivity(HomeActivity.class);
        return;
      case LOGIN_FAILURE: 
        SplashActivity.this.skipActivity(LoginActivity.class);
        return;
      // Unknown codes are ignored.
      default: 
        return;
      }
    }
  };
  private SplashPresenter splashPresenter;
  /**
   * Boxed Long set in onStart. sendMessage unboxes it, so sendMessage must not run before onStart.
   */
  private Long startTime;
  
  // Keeps the splash screen visible for at least 2000 ms in total.
  private void sendMessage(int what)
  {
    // Example: a result 500 ms after onStart gives a delay of 2000 - 500 = 1500 ms. A result after
    // 2600 ms gives -600, which is clamped to 0 below.
    int delay = RETENTION_TIME - (int)(System.currentTimeMillis() - startTime);
    Message message = Message.obtain();
    message.what = what;
    if (delay < 0) {
      delay = 0;
    }
    handler.sendMessageDelayed(message, delay);
  }
  
  /**
   * Finishing means back does not return to the splash. overridePendingTransition has to follow
   * startActivity and finish to apply to this switch.
   */
  private void skipActivity(Class activityClass)
  {
    Intent intent = new Intent();
    intent.setClass(this, activityClass);
    startActivity(intent);
    finish();
    overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
  }
  
  @Override
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.activity_splash);
    ButterKnife.bind(this);
    // FLAG_ACTIVITY_BROUGHT_TO_FRONT: the app is already running
    if ((Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT & getIntent().getFlags()) != 0)
    {
      finish();
      return;
    }
    splashPresenter = new SplashPresenterImpl(this);
    MobclickAgent.enableEncrypt(true);
  }
  
  @Override
  protected void onStart()
  {
    super.onStart();
    ActivityUtils.getTopActivtyFromLolipopOnwards(this);
    // Reset on every start, so the minimum display time is counted again after a return from the
    // background.
    startTime = System.currentTimeMillis();
    String token = UserInfoUtils.getToken();
    if (!LocaleUtils.isHide())
    {
      UserInfoUtils.setToken("111111");
      sendMessage(LOGIN_SUCCESS);
    }
    else if (TextUtils.isEmpty(token))
    {
      onLoginFailure();
    }
    else
    {
      splashPresenter.getUserInfo(token);
    }
    // The current locale's language is saved on every start, whichever route was chosen.
    UserInfoUtils.setCurrentLanguage(LocaleUtils.getLocale().getLanguage());
  }
  
  // The pending route is dropped; onStart queues it again.
  @Override
  protected void onStop()
  {
    super.onStop();
    handler.removeCallbacksAndMessages(null);
  }
  
  @Override
  public void onLoginFailure()
  {
    sendMessage(LOGIN_FAILURE);
  }
  
  @Override
  public void onLoginSuccess()
  {
    sendMessage(LOGIN_SUCCESS);
  }
}
