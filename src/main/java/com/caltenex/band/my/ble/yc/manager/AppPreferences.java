/*
 * Stores a few app flags in a private SharedPreferences file named by c.a, behind a lazily created
 * singleton. One Editor is made in the constructor and reused. Each setter writes one key and
 * commits it synchronously with commit.
 */
package com.caltenex.band.my.ble.yc.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.caltenex.band.my.app.CrpApplication;
import com.yc.peddemo.a.c;

public class AppPreferences {
    private static AppPreferences instance;
    private static SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;

    private AppPreferences() {
        preferences = CrpApplication.getContext().getSharedPreferences(c.a,
                Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
    }

    public static AppPreferences getInstance() {
        if (null == instance) {
            instance = new AppPreferences();
        }

        return instance;
    }

    public boolean isFirstOpenApp() {
        // Defaults to true, so a fresh install reads true until setFirstOpenAppFinish stores
        // false.
        return preferences.getBoolean("first_open_apk", true);
    }

    public void setFirstOpenAppFinish() {
        preferencesEditor.putBoolean("first_open_apk", false);
        preferencesEditor.commit();
    }

    public boolean isBleConnected() {
        return preferences.getBoolean("ble_connected", false);
    }

    public int getLastDayNumber() {
        // Defaults to 0, which no DAY_OF_YEAR value (1 to 366) equals, so an unset day number
        // never matches today.
        return preferences.getInt("last_day_number", 0);
    }

    public void setLastDayNumber(int currentDay) {
        preferencesEditor.putInt("last_day_number", currentDay);
        preferencesEditor.commit();
    }

    public String getLastDayCallendar() {
        return preferences.getString("last_day_calendar", "20161201");
    }

    public void setLastDayCallendar(String currentDay) {
        preferencesEditor.putString("last_day_calendar", currentDay);
        preferencesEditor.commit();
    }

    public void saveSmsSenderNumber(String number) {
        preferencesEditor.putString("sms_received_number", number);
        preferencesEditor.commit();
    }
}
