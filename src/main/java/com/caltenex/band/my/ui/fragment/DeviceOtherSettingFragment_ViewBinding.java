/*
 * Connects a settings fragment to its inflated layout. The constructor looks up each required view
 * by id, casts it, and stores it in the fragment's fields. Seven clickable views get a listener
 * that hands the clicked view to the fragment's single onClick method. Those seven views are also
 * kept in this object's own fields, because three of them have no field on the fragment; this lets
 * unbind detach every listener. The constructor must run first and unbind at most once; unbind
 * clears the fragment's fields, then the listeners, then the target.
 */
package com.caltenex.band.my.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltenex.band.my.R;
import com.kyleduo.switchbutton.SwitchButton;

public class DeviceOtherSettingFragment_ViewBinding<T extends DeviceOtherSettingFragment> implements Unbinder {
  /**
   * The fragment being bound. Unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  protected T target;

  /**
   * Each of these view fields holds a clickable view only so that unbind can remove its listener
   * later.
   */
  private View viewLocation;

  private View viewTimeSystem;

  private View viewDominantHand;

  private View viewDeviceLanguage;

  private View viewFindDevice;

  private View viewGsensorCalibration;

  private View viewTtFindDevice;

  /**
   * Must run on the UI thread. Any id missing from source makes the lookup fail with the quoted
   * description, so the layout has to contain every view named below.
   */
  @UiThread
  public DeviceOtherSettingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.sbtnQuickView = Utils.findRequiredViewAsType(source, R.id.sbtn_quick_view, "field 'sbtnQuickView'", SwitchButton.class);
    target.sbtnWeather = Utils.findRequiredViewAsType(source, R.id.sbtn_weather, "field 'sbtnWeather'", SwitchButton.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvTimeSystem = Utils.findRequiredViewAsType(source, R.id.tv_time_system, "field 'tvTimeSystem'", TextView.class);
    target.weatherInfo = Utils.findRequiredViewAsType(source, R.id.weather_info, "field 'weatherInfo'", RelativeLayout.class);
    // For views that are both a field and a click target, the view is found once, then cast for
    // the fragment field and kept uncast here for unbinding.
    view = Utils.findRequiredView(source, R.id.location, "field 'location' and method 'onClick'");
    target.location = Utils.castView(view, R.id.location, "field 'location'", RelativeLayout.class);
    viewLocation = view;
    // Every listener forwards the clicked view itself, so the fragment's onClick has to tell the
    // seven views apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvWeatherDes = Utils.findRequiredViewAsType(source, R.id.tv_weather_des, "field 'tvWeatherDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.time_system, "field 'timeSystem' and method 'onClick'");
    target.timeSystem = Utils.castView(view, R.id.time_system, "field 'timeSystem'", RelativeLayout.class);
    viewTimeSystem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.gsensorCalibration = Utils.findRequiredViewAsType(source, R.id.gsensor_calibration, "field 'gsensorCalibration'", LinearLayout.class);
    target.ttSettingArea = Utils.findRequiredViewAsType(source, R.id.tt_setting_area, "field 'ttSettingArea'", RelativeLayout.class);
    target.moSettingArea = Utils.findRequiredViewAsType(source, R.id.mo_setting_area, "field 'moSettingArea'", RelativeLayout.class);
    target.tvDominantHand = Utils.findRequiredViewAsType(source, R.id.tv_dominant_hand, "field 'tvDominantHand'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dominant_hand, "field 'dominantHand' and method 'onClick'");
    target.dominantHand = Utils.castView(view, R.id.dominant_hand, "field 'dominantHand'", RelativeLayout.class);
    viewDominantHand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDeviceLanguage = Utils.findRequiredViewAsType(source, R.id.tv_device_language, "field 'tvDeviceLanguage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_language, "field 'deviceLanguage' and method 'onClick'");
    target.deviceLanguage = Utils.castView(view, R.id.device_language, "field 'deviceLanguage'", RelativeLayout.class);
    viewDeviceLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sbtnSedentaryReminder = Utils.findRequiredViewAsType(source, R.id.sbtn_sedentary_reminder, "field 'sbtnSedentaryReminder'", SwitchButton.class);
    target.sedentaryReminder = Utils.findRequiredViewAsType(source, R.id.sedentary_reminder, "field 'sedentaryReminder'", RelativeLayout.class);
    // This view and the two below are bound only for clicks; the fragment gets no field for them.
    view = Utils.findRequiredView(source, R.id.find_device, "method 'onClick'");
    viewFindDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id here is tv_gseneor_calibration, a different view from the gsensorCalibration layout
    // bound earlier. Both are required, so both must be in the layout.
    view = Utils.findRequiredView(source, R.id.tv_gseneor_calibration, "method 'onClick'");
    viewGsensorCalibration = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tt_find_device, "method 'onClick'");
    viewTtFindDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds the target already null and throws instead of clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these fields stops the fragment from keeping references to views of a layout it no
    // longer shows.
    target.sbtnQuickView = null;
    target.sbtnWeather = null;
    target.tvLocation = null;
    target.tvTimeSystem = null;
    target.weatherInfo = null;
    target.location = null;
    target.tvWeatherDes = null;
    target.timeSystem = null;
    target.gsensorCalibration = null;
    target.ttSettingArea = null;
    target.moSettingArea = null;
    target.tvDominantHand = null;
    target.dominantHand = null;
    target.tvDeviceLanguage = null;
    target.deviceLanguage = null;
    target.sbtnSedentaryReminder = null;
    target.sedentaryReminder = null;

    // Listeners are removed through the kept views, which covers the three click-only views the
    // fragment never held.
    viewLocation.setOnClickListener(null);
    viewLocation = null;
    viewTimeSystem.setOnClickListener(null);
    viewTimeSystem = null;
    viewDominantHand.setOnClickListener(null);
    viewDominantHand = null;
    viewDeviceLanguage.setOnClickListener(null);
    viewDeviceLanguage = null;
    viewFindDevice.setOnClickListener(null);
    viewFindDevice = null;
    viewGsensorCalibration.setOnClickListener(null);
    viewGsensorCalibration = null;
    viewTtFindDevice.setOnClickListener(null);
    viewTtFindDevice = null;

    // Cleared last, so the check above catches any later call.
    this.target = null;
  }
}
