/*
 * Binds the two sex-choice layouts and two label views of a GenderChooceFragment, and sends clicks
 * on either choice to the fragment's single onClick(View). The constructor keeps its own
 * references to the two clickable views so that unbind can clear their listeners after nulling the
 * fragment fields. unbind then clears target, so a second call throws.
 */
package com.caltenex.band.my.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltenex.band.my.R;

public class GenderChooceFragment_ViewBinding<T extends GenderChooceFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the click listener. The fragment's own sexMale field is nulled
   * first.
   */
  private View sexMaleView;
  private View sexFemaleView;

  @UiThread
  public GenderChooceFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.sex_male, "field 'sexMale' and method 'onClick'");
    target.sexMale = Utils.castView(view, R.id.sex_male, "field 'sexMale'", LinearLayout.class);
    sexMaleView = view;
    // The clicked view is passed through unchanged, so onClick can tell male from female by its
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_female, "field 'sexFemale' and method 'onClick'");
    target.sexFemale = Utils.castView(view, R.id.sex_female, "field 'sexFemale'", LinearLayout.class);
    sexFemaleView = view;
    // Same wiring as the male view. Each view gets its own debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvMaleZh = Utils.findRequiredViewAsType(source, R.id.tv_male_zh, "field 'tvMaleZh'", TextView.class);
    target.tvFemaleZh = Utils.findRequiredViewAsType(source, R.id.tv_female_zh, "field 'tvFemaleZh'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sexMale = null;
    target.sexFemale = null;
    target.tvMaleZh = null;
    target.tvFemaleZh = null;

    // Clearing the listeners releases the anonymous listeners' hold on the fragment.
    sexMaleView.setOnClickListener(null);
    sexMaleView = null;
    sexFemaleView.setOnClickListener(null);
    sexFemaleView = null;

    this.target = null;
  }
}
