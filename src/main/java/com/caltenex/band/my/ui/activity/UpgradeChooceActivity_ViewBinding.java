/*
 * Binds four views of UpgradeChooceActivity and sends clicks on the confirm and cancel buttons to
 * its onClick. It keeps those two views so unbind can detach their listeners. unbind then clears
 * the activity's fields and its own target.
 */
package com.caltenex.band.my.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltenex.band.my.R;

public class UpgradeChooceActivity_ViewBinding<T extends UpgradeChooceActivity>
  implements Unbinder
{
  protected T target;
  private View viewConfirm;
  private View viewCancel;
  
  @UiThread
  public UpgradeChooceActivity_ViewBinding(final T target, View source)
  {
    this.target = target;
    target.upgradeAppVersion = Utils.findRequiredViewAsType(source, R.id.upgrade_app_version, "field 'upgradeAppVersion'", TextView.class);
    // Each button is looked up once as a plain View, then castView checks it is a Button before
    // assigning the field. The same instance gets the listener, so the field and the click target
    // are one object.
    View confirmView = Utils.findRequiredView(source, R.id.upgrade_confirm, "field 'upgradeConfirm' and method 'onClick'");
    target.upgradeConfirm = Utils.castView(confirmView, R.id.upgrade_confirm, "field 'upgradeConfirm'", Button.class);
    viewConfirm = confirmView;
    // Debouncing drops a second tap that arrives before the first one has been released on the
    // main thread.
    confirmView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    View cancelView = Utils.findRequiredView(source, R.id.upgrade_cancel, "field 'upgradeCancel' and method 'onClick'");
    target.upgradeCancel = Utils.castView(cancelView, R.id.upgrade_cancel, "field 'upgradeCancel'", Button.class);
    viewCancel = cancelView;
    cancelView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    target.upgradeDes = Utils.findRequiredViewAsType(source, R.id.upgrade_des, "field 'upgradeDes'", TextView.class);
  }
  
  /**
   * Throws when called twice, because the first call sets target to null.
   */
  @Override
  @CallSuper
  public void unbind()
  {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.upgradeAppVersion = null;
    target.upgradeConfirm = null;
    target.upgradeCancel = null;
    target.upgradeDes = null;
    // The listeners reach the activity through target, so they are removed before the view
    // references are dropped.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    this.target = null;
  }
}
