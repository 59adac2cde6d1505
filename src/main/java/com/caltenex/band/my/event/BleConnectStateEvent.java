package com.caltenex.band.my.event;

/**
 * 蓝牙连接状态事件: 1001 连接中, 1003 断开, 1004 已连接, 1005 步数同步完成, 1006 睡眠同步完成, 1007 心率测量完成, 1008 蓝牙关闭.
 */
public class BleConnectStateEvent {
    public int state;

    public BleConnectStateEvent(int state) {
        this.state = state;
    }
}
