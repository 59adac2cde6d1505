package com.caltenex.band.my.event;

/**
 * 升级模式已连接.
 */
public class DfuConnectedEvent {
}
