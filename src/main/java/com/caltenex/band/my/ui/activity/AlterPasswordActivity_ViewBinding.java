/*
 * Looks up each required view in the source view and assigns it to the matching field of the
 * target activity. unbind clears those fields and its own target reference. It must be created
 * with the inflated layout and unbound at most once.
 */
package com.caltenex.band.my.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ui.widgets.TitleBar;

/**
 * Binds the title bar and the three password fields; the title bar listeners are set in code.
 */
public class AlterPasswordActivity_ViewBinding<T extends AlterPasswordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AlterPasswordActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type. The quoted field name appears in that error.
    target.tbAlterTitle = Utils.findRequiredViewAsType(source, R.id.tb_alter_title, "field 'tbAlterTitle'", TitleBar.class);
    target.etOldPwd = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'etOldPwd'", EditText.class);
    target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'etNewPwd'", EditText.class);
    target.etRepeatPwd = Utils.findRequiredViewAsType(source, R.id.et_repeat_pwd, "field 'etRepeatPwd'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbAlterTitle = null;
    target.etOldPwd = null;
    target.etNewPwd = null;
    target.etRepeatPwd = null;

    // Releases the activity so the binder no longer holds it.
    this.target = null;
  }
}
