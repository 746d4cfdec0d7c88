/*
 * Lists products with image, group type, title, price tag, view and collect counts and publish
 * time, plus delete and shelve buttons on each row. The caller sets one productState for the whole
 * list, and it decides both the shelve button's label and which state that button requests. Button
 * taps open confirmation dialogs that call the presenter. On success they show a toast and ask the
 * registered OnChangePriceListener to refresh, and the adapter's own list is not edited along that
 * path.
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
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.ToastCommom;

public class Product_ShopAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Shared by every row and read on each bind and click; a switch on a null String throws
	 * NullPointerException, so setProductState must be called before rows are bound.
	 */
	String productState;
	ToastCommom toastCommom;
	/**
	 * Optional; every success path checks it for null before calling onRefresh.
	 */
	OnChangePriceListener changListener;
	ProductPresenter presenter;
	List<ProductModel> list;

	public Product_ShopAdapter(Context context) {
		this.context = context;
		presenter = new ProductPresenter();
		toastCommom = new ToastCommom(context);
		list = new ArrayList<>();
	}

	public void setProductState(String productState) {
		this.productState = productState;
	}

	/**
	 * A null argument is ignored; nothing is refreshed here, so the caller must call
	 * notifyDataSetChanged.
	 */
	public void addList(List<ProductModel> t) {
		if (t != null) {

			list.addAll(t);
		}
	}

	public void clearList() {
		list.clear();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_product_shop_item, null);
			viewHolder = new ViewHolder();
			viewHolder.ivLineFac = (ImageView) convertView
					.findViewById(R.id.iv_lineFac);
			viewHolder.tvGroupType = (TextView) convertView
					.findViewById(R.id.tv_groupType);
			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.tvTagPrice = (PriceTagTextView) convertView
					.findViewById(R.id.tv_tagPrice);
			viewHolder.tv_readCnt = (TextView) convertView
					.findViewById(R.id.tv_readCnt);
			viewHolder.tv_collectCnt = (TextView) convertView
					.findViewById(R.id.tv_collectCnt);
			viewHolder.tv_publishTime = (TextView) convertView
					.findViewById(R.id.tv_publishTime);
			viewHolder.btn_delete = (Button) convertView
					.findViewById(R.id.btn_delete);
			viewHolder.btn_up = (Button) convertView.findViewById(R.id.btn_up);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		bindData(position,viewHolder);
		return convertView;
	}

	private void bindData(final int position, ViewHolder viewHolder) {
		final ProductModel item = (ProductModel) getItem(position);
		BitmapNetworkDisplay.getInstance(context).display(viewHolder.ivLineFac,
				item.getProImage());
		viewHolder.tvGroupType.setText(item.getGroupType());
		// Empty or null counts show as 0; for example, an item with no read count gives 浏览(0).
		viewHolder.tv_readCnt.setText(String.format("浏览(%S)", TextUtils
				.isEmpty(item.getReadCnt()) ? "0" : item.getReadCnt()));
		viewHolder.tv_collectCnt.setText(String.format("收藏(%S)", TextUtils
				.isEmpty(item.getCollectCnt()) ? "0" : item.getCollectCnt()));
		// 判断是否有上下架时间
		if (TextUtils.isEmpty(item.getPostTime())) {
			viewHolder.tv_publishTime.setVisibility(View.GONE);
		} else {
			// The post time must be a numeric string for Long.parseLong; visibility is set in both
			// branches so a recycled row never keeps another item's date.
			viewHolder.tv_publishTime.setText(DateUtils.getStandardDate(Long
					.parseLong(item.getPostTime())));
			viewHolder.tv_publishTime.setVisibility(View.VISIBLE);
		}
		// Produces <mTitle>sTitle from the two title fields; %S upper-cases both, so Latin letters
		// appear in capitals.
		viewHolder.tvTitle.setText(String.format("<%S>%S", item.getmTitle(),
				item.getsTitle()));

		// Only the string "1" marks a clearance item, shown with its clear price on a red 特 tag;
		// any other value, including null, falls back to dPrice on an orange 同 tag.
		if ("1".equals(item.getIsClear())) {
			viewHolder.tvTagPrice
					.setTagValue(String.format("￥%S", item.getClearPrice()));
			viewHolder.tvTagPrice.setTagName("特");
			viewHolder.tvTagPrice
					.setTagValueBackGroundResourse(R.drawable.tv_border_radius_red_tag);

			viewHolder.tvTagPrice.setTagNameTextColor(R.color.white);
		} else {
			viewHolder.tvTagPrice.setTagValue(String.format("￥%S",
					item.getdPrice()));
			viewHolder.tvTagPrice.setTagName("同");
			viewHolder
					.tvTagPrice
					.setTagValueBackGroundResourse(R.drawable.tv_border_radius_orange_tag);
			viewHolder.tvTagPrice.setTagNameTextColor(R.color.white);
		}

		// State "1" labels the button 下架, and "0" or "2" label it 上架; any other value leaves
		// whatever label the recycled view last had.
		switch (productState) {
		case "1":
			viewHolder.btn_up.setText("下架");
			break;
		case "0":
		case "2":
			viewHolder.btn_up.setText("上架");
			break;

		default:
			break;
		}
		
		
		
		// One listener is built per bind and shared by both buttons, dispatching on view id; each
		// bind replaces the recycled row's listeners, so the captured item is the row's current
		// item.
		View.OnClickListener listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_delete:
					
					showDeleteDialog(item);
					break;

				case R.id.btn_up:
					// Maps the list state to the requested one: from "0" or "2" the request is
					// "1", and from "1" it is "2"; other states do nothing.
					switch (productState) {
					case "0":
					case "2":
						showUpOrDownDialog(item,"1","上架","确定上架此产品吗？");
						break;
					case "1":
						showUpOrDownDialog(item,"2","下架","确定下架此产品吗？");
						break;

					default:
						break;
					}
					
						
						
					
					break;
				}
				
			}
		};
		
		viewHolder.btn_delete.setOnClickListener(listener);
		viewHolder.btn_up.setOnClickListener(listener);

	}

	/**
	 * Sends the token, product id and target state; on success this adapter changes neither its
	 * list nor productState and leaves any reload to the listener.
	 */
	public void changeProductState(ProductModel item, String proState) {
		presenter.changeProductState(new IViewBase<String>() {
			@Override
			public void OnSuccess(String t) {
				toastCommom.toastShow(t,
						R.drawable.ico_refund_success);
				if (changListener != null) {
					changListener.onRefresh();
				}
			}

			@Override
			public void OnFailed(String msg) {
				toastCommom.toastShow(msg, R.drawable.ico_refuse);
			}
		}, AppContext.getInstance().getUser_token(), item.getProId(),
		proState);
	}

	
	/**
	 * confirmText labels the positive button and title is the question shown; proState is passed
	 * unchanged to changeProductState once the user confirms.
	 */
	public void showUpOrDownDialog(final ProductModel item, final String proState, String confirmText, String title) {
		ConfixInfolDialog.Builder builder = new ConfixInfolDialog.Builder(
				context);
		builder.setTitle(title);
		builder.setPositiveButton(confirmText,
				new ConfixInfolDialog.OnClickListener() {
					@Override
					public void onConfirmClick(DialogInterface dialog,
							int which) {
						changeProductState(item, proState);
						dialog.dismiss();
					}
				});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	class ViewHolder {
		protected ImageView ivLineFac;
		protected TextView tvGroupType;
		protected TextView tvTitle;
		protected PriceTagTextView tvTagPrice;
		TextView tv_readCnt;
		TextView tv_collectCnt;
		TextView tv_publishTime;
		Button btn_delete;
		Button btn_up;

	}

	/**
	 * Deleting follows the same path as a state change: confirm, call the presenter with the token
	 * and product id, then toast and ask the listener to refresh; the row is not removed locally.
	 */
	public void showDeleteDialog(final ProductModel item) {
		ConfixInfolDialog.Builder builder = new ConfixInfolDialog.Builder(
				context);
		builder.setTitle("您确定删除此产品吗？");
		builder.setPositiveButton("删除",
				new ConfixInfolDialog.OnClickListener() {
					@Override
					public void onConfirmClick(DialogInterface dialog,
							int which) {
						presenter.deleteProduct(new IViewBase<String>() {
							@Override
							public void OnSuccess(String t) {
								toastCommom
										.toastShow(t,
												R.drawable.ico_refund_success);
								if (changListener != null) {
									changListener.onRefresh();
								}
							}

							@Override
							public void OnFailed(String msg) {
								toastCommom.toastShow(msg, R.drawable.ico_refuse);
							}
						}, AppContext.getInstance().getUser_token(),
								item.getProId());
						dialog.dismiss();
					}
				});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	// 价格变动监听
	public interface OnChangePriceListener {
		// 刷新列表
		void onRefresh();
	}

	/**
	 * Holds one listener; a later registration replaces the previous one, and passing null turns
	 * refresh callbacks off.
	 */
	public void registerPriceListener(OnChangePriceListener changListener) {
		this.changListener = changListener;
	}

}
