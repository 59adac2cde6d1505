package com.caltenex.band.my.event;

/**
 * 查找手环.
 */
public class FindDeviceEvent {
}
