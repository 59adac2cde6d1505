/*
 * Reads the installed version name and opens web pages inside the app through WebViewActivity.
 */
package com.caltenex.band.my.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.caltenex.band.my.app.CrpApplication;
import com.caltenex.band.my.ui.activity.WebViewActivity;

public class AppUtils {

    /**
     * 版本名, 取不到时为 "".
     */
    public static String getAppVersion() {
        Context context = CrpApplication.getContext();
        try {
            // Flags 0 asks only for the basic package info, which is enough for versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void openWebView(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // WebViewActivity must read the same "load_url" key; since no new-task flag is added,
        // context should be an Activity.
        intent.putExtra("load_url", url);
        context.startActivity(intent);
    }
}
