package com.caltenex.band.my.event;

/**
 * 设备信息同步.
 */
public class DeviceInfoSyncEvent {
}
