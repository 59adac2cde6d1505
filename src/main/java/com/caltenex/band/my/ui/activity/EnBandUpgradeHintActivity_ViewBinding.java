/*
 * Connects EnBandUpgradeHintActivity to its inflated layout in ButterKnife's style. The
 * constructor finds the ignore-hint text and the upgrade button, and stores the text view in the
 * activity's field. It sends clicks on both views to the activity's single onClick, which tells
 * them apart by view id. unbind undoes all of this and may run only once.
 */
package com.caltenex.band.my.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltenex.band.my.R;

public class EnBandUpgradeHintActivity_ViewBinding<T extends EnBandUpgradeHintActivity> implements Unbinder {
  protected T target;

  private View viewIgnoreHint;

  private View viewUpgrade;

  @UiThread
  public EnBandUpgradeHintActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names what needs this view. ButterKnife uses it in the error it
    // raises when the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.tv_ignore_hint, "field 'tvIgnoreHint' and method 'onClick'");
    target.tvIgnoreHint = Utils.castView(view, R.id.tv_ignore_hint, "field 'tvIgnoreHint'", TextView.class);
    viewIgnoreHint = view;
    // ButterKnife's debouncing listener drops a click that quickly follows another, so a double
    // tap cannot start two version checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upgrade, "method 'onClick'");
    viewUpgrade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvIgnoreHint = null;

    // The listeners are cleared so the views no longer reference the activity after unbinding.
    viewIgnoreHint.setOnClickListener(null);
    viewIgnoreHint = null;
    viewUpgrade.setOnClickListener(null);
    viewUpgrade = null;

    this.target = null;
  }
}
