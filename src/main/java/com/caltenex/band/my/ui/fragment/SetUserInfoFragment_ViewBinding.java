/*
 * Connects a user-info fragment's views to its fields and sends clicks on the previous and next
 * buttons to the fragment's onClick through debounced listeners. The constructor looks up each
 * required view by id and casts it to the field's type; the ruler is bound as RulerView. unbind
 * clears all fields and both listeners and can run only once.
 */
package com.caltenex.band.my.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ui.widgets.ruler.RulerView;

public class SetUserInfoFragment_ViewBinding<T extends SetUserInfoFragment> implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared for the check in unbind.
   */
  protected T target;

  /**
   * Kept so unbind can remove the button's listener after the target's button field has been
   * nulled.
   */
  private View viewUserinfoPrevious;

  private View viewUserinfoNext;

  @UiThread
  public SetUserInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing view or a wrong type fails binding, with the quoted field name in the error.
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.tvUserinfoData = Utils.findRequiredViewAsType(source, R.id.tv_userinfo_data, "field 'tvUserinfoData'", TextView.class);
    target.tvUserinfoUnit = Utils.findRequiredViewAsType(source, R.id.tv_userinfo_unit, "field 'tvUserinfoUnit'", TextView.class);
    // Looked up once, then cast, because the button both fills a field and receives a listener.
    view = Utils.findRequiredView(source, R.id.btn_userinfo_previous, "field 'btnUserinfoPrevious' and method 'onClick'");
    target.btnUserinfoPrevious = Utils.castView(view, R.id.btn_userinfo_previous, "field 'btnUserinfoPrevious'", Button.class);
    viewUserinfoPrevious = view;
    // Debouncing drops rapid repeat taps, so one quick double tap cannot advance two steps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both buttons call the same onClick, which chooses the action by view id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_userinfo_next, "field 'btnUserinfoNext' and method 'onClick'");
    target.btnUserinfoNext = Utils.castView(view, R.id.btn_userinfo_next, "field 'btnUserinfoNext'", Button.class);
    viewUserinfoNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.yearBirth = Utils.findRequiredViewAsType(source, R.id.year_birth, "field 'yearBirth'", TextView.class);
    target.tvSwitchUnit = Utils.findRequiredViewAsType(source, R.id.tv_switch_unit, "field 'tvSwitchUnit'", TextView.class);
    target.ruler = Utils.findRequiredViewAsType(source, R.id.ruler, "field 'ruler'", RulerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here with a clear message instead of dereferencing the nulled button
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSex = null;
    target.tvUserinfoData = null;
    target.tvUserinfoUnit = null;
    target.btnUserinfoPrevious = null;
    target.btnUserinfoNext = null;
    target.yearBirth = null;
    target.tvSwitchUnit = null;
    target.ruler = null;

    // Removing the listeners releases the anonymous listeners' references to the target.
    viewUserinfoPrevious.setOnClickListener(null);
    viewUserinfoPrevious = null;
    viewUserinfoNext.setOnClickListener(null);
    viewUserinfoNext = null;

    // Marks the bindings as cleared for the guard above.
    this.target = null;
  }
}
