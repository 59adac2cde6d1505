// Stand-in for the TT band maker's SDK (not served by any registry): its constants. The message
// types differ from each other and from 4 (WeChat), as the app's branches need.
package com.yc.peddemo.a;

public class c {
    // SDK preferences file
    public static String a = "band_sdk_prefs";
    // battery read (int extra "get_ble_battery")
    public static String ab = "com.yc.peddemo.action.BLE_BATTERY";
    // firmware version read (String extra "get_ble_version")
    public static String ac = "com.yc.peddemo.action.BLE_VERSION";
    // QQ message
    public static int ae = 1;
    // incoming call
    public static int ag = 2;
    // SMS
    public static int ah = 3;
}
