// Stand-in for the TT band maker's SDK (not served by any registry): only the members the app calls.
package com.yc.peddemo.sdk;

public interface StepChangeListener {
    /**
     * @param distance km
     */
    void onStepChange(int step, float distance, int calorie);
}
