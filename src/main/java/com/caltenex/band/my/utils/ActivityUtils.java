/*
 * Finds the package most recently in the foreground by scanning usage statistics for the entry
 * with the latest last-used time.
 */
package com.caltenex.band.my.utils;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;

import java.util.List;

public class ActivityUtils {

    /**
     * 5.1 起从使用情况统计中取最近在前台的应用包名; 无权限或更早的系统返回 null.
     */
    public static String getTopActivtyFromLolipopOnwards(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return null;
        }
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // Asks for daily buckets overlapping the last 60 seconds; the loop below then chooses by
        // each entry's own last-used time.
        List<UsageStats> stats = manager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 60 * 1000, now);
        String topPackage = null;
        long lastTime = 0;
        if (stats != null) {
            // Keeps the entry with the largest last-used time, and ties keep the earlier one
            // because the comparison is strict; since lastTime starts at 0, entries never used are
            // skipped.
            for (UsageStats usageStats : stats) {
                if (usageStats.getLastTimeUsed() > lastTime) {
                    lastTime = usageStats.getLastTimeUsed();
                    topPackage = usageStats.getPackageName();
                }
            }
        }
        return topPackage;
    }
}
