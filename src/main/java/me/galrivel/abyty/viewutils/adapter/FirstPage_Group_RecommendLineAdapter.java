/*
 * Builds product rows for a list. initView reuses a recycled view whose tag is a ViewHolder or
 * inflates one, and bindData fills the cached views from the ProductModel at the position. A
 * group-type badge appears only for a real type. The price area shows either a tagged price or a
 * no-price label, chosen by isClear and by whether the chosen price is zero. The image keeps the
 * size its layout gives it.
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
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.control.PriceTagTextView;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

public class FirstPage_Group_RecommendLineAdapter extends MyBaseAdapter<ProductModel> {
	public FirstPage_Group_RecommendLineAdapter(Context context) {
		super(context);
	}

	@Override
	public View initView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A convertView tagged with anything but a ViewHolder is replaced by a freshly inflated
		// one, so the cast below always sees a ViewHolder.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_firstpage_group_recommend_line, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		bindData(viewHolder, position);
		return convertView;
	}

	private void bindData(ViewHolder viewHolder, int position) {
		ProductModel productModel = getItem(position);
		BitmapNetworkDisplay.getInstance(context).display(viewHolder.ivLineFac, productModel.getProImage());
		// TextUtils.isEmpty treats null and "" alike, so a missing type and the literal 不限 both
		// hide the badge.
		if (TextUtils.isEmpty(productModel.getGroupType()) || "不限".equals(productModel.getGroupType())) {
			viewHolder.tvGroupType.setVisibility(View.GONE);
		} else {
			viewHolder.tvGroupType.setVisibility(View.VISIBLE);
			viewHolder.tvGroupType.setText(productModel.getGroupType());
		}
		// %S upper-cases both parts, so "abc" and "def" become "<ABC>DEF", and null fields print
		// as "NULL".
		viewHolder.tvTitle.setText(String.format("<%S>%S", productModel.getmTitle(), productModel.getsTitle()));
		viewHolder.tvPricce.setText(String.format("￥%S", productModel.getsPrice()));
		// An isClear of "1" reads clearPrice and tags it "特" in red. Anything else, null included,
		// reads dPrice and tags it "同" in orange. In both cases only the exact strings "0" and
		// "0.00" count as zero, so "0.0" still shows a tag.
		if ("1".equals(productModel.getIsClear())) {
			if ("0".equals(productModel.getClearPrice()) || "0.00".equals(productModel.getClearPrice())) {
				// Each branch sets both views' visibility, since a recycled row still has
				// whichever view was visible for its previous item.
				viewHolder.tv_noPrice.setVisibility(View.VISIBLE);
				viewHolder.tvTagPrice.setVisibility(View.GONE);
			} else {
				viewHolder.tv_noPrice.setVisibility(View.GONE);
				viewHolder.tvTagPrice.setVisibility(View.VISIBLE);
				viewHolder.tvTagPrice.setTagValue(String.format("￥%S", productModel.getClearPrice()));
				viewHolder.tvTagPrice.setTagName("特");
				viewHolder.tvTagPrice.setTagValueBackGroundResourse(R.drawable.tv_border_radius_red_tag);
				viewHolder.tvTagPrice.setTagNameTextColor(R.color.white);
			}
		} else {
			if ("0".equals(productModel.getdPrice()) || "0.00".equals(productModel.getdPrice())) {
				viewHolder.tv_noPrice.setVisibility(View.VISIBLE);
				viewHolder.tvTagPrice.setVisibility(View.GONE);
			} else {
				viewHolder.tv_noPrice.setVisibility(View.GONE);
				viewHolder.tvTagPrice.setVisibility(View.VISIBLE);
				viewHolder.tvTagPrice.setTagValue(String.format("￥%S", productModel.getdPrice()));
				viewHolder.tvTagPrice.setTagName("同");
				viewHolder.tvTagPrice.setTagValueBackGroundResourse(R.drawable.tv_border_radius_orange_tag);
				viewHolder.tvTagPrice.setTagNameTextColor(R.color.white);
			}
		}
	}

	static class ViewHolder {
		protected ImageView ivLineFac;
		protected TextView tvGroupType;
		protected TextView tvTitle;
		protected TextView tvPricce;
		protected PriceTagTextView tvTagPrice;
		protected TextView tv_noPrice;

		ViewHolder(View view) {
			initView(view);
		}

		private void initView(View view) {
			ivLineFac = (ImageView) view.findViewById(R.id.iv_lineFac);
			tvGroupType = (TextView) view.findViewById(R.id.tv_groupType);
			tvTitle = (TextView) view.findViewById(R.id.tv_title);
			tvPricce = (TextView) view.findViewById(R.id.tv_pricce);
			tvTagPrice = (PriceTagTextView) view.findViewById(R.id.tv_tagPrice);
			tv_noPrice = (TextView) view.findViewById(R.id.tv_noPrice);
		}
	}
}
