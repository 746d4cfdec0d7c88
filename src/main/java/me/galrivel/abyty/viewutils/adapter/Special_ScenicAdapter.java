/*
 * Shows ScenicModel items from MyBaseAdapter in rows of adapter_specail_secnic_item. initView
 * reuses a recycled row when one is given and inflates one otherwise, with the child views cached
 * in a ViewHolder stored as the tag. bindData then writes the image, name, company, price tag,
 * struck-through second price, star level and view count. All of these are reset on each bind, so
 * a reused row shows only the current item.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ScenicModel;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.control.PriceTagTextView;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

public class Special_ScenicAdapter extends MyBaseAdapter<ScenicModel> {

	public Special_ScenicAdapter(Context context) {
		super(context);
	}

	@Override
	public View initView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_specail_secnic_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();
		bindData(position, viewHolder);
		return convertView;
	}

	private void bindData(int position, ViewHolder viewHolder) {
		ScenicModel t = getItem(position);
		BitmapNetworkDisplay.getInstance(context).display(
				viewHolder.ivSFacImg, t.getsFaceImg());
		viewHolder.tvSName.setText(t.getsName());
		viewHolder.tvCpName.setText(t.getCpName());
		// The exact string "1" chooses the clearance price with the red "特" tag, and anything else
		// uses dPrice with the orange "同" tag. Both branches set all five tag properties. %S
		// prints a null price as "￥NULL".
		if ("1".equals(t.getIsClear())) {
			viewHolder.tvTagPrice.setTagValue(String.format("￥%S",
					t.getClearPrice()));
			viewHolder.tvTagPrice
					.setTagValueTextColor(R.color.hotel_price_color);
			viewHolder.tvTagPrice.setTagName("特");
			viewHolder.tvTagPrice
					.setTagValueBackGroundResourse(R.drawable.tv_border_radius_red_tag);
			viewHolder.tvTagPrice.setTagNameTextColor(R.color.white);
		} else {
			viewHolder.tvTagPrice.setTagValue(String.format("￥%S",
					t.getdPrice()));
			viewHolder.tvTagPrice.setTagValueTextColor(R.color.orange);
			viewHolder.tvTagPrice.setTagName("同");
			viewHolder.tvTagPrice
					.setTagValueBackGroundResourse(R.drawable.tv_border_radius_orange_tag);
			viewHolder.tvTagPrice.setTagNameTextColor(R.color.white);
		}
		// sPrice is shown struck through. setFlags overwrites the paint's flags with
		// strike-through plus anti-alias on every bind.
		viewHolder.tv_dPrice.setText(String.format("￥%S", t.getsPrice()));
		viewHolder.tv_dPrice.getPaint().setAntiAlias(true);// 抗锯齿
		viewHolder.tv_dPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
		viewHolder.tvSStar.setText(t.getsStarlevel());
		// Null or empty counts show as "浏览(0)"; "42" shows as "浏览(42)".
		viewHolder.tvReadCnt.setText(String.format("浏览(%S)", TextUtils.isEmpty(t.getReadCnt()) ? "0" : t.getReadCnt()));

	}

	/**
	 * Caches the child views found once after inflation. An id missing from the layout leaves a
	 * null field, which would throw when bound.
	 */
	static class ViewHolder {

		protected ImageView ivSFacImg;
		protected TextView tvSName;
		protected TextView tvCpName;		
		protected PriceTagTextView tvTagPrice;
		protected TextView tvSStar;
		protected TextView tvReadCnt;
		protected TextView tv_dPrice; 

		ViewHolder(View rootView) {
			initView(rootView);
		}

		private void initView(View rootView) {
			ivSFacImg = (ImageView) rootView.findViewById(R.id.iv_hFacImg);
			tvSName = (TextView) rootView.findViewById(R.id.tv_hName);
			tvCpName = (TextView) rootView.findViewById(R.id.tv_cpName);
			tvTagPrice = (PriceTagTextView) rootView.findViewById(R.id.tv_tagPrice);
			tvSStar = (TextView) rootView.findViewById(R.id.tv_hStar);
			tvReadCnt = (TextView) rootView.findViewById(R.id.tv_readCnt);
			tv_dPrice = (TextView) rootView.findViewById(R.id.tv_dPrice); 
		}

	}
}
