/*
 * Keeps the band's language index in the shared user preferences and maps it to a display name
 * from a resource array.
 */
package com.caltenex.band.my.utils;

import android.content.Context;

import com.caltenex.band.my.R;
import com.caltenex.band.my.app.CrpApplication;

/**
 * 手环语言. 类型 = 语言列表 (R.array.device_language_names) 的下标 = 发给手环的字节.
 */
public class LanguageSettings {
    private static final String DEVICE_LANGUAGE_TYPE = "device_language_type";

    public static int getDeviceLanguageType() {
        // Defaults to 0, the first entry of the language list, when nothing was saved.
        return UserInfoUtils.getSp().getInt(DEVICE_LANGUAGE_TYPE, 0);
    }

    public static void saveDeviceLanguageType(int type) {
        // There is no range check here, so any int is stored as given.
        UserInfoUtils.getSp().edit().putInt(DEVICE_LANGUAGE_TYPE, type).apply();
    }

    public static String getDeviceLanguage() {
        return getLanguageOfType(CrpApplication.getContext(), getDeviceLanguageType());
    }

    /**
     * 类型对应的语言名, 不在列表中的为 "".
     */
    public static String getLanguageOfType(Context context, int type) {
        String[] languages = context.getResources().getStringArray(R.array.device_language_names);
        return type >= 0 && type < languages.length ? languages[type] : "";
    }
}
