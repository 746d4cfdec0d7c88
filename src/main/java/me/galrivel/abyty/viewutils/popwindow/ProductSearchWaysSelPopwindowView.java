/*
 * Lists search-way options as checkboxes in a ProductCheckBoxGroup and reports the chosen value to
 * the selected listener. The host calls setCheckValue with the option models and the current name.
 * That call builds one box per model, checks the matching one, and registers a change listener on
 * the group. A change reports the value and then requests dismissal through onDismiss.
 */
package me.galrivel.abyty.viewutils.popwindow;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.viewutils.control.ProductCheckBoxGroup;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

/**
 * 产品搜索方式选择弹出层类
 */
public class ProductSearchWaysSelPopwindowView extends PopwindowBaseView {

	Context context;
	private ColorStateList csl;
	ProductCheckBoxGroup cbg_type;
	LinearLayout root;
	
	List<String> choseFees = new ArrayList<String>();
	List<DefineDataModel> defineModelList = new ArrayList<DefineDataModel>();

	String typeName;
	
	public ProductSearchWaysSelPopwindowView(Context context) {
		super(context);

		this.context = context;
		
		initView();
	}

	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.popview_product_search,
				this, true);
		
		root=(LinearLayout) findViewById(R.id.root);
		cbg_type=(ProductCheckBoxGroup) findViewById(R.id.cbg_type);
	
	}
	
	/**
	 * 设置选择
	 * @param list
	 */
	public void setCheckValue(List<DefineDataModel> list,String typeName) {
		// The list is kept by reference. Each call builds new boxes and registers a new change
		// listener.
		this.defineModelList = list;
		this.typeName=typeName;
		showBargaintype();
	}

	@Override
	public void onDismiss() {
		if (dismissListener != null) {
			dismissListener.onDismiss();
		}
	}

	private void showBargaintype() {
		List<CheckBox> cpStypeCheckBoxs = new ArrayList<CheckBox>();
    	CheckBox ckb = null;
		for (int i = 0; i < defineModelList.size(); i++) {
			
			ckb = getCheckBox(defineModelList.get(i).getDicName());
			ckb.setTag(defineModelList.get(i));
			
			// A non-null typeName checks every box whose dicName equals it, possibly none; a null
			// typeName checks only the first box. Example: with names A, B, a null typeName checks
			// A, 'B' checks B, and 'C' checks none.
			if(typeName!=null){
				if(typeName.equals(defineModelList.get(i).getDicName())){
					ckb.setChecked(true);
				}
			}
			else{
				if(i==0){
					ckb.setChecked(true);
				}
			}
			cpStypeCheckBoxs.add(ckb);
		}
		cbg_type.setCheckBoxs(cpStypeCheckBoxs);
		cbg_type.registerChangeListener(new ProductCheckBoxGroup.OnCheckedHasChangeListener() {

			@Override
			public void onChangeClick(String value) {
				// Dismissal is requested only when a selected listener exists; without one, a
				// change does nothing here.
				if(selectedListener!=null){
					selectedListener.onSelected(value);
					onDismiss();
				}
			}
			
			
		});
	}

	
    /**
     * Builds a label-style box with 8dp horizontal padding and left margin, 2dp vertical padding
     * and top and bottom margins, 12sp text, and a selector background and text colour.
     */
    private CheckBox getCheckBox(String tag){
    	
    	int padH=DensityUtils.dip2px(context, 8);
		int padV=DensityUtils.dip2px(context, 2);
		
		CheckBox ckb=new CheckBox(context);
		
		ckb.setBackgroundResource(R.drawable.bg_checkbox_grey_label_selector);
		ckb.setButtonDrawable(R.drawable.bg_grey_border);
		
		ColorStateList csl = getResources().getColorStateList(R.color.text_color_white_black_selector);
        if (csl != null) {
        	ckb.setTextColor(csl);
        }    
    	
		
		ckb.setPadding(padH,padV, padH, padV);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin=padH;
		params.topMargin=padV;
		params.bottomMargin=padV;
		ckb.setLayoutParams(params);
		ckb.setTextSize(12);
		ckb.setText(tag);
		
		return ckb;
    }
	
}
