/*
 * Pull-to-refresh header that keeps MaterialHeader's drawing and, in each of the four UI
 * callbacks, first lets the superclass update its animation and then posts a PullRefreshStateEvent
 * for that stage through EventPoster. Listeners can therefore follow reset, prepare, begin and
 * complete without holding a reference to the frame.
 */
package com.caltenex.band.my.ui.header;

import android.content.Context;

import com.caltenex.band.my.event.PullRefreshStateEvent;
import com.caltenex.band.my.event.PullRefreshStateEvent.RefreshState;
import com.caltenex.band.my.event.poster.EventPoster;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

/**
 * 下拉刷新头: Material 样式的刷新动画, 并把每个刷新状态以 PullRefreshStateEvent 发出.
 */
public class CrpMaterialHeader extends MaterialHeader {

    public CrpMaterialHeader(Context context) {
        super(context);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        super.onUIReset(frame);
        // The event is posted after super, so subscribers see the header already in its reset
        // state.
        EventPoster.postEvent(new PullRefreshStateEvent(RefreshState.UI_RESET));
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        super.onUIRefreshPrepare(frame);
        EventPoster.postEvent(new PullRefreshStateEvent(RefreshState.REFRESH_PREPARE));
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        super.onUIRefreshBegin(frame);
        // Begin is posted once the superclass has started its refresh animation.
        EventPoster.postEvent(new PullRefreshStateEvent(RefreshState.REFRESH_BEGIN));
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        super.onUIRefreshComplete(frame);
        EventPoster.postEvent(new PullRefreshStateEvent(RefreshState.REFRESH_COMPLETE));
    }
}
