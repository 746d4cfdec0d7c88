/*
 * Stand-in for the selector library's SelectorFactory, written for this project.
 * Makes the state-list drawable a SelectorShape describes: one shape of its outline per state,
 * filled with that state's colour; disabled first, then pressed, then selected, then normal.
 * Each call makes new drawables, so each view gets its own.
 */
package com.yuan.library.selector;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public final class SelectorFactory {
    private SelectorFactory() {
    }

    public static Drawable create(SelectorShape selector) {
        Shape shape = selector.shape;
        int normal = selector.normalColor;
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{-android.R.attr.state_enabled},
                shape.createDrawable(selector.disableColor != 0 ? selector.disableColor : normal));
        drawable.addState(new int[]{android.R.attr.state_pressed},
                shape.createDrawable(selector.pressColor != 0 ? selector.pressColor : normal));
        drawable.addState(new int[]{android.R.attr.state_selected},
                shape.createDrawable(selector.selectColor != 0 ? selector.selectColor : normal));
        drawable.addState(new int[]{}, shape.createDrawable(normal));
        return drawable;
    }
}
