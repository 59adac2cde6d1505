package com.caltenex.band.my.event;

/**
 * 开始测量心率.
 */
public class RateMeasureEvent {
}
