/*
 * Binds LookHelpActivity's single title bar field to the layout and clears it again on unbind,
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

public class LookHelpActivity_ViewBinding<T extends LookHelpActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LookHelpActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with the quoted description when the layout has no such id or the view is not a
    // TitleBar.
    target.tbLookHelpTitle = Utils.findRequiredViewAsType(source, R.id.tb_look_help_title, "field 'tbLookHelpTitle'", TitleBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbLookHelpTitle = null;

    this.target = null;
  }
}
