// Stand-in for the TT band maker's SDK (not served by any registry): only the members the app calls.
package com.yc.peddemo.sdk;

public interface SleepChangeListener {
    void onSleepChange();
}
