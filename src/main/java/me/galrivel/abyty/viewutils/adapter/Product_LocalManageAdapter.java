/*
 * Adapts a list of ProductModel items to rows that pair a user block (logo, name, company, post)
 * with a product block (image, title, price, tag chips, post time) and agree and refuse buttons.
 * getView reuses rows through a ViewHolder, then bindUserData and bindData fill the two blocks.
 * Agree and refuse go through showisAgreeDialog, which sends presenter.dealGroupDistribution and,
 * on success, asks the registered OnManagerDistributionListener to refresh rather than editing
 * list itself. registerRefreshListener must therefore be called before any request can succeed.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.data.model.UserSimpleInfo;
import me.galrivel.abyty.presenter.ProductPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_GroupActivity;
import me.galrivel.abyty.viewutils.activity.Product_ProDetailWebViewActivity;
import me.galrivel.abyty.viewutils.control.FlowLayout;
import me.galrivel.abyty.viewutils.dialog.ConfixInfolDialog;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.DensityUtils;
import me.galrivel.abyty.viewutils.utils.ToastCommom;

public class Product_LocalManageAdapter extends BaseAdapter {
	Context context;
	List<ProductModel> list;
	ProductPresenter presenter;
	/**
	 * Set only by registerRefreshListener and read in the success callback of showisAgreeDialog,
	 * where a null value would throw NullPointerException.
	 */
	OnManagerDistributionListener refreshLisrener;
	public Product_LocalManageAdapter(Context context)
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// With no row to recycle, inflate one and cache its child views in a ViewHolder set as the
		// tag; recycled rows fetch the holder back.
		if(convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.product_local_manage_ditribution_item, null);
			holder.iv_scenic = (ImageView)convertView.findViewById(R.id.iv_scenic);
			holder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
			holder.tv_price = (TextView)convertView.findViewById(R.id.tv_price);
			holder.btn_cancel = (Button)convertView.findViewById(R.id.btn_cancel);
			holder.fly_product_tag = (FlowLayout)convertView.findViewById(R.id.fly_product_tag);
			holder.btn_agree = (Button)convertView.findViewById(R.id.btn_agree);
			holder.iv_cpLogo = (ImageView)convertView.findViewById(R.id.iv_cpLogo);
			holder.tv_userName = (TextView)convertView.findViewById(R.id.tv_userName);
			holder.tv_userPost = (TextView)convertView.findViewById(R.id.tv_userPost);
			holder.tv_cpName = (TextView)convertView.findViewById(R.id.tv_cpName);
			holder.tv_postTime = (TextView)convertView.findViewById(R.id.tv_postTime);
			holder.ll_product = (LinearLayout)convertView.findViewById(R.id.ll_product);
			holder.ll_user = (LinearLayout)convertView.findViewById(R.id.ll_user);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// The user block is bound before the product block; both run for new and recycled rows, so
		// every text and listener is overwritten each time.
		bindUserData(position,holder);
		bindData(position,holder);
		return convertView;
	}

	class ViewHolder{
		ImageView iv_scenic;
		TextView tv_title;
		TextView tv_price;		
		Button btn_cancel;
		FlowLayout fly_product_tag;
		Button btn_agree;
		ImageView iv_cpLogo;
		TextView tv_userName;
		TextView tv_userPost;
		TextView tv_cpName;
		TextView tv_postTime;
		LinearLayout ll_product;
		LinearLayout ll_user;
	}
	private void bindUserData(int position, ViewHolder holder){
		final ProductModel item = getItem(position);
		// The user block reads getUserInfo, while the dialog request reads getFromUserInfo; they
		// are two different getters on the item.
		final UserSimpleInfo userInfo = item.getUserInfo();
		if(userInfo != null){
			BitmapNetworkDisplay.getInstance(context).display(holder.iv_cpLogo, userInfo.getCpLogo());
			holder.tv_userName.setText(userInfo.getUserName());
			holder.tv_cpName.setText(String.format("公司：%S", userInfo.getCpName()));
			// An empty post shows 未设置 in place of the post.
			holder.tv_userPost.setText(String.format("职位：%S", TextUtils.isEmpty(userInfo.getUserPost())?"未设置":userInfo.getUserPost()));
			// userInfo is final, so the listener sends this row's user id under USER_ID_KEY to
			// CompanyHomePage_GroupActivity.
			holder.ll_user.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,CompanyHomePage_GroupActivity.class);
					intent.putExtra(CompanyHomePage_GroupActivity.USER_ID_KEY, userInfo.getUserId());
					context.startActivity(intent);
				}
			});
		}else{
			// With no user, the logo is displayed from a null source, the texts are cleared and
			// the click listener removed, so a recycled row neither shows nor opens another item's
			// user.
			BitmapNetworkDisplay.getInstance(context).display(holder.iv_cpLogo, null);
			holder.tv_userName.setText("");
			holder.tv_cpName.setText("");
			holder.tv_userPost.setText("");
			holder.ll_user.setOnClickListener(null);
		}
	}
	private void bindData(int position, ViewHolder holder){
		final ProductModel item = getItem(position);
		BitmapNetworkDisplay.getInstance(context).display(holder.iv_scenic, item.getProImage());
		// %S upper-cases the titles: "<M>S" with both present, "<M>" or "S" with one, and an empty
		// text with neither.
		if(!TextUtils.isEmpty(item.getmTitle()) && !TextUtils.isEmpty(item.getsTitle()))
		{
			holder.tv_title.setText(String.format("<%S>%S", item.getmTitle(), item.getsTitle()));
		}
		else if(TextUtils.isEmpty(item.getmTitle()) && !TextUtils.isEmpty(item.getsTitle()))
		{
			holder.tv_title.setText(String.format("%S", item.getsTitle()));
		}
		else if(!TextUtils.isEmpty(item.getmTitle()) && TextUtils.isEmpty(item.getsTitle()))
		{
			holder.tv_title.setText(String.format("<%S>", item.getmTitle()));
		}
		else
		{
			holder.tv_title.setText("");
		}
		
		holder.tv_price.setText((item.getProPrice()));
		
		// Old chips are removed before up to two are added, line type in steel blue then group
		// type in orange, each skipped when empty or 不限.
		holder.fly_product_tag.removeAllViews();
		if (!TextUtils.isEmpty(item.getLineType()) && !"不限".equals(item.getLineType())) {
			TextView tv = getTextView(item.getLineType());
			tv.setBackgroundResource(R.drawable.tv_product_tag_steelblue);
			holder.fly_product_tag.addView(tv);
		}
		if (!TextUtils.isEmpty(item.getGroupType()) && !"不限".equals(item.getGroupType())) {
			TextView tv = getTextView(item.getGroupType());
			tv.setBackgroundResource(R.drawable.tv_product_tag_orange);
			holder.fly_product_tag.addView(tv);
		}
		
		// postTime must be a decimal long string for DateUtils.getOralDate; Long.parseLong throws
		// NumberFormatException on any other non-empty text, and only empty or null skips the
		// conversion.
		if(!TextUtils.isEmpty(item.getPostTime())){
			holder.tv_postTime.setText(DateUtils.getOralDate(Long.parseLong(item.getPostTime())));
		}else{
			holder.tv_postTime.setText("");
		}
		// btn_cancel passes distState "2" and btn_agree passes "1", each with its own confirmation
		// text; listeners are reset on each bind to capture the current item.
		holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showisAgreeDialog(item,"确定拒绝此条分销请求吗？","2");
			}
		});
		holder.btn_agree.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showisAgreeDialog(item,"确定同意此条分销请求吗？","1");
			}
		});
		holder.ll_product.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the product detail with the product id and IS_SHARE set to true.
				Intent intent = new Intent(context,Product_ProDetailWebViewActivity.class);
				intent.putExtra(Product_ProDetailWebViewActivity.PRO_ID_PARAMS_KEY, item.getProId());
				intent.putExtra(Product_ProDetailWebViewActivity.IS_SHARE, true);
				context.startActivity(intent);
			}
		});
	}
	public void showisAgreeDialog(final ProductModel item, String text, final String distState){
		ConfixInfolDialog.Builder builder = new ConfixInfolDialog.Builder(context);
		builder.setTitle(text);
		builder.setPositiveButton("确定", new ConfixInfolDialog.OnClickListener(){

			@Override
			public void onConfirmClick(DialogInterface dialog,
					int which) {
				// Sends the user token, the product id, the id of the getFromUserInfo user and
				// distState; getFromUserInfo must be non-null or this line throws before sending.
				// The dialog is dismissed right after the call, before any callback.
				presenter.dealGroupDistribution(new IViewBase<String>(){
					
										@Override
										public void OnSuccess(String t) {
											// The toast shows the text returned by the presenter;
											// list is left unchanged here, and reloading it is
											// left to onRefresh.
											new ToastCommom(context).toastShow(t,
													R.drawable.ico_refund_success);
											refreshLisrener.onRefresh();
										}
					
										@Override
										public void OnFailed(String msg) {
											Toast.makeText(context, msg,
													Toast.LENGTH_SHORT).show();
										}
									},
									AppContext.getInstance().getUser_token(), item.getProId(),item.getFromUserInfo().getUserId(),distState);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("放弃", new DialogInterface.OnClickListener() {
		   		   @Override
		   		   public void onClick(DialogInterface dialog, int which) {
		   			   dialog.dismiss();
		   		   }
		   	   });
		   		
		   	   builder.create().show();
	}
	
	
	/**
	 * Builds one chip: 8, 3 and 5 pass through DensityUtils.dip2px, giving padding 8 on the sides
	 * and 3 on top and bottom, and margins of 5 on the left and top, with 12 sp white text.
	 */
	private TextView getTextView(String text) {
		int padding8 = DensityUtils.dip2px(context, 8);
		int padding3 = DensityUtils.dip2px(context, 3);
		int padding5 = DensityUtils.dip2px(context, 5);
		TextView tv = new TextView(context);
		tv.setPadding(padding8, padding3, padding8, padding3);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = padding5;
		layoutParams.topMargin = padding5;
		tv.setLayoutParams(layoutParams);
		tv.setTextSize(12);
		tv.setTextColor(Color.WHITE);
		tv.setText(text);
		return tv;
	}
	public void registerRefreshListener(OnManagerDistributionListener lisrener)
	{
		this.refreshLisrener = lisrener;
	}
	/**
	 * Implemented by the owner of this adapter; onRefresh is called once for each agree or refuse
	 * request that succeeds.
	 */
	public interface OnManagerDistributionListener{
		void onRefresh();
	}
}
