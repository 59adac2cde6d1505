/*
 * Wheel adapter with no data: it reports zero items, returns null for any index and 0 for any
 * lookup.
 */
package com.caltenex.band.my.ui.widgets.wheel.adapter;

public class EmptyWheelAdapter implements WheelAdapter {
    public static final int DEFAULT_VALUE = 1200;

    @Override
    public int getItemsCount() {
        return 0;
    }

    @Override
    public Object getItem(int index) {
        return null;
    }

    @Override
    public int indexOf(Object item) {
        return 0;
    }
}
