/*
 * Binds DeviceDataFragment's annotated view fields and click handler to its layout, as ButterKnife
 * does. The constructor looks up each required view by id and stores it in the target's fields,
 * then gives the run and details buttons debounced click listeners that both call target.onClick.
 * unbind undoes this by nulling the fields, detaching both listeners and dropping the target, and
 * a second call throws IllegalStateException.
 */
package com.caltenex.band.my.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltenex.band.my.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

import me.relex.circleindicator.CircleIndicator;

/**
 * DeviceDataFragment ViewBinding
 */
public class DeviceDataFragment_ViewBinding<T extends DeviceDataFragment> implements Unbinder {
  protected T target;

  /**
   * Button views are kept only so unbind can detach their listeners.
   */
  private View runButtonView;
  private View detailsButtonView;


  @UiThread
  public DeviceDataFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvDeviceDataName = Utils.findRequiredViewAsType(source, R.id.tv_device_data_name, "field 'tvDeviceDataName'", TextView.class);
    target.tvDeviceDataStatus = Utils.findRequiredViewAsType(source, R.id.tv_device_data_status, "field 'tvDeviceDataStatus'", TextView.class);
    target.deviceDataIndicator = Utils.findRequiredViewAsType(source, R.id.device_data_indicator, "field 'deviceDataIndicator'", CircleIndicator.class);
    target.deviceDataViewpager = Utils.findRequiredViewAsType(source, R.id.device_data_viewpager, "field 'deviceDataViewpager'", ViewPager.class);
    target.ptrDeviceData = Utils.findRequiredViewAsType(source, R.id.ptr_device_data, "field 'ptrDeviceData'", PtrFrameLayout.class);

    View view;
    // The run button is both a field and a click source, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.btn_run, "field 'btnRun' and method 'onClick'");
    target.btnRun = Utils.castView(view, R.id.btn_run, "field 'btnRun'", Button.class);
    runButtonView = view;
    runButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    // The details button has no field; it is bound only for clicks.
    view = Utils.findRequiredView(source, R.id.btn_device_data_details, "method 'onClick'");
    detailsButtonView = view;
    detailsButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDeviceDataName = null;
    target.tvDeviceDataStatus = null;
    target.deviceDataIndicator = null;
    target.deviceDataViewpager = null;
    target.ptrDeviceData = null;
    target.btnRun = null;

    runButtonView.setOnClickListener(null);
    runButtonView = null;
    detailsButtonView.setOnClickListener(null);
    detailsButtonView = null;

    // Clearing the target marks the binding as spent for the check above.
    this.target = null;
  }
}
