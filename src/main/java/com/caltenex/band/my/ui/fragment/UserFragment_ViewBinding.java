/*
 * Connects UserFragment to its inflated layout: it assigns each view field and sends clicks on
 * eight ids to the fragment's single onClick method. Every view looked up here is required, so a
 * layout missing one of these ids fails at binding time instead of leaving a null field. Each
 * clickable view is also kept in a private field so unbind can detach its listener. unbind nulls
 * the fragment's fields and then this object's own references, which must happen only once.
 */
package com.caltenex.band.my.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ui.widgets.CircleImageView;

public class UserFragment_ViewBinding<T extends UserFragment> implements Unbinder {
  /**
   * Held until unbind and set to null there; a null value marks the bindings as already cleared.
   */
  protected T target;

  /**
   * The fields below are kept only so unbind can remove each listener. user_info_area and
   * user_goal have a listener but no fragment field.
   */
  private View accountSettingView;

  private View wechatSportView;

  private View onlineServiceView;

  private View userProfileView;

  private View userFeedbackView;

  private View aboutUsView;

  private View userInfoAreaView;

  private View userGoalView;

  @UiThread
  public UserFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted description if the id is missing or the view
    // has a different type.
    target.ivUserHead = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'ivUserHead'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserMaxSteps = Utils.findRequiredViewAsType(source, R.id.tv_user_max_steps, "field 'tvUserMaxSteps'", TextView.class);
    target.tvUserTotalDistance = Utils.findRequiredViewAsType(source, R.id.tv_user_total_distance, "field 'tvUserTotalDistance'", TextView.class);
    target.tvUserTotalDays = Utils.findRequiredViewAsType(source, R.id.tv_user_total_days, "field 'tvUserTotalDays'", TextView.class);
    target.tvUserGoalSteps = Utils.findRequiredViewAsType(source, R.id.tv_user_goal_steps, "field 'tvUserGoalSteps'", TextView.class);
    view = Utils.findRequiredView(source, R.id.account_setting, "field 'accountSetting' and method 'onClick'");
    target.accountSetting = Utils.castView(view, R.id.account_setting, "field 'accountSetting'", RelativeLayout.class);
    accountSettingView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding them, so one
    // fast double tap doesn't launch two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_sport, "field 'wechatSport' and method 'onClick'");
    target.wechatSport = Utils.castView(view, R.id.wechat_sport, "field 'wechatSport'", RelativeLayout.class);
    wechatSportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.online_service, "field 'onlineService' and method 'onClick'");
    target.onlineService = Utils.castView(view, R.id.online_service, "field 'onlineService'", RelativeLayout.class);
    onlineServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llNameArea = Utils.findRequiredViewAsType(source, R.id.ll_name_area, "field 'llNameArea'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.user_profile, "field 'userNickname' and method 'onClick'");
    target.userNickname = Utils.castView(view, R.id.user_profile, "field 'userNickname'", RelativeLayout.class);
    userProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_feedback, "field 'userFeedback' and method 'onClick'");
    target.userFeedback = Utils.castView(view, R.id.user_feedback, "field 'userFeedback'", RelativeLayout.class);
    userFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvUserTotalDistanceUnit = Utils.findRequiredViewAsType(source, R.id.tv_user_total_distance_unit, "field 'tvUserTotalDistanceUnit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.about_us, "field 'aboutUs' and method 'onClick'");
    target.aboutUs = Utils.castView(view, R.id.about_us, "field 'aboutUs'", RelativeLayout.class);
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // goalLine is typed as a plain View, so no cast step is needed.
    target.goalLine = Utils.findRequiredView(source, R.id.goal_line, "field 'goalLine'");
    // This id only needs its click routed to onClick; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.user_info_area, "method 'onClick'");
    userInfoAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_goal, "method 'onClick'");
    userGoalView = view;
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
    // A second call throws, because target was set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fragment's view fields stops it from holding the destroyed view hierarchy.
    target.ivUserHead = null;
    target.tvUserName = null;
    target.tvUserMaxSteps = null;
    target.tvUserTotalDistance = null;
    target.tvUserTotalDays = null;
    target.tvUserGoalSteps = null;
    target.accountSetting = null;
    target.wechatSport = null;
    target.onlineService = null;
    target.llNameArea = null;
    target.userNickname = null;
    target.userFeedback = null;
    target.tvUserTotalDistanceUnit = null;
    target.aboutUs = null;
    target.goalLine = null;

    // Removing each listener drops the anonymous classes' reference to the fragment; the stored
    // views are then nulled too.
    accountSettingView.setOnClickListener(null);
    accountSettingView = null;
    wechatSportView.setOnClickListener(null);
    wechatSportView = null;
    onlineServiceView.setOnClickListener(null);
    onlineServiceView = null;
    userProfileView.setOnClickListener(null);
    userProfileView = null;
    userFeedbackView.setOnClickListener(null);
    userFeedbackView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    userInfoAreaView.setOnClickListener(null);
    userInfoAreaView = null;
    userGoalView.setOnClickListener(null);
    userGoalView = null;

    this.target = null;
  }
}
