package com.caltenex.band.my.event;

/**
 * 请求同步.
 */
public class SyncRequestEvent {
}
