/*
 * Writes the two required views into SportDataFragment's fields when constructed. unbind nulls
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
 * Binds the day list and the no-data text of SportDataFragment.
 */
public class SportDataFragment_ViewBinding<T extends SportDataFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SportDataFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.lvSportData = Utils.findRequiredViewAsType(source, R.id.lv_sport_data, "field 'lvSportData'", ListView.class);
    target.tvSportNoData = Utils.findRequiredViewAsType(source, R.id.tv_sport_no_data, "field 'tvSportNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so repeating it fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvSportData = null;
    target.tvSportNoData = null;

    this.target = null;
  }
}
