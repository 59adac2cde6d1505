/*
 * Converts dp to pixels with the screen density, adding 0.5 to round: 10 dp at density 1.5 gives
 * 15.
 */
package com.caltenex.band.my.utils;

import com.caltenex.band.my.app.CrpApplication;

public class DensityUtils {

    public static int dp2px(float dp) {
        float density = CrpApplication.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
