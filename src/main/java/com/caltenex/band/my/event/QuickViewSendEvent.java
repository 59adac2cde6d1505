package com.caltenex.band.my.event;

/**
 * 抬手亮屏已发送.
 */
public class QuickViewSendEvent {
}
