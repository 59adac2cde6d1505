/*
 * Carries heart-rate bytes as received, without copying the array.
 */
package com.caltenex.band.my.event;

/**
 * 心率同步.
 */
public class RateSyncEvent {
    public byte[] data;

    public RateSyncEvent(byte[] data) {
        this.data = data;
    }
}
