/*
 * Turns HotelModel items into recommendation rows, each with an image sized to half the screen
 * width, a star level, a name, a price and a price tag. initView reuses a row only when its tag is
 * this ViewHolder, and otherwise inflates a new one. bindData loads the image, resizes its view
 * and then fills the text and tag views from the item.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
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
import me.galrivel.abyty.viewutils.utils.ScreenUtils;

public class MainPage_RecommendHotelAdapter extends MyBaseAdapter<HotelModel> {

	
	
	public MainPage_RecommendHotelAdapter(Context context) {
		super(context);
	}

	@Override
	public View initView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The type check also rejects a null convertView, or one whose tag is not a ViewHolder, so
		// both cases inflate a new row.
		if(convertView!=null&&convertView.getTag() instanceof ViewHolder){
			viewHolder = (ViewHolder) convertView.getTag();
		}else{
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_mainpage_recommend_hotel, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		
		bindData(viewHolder,position);
		
		return convertView;
	}
	
	
	private void bindData(ViewHolder viewHolder,int position) {
		
		HotelModel hotelModel = getItem(position);
		
		
		BitmapNetworkDisplay.getInstance(context).display(viewHolder.ivHotelFac, hotelModel.gethFaceImg());
		//设置底图控件宽高
		int ivWidth = (ScreenUtils.getInstance().getScreenWidth()-10)/2;
		// ScreenUtils derives the height from this width and the arguments 2 and 3.
		int ivHeight = ScreenUtils.getInstance().getScaleHeightByWidth(ivWidth, 2, 3);
		
		// The ImageView's existing LayoutParams object is edited in place. Passing it back through
		// setLayoutParams makes the new size take effect on this row.
		ViewGroup.LayoutParams linearParams = viewHolder.ivHotelFac.getLayoutParams(); 
		linearParams.width = ivWidth;
		linearParams.height = ivHeight;
		viewHolder.ivHotelFac.setLayoutParams(linearParams);
		
		
		
		viewHolder.tvStartLevel.setText(hotelModel.gethStarlevel());
		
		viewHolder.tvHname.setText(hotelModel.gethName());
		
		// The sPrice value is prefixed with a yuan sign, and any letters in it are upper-cased by
		// %S.
		viewHolder.tvPricce.setText(String.format("￥%S", hotelModel.getsPrice()));
		
		// Only the exact string "1" selects the clearPrice branch. Null or any other value shows
		// dPrice.
		if("1".equals(hotelModel.getIsClear())){
			
			// Both branches set all five tag attributes so that recycled rows stay consistent.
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
		
	}
	
	/**
	 * Caches the row's image, star-level, name, price and tag views, looked up once when the row
	 * is inflated.
	 */
	static class ViewHolder{
		
		
		protected ImageView ivHotelFac;
		
		protected TextView tvStartLevel;
		
		protected TextView tvHname;
		
		protected TextView tvPricce;

		protected PriceTagTextView tvTagPrice;
		
		ViewHolder(View rootView){
			initView(rootView);
		}
		
		private void initView(View rootView) {
			
			this.ivHotelFac = (ImageView) rootView.findViewById(R.id.iv_hotelFac);
			this.tvStartLevel = (TextView) rootView.findViewById(R.id.tv_startLevel);
			this.tvHname = (TextView) rootView.findViewById(R.id.tv_hName);
			this.tvPricce = (TextView) rootView.findViewById(R.id.tv_pricce);
			this.tvTagPrice = (PriceTagTextView) rootView.findViewById(R.id.tv_tagPrice);
			
		}
		
	}
}
