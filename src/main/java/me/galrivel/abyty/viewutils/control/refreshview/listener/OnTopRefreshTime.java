/*
 * Single query a content view answers on each call; the refresh view reads its boolean result.
 */
package me.galrivel.abyty.viewutils.control.refreshview.listener;

/**
 * Description: 检测当前View是否滑到顶部的状态接口
 **/
public interface OnTopRefreshTime {
    boolean isTop();
}
