package com.caltenex.band.my.event;

/**
 * 手环界面样式已发送.
 */
public class DeviceScreenUiSendEvent {
}
