/*
 * Wires the views of AboutUsActivity's layout into its fields, routes clicks on three rows to its
 * onClick, and undoes all of this in unbind. The constructor must run after the layout is
 * inflated, because each lookup is required and fails if the id is missing or has the wrong type.
 * unbind may be called only once; a second call finds target null and throws.
 */
package com.caltenex.band.my.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ui.widgets.TitleBar;

public class AboutUsActivity_ViewBinding<T extends AboutUsActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here so unbind can detach their listeners; only official_blog is
   * also stored in a target field.
   */
  private View officialBlogView;

  private View appScoreView;

  private View userAgreementView;

  @UiThread
  public AboutUsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tbAboutUsTitle = Utils.findRequiredViewAsType(source, R.id.tb_about_us_title, "field 'tbAboutUsTitle'", TitleBar.class);
    target.tvAppVerison = Utils.findRequiredViewAsType(source, R.id.tv_app_verison, "field 'tvAppVerison'", TextView.class);
    view = Utils.findRequiredView(source, R.id.official_blog, "field 'officialBlog' and method 'onClick'");
    target.officialBlog = Utils.castView(view, R.id.official_blog, "field 'officialBlog'", RelativeLayout.class);
    officialBlogView = view;
    // ButterKnife's debouncing listener drops a click that comes right after another one and
    // forwards the rest to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
    target.tvCopyright = Utils.findRequiredViewAsType(source, R.id.tv_copyright, "field 'tvCopyright'", TextView.class);
    view = Utils.findRequiredView(source, R.id.app_score, "method 'onClick'");
    appScoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_agreemen, "method 'onClick'");
    userAgreementView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbAboutUsTitle = null;
    target.tvAppVerison = null;
    target.officialBlog = null;
    target.tvCompanyName = null;
    target.tvCopyright = null;

    // Listeners are cleared before the references are dropped, so the views no longer hold the
    // activity through the anonymous listener classes.
    officialBlogView.setOnClickListener(null);
    officialBlogView = null;
    appScoreView.setOnClickListener(null);
    appScoreView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;

    this.target = null;
  }
}
