package com.caltenex.band.my.event;

/**
 * 时间制式已发送.
 */
public class TimeStyleSendEvent {
}
