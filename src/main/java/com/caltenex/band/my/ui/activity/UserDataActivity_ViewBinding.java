/*
 * Assigns UserDataActivity's title bar, content container and root layout from the inflated
 * source, each one required and type-checked, and clears them in unbind; no click listeners are
 * bound here.
 */
package com.caltenex.band.my.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ui.widgets.TitleBar;

public class UserDataActivity_ViewBinding<T extends UserDataActivity>
  implements Unbinder
{
  protected T target;
  
  @UiThread
  public UserDataActivity_ViewBinding(T target, View source)
  {
    this.target = target;
    target.tbUserdataTitle = Utils.findRequiredViewAsType(source, R.id.tb_userdata_title, "field 'tbUserdataTitle'", TitleBar.class);
    target.dateContent = Utils.findRequiredViewAsType(source, R.id.date_content, "field 'dateContent'", FrameLayout.class);
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_activity_user_data_root, "field 'mLlRoot'", LinearLayout.class);
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    // A second unbind finds target null and throws IllegalStateException.
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.tbUserdataTitle = null;
    target.dateContent = null;
    target.mLlRoot = null;
    // Clearing target after the fields is what makes the guard above reject a repeat call.
    this.target = null;
  }
}
