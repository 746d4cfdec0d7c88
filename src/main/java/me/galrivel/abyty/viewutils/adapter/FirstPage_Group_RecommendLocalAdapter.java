/*
 * Builds a logo-and-name row for each UserRegisterModel in a list. initView reuses a recycled view
 * tagged with a ViewHolder or inflates a new one. bindData then loads the cp logo from the network
 * into the image and sets the cp name text.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

public class FirstPage_Group_RecommendLocalAdapter extends MyBaseAdapter<UserRegisterModel> {
	public FirstPage_Group_RecommendLocalAdapter(Context context) {
		super(context);
	}

	@Override
	public View initView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Any view whose tag is not this ViewHolder is inflated afresh, so the cast in the else
		// branch can't fail.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_firstpage_group_recommend_local, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		bindData(viewHolder, position);
		return convertView;
	}

	private void bindData(ViewHolder viewHolder, int position) {
		UserRegisterModel userRegisterModel = getItem(position);
		// bindData sets both fields on every call, so a reused row shows no data left over from
		// the item it held before.
		BitmapNetworkDisplay.getInstance(context).display(viewHolder.iv_cpLogo, userRegisterModel.getCpLogo());
		viewHolder.tv_cpName.setText(userRegisterModel.getCpName());
	}

	static class ViewHolder {
		protected ImageView iv_cpLogo;
		protected TextView tv_cpName;

		ViewHolder(View view) {
			initView(view);
		}

		private void initView(View view) {
			iv_cpLogo = (ImageView) view.findViewById(R.id.iv_cpLogo);
			tv_cpName = (TextView) view.findViewById(R.id.tv_cpName);
		}
	}
}
