/*
 * Forwards incoming call and SMS alerts to the band, starting the Bluetooth connect service on
 * every broadcast. For calls it keeps the previous call state in a static field: a ringing call
 * creates a harassment checker, and a later idle or off-hook state after ringing is reported as
 * the call ending or being answered. For SMS it builds a "name, number, colon, text" string from
 * the first PDU with emoji removed; TT bands get only the filtered body queued through
 * CommandQueue, other bands get the combined string as a 0x01-prefixed BleCommandEvent.
 */
package com.caltenex.band.my.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.caltenex.band.my.R;
import com.caltenex.band.my.app.CrpApplication;
import com.caltenex.band.my.ble.command.CommandPacket;
import com.caltenex.band.my.ble.utils.BleServiceHelper;
import com.caltenex.band.my.ble.yc.manager.AppPreferences;
import com.caltenex.band.my.ble.yc.manager.CommandQueue;
import com.caltenex.band.my.event.BleCommandEvent;
import com.caltenex.band.my.presenter.impl.HarassPhoneChecker;
import com.caltenex.band.my.utils.ContactUtils;
import com.caltenex.band.my.utils.DeviceModelUtils;
import com.caltenex.band.my.utils.EmojiUtils;
import com.caltenex.band.my.utils.LogUtils;
import com.caltenex.band.my.utils.PushDataUtils;
import com.caltenex.band.my.utils.UserInfoUtils;

import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息、电话提醒
 */
public class MessageReceiver extends BroadcastReceiver {
    /**
     * Read once when the class loads, from the application context.
     */
    public static final String DEFAULT_CONTACTS_NAME = CrpApplication.getContext()
            .getString(R.string.default_contacts_name);

    /**
     * Static so the previous state is shared across receiver instances between broadcasts.
     */
    private static int lastCallState = TelephonyManager.CALL_STATE_IDLE;

    /**
     * 短信内容
     */
    private StringBuilder smsContent;

    /**
     * 骚扰电话检测器
     */
    private static HarassPhoneChecker harassChecker;


    @Override
    public void onReceive(Context context, Intent intent) {
        BleServiceHelper.startBluetoothConnectService(context);

        String action = intent.getAction();

        if (action.contains("android.intent.action.PHONE_STATE")) {
            //通话监听
            if (UserInfoUtils.isPhoneNotification()) {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);

                // The state comes from TelephonyManager at handling time, not from the intent
                // extra.
                int state = tm.getCallState();

                switch (state) {
                    // No break: off-hook falls through to the idle handling, so RINGING then
                    // OFFHOOK triggers onCallOffHook, while OFFHOOK then IDLE does not, because
                    // the last state is then OFFHOOK.
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        LogUtils.e("CALL_STATE_OFFHOOK");
                        //继续按空闲状态处理
                    case TelephonyManager.CALL_STATE_IDLE:
                        LogUtils.e("CALL_STATE_IDLE");
                        if (lastCallState == TelephonyManager.CALL_STATE_RINGING) {
                            onCallOffHook();
                        }
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:

                        String phoneNumber = intent
                                .getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

                        LogUtils.e("CALL_STATE_RINGING :" + phoneNumber);
                        // Each ringing broadcast replaces the static checker, so onCallOffHook
                        // acts on the latest one.
                        harassChecker = new HarassPhoneChecker(context);
                        harassChecker.checkHarassPhone(phoneNumber);
                        break;
                }
                // Only updated while phone notifications are enabled; with them off, the stored
                // state stays as it was.
                lastCallState = state;
            }
        } else if (action.equals("android.provider.Telephony.SMS_RECEIVED")) {
            //短信监听
            LogUtils.d("sms");
            if (UserInfoUtils.isSmsNotification()) {
                String phoneNumber = null;
                // Rebuilt for each message, so text from an earlier SMS never carries over.
                smsContent = new StringBuilder();
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    SmsMessage msg;
                    Object[] pdus = (Object[]) bundle.get("pdus");
                    if (pdus != null && pdus.length >= 1) {
                        // Only the first PDU is read, so a multipart message contributes only its
                        // first segment.
                        msg = SmsMessage.createFromPdu((byte[]) pdus[0]);
                        //短信内容
                        String body = msg.getMessageBody();
                        //短信来源
                        String address = msg.getOriginatingAddress();
                        phoneNumber = address;
                        try {
                            // A failed contact lookup is treated the same as no matching contact.
                            address = ContactUtils.getContactNameByPhoneNumber(context, phoneNumber);
                        } catch (Exception e) {
                            e.printStackTrace();
                            address = null;
                        }

                        //送信者の名前は表示する
                        if (!TextUtils.isEmpty(address)) {
                            smsContent.append(address);
                        }

                        smsContent.append(phoneNumber);
                        smsContent.append(":");
                        String bodyNonEmoji = EmojiUtils.filterEmoji(body);
                        smsContent.append(bodyNonEmoji);
                        // TT bands receive only the filtered body; the sender number goes to
                        // preferences instead of into the text.
                        if (DeviceModelUtils.isTTBand()) {
                            CommandQueue commandQueue = CommandQueue.getInstance();
                            CommandPacket commandPacket = new CommandPacket(null, CommandQueue.CMD_SEND_SMS_TEXT);
                            commandPacket.setContent(bodyNonEmoji);
                            AppPreferences.getInstance().saveSmsSenderNumber(phoneNumber);
                            commandQueue.insertCmdQueue(commandPacket);
                        } else {
                            sendSmsNotification(smsContent.toString());
                        }
                    }
                }
            }
        }
    }

    public static void sendSmsNotification(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                // The result is UTF-8 encoded and copied after a leading 0x01, so the sent array
                // is one byte longer than the encoded message.
                String MessageData = PushDataUtils.getPushDataString(content, 62);
                LogUtils.e("message content: " + MessageData);
                byte[] message = MessageData.getBytes("utf-8");

                byte[] bytes = new byte[message.length + 1];
                bytes[0] = 0x01;
                System.arraycopy(message, 0, bytes, 1, message.length);
                //0x01后面最多写62个byte
                EventBus.getDefault().post(new BleCommandEvent(bytes, 1));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks the checker as off-hook, sends the off-hook signal (a queued command for TT bands, a
     * raw 0xFF event otherwise), then releases the checker; the static reference itself stays set.
     */
    private void onCallOffHook() {
        byte[] cmd = new byte[]{(byte) 0xFF};
        if (harassChecker != null) {
            harassChecker.callOffHook = true;
        }

        LogUtils.d("call off hook");
        if (DeviceModelUtils.isTTBand()){
            CommandQueue.getInstance().insertCmdQueue(new CommandPacket(null,CommandQueue.CMD_OFF_HOOK));
        }else {
            EventBus.getDefault().post(new BleCommandEvent(cmd, 0));
        }

        if (harassChecker != null){
            harassChecker.release();
        }
    }
}
