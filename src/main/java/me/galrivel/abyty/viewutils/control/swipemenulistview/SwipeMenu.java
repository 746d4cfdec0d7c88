/*
 * Collects one row's SwipeMenuItems in order; SwipeMenuLayout adds one button per item and reports
 * a tap by the item's index here.
 */
package me.galrivel.abyty.viewutils.control.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单：SwipeMenuCreator 往里添加按钮，按添加的顺序从左到右排列。
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        // Returns the list itself, so changes through it change the menu.
        return mItems;
    }
}
