package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * CheckBox whose side pictures (drawableLeft/Top/Right/Bottom) are drawn at the height of its
 * text, whatever size the picture files are.
 */
public class ChageImgSizeCheckBox extends CheckBox {

    public ChageImgSizeCheckBox(Context context) {
        super(context);
        changeImgSize();
    }

    public ChageImgSizeCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        changeImgSize();
    }

    public ChageImgSizeCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        changeImgSize();
    }

    /**
     * 把四周的图片缩放到与文字一样高，宽度按图片比例
     */
    private void changeImgSize() {
        int size = (int) getTextSize();
        Drawable[] drawables = getCompoundDrawables();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                int w = drawable.getIntrinsicWidth();
                int h = drawable.getIntrinsicHeight();
                // A picture without an intrinsic size (a colour or a shape) is drawn square.
                int width = (w > 0 && h > 0) ? size * w / h : size;
                drawable.setBounds(0, 0, width, size);
            }
        }
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
