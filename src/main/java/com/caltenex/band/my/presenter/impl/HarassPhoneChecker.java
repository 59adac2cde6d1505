/*
 * Announces an incoming call on the band. A background thread looks up the caller in contacts,
 * then the main thread sends the contact name, the number, or a default name. callOffHook is the
 * state shared between the two; once release sets it, a send still waiting on the main thread is
 * dropped. TT bands get the caller through the CommandQueue. Other bands get a type byte plus the
 * UTF-8 name in an EventBus BleCommandEvent.
 */
package com.caltenex.band.my.presenter.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.caltenex.band.my.ble.command.CommandPacket;
import com.caltenex.band.my.ble.yc.manager.CommandQueue;
import com.caltenex.band.my.broadcast.MessageReceiver;
import com.caltenex.band.my.event.BleCommandEvent;
import com.caltenex.band.my.utils.ContactUtils;
import com.caltenex.band.my.utils.DeviceModelUtils;
import com.caltenex.band.my.utils.LogUtils;
import com.caltenex.band.my.utils.PushDataUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;

/**
 * 来电提醒：在后台查出来电的联系人姓名，再把姓名（无则号码）发给手环；
 * 电话已接听或已挂断（callOffHook）时不再发送
 */
public class HarassPhoneChecker {

    /**
     * 来电提醒的类型，挂断时 MessageReceiver 发送 {0xFF}
     */
    private static final int TYPE_CALL = 0;

    /**
     * volatile because it is written by release and read in the runnable posted to the main
     * thread. Nothing here sets it back to false, so one instance covers one call.
     */
    public volatile boolean callOffHook = false;

    private Context mContext;

    public HarassPhoneChecker(Context context) {
        // Keeps the application context, so the lookup thread does not hold on to a shorter-lived
        // context.
        this.mContext = context.getApplicationContext();
    }

    public void checkHarassPhone(final String phoneNumber) {
        final Context context = mContext;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String contactName = null;
                // A lookup failure is printed and leaves the name null, so the number is used
                // instead.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    try {
                        contactName = ContactUtils.getContactNameByPhoneNumber(context, phoneNumber);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                final String name = contactName;
                // 命令队列属于主线程
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Read on the main thread after the lookup. A call answered or ended
                        // during the lookup, with release already called, sends nothing.
                        if (!callOffHook) {
                            sendIncomingCall(phoneNumber, name);
                        }
                    }
                });
            }
        }).start();
    }

    private void sendIncomingCall(String phoneNumber, String contactName) {
        // Picks the first non-empty value among the contact name, the number and
        // MessageReceiver.DEFAULT_CONTACTS_NAME.
        String caller = !TextUtils.isEmpty(contactName) ? contactName
                : !TextUtils.isEmpty(phoneNumber) ? phoneNumber : MessageReceiver.DEFAULT_CONTACTS_NAME;
        LogUtils.d("incoming call: " + caller);
        if (DeviceModelUtils.isTTBand()) {
            // TT 手环收号码
            CommandPacket commandPacket = new CommandPacket(null, CommandQueue.CMD_SEND_NUMBER);
            // Sends the number when there is one; otherwise it sends the chosen caller text.
            commandPacket.setContent(TextUtils.isEmpty(phoneNumber) ? caller : phoneNumber);
            CommandQueue.getInstance().insertCmdQueue(commandPacket);
        } else {
            try {
                // 0x00 后面最多写 62 个 byte
                byte[] name = PushDataUtils.getPushDataString(caller, 62).getBytes("utf-8");
                // One extra byte holds the type. For example, a 6-byte name gives a 7-byte packet:
                // 0x00 followed by the name.
                byte[] bytes = new byte[name.length + 1];
                bytes[0] = TYPE_CALL;
                System.arraycopy(name, 0, bytes, 1, name.length);
                // TYPE_CALL is also passed as the event's type alongside the payload.
                EventBus.getDefault().post(new BleCommandEvent(bytes, TYPE_CALL));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通话结束后释放
     */
    public void release() {
        // Only marks the call as off hook. A lookup thread that is still running finishes, but its
        // send is skipped.
        callOffHook = true;
    }
}
