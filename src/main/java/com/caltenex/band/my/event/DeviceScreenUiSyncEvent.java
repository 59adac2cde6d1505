/*
 * Carries the screen-style bytes, holding the caller's array without a copy.
 */
package com.caltenex.band.my.event;

/**
 * 手环界面样式同步.
 */
public class DeviceScreenUiSyncEvent {
    public byte[] deviceScreenUi;

    public DeviceScreenUiSyncEvent(byte[] deviceScreenUi) {
        this.deviceScreenUi = deviceScreenUi;
    }
}
