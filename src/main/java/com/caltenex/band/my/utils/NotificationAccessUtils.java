/*
 * Helps the app get notification-listener access: one method opens the system screen where the
 * user grants it, and the other checks whether this app's package is among the enabled listeners.
 */
package com.caltenex.band.my.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import java.util.Set;

public class NotificationAccessUtils {

    /**
     * 跳转到系统设置，授予手环应用通知权限
     */
    public static void openNotificationAccess(Context context) {
        context.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
    }

    /**
     * 是否已授予权限
     *
     * @return true ：已授权, false：未授权
     */
    public static boolean isNotificationEnabled(Context context) {
        // A match on this app's own package name means access has been granted; an empty set gives
        // false.
        Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(context);
        for (String packageName : packageNames) {
            if (TextUtils.equals(packageName, context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

}
