/*
 * Connects LoginActivity's view fields and clicks to the inflated layout. The constructor looks up
 * each required view by id, casts it to the field's type, and routes taps on six views into
 * target.onClick. Views that carry a listener are kept in private fields so unbind can detach them
 * later. unbind reverses the constructor and may run only once per instance; a second call throws.
 */
package com.caltenex.band.my.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltenex.band.my.R;
import com.iangclifton.android.floatlabel.FloatLabel;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Cleared by unbind, and a null value is what marks the bindings as released.
   */
  protected T target;

  /**
   * Kept only so unbind can remove its listener.
   */
  private View viewForgetPsw;

  private View viewLogin;

  private View viewCreateAccount;

  private View viewQq;

  private View viewWechat;

  private View viewSina;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field description when the layout lacks the id or
    // the view has a different type.
    target.ivLoginLogo = Utils.findRequiredViewAsType(source, R.id.iv_login_logo, "field 'ivLoginLogo'", ImageView.class);
    target.flLoginNumber = Utils.findRequiredViewAsType(source, R.id.fl_login_number, "field 'flLoginNumber'", FloatLabel.class);
    target.numberLine = Utils.findRequiredView(source, R.id.number_line, "field 'numberLine'");
    target.flLoginPassword = Utils.findRequiredViewAsType(source, R.id.fl_login_password, "field 'flLoginPassword'", FloatLabel.class);
    target.passwordLine = Utils.findRequiredView(source, R.id.password_line, "field 'passwordLine'");
    view = Utils.findRequiredView(source, R.id.tv_login_forget_psw, "field 'tvLoginForgetpsd' and method 'onClick'");
    target.tvLoginForgetpsd = Utils.castView(view, R.id.tv_login_forget_psw, "field 'tvLoginForgetpsd'", TextView.class);
    viewForgetPsw = view;
    // Debouncing drops repeated taps in quick succession, on top of the isEnable lock inside
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_createaccount, "field 'tvLoginCreateaccount' and method 'onClick'");
    target.tvLoginCreateaccount = Utils.castView(view, R.id.tv_login_createaccount, "field 'tvLoginCreateaccount'", TextView.class);
    viewCreateAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The QQ, WeChat and Sina views have no field in the activity, so only their click wiring is
    // set up.
    view = Utils.findRequiredView(source, R.id.iv_login_qq, "method 'onClick'");
    viewQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_wechat, "method 'onClick'");
    viewWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_sina, "method 'onClick'");
    viewSina = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise call methods on the already-nulled
    // listener fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivLoginLogo = null;
    target.flLoginNumber = null;
    target.numberLine = null;
    target.flLoginPassword = null;
    target.passwordLine = null;
    target.tvLoginForgetpsd = null;
    target.btnLogin = null;
    target.tvLoginCreateaccount = null;

    // Removing the listeners means the views no longer hold references back to the activity.
    viewForgetPsw.setOnClickListener(null);
    viewForgetPsw = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewCreateAccount.setOnClickListener(null);
    viewCreateAccount = null;
    viewQq.setOnClickListener(null);
    viewQq = null;
    viewWechat.setOnClickListener(null);
    viewWechat = null;
    viewSina.setOnClickListener(null);
    viewSina = null;

    this.target = null;
  }
}
