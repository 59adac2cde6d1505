/*
 * Pairs a push payload's bytes with an integer type tag in one bus event.
 */
package com.caltenex.band.my.event;

/**
 * 发往手环的消息推送数据.
 */
public class BleCommandEvent {
    public byte[] data;
    public int type;

    public BleCommandEvent(byte[] data, int type) {
        this.data = data;
        this.type = type;
    }
}
