/*
 * Fills a popup view with one label-style check box per given string, checks one of them, and
 * reports the value the user picks. setCheckValue stores the options and the current name, then
 * builds the check box group. The group's change callback passes the value to the inherited
 * selectedListener and then runs onDismiss, which notifies the inherited dismissListener.
 */
package me.galrivel.abyty.viewutils.popwindow;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.control.ProductCheckBoxGroup;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

public class TravelDaysSelPopwindowView extends PopwindowBaseView {

	Context context;
	LinearLayout root;
	ProductCheckBoxGroup cbg_type;
	private ColorStateList csl;
	String typeName;
	String[] defineModelList;

	public TravelDaysSelPopwindowView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView(){
		LayoutInflater.from(context).inflate(R.layout.popview_product_search, this, true);
		root = (LinearLayout) findViewById(R.id.root);
		cbg_type = (ProductCheckBoxGroup) findViewById(R.id.cbg_type);
	}

	/**
	 * The list must not be null. A null typeName makes the first entry the checked one.
	 */
	public void setCheckValue(String[] list, String typeName){
		this.defineModelList = list;
		this.typeName = typeName;
		showBargaintype();
	}


	@Override
	public void onDismiss() {
		if(dismissListener!=null){
			dismissListener.onDismiss();
		}
	}

	private void showBargaintype() {
		List<CheckBox> cpStypeCheckBoxs = new ArrayList<CheckBox>();
		for (int i = 0; i < defineModelList.length; i++) {
			CheckBox ckb = getCheckBox(defineModelList[i]);
			ckb.setTag(defineModelList[i]);
			// When typeName is given, only an entry equal to it is checked; if no entry matches,
			// none is checked.
			if(typeName != null){
				if (typeName.equals(defineModelList[i])) {
					ckb.setChecked(true);
				}
			}else if (i == 0) {
				ckb.setChecked(true);
			}
			cpStypeCheckBoxs.add(ckb);
		}
		cbg_type.setCheckBoxs(cpStypeCheckBoxs);
		cbg_type.registerChangeListener(new ProductCheckBoxGroup.OnCheckedHasChangeListener() {
			@Override
			public void onChangeClick(String value) {
				// Without a selectedListener the change is ignored, and onDismiss is not called
				// either.
				if (selectedListener != null) {
					selectedListener.onSelected(value);
					onDismiss();
				}
			}
		});
	}

	/**
	 * Converts 8dp and 2dp to pixels and uses them for both padding and margins. The label text
	 * doubles as the tag, and setTextSize(12) is in scaled pixels.
	 */
	private CheckBox getCheckBox(String tag) {
		int horizontalPadding = DensityUtils.dip2px(context, 8);// 横坐标边距
		int verticalPadding = DensityUtils.dip2px(context, 2);// 纵坐标边距
		CheckBox ckb = new CheckBox(context);
		ckb.setBackgroundResource(R.drawable.bg_checkbox_grey_label_selector);
		ckb.setButtonDrawable(R.drawable.bg_grey_border);
		ColorStateList csl = getResources().getColorStateList(R.color.text_color_white_black_selector);
		if (csl != null) {
			ckb.setTextColor(csl);
		}
		ckb.setPadding(horizontalPadding, verticalPadding, horizontalPadding,
				verticalPadding);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.leftMargin = horizontalPadding;
		params.topMargin = verticalPadding;
		params.bottomMargin = verticalPadding;
		ckb.setLayoutParams(params);
		ckb.setTextSize(12);
		ckb.setText(tag);
		return ckb;
	}
	}
