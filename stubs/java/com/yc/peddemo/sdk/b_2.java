// Stand-in for the TT band maker's SDK (not served by any registry): holds the live listeners the
// app sets; BandPlayer calls them as a band's live reports would.
package com.yc.peddemo.sdk;

import android.content.Context;

public class b_2 {
    private static b_2 instance;

    StepChangeListener stepListener;
    SleepChangeListener sleepListener;
    RateChangeListener rateListener;

    public static b_2 getInstance(Context context) {
        if (null == instance) {
            instance = new b_2();
        }
        return instance;
    }

    public void setOnStepChangeListener(StepChangeListener listener) {
        stepListener = listener;
    }

    public void setOnSleepChangeListener(SleepChangeListener listener) {
        sleepListener = listener;
    }

    public void setOnRateListener(RateChangeListener listener) {
        rateListener = listener;
    }
}
