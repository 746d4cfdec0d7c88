package me.galrivel.abyty.viewutils.control.ptrrefresh;

import me.galrivel.abyty.viewutils.control.ptrrefresh.indicator.PtrIndicator;

/**
 * The ui handler which should be implemented by view.
 * view中更新UI的实现接口
 *
 */
public interface PtrUIHandler {

    /**
     * Return to the initial state.
     */
    public void onUIReset(PtrFrameLayout frame);

    /**
     * The pull has begun.
     */
    public void onUIRefreshPrepare(PtrFrameLayout frame);

    /**
     * Refreshing is running.
     */
    public void onUIRefreshBegin(PtrFrameLayout frame);

    /**
     * Refreshing has finished.
     */
    public void onUIRefreshComplete(PtrFrameLayout frame);

    /**
     * when position change. (Update the ui in this method) Be careful of
     * performance. 用以更新UI
     */
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
