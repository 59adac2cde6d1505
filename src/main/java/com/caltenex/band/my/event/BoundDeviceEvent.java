/*
 * One flag marks whether the band was just bound or unbound.
 */
package com.caltenex.band.my.event;

/**
 * 绑定/解绑手环.
 */
public class BoundDeviceEvent {
    public boolean isBound;

    public BoundDeviceEvent(boolean isBound) {
        this.isBound = isBound;
    }
}
