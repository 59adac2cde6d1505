/*
 * Callback a wheel invokes with the position it comes to rest on.
 */
package com.caltenex.band.my.ui.widgets.wheel.listener;

/**
 * 滚轮停在新的一项时回调.
 */
public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
