/*
 * Detects EMUI by reading one system property through reflection, because
 * android.os.SystemProperties is not public API.
 */
package com.caltenex.band.my.utils;

import java.lang.reflect.Method;

public class SystemUtils {
    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";

    /**
     * 系统属性里有 EMUI 版本号即为 EMUI.
     */
    public static boolean isEMUI() {
        try {
            // Any failure on this path, such as the class or method being absent, falls into the
            // catch and yields false.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            String version = (String) get.invoke(null, KEY_EMUI_VERSION);
            return version != null && version.length() > 0;
        } catch (Exception e) {
            return false;
        }
    }
}
