/*
 * Robolectric test of BottomBar's selection callbacks with three tabs. The first tab starts
 * selected without any callback. A click on another tab and setCurrentItem report the same pair of
 * events, and choosing the tab that is already current reports a reselect only.
 */
package com.caltenex.band.my.ui.widgets.bottomBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.caltenex.band.my.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BottomBarTest {

    @Test
    public void tabClicksAndSetCurrentItemReportNewAndPreviousPosition() {
        Context context = RuntimeEnvironment.getApplication();
        BottomBar bar = new BottomBar(context);
        // addItem returns the bar, so the calls chain; children keep the order they were added in,
        // so child 2 is the third tab.
        bar.addItem(new BottomBarTab(context, R.drawable.btn_bottom_device_data_selector, ""))
                .addItem(new BottomBarTab(context, R.drawable.btn_bottom_device_selector, ""))
                .addItem(new BottomBarTab(context, R.drawable.btn_bottom_user_selector, ""));
        final List<String> calls = new ArrayList<>();
        bar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                calls.add("selected " + position + " from " + prePosition);
            }

            @Override
            public void onTabUnselected(int position) {
                calls.add("unselected " + position);
            }

            @Override
            public void onTabReselected(int position) {
                calls.add("reselected " + position);
            }
        });
        // Position 0 is already current before any click, and the final list shows that no
        // callback fired for it.
        assertEquals(0, bar.getCurrentItemPosition());
        assertTrue(bar.getChildAt(0).isSelected());

        bar.getChildAt(2).performClick();
        assertEquals(2, bar.getCurrentItemPosition());
        bar.setCurrentItem(0);
        bar.setCurrentItem(0);

        // Trace: a click on tab 2 gives onTabSelected(2, 0) then onTabUnselected(0);
        // setCurrentItem(0) gives selected 0 from 2 then unselected 2; the second
        // setCurrentItem(0) hits the current tab and gives only reselected 0. The new tab's select
        // is reported before the old tab's unselect.
        assertEquals(Arrays.asList("selected 2 from 0", "unselected 0", "selected 0 from 2",
                "unselected 2", "reselected 0"), calls);
        assertTrue(bar.getChildAt(0).isSelected());
        assertFalse(bar.getChildAt(2).isSelected());
    }
}
