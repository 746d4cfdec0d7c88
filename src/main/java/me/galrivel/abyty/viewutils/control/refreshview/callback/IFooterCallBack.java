/*
 * Contract a load-more footer implements so the refresh view can drive it through its states, show
 * or hide it, ask whether it is showing, read its height and hand it the listener when loading
 * more is not automatic.
 */
package me.galrivel.abyty.viewutils.control.refreshview.callback;

import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

/**
 * "上拉加载"的回调接口
 */
public interface IFooterCallBack {
    void onStateReady();

    void onStateRefreshing();

    void onStateFinish(boolean hideFooter);

    void onStateComplete();

    void show(boolean show);

    void callWhenNotAutoLoadMore(XRefreshView.XRefreshViewListener listener);

    boolean isShowing();

    int getFooterHeight();
}
