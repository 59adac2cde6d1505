/*
 * Connects RuningActivity's fields to views in its layout and routes taps on five of those views
 * to the activity's single onClick(View) method. The constructor looks up each view by resource id
 * inside the given source view and stores it on the target. For each clickable view it also keeps
 * its own reference, so the listener can be removed later. unbind reverses this: it nulls every
 * field it set on the target, detaches the five click listeners and drops the target, after which
 * a second unbind call throws.
 */
package com.caltenex.band.my.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.caltenex.band.my.R;
import com.caltenex.band.my.ui.widgets.CircleProgressView;

/**
 * The type parameter lets the same binding serve RuningActivity or a subclass of it, and the
 * fields it writes are assigned directly, so they must be visible from this package.
 */
public class RuningActivity_ViewBinding<T extends RuningActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a repeated call.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener; the activity receives the same view object as
   * tvRuningFinish.
   */
  private View finishClickView;

  private View continueClickView;

  private View mapClickView;

  private View ordinaryClickView;

  /**
   * This is the only reference this class holds to the iv_location view, because the activity gets
   * no field for it; unbind needs it to detach the listener.
   */
  private View locationClickView;

  /**
   * Must run on the main thread with a source that already contains the layout, because every
   * lookup below is required: a missing id or a view of another class ends construction with an
   * exception naming the quoted field or method.
   */
  @UiThread
  public RuningActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
    target.tvRuningDistance = Utils.findRequiredViewAsType(source, R.id.tv_runing_distance, "field 'tvRuningDistance'", TextView.class);
    target.tvRuningHour = Utils.findRequiredViewAsType(source, R.id.tv_runing_hour, "field 'tvRuningHour'", TextView.class);
    target.tvRuningMinute = Utils.findRequiredViewAsType(source, R.id.tv_runing_minute, "field 'tvRuningMinute'", TextView.class);
    target.tvRuningSecond = Utils.findRequiredViewAsType(source, R.id.tv_runing_second, "field 'tvRuningSecond'", TextView.class);
    target.tvRuningCalorie = Utils.findRequiredViewAsType(source, R.id.tv_runing_calorie, "field 'tvRuningCalorie'", TextView.class);
    target.tvRuningSpeed = Utils.findRequiredViewAsType(source, R.id.tv_runing_speed, "field 'tvRuningSpeed'", TextView.class);
    target.tvRuningStep = Utils.findRequiredViewAsType(source, R.id.tv_runing_step, "field 'tvRuningStep'", TextView.class);
    target.tvRuningHeart = Utils.findRequiredViewAsType(source, R.id.tv_runing_heart, "field 'tvRuningHeart'", TextView.class);
    target.ivRuningPause = Utils.findRequiredViewAsType(source, R.id.iv_runing_pause, "field 'ivRuningPause'", ImageView.class);
    target.cpvRuningPasueProgress = Utils.findRequiredViewAsType(source, R.id.cpv_runing_pasue_progress, "field 'cpvRuningPasueProgress'", CircleProgressView.class);
    target.rlRuningPause = Utils.findRequiredViewAsType(source, R.id.rl_runing_pause, "field 'rlRuningPause'", RelativeLayout.class);
    // Clickable views are fetched untyped first and then cast for the field, so one View object
    // serves both the activity field and the listener set below.
    view = Utils.findRequiredView(source, R.id.tv_runing_finish, "field 'tvRuningFinish' and method 'onClick'");
    target.tvRuningFinish = Utils.castView(view, R.id.tv_runing_finish, "field 'tvRuningFinish'", TextView.class);
    finishClickView = view;
    // The debouncing listener ignores taps that arrive before clicks are re-enabled after the
    // previous one; all five listeners forward to the same onClick, which therefore has to tell
    // them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_runing_continue, "field 'tvRuningContinue' and method 'onClick'");
    target.tvRuningContinue = Utils.castView(view, R.id.tv_runing_continue, "field 'tvRuningContinue'", TextView.class);
    continueClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llRuningOption = Utils.findRequiredViewAsType(source, R.id.ll_runing_option, "field 'llRuningOption'", LinearLayout.class);
    target.tvRuningGpsState = Utils.findRequiredViewAsType(source, R.id.tv_runing_gps_state, "field 'tvRuningGpsState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_runing_map, "field 'llRuningMap' and method 'onClick'");
    target.llRuningMap = Utils.castView(view, R.id.ll_runing_map, "field 'llRuningMap'", LinearLayout.class);
    mapClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.flRuningStatistics = Utils.findRequiredViewAsType(source, R.id.fl_runing_statistics, "field 'flRuningStatistics'", FrameLayout.class);
    target.tvRuningMapDistance = Utils.findRequiredViewAsType(source, R.id.tv_runing_map_distance, "field 'tvRuningMapDistance'", TextView.class);
    target.tvRuningMapHour = Utils.findRequiredViewAsType(source, R.id.tv_runing_map_hour, "field 'tvRuningMapHour'", TextView.class);
    target.tvRuningMapMinute = Utils.findRequiredViewAsType(source, R.id.tv_runing_map_minute, "field 'tvRuningMapMinute'", TextView.class);
    target.tvRuningMapSecond = Utils.findRequiredViewAsType(source, R.id.tv_runing_map_second, "field 'tvRuningMapSecond'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_runing_ordinary, "field 'llRuningOrdinary' and method 'onClick'");
    target.llRuningOrdinary = Utils.castView(view, R.id.ll_runing_ordinary, "field 'llRuningOrdinary'", LinearLayout.class);
    ordinaryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvRuningMapGpsState = Utils.findRequiredViewAsType(source, R.id.tv_runing_map_gps_state, "field 'tvRuningMapGpsState'", TextView.class);
    target.flRuningMap = Utils.findRequiredViewAsType(source, R.id.fl_runing_map, "field 'flRuningMap'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_location, "method 'onClick'");
    locationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears exactly the fields the constructor set; any field added to the constructor has to be
    // cleared here as well.
    target.map = null;
    target.tvRuningDistance = null;
    target.tvRuningHour = null;
    target.tvRuningMinute = null;
    target.tvRuningSecond = null;
    target.tvRuningCalorie = null;
    target.tvRuningSpeed = null;
    target.tvRuningStep = null;
    target.tvRuningHeart = null;
    target.ivRuningPause = null;
    target.cpvRuningPasueProgress = null;
    target.rlRuningPause = null;
    target.tvRuningFinish = null;
    target.tvRuningContinue = null;
    target.llRuningOption = null;
    target.tvRuningGpsState = null;
    target.llRuningMap = null;
    target.flRuningStatistics = null;
    target.tvRuningMapDistance = null;
    target.tvRuningMapHour = null;
    target.tvRuningMapMinute = null;
    target.tvRuningMapSecond = null;
    target.llRuningOrdinary = null;
    target.tvRuningMapGpsState = null;
    target.flRuningMap = null;

    // Each listener holds the target captured by the constructor, so removing it breaks the path
    // from these views back to the activity.
    finishClickView.setOnClickListener(null);
    finishClickView = null;
    continueClickView.setOnClickListener(null);
    continueClickView = null;
    mapClickView.setOnClickListener(null);
    mapClickView = null;
    ordinaryClickView.setOnClickListener(null);
    ordinaryClickView = null;
    locationClickView.setOnClickListener(null);
    locationClickView = null;

    // Marks the binding as cleared for the check at the top of this method.
    this.target = null;
  }
}
