/*
 * Connects GsensorCalibrationActivity to its layout in ButterKnife's style. The constructor fills
 * the title bar field and sends taps on the calibration button to the activity's no-argument
 * onClick. unbind clears the field and the listener and may run only once.
 */
package com.caltenex.band.my.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ui.widgets.TitleBar;

public class GsensorCalibrationActivity_ViewBinding<T extends GsensorCalibrationActivity> implements Unbinder {
  protected T target;

  private View viewCalibration;

  @UiThread
  public GsensorCalibrationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // ButterKnife raises an error, naming the field, if the id is missing or the view is not a
    // TitleBar.
    target.title = Utils.findRequiredViewAsType(source, R.id.gsensor_calibration_title, "field 'title'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.btn_calibration, "method 'onClick'");
    viewCalibration = view;
    // The debouncing listener drops a rapid second tap. The activity's own flag also blocks repeat
    // commands.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;

    viewCalibration.setOnClickListener(null);
    viewCalibration = null;

    this.target = null;
  }
}
