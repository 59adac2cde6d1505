/*
 * Lets the user turn message alerts on or off with switches for phone, SMS and several apps, and
 * stores each choice through UserInfoUtils. Switches are loaded from stored preferences without
 * firing events. After that, one shared onCheckedChanged handler saves each change, but only while
 * BleServiceHelper reports the band idle. Turning an app switch on while notification access is
 * off records that switch in messtype and shows a dialog. setMessageNotifyState later confirms or
 * rolls back that one switch, called from onResume or from the dialog's cancel. BLE connection
 * events from EventBus drive the state bar, its divider line and the cover view.
 */
package com.caltenex.band.my.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ble.utils.BleServiceHelper;
import com.caltenex.band.my.event.BleConnectStateEvent;
import com.caltenex.band.my.ui.base.CrpBaseActivity;
import com.caltenex.band.my.ui.widgets.BleStateBar;
import com.caltenex.band.my.ui.widgets.CrpAlertDialog;
import com.caltenex.band.my.utils.LocaleUtils;
import com.caltenex.band.my.utils.NotificationAccessUtils;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.caltenex.band.my.utils.ContactUtils;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.kyleduo.switchbutton.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is the listener itself, so one onCheckedChanged serves all eleven switches and
 * tells them apart by view id.
 */
public class MessageManageActivity extends CrpBaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * These are the values messtype can hold, and each selects one case in setMessageNotifyState;
     * 0 means no app switch is waiting on notification access.
     */
    private static final int WECHAT_TYPE = 1;
    private static final int QQ_TYPE = 2;
    private static final int FACEBOOK_TYPE = 3;
    private static final int TWITTER_TYPE = 4;
    private static final int WHATSAPP_TYPE = 5;
    private static final int INSTAGRAM_TYPE = 6;
    private static final int KAKAO_TYPE = 7;
    private static final int LINE_TYPE = 8;
    private static final int SKYPE_TYPE = 9;
    /**
     * Holds a single app switch that was turned on while waiting for notification access; a later
     * toggle overwrites it, and setMessageNotifyState resets it to 0 after acting.
     */
    private int messtype = 0;

    @BindView(R.id.sbtn_phone)
    SwitchButton sbtnPhone;
    @BindView(R.id.sbtn_sms)
    SwitchButton sbtnSms;
    @BindView(R.id.sbtn_qq)
    SwitchButton sbtnQq;
    @BindView(R.id.sbtn_wechat)
    SwitchButton sbtnWechat;
    @BindView(R.id.message_ble_state_bar)
    BleStateBar bleStateBar;
    @BindView(R.id.ble_state_line)
    View bleStateLine;
    @BindView(R.id.cover)
    View cover;
    @BindView(R.id.rl_facabook_area)
    RelativeLayout rlFacabookArea;
    @BindView(R.id.rl_twitter_area)
    RelativeLayout rlTwitterArea;
    @BindView(R.id.rl_whatsapp)
    RelativeLayout rlWhatsapp;
    @BindView(R.id.rl_instagram)
    RelativeLayout rlInstagram;
    @BindView(R.id.rl_qq_area)
    RelativeLayout rlQqArea;
    @BindView(R.id.sbtn_facebook)
    SwitchButton sbtnFacebook;
    @BindView(R.id.sbtn_twitter)
    SwitchButton sbtnTwitter;
    @BindView(R.id.sbtn_whatsapp)
    SwitchButton sbtnWhatsapp;
    @BindView(R.id.sbtn_instagram)
    SwitchButton sbtnInstagram;
    @BindView(R.id.tv_accessibility_hint)
    TextView tvAccessibilityHint;
    @BindView(R.id.sbtn_kakao)
    SwitchButton sbtnKakao;
    @BindView(R.id.rl_kakao)
    RelativeLayout rlKakao;
    @BindView(R.id.sbtn_line)
    SwitchButton sbtnLine;
    @BindView(R.id.rl_line)
    RelativeLayout rlLine;
    @BindView(R.id.sbtn_skype)
    SwitchButton sbtnSkype;
    @BindView(R.id.rl_skype)
    RelativeLayout rlSkype;
    /**
     * Set to this activity in onCreate and handed to the notification-access and contact helpers.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the annotated views up in
        // it.
        setContentView(R.layout.activity_message_manage);
        ButterKnife.bind(this);
        // Registered before any state is drawn, so connection events posted from now on reach
        // onBleDeviceConnectStateEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        context = this;
        initView();
        // Draws the state bar once from the current status; events arriving later update it.
        int bleConnectState = BleServiceHelper.getBleConnectionStatus();
        setBleStateBarState(bleConnectState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns, including when the user comes back from the system
        // access settings opened by the dialog.
        if (NotificationAccessUtils.isNotificationEnabled(context)) {
            // Access is on, so the switch recorded in messtype, if any, is checked and stored as
            // on; with messtype 0 nothing changes.
            setMessageNotifyState(true);
        } else {
            // Access is off, so every app switch is shown unchecked without firing
            // onCheckedChanged and stored preferences stay untouched. Phone and SMS keep their
            // state, and messtype is not reset in this branch.
            sbtnQq.setCheckedNoEvent(false);
            sbtnWechat.setCheckedNoEvent(false);
            sbtnFacebook.setCheckedNoEvent(false);
            sbtnTwitter.setCheckedNoEvent(false);
            sbtnWhatsapp.setCheckedNoEvent(false);
            sbtnInstagram.setCheckedNoEvent(false);
            sbtnKakao.setCheckedNoEvent(false);
            sbtnLine.setCheckedNoEvent(false);
            sbtnSkype.setCheckedNoEvent(false);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Which rows appear depends on the locale. Chinese shows rlQqArea. Any other language shows
     * rlFacabookArea and rlTwitterArea, plus rlKakao and rlLine for Korean, or rlWhatsapp,
     * rlInstagram and rlSkype otherwise.
     */
    private void initView() {
        boolean isOpenPhone = UserInfoUtils.isPhoneNotification();
        boolean isOpenSms = UserInfoUtils.isSmsNotification();
        boolean isOpenWechat = UserInfoUtils.isWechatNotification();

        // Flags for rows not shown in the current locale stay false, so they cannot trigger the
        // hint below. For a Korean locale, isQQ, isWhatsapp, isInstagram and isSkype remain false.
        boolean isFaceBook = false;
        boolean isTwitter = false;
        boolean isWhatsapp = false;
        boolean isQQ = false;
        boolean isInstagram = false;

        boolean isKakao = false;
        boolean isLine = false;

        boolean isSkype= false;

        if (LocaleUtils.isZh()) {
            rlQqArea.setVisibility(View.VISIBLE);
            isQQ = UserInfoUtils.isQqNotification();
            sbtnQq.setCheckedNoEvent(isQQ);
        } else {
            rlFacabookArea.setVisibility(View.VISIBLE);
            rlTwitterArea.setVisibility(View.VISIBLE);
            isFaceBook = UserInfoUtils.isFacebookNotification();
            isTwitter = UserInfoUtils.isTwitterNotification();
            sbtnFacebook.setCheckedNoEvent(isFaceBook);
            sbtnTwitter.setCheckedNoEvent(isTwitter);
            if (LocaleUtils.isKO()) {
                rlKakao.setVisibility(View.VISIBLE);
                rlLine.setVisibility(View.VISIBLE);
                isKakao = UserInfoUtils.isKakaoNotification();
                isLine = UserInfoUtils.isLineNotification();
                sbtnKakao.setCheckedNoEvent(isKakao);
                sbtnLine.setCheckedNoEvent(isLine);
            } else {
                rlWhatsapp.setVisibility(View.VISIBLE);
                rlInstagram.setVisibility(View.VISIBLE);
                rlSkype.setVisibility(View.VISIBLE);
                isWhatsapp = UserInfoUtils.isWhatsappNotification();
                isInstagram = UserInfoUtils.isInstagramNotification();
                isSkype = UserInfoUtils.isSkypeNotification();
                sbtnWhatsapp.setCheckedNoEvent(isWhatsapp);
                sbtnInstagram.setCheckedNoEvent(isInstagram);
                sbtnSkype.setCheckedNoEvent(isSkype);
            }
        }

        // The sbtnWechat, sbtnSms and sbtnPhone switches are set in every locale.
        sbtnWechat.setCheckedNoEvent(isOpenWechat);
        sbtnSms.setCheckedNoEvent(isOpenSms);
        sbtnPhone.setCheckedNoEvent(isOpenPhone);

        // Listeners are attached only after every initial state is set with setCheckedNoEvent, so
        // loading never writes back to preferences; switches in hidden rows get listeners too.
        sbtnPhone.setOnCheckedChangeListener(this);
        sbtnSms.setOnCheckedChangeListener(this);
        sbtnWechat.setOnCheckedChangeListener(this);
        sbtnQq.setOnCheckedChangeListener(this);

        sbtnFacebook.setOnCheckedChangeListener(this);
        sbtnTwitter.setOnCheckedChangeListener(this);
        sbtnWhatsapp.setOnCheckedChangeListener(this);
        sbtnInstagram.setOnCheckedChangeListener(this);
        sbtnSkype.setOnCheckedChangeListener(this);
        sbtnKakao.setOnCheckedChangeListener(this);
        sbtnLine.setOnCheckedChangeListener(this);
        // The hint is built only when at least one app switch is stored as on; phone and SMS alone
        // do not count.
        if (isFaceBook || isInstagram || isQQ || isTwitter || isOpenWechat || isWhatsapp||isKakao||isLine||isSkype) {
            initAccessibilityHint();
        }
    }

    /**
     * Builds the text as before, link word, after, with single spaces around the link word except
     * in Chinese. LinkBuilder then makes that word clickable so it opens the system accessibility
     * settings.
     */
    private void initAccessibilityHint() {
        Link link = new Link(getString(R.string.accessibility));
        link.setUnderlined(false);
        // Alpha 0 keeps the link from drawing a highlight when pressed.
        link.setHighlightAlpha(0.0f);
        link.setTextColor(Color.parseColor("#9F8DD9"));
        link.setOnClickListener(new Link.OnClickListener() {
            @Override
            public void onClick(String text) {
                openAccessibility();
            }
        });

        StringBuilder hintBuilder = new StringBuilder()
                .append(getString(R.string.message_accessibility_before));
        if (!LocaleUtils.isZh()) {
            hintBuilder.append(" ");
        }
        hintBuilder
                .append(getString(R.string.accessibility));
        if (!LocaleUtils.isZh()) {
            hintBuilder.append(" ");
        }
        hintBuilder.append(
                getString(R.string.message_accessibility_after));

        tvAccessibilityHint.setText(hintBuilder.toString());
        // Must run after setText, because LinkBuilder finds the link word in the text already on
        // the view.
        LinkBuilder.on(tvAccessibilityHint).addLink(link).build();
    }

    public void openAccessibility() {
        startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.sbtn_phone:
                if (setCheckableforBleConnectState(isChecked, sbtnPhone)) {
                    return;
                }
                UserInfoUtils.setPhoneNotification(isChecked);
                if (isChecked) {
                    // Runs a contact lookup; turning the switch off does nothing beyond storing
                    // the value.
                    getReadCalendarAccess();
                }
                break;

            case R.id.sbtn_sms:
                if (setCheckableforBleConnectState(isChecked, sbtnSms)) {
                    return;
                }
                UserInfoUtils.setSmsNotification(isChecked);
                if (isChecked) {
                    getReadSmsAccess();
                }
                break;
            case R.id.sbtn_facebook:
                if (setCheckableforBleConnectState(isChecked, sbtnFacebook)) {
                    return;
                }
                UserInfoUtils.setFacebookNotification(isChecked);
                if (isChecked) {
                    // Remembers which switch to confirm or roll back once the access dialog is
                    // answered.
                    messtype = FACEBOOK_TYPE;
                    showConfirmDialog();
                }
                break;
            case R.id.sbtn_twitter:
                if (setCheckableforBleConnectState(isChecked, sbtnTwitter)) {
                    return;
                }
                UserInfoUtils.setTwitterNotification(isChecked);
                if (isChecked) {
                    messtype = TWITTER_TYPE;
                    showConfirmDialog();
                }
                break;
            case R.id.sbtn_whatsapp:
                if (setCheckableforBleConnectState(isChecked, sbtnWhatsapp)) {
                    return;
                }
                UserInfoUtils.setWhatsappNotification(isChecked);
                if (isChecked) {
                    messtype = WHATSAPP_TYPE;
                    showConfirmDialog();
                }
                break;
            case R.id.sbtn_skype:
                if (setCheckableforBleConnectState(isChecked, sbtnSkype)) {
                    return;
                }
                UserInfoUtils.setSkypeNotification(isChecked);
                if (isChecked) {
                    messtype = SKYPE_TYPE;
                    showConfirmDialog();
                }
                break;
            case R.id.sbtn_instagram:
                if (setCheckableforBleConnectState(isChecked, sbtnInstagram)) {
                    return;
                }
                UserInfoUtils.setInstagramNotification(isChecked);
                if (isChecked) {
                    messtype = INSTAGRAM_TYPE;
                    showConfirmDialog();
                }
                break;
            case R.id.sbtn_kakao:
                if (setCheckableforBleConnectState(isChecked, sbtnKakao)) {
                    return;
                }
                UserInfoUtils.setKakaoNotification(isChecked);
                if (isChecked) {
                    messtype = KAKAO_TYPE;
                    showConfirmDialog();
                }
                break;
            // Example: with access off, turning on sbtnLine stores true, sets messtype to 8 and
            // shows the dialog. Cancel then unchecks the switch and stores false, while Open
            // leaves it on until onResume checks access.
            case R.id.sbtn_line:
                if (setCheckableforBleConnectState(isChecked, sbtnLine)) {
                    return;
                }
                UserInfoUtils.setLineNotification(isChecked);
                if (isChecked) {
                    messtype = LINE_TYPE;
                    showConfirmDialog();
                }
                break;
            case R.id.sbtn_qq:
                if (setCheckableforBleConnectState(isChecked, sbtnQq)) {
                    return;
                }
                UserInfoUtils.setQqNotification(isChecked);
                if (isChecked) {
                    messtype = QQ_TYPE;
                    showConfirmDialog();
                }
                break;
            case R.id.sbtn_wechat:
                if (setCheckableforBleConnectState(isChecked, sbtnWechat)) {
                    return;
                }
                UserInfoUtils.setWechatNotification(isChecked);
                if (isChecked) {
                    messtype = WECHAT_TYPE;
                    showConfirmDialog();
                }
                break;
        }
    }

    // Reverts the switch and returns true while the band is not idle.
    private boolean setCheckableforBleConnectState(boolean isChecked, SwitchButton switchButton) {
        if (!BleServiceHelper.isLeisure()) {
            // setCheckedNoEvent keeps the revert from re-entering onCheckedChanged.
            switchButton.setCheckedNoEvent(!isChecked);
            return true;
        }
        return false;
    }

    /**
     * Delivered on the main thread, so the views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleDeviceConnectStateEvent(BleConnectStateEvent connectStateEvent) {
        int state = connectStateEvent.state;
        // Any code not listed keeps STATUS_CONNECTED, so the line and cover are hidden for it.
        int stateBarState = BleServiceHelper.STATUS_CONNECTED;
        switch (state) {
            case 1001:
                stateBarState = BleServiceHelper.STATUS_CONNECTING;
                break;
            case 1003:
                stateBarState = BleServiceHelper.STATUS_DISCONNECTED;
                break;
            case 1005:
            case 1006:
                // For these two codes the status is read again from BleServiceHelper instead of
                // being mapped from the code.
                stateBarState = BleServiceHelper.getBleConnectionStatus();
                break;
            case 1008:
                stateBarState = BleServiceHelper.STATUS_INIT;
                break;
            default:
                break;
        }
        setBleStateBarState(stateBarState);
    }

    /**
     * Only STATUS_CONNECTED hides the divider line and the cover view; every other status shows
     * both.
     */
    private void setBleStateBarState(int state) {
        bleStateBar.setStateBarState(
                state,
                getString(R.string.device_notification)
        );

        if (state == BleServiceHelper.STATUS_CONNECTED) {
            bleStateLine.setVisibility(View.GONE);
            cover.setVisibility(View.GONE);
        } else {
            bleStateLine.setVisibility(View.VISIBLE);
            cover.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When notification access is already on, it only clears messtype, so the switch and
     * preference stay as the user set them.
     */
    public void showConfirmDialog() {
        if (!NotificationAccessUtils.isNotificationEnabled(context)) {
            CrpAlertDialog dialog = new CrpAlertDialog(MessageManageActivity.this, 1);
            dialog.show();
            dialog.setCrpTitleText(getString(R.string.notification_dialog_connect));
            dialog.setConfirmText(getString(R.string.open));
            dialog.setCancelClickListener(new CrpAlertDialog.OnCrpClickListener() {
                @Override
                public void onClick(CrpAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    // Cancel rolls back the switch in messtype. Unlike setCheckedNoEvent,
                    // setChecked(false) also runs onCheckedChanged for it, which repeats the idle
                    // check before false is stored.
                    setMessageNotifyState(false);
                }
            });
            dialog.setConfirmClickListener(new CrpAlertDialog.OnCrpClickListener() {
                @Override
                public void onClick(CrpAlertDialog sweetAlertDialog) {
                    // Open leaves the switch on and messtype set; onResume decides the outcome
                    // when the user returns.
                    NotificationAccessUtils.openNotificationAccess(context);
                    Toast.makeText(MessageManageActivity.this, R.string.tips, Toast.LENGTH_LONG).show();
                    sweetAlertDialog.dismiss();
                }
            });
        } else {
            // No switch waits on access, so the next onResume re-applies none.
            messtype = 0;
        }


    }

    //recovery message state
    private void setMessageNotifyState(boolean isEnable) {
        // Acts on at most one switch, the one in messtype; for 0 or any other value no case
        // matches and only the reset below runs.
        switch (messtype) {
            case WECHAT_TYPE:
                // setChecked fires onCheckedChanged when the state actually changes, so that
                // handler may also store the value.
                sbtnWechat.setChecked(isEnable);
                UserInfoUtils.setWechatNotification(isEnable);
                break;
            case QQ_TYPE:
                sbtnQq.setChecked(isEnable);
                UserInfoUtils.setQqNotification(isEnable);
                break;
            case FACEBOOK_TYPE:
                sbtnFacebook.setChecked(isEnable);
                UserInfoUtils.setFacebookNotification(isEnable);
                break;
            case TWITTER_TYPE:
                sbtnTwitter.setChecked(isEnable);
                UserInfoUtils.setTwitterNotification(isEnable);
                break;
            case WHATSAPP_TYPE:
                sbtnWhatsapp.setChecked(isEnable);
                UserInfoUtils.setWhatsappNotification(isEnable);
                break;
            case INSTAGRAM_TYPE:
                sbtnInstagram.setChecked(isEnable);
                UserInfoUtils.setInstagramNotification(isEnable);
                break;
            case KAKAO_TYPE:
                sbtnKakao.setChecked(isEnable);
                UserInfoUtils.setKakaoNotification(isEnable);
                break;
            case LINE_TYPE:
                sbtnLine.setChecked(isEnable);
                UserInfoUtils.setLineNotification(isEnable);
                break;
            case SKYPE_TYPE:
                sbtnSkype.setChecked(isEnable);
                UserInfoUtils.setSkypeNotification(isEnable);
                break;


        }
        // Cleared so a later onResume does not act on the same switch again.
        messtype = 0;
    }

    /**
     * Looks up a contact for a fixed number and ignores the result; any exception is printed and
     * swallowed.
     */
    void getReadCalendarAccess() {
        try {
            ContactUtils.getContactNameByPhoneNumber(context, "1234545");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void getReadSmsAccess() {
        // Called only when the SMS switch is turned on, after the preference is stored; any return
        // value is ignored.
        ContactUtils.getSmsInPhone(context);
    }

    @OnClick(R.id.iv_activity_msg_manage_back)
    public void exit() {
        finish();
    }

}
