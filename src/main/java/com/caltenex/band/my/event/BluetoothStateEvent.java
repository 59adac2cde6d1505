/*
 * Wraps a single integer adapter state code for bus subscribers.
 */
package com.caltenex.band.my.event;

/**
 * 手机蓝牙状态 (BluetoothAdapter.STATE_*).
 */
public class BluetoothStateEvent {
    public int state;

    public BluetoothStateEvent(int state) {
        this.state = state;
    }
}
