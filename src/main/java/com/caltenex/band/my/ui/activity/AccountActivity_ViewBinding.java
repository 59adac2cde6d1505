/*
 * Binds the title bar of AccountActivity's layout to its field and clears it again in unbind,
 * which throws if called a second time.
 */
package com.caltenex.band.my.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ui.widgets.TitleBar;

public class AccountActivity_ViewBinding<T extends AccountActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AccountActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup fails if the id is missing or the view is not a TitleBar.
    target.tbAccountTitle = Utils.findRequiredViewAsType(source, R.id.tb_account_title, "field 'tbAccountTitle'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbAccountTitle = null;

    this.target = null;
  }
}
