package me.galrivel.abyty.viewutils.control.ptrrefresh;

import android.view.View;

/**
 * Decides whether a refresh may start and is told when it begins.
 */
public interface PtrHandler {
    /**
     * Return true to let a pull start a refresh for this content.
     */
    boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);

    /**
     * Called when the refresh starts; load data here.
     */
    void onRefreshBegin(final PtrFrameLayout frame);
}
