/*
 * Connects a reset-password fragment's views to its fields and sends clicks on the get-auth-code
 * and show-password text views to the fragment's single onClick through debounced listeners. The
 * constructor looks up each required view by id and casts it to the field's type. unbind clears
 * those fields and listeners, and it can run only once per binding.
 */
package com.caltenex.band.my.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltenex.band.my.R;

public class ResetPasswordFragment_ViewBinding<T extends ResetPasswordFragment> implements Unbinder {
  /**
   * Stays set until unbind; unbind uses a null value here to detect that the bindings were already
   * cleared.
   */
  protected T target;

  /**
   * Kept apart from the target's field so unbind can still remove the click listener after it has
   * nulled that field.
   */
  private View viewResetGetAuthcode;

  private View viewResetShowPassword;

  @UiThread
  public ResetPasswordFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required views must exist with the stated type, or binding fails with the quoted description
    // in the error.
    target.etResetNumber = Utils.findRequiredViewAsType(source, R.id.et_reset_number, "field 'etResetNumber'", EditText.class);
    target.etResetAuthcode = Utils.findRequiredViewAsType(source, R.id.et_reset_authcode, "field 'etResetAuthcode'", EditText.class);
    // Looked up once, then cast, because the same view both fills a field and receives a click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_reset_get_authcode, "field 'tvResetGetAuthcode' and method 'onClick'");
    target.tvResetGetAuthcode = Utils.castView(view, R.id.tv_reset_get_authcode, "field 'tvResetGetAuthcode'", TextView.class);
    viewResetGetAuthcode = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both clickable views call the same onClick; the fragment tells them apart by view id.
        target.onClick(v);
      }
    });
    target.etResetPassword = Utils.findRequiredViewAsType(source, R.id.et_reset_password, "field 'etResetPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_reset_show_password, "field 'tvResetShowPassword' and method 'onClick'");
    target.tvResetShowPassword = Utils.castView(view, R.id.tv_reset_show_password, "field 'tvResetShowPassword'", TextView.class);
    viewResetShowPassword = view;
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
    // A second unbind fails here with a clear message instead of dereferencing the already-nulled
    // listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etResetNumber = null;
    target.etResetAuthcode = null;
    target.tvResetGetAuthcode = null;
    target.etResetPassword = null;
    target.tvResetShowPassword = null;

    // Removing the listener drops the anonymous listener's reference to the target.
    viewResetGetAuthcode.setOnClickListener(null);
    viewResetGetAuthcode = null;
    viewResetShowPassword.setOnClickListener(null);
    viewResetShowPassword = null;

    this.target = null;
  }
}
