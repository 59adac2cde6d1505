/*
 * Plain enum of six band connection states, with no fields or methods.
 */
package com.caltenex.band.my.ui.fragment;

/**
 * 首页标题栏显示的手环连接状态.
 */
public enum BleConnectState {
    UNBOUND, DISCONNECTED, CONNECTING, SYNCING, UNOPENED, LEISURE
}
