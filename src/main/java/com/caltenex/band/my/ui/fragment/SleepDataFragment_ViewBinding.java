/*
 * Writes the two required views into SleepDataFragment's fields when constructed. unbind nulls
 * them and the target, and a second unbind throws IllegalStateException.
 */
package com.caltenex.band.my.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltenex.band.my.R;

/**
 * Binds the day list and the no-data text of SleepDataFragment.
 */
public class SleepDataFragment_ViewBinding<T extends SleepDataFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SleepDataFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.lvSleepData = Utils.findRequiredViewAsType(source, R.id.lv_sleep_data, "field 'lvSleepData'", ListView.class);
    target.tvSleepNoData = Utils.findRequiredViewAsType(source, R.id.tv_sleep_no_data, "field 'tvSleepNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so repeating it fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvSleepData = null;
    target.tvSleepNoData = null;

    this.target = null;
  }
}
