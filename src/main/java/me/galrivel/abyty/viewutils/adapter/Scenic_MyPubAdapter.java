/*
 * Turns each ScenicModel held by MyBaseAdapter into a row built from adapter_scenic_my_pub_item.
 * initView inflates a row only when no recycled view is offered. It keeps the row's child views in
 * a ViewHolder stored as the view's tag, and then bindData copies the item's image, name, address,
 * price tag, star level and view count into them. Every shown field is set on each bind, so a
 * recycled row does not keep the previous item's text or tag styling.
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
import me.galrivel.abyty.data.model.ScenicModel;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.control.PriceTagTextView;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

public class Scenic_MyPubAdapter extends MyBaseAdapter<ScenicModel> {

	public Scenic_MyPubAdapter(Context context) {
		super(context);
	}

	@Override
	public View initView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_scenic_my_pub_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();
		bindData(position, viewHolder);

		return convertView;
	}

	private void bindData(int position, ViewHolder viewHolder) {
		ScenicModel t = getItem(position);
		// Hands the target ImageView and the item's face-image value to the BitmapNetworkDisplay
		// instance obtained for this context.
		BitmapNetworkDisplay.getInstance(context).display(
				viewHolder.ivSFacImg, t.getsFaceImg());
		viewHolder.tvSName.setText(t.getsName());
		viewHolder.tv_address.setText(t.getsAddress());
		// Only the exact string "1" chooses the red "特" tag with the clearance price; null, "0" or
		// any other value falls to the orange "同" tag with dPrice. Both branches set the same five
		// tag properties, so a reused row never keeps the other branch's colours. %S upper-cases
		// its argument, so "88" shows as "￥88" and a null price as "￥NULL".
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

		viewHolder.tvSStar.setText(t.getsStarlevel());
		// A null or empty read count is shown as zero: "" gives "浏览(0)" and "15" gives "浏览(15)".
		viewHolder.tvReadCnt.setText(String.format("浏览(%S)",TextUtils.isEmpty(t.getReadCnt()) ? "0" : t.getReadCnt()));

	}

	/**
	 * Looks up the child views once per inflated row so that binding does no findViewById calls.
	 * Any id missing from the layout leaves its field null, and binding that field would then
	 * throw.
	 */
	static class ViewHolder {
		protected ImageView ivSFacImg;
		protected TextView tvSName;
		protected TextView tv_address;
		protected PriceTagTextView tvTagPrice;
		protected TextView tvSStar;
		protected TextView tvReadCnt;

		ViewHolder(View rootView) {
			initView(rootView);
		}

		private void initView(View rootView) {
			ivSFacImg = (ImageView) rootView.findViewById(R.id.iv_hFacImg);
			tvSName = (TextView) rootView.findViewById(R.id.tv_hName);
			tv_address = (TextView) rootView.findViewById(R.id.tv_address);
			tvTagPrice = (PriceTagTextView) rootView
					.findViewById(R.id.tv_tagPrice);
			tvSStar = (TextView) rootView.findViewById(R.id.tv_hStar);
			tvReadCnt = (TextView) rootView.findViewById(R.id.tv_readCnt);
		}

	}
}
