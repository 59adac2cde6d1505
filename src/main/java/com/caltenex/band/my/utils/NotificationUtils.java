/*
 * Builds one line of text from a Notification. extractNotificationTexts reads the strings set on
 * the notification's RemoteViews by walking its private action list through reflection and reading
 * each action back from a Parcel. If that yields nothing, getNotificationMessageContent falls back
 * to the title and text extras. joinNotificationTexts then turns the list into title:last-text,
 * leaving out the title for two known app labels.
 */
package com.caltenex.band.my.utils;

import android.app.Notification;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.RemoteViews;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class NotificationUtils {
    private static final String WHATSAPP_LABEL = "WhatsApp";
    private static final String SKYPE_LABEL = "Skype";

    public static String getNotificationMessageContent(Notification notification) {
        List<String> textList = extractNotificationTexts(notification);
        // The extras fallback runs when extraction returned null or an empty list, which includes
        // a reflection failure, and needs API 19 or later. The fallback list is always title then
        // text, either of which may be empty.
        if ((textList == null || textList.isEmpty()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Bundle extras = notification.extras;
            if (extras != null) {
                String title = extras.getCharSequence(Notification.EXTRA_TITLE, "").toString();
                String text = extras.getCharSequence(Notification.EXTRA_TEXT, "").toString();

                textList = new ArrayList<>();
                textList.add(title);
                textList.add(text);
            }
        }

        return joinNotificationTexts(textList);
    }

    /**
     * 提取通知信息文本
     */
    private static List<String> extractNotificationTexts(Notification notification) {
        List<String> textList = null;
        if (notification != null) {
            // The expanded layout is preferred; the plain layout is used only when no expanded one
            // is set.
            RemoteViews views = notification.bigContentView;
            if (views == null) {
                views = notification.contentView;
            }
            if (views != null) {
                // Created before the try, so a reflection or parcel failure returns the texts
                // gathered so far, possibly none, rather than null.
                textList = new ArrayList<>();
                try {
                    // Use reflection to examine the mActions member of the given RemoteViews object.
                    Field field = views.getClass().getDeclaredField("mActions");
                    field.setAccessible(true);
                    @SuppressWarnings("unchecked")
                    ArrayList<Parcelable> actions = (ArrayList<Parcelable>) field.get(views);
                    // Find the setText() RemoteViews actions and collect the text that will be used to set the
                    // TextView content.
                    for (Parcelable action : actions) {
                        // Each action is written into a fresh Parcel and read back from position
                        // 0. Actions whose first int is not 2 are skipped, and continue still runs
                        // the finally block that recycles the parcel.
                        Parcel parcel = Parcel.obtain();
                        try {
                            action.writeToParcel(parcel, 0/*总是被忽视的标志*/);
                            //Always call dataPosition(0) before unmarshalling from the beginning.
                            parcel.setDataPosition(0);
                            int tag = parcel.readInt();
                            if (tag != 2) continue;
                            // Parcels written from a RemoteViews action class are read as follows:
                            // viewId - (int)
                            // methodName - (String)
                            // type - (int)
                            // value - CharSequence for setText
                            parcel.readInt();
                            String methodName = parcel.readString();
                            if (methodName == null) {
                                continue;
                            }
                            if (methodName.equals("setText")) {
                                // Skips the type int written before the value, then reads the
                                // CharSequence the way TextUtils writes it; trimmed texts are kept
                                // in action order.
                                parcel.readInt();
                                CharSequence value = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
                                textList.add(value.toString().trim());
                            }
                        } finally {
                            //recycle()后此包裹不能再使用
                            parcel.recycle();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return textList;
    }

    /**
     * 将通知信息文本组装起来
     */
    private static String joinNotificationTexts(List<String> textList) {
        StringBuilder builder = new StringBuilder();
        // A null or empty list gives an empty string.
        if (textList == null) {
            return builder.toString();
        }

        int messageCount = textList.size();
        if (messageCount <= 0) {
            return builder.toString();
        }

        String title = textList.get(0);
        // For the two labelled apps the title is left out; any other title is written followed by
        // a colon.
        if (TextUtils.equals(title, WHATSAPP_LABEL)
                || TextUtils.equals(title, SKYPE_LABEL)) {
        } else {
            builder.append(title).append(":");
        }
        if (messageCount > 1) {
            // Only the last entry is used, so middle texts are dropped: [Team, hi, see you] gives
            // Team:see you, and [Team] alone gives Team:.
            builder.append(textList.get(messageCount - 1));
        }

        return builder.toString();
    }

}
