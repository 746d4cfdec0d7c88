/*
 * A labelled tag row. It inflates a name label, a value label and a dot into this white
 * LinearLayout, then applies text and colours from the PriceTag styleable attributes given in XML.
 * All three constructors lead into init, and the public setters change the labels afterwards.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.galrivel.abyty.R;

public class DividerTagView extends LinearLayout {
    View tipDot;
    /**
     * Used only during init and recycled at its end.
     */
    TypedArray typedArray;
    TextView tv_tagName, tv_tagValue;
    /**
     * Fallback for each colour attribute that is not set, so an unstyled tag shows a red name
     * background, red name text and red value text.
     */
    private static final int DEFAULT_BORDER_COLOR = Color.RED;

    public DividerTagView(Context context) {
        super(context);
        init(context, null);
    }

    public DividerTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DividerTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }


    public void init(Context context, AttributeSet attrs) {
        this.setBackgroundColor(getResources().getColor(R.color.white));
        LayoutInflater.from(context).inflate(R.layout.view_price_tag, this, true);
        tv_tagName = (TextView) findViewById(R.id.tv_tagName);
        tv_tagValue = (TextView) findViewById(R.id.tv_tagValue);
        tipDot = findViewById(R.id.dot);
        // With null attrs, as passed by the one-argument constructor, every attribute reads as its
        // default.
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.PriceTag);
        // PriceTag attribute indices: 0 name, 1 name background, 2 name text color, 3 value background, 4 value text color
        tv_tagName.setText(typedArray.getString(R.styleable.PriceTag_tagName));
        tv_tagName.setBackgroundColor(typedArray.getColor(R.styleable.PriceTag_tagNameBackground, DEFAULT_BORDER_COLOR));
        tv_tagName.setTextColor(typedArray.getColor(R.styleable.PriceTag_tagNameColor, DEFAULT_BORDER_COLOR));

        tv_tagValue.setTextColor(typedArray.getColor(R.styleable.PriceTag_tagValueColor, DEFAULT_BORDER_COLOR));
        // A result of -1 means the attribute is absent, and the value label then keeps the
        // background defined in the layout.
        int icoId = typedArray.getResourceId(R.styleable.PriceTag_tagValueBackground,-1);
        if (icoId != -1){
            tv_tagValue.setBackgroundResource(icoId);
        }
        // Recycling hands the array back to the framework, so it must not be read again after this
        // point.
        typedArray.recycle();
    }

    public void setTagValue(String value) {
        tv_tagValue.setText(value);
    }

    public void setTagValueBackGroundResourse(int resId) {
        tv_tagValue.setBackgroundResource(resId);
    }

    /**
     * Takes a colour resource id such as R.color.white, not an ARGB value; the id is resolved
     * through the resources.
     */
    public void setTagValueTextColor(int color) {
        tv_tagValue.setTextColor(getResources().getColor(color));
    }

    public void setTagName(String value) {
        tv_tagName.setText(value);
    }

    /**
     * Like the text colour setters, this expects a colour resource id, not a colour value.
     */
    public void setTagNameBackGroundColor(int color) {
        tv_tagName.setBackgroundColor(getResources().getColor(color));
    }

    public void setTagNameTextColor(int color) {
        tv_tagName.setTextColor(getResources().getColor(color));
    }
}
