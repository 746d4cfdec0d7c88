/*
 * Sets all four compound drawables at once, after giving each non-null one the same pixel bounds,
 * so they draw at width × height instead of their intrinsic size.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose compound drawables can be set together with the size they are drawn at.
 */
public class TextViewExpand extends TextView {

    public TextViewExpand(Context context) {
        super(context);
    }

    public TextViewExpand(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewExpand(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置四周的图片，每张图片都按 width x height（像素）显示；传 null 的一边不显示图片
     */
    public void setDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom, int width, int height) {
        setBounds(left, width, height);
        setBounds(top, width, height);
        setBounds(right, width, height);
        setBounds(bottom, width, height);
        // Unlike the WithIntrinsicBounds variant, setCompoundDrawables uses the bounds set above,
        // which is why they are set first. A null argument leaves that side empty.
        setCompoundDrawables(left, top, right, bottom);
    }

    private void setBounds(Drawable drawable, int width, int height) {
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
        }
    }
}
