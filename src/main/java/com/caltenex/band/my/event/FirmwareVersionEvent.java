package com.caltenex.band.my.event;

/**
 * 固件版本已同步.
 */
public class FirmwareVersionEvent {
}
