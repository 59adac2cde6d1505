/*
 * Queries the contacts and SMS providers: one method resolves a phone number to a display name,
 * the other counts SMS rows.
 */
package com.caltenex.band.my.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactUtils {

    /**
     * 通讯录中号码对应的联系人名, 没有返回 null.
     */
    public static String getContactNameByPhoneNumber(Context context, String phoneNumber) {
        // The number is URI-encoded because it becomes a path segment of the filter URI.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        String name = null;
        if (cursor != null) {
            // When several contacts share the number, only the first match is used.
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        return name;
    }

    /**
     * 读一次短信 (用于申请读短信权限), 返回短信条数; 没有权限时为 0.
     */
    public static int getSmsInPhone(Context context) {
        int count = 0;
        try {
            // Only _id is projected, because the row count is all that is returned.
            Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms/"),
                    new String[]{"_id"}, null, null, null);
            if (cursor != null) {
                count = cursor.getCount();
                cursor.close();
            }
        } catch (SecurityException e) {
            LogUtils.e("read sms: " + e.getMessage());
        }
        return count;
    }
}
