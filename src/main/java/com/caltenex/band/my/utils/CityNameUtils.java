/*
 * Strips the localized city suffix from the end of a location's city name.
 */
package com.caltenex.band.my.utils;

import android.text.TextUtils;

import com.caltenex.band.my.R;
import com.caltenex.band.my.app.CrpApplication;

public class CityNameUtils {

    public static String formatLocationCity(String city) {
        // Only the last single character is compared with the string resource; null or empty input
        // is returned unchanged.
        if (!TextUtils.isEmpty(city)
                && city.length() >= 1
                && TextUtils.equals(city.substring(city.length() - 1),
                CrpApplication.getContext().getString(R.string.city))) {
            city = city.substring(0, city.length() - 1);
        }
        return city;
    }

}
