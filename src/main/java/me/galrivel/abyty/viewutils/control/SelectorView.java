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

    private int normalColorRes;

    private int strokeWidth;
    private int corner;
    private int leftTopCorner;
    private int leftBottomCorner;
    private int rightTopCorner;
    private int rightBottomCorner;

    public SelectorView(Context context) {
        this(context, null);
    }

    public SelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.SelectorView);
        normalColor = t.getColor(0, 0);
        pressColor = t.getColor(1, 0);
        strokeColor = t.getColor(2, 0);
        disableColor = t.getColor(3, 0);
        selectColor = t.getColor(4, 0);

        normalColorRes = t.getResourceId(5, 0);

        strokeWidth = (int) t.getDimension(6, DensityUtils.dip2px(context,1));
        corner = (int) t.getDimension(7,DensityUtils.dip2px(context,0));
        leftTopCorner = (int) t.getDimension(8,DensityUtils.dip2px(context,0));
        leftBottomCorner = (int) t.getDimension(9,DensityUtils.dip2px(context,0));
        rightTopCorner = (int) t.getDimension(10,DensityUtils.dip2px(context,0));
        rightBottomCorner = (int) t.getDimension(11,DensityUtils.dip2px(context,0));

        t.recycle();
        Drawable drawable ;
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
            setBackground(drawable);
        } else {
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
