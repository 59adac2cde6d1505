/*
 * Links SetOthersActivity's five wheel fields to its layout by resource id and wires three taps to
 * its methods: the cancel button calls cancel, the confirm button calls confirm and the root
 * layout calls dismiss. The views with listeners are kept here so unbind can detach them. unbind
 * throws if the bindings were already cleared.
 */
package com.caltenex.band.my.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ui.widgets.wheel.WheelView;

public class SetOthersActivity_ViewBinding<T extends SetOthersActivity> implements Unbinder {
  protected T target;

  private View cancelView;

  private View confirmView;

  private View rootView;

  @UiThread
  public SetOthersActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Every lookup is required: a missing id or a view that is not a WheelView throws, naming the
    // quoted field, before the activity's initView runs.
    target.mFirstWheelView = Utils.findRequiredViewAsType(source, R.id.wv_activity_set_first, "field 'mFirstWheelView'", WheelView.class);
    target.mSecondWheelView = Utils.findRequiredViewAsType(source, R.id.wv_activity_set_second, "field 'mSecondWheelView'", WheelView.class);
    target.mThirdWheelView = Utils.findRequiredViewAsType(source, R.id.wv_activity_set_third, "field 'mThirdWheelView'", WheelView.class);
    target.liftFull = Utils.findRequiredViewAsType(source, R.id.wv_activity_lift_full, "field 'liftFull'", WheelView.class);
    target.rightFull = Utils.findRequiredViewAsType(source, R.id.wv_activity_right_full, "field 'rightFull'", WheelView.class);
    // These three views get no activity field, so the references kept here are what unbind uses.
    // The debouncing listener ignores taps that arrive before clicks are re-enabled after the
    // previous one.
    view = Utils.findRequiredView(source, R.id.btn_activity_set_others_cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_activity_set_others_confirm, "method 'confirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_activity_set_others_root, "method 'dismiss'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismiss();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFirstWheelView = null;
    target.mSecondWheelView = null;
    target.mThirdWheelView = null;
    target.liftFull = null;
    target.rightFull = null;

    // Removing the listeners drops the target they captured, so these views no longer reach the
    // activity through them.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    rootView.setOnClickListener(null);
    rootView = null;

    this.target = null;
  }
}
