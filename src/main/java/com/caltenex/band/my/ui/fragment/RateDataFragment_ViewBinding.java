/*
 * Binds the heart-rate list and its two alternative areas to a RateDataFragment. The constructor
 * stores each view found by id in the fragment. unbind nulls the three fields and then target, so
 * a second call throws IllegalStateException.
 */
package com.caltenex.band.my.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltenex.band.my.R;

public class RateDataFragment_ViewBinding<T extends RateDataFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RateDataFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view is not of the requested type.
    target.rateDataList = Utils.findRequiredViewAsType(source, R.id.rate_data_list, "field 'rateDataList'", RecyclerView.class);
    target.noDataArea = Utils.findRequiredViewAsType(source, R.id.no_data_area, "field 'noDataArea'", LinearLayout.class);
    target.rateDataArea = Utils.findRequiredViewAsType(source, R.id.rate_data_area, "field 'rateDataArea'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rateDataList = null;
    target.noDataArea = null;
    target.rateDataArea = null;

    this.target = null;
  }
}
