package com.caltenex.band.my.event;

/**
 * 升级命令已发送.
 */
public class DfuCommandSentEvent {
}
