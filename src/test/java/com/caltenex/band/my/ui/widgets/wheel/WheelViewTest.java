/*
 * Robolectric tests of a non-cyclic WheelView driven by real touch events on a wheel laid out to
 * 100 by 250 px. The tests cover slow drags that settle on a whole row, clamping of set and stored
 * positions to the rows that exist, and an item-selected callback that fires only when the row
 * actually changes. Reported indices collect in one list per test instance.
 */
package com.caltenex.band.my.ui.widgets.wheel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.caltenex.band.my.ui.widgets.wheel.adapter.ArrayWheelAdapter;
import com.caltenex.band.my.ui.widgets.wheel.listener.OnItemSelectedListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    /**
     * Indices passed to onItemSelected, in order; JUnit makes a new instance, and so a new list,
     * for each test method.
     */
    private final List<Integer> selected = new ArrayList<>();

    private WheelView wheel(List<String> rows) {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        wheel.setAdapter(new ArrayWheelAdapter<>(rows));
        // With cycling off, drags past either end and out-of-range positions stop at the first or
        // last row.
        wheel.setCyclic(false);
        wheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selected.add(index);
            }
        });
        // 5 visible rows of 50 px
        wheel.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 100, 250);
        return wheel;
    }

    /** Drags slowly (no fling) by dy pixels, lifts, and lets the wheel settle. */
    private void drag(WheelView wheel, float dy) {
        long t = SystemClock.uptimeMillis();
        // Every gesture starts at the wheel's centre (x 50, y 125) and moves in two equal steps of
        // dy / 2, 100 ms apart.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 125, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 125 + dy / 2, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 50, 125 + dy, 0));
        // The lift comes 400 ms after the last move, at the same point, which keeps the release
        // slow.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 50, 125 + dy, 0));
        // Runs the main looper's posted tasks over one simulated second, so the settle animation
        // ends before the asserts read the wheel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void scrollStopsOnARowAndReportsOnlyAChangedRow() {
        WheelView wheel = wheel(Arrays.asList("1950", "1951", "1952", "1953", "1954"));

        // A 100 px upward drag is two 50 px rows, so from row 0 the wheel stops at row 2 and
        // reports it once.
        drag(wheel, -100);
        assertEquals(2, wheel.getCurrentItem());

        // less than half a row: the wheel settles back, nothing is reported
        drag(wheel, -20);
        assertEquals(2, wheel.getCurrentItem());
        // Only the first drag changed the row, so there is exactly one report.
        assertEquals(Arrays.asList(2), selected);
    }

    @Test
    public void nonCyclicPositionStaysWithinRows() {
        List<String> rows = new ArrayList<>(Arrays.asList("1", "2"));
        WheelView wheel = wheel(rows);

        // -1 clamps to the first row; 175 clamps to the last, index 1 of two rows.
        wheel.setCurrentItem(-1);
        assertEquals(0, wheel.getCurrentItem());
        wheel.setCurrentItem(175);
        assertEquals(1, wheel.getCurrentItem());

        // the list shrinks behind the adapter's back
        rows.remove(1);
        // The stored index is 1, but with only one row left, getCurrentItem gives 0: the read is
        // limited by the list's current size.
        assertEquals(0, wheel.getCurrentItem());

        rows.add("2");
        wheel.setCurrentItem(0);
        // With two rows again, a 500 px drag (ten rows) from row 0 stops at the last row, 1. The
        // earlier setCurrentItem calls reported nothing, so the list holds only this change.
        drag(wheel, -500);
        assertEquals(1, wheel.getCurrentItem());
        assertEquals(Arrays.asList(1), selected);
    }
}
