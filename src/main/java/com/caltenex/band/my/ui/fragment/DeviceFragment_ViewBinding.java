/*
 * Binds DeviceFragment's views by id from an inflated source view. The constructor looks up each
 * required view, casts it to its widget type and writes it into the target's field. Three
 * clickable views also get a debouncing listener that forwards to target.onClick. unbind reverses
 * this: it nulls every field, detaches the three listeners and drops the target, so it may be
 * called only once per binding.
 */
package com.caltenex.band.my.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltenex.band.my.R;

/**
 * DeviceFragment ViewBinding
 */
public class DeviceFragment_ViewBinding<T extends DeviceFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind. null is the marker that the bindings are already
   * cleared.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove the click listeners, which the target fields alone would
   * not allow.
   */
  private View boundButtonView;
  private View buyButtonView;
  private View removeBandView;

  @UiThread
  public DeviceFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source. The description string only feeds
    // that error message.
    view = Utils.findRequiredView(source, R.id.btn_bound_device, "field 'btnBoundDevice' and method 'onClick'");
    target.btnBoundDevice = Utils.castView(view, R.id.btn_bound_device, "field 'btnBoundDevice'", Button.class);
    boundButtonView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until it re-enables itself on
    // the main thread, so a quick double tap reaches onClick once.
    boundButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three clickable views share target.onClick, which gets the clicked view so it can
        // tell them apart by id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy_device, "field 'btnBuyDevice' and method 'onClick'");
    target.btnBuyDevice = Utils.castView(view, R.id.btn_buy_device, "field 'btnBuyDevice'", Button.class);
    buyButtonView = view;
    buyButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without click handlers use the combined lookup-and-cast, and the binding keeps no
    // reference to them.
    target.unboundDeviceArea = Utils.findRequiredViewAsType(source, R.id.unbound_device_area, "field 'unboundDeviceArea'", LinearLayout.class);
    target.deviceBaseInfoArea = Utils.findRequiredViewAsType(source, R.id.device_base_info_area, "field 'deviceBaseInfoArea'", LinearLayout.class);
    target.tvDeviceMacAddr = Utils.findRequiredViewAsType(source, R.id.tv_device_mac_addr, "field 'tvDeviceMacAddr'", TextView.class);
    target.tvDeviceBatteryPrecent = Utils.findRequiredViewAsType(source, R.id.tv_device_battery_precent, "field 'tvDeviceBatteryPrecent'", TextView.class);
    target.ivDeviceBatteryPrecent = Utils.findRequiredViewAsType(source, R.id.iv_device_battery_precent, "field 'ivDeviceBatteryPrecent'", ImageView.class);
    target.deviceBattteryState = Utils.findRequiredViewAsType(source, R.id.device_batttery_state, "field 'deviceBattteryState'", RelativeLayout.class);
    target.tvDeviceConnectState = Utils.findRequiredViewAsType(source, R.id.tv_device_connect_state, "field 'tvDeviceConnectState'", TextView.class);
    target.llDeviceArea = Utils.findRequiredViewAsType(source, R.id.ll_device_area, "field 'llDeviceArea'", LinearLayout.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.deviceRoot = Utils.findRequiredViewAsType(source, R.id.device_root, "field 'deviceRoot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_device_remove_band, "field 'tvDeviceRemoveBand' and method 'onClick'");
    target.tvDeviceRemoveBand = Utils.castView(view, R.id.tv_device_remove_band, "field 'tvDeviceRemoveBand'", TextView.class);
    removeBandView = view;
    removeBandView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.deviceOptionList = Utils.findRequiredViewAsType(source, R.id.device_option_list, "field 'deviceOptionList'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or an unbind after clearing, fails fast here instead of touching null
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBoundDevice = null;
    target.btnBuyDevice = null;
    target.unboundDeviceArea = null;
    target.deviceBaseInfoArea = null;
    target.tvDeviceMacAddr = null;
    target.tvDeviceBatteryPrecent = null;
    target.ivDeviceBatteryPrecent = null;
    target.deviceBattteryState = null;
    target.tvDeviceConnectState = null;
    target.llDeviceArea = null;
    target.tvDeviceName = null;
    target.deviceRoot = null;
    target.tvDeviceRemoveBand = null;
    target.deviceOptionList = null;

    // Listeners are removed before the references are dropped, so clicks on views that are still
    // alive no longer call into the old target.
    boundButtonView.setOnClickListener(null);
    boundButtonView = null;
    buyButtonView.setOnClickListener(null);
    buyButtonView = null;
    removeBandView.setOnClickListener(null);
    removeBandView = null;

    this.target = null;
  }
}
