/*
 * TextView whose background is a state-dependent drawable built from XML attributes. The
 * attributes give colours for the normal, pressed, disabled and selected states, a stroke, and
 * either one uniform corner radius or four separate corner radii. Everything is read once in the
 * two-argument constructor and the TypedArray is recycled. SelectorFactory then builds the
 * drawable and sets it as the background. The fields have no setters and nothing rebuilds the
 * background, so the look is fixed after construction.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yuan.library.selector.SelectorFactory;
import com.yuan.library.selector.SelectorShape;
import com.yuan.library.selector.Shape;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

public class SelectorView extends TextView {
    private int normalColor;
    private int pressColor;
    private int strokeColor;
    private int disableColor;
    private int selectColor;

    /**
     * Holds a resource id rather than a resolved colour; it is 0 when the attribute is absent.
     */
    private int normalColorRes;

    private int strokeWidth;
    private int corner;
    private int leftTopCorner;
    private int leftBottomCorner;
    private int rightTopCorner;
    private int rightBottomCorner;

    /**
     * Passes null attributes, so unless the theme supplies them, every colour is 0, the corners
     * are 0 and the stroke is the 1-unit default.
     */
    public SelectorView(Context context) {
        this(context, null);
    }

    public SelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.SelectorView);
        // A default of 0 is fully transparent in ARGB.
        normalColor = t.getColor(R.styleable.SelectorView_normalColor, 0);
        pressColor = t.getColor(R.styleable.SelectorView_pressColor, 0);
        strokeColor = t.getColor(R.styleable.SelectorView_strokeColor, 0);
        disableColor = t.getColor(R.styleable.SelectorView_disableColor, 0);
        selectColor = t.getColor(R.styleable.SelectorView_selectColor, 0);

        normalColorRes = t.getResourceId(R.styleable.SelectorView_normalColorRes, 0);

        // getDimension returns pixels as a float and the cast truncates; for example, 2.75 px
        // becomes 2. The stroke defaults to dip2px(context, 1), while the corners default to
        // dip2px(context, 0).
        strokeWidth = (int) t.getDimension(R.styleable.SelectorView_strokeWidth, DensityUtils.dip2px(context,1));
        corner = (int) t.getDimension(R.styleable.SelectorView_corner,DensityUtils.dip2px(context,0));
        leftTopCorner = (int) t.getDimension(R.styleable.SelectorView_leftTopCorner,DensityUtils.dip2px(context,0));
        leftBottomCorner = (int) t.getDimension(R.styleable.SelectorView_leftBottomCorner,DensityUtils.dip2px(context,0));
        rightTopCorner = (int) t.getDimension(R.styleable.SelectorView_rightTopCorner,DensityUtils.dip2px(context,0));
        rightBottomCorner = (int) t.getDimension(R.styleable.SelectorView_rightBottomCorner,DensityUtils.dip2px(context,0));

        // The TypedArray must be recycled after the last read, and all values are already copied
        // into fields.
        t.recycle();
        Drawable drawable ;
        // A nonzero uniform corner takes priority. For example, corner = 8 dp with leftTopCorner =
        // 4 dp gives all four corners 8 dp. The four separate values are used only when corner is
        // 0.
        if (corner != 0) {
            drawable=SelectorFactory.create(new SelectorShape.SelectorBuilder()
                            .normalColor(normalColor)
                            .pressColor(pressColor)
                            .disableColor(disableColor)
                            .selectColor(selectColor)
                            .normalColorRes(normalColorRes)
                            .shapeBuilder(new Shape.ShapeBuilder()
                                            .corner(corner)
                                            .strokeColor(strokeColor)
                                            .strokeWidth(strokeWidth)
                            )
                            .build()
            );
            // View.setBackground(Drawable) exists only from API level 16.
            setBackground(drawable);
        } else {
            // This branch builds the shape from the four separate radii; if all of them are 0, the
            // corners are square.
            drawable=SelectorFactory.create(new SelectorShape.SelectorBuilder()
                            .normalColor(normalColor)
                            .pressColor(pressColor)
                            .disableColor(disableColor)
                            .selectColor(selectColor)
                            .normalColorRes(normalColorRes)
                            .shapeBuilder(new Shape.ShapeBuilder()
                                            .leftBottomCorner(leftBottomCorner)
                                            .leftTopCorner(leftTopCorner)
                                            .rightBottomCorner(rightBottomCorner)
                                            .rightTopCorner(rightTopCorner)
                                            .strokeColor(strokeColor)
                                            .strokeWidth(strokeWidth)
                            )
                            .build()
            );
            setBackground(drawable);
        }


    }
}
