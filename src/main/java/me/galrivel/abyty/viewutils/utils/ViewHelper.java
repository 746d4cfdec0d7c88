package me.galrivel.abyty.viewutils.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

/**
 * View helpers.
 */
public class ViewHelper {

    /**
     * 实现复选框的互斥: every CheckBox under root (at any depth) whose text equals text is checked,
     * every other one is unchecked.
     */
    public static void mutexCheckbox(ViewGroup root, String text) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof CheckBox) {
                CheckBox cb = (CheckBox) child;
                cb.setChecked(cb.getText().toString().equals(text));
            } else if (child instanceof ViewGroup) {
                mutexCheckbox((ViewGroup) child, text);
            }
        }
    }
}
