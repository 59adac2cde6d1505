/*
 * Turns an incoming system notification into a message for the paired band. getMessageType maps
 * the posting app's package name to a type code, but only when that app's forwarding switch read
 * from UserInfoUtils is on. sendNewMessageNotification then takes the text and, depending on
 * DeviceModelUtils.isTTBand, either queues a CommandPacket on the CommandQueue singleton or builds
 * a raw byte frame and posts it as a BleCommandEvent. Both methods are static and keep no state of
 * their own.
 */
package com.caltenex.band.my.service.notification;

import android.app.Notification;
import android.text.TextUtils;

import com.caltenex.band.my.ble.command.CommandPacket;
import com.caltenex.band.my.ble.yc.manager.CommandQueue;
import com.caltenex.band.my.event.BleCommandEvent;
import com.caltenex.band.my.event.poster.EventPoster;
import com.caltenex.band.my.utils.DeviceModelUtils;
import com.caltenex.band.my.utils.ByteUtils;
import com.caltenex.band.my.utils.EmojiUtils;
import com.caltenex.band.my.utils.LogUtils;
import com.caltenex.band.my.utils.NotificationUtils;
import com.caltenex.band.my.utils.PushDataUtils;
import com.caltenex.band.my.utils.UserInfoUtils;
import com.yc.peddemo.a.c;

import java.io.UnsupportedEncodingException;

/**
 * 通知消息转发。
 */
public class NotificationForwarder {
    /**
     * 微信
     */
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String FACEBOOK_KATANA_PACKAGE = "com.facebook.katana";
    public static final String FACEBOOK_ORCA_PACKAGE = "com.facebook.orca";
    public static final String TWITTER_PACKAGE = "com.twitter.android";
    public static final String WHATSAPP_PACKAGE = "com.whatsapp";
    public static final String INSTAGRAM_PACKAGE = "com.instagram.android";
    public static final String KAKAO_TALK_PACKAGE = "com.kakao.talk";
    public static final String LINE_PACKAGE = "jp.naver.line.android";
    public static final String SKYPE_ROVER_PACKAGE = "com.skype.rover";
    public static final String SKYPE_RAIDER_PACKAGE = "com.skype.raider";

    /**
     * Type codes returned by getMessageType; any package that is not matched yields -1, which
     * sendNewMessageNotification treats as nothing to forward.
     */
    public static final int TYPE_WECHAT = 1;
    public static final int TYPE_QQ = 2;
    public static final int TYPE_FACEBOOK = 3;
    public static final int TYPE_TWITTER = 4;
    public static final int TYPE_WHATSAPP = 5;
    public static final int TYPE_INSTAGRAM = 6;
    public static final int TYPE_SKYPE = 7;
    public static final int TYPE_GENERIC = 8;

    /**
     * Has the same value 7 as TYPE_SKYPE, so the case TYPE_SKYPE in sendNewMessageNotification
     * also catches the value returned for either SKYPE package.
     */
    public static final int TYPE_SKYPE_LEGACY = 7;


    /**
     * Each branch needs both an exact package match and that app's switch to be on. A matching
     * package whose switch is off falls through to -1, and so does a null package name, because
     * TextUtils.equals is false for null against a non-null constant.
     */
    public static int getMessageType(String packageName) {
        LogUtils.d("package name: " + packageName);
        // All seven switches are read on every call, before any package comparison.
        boolean isWechat = UserInfoUtils.isWechatNotification();
        boolean isQQ = UserInfoUtils.isQqNotification();
        boolean isFacebook = UserInfoUtils.isFacebookNotification();
        boolean isTwitter = UserInfoUtils.isTwitterNotification();
        boolean isWhatsapp = UserInfoUtils.isWhatsappNotification();
        boolean isInstagram = UserInfoUtils.isInstagramNotification();
        boolean isSkype = UserInfoUtils.isSkypeNotification();
        int messageType;
        if (TextUtils.equals(WECHAT_PACKAGE, packageName) && isWechat) {
            messageType = TYPE_WECHAT;
        } else if (TextUtils.equals(QQ_PACKAGE, packageName) && isQQ) {
            messageType = TYPE_QQ;
        } else if ((TextUtils.equals(FACEBOOK_ORCA_PACKAGE, packageName) && isFacebook)
                || (TextUtils.equals(FACEBOOK_KATANA_PACKAGE, packageName) && isFacebook)) {
            messageType = TYPE_FACEBOOK;
        } else if (TextUtils.equals(TWITTER_PACKAGE, packageName) && isTwitter) {
            messageType = TYPE_TWITTER;
        } else if (TextUtils.equals(WHATSAPP_PACKAGE, packageName) && isWhatsapp) {
            messageType = TYPE_WHATSAPP;
        } else if (TextUtils.equals(INSTAGRAM_PACKAGE, packageName) && isInstagram) {
            messageType = TYPE_INSTAGRAM;
        } else if (isSkype
                && (TextUtils.equals(SKYPE_ROVER_PACKAGE, packageName)
                || TextUtils.equals(SKYPE_RAIDER_PACKAGE, packageName))) {
            messageType = TYPE_SKYPE_LEGACY;
        } else {
            messageType = -1;
        }

        return messageType;
    }

    /**
     * 转发新消息通知。
     */
    public static void sendNewMessageNotification(Notification notification, String packageName) {
        // A result of -1 (unknown package or switch off) makes this method do nothing.
        int messageType = getMessageType(packageName);
        if (messageType > 0) {
            String content = null;

            // Only these two types try NotificationUtils first; if that gives null or empty text,
            // the tickerText fallback below runs, as it does for every other type.
            if (messageType == TYPE_WHATSAPP || messageType == TYPE_SKYPE_LEGACY) {
                content = NotificationUtils.getNotificationMessageContent(notification);
            }

            if (TextUtils.isEmpty(content)) {
                content = notification.tickerText == null ? null : notification.tickerText.toString();
            }

            LogUtils.d("content: " + content);
            if (!TextUtils.isEmpty(content)) {
                try {
                    // Trimming comes after the emptiness check, so a ticker of only spaces still
                    // passes and is sent as an empty string.
                    content = content.trim();

                    if (DeviceModelUtils.isTTBand()) {
                        // Only TYPE_WECHAT and TYPE_QQ get a device type here; every other app
                        // type keeps -1, which is still set on the packet and queued.
                        int type = -1;
                        if (messageType == TYPE_WECHAT) {
                            type = 4;
                        } else if (messageType == TYPE_QQ) {
                            type = c.ae;
                        }

                        LogUtils.d("msgType: " + type);

                        CommandPacket commandPacket = new CommandPacket(null, CommandQueue.CMD_SEND_TYPE_CONTENT);
                        commandPacket.setType(type);
                        commandPacket.setContent(content);
                        CommandQueue.getInstance().insertCmdQueue(commandPacket);
                    } else {
                        // Some ids repeat across apps: TYPE_WECHAT and TYPE_FACEBOOK both send 2,
                        // and TYPE_QQ and TYPE_TWITTER both send 3.
                        int notifyId = -1;
                        switch (messageType) {
                            case TYPE_WECHAT:
                                notifyId = 2;
                                break;
                            case TYPE_QQ:
                                notifyId = 3;
                                break;
                            case TYPE_FACEBOOK:
                                notifyId = 2;
                                break;
                            case TYPE_TWITTER:
                                notifyId = 3;
                                break;
                            case TYPE_WHATSAPP:
                                notifyId = 4;
                                break;
                            case TYPE_INSTAGRAM:
                                notifyId = 6;
                                break;
                            case TYPE_SKYPE:
                                notifyId = TYPE_SKYPE;
                                break;
                            default:
                                break;
                        }

                        // Emoji are removed before the length test, so the 16 limit counts the
                        // filtered text in UTF-16 chars, not bytes. Longer text is rewritten by
                        // PushDataUtils.getPushDataString with 62 before encoding.
                        content = EmojiUtils.filterEmoji(content);
                        int length = content.length();
                        if (length > 16) {
                            content = PushDataUtils.getPushDataString(content, 62);
                        }
                        byte[] data = content.getBytes("UTF-8");
                        LogUtils.e("\u63a8\u9001\u5185\u5bb9\uff1a" + ByteUtils.byte2hex(data));

                        // Frame layout is one id byte followed by the UTF-8 text. For example, id
                        // 4 and the text "Hi" give the bytes 04 48 69.
                        byte[] finalData = new byte[data.length + 1];
                        finalData[0] = (byte) notifyId;
                        System.arraycopy(data, 0, finalData, 1, data.length);
                        // The frame is built either way; this guard only skips the post when
                        // notifyId is still -1.
                        if (notifyId >= 0) {
                            EventPoster.postBleCmd(new BleCommandEvent(finalData, notifyId));
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
