/*
 * Reports one of the four refresh-header states listed in RefreshState.
 */
package com.caltenex.band.my.event;

/**
 * 下拉刷新头的状态.
 */
public class PullRefreshStateEvent {
    public enum RefreshState {
        REFRESH_PREPARE, REFRESH_COMPLETE, REFRESH_BEGIN, UI_RESET
    }

    public RefreshState state;

    public PullRefreshStateEvent(RefreshState state) {
        this.state = state;
    }
}
