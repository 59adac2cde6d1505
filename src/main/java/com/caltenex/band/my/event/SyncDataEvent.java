package com.caltenex.band.my.event;

/**
 * 下拉同步数据.
 */
public class SyncDataEvent {
}
