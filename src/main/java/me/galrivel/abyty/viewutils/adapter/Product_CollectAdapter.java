/*
 * Adapts a list of ProductModel items to list rows. Each row shows an image, a title, read and
 * collect counts, an optional group-type label, a price tag and a cancel button. Callers fill the
 * shared list with addList or empty it with clear. getView reuses rows through a ViewHolder, and
 * bindData writes the item into them. The cancel button opens a confirmation dialog whose positive
 * button sends presenter.collectedProduct for that product; on success the item is removed from
 * list and the rows are redrawn.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.presenter.ProductPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.PriceTagTextView;
import me.galrivel.abyty.viewutils.dialog.ConfixInfolDialog;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.ToastCommom;

public class Product_CollectAdapter extends BaseAdapter {
	Context context;
	/**
	 * Backing list read by getCount, getItem and bindData, and shrunk by the delete success
	 * callback, so row positions shift after a removal.
	 */
	List<ProductModel> list;
	ProductPresenter presenter;
	public Product_CollectAdapter(Context context)
	{
		this.context = context;
		list = new ArrayList<ProductModel>();
		presenter = new ProductPresenter();
	}
	/**
	 * Appends without calling notifyDataSetChanged, so the caller must call it after addList or
	 * clear for the ListView to redraw.
	 */
	public void addList(List<ProductModel> list)
	{
		this.list.addAll(list);
	}
	public void clear()
	{
		list.clear();
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ProductModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id changes when an earlier item is removed
		// from list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no row to recycle: inflate one and cache its child
		// views in a ViewHolder stored as the tag, so later calls skip findViewById.
		if(convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.product_collect_listview_item, null);
			
			holder.iv_scenic = (ImageView)convertView.findViewById(R.id.iv_scenic);
			holder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
			holder.tv_groupType = (TextView)convertView.findViewById(R.id.tv_groupType);
			holder.tv_cpName = (TextView)convertView.findViewById(R.id.tv_cpName);
			holder.tv_readCnt = (TextView)convertView.findViewById(R.id.tv_readCnt);
			holder.tvTagPrice = (PriceTagTextView)convertView.findViewById(R.id.tv_tagPrice);
			holder.tv_collectCnt = (TextView)convertView.findViewById(R.id.tv_collectCnt);
			holder.btn_cancel =  (Button)convertView.findViewById(R.id.btn_cancel);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Runs for new and recycled rows alike, so bindData must overwrite every view a previous
		// item may have set.
		bindData(position,holder);
		return convertView;
	}

	class ViewHolder{
		ImageView iv_scenic;
		TextView tv_title;
		TextView tv_groupType;
		TextView tv_cpName;
		TextView tv_readCnt;
		PriceTagTextView tvTagPrice;
		TextView tv_collectCnt;
		Button btn_cancel;
		
	}
	
	private void bindData(int position, ViewHolder holder){
		final ProductModel item = getItem(position);
		BitmapNetworkDisplay.getInstance(context).display(holder.iv_scenic, item.getProImage());
		// %S upper-cases its argument: mTitle "Beijing" and sTitle "day tour" give "<BEIJING>DAY
		// TOUR", only mTitle gives "<BEIJING>", only sTitle gives "DAY TOUR", and neither clears
		// the text so a recycled row keeps no old title.
		if (!TextUtils.isEmpty(item.getmTitle()) && !TextUtils.isEmpty(item.getsTitle())) {
			holder.tv_title.setText(String.format("<%S>%S", item.getmTitle(),
					item.getsTitle()));
		} else if (TextUtils.isEmpty(item.getmTitle())
				&& !TextUtils.isEmpty(item.getsTitle())) {
			holder.tv_title.setText(String.format("%S", item.getsTitle()));
		} else if (!TextUtils.isEmpty(item.getmTitle())
				&& TextUtils.isEmpty(item.getsTitle())) {
			holder.tv_title.setText(String.format("<%S>", item.getmTitle()));
		} else {
			holder.tv_title.setText("");
		}

		holder.tv_cpName.setText(item.getCpName());
		// An empty or null count is shown as 0, so a missing read count still yields the label
		// with (0).
		holder.tv_readCnt.setText(String.format("浏览(%S)",
				TextUtils.isEmpty(item.getReadCnt()) ? "0" : item.getReadCnt()));
		holder.tv_collectCnt.setText(String.format("收藏(%S)",
				TextUtils.isEmpty(item.getCollectCnt())?"0":item.getCollectCnt()));
		// An empty group type or the value 不限 hides the label; INVISIBLE rather than GONE keeps
		// its space so the row layout does not shift.
		if (!TextUtils.isEmpty(item.getGroupType()) && !"不限".equals(item.getGroupType())) {
			holder.tv_groupType.setVisibility(View.VISIBLE);
			holder.tv_groupType.setText(item.getGroupType());
		} else {
			holder.tv_groupType.setVisibility(View.INVISIBLE);
		}
		// Only an isClear of exactly "1" shows getClearPrice with the 特 tag and red styling; any
		// other value, null included, shows getdPrice with the 同 tag and orange styling.
		if ("1".equals(item.getIsClear())) {
			
			holder.tvTagPrice.setTagValue(String.format("￥%S", item.getClearPrice()));
			holder.tvTagPrice.setTagValueTextColor(R.color.hotel_price_color);
			holder.tvTagPrice.setTagName("特");
			holder.tvTagPrice.setTagValueBackGroundResourse(R.drawable.tv_border_radius_red_tag);
			holder.tvTagPrice.setTagNameTextColor(R.color.white);
		
		} else {
			holder.tvTagPrice.setTagValue(String.format("￥%S", item.getdPrice()));
			holder.tvTagPrice.setTagValueTextColor(R.color.orange);
			holder.tvTagPrice.setTagName("同");
			holder.tvTagPrice.setTagValueBackGroundResourse(R.drawable.tv_border_radius_orange_tag);
			holder.tvTagPrice.setTagNameTextColor(R.color.white);
		}
		
		// A new listener is set on every bind so a recycled button acts on the item now shown,
		// captured in the final variable item.
		holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDeleteDialog(item);
			}
		});
		
	}
	public void showDeleteDialog(final ProductModel item){
		ConfixInfolDialog.Builder builder = new ConfixInfolDialog.Builder(context);
		builder.setTitle("您确定取消收藏此产品吗？");
		builder.setPositiveButton("确定", new ConfixInfolDialog.OnClickListener(){

			@Override
			public void onConfirmClick(DialogInterface dialog,
					int which) {
				// The request carries the user's token, the code "2" and the product id; the
				// dialog is dismissed right after the call, without waiting for either callback.
				presenter.collectedProduct(new IViewBase<String>(){

					@Override
					public void OnSuccess(String t) {
						new ToastCommom(context).toastShow("取消成功", R.drawable.ico_refund_success);
						// Removes the captured item object from list, and notifyDataSetChanged
						// then redraws so the row disappears.
						list.remove(item);
						notifyDataSetChanged();
					}

					@Override
					public void OnFailed(String msg) {
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}
					
				}, AppContext.getInstance().getUser_token(), "2", item.getProId());	
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
		   		   @Override
		   		   public void onClick(DialogInterface dialog, int which) {
		   			   dialog.dismiss();
		   		   }
		   	   });
		   		
		   	   builder.create().show();
	}
}
