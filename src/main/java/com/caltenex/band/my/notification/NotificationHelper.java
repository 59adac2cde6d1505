/*
 * Lazily created singleton holding one NotificationCompat builder for an ongoing notification
 * under a fixed id. Callers chain setContentIntent and setContentText on the shared instance, then
 * call show, which posts under the same id and so replaces the previous notification; close
 * removes it. The run-mode flag set through setRunMode only affects which text the next
 * setContentText call chooses.
 */
package com.caltenex.band.my.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.caltenex.band.my.R;
import com.caltenex.band.my.app.CrpApplication;
import com.caltenex.band.my.utils.UserInfoUtils;

/**
 * 持续通知
 */
public class NotificationHelper {

    /**
     * One fixed id, so every show replaces the same notification and close cancels it.
     */
    public static final int NOTIFICATION_ID = 0x01;

    /**
     * 是否处于跑步模式
     */
    private boolean runMode = false;

    private Context context;
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    private static NotificationHelper sInstance;

    private NotificationHelper() {
        context = CrpApplication.getContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(context);

        // Ongoing and not auto-cancelled, so the notification stays after a tap and cannot be
        // swiped away.
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(context.getString(R.string.app_name))
                .setContentTitle(context.getString(R.string.app_name))
                .setAutoCancel(false)
                .setOngoing(true)
                .setShowWhen(false);
    }

    public static NotificationHelper getInstance() {
        // The instance is created on first use from the application context and reused afterwards.
        if (sInstance == null) {
            sInstance = new NotificationHelper();
        }

        return sInstance;
    }

    public NotificationHelper setContentIntent(Intent intent) {
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        builder.setContentIntent(resultPendingIntent);

        // Returns sInstance so calls can be chained; this is the same object for any instance
        // obtained through getInstance.
        return sInstance;
    }

    /**
     * 设置内容摘要。
     *
     * @param step         当前完成步数
     * @param isBluetoothOn 蓝牙是否开启
     */
    public NotificationHelper setContentText(int step, boolean isBluetoothOn) {
        // Priority: Bluetooth off, then run mode, then a negative step, then the step count.
        // Example: step 3000 with goal 8000 gives the current-step text, "3000", the target text,
        // then "8000".
        String contentText = "";
        if (!isBluetoothOn) {
            contentText = context.getString(R.string.notification_bluetooth_state_off);
        } else if (runMode) {
            contentText = context.getString(R.string.notification_run_content_text);
        } else if (step < 0) {
            contentText = context.getString(R.string.notification_content_text);
        } else {
            contentText = context.getString(R.string.current_step) + step;
            contentText += context.getString(R.string.target_today) + UserInfoUtils.getUserGoalSteps();
        }

        // Only the builder changes; show must be called to update what is displayed.
        builder.setContentText(contentText);

        return sInstance;
    }

    public Notification build() {
        // Builds a Notification from the current builder state without posting it.
        return builder.build();
    }

    public void show() {
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    public void close() {
        notificationManager.cancel(NOTIFICATION_ID);
    }

    /**
     * 设置跑步模式，跑步模式下通知显示跑步内容。
     *
     * @param isRunMode 跑步模式
     */
    public void setRunMode(boolean isRunMode) {
        // Takes effect only on the next setContentText call; the text already shown is unchanged.
        this.runMode = isRunMode;
    }
}
