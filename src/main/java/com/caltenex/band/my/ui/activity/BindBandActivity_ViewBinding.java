/*
 * Looks up the bind-band screen's views in the source hierarchy and assigns them to the activity's
 * fields: the title bar, device list, scanning text, scan area, help text and no-device layout. It
 * also attaches debouncing click listeners that send taps on the help text to seeHelp and taps on
 * the retry button to againScanDevice. The constructor must run before the activity touches those
 * fields. unbind reverses the work, and a second call throws IllegalStateException.
 */
package com.caltenex.band.my.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ui.widgets.TitleBar;

public class BindBandActivity_ViewBinding<T extends BindBandActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listener from the help text.
   */
  private View viewScanHelp;

  /**
   * The retry button has no field on the activity, so this is the only reference through which
   * unbind can remove its listener.
   */
  private View viewScanRetry;

  @UiThread
  public BindBandActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tbBindBandTitle = Utils.findRequiredViewAsType(source, R.id.tb_bind_band_title, "field 'tbBindBandTitle'", TitleBar.class);
    target.rvScanDevices = Utils.findRequiredViewAsType(source, R.id.rv_scan_devices, "field 'rvScanDevices'", RecyclerView.class);
    target.tvScaningDevice = Utils.findRequiredViewAsType(source, R.id.tv_scaning_device, "field 'tvScaningDevice'", TextView.class);
    target.scanDeviceArea = Utils.findRequiredViewAsType(source, R.id.scan_device_area, "field 'scanDeviceArea'", LinearLayout.class);
    // One lookup serves two bindings: the view is cast into the tvScanHelp field and also gets the
    // seeHelp listener.
    view = Utils.findRequiredView(source, R.id.tv_scan_help, "field 'tvScanHelp' and method 'seeHelp'");
    target.tvScanHelp = Utils.castView(view, R.id.tv_scan_help, "field 'tvScanHelp'", TextView.class);
    viewScanHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.seeHelp();
      }
    });
    target.scanNoDevice = Utils.findRequiredViewAsType(source, R.id.scan_no_device, "field 'scanNoDevice'", RelativeLayout.class);
    // Only a click handler is bound here, so the view is fetched without a cast.
    view = Utils.findRequiredView(source, R.id.btn_scan_retry, "method 'againScanDevice'");
    viewScanRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.againScanDevice();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call fails instead of dereferencing
    // the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbBindBandTitle = null;
    target.rvScanDevices = null;
    target.tvScaningDevice = null;
    target.scanDeviceArea = null;
    target.tvScanHelp = null;
    target.scanNoDevice = null;

    // Removing the listeners drops the anonymous classes that hold the final target reference.
    viewScanHelp.setOnClickListener(null);
    viewScanHelp = null;
    viewScanRetry.setOnClickListener(null);
    viewScanRetry = null;

    this.target = null;
  }
}
