/*
 * Feeds a list view with one row per user entry, showing logo, name, post, company and an optional
 * read time. getView reuses rows through a ViewHolder kept as the view tag and passes filling to
 * bindUserData. showisAgreeDialog asks for confirmation and then sends a group distribution
 * decision through the presenter. On success it removes the matching user from the same list that
 * backs the rows and refreshes, so that list is both display data and the target of the removal.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import me.galrivel.abyty.viewutils.dialog.ConfixInfolDialog;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.ToastCommom;

public class Product_ReadGroupLogAdapter extends BaseAdapter {
	Context context;
	/**
	 * Backing data for every row; entries may be null, and bindUserData renders those as an empty
	 * row.
	 */
	List<UserSimpleInfo> list;
	ProductPresenter presenter;

	public Product_ReadGroupLogAdapter(Context context) {
		this.context = context;
		list = new ArrayList<>();
		presenter = new ProductPresenter();
	}

	/**
	 * Appends without refreshing; the caller must call notifyDataSetChanged for the new rows to
	 * appear.
	 */
	public void addList(List<UserSimpleInfo> list) {
		this.list.addAll(list);
	}

	public void clear() {
		list.clear();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public UserSimpleInfo getItem(int position) {
		return list.get(position);
	}

	/**
	 * Position doubles as the id, so ids shift when an entry is removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A row is inflated only when no recycled view is offered; its child lookups are cached in
		// the holder so later binds skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.product_read_group_log_item, null);
			viewHolder.iv_cpLogo = (ImageView) convertView
					.findViewById(R.id.iv_cpLogo);
			viewHolder.tv_userName = (TextView) convertView
					.findViewById(R.id.tv_userName);
			viewHolder.tv_userPost = (TextView) convertView
					.findViewById(R.id.tv_userPost);
			viewHolder.tv_cpName = (TextView) convertView
					.findViewById(R.id.tv_cpName);
			viewHolder.tv_postTime = (TextView) convertView
					.findViewById(R.id.tv_postTime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		bindUserData(position, viewHolder);
		return convertView;
	}

	private void bindUserData(int position, ViewHolder viewHolder) {
		final UserSimpleInfo userInfo = getItem(position);
		// A null entry clears the row.
		if (userInfo != null) {
			BitmapNetworkDisplay.getInstance(context).display(
					viewHolder.iv_cpLogo, userInfo.getCpLogo());
			viewHolder.tv_userName.setText(userInfo.getUserName());
			// %S upper-cases its argument, so Latin letters in the post appear in capitals; an
			// empty or null post shows the placeholder instead.
			viewHolder.tv_userPost.setText(String.format("职位：%S",
					TextUtils.isEmpty(userInfo.getUserPost()) ? "未设置"
							: userInfo.getUserPost()));
			viewHolder.tv_cpName.setText(String.format("公司：%S",
					userInfo.getCpName()));

			// The read time must be a numeric string, since Long.parseLong throws
			// NumberFormatException otherwise; an empty value hides the time view so a recycled
			// row does not keep a stale time.
			if (!TextUtils.isEmpty(userInfo.getReadTime())) {
				viewHolder.tv_postTime.setVisibility(View.VISIBLE);
				viewHolder.tv_postTime.setText(DateUtils.getOralDate(Long
						.parseLong(userInfo.getReadTime())));
			} else {
				viewHolder.tv_postTime.setVisibility(View.GONE);
			}

		} else {
			BitmapNetworkDisplay.getInstance(context).display(viewHolder.iv_cpLogo, null);
			viewHolder.tv_userName.setText("");
			viewHolder.tv_userPost.setText("");
			viewHolder.tv_cpName.setText("");
			viewHolder.tv_postTime.setVisibility(View.GONE);
		}
	}

	class ViewHolder {
		ImageView iv_cpLogo;
		TextView tv_userName;
		TextView tv_userPost;
		TextView tv_cpName;
		TextView tv_postTime;
	}

	public void showisAgreeDialog(final ProductModel item, String title,
			final String distState) {
		ConfixInfolDialog.Builder builder = new ConfixInfolDialog.Builder(
				context);
		builder.setTitle(title);
		builder.setPositiveButton("确定",
				new ConfixInfolDialog.OnClickListener() {
					@Override
					public void onConfirmClick(DialogInterface dialog,
							int which) {

						// Sends the token, product id, the product's sender user id and distState;
						// the dialog is dismissed right after this call, and the outcome is
						// reported only through these callbacks.
						presenter.dealGroupDistribution(
								new IViewBase<String>() {
									@Override
									public void OnSuccess(String t) {
										new ToastCommom(context).toastShow(t,
												R.drawable.ico_refund_success);
										// Removes only the first user whose id matches the
										// product's sender; breaking right after the removal stops
										// the for-each iterator from advancing over the modified
										// list, which would throw ConcurrentModificationException.
										for (UserSimpleInfo user : list) {
											if (user != null && TextUtils.equals(user.getUserId(),
													item.getFromUserInfo().getUserId())) {
												list.remove(user);
												break;
											}
										}
										notifyDataSetChanged();
									}

									@Override
									public void OnFailed(String msg) {
										Toast.makeText(context, msg,
												Toast.LENGTH_SHORT).show();
									}
								}, AppContext.getInstance().getUser_token(),
								item.getProId(), item.getFromUserInfo()
										.getUserId(), distState);
						dialog.dismiss();
					}
				});

		// Cancelling only closes the dialog, and no request is sent.
		builder.setNegativeButton("放弃",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				});

		builder.create().show();
	}
}
