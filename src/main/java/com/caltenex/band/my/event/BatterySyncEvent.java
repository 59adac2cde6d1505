/*
 * Carries the raw battery bytes, holding the caller's array as is.
 */
package com.caltenex.band.my.event;

/**
 * 电量同步.
 */
public class BatterySyncEvent {
    public byte[] data;

    public BatterySyncEvent(byte[] data) {
        this.data = data;
    }
}
