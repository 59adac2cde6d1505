/*
 * Pairs a numeric command code with its byte payload in one bus event.
 */
package com.caltenex.band.my.event;

/**
 * 发往手环的命令.
 */
public class BleCmdEvent {
    public int cmd;
    public byte[] data;

    public BleCmdEvent(int cmd, byte[] data) {
        this.cmd = cmd;
        this.data = data;
    }
}
