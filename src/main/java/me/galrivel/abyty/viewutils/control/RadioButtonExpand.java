/*
 * Radio button that, when built from XML, resizes its top compound drawable to a fixed square of
 * 30 units converted by DensityUtils.dip2px, so the icon size does not depend on the image.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import me.galrivel.abyty.viewutils.utils.DensityUtils;

public class RadioButtonExpand extends RadioButton {
    Drawable topDrawable;

    /**
     * Instances created in code skip init, so their top drawable keeps its original bounds.
     */
    public RadioButtonExpand(Context context) {
        super(context);
    }

    public RadioButtonExpand(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RadioButtonExpand(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // getCompoundDrawables returns left, top, right, bottom, so index 1 is the top icon.
        topDrawable = getCompoundDrawables()[1];
        if (topDrawable != null) {
            topDrawable.setBounds(0, 0,
                    DensityUtils.dip2px(context, 30),
                    DensityUtils.dip2px(context, 30));
        }

        // setCompoundDrawables draws with the bounds already set rather than intrinsic sizes,
        // which is what makes the resize take effect; the other three drawables are passed back
        // unchanged.
        this.setCompoundDrawables(getCompoundDrawables()[0], topDrawable,
                getCompoundDrawables()[2], getCompoundDrawables()[3]);

    }



}
