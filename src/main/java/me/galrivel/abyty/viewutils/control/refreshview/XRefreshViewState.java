/*
 * Six named states that the refresh-view code can switch between; the enum holds no data or
 * behavior of its own.
 */
package me.galrivel.abyty.viewutils.control.refreshview;

public enum XRefreshViewState {
	STATE_READY,
	STATE_REFRESHING,
	STATE_NORMAL,
	STATE_LOADING,
	STATE_COMPLETE,
	STATE_FINISHED
}
