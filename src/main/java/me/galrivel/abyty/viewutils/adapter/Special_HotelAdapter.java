/*
 * Shows HotelModel items from MyBaseAdapter as rows of adapter_sepcial_hotel_item. The row view is
 * inflated only when no recycled view is passed in, and its children are cached in a ViewHolder
 * kept as the view's tag. bindData then fills in the image, name, city-and-address line, company
 * name, price tag, struck-through second price, star level and view count. Each bind writes every
 * one of these, so reused rows carry nothing over from their earlier item.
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
import me.galrivel.abyty.data.model.HotelModel;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.control.PriceTagTextView;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

public class Special_HotelAdapter extends MyBaseAdapter<HotelModel> {

	public Special_HotelAdapter(Context context) {
		super(context);
	}

	@Override
	public View initView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_sepcial_hotel_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();
		bindData(position, viewHolder);

		return convertView;
	}

	private void bindData(int position, ViewHolder viewHolder) {
		HotelModel t = getItem(position);

		BitmapNetworkDisplay.getInstance(context).display(viewHolder.ivHFacImg,
				t.gethFaceImg());
		viewHolder.tvHName.setText(t.gethName());
		// Joins city and address with a dot and upper-cases both. For example, "Lhasa" and "Road
		// 1" give "LHASA.ROAD 1", and a null part prints as "NULL".
		viewHolder.tvHAddress.setText(String.format("%S.%S", t.gethCityName(),
				t.gethAddress()));
		viewHolder.tvCpName.setText(t.getCpName());

		// Only the exact string "1" selects the clearance price with the red "特" tag; anything
		// else, null included, uses dPrice with the orange "同" tag. All five tag properties are
		// set in either branch so a recycled row loses its old styling.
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

		// The sPrice value is drawn struck through. setFlags replaces the whole flag set with
		// strike-through plus anti-alias, and it runs on every bind, so the view keeps that style
		// whatever it held before.
		viewHolder.tv_dPrice.setText(String.format("￥%S", t.getsPrice()));
		viewHolder.tv_dPrice.getPaint().setAntiAlias(true);// 抗锯齿
		viewHolder.tv_dPrice.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰

		viewHolder.tvHStar.setText(t.gethStarlevel());
		// A null or empty read count becomes zero, giving "浏览(0)"; "7" gives "浏览(7)".
		viewHolder.tvReadCnt.setText(String.format("浏览(%S)",TextUtils.isEmpty(t.getReadCnt()) ? "0" : t.getReadCnt()));
	}

	/**
	 * Caches the row's child views on first inflation. findViewById returns null for an id absent
	 * from the layout, and binding that field would throw.
	 */
	static class ViewHolder {
		protected ImageView ivHFacImg;
		protected TextView tvHName;
		protected TextView tvHAddress;
		protected PriceTagTextView tvTagPrice;
		protected TextView tvHStar;
		protected TextView tvCpName;
		protected TextView tvReadCnt;
		protected TextView tv_dPrice;

		ViewHolder(View rootView) {
			initView(rootView);
		}

		private void initView(View rootView) {
			ivHFacImg = (ImageView) rootView.findViewById(R.id.iv_hFacImg);
			tvHName = (TextView) rootView.findViewById(R.id.tv_hName);
			tvHAddress = (TextView) rootView.findViewById(R.id.tv_hAddress);
			tvCpName = (TextView) rootView.findViewById(R.id.tv_cpName);
			tvTagPrice = (PriceTagTextView) rootView
					.findViewById(R.id.tv_tagPrice);
			tvHStar = (TextView) rootView.findViewById(R.id.tv_hStar);
			tvReadCnt = (TextView) rootView.findViewById(R.id.tv_readCnt);
			tv_dPrice = (TextView) rootView.findViewById(R.id.tv_dPrice);
		}
	}
}
