// Stand-in for the TT band maker's SDK (not served by any registry): its sleep table, holding the
// nights a played band reported (BandPlayer.sleep), keyed by the yyyyMMdd day they end on.
package com.yc.peddemo.sdk;

import android.content.Context;

import com.yc.pedometer.info.SleepTimeInfo;

import java.util.HashMap;
import java.util.Map;

public class d {
    static final Map<String, SleepTimeInfo> nights = new HashMap<>();

    public d(Context context) {
    }

    /**
     * The SDK rebuilds its table from raw band records here; the stand-in stores finished nights.
     */
    public void updateSleepSQL() {
    }

    public SleepTimeInfo querySleepInfo(String fromDate, String toDate) {
        return nights.get(toDate);
    }
}
