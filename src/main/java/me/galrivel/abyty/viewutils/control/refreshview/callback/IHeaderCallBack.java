/*
 * Contract a pull-to-refresh header implements so the refresh view can move it through its states,
 * show or hide it, give it the last refresh time, report drag movement and read its height.
 */
package me.galrivel.abyty.viewutils.control.refreshview.callback;

/**
 * "下拉刷新"的回调接口
 */
public interface IHeaderCallBack {

    void onStateNormal();

    void onStateReady();

    void onStateRefreshing();

    void onStateFinish();

    void hide();

    void show();

    void setRefreshTime(long lastRefreshTime);

    void onHeaderMove(double moved, int deltaY, int offset);

    int getHeaderHeight();

}
