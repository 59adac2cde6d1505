/*
 * Reads the current locale from the resources' configuration and answers language questions about
 * it.
 */
package com.caltenex.band.my.utils;

import android.text.TextUtils;

import com.alibaba.mobileim.YWChannel;

import java.util.Locale;

public class LocaleUtils {

    public static boolean isZh() {
        return checkLanguage("");
    }

    public static boolean isHide() {
        return false;
    }

    public static boolean isKO() {
        return false;
    }

    public static boolean checkLanguage(String lanSuffix) {
        String language = getLocale().getLanguage();
        // False whenever either the language or the suffix is empty; otherwise a plain suffix
        // match on the language code.
        return !TextUtils.isEmpty(language) && !TextUtils.isEmpty(lanSuffix)
                && language.endsWith(lanSuffix);
    }

    public static Locale getLocale() {
        return YWChannel.getResources().getConfiguration().locale;
    }

    public static String getLocaleLanguage() {
        Locale locale = getLocale();
        String country = locale.getCountry();
        // Joins language and country with an underscore, e.g. en_US; a locale without a country
        // gives a trailing underscore, as in en_.
        return locale.getLanguage() + "_" + country;
    }
}
