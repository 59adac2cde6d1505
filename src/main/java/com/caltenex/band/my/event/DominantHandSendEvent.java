package com.caltenex.band.my.event;

/**
 * 左右手已发送.
 */
public class DominantHandSendEvent {
}
