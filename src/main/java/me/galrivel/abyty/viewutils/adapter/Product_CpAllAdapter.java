/*
 * Adapts a list of ProductModel items to list rows. Each row shows an image, a title, a price, a
 * company name, read and collect counts from ProTrendsInfo, tag chips and a state label. The list
 * is filled by addList and emptied by clear. getView reuses rows through a ViewHolder, and
 * bindData writes each item into it. Tag chips are plain TextViews built by getTextView and added
 * to a FlowLayout on every bind.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ProTrendsInfo;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.data.model.UserSimpleInfo;
import me.galrivel.abyty.presenter.ProductPresenter;
import me.galrivel.abyty.viewutils.control.FlowLayout;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

public class Product_CpAllAdapter extends BaseAdapter {
	Context context;
	/**
	 * Backing list for getCount, getItem and bindData; positions passed to getView index straight
	 * into it.
	 */
	List<ProductModel> list;
	ProductPresenter presenter;
	public Product_CpAllAdapter(Context context)
	{
		this.context = context;
		list = new ArrayList<ProductModel>();
		presenter = new ProductPresenter();
	}
	/**
	 * Appends without calling notifyDataSetChanged, so the caller must call it after addList or
	 * clear for the ListView to redraw.
	 */
	public void addList(List<ProductModel> list)
	{
		this.list.addAll(list);
	}
	public void clear()
	{
		list.clear();
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ProductModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// With no row to recycle, inflate one and cache its child views in a ViewHolder set as the
		// tag; recycled rows fetch that holder back instead of calling findViewById.
		if(convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.product_cp_all_item, null);
			holder.iv_scenic = (ImageView)convertView.findViewById(R.id.iv_scenic);
			holder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
			holder.tv_price = (TextView)convertView.findViewById(R.id.tv_price);
			holder.tv_cpName = (TextView)convertView.findViewById(R.id.tv_cpName);
			holder.fly_product_tag = (FlowLayout)convertView.findViewById(R.id.fly_product_tag);
			holder.tv_state = (TextView)convertView.findViewById(R.id.tv_state);
			holder.tv_read = (TextView)convertView.findViewById(R.id.tv_read);
			holder.tv_distribution = (TextView)convertView.findViewById(R.id.tv_distribution);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		bindData(position,holder);
		return convertView;
	}

	class ViewHolder{
		ImageView iv_scenic;
		TextView tv_title;
		TextView tv_price;
		TextView tv_cpName;		
		FlowLayout fly_product_tag;
		TextView tv_state;
		TextView tv_read;
		TextView tv_distribution;
		
	}
	private void bindData(int position, ViewHolder holder){
		ProductModel item = getItem(position);
		BitmapNetworkDisplay.getInstance(context).display(holder.iv_scenic, item.getProImage());
		// %S upper-cases the titles, so mTitle "a" with an empty sTitle shows "<A>", and both
		// present shows "<A>" followed by the upper-cased sTitle.
		if(!TextUtils.isEmpty(item.getmTitle()) && !TextUtils.isEmpty(item.getsTitle()))
		{
			holder.tv_title.setText(String.format("<%S>%S", item.getmTitle(), item.getsTitle()));
		}
		else if(TextUtils.isEmpty(item.getmTitle()) && !TextUtils.isEmpty(item.getsTitle()))
		{
			holder.tv_title.setText(String.format("%S", item.getsTitle()));
		}
		else if(!TextUtils.isEmpty(item.getmTitle()) && TextUtils.isEmpty(item.getsTitle()))
		{
			holder.tv_title.setText(String.format("<%S>", item.getmTitle()));
		}
		else
		{
			holder.tv_title.setText("");
		}
		ProTrendsInfo protrends = item.getProTrends();
		// Without ProTrendsInfo both counters are cleared so a recycled row keeps no other item's
		// counts; an empty collect count shows 0, while the read count is shown as returned.
		if(protrends !=null){
			
			holder.tv_read.setText(String.format("浏览：%S", protrends.getReadCnt()));
			holder.tv_distribution.setText(String.format("收藏：%S", TextUtils.isEmpty(protrends.getCollectCnt())?"0":protrends.getCollectCnt()));
		}
		else{
			holder.tv_read.setText("");
			holder.tv_distribution.setText("");
		}
		holder.tv_price.setText((item.getProPrice()));
		
		// The company name comes from getFromUserInfo; a null user clears the field for the same
		// recycling reason.
		UserSimpleInfo userInfo = item.getFromUserInfo();
		if(userInfo != null){
			holder.tv_cpName.setText(userInfo.getCpName());
		}
		else{
			holder.tv_cpName.setText("");
		}
		
		// Chips from a previous bind must be removed first, or a recycled row would pile them up.
		// Then up to two chips are added, line type in steel blue before group type in orange,
		// each skipped when empty or 不限.
		holder.fly_product_tag.removeAllViews();
		if (!TextUtils.isEmpty(item.getLineType()) && !"不限".equals(item.getLineType())) {
			TextView tv = getTextView(item.getLineType());
			tv.setBackgroundResource(R.drawable.tv_product_tag_steelblue);
			holder.fly_product_tag.addView(tv);
		}
		if (!TextUtils.isEmpty(item.getGroupType()) && !"不限".equals(item.getGroupType())) {
			TextView tv = getTextView(item.getGroupType());
			tv.setBackgroundResource(R.drawable.tv_product_tag_orange);
			holder.fly_product_tag.addView(tv);
		}
		
		// A switch on a String throws NullPointerException when getProState() returns null, so the
		// state must be set; only "1" and "2" show a label, other states show none.
		switch (item.getProState()) {
		case "1":
			holder.tv_state.setText("已上架");
			holder.tv_state.setTextColor(context.getResources().getColor(R.color.steel_blue));
			break;

		case "2":
			holder.tv_state.setText("已下架");
			holder.tv_state.setTextColor(context.getResources().getColor(R.color.trans_steel_blue));
			break;

		default:
			holder.tv_state.setText("");
			break;
		}
	}
	/**
	 * Builds one chip: 8, 3 and 5 pass through DensityUtils.dip2px, giving padding 8 on the left
	 * and right and 3 on top and bottom, and margins of 5 on the left and top. setTextSize(12) is
	 * in sp, with white text.
	 */
	private TextView getTextView(String text) {
		int padding8 = DensityUtils.dip2px(context, 8);
		int padding3 = DensityUtils.dip2px(context, 3);
		int padding5 = DensityUtils.dip2px(context, 5);
		TextView tv = new TextView(context);
		tv.setPadding(padding8, padding3, padding8, padding3);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = padding5;
		layoutParams.topMargin = padding5;
		tv.setLayoutParams(layoutParams);
		tv.setTextSize(12);
		tv.setTextColor(Color.WHITE);
		tv.setText(text);
		return tv;
	}
}
