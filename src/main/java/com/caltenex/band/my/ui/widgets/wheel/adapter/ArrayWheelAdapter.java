/*
 * Backs a wheel with a caller-owned list and reads it on every call, so the list is never copied
 * and later edits show without a new adapter.
 */
package com.caltenex.band.my.ui.widgets.wheel.adapter;

import java.util.List;

/**
 * 列表数据源, 持有列表引用: 列表内容变化后滚轮直接读到新内容.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    private List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public T getItem(int index) {
        // A position past either end gives null instead of an IndexOutOfBoundsException.
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    @Override
    public int indexOf(Object item) {
        return items.indexOf(item);
    }
}
