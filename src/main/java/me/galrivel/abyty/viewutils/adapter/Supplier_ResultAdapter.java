/*
 * Binds a list of UserRegisterModel records to rows of the adapter_supplier_result_all_item
 * layout, one row per record. initView inflates a row the first time it is needed, stores a
 * ViewHolder in the view's tag and reuses that holder when a recycled view comes back. bindData
 * then writes the logo, name, city, business type, a together marker and a route summary from the
 * item at that position.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.StringUtils;

public class Supplier_ResultAdapter extends MyBaseAdapter<UserRegisterModel>{

	public Supplier_ResultAdapter(Context context) {
		super(context);
	}
	/**
	 * The row is inflated with a null parent, so the layout's root layout parameters are not
	 * resolved against the list. The holder lookup in the else branch works only because the tag
	 * is set here.
	 */
	@Override
	public View initView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_supplier_result_all_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		bindData(position, viewHolder);
		return convertView;
	}

	/**
	 * 数据填充
	 * 
	 * @param position
	 * @param viewHolder
	 */
	private void bindData(int position, ViewHolder viewHolder) {
		final UserRegisterModel item = getItem(position);
		BitmapNetworkDisplay.getInstance(context).display(viewHolder.ivLogo,
				item.getCpLogo());
		viewHolder.tvCpName.setText(item.getCpName());
		viewHolder.tvAddress.setText(item.getCpCityName());
		viewHolder.tv_cpBtypeName.setText(item.getCpBtypeName());
		// Only the exact string "1" shows the marker; null or any other value hides it. GONE is
		// set explicitly because a recycled row may still show the marker from an earlier item.
		if ("1".equals(item.getIsTogether())) {
			viewHolder.iv_isTogether.setVisibility(View.VISIBLE);
		} else {
			viewHolder.iv_isTogether.setVisibility(View.GONE);
		}
		// A null or empty route list hides the line instead of showing a bare 主营 label. The %S
		// conversion upper-cases the joined text, so Latin letters in route names appear in
		// capitals.
		List<String> cpRoute = item.getCpRoute();
		if (cpRoute != null && cpRoute.size() > 0) {
			viewHolder.tv_line.setVisibility(View.VISIBLE);
			viewHolder.tv_line.setText(String.format("主营：%S",
					StringUtils.getListValue(cpRoute)));
		} else
			viewHolder.tv_line.setVisibility(View.GONE);
	}

	/**
	 * Caches the row's child views so that findViewById runs once per inflated row rather than on
	 * every bind.
	 */
	static class ViewHolder {
		protected ImageView ivLogo;
		protected TextView tvCpName;
		protected TextView tvEnter;
		protected TextView tvProCnt;
		protected ImageView iv_isTogether;
		protected ImageView ivBusinessLicenseFlag;
		protected ImageView ivIdcardFlag;
		protected TextView tv_line;
		protected TextViewExpand tvAddress;
		protected TextView tv_cpBtypeName;

		ViewHolder(View rootView) {
			initView(rootView);
		}

		private void initView(View rootView) {
			ivLogo = (ImageView) rootView.findViewById(R.id.iv_logo);
			tvCpName = (TextView) rootView.findViewById(R.id.tv_cpName);
			tvEnter = (TextView) rootView.findViewById(R.id.tv_enter);
			tvAddress = (TextViewExpand) rootView.findViewById(R.id.tv_address);
			tvProCnt = (TextView) rootView.findViewById(R.id.tv_proCnt);
			this.iv_isTogether = (ImageView) rootView
					.findViewById(R.id.iv_isTogether);
			this.ivBusinessLicenseFlag = (ImageView) rootView
					.findViewById(R.id.iv_business_license_flag);
			this.ivIdcardFlag = (ImageView) rootView
					.findViewById(R.id.iv_idcard_flag);
			this.tv_line = (TextView) rootView.findViewById(R.id.tv_line);
			this.tv_cpBtypeName = (TextView) rootView
					.findViewById(R.id.tv_cpBtypeName);
		}
	}
}
