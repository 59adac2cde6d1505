/*
 * Shows the integers minValue through maxValue as formatted strings, building each label on demand
 * instead of storing a list; indexOf searches by rebuilding labels.
 */
package com.caltenex.band.my.ui.widgets.wheel.adapter;

/**
 * 数字数据源: min..max, 每项按 format 格式化, 如 "%d000" 得 "4000".
 */
public class NumericWheelAdapter implements WheelAdapter {

    private int minValue;
    private int maxValue;
    private String format;

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive, so 1..12 gives 12 - 1 + 1 = 12 items; a min above max gives zero
        // or a negative count, and the loops then do nothing.
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return String.format(format, minValue + index);
        }
        return null;
    }

    @Override
    public int indexOf(Object item) {
        // This is a linear scan comparing formatted text, so an Integer 4 never matches the String
        // label "4".
        for (int i = 0; i < getItemsCount(); i++) {
            if (getItem(i).equals(item)) {
                return i;
            }
        }
        return -1;
    }
}
