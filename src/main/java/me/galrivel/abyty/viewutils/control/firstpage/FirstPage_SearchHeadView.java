/*
 * Builds a search header from a layout and fills four keyword sections, each with a row of
 * checkboxes made from keyword models. Each show method makes one checkbox per model, tags it with
 * that model, hands the list to its checkbox group and registers a listener that maps the reported
 * position back into the same model list. The listener picks a destination screen from the model's
 * search type and passes the keyword along. The remaining public methods only toggle the whole
 * keyword area and the history label.
 */
package me.galrivel.abyty.viewutils.control.firstpage;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.KeyWordModel;
import me.galrivel.abyty.viewutils.activity.Hotel_AllListActivity;
import me.galrivel.abyty.viewutils.activity.Product_AllActivity;
import me.galrivel.abyty.viewutils.activity.Scenic_AllListActivity;
import me.galrivel.abyty.viewutils.activity.Supplier_SearchResultActivity;
import me.galrivel.abyty.viewutils.control.CheckBoxGroup;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

public class FirstPage_SearchHeadView extends LinearLayout {

	public FirstPage_SearchHeadView(Context context) {
		super(context);
		initView(context);
	}

	protected LinearLayout llKeyword;
	protected TextView tv_history;
	protected CheckBoxGroup cbgLocal;
	protected CheckBoxGroup cbgLine;
	protected CheckBoxGroup cbgHotel;
	protected CheckBoxGroup cbgScenic;
	protected LinearLayout llLocal;
	protected LinearLayout llLine;
	protected LinearLayout llHotel;
	protected LinearLayout llScenic;
	Context context;

	/**
	 * If inflation throws, a short toast is shown and every view field stays null, so the header
	 * must not be used after that.
	 */
	private void initView(Context context) {
		this.context = context;
		try {
			LayoutInflater.from(context).inflate(
					R.layout.headview_firstpage_search, this, true);
		} catch (Exception e) {
			// The message asks the user to reload the page.
			Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
			return;
		}
		llKeyword = (LinearLayout) findViewById(R.id.ll_keyword);
		tv_history = (TextView) findViewById(R.id.tv_history);
		cbgLocal = (CheckBoxGroup) findViewById(R.id.cbg_local);
		cbgLine = (CheckBoxGroup) findViewById(R.id.cbg_line);
		cbgHotel = (CheckBoxGroup) findViewById(R.id.cbg_hotel);
		cbgScenic = (CheckBoxGroup) findViewById(R.id.cbg_scenic);
		llLocal = (LinearLayout) findViewById(R.id.ll_local);
		llLine = (LinearLayout) findViewById(R.id.ll_line);
		llHotel = (LinearLayout) findViewById(R.id.ll_hotel);
		llScenic = (LinearLayout) findViewById(R.id.ll_scenic);
	}

	/**
	 * Expects a non-null list; an empty one hides the local section. For example, three models
	 * give three checkboxes in model order, so group position 1 maps back to models.get(1).
	 */
	public void showKeyWordLocal(List<KeyWordModel> models) {
		if (models.size() > 0) {
			llLocal.setVisibility(View.VISIBLE);
			List<CheckBox> cpStypeCheckBoxs = new ArrayList<CheckBox>();
			for (int i = 0; i < models.size(); i++) {
				CheckBox ckb = getCheckBox(models.get(i).getKeyWordDescribe());
				ckb.setTag(models.get(i));
				cpStypeCheckBoxs.add(ckb);
			}
			// The position the group later reports is used as an index into models, which matches
			// because checkboxes are added in model order.
			cbgLocal.setCheckBoxs(cpStypeCheckBoxs);
			cbgLocal.registerChangeListener(getChangeListener(models));
		} else
			llLocal.setVisibility(View.GONE);
	}

	/**
	 * Same steps as showKeyWordLocal, applied to the hotel section and its group.
	 */
	public void showKeyWordHotel(List<KeyWordModel> models) {
		if (models.size() > 0) {
			llHotel.setVisibility(View.VISIBLE);
			List<CheckBox> cpStypeCheckBoxs = new ArrayList<CheckBox>();
			for (int i = 0; i < models.size(); i++) {
				CheckBox ckb = getCheckBox(models.get(i).getKeyWordDescribe());
				ckb.setTag(models.get(i));
				cpStypeCheckBoxs.add(ckb);
			}
			cbgHotel.setCheckBoxs(cpStypeCheckBoxs);
			cbgHotel.registerChangeListener(getChangeListener(models));
		} else
			llHotel.setVisibility(View.GONE);
	}

	/**
	 * Same steps as showKeyWordLocal, applied to the scenic section and its group.
	 */
	public void showKeyWordScenic(List<KeyWordModel> models) {
		if (models.size() > 0) {
			llScenic.setVisibility(View.VISIBLE);
			List<CheckBox> cpStypeCheckBoxs = new ArrayList<CheckBox>();
			for (int i = 0; i < models.size(); i++) {
				CheckBox ckb = getCheckBox(models.get(i).getKeyWordDescribe());
				ckb.setTag(models.get(i));
				cpStypeCheckBoxs.add(ckb);
			}
			cbgScenic.setCheckBoxs(cpStypeCheckBoxs);
			cbgScenic.registerChangeListener(getChangeListener(models));
		} else
			llScenic.setVisibility(View.GONE);
	}

	/**
	 * Same steps as showKeyWordLocal, applied to the line section and its group.
	 */
	public void showKeyWordLine(List<KeyWordModel> models) {
		if (models.size() > 0) {
			llLine.setVisibility(View.VISIBLE);
			List<CheckBox> cpStypeCheckBoxs = new ArrayList<CheckBox>();
			for (int i = 0; i < models.size(); i++) {
				CheckBox ckb = getCheckBox(models.get(i).getKeyWordDescribe());
				ckb.setTag(models.get(i));
				cpStypeCheckBoxs.add(ckb);
			}
			cbgLine.setCheckBoxs(cpStypeCheckBoxs);
			cbgLine.registerChangeListener(getChangeListener(models));
		} else
			llLine.setVisibility(View.GONE);
	}

	// 列表选项变化事件
	private CheckBoxGroup.OnCheckedHasChangeListener getChangeListener(
			final List<KeyWordModel> typeList) {
		CheckBoxGroup.OnCheckedHasChangeListener checkChangeListener = new CheckBoxGroup.OnCheckedHasChangeListener() {
			@Override
			public void onChangeClick(int position) {
				// typeList is the list passed to the show call that registered this listener, so
				// positions index that call's models.
				KeyWordModel k = typeList.get(position);
				// Codes "10", "20", "30" and "40" open the four result screens below, each given
				// the model's keyword; any other code does nothing, and a null type throws
				// NullPointerException as a string switch does.
				switch (k.getSeachType()) {
				case "10":
					Intent intent = new Intent(context,
							Product_AllActivity.class);
					intent.putExtra(Product_AllActivity.KEYWORD_KEY, k.getKeyWord());
					context.startActivity(intent);
					break;
				case "20":
					Intent intent1 = new Intent(context,
							Supplier_SearchResultActivity.class);
					intent1.putExtra(Supplier_SearchResultActivity.SEARCH_VALUE_KEY, k.getKeyWord());
					context.startActivity(intent1);
					break;
				case "30":
					Intent intent2 = new Intent(context,
							Hotel_AllListActivity.class);
					intent2.putExtra(Hotel_AllListActivity.KEYWORD_KEY, k.getKeyWord());
					context.startActivity(intent2);
					break;
				case "40":
					Intent intent3 = new Intent(context,
							Scenic_AllListActivity.class);
					intent3.putExtra(Scenic_AllListActivity.KEYWORD_KEY, k.getKeyWord());
					context.startActivity(intent3);
					break;
				}
			}
		};
		return checkChangeListener;
	}

	/**
	 * 填充
	 */
	private CheckBox getCheckBox(String str) {
		int dp,dp_1,dp_2;
		// Spacing is given in dp and converted here: 10 dp for horizontal padding and the left
		// margin, 2 dp for vertical padding, 3 dp for top and bottom margins.
		dp = DensityUtils.dip2px(context, 10f);
		dp_1 = DensityUtils.dip2px(context, 2F);
		dp_2 = DensityUtils.dip2px(context, 3f);
		CheckBox ckb = new CheckBox(context);
		ckb.setBackgroundResource(R.drawable.tv_radius_darkgrey_selector);
		ckb.setButtonDrawable(R.drawable.bg_grey_border);
		ckb.setTextColor(getResources().getColor(R.color.text_black));
		ckb.setPadding(dp, dp_1, dp, dp_1);
		LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p1.leftMargin = dp;
		p1.topMargin = dp_2;
		p1.bottomMargin = dp_2;
		ckb.setLayoutParams(p1);
		ckb.setTextSize(12);
		// Removes all whitespace, inner spaces included, so "Old Town" shows as "OldTown"; a null
		// description throws NullPointerException here.
		String tag = str.replaceAll("\\s*", "");
		ckb.setText(tag);
		return ckb;
	}

	/**
	 * Hides only the keyword area; the history label is toggled on its own by showHistory and
	 * hideHistory.
	 */
	public void hideHeadView() {
		llKeyword.setVisibility(View.GONE);
	}
	public void showHeadView() {
		llKeyword.setVisibility(View.VISIBLE);
	}
	public void showHistory() {
		tv_history.setVisibility(View.VISIBLE);
	}
	
	public void hideHistory() {
		tv_history.setVisibility(View.GONE);
	}
	

}
