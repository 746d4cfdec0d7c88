/*
 * A settings-style row inflated from option_item, with a title, a value text and a tip dot. All
 * three constructors go through init, which reads the starting title, text, hint, leading icon and
 * arrow visibility from the OptionBarAttr XML attributes. The value text's compound drawables from
 * the layout are saved first, so setGoArrowShow can remove them and later restore them.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

public class OptionBarItem extends LinearLayout {

	TextViewExpand tv_option_text;
	TextView tv_option_title;

	View tipDot;
	TypedArray typedArray;
	/**
	 * A snapshot of tv_option_text's left, top, right and bottom drawables as inflated.
	 */
	private Drawable[] goArrowDrawables;

	public OptionBarItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public OptionBarItem(Context context) {
		super(context);
		init(context, null);
	}

	public OptionBarItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public void init(Context context, AttributeSet attrs) {
		setBackgroundColor(getResources().getColor(R.color.white));

		LayoutInflater.from(context).inflate(R.layout.option_item, this, true);
		tv_option_text = (TextViewExpand) findViewById(R.id.tv_option_text);
		tv_option_title = (TextView) findViewById(R.id.tv_option_title);
		tipDot = findViewById(R.id.dot);
		// This must come before the showGoArrow check below. Capturing afterwards would save
		// nulls, and the arrow could never be restored.
		goArrowDrawables = tv_option_text.getCompoundDrawables();

		typedArray = context.obtainStyledAttributes(attrs, R.styleable.OptionBarAttr);

		tv_option_title.setText(typedArray.getString(R.styleable.OptionBarAttr_optionTitle));
		tv_option_text.setText(typedArray.getString(R.styleable.OptionBarAttr_optionText));
		tv_option_text.setHint(typedArray.getString(R.styleable.OptionBarAttr_optionHint));
		boolean isShowGoArrow = typedArray.getBoolean(R.styleable.OptionBarAttr_showGoArrow, true);
		if (!isShowGoArrow) {
			tv_option_text.setCompoundDrawables(null, null, null, null);
		}
		// A value of -1 marks a missing optionIcon attribute. The icon gets 20dp square bounds
		// because setCompoundDrawables draws with the drawable's own bounds.
		int icoId = typedArray.getResourceId(R.styleable.OptionBarAttr_optionIcon, -1);
		if (icoId != -1) {
			Drawable icoDrawable = getResources().getDrawable(icoId);
			icoDrawable.setBounds(0, 0, DensityUtils.dip2px(getContext(), 20), DensityUtils.dip2px(getContext(), 20));
			tv_option_title.setCompoundDrawables(icoDrawable, null, null, null);
		}
		// The array is recycled here, so the typedArray field must not be read after init.
		typedArray.recycle();

	}

	public void hideRigntImg() {
		tv_option_text.setDrawables(null, null, null, null, 0, 0);
	}

	/**
	 * 设置Tab的标题
	 * 
	 * @param title
	 */
	public void setItemTitle(String title) {
		tv_option_title.setText(title);
	}

	public void setTitleDrawable(int resId) {

	}

	public void setTipDot(boolean isShow) {
		if (isShow) {
			tipDot.setVisibility(View.VISIBLE);
		} else {
			tipDot.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置箭头是否显示
	 * 
	 * @param isShow
	 */
	public void setGoArrowShow(boolean isShow) {
		if (!isShow) {
			tv_option_text.setCompoundDrawables(null, null, null, null);
		} else {
			// Restores the saved drawables, so the arrow comes back exactly as it was in the
			// layout.
			tv_option_text.setCompoundDrawables(goArrowDrawables[0], goArrowDrawables[1], goArrowDrawables[2], goArrowDrawables[3]);
		}
	}

	public void setOptionHint(String hint) {
		tv_option_text.setHint(hint);
	}

	public void setOptionBarText(String txt) {
		tv_option_text.setText(txt);
	}

	public String getOptionBarText() {
		return tv_option_text.getText().toString();
	}

	/**
	 * Takes a colour resource id, which is resolved through the resources.
	 */
	public void setOptionBarColor(int color) {
		tv_option_text.setTextColor(getResources().getColor(color));
	}
}
