/*
 * Connects MessageManageActivity's annotated fields and back-button handler to views in the
 * inflated layout. The constructor looks up each view by id and fails with an error naming the
 * field when a view is absent or of the wrong type. It then wires the back icon to exit() through
 * a debouncing click listener. unbind() reverses this by nulling every field, detaching the
 * listener and clearing target, so calling it again throws.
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
import com.caltenex.band.my.ui.widgets.BleStateBar;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * Generic over T, so the same binding serves subclasses of MessageManageActivity; target holds the
 * activity until unbind.
 */
public class MessageManageActivity_ViewBinding<T extends MessageManageActivity> implements Unbinder {
    protected T target;
    /**
     * Kept only so unbind can remove the click listener installed on it.
     */
    private View backView;

    @UiThread
    public MessageManageActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // The string argument appears only in the error raised for a missing view, naming the
        // field that needed it.
        target.sbtnPhone = Utils.findRequiredViewAsType(
                source, R.id.sbtn_phone, "field 'sbtnPhone'", SwitchButton.class);
        target.sbtnSms = Utils.findRequiredViewAsType(
                source, R.id.sbtn_sms, "field 'sbtnSms'", SwitchButton.class);
        target.sbtnQq = Utils.findRequiredViewAsType(
                source, R.id.sbtn_qq, "field 'sbtnQq'", SwitchButton.class);
        target.sbtnWechat = Utils.findRequiredViewAsType(
                source, R.id.sbtn_wechat, "field 'sbtnWechat'", SwitchButton.class);
        target.bleStateBar = Utils.findRequiredViewAsType(source, R.id.message_ble_state_bar, "field 'bleStateBar'", BleStateBar.class);
        // Views bound with plain findRequiredView are kept as View, so no type check is done for
        // them.
        target.bleStateLine = Utils.findRequiredView(source, R.id.ble_state_line, "field 'bleStateLine'");
        target.cover = Utils.findRequiredView(source, R.id.cover, "field 'cover'");
        target.rlFacabookArea = Utils.findRequiredViewAsType(source, R.id.rl_facabook_area, "field 'rlFacabookArea'", RelativeLayout.class);
        target.rlTwitterArea = Utils.findRequiredViewAsType(source, R.id.rl_twitter_area, "field 'rlTwitterArea'", RelativeLayout.class);
        target.rlWhatsapp = Utils.findRequiredViewAsType(source, R.id.rl_whatsapp, "field 'rlWhatsapp'", RelativeLayout.class);
        target.rlInstagram = Utils.findRequiredViewAsType(source, R.id.rl_instagram, "field 'rlInstagram'", RelativeLayout.class);
        target.rlQqArea = Utils.findRequiredViewAsType(source, R.id.rl_qq_area, "field 'rlQqArea'", RelativeLayout.class);
        target.sbtnFacebook = Utils.findRequiredViewAsType(source, R.id.sbtn_facebook, "field 'sbtnFacebook'", SwitchButton.class);
        target.sbtnTwitter = Utils.findRequiredViewAsType(source, R.id.sbtn_twitter, "field 'sbtnTwitter'", SwitchButton.class);
        target.sbtnWhatsapp = Utils.findRequiredViewAsType(source, R.id.sbtn_whatsapp, "field 'sbtnWhatsapp'", SwitchButton.class);
        target.sbtnInstagram = Utils.findRequiredViewAsType(source, R.id.sbtn_instagram, "field 'sbtnInstagram'", SwitchButton.class);
        target.tvAccessibilityHint = Utils.findRequiredViewAsType(source, R.id.tv_accessibility_hint, "field 'tvAccessibilityHint'", TextView.class);
        target.sbtnKakao = Utils.findRequiredViewAsType(source, R.id.sbtn_kakao, "field 'sbtnKakao'", SwitchButton.class);
        target.rlKakao = Utils.findRequiredViewAsType(source, R.id.rl_kakao, "field 'rlKakao'", RelativeLayout.class);
        target.sbtnLine = Utils.findRequiredViewAsType(source, R.id.sbtn_line, "field 'sbtnLine'", SwitchButton.class);
        target.rlLine = Utils.findRequiredViewAsType(source, R.id.rl_line, "field 'rlLine'", RelativeLayout.class);
        target.sbtnSkype = Utils.findRequiredViewAsType(source, R.id.sbtn_skype, "field 'sbtnSkype'", SwitchButton.class);
        target.rlSkype = Utils.findRequiredViewAsType(source, R.id.rl_skype, "field 'rlSkype'", RelativeLayout.class);
        View view;
        // Bound for a method rather than a field, so the activity holds no reference to this view.
        view = Utils.findRequiredView(source, R.id.iv_activity_msg_manage_back, "method 'exit'");
        backView = view;
        // DebouncingOnClickListener ignores clicks arriving before the previous one has been
        // handled, so a fast double tap calls exit() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.exit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call fails fast because target was cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields drops the activity's references to its views.
        target.sbtnPhone = null;
        target.sbtnSms = null;
        target.sbtnQq = null;
        target.sbtnWechat = null;
        target.bleStateBar = null;
        target.bleStateLine = null;
        target.cover = null;
        target.rlFacabookArea = null;
        target.rlTwitterArea = null;
        target.rlWhatsapp = null;
        target.rlInstagram = null;
        target.rlQqArea = null;
        target.sbtnFacebook = null;
        target.sbtnTwitter = null;
        target.sbtnWhatsapp = null;
        target.sbtnInstagram = null;
        target.tvAccessibilityHint = null;
        target.sbtnKakao = null;
        target.rlKakao = null;
        target.sbtnLine = null;
        target.rlLine = null;
        target.sbtnSkype = null;
        target.rlSkype = null;
        // Detaching the listener releases its hold on target before the view reference is dropped.
        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
