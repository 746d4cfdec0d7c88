/*
 * Holds how one swipe-menu button looks. SwipeMenuLayout uses the background and icon for an
 * ImageView, and uses the width, in pixels, both to size the button and to add up how far the row
 * can slide. Width starts at 0, which gives the button no room.
 */
package me.galrivel.abyty.viewutils.control.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一个按钮：背景、图标和宽度（像素）。
 */
public class SwipeMenuItem {

    private final Context mContext;
    private Drawable background;
    private Drawable icon;
    private int width;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(int resId) {
        // Resolves the drawable at once through the Context given to the constructor.
        this.icon = mContext.getResources().getDrawable(resId);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
