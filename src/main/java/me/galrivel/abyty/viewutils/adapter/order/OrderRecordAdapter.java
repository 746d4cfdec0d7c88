/*
 * Binds OrderModel records into order-history rows for a list, building on MyBaseAdapter, which
 * supplies the context field and getItem. initView inflates or reuses a row and keeps its views in
 * a ViewHolder. bintData then writes the name, title, signed fee, optional pay time and logo.
 */
package me.galrivel.abyty.viewutils.adapter.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.order.OrderModel;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;

public class OrderRecordAdapter extends MyBaseAdapter<OrderModel> {

	public OrderRecordAdapter(Context context) {
		super(context);
	}

	@Override
	public View initView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_order_record_adapter, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		OrderModel item = getItem(position);
		bintData(viewHolder, item);

		return convertView;
	}

	private void bintData(ViewHolder viewHolder, OrderModel item) {
		viewHolder.tvCpName.setText(item.getCpName());
		viewHolder.tvOrderTitle.setText(item.getOrderTitle());
		// The sign comes from the app-wide AppContext value, not from the order, so every row gets
		// "-" when getcpBtype returns "10" and "+" otherwise.
		if ("10".equals(AppContext.getInstance().getcpBtype())) {
			viewHolder.tvParFee.setText("-" + item.getPayFee());
		} else {
			viewHolder.tvParFee.setText("+" + item.getPayFee());
		}
		// Visibility is set in both branches because a recycled row may still be hidden from an
		// earlier order that had no pay time.
		if (TextUtils.isEmpty(item.getPayTime())) {
			viewHolder.tvPayTime.setVisibility(View.GONE);
		} else {
			viewHolder.tvPayTime.setVisibility(View.VISIBLE);
			// getPayTime must hold numeric text; a non-numeric value makes Long.parseLong throw
			// NumberFormatException.
			viewHolder.tvPayTime
					.setText(DateUtils.getHDateToString(Long.parseLong(item
							.getPayTime())));
		}
		BitmapNetworkDisplay.getInstance(context).display(viewHolder.tvCpLogo,
				item.getCpLogo());
	}

	/**
	 * Static, so it holds no reference to the adapter; built once per inflated row.
	 */
	static class ViewHolder {
		protected TextView tvOrderTitle;
		protected TextView tvPayTime;
		protected ImageView tvCpLogo;
		protected TextView tvCpName;
		protected TextView tvParFee;

		ViewHolder(View rootView) {
			initView(rootView);
		}

		private void initView(View rootView) {
			tvOrderTitle = (TextView) rootView.findViewById(R.id.tv_orderTitle);
			tvPayTime = (TextView) rootView.findViewById(R.id.tv_payTime);
			tvCpLogo = (ImageView) rootView.findViewById(R.id.tv_cpLogo);
			tvCpName = (TextView) rootView.findViewById(R.id.tv_cpName);
			tvParFee = (TextView) rootView.findViewById(R.id.tv_parFee);
		}
	}

}
