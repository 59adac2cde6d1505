// Stand-in for the TT band maker's SDK (not served by any registry): only the members the app calls.
package com.yc.peddemo.sdk;

public interface RateChangeListener {
    /**
     * @param status below 1 = a valid reading
     */
    void onRateChange(int rate, int status);
}
