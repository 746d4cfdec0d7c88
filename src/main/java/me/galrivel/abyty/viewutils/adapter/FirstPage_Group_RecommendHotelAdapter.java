/*
 * Builds hotel rows for a list. initView reuses a recycled view whose tag is a ViewHolder or
 * inflates a new one. bindData then fills the cached views from the HotelModel at the position:
 * image, star level, name, base price and a tagged price. The tagged price is always shown; the
 * isClear flag only chooses which price, tag text and background it carries.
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

public class FirstPage_Group_RecommendHotelAdapter extends MyBaseAdapter<HotelModel> {
	public FirstPage_Group_RecommendHotelAdapter(Context context) {
		super(context);
	}

	@Override
	public View initView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views tagged with anything else are inflated fresh, which keeps the cast on the else
		// path valid.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_firstpage_group_recommend_hotel, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		bindData(viewHolder, position);
		return convertView;
	}

	private void bindData(ViewHolder viewHolder, int position) {
		HotelModel hotelModel = getItem(position);
		BitmapNetworkDisplay.getInstance(context).display(viewHolder.ivHotelFac, hotelModel.gethFaceImg());
		viewHolder.tvStartLevel.setText(hotelModel.gethStarlevel());
		viewHolder.tvHname.setText(hotelModel.gethName());
		// %S upper-cases the argument, so a null price prints as "￥NULL".
		viewHolder.tvPricce.setText(String.format("￥%S", hotelModel.getsPrice()));
		// Only the exact string "1" selects the clearance price, tagged "特" on a red background.
		// Null or any other value falls to the dPrice branch, tagged "同" in orange. No zero check
		// is made here, so a "0" price shows as "￥0". Each branch sets every tag property, so a
		// recycled row doesn't keep the other branch's look.
		if ("1".equals(hotelModel.getIsClear())) {
			viewHolder.tvTagPrice.setTagName("特");
			viewHolder.tvTagPrice.setTagValue(String.format("￥%S", hotelModel.getClearPrice()));
			viewHolder.tvTagPrice.setTagValueBackGroundResourse(R.drawable.tv_border_radius_red_tag);
			viewHolder.tvTagPrice.setTagNameTextColor(R.color.white);
		} else {
			viewHolder.tvTagPrice.setTagName("同");
			viewHolder.tvTagPrice.setTagValue(String.format("￥%S", hotelModel.getdPrice()));
			viewHolder.tvTagPrice.setTagValueBackGroundResourse(R.drawable.tv_border_radius_orange_tag);
			viewHolder.tvTagPrice.setTagNameTextColor(R.color.white);
		}
	}

	static class ViewHolder {
		protected ImageView ivHotelFac;
		protected TextView tvStartLevel;
		protected TextView tvHname;
		protected TextView tvPricce;
		protected PriceTagTextView tvTagPrice;

		ViewHolder(View view) {
			initView(view);
		}

		private void initView(View view) {
			ivHotelFac = (ImageView) view.findViewById(R.id.iv_hotelFac);
			tvStartLevel = (TextView) view.findViewById(R.id.tv_startLevel);
			tvHname = (TextView) view.findViewById(R.id.tv_hName);
			tvPricce = (TextView) view.findViewById(R.id.tv_pricce);
			tvTagPrice = (PriceTagTextView) view.findViewById(R.id.tv_tagPrice);
		}
	}
}
