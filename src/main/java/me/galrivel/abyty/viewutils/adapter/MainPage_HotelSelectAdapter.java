/*
 * Turns a list of HotelModel items into list rows that show a network image, a name, a city and
 * address line, a cpName, a price tag, a star level and a read count. initView reuses the row view
 * it is given, or inflates the row layout and caches its child views in a ViewHolder stored as the
 * view's tag. bindData then fills every child from the item at that position. The items, getItem
 * and context come from MyBaseAdapter.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.HotelModel;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.control.PriceTagTextView;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

public class MainPage_HotelSelectAdapter extends MyBaseAdapter<HotelModel> {

	public MainPage_HotelSelectAdapter(Context context) {
		super(context);
	}

	@Override
	public View initView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means there is no row to reuse. A non-null one is cast straight to
		// ViewHolder, so it must carry the tag set below.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_mainpage_hotel_select_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Binding runs for new and reused rows alike, so every field must be set on each call or a
		// reused row keeps the previous item's value.
		bindData(position, viewHolder);
			
		return convertView;
	}

	private void bindData(int position, ViewHolder viewHolder) {
		HotelModel  hotelModel = getItem(position);
		
		
		// The image is loaded through the BitmapNetworkDisplay instance obtained for this context,
		// using the item's face-image value as the source.
		BitmapNetworkDisplay.getInstance(context).display(viewHolder.ivHFacImg, hotelModel.gethFaceImg());
		
		viewHolder.tvHName.setText(hotelModel.gethName());
		// %S upper-cases its argument: city "xian" and address "north rd 5" show as "XIAN.NORTH RD
		// 5", and a null part prints as "NULL".
		viewHolder.tvHAddress.setText(String.format("%S.%S", hotelModel.gethCityName(),hotelModel.gethAddress()));
		
		viewHolder.tvCpName.setText(hotelModel.getCpName());
		
		// The literal is compared against the field, so a null isClear or any value other than "1"
		// takes the else branch.
		if("1".equals(hotelModel.getIsClear())){
			
			// Both branches set the same five tag attributes, so a reused row never keeps the
			// other branch's label, colours or background.
			viewHolder.tvTagPrice.setTagValue(String.format("￥%S", hotelModel.getClearPrice()));
			viewHolder.tvTagPrice.setTagValueTextColor(R.color.hotel_price_color);
			viewHolder.tvTagPrice.setTagName("特");
			viewHolder.tvTagPrice.setTagValueBackGroundResourse(R.drawable.tv_border_radius_red_tag);
			viewHolder.tvTagPrice.setTagNameTextColor(R.color.white);
			
		}else{
			viewHolder.tvTagPrice.setTagValue(String.format("￥%S", hotelModel.getdPrice()));
			viewHolder.tvTagPrice.setTagValueTextColor(R.color.orange);
			viewHolder.tvTagPrice.setTagName("同");
			viewHolder.tvTagPrice.setTagValueBackGroundResourse(R.drawable.tv_border_radius_orange_tag);
			viewHolder.tvTagPrice.setTagNameTextColor(R.color.white);
		}
		viewHolder.tvHStar.setText(hotelModel.gethStarlevel());
		
		// An empty or null read count shows as "浏览(0)", and a count of "12" shows as "浏览(12)".
		viewHolder.tvReadCnt.setText(String.format("浏览(%S)",TextUtils.isEmpty(hotelModel.getReadCnt())?"0":hotelModel.getReadCnt()));
	}
	
	/**
	 * Holds the row's child views, each looked up once when the row is inflated, so a reused row
	 * is bound without calling findViewById again.
	 */
	static class ViewHolder{
		protected ImageView ivHFacImg;

		protected TextView tvHName;

		protected TextView tvHAddress;

		protected TextView tvCpName;
		
		protected PriceTagTextView tvTagPrice;

		protected TextView tvHStar;

		protected TextView tvReadCnt;
		
		ViewHolder(View rootView){
			initView(rootView);
		}

		private void initView(View rootView) {
			this.ivHFacImg = (ImageView) rootView.findViewById(R.id.iv_hFacImg);
			this.tvHName = (TextView) rootView.findViewById(R.id.tv_hName);
			this.tvHAddress = (TextView) rootView.findViewById(R.id.tv_hAddress);
			this.tvCpName = (TextView) rootView.findViewById(R.id.tv_cpName);
			this.tvTagPrice = (PriceTagTextView) rootView.findViewById(R.id.tv_tagPrice);
			this.tvHStar = (TextView) rootView.findViewById(R.id.tv_hStar);
			this.tvReadCnt = (TextView) rootView.findViewById(R.id.tv_readCnt);
		}
	}

}
