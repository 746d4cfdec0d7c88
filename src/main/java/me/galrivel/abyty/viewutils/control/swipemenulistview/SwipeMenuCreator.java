/*
 * Single-method callback contract that hands a SwipeMenu to its implementer.
 */
package me.galrivel.abyty.viewutils.control.swipemenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
