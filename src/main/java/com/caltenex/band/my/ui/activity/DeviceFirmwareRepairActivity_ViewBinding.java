/*
 * Binds the repair screen's firmware-version text view to the activity. It also attaches a
 * debouncing click listener that routes the repair button to onDeviceDfuRepair. unbind clears both
 * bindings, and a second call throws.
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

public class DeviceFirmwareRepairActivity_ViewBinding<T extends DeviceFirmwareRepairActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener from the repair button.
   */
  private View viewFirmwareRepair;

  @UiThread
  public DeviceFirmwareRepairActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvFirmwareVersion = Utils.findRequiredViewAsType(source, R.id.tv_firmware_version, "field 'tvFirmwareVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_firmware_repair, "method 'onDeviceDfuRepair'");
    viewFirmwareRepair = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeviceDfuRepair();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target shows unbind already ran, so calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvFirmwareVersion = null;

    // Clearing the listener releases the anonymous class holding the target.
    viewFirmwareRepair.setOnClickListener(null);
    viewFirmwareRepair = null;

    this.target = null;
  }
}
