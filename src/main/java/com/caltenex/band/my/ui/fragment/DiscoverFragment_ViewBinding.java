/*
 * Binds the five DiscoverFragment views and routes clicks on the event area to onEventClick. The
 * constructor finds each required view, stores it in the fragment and keeps its own reference to
 * the event-area view. unbind nulls the fragment fields, detaches the click listener through that
 * reference, and then clears target.
 */
package com.caltenex.band.my.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.caltenex.band.my.R;
import com.caltenex.band.my.ui.widgets.CrpGridView;
import com.caltenex.band.my.ui.widgets.CrpScrollView;

public class DiscoverFragment_ViewBinding<T extends DiscoverFragment> implements Unbinder {
  protected T target;

  /**
   * Kept separately from the fragment field so unbind can still remove the listener after it has
   * nulled target.discoverEventArea.
   */
  private View eventAreaView;

  @UiThread
  public DiscoverFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.discoverBanner = Utils.findRequiredViewAsType(source, R.id.discover_banner, "field 'discoverBanner'", ConvenientBanner.class);
    // One lookup serves both the field and the click method, so the error text names both if the
    // id is missing.
    view = Utils.findRequiredView(source, R.id.discover_event_area, "field 'discoverEventArea' and method 'onEventClick'");
    target.discoverEventArea = Utils.castView(view, R.id.discover_event_area, "field 'discoverEventArea'", RelativeLayout.class);
    eventAreaView = view;
    // DebouncingOnClickListener drops repeat clicks that come before it re-enables, so a quick
    // double tap calls onEventClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onEventClick();
      }
    });
    target.discoverEventList = Utils.findRequiredViewAsType(source, R.id.discover_event_list, "field 'discoverEventList'", RecyclerView.class);
    target.discoverItemList = Utils.findRequiredViewAsType(source, R.id.discover_item_list, "field 'discoverItemList'", CrpGridView.class);
    target.csvConnent = Utils.findRequiredViewAsType(source, R.id.csv_connent, "field 'csvConnent'", CrpScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.discoverBanner = null;
    target.discoverEventArea = null;
    target.discoverEventList = null;
    target.discoverItemList = null;
    target.csvConnent = null;

    // Removing the listener drops the anonymous class's reference to the fragment held through
    // final target.
    eventAreaView.setOnClickListener(null);
    eventAreaView = null;

    this.target = null;
  }
}
