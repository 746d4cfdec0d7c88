package me.galrivel.abyty.viewutils.control.wheel;

/**
 * Gets one call when a wheel starts scrolling and one when it stops.
 */
public interface OnWheelScrollListener {
/**
 * Callback method to be invoked when scrolling started.
 * @param wheel the wheel view whose state has changed.
 */
void onScrollingStarted(WheelView wheel);
/**
 * Callback method to be invoked when scrolling ended.
 * @param wheel the wheel view whose state has changed.
 */
void onScrollingFinished(WheelView wheel);
}
