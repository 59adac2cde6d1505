package com.caltenex.band.my.event;

/**
 * 同步完成.
 */
public class SyncDoneEvent {
}
