/*
 * Answers connectivity questions through the system ConnectivityManager obtained from the
 * application context: any active connection, Wi-Fi, or mobile data.
 */
package com.caltenex.band.my.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.caltenex.band.my.app.CrpApplication;

public class NetworkUtils {
    /**
     * 网络是否连接
     *
     * @return true：有连接 ，false：无连接
     */
    public static boolean isNetworkConnected() {
        Context context = CrpApplication.getContext();
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService
                    (Context.CONNECTIVITY_SERVICE);
            // Only the currently active network is checked; no active network counts as
            // disconnected, and so does a null context.
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return activeNetworkInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * WiFi是否可用
     *
     * @return true：可用，false：不可用
     */
    public static boolean isWifiConnected() {
        Context context = CrpApplication.getContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService
                (Context.CONNECTIVITY_SERVICE);
        // Queries the Wi-Fi network by type rather than the active network, and gives false when
        // the device reports no such network. Unlike isNetworkConnected, the context is not
        // checked for null.
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiNetworkInfo != null && wifiNetworkInfo.isConnected();
    }

    /**
     * 移动网络是否可用
     *
     * @return true：可用，false：不可用
     */
    public static boolean isMobileConnected() {
        Context context = CrpApplication.getContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService
                (Context.CONNECTIVITY_SERVICE);
        // Same lookup as isWifiConnected, but for the mobile network type.
        NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return mobileNetworkInfo != null && mobileNetworkInfo.isConnected();
    }
}
