/*
 * Turns ProductModel items into rows that show a network image, a group type, a combined title, a
 * price and a price tag. initView reuses a row only when its tag is this ViewHolder, and otherwise
 * inflates a new row and tags it. bindData then fills all five views from the item at that
 * position.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.control.PriceTagTextView;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

public class MainPage_Line_SelectedAdapter extends MyBaseAdapter<ProductModel> {
	
	public MainPage_Line_SelectedAdapter(Context context) {
		super(context);
	}

	@Override
	public View initView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		// The instanceof check also covers null. A reused view with no tag, or with another kind
		// of tag, gets a fresh inflated row instead of a ClassCastException.
		if(convertView!=null&&convertView.getTag() instanceof ViewHolder){
			viewHolder = (ViewHolder) convertView.getTag();
		}else{
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_mainpage_line_selected, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		
		bindData(viewHolder,position);
		
		return convertView;
	}

	private void bindData(ViewHolder viewHolder, int position) {
		
		ProductModel productModel = getItem(position);
		
		// The product image is fetched through the context's BitmapNetworkDisplay instance and set
		// into ivLineFac.
		BitmapNetworkDisplay.getInstance(context).display(viewHolder.ivLineFac, productModel.getProOrgImage());
		viewHolder.tvGroupType.setText(productModel.getGroupType());
		// Both titles are upper-cased by %S, so main "tour" and sub "day one" give "<TOUR>DAY
		// ONE". A null title prints as "NULL".
		viewHolder.tvTitle.setText(String.format("<%S>%S", productModel.getmTitle(),productModel.getsTitle()));
		// The sPrice value is shown after a yuan sign, so "99.5" shows as "￥99.5".
		viewHolder.tvPricce.setText(String.format("￥%S", productModel.getsPrice()));
		
		// Only the exact string "1" selects the clearPrice tag. Null or any other value shows
		// dPrice with the orange tag.
		if("1".equals(productModel.getIsClear())){
			
			// Every tag attribute is written in both branches, so a recycled row cannot keep the
			// label or colours of the other case.
			viewHolder.tvTagPrice.setTagValue(String.format("￥%S", productModel.getClearPrice()));
			viewHolder.tvTagPrice.setTagValueTextColor(R.color.hotel_price_color);
			viewHolder.tvTagPrice.setTagName("特");
			viewHolder.tvTagPrice.setTagValueBackGroundResourse(R.drawable.tv_border_radius_red_tag);
			viewHolder.tvTagPrice.setTagNameTextColor(R.color.white);
			
		}else{
			
			viewHolder.tvTagPrice.setTagValue(String.format("￥%S", productModel.getdPrice()));
			viewHolder.tvTagPrice.setTagValueTextColor(R.color.orange);
			viewHolder.tvTagPrice.setTagName("同");
			viewHolder.tvTagPrice.setTagValueBackGroundResourse(R.drawable.tv_border_radius_orange_tag);
			viewHolder.tvTagPrice.setTagNameTextColor(R.color.white);
		}
		
	}
	
	/**
	 * Keeps the five child views of a row, found once in initView.
	 */
	static class ViewHolder{
		
		protected ImageView	ivLineFac;
		
		protected TextView tvGroupType;
		
		protected TextView tvTitle;
		
		protected TextView tvPricce;
		
		protected PriceTagTextView tvTagPrice;

		ViewHolder(View rootView){
			initView(rootView);
		}
		
		private void initView(View rootView) {
			
			this.ivLineFac = (ImageView) rootView.findViewById(R.id.iv_lineFac);
			this.tvGroupType = (TextView) rootView.findViewById(R.id.tv_groupType);
			this.tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
			this.tvPricce = (TextView) rootView.findViewById(R.id.tv_pricce);
			this.tvTagPrice = (PriceTagTextView) rootView.findViewById(R.id.tv_tagPrice);
		}
		
	}
}
