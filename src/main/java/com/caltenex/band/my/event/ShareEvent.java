package com.caltenex.band.my.event;

/**
 * 分享.
 */
public class ShareEvent {
}
