/*
 * Connects the layout's views to the activity. The constructor looks up each required view by id
 * in source, casts it and stores it in the activity's fields, then hooks the three style areas to
 * the activity's onClick. unbind reverses this: it nulls the fields, detaches the listeners and
 * clears target. The activity binds in onCreate before initView reads any of these fields.
 */
package com.caltenex.band.my.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ui.widgets.BleStateBar;
import com.caltenex.band.my.ui.widgets.TitleBar;

public class DeviceScreenChooceAcivity_ViewBinding<T extends DeviceScreenChooceAcivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value marks the binding as already
   * released.
   */
  protected T target;

  /**
   * The three area views are kept only so that unbind can remove their click listeners.
   */
  private View classicPortraitAreaView;

  private View modernPortraitAreaView;

  private View classicLandscapeAreaView;

  @UiThread
  public DeviceScreenChooceAcivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, and the quoted text
    // names the field in that error. The lookups write distinct fields, so their order does not
    // matter.
    target.tbScreenChooceTitle = Utils.findRequiredViewAsType(source, R.id.tb_screen_chooce_title, "field 'tbScreenChooceTitle'", TitleBar.class);
    target.ivClassicPortrait = Utils.findRequiredViewAsType(source, R.id.iv_classic_portrait, "field 'ivClassicPortrait'", ImageView.class);
    target.ivModernPortrait = Utils.findRequiredViewAsType(source, R.id.iv_modern_portrait, "field 'ivModernPortrait'", ImageView.class);
    target.ivClassicLandscape = Utils.findRequiredViewAsType(source, R.id.iv_classic_landscape, "field 'ivClassicLandscape'", ImageView.class);
    target.ivDeviceShow = Utils.findRequiredViewAsType(source, R.id.iv_device_show, "field 'ivDeviceShow'", ImageView.class);
    target.bleStateBar = Utils.findRequiredViewAsType(source, R.id.screen_ble_state_bar, "field 'bleStateBar'", BleStateBar.class);
    target.screenCover = Utils.findRequiredView(source, R.id.screen_cover, "field 'screenCover'");
    target.ivClassicPortraitShadow = Utils.findRequiredViewAsType(source, R.id.iv_classic_portrait_shadow, "field 'ivClassicPortraitShadow'", ImageView.class);
    target.ivModernPortraitShadow = Utils.findRequiredViewAsType(source, R.id.iv_modern_portrait_shadow, "field 'ivModernPortraitShadow'", ImageView.class);
    target.ivClassicLandscapeShadow = Utils.findRequiredViewAsType(source, R.id.iv_classic_landscape_shadow, "field 'ivClassicLandscapeShadow'", ImageView.class);
    target.tvUiStyle1 = Utils.findRequiredViewAsType(source, R.id.tv_ui_style1, "field 'tvUiStyle1'", TextView.class);
    target.tvUiStyle2 = Utils.findRequiredViewAsType(source, R.id.tv_ui_style2, "field 'tvUiStyle2'", TextView.class);
    target.tvUiStyle3 = Utils.findRequiredViewAsType(source, R.id.tv_ui_style3, "field 'tvUiStyle3'", TextView.class);
    // The three style areas are not stored in the activity; they only forward taps to its single
    // onClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.classic_portrait_area, "method 'onClick'");
    classicPortraitAreaView = view;
    // The debouncing listener ignores taps that arrive before the main thread's next pass, so a
    // burst of taps reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.modern_portrait_area, "method 'onClick'");
    modernPortraitAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.classic_landscape_area, "method 'onClick'");
    classicLandscapeAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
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
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbScreenChooceTitle = null;
    target.ivClassicPortrait = null;
    target.ivModernPortrait = null;
    target.ivClassicLandscape = null;
    target.ivDeviceShow = null;
    target.bleStateBar = null;
    target.screenCover = null;
    target.ivClassicPortraitShadow = null;
    target.ivModernPortraitShadow = null;
    target.ivClassicLandscapeShadow = null;
    target.tvUiStyle1 = null;
    target.tvUiStyle2 = null;
    target.tvUiStyle3 = null;

    // Each listener is removed before its reference is dropped, so the area views no longer hold
    // listeners that capture the activity.
    classicPortraitAreaView.setOnClickListener(null);
    classicPortraitAreaView = null;
    modernPortraitAreaView.setOnClickListener(null);
    modernPortraitAreaView = null;
    classicLandscapeAreaView.setOnClickListener(null);
    classicLandscapeAreaView = null;

    this.target = null;
  }
}
