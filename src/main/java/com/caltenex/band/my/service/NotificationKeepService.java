/*
 * The system calls onNotificationPosted for each posted notification. It passes the notification
 * and its source package to NotificationForwarder, which decides what the band receives. Removals
 * are ignored.
 */
package com.caltenex.band.my.service;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.caltenex.band.my.service.notification.NotificationForwarder;

/**
 * 通知监听, 把应用通知转发给手环.
 */
public class NotificationKeepService extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        NotificationForwarder.sendNewMessageNotification(sbn.getNotification(), sbn.getPackageName());
    }

    /**
     * API 21 以前为抽象方法
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }
}
