/*
 * Binds the title bar, date label and four wheel pickers of AddScheduleAlarmActivity's layout into
 * its fields in the constructor and sets them back to null in unbind. Every lookup is required, so
 * the constructor fails if any id is absent or has another type. No click listeners are attached
 * here, so unbind has nothing to detach. A second unbind call throws because target is already
 * null.
 */
package com.caltenex.band.my.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ui.widgets.TitleBar;
import com.caltenex.band.my.ui.widgets.wheel.WheelView;

public class AddScheduleAlarmActivity_ViewBinding<T extends AddScheduleAlarmActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddScheduleAlarmActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tbAddScheduleAlarm = Utils.findRequiredViewAsType(source, R.id.tb_add_schedule_alarm, "field 'tbAddScheduleAlarm'", TitleBar.class);
    target.tvScheduleDate = Utils.findRequiredViewAsType(source, R.id.tv_schedule_date, "field 'tvScheduleDate'", TextView.class);
    target.wlDay = Utils.findRequiredViewAsType(source, R.id.wl_day, "field 'wlDay'", WheelView.class);
    target.wlPeriod = Utils.findRequiredViewAsType(source, R.id.wl_period, "field 'wlPeriod'", WheelView.class);
    target.wlHour = Utils.findRequiredViewAsType(source, R.id.wl_hour, "field 'wlHour'", WheelView.class);
    target.wlMinute = Utils.findRequiredViewAsType(source, R.id.wl_minute, "field 'wlMinute'", WheelView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbAddScheduleAlarm = null;
    target.tvScheduleDate = null;
    target.wlDay = null;
    target.wlPeriod = null;
    target.wlHour = null;
    target.wlMinute = null;

    this.target = null;
  }
}
