/*
 * Binds the other-settings screen's title bar, BLE state bar and cover view to the activity's
 * fields. unbind sets those fields back to null, and a second call throws. No click listeners are
 * attached here, so unbind has none to detach.
 */
package com.caltenex.band.my.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ui.widgets.BleStateBar;
import com.caltenex.band.my.ui.widgets.TitleBar;

public class DeviceOtherSettingActivity_ViewBinding<T extends DeviceOtherSettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DeviceOtherSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tbDeviceSettingTitle = Utils.findRequiredViewAsType(source, R.id.tb_device_setting_title, "field 'tbDeviceSettingTitle'", TitleBar.class);
    target.bleStateBar = Utils.findRequiredViewAsType(source, R.id.device_setting_ble_state_bar, "field 'bleStateBar'", BleStateBar.class);
    target.cover = Utils.findRequiredView(source, R.id.device_setting_cover, "field 'cover'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target shows unbind already ran, so calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbDeviceSettingTitle = null;
    target.bleStateBar = null;
    target.cover = null;

    this.target = null;
  }
}
