/*
 * Connects a RateDetailActivity to its layout. The constructor looks up the three views in source
 * by id and writes them into the activity's fields, and unbind sets those fields back to null. A
 * binding can be cleared once only: unbind nulls target, so a second call finds it null and
 * throws.
 */
package com.caltenex.band.my.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ui.widgets.TitleBar;

/**
 * Binds the title bar and the two value texts of RateDetailActivity.
 */
public class RateDetailActivity_ViewBinding<T extends RateDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RateDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is not found under source or the view is not of the
    // given class; the quoted field name only feeds that error message.
    target.tbRateDetailTitle = Utils.findRequiredViewAsType(source, R.id.tb_rate_detail_title, "field 'tbRateDetailTitle'", TitleBar.class);
    target.tvRateDetailData = Utils.findRequiredViewAsType(source, R.id.tv_rate_detail_data, "field 'tvRateDetailData'", TextView.class);
    target.tvRateDetailDate = Utils.findRequiredViewAsType(source, R.id.tv_rate_detail_date, "field 'tvRateDetailDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so this check turns a repeated unbind into an error
    // instead of a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbRateDetailTitle = null;
    target.tvRateDetailData = null;
    target.tvRateDetailDate = null;

    this.target = null;
  }
}
