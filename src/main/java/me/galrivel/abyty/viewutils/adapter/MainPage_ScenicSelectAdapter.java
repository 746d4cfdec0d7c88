/*
 * Turns ScenicModel items into list rows that show a network image, a name, a cpName, a price tag,
 * a star level and a read count. initView reuses the row view it is given, or inflates the scenic
 * row layout and caches its children in a ViewHolder stored as the tag. bindData then sets every
 * child from the item at that position.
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

public class MainPage_ScenicSelectAdapter extends MyBaseAdapter<ScenicModel> {

	public MainPage_ScenicSelectAdapter(Context context) {
		super(context);
	}

	@Override
	public View initView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A non-null convertView is cast to ViewHolder without a type check, so any reused view
		// must carry the tag set here.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_mainpage_scenic_select_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		bindData(position, viewHolder);
		return convertView;
	}

	private void bindData(int position, ViewHolder viewHolder) {
		ScenicModel  scenicModel = getItem(position);
		
		
		// The image source is the item's sFaceImg value, loaded through the context's
		// BitmapNetworkDisplay instance.
		BitmapNetworkDisplay.getInstance(context).display(viewHolder.ivSFacImg, scenicModel.getsFaceImg());
		
		viewHolder.tvSName.setText(scenicModel.getsName());
		
		viewHolder.tvCpName.setText(scenicModel.getCpName());
		
		// Only the exact string "1" selects the clearPrice tag. Null or any other value shows
		// dPrice in orange.
		if("1".equals(scenicModel.getIsClear())){
			
			// All five tag attributes are set in both branches, so a reused row cannot keep the
			// other branch's look.
			viewHolder.tvTagPrice.setTagValue(String.format("￥%S", scenicModel.getClearPrice()));
			viewHolder.tvTagPrice.setTagValueTextColor(R.color.hotel_price_color);
			viewHolder.tvTagPrice.setTagName("特");
			viewHolder.tvTagPrice.setTagValueBackGroundResourse(R.drawable.tv_border_radius_red_tag);
			viewHolder.tvTagPrice.setTagNameTextColor(R.color.white);
			
		}else{
			
			viewHolder.tvTagPrice.setTagValue(String.format("￥%S", scenicModel.getdPrice()));
			viewHolder.tvTagPrice.setTagValueTextColor(R.color.orange);
			viewHolder.tvTagPrice.setTagName("同");
			viewHolder.tvTagPrice.setTagValueBackGroundResourse(R.drawable.tv_border_radius_orange_tag);
			viewHolder.tvTagPrice.setTagNameTextColor(R.color.white);
		}
		
		
		viewHolder.tvSStar.setText(scenicModel.getsStarlevel());
		
		// A null or empty read count is replaced by "0", giving "浏览(0)", and "7" gives "浏览(7)".
		viewHolder.tvReadCnt.setText(String.format("浏览(%S)",TextUtils.isEmpty(scenicModel.getReadCnt())?"0":scenicModel.getReadCnt()));
	}
	
	/**
	 * Caches the row's child views, looked up once per inflated row.
	 */
	static class ViewHolder{
		protected ImageView ivSFacImg;

		protected TextView tvSName;

		protected TextView tvCpName;
		
		protected PriceTagTextView tvTagPrice;

		protected TextView tvSStar;

		protected TextView tvReadCnt;
		
		ViewHolder(View rootView){
			initView(rootView);
		}

		/**
		 * The ids looked up are iv_hFacImg, tv_hName, tv_hStar and the others below. The scenic
		 * row layout must define views with these ids and matching types, or the casts or the
		 * later binding fail.
		 */
		private void initView(View rootView) {
			this.ivSFacImg = (ImageView) rootView.findViewById(R.id.iv_hFacImg);
			this.tvSName = (TextView) rootView.findViewById(R.id.tv_hName);
			this.tvCpName = (TextView) rootView.findViewById(R.id.tv_cpName);
			this.tvTagPrice = (PriceTagTextView) rootView.findViewById(R.id.tv_tagPrice);
			this.tvSStar = (TextView) rootView.findViewById(R.id.tv_hStar);
			this.tvReadCnt = (TextView) rootView.findViewById(R.id.tv_readCnt);
		}
	}

}
