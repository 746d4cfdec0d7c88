/*
 * A price label made of a name text and a value text, inflated from view_price_tag on a white
 * background. All constructors go through init, which reads the PriceTag XML attributes for the
 * name, its background colour, both text colours and an optional value background. The setters
 * change these later. The colour setters take colour resource ids, while the XML attributes supply
 * colour values directly.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.galrivel.abyty.R;

public class PriceTagTextView extends LinearLayout {

	TextView tv_tagName;
	TextView tv_tagValue;

	View tipDot;
	TypedArray typedArray;

	public PriceTagTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public PriceTagTextView(Context context) {
		super(context);
		init(context, null);
	}

	public PriceTagTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public void init(Context context, AttributeSet attrs) {
		setBackgroundColor(getResources().getColor(R.color.white));

		LayoutInflater.from(context).inflate(R.layout.view_price_tag, this, true);
		tv_tagName = (TextView) findViewById(R.id.tv_tagName);
		tv_tagValue = (TextView) findViewById(R.id.tv_tagValue);
		tipDot = findViewById(R.id.dot);

		typedArray = context.obtainStyledAttributes(attrs, R.styleable.PriceTag);

		tv_tagName.setText(typedArray.getString(R.styleable.PriceTag_tagName));
		// The name background, name text and value text each fall back to DEFAULT_BORDER_COLOR
		// when their attribute is absent.
		tv_tagName.setBackgroundColor(
				typedArray.getColor(R.styleable.PriceTag_tagNameBackground, DEFAULT_BORDER_COLOR));
		tv_tagName.setTextColor(typedArray.getColor(R.styleable.PriceTag_tagNameColor, DEFAULT_BORDER_COLOR));
		tv_tagValue.setTextColor(typedArray.getColor(R.styleable.PriceTag_tagValueColor, DEFAULT_BORDER_COLOR));

		// A value of -1 marks a missing tagValueBackground, which leaves the layout's own
		// background on the value text.
		int icoId = typedArray.getResourceId(R.styleable.PriceTag_tagValueBackground, -1);
		if (icoId != -1) {
			tv_tagValue.setBackgroundResource(icoId);
		}

		typedArray.recycle();

	}

	/**
	 * This is a compile-time constant, so init can use it above its declaration.
	 */
	private static final int DEFAULT_BORDER_COLOR = 0xFFFF0000;

	/**
	 * 设置标签价格
	 * 
	 * @param value
	 */
	public void setTagValue(String value) {
		tv_tagValue.setText(value);
	}

	/**
	 * 设置标签价格背景
	 * 
	 * @param resId
	 */
	public void setTagValueBackGroundResourse(int resId) {
		tv_tagValue.setBackgroundResource(resId);
	}

	/**
	 * 设置标签价格文字颜色
	 * 
	 * @param color
	 */
	public void setTagValueTextColor(int color) {
		tv_tagValue.setTextColor(getResources().getColor(color));
	}

	/**
	 * 设置标签名称
	 * 
	 * @param value
	 */
	public void setTagName(String value) {
		tv_tagName.setText(value);
	}

	/**
	 * 设置标签名称背景
	 * 
	 * @param color
	 */
	public void setTagNameBackGroundColor(int color) {
		// The argument is a colour resource id, not a packed colour, and it is looked up through
		// the resources.
		tv_tagName.setBackgroundColor(getResources().getColor(color));
	}

	/**
	 * 设置标签名称字体颜色
	 * 
	 * @param color
	 */
	public void setTagNameTextColor(int color) {
		tv_tagName.setTextColor(getResources().getColor(color));
	}

}
