/*
 * ButterKnife binding for DeviceUpgradeActivity. The constructor finds the five views in the given
 * root, assigns them to the activity's fields and wires the finish button to updateFinish. unbind
 * reverses every step, so the activity's view fields are null afterwards.
 */
package com.caltenex.band.my.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltenex.band.my.R;

public class DeviceUpgradeActivity_ViewBinding<T extends DeviceUpgradeActivity> implements Unbinder {
  /**
   * Null once unbind has run; unbind uses this to detect a second call.
   */
  protected T target;

  /**
   * Kept so that unbind can detach the click listener it attached.
   */
  private View updateFinishView;

  @UiThread
  public DeviceUpgradeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time if the id is absent from the layout or the view has
    // another type.
    target.mIvUpdateImage = Utils.findRequiredViewAsType(source, R.id.iv_activity_device_update, "field 'mIvUpdateImage'", ImageView.class);
    target.mIvUpdateFinishImage = Utils.findRequiredViewAsType(source, R.id.iv_activity_device_update_finish, "field 'mIvUpdateFinishImage'", ImageView.class);
    // A single lookup serves both the button field and its click handler.
    view = Utils.findRequiredView(source, R.id.btn_activity_device_update_finish, "field 'mBtnUpdateFinish' and method 'updateFinish'");
    target.mBtnUpdateFinish = Utils.castView(view, R.id.btn_activity_device_update_finish, "field 'mBtnUpdateFinish'", Button.class);
    updateFinishView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap opens the dialog only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.updateFinish();
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.sb_activity_device_update, "field 'mProgressBar'", ProgressBar.class);
    target.tvFirmwareUpgradeState = Utils.findRequiredViewAsType(source, R.id.tv_firmware_upgrade_state, "field 'tvFirmwareUpgradeState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvUpdateImage = null;
    target.mIvUpdateFinishImage = null;
    target.mBtnUpdateFinish = null;
    target.mProgressBar = null;
    target.tvFirmwareUpgradeState = null;

    updateFinishView.setOnClickListener(null);
    updateFinishView = null;

    this.target = null;
  }
}
