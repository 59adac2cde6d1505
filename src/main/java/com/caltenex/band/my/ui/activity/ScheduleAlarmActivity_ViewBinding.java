/*
 * Assigns five views from ScheduleAlarmActivity's layout to the activity's fields by resource id
 * and clears them again in unbind; no click listeners are attached, so it keeps no view references
 * of its own.
 */
package com.caltenex.band.my.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ui.widgets.TitleBar;

public class ScheduleAlarmActivity_ViewBinding<T extends ScheduleAlarmActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ScheduleAlarmActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing from source or the view is
    // not of the given class.
    target.tbScheduleTitle = Utils.findRequiredViewAsType(source, R.id.tb_schedule_title, "field 'tbScheduleTitle'", TitleBar.class);
    target.rcvTodoScheduleAlarms = Utils.findRequiredViewAsType(source, R.id.rcv_todo_schedule_alarms, "field 'rcvTodoScheduleAlarms'", RecyclerView.class);
    target.tvScheduleDone = Utils.findRequiredViewAsType(source, R.id.tv_schedule_done, "field 'tvScheduleDone'", TextView.class);
    target.rcvDoneScheduleAlarms = Utils.findRequiredViewAsType(source, R.id.rcv_done_schedule_alarms, "field 'rcvDoneScheduleAlarms'", RecyclerView.class);
    target.btnScheduleAdd = Utils.findRequiredViewAsType(source, R.id.btn_schedule_add, "field 'btnScheduleAdd'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbScheduleTitle = null;
    target.rcvTodoScheduleAlarms = null;
    target.tvScheduleDone = null;
    target.rcvDoneScheduleAlarms = null;
    target.btnScheduleAdd = null;

    // Nothing else needs releasing, since only the target's fields were written.
    this.target = null;
  }
}
