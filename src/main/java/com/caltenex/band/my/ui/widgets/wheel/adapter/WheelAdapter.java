/*
 * The contract a wheel reads: item count, item at a position, reverse lookup.
 */
package com.caltenex.band.my.ui.widgets.wheel.adapter;

/**
 * 滚轮数据源.
 */
public interface WheelAdapter {

    int getItemsCount();

    Object getItem(int index);

    int indexOf(Object item);
}
