/*
 * Binds UserRegisterModel entries from MyBaseAdapter to rows of adapter_supplier_all_item.
 * initView inflates only when there is no row to reuse and keeps the child views in a ViewHolder
 * tag. bindData then sets the logo, company name and city, and toggles three optional parts: the
 * together icon, the deposit notice and the main-routes line. Each optional part is explicitly
 * shown or hidden on every bind so that reused rows stay consistent.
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

// 供应商列表数据适配器
public class SupplierAdapter extends MyBaseAdapter<UserRegisterModel> {

	public SupplierAdapter(Context context) {
		super(context);
	}

	@Override
	public View initView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_supplier_all_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();
		bindData(position, viewHolder);
		return convertView;
	}

	private void bindData(int position, ViewHolder viewHolder) {
		UserRegisterModel t = getItem(position);
		BitmapNetworkDisplay.getInstance(context).display(viewHolder.ivLogo,
				t.getCpLogo());
		viewHolder.tvCpName.setText(t.getCpName()); 
		viewHolder.tvAddress.setText(t.getCpCityName());
		// Only "1" shows the icon. Every other value sets it to GONE, so it takes no space and a
		// reused row does not keep it.
		if ("1".equals(t.getIsTogether())) {
			viewHolder.iv_isTogether.setVisibility(View.VISIBLE);
		} else {
			viewHolder.iv_isTogether.setVisibility(View.GONE);
		}

		// The notice appears only for a deposit type of "1". It joins the deposit value by string
		// concatenation, so "500" reads "…保证金500元" and a null deposit reads "…保证金null元".
		if("1".equals(t.getDepositType())){
			viewHolder.tv_deposite.setVisibility(View.VISIBLE);
			viewHolder.tv_deposite.setText("该用户已签署担保支付协议，并交纳保证金"+ t.getDeposit()+"元");
		}else{
			viewHolder.tv_deposite.setVisibility(View.GONE);
		}
		
		/**
		 *显示供应商主营路线
		 */

		List<String> cprouteList=t.getCpRoute();
		// A null or empty route list hides the line with GONE. Otherwise the joined routes from
		// StringUtils.getListValue are prefixed with "主营：" and upper-cased by %S.
		if(cprouteList!=null&&cprouteList. size()>0){
			viewHolder.tv_line.setVisibility(View.VISIBLE);			
			viewHolder.tv_line.setText(String.format("主营：%S", StringUtils.getListValue(cprouteList)));	
		}else{
			viewHolder.tv_line.setVisibility(View.GONE);		
		}

	}

	/**
	 * Looks up every child view once per inflated row and holds it for later binds.
	 */
	static class ViewHolder {

		protected ImageView ivLogo;
		protected TextView tvCpName;
		protected TextView tvEnter;
		protected TextViewExpand tvAddress;
		protected TextView tvProCnt;
		protected ImageView iv_isTogether;
		protected TextView tv_line;//供应商主营路线
		protected TextView tv_deposite;//供应商保证金
		
		ViewHolder(View rootView) {
			initView(rootView);
		}

		private void initView(View rootView) {
			ivLogo = (ImageView) rootView.findViewById(R.id.iv_logo);
			tvCpName = (TextView) rootView.findViewById(R.id.tv_cpName);
			tvEnter = (TextView) rootView.findViewById(R.id.tv_enter);
			tvAddress = (TextViewExpand) rootView.findViewById(R.id.tv_address);
			tvProCnt = (TextView) rootView.findViewById(R.id.tv_proCnt);
			iv_isTogether = (ImageView) rootView.findViewById(R.id.iv_isTogether);
			tv_line = (TextView) rootView.findViewById(R.id.tv_line);
			tv_deposite = (TextView) rootView.findViewById(R.id.tv_deposite);		
		}
	

	}
}
