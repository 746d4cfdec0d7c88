/*
 * Lets the user choose one collection type from a row of checkboxes, type a keyword, and open the
 * search-result screen for that type; this screen then closes. onCreate runs the steps in a fixed
 * order. initView binds the views, and initData builds the type list, reads the preselected type
 * from the intent and attaches listeners. getHintValue swaps in a hint sent by the caller,
 * showEditHint applies it, and showCollectType builds the checkboxes. selectTypeValue is the
 * shared state: it is refreshed from the checkbox group on every change and on every search click.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.viewutils.control.CheckBoxGroup;
import me.galrivel.abyty.viewutils.control.ClearEditText;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

/**
 * 搜索
 */
public class Collect_SearchActivity extends BaseActivity {
	protected CheckBoxGroup cbgType;
	protected ClearEditText etSearch;
	protected Button btnSearch;
	/**
	 * Current type code ("20", "40" or "50"). It starts as the intent's COLLECT_TYPE extra and is
	 * null when the caller sent none.
	 */
	String selectTypeValue;
	public static final String COLLECT_TYPE="collectType";
	/**
	 * Intent extra key for a hint string. It replaces only the default hint of the type passed
	 * under COLLECT_TYPE.
	 */
	public static final String SEARCH_HINT_VALUE = "hintvaslue";
	public static final String KEYWORD="keyWord";//本页的key值，其他页面不一样
	List<DefineDataModel> typeList;//收藏类型集合
	String searchProductHint = "请输入关键字搜索线路";
	String searchHotelHint = "请输入关键字搜索酒店";
	String searchScenicHint = "请输入关键字搜索门票";
	private ColorStateList csl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect__search);
		// initView must come first because initData registers listeners on the views it finds, and
		// getHintValue reads the selectTypeValue that initData sets.
		initView();
		initData();
		getHintValue();
		showEditHint();
		showCollectType();
	}

	private void initData() {
		typeList = new ArrayList<>();
		// Calling equals on the literal also covers a null cpBtype. "10" gets line, hotel and
		// ticket; any other value gets only hotel and ticket.
		if("10".equals(AppContext.getInstance().getcpBtype())){//判断身份是否组团
			typeList = getTypeListGroup();
		}else{
			typeList=getTypeListLocal();
		}
		selectTypeValue = getIntent().getStringExtra(COLLECT_TYPE);
		btnSearch.setOnClickListener(listener);
		// 注册onCheckedHasChangeListener
		cbgType.registerChangeListener(new CheckBoxGroup.OnCheckedHasChangeListener() {
			@Override
			public void onChangeClick(int position) {
				// Re-reads the checked box into selectTypeValue before showEditHint switches on
				// it.
				getSelectCollectType();
				
				//change hint
				showEditHint();
			}
		});
	}
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_search:
				Intent intent = null;
				// Each code opens its own result screen and passes the trimmed keyword under that
				// screen's key, for example "40" opens the hotel results.
				switch (getSelectCollectType()) {
				case "20":
					///线路
					intent = new Intent(Collect_SearchActivity.this, CollectProdcut_SearchResultActivity.class);
					intent.putExtra(CollectProdcut_SearchResultActivity.SERCH_KEYWORD, etSearch.getText().toString().trim());
					break;
				case "40":
					intent = new Intent(Collect_SearchActivity.this, CollectHotel_SearchResultActivity.class);
					intent.putExtra(CollectHotel_SearchResultActivity.SERCH_KEYWORD, etSearch.getText().toString().trim());
					break;
				case "50":
					intent = new Intent(Collect_SearchActivity.this, CollectScenic_SearchResultActivity.class);
					intent.putExtra(CollectScenic_SearchResultActivity.SERCH_KEYWORD, etSearch.getText().toString().trim());
					break;
				default:
					break;
				}
				startActivity(intent);
				finish();
				break;
			}
		}
	};

	// 本地默认数据
	private List<DefineDataModel> getTypeListLocal() {
		
		// Each model pairs a display name with a code; the code is what selectTypeValue is
		// compared against.
		List<DefineDataModel> typeList=new ArrayList<>();
		DefineDataModel model2= new DefineDataModel();
		model2.setDicName("酒店");
		model2.setDicValue("40");
		typeList.add(model2);
		DefineDataModel model3= new DefineDataModel();
		model3.setDicName("门票");
		model3.setDicValue("50");
		typeList.add(model3);
		return typeList;
	}


	// 组团默认数据
	private List<DefineDataModel> getTypeListGroup() {

		List<DefineDataModel> typeList = new ArrayList<>();
		DefineDataModel model1 = new DefineDataModel();
		model1.setDicName("线路");
		model1.setDicValue("20");
		typeList.add(model1);
		DefineDataModel model2 = new DefineDataModel();
		model2.setDicName("酒店");
		model2.setDicValue("40");
		typeList.add(model2);
		DefineDataModel model3 = new DefineDataModel();
		model3.setDicName("门票");
		model3.setDicValue("50");
		typeList.add(model3);
		return typeList;
	}
	
	private void getHintValue() {
		// 未传入收藏类型时不处理
		if (selectTypeValue == null) {
			return;
		}
		switch (selectTypeValue) {
		case "20":
			// Only the hint of the passed type is replaced; the other two keep their defaults.
			searchProductHint = getIntent().getStringExtra(SEARCH_HINT_VALUE);
			;
			break;
		case "40":
			searchHotelHint = getIntent().getStringExtra(SEARCH_HINT_VALUE);
			;
			break;
		case "50":
			searchScenicHint = getIntent().getStringExtra(SEARCH_HINT_VALUE);
			;
			break;

		}

	}
	private void initView() {
		cbgType=(CheckBoxGroup) this.findViewById(R.id.cbg_type);
		etSearch=(ClearEditText) this.findViewById(R.id.et_search);
		btnSearch=(Button) this.findViewById(R.id.btn_search);
	}
	private void showEditHint() {
		// With no type selected, the hint from the layout stays.
		if (selectTypeValue == null) {
			return;
		}
		switch (selectTypeValue) {
		case "20":
			etSearch.setHint(searchProductHint);
			break;
		case "40":
			etSearch.setHint(searchHotelHint);
			break;
		case "50":
			etSearch.setHint(searchScenicHint);
			break;
		
		}
	}
	//显示收藏类型
	private void showCollectType() {
		List<CheckBox> cpStypeCheckBoxs = new ArrayList<>();

		for (int i = 0; i < typeList.size(); i++) {
			CheckBox ckb = getCheckBox(typeList.get(i).getDicName());
			// The model is kept as the tag so getSelectCollectType can read its code back from a
			// checked box.
			ckb.setTag(typeList.get(i));
			// A passed code checks its matching box, for example "40" checks index 1 in the
			// three-item list. A code not in the list checks none, and an empty or null code
			// checks the first box.
			if (!TextUtils.isEmpty(selectTypeValue)) {
				if (selectTypeValue.equals(typeList.get(i).getDicValue())) {
					ckb.setChecked(true);
				}
			} else {
				if (i == 0) {
					ckb.setChecked(true);
				}
			}
			cpStypeCheckBoxs.add(ckb);
		}
		cbgType.setCheckBoxs(cpStypeCheckBoxs);
	}
	
	private String getSelectCollectType() {
		List<CheckBox> ckbBoxs = cbgType.getChecked();

		// Only the first checked box counts. With none checked, the previous selectTypeValue is
		// returned unchanged.
		if (ckbBoxs.size() > 0) {
			selectTypeValue = ((DefineDataModel) ckbBoxs.get(0).getTag()).getDicValue();
		}
		return selectTypeValue;
	}
	
	private CheckBox getCheckBox(String tag) {
		// Sizes are given in dp and converted to pixels, so spacing scales with screen density.
		int sidePadding = DensityUtils.dip2px(this, 10);
		int verticalPadding = DensityUtils.dip2px(this, 2);
		int verticalMargin = DensityUtils.dip2px(this, 3);

		CheckBox ckb = new CheckBox(this);
		ckb.setBackgroundResource(R.drawable.bg_checkbox_grey_label_selector);
		ckb.setButtonDrawable(R.drawable.bg_grey_border);

		ColorStateList csl = getResources().getColorStateList(R.color.text_color_white_black_selector);
		if (csl != null) {
			ckb.setTextColor(csl);
		}

		ckb.setPadding(sidePadding, verticalPadding, sidePadding, verticalPadding);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.leftMargin = sidePadding;
		params.topMargin = verticalMargin;
		params.bottomMargin = verticalMargin;
		ckb.setLayoutParams(params);
		ckb.setTextSize(12);
		ckb.setText(tag);
		return ckb;
	}

}
