/*
 * Connects a SmartAlarmEditActivity instance to its inflated layout. The constructor looks up each
 * required view by id and assigns thirteen of them to the activity's fields. It routes clicks on
 * nine other views (back, save and the seven weekday ids) to the activity's single onClick. unbind
 * reverses this and may run only once, after which the target reference is cleared.
 */
package com.caltenex.band.my.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ui.widgets.BleStateBar;
import com.caltenex.band.my.ui.widgets.wheel.WheelView;

public class SmartAlarmEditActivity_ViewBinding<T extends SmartAlarmEditActivity>
  implements Unbinder
{
  /**
   * Activity whose fields are filled in. unbind sets it to null, and that is how a second unbind
   * is detected.
   */
  protected T target;
  /**
   * The click-bound views are kept here only so unbind can remove their listeners; the activity
   * has no field for them.
   */
  private View viewBack;
  private View viewSave;
  private View viewMonday;
  private View viewTuesday;
  private View viewWednesday;
  private View viewThursday;
  private View viewFriday;
  private View viewSaturday;
  private View viewSunday;
  
  @UiThread
  public SmartAlarmEditActivity_ViewBinding(final T target, View source)
  {
    this.target = target;
    // findRequiredViewAsType throws if the id is absent from the layout or the view is not of the
    // given class. A layout edit that drops or retypes one of these views therefore fails at bind
    // time rather than later as a null field.
    target.bleStateBar = Utils.findRequiredViewAsType(source, R.id.alarm_edit_ble_state_bar, "field 'bleStateBar'", BleStateBar.class);
    target.wvHour = Utils.findRequiredViewAsType(source, R.id.wv_hour, "field 'wvHour'", WheelView.class);
    target.wvMinute = Utils.findRequiredViewAsType(source, R.id.wv_minute, "field 'wvMinute'", WheelView.class);
    target.ivAlarmMonday = Utils.findRequiredViewAsType(source, R.id.iv_alarm_monday, "field 'ivAlarmMonday'", ImageView.class);
    target.ivAlarmTuesday = Utils.findRequiredViewAsType(source, R.id.iv_alarm_tuesday, "field 'ivAlarmTuesday'", ImageView.class);
    target.ivAlarmWednesday = Utils.findRequiredViewAsType(source, R.id.iv_alarm_wednesday, "field 'ivAlarmWednesday'", ImageView.class);
    target.ivAlarmThursday = Utils.findRequiredViewAsType(source, R.id.iv_alarm_thursday, "field 'ivAlarmThursday'", ImageView.class);
    target.ivAlarmFriday = Utils.findRequiredViewAsType(source, R.id.iv_alarm_friday, "field 'ivAlarmFriday'", ImageView.class);
    target.ivAlarmSaturday = Utils.findRequiredViewAsType(source, R.id.iv_alarm_saturday, "field 'ivAlarmSaturday'", ImageView.class);
    target.ivAlarmSunday = Utils.findRequiredViewAsType(source, R.id.iv_alarm_sunday, "field 'ivAlarmSunday'", ImageView.class);
    // cover is bound as a plain View, so no type check is made for it.
    target.cover = Utils.findRequiredView(source, R.id.alarm_edit_cover, "field 'cover'");
    target.wvHourTemp = Utils.findRequiredViewAsType(source, R.id.wv_hour_temp, "field 'wvHourTemp'", WheelView.class);
    target.wvMinuteTemp = Utils.findRequiredViewAsType(source, R.id.wv_minute_temp, "field 'wvMinuteTemp'", WheelView.class);
    // The same local variable is reused for each click target, so each value is copied into its
    // own field first; unbind needs these to detach the listeners.
    View view = Utils.findRequiredView(source, R.id.tv_alarm_edit_back, "method 'onClick'");
    this.viewBack = view;
    // DebouncingOnClickListener ignores taps that arrive before the previous debounced click has
    // been released on the main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        // All nine listeners call the same method with the tapped view, so the activity must
        // branch on that view to tell back, save and each weekday apart.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_smart_alarm_edit_save, "method 'onClick'");
    this.viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    // The weekday click ids are separate from the ivAlarm* image ids bound above. The images are
    // only assigned to fields, while these ids receive the clicks.
    view = Utils.findRequiredView(source, R.id.alarm_monday, "method 'onClick'");
    this.viewMonday = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_tuesday, "method 'onClick'");
    this.viewTuesday = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_wednesday, "method 'onClick'");
    this.viewWednesday = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_thursday, "method 'onClick'");
    this.viewThursday = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_friday, "method 'onClick'");
    this.viewFriday = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_saturday, "method 'onClick'");
    this.viewSaturday = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_sunday, "method 'onClick'");
    this.viewSunday = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
  }
  
  /**
   * May be called at most once per binding; a second call finds target null and throws.
   */
  @Override
  @CallSuper
  public void unbind()
  {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // After this, any activity code that touches these fields sees null.
    target.bleStateBar = null;
    target.wvHour = null;
    target.wvMinute = null;
    target.ivAlarmMonday = null;
    target.ivAlarmTuesday = null;
    target.ivAlarmWednesday = null;
    target.ivAlarmThursday = null;
    target.ivAlarmFriday = null;
    target.ivAlarmSaturday = null;
    target.ivAlarmSunday = null;
    target.cover = null;
    target.wvHourTemp = null;
    target.wvMinuteTemp = null;
    // Each listener is removed before its reference is dropped, because every anonymous listener
    // captures target and would otherwise keep the activity reachable from its view.
    this.viewBack.setOnClickListener(null);
    this.viewBack = null;
    this.viewSave.setOnClickListener(null);
    this.viewSave = null;
    this.viewMonday.setOnClickListener(null);
    this.viewMonday = null;
    this.viewTuesday.setOnClickListener(null);
    this.viewTuesday = null;
    this.viewWednesday.setOnClickListener(null);
    this.viewWednesday = null;
    this.viewThursday.setOnClickListener(null);
    this.viewThursday = null;
    this.viewFriday.setOnClickListener(null);
    this.viewFriday = null;
    this.viewSaturday.setOnClickListener(null);
    this.viewSaturday = null;
    this.viewSunday.setOnClickListener(null);
    this.viewSunday = null;
    // Cleared last, so the guard above rejects any later call.
    this.target = null;
  }
}
