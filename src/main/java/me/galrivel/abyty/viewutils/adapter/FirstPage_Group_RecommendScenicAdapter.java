/*
 * Builds scenic-spot rows for a list. initView reuses a recycled view whose tag is a ViewHolder or
 * inflates a new one. bindData then fills the cached views from the ScenicModel at the position:
 * image, star level, name, base price and a tagged price. The tagged price is always shown, and
 * isClear chooses its price, tag text, value text color and background.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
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

public class FirstPage_Group_RecommendScenicAdapter extends MyBaseAdapter<ScenicModel> {
	public FirstPage_Group_RecommendScenicAdapter(Context context) {
		super(context);
	}

	@Override
	public View initView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views tagged with anything else are not reused, which keeps the cast below valid.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_firstpage_group_recommend_scenic, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		bindData(viewHolder, position);
		return convertView;
	}

	private void bindData(ViewHolder viewHolder, int position) {
		ScenicModel scenicModel = getItem(position);
		BitmapNetworkDisplay.getInstance(context).display(viewHolder.ivScenicFac, scenicModel.getsFaceImg());
		viewHolder.tvStartLevel.setText(scenicModel.getsStarlevel());
		viewHolder.tvSname.setText(scenicModel.getsName());
		// %S upper-cases the price, so a null one shows as "￥NULL".
		viewHolder.tvPricce.setText(String.format("￥%S", scenicModel.getsPrice()));
		// Only the exact string "1" picks clearPrice, tagged "特" with hotel_price_color text on a
		// red background. Null or any other value picks dPrice, tagged "同" with orange text on an
		// orange background. Each branch sets every tag property, so a recycled row doesn't keep
		// the other branch's colors.
		if ("1".equals(scenicModel.getIsClear())) {
			viewHolder.tvTagPrice.setTagValue(String.format("￥%S", scenicModel.getClearPrice()));
			viewHolder.tvTagPrice.setTagValueTextColor(R.color.hotel_price_color);
			viewHolder.tvTagPrice.setTagName("特");
			viewHolder.tvTagPrice.setTagValueBackGroundResourse(R.drawable.tv_border_radius_red_tag);
			viewHolder.tvTagPrice.setTagNameTextColor(R.color.white);
		} else {
			viewHolder.tvTagPrice.setTagValue(String.format("￥%S", scenicModel.getdPrice()));
			viewHolder.tvTagPrice.setTagValueTextColor(R.color.orange);
			viewHolder.tvTagPrice.setTagName("同");
			viewHolder.tvTagPrice.setTagValueBackGroundResourse(R.drawable.tv_border_radius_orange_tag);
			viewHolder.tvTagPrice.setTagNameTextColor(R.color.white);
		}
	}

	static class ViewHolder {
		protected ImageView ivScenicFac;
		protected TextView tvStartLevel;
		protected TextView tvSname;
		protected TextView tvPricce;
		protected PriceTagTextView tvTagPrice;

		ViewHolder(View view) {
			initView(view);
		}

		private void initView(View view) {
			ivScenicFac = (ImageView) view.findViewById(R.id.iv_scenicFac);
			tvStartLevel = (TextView) view.findViewById(R.id.tv_startLevel);
			tvSname = (TextView) view.findViewById(R.id.tv_sName);
			tvPricce = (TextView) view.findViewById(R.id.tv_pricce);
			tvTagPrice = (PriceTagTextView) view.findViewById(R.id.tv_tagPrice);
		}
	}
}
