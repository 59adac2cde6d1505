/*
 * Binds the seven progress and sport-figure views of a DeviceSportFragment to the views found
 * under an inflated layout, and releases them again. The constructor looks up each id and stores
 * the one image view and six text views straight into the fragment's fields. unbind nulls those
 * same fields and then its own target, so the binding can be undone only once.
 */
package com.caltenex.band.my.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltenex.band.my.R;

public class DeviceSportFragment_ViewBinding<T extends DeviceSportFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; a null value is how unbind recognises
   * a second call.
   */
  protected T target;

  @UiThread
  public DeviceSportFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view is not of the
    // requested class, so a layout change that drops one of these ids fails here at bind time.
    target.deviceSportProgress = Utils.findRequiredViewAsType(source, R.id.device_sport_progress, "field 'deviceSportProgress'", ImageView.class);
    target.tvDeviceSportDistance = Utils.findRequiredViewAsType(source, R.id.tv_device_sport_distance, "field 'tvDeviceSportDistance'", TextView.class);
    target.tvDeviceSportCalorie = Utils.findRequiredViewAsType(source, R.id.tv_device_sport_calorie, "field 'tvDeviceSportCalorie'", TextView.class);
    target.tvDeviceSportTime = Utils.findRequiredViewAsType(source, R.id.tv_device_sport_time, "field 'tvDeviceSportTime'", TextView.class);
    target.tvDeviceSportDistanceUnit = Utils.findRequiredViewAsType(source, R.id.tv_device_sport_distance_unit, "field 'tvDeviceSportDistanceUnit'", TextView.class);
    target.tvSportActual = Utils.findRequiredViewAsType(source, R.id.tv_sport_actual, "field 'tvSportActual'", TextView.class);
    target.tvSportGoal = Utils.findRequiredViewAsType(source, R.id.tv_sport_goal, "field 'tvSportGoal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind on the same binding lands here, because the first call ended by setting
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.deviceSportProgress = null;
    target.tvDeviceSportDistance = null;
    target.tvDeviceSportCalorie = null;
    target.tvDeviceSportTime = null;
    target.tvDeviceSportDistanceUnit = null;
    target.tvSportActual = null;
    target.tvSportGoal = null;

    this.target = null;
  }
}
