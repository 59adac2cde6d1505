package com.caltenex.band.my.event;

/**
 * 手环校准完成.
 */
public class BleDeviceTestCompleteEvent {
}
