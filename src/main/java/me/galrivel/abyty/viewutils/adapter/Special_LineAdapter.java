/*
 * Lists ProductModel items from its own ArrayList, extending BaseAdapter directly rather than
 * MyBaseAdapter. Callers fill or empty the list with addList and clear, and the list size and
 * order drive getCount, getItem and getItemId. getView inflates adapter_special_line_item only
 * when no row is recycled, caches the children in a ViewHolder tag, and then bindData writes the
 * image, title, company, view count, group type, price tag and a struck-through second price.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.presenter.ProductPresenter;
import me.galrivel.abyty.viewutils.control.PriceTagTextView;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

public class Special_LineAdapter extends BaseAdapter {

	Context context;
	List<ProductModel> list; // 产品数据集合
	ProductPresenter presenter;

	public Special_LineAdapter(Context context) {
		this.context = context;
		list = new ArrayList<ProductModel>();
		presenter = new ProductPresenter();
	}

	/**
	 * Appends in order and keeps any duplicates. Nothing here refreshes the list view, so the
	 * caller must call notifyDataSetChanged afterwards. A null argument makes ArrayList.addAll
	 * throw a NullPointerException.
	 */
	public void addList(List<ProductModel> toAddList) {
		list.addAll(toAddList);

	}

	/**
	 * Empties the backing list without notifying observers; the caller must refresh the view as
	 * with addList.
	 */
	public void clear() {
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

		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_special_line_item, null);
			holder.iv_scenic = (ImageView) convertView
					.findViewById(R.id.iv_scenic);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_groupType = (TextView) convertView
					.findViewById(R.id.tv_groupType);
			holder.tv_cpName = (TextView) convertView
					.findViewById(R.id.tv_cpName);
			holder.tv_readCnt = (TextView) convertView
					.findViewById(R.id.tv_readCnt);
			holder.tvTagPrice = (PriceTagTextView) convertView
					.findViewById(R.id.tv_tagPrice);
			holder.tv_dPrice = (TextView) convertView
					.findViewById(R.id.tv_dPrice);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		bindData(position, holder);

		return convertView;
	}

	private void bindData(int position, ViewHolder holder) {
		
		ProductModel  model=getItem(position);
		BitmapNetworkDisplay.getInstance(context).display(holder.iv_scenic,model.getProImage());
		// Picks one of four title forms. With both titles it shows "<main>sub", with only a sub
		// title just that title, and with only a main title "<main>". With neither it shows an
		// empty string, which clears any text left from a reused row. Because of %S, "Tour" and
		// "day one" become "<TOUR>DAY ONE".
		if(!TextUtils.isEmpty(model.getmTitle())&&!TextUtils.isEmpty(model.getsTitle())){
			holder.tv_title.setText(String.format("<%S>%S", model.getmTitle(),model.getsTitle()));
		}else if(TextUtils.isEmpty(model.getmTitle())&&!TextUtils.isEmpty(model.getsTitle())){
			holder.tv_title.setText(String.format("%S", model.getsTitle()));
		}else if(!TextUtils.isEmpty(model.getmTitle())&& TextUtils.isEmpty(model.getsTitle())){
			holder.tv_title.setText(String.format("<%S>", model.getmTitle()));
		}else{
			holder.tv_title.setText("");
		}
		
		holder.tv_cpName.setText(model.getCpName());		
		holder.tv_readCnt.setText(String.format("浏览(%S)",TextUtils.isEmpty(model.getReadCnt()) ? "0" : model.getReadCnt()));
		// An empty group type or "不限" hides the label with INVISIBLE, so it still takes its space.
		// Any other value makes it visible again and sets the text, which undoes the hiding on a
		// reused row.
		if (TextUtils.isEmpty(model.getGroupType())||"不限".equals(model.getGroupType())) {
			holder.tv_groupType.setVisibility(View.INVISIBLE);
		} else {
			holder.tv_groupType.setVisibility(View.VISIBLE);
			holder.tv_groupType.setText(model.getGroupType());
		}

		// Only "1" selects the red "特" tag with the clearance price; every other value uses dPrice
		// with the orange "同" tag. Both branches set all five properties so no styling leaks
		// between rows.
		if ("1".equals(model.getIsClear())) {
			holder.tvTagPrice.setTagValue(String.format("￥%S",model.getClearPrice()));
			holder.tvTagPrice.setTagValueTextColor(R.color.hotel_price_color);
			holder.tvTagPrice.setTagName("特");
			holder.tvTagPrice.setTagValueBackGroundResourse(R.drawable.tv_border_radius_red_tag);
			holder.tvTagPrice.setTagNameTextColor(R.color.white);
		} else {
			holder.tvTagPrice.setTagValue(String.format("￥%S",model.getdPrice()));
			holder.tvTagPrice.setTagValueTextColor(R.color.orange);
			holder.tvTagPrice.setTagName("同");
			holder.tvTagPrice.setTagValueBackGroundResourse(R.drawable.tv_border_radius_orange_tag);
			holder.tvTagPrice.setTagNameTextColor(R.color.white);
		}
		

		// setFlags replaces the flag set with strike-through plus anti-alias on each bind, so the
		// sPrice text is always struck through.
		holder.tv_dPrice.setText(String.format("￥%S", model.getsPrice()));
		holder.tv_dPrice.getPaint().setAntiAlias(true);// 抗锯齿
		holder.tv_dPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰

	}

	/**
	 * A non-static inner class, so each holder keeps a reference to this adapter. Its fields are
	 * filled only in getView's inflation branch.
	 */
	class ViewHolder {

		ImageView iv_scenic;
		TextView tv_title;
		TextView tv_groupType;
		TextView tv_cpName;
		TextView tv_readCnt;
		PriceTagTextView tvTagPrice;
		TextView tv_dPrice;
	}
}
