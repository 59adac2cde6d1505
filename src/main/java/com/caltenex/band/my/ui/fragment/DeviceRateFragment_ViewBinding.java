/*
 * Connects the heart rate fragment to its inflated layout. The constructor finds each required
 * view by id, casts it into the fragment's fields, and makes the ll_rate_data view call
 * startRateMeasure when clicked. Only that one view is kept here, so unbind can remove its
 * listener after clearing the fragment's fields. The constructor must run first and unbind at most
 * once.
 */
package com.caltenex.band.my.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltenex.band.my.R;

public class DeviceRateFragment_ViewBinding<T extends DeviceRateFragment> implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is caught.
   */
  protected T target;

  /**
   * Kept so that unbind can detach the click listener from the rate data view.
   */
  private View viewRateData;

  @UiThread
  public DeviceRateFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ivRateMeasure = Utils.findRequiredViewAsType(source, R.id.iv_rate_measure, "field 'ivRateMeasure'", ImageView.class);
    target.tvRateReal = Utils.findRequiredViewAsType(source, R.id.tv_rate_real, "field 'tvRateReal'", TextView.class);
    // A missing id fails the lookup with the quoted description, so the layout must contain every
    // view bound here.
    view = Utils.findRequiredView(source, R.id.ll_rate_data, "field 'llRateData' and method 'startRateMeasure'");
    target.llRateData = Utils.castView(view, R.id.ll_rate_data, "field 'llRateData'", LinearLayout.class);
    viewRateData = view;
    // Clicks call startRateMeasure directly, the same method the fragment's measurement events
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startRateMeasure();
      }
    });
    target.ivRateDegree = Utils.findRequiredViewAsType(source, R.id.iv_rate_degree, "field 'ivRateDegree'", ImageView.class);
    target.rateDegreeArea = Utils.findRequiredViewAsType(source, R.id.rate_degree_area, "field 'rateDegreeArea'", RelativeLayout.class);
    target.tvRateFatBuring = Utils.findRequiredViewAsType(source, R.id.tv_rate_fat_buring, "field 'tvRateFatBuring'", TextView.class);
    target.tvRateCardiopulmonary = Utils.findRequiredViewAsType(source, R.id.tv_rate_cardiopulmonary, "field 'tvRateCardiopulmonary'", TextView.class);
    target.tvRateFstamina = Utils.findRequiredViewAsType(source, R.id.tv_rate_fstamina, "field 'tvRateFstamina'", TextView.class);
    target.tvRateAnaerobic = Utils.findRequiredViewAsType(source, R.id.tv_rate_anaerobic, "field 'tvRateAnaerobic'", TextView.class);
    target.ivRateResult = Utils.findRequiredViewAsType(source, R.id.iv_rate_result, "field 'ivRateResult'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because target was set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivRateMeasure = null;
    target.tvRateReal = null;
    target.llRateData = null;
    target.ivRateDegree = null;
    target.rateDegreeArea = null;
    target.tvRateFatBuring = null;
    target.tvRateCardiopulmonary = null;
    target.tvRateFstamina = null;
    target.tvRateAnaerobic = null;
    target.ivRateResult = null;

    // The listener is removed before the reference is dropped, so the view no longer calls into
    // the fragment.
    viewRateData.setOnClickListener(null);
    viewRateData = null;

    this.target = null;
  }
}
