/*
 * Connects a DeviceSleepFragment to its layout. The constructor looks up each required view by id
 * and stores it in the fragment's field, keeping the two clickable areas so they can be released
 * later. Both areas send clicks to the fragment's onClick through debouncing listeners. unbind
 * undoes all of this once: it clears the fields and listeners, and it throws if called again.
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
import com.caltenex.band.my.ui.widgets.sleepview.SleepTimeDistributionView;

public class DeviceSleepFragment_ViewBinding<T extends DeviceSleepFragment>
    implements Unbinder {
  /**
   * The bound fragment. It is set to null by unbind and acts as the marker that bindings were
   * cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener set on the ring area.
   */
  private View progressAreaView;

  private View detailAreaView;

  @UiThread
  public DeviceSleepFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has a different type. The
    // quoted text names the field in that error.
    target.deviceSleepProgress = Utils.findRequiredViewAsType(source, R.id.device_sleep_progress, "field 'deviceSleepProgress'", ImageView.class);
    target.tvDeviceSleepDeepHour = Utils.findRequiredViewAsType(source, R.id.tv_device_sleep_deep_hour, "field 'tvDeviceSleepDeepHour'", TextView.class);
    target.tvDeviceSleepDeepMinte = Utils.findRequiredViewAsType(source, R.id.tv_device_sleep_deep_minte, "field 'tvDeviceSleepDeepMinte'", TextView.class);
    target.tvDeviceSleepLightHour = Utils.findRequiredViewAsType(source, R.id.tv_device_sleep_light_hour, "field 'tvDeviceSleepLightHour'", TextView.class);
    target.tvDeviceSleepLightMinte = Utils.findRequiredViewAsType(source, R.id.tv_device_sleep_light_minte, "field 'tvDeviceSleepLightMinte'", TextView.class);
    // Clickable areas are first looked up as plain Views, then cast, because the same view also
    // gets a click listener.
    view = Utils.findRequiredView(source, R.id.device_sleep_progress_area, "field 'deviceSleepProgressArea' and method 'onClick'");
    target.deviceSleepProgressArea = Utils.castView(view, R.id.device_sleep_progress_area, "field 'deviceSleepProgressArea'", RelativeLayout.class);
    progressAreaView = view;
    // The debouncing listener suppresses rapid repeated clicks before passing the view on to the
    // fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.sleepTimeDistribution = Utils.findRequiredViewAsType(source, R.id.sleep_time_distribution, "field 'sleepTimeDistribution'", SleepTimeDistributionView.class);
    target.tvSleepStartTime = Utils.findRequiredViewAsType(source, R.id.tv_sleep_start_time, "field 'tvSleepStartTime'", TextView.class);
    target.tvSleepEndTimme = Utils.findRequiredViewAsType(source, R.id.tv_sleep_end_timme, "field 'tvSleepEndTimme'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_sleeep_detail_area, "field 'deviceSleeepDetailArea' and method 'onClick'");
    target.deviceSleeepDetailArea = Utils.castView(view, R.id.device_sleeep_detail_area, "field 'deviceSleeepDetailArea'", LinearLayout.class);
    detailAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvSleepDailyTimeHour = Utils.findRequiredViewAsType(source, R.id.tv_sleep_daily_time_hour, "field 'tvSleepDailyTimeHour'", TextView.class);
    target.tvSleepDailyTimeMinute = Utils.findRequiredViewAsType(source, R.id.tv_sleep_daily_time_minute, "field 'tvSleepDailyTimeMinute'", TextView.class);
    target.tvGoalSleep = Utils.findRequiredViewAsType(source, R.id.tv_goal_sleep, "field 'tvGoalSleep'", TextView.class);
  }

  /**
   * Calling this a second time finds target already null and throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.deviceSleepProgress = null;
    target.tvDeviceSleepDeepHour = null;
    target.tvDeviceSleepDeepMinte = null;
    target.tvDeviceSleepLightHour = null;
    target.tvDeviceSleepLightMinte = null;
    target.deviceSleepProgressArea = null;
    target.sleepTimeDistribution = null;
    target.tvSleepStartTime = null;
    target.tvSleepEndTimme = null;
    target.deviceSleeepDetailArea = null;
    target.tvSleepDailyTimeHour = null;
    target.tvSleepDailyTimeMinute = null;
    target.tvGoalSleep = null;

    // Listeners are removed so the area views no longer hold a reference back to the fragment.
    progressAreaView.setOnClickListener(null);
    progressAreaView = null;
    detailAreaView.setOnClickListener(null);
    detailAreaView = null;

    // Cleared last, after every field, so a failure partway through does not mark the bindings as
    // cleared.
    this.target = null;
  }
}
