/*
 * ButterKnife binding for DiscoverDetailActivity. The constructor finds the RecyclerView and
 * TitleBar in the given root and assigns them to the activity. unbind clears both fields.
 */
package com.caltenex.band.my.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ui.widgets.TitleBar;

public class DiscoverDetailActivity_ViewBinding<T extends DiscoverDetailActivity> implements Unbinder {
  /**
   * Null once unbind has run, which lets unbind detect a repeated call.
   */
  protected T target;

  @UiThread
  public DiscoverDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Both lookups fail at bind time if the id is missing or the view has a different type.
    target.discoverEventDetails = Utils.findRequiredViewAsType(source, R.id.discover_event_details, "field 'discoverEventDetails'", RecyclerView.class);
    target.discoverEventDetailTitle = Utils.findRequiredViewAsType(source, R.id.discover_event_detail_title, "field 'discoverEventDetailTitle'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.discoverEventDetails = null;
    target.discoverEventDetailTitle = null;

    this.target = null;
  }
}
