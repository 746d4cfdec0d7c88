/*
 * Header card for one purchase request. It inflates a fixed layout, fills the logo, route, date
 * range, transport and traveller counts from a PurchaseModel in setData, and forwards taps on the
 * purchase area to a single registered listener.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.PurchaseModel;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;

public class PurchaseGrap_QueueTopView extends LinearLayout {
	Context context;
	ImageView iv_logo;
	TextView tv_address;
	TextView tv_time;
	TextView tv_trasation;
	TextView tv_peopleNum;
	LinearLayout ll_purchase;
	OnTopViewClcikListener topListener;

	public PurchaseGrap_QueueTopView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * If inflation throws, the method shows a toast and returns before the view lookups. The views
	 * and the click handler then stay unset.
	 */
	private void initView(Context context) {
		this.context = context;
		try {
			LayoutInflater.from(context).inflate(
					R.layout.view_purchase_grap_queue, this, true);
		} catch (Exception e) {
			Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
			return;
		}
		iv_logo = (ImageView) findViewById(R.id.iv_logo);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_trasation = (TextView) findViewById(R.id.tv_trasation);
		tv_peopleNum = (TextView) findViewById(R.id.tv_peopleNum);
		ll_purchase = (LinearLayout) findViewById(R.id.ll_purchase);

		ll_purchase.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {
				// No null check, so registerListener must be called before the area can be tapped.
				topListener.onTopViewClick();
			}
		});

	}

	public void setData(PurchaseModel purchaseModel) {
		BitmapNetworkDisplay.getInstance(context).display(iv_logo,
				purchaseModel.getPublisher().getCpLogo());
		// %S upper-cases its argument, for example "beijing" becomes "BEIJING", while Chinese text
		// is unchanged.
		tv_address.setText(String.format("%S→%S", purchaseModel.getFromCity(),
				purchaseModel.getGoCity()));
		// Both times are parsed as long numbers with Long.parseLong, so a null or non-numeric
		// value throws NumberFormatException.
		tv_time.setText(String.format("时间：%S 至  %S",
				DateUtils.getDateToString(Long.parseLong(purchaseModel.getFromTime())), DateUtils.getDateToString(Long.parseLong(purchaseModel.getBackTime()))));
		// TextUtils.isEmpty covers both null and "", and either one shows "未设置".
		tv_trasation.setText(String.format("交通：%S",
				TextUtils.isEmpty(purchaseModel.getTrafficTypeName()) ? "未设置"
						: purchaseModel.getTrafficTypeName()));
		// %S formats the counts with their string form, so numbers print as digits.
		tv_peopleNum.setText(String.format("成人：%S人 儿童：%S人",
				purchaseModel.getPeopleNum(), purchaseModel.getChildNum()));
	}

	public void registerListener(OnTopViewClcikListener topListener) {
		this.topListener = topListener;
	}

	public interface OnTopViewClcikListener {
		public void onTopViewClick();
	}
}
