/*
 * Connects GoalSettingActivity to its layout in ButterKnife's style. The constructor fills the
 * wheel, the remind text and the title fields. It sends taps on the back icon to the activity's
 * back method, which saves the goal and closes. unbind nulls those fields, detaches the listener
 * and may run only once.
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
import com.caltenex.band.my.ui.widgets.wheel.WheelView;

public class GoalSettingActivity_ViewBinding<T extends GoalSettingActivity> implements Unbinder {
  protected T target;

  private View viewBack;

  @UiThread
  public GoalSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // ButterKnife raises an error, naming the field, if the id is missing or the view is not the
    // expected type.
    target.wlGoalSetting = Utils.findRequiredViewAsType(source, R.id.wl_goal_setting, "field 'wlGoalSetting'", WheelView.class);
    target.tvGoalRemind = Utils.findRequiredViewAsType(source, R.id.tv_goal_remind, "field 'tvGoalRemind'", TextView.class);
    target.tvGoalTitle = Utils.findRequiredViewAsType(source, R.id.tv_goal_title, "field 'tvGoalTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_activity_goal_setting_back, "method 'back'");
    viewBack = view;
    // The debouncing listener drops a rapid second tap, so the save-and-close path is not entered
    // twice from quick taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wlGoalSetting = null;
    target.tvGoalRemind = null;
    target.tvGoalTitle = null;

    // The listener is removed so the back icon no longer references the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
