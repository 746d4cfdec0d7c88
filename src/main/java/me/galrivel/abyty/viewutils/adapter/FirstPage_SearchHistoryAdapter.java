/*
 * Shows past search keywords, one line of text each. initView reuses a recycled view tagged with a
 * ViewHolder or inflates a new one, and bindData writes the keyword description of the item at the
 * position.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.KeyWordModel;
import me.galrivel.abyty.viewutils.MyBaseAdapter;

public class FirstPage_SearchHistoryAdapter extends MyBaseAdapter<KeyWordModel> {
	public FirstPage_SearchHistoryAdapter(Context context) {
		super(context);
	}

	@Override
	public View initView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views whose tag is not a ViewHolder get a fresh inflate, so the cast in the else branch
		// always holds.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_firstpage_search_history, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		bindData(position, viewHolder);
		return convertView;
	}

	private void bindData(int position, ViewHolder viewHolder) {
		KeyWordModel keyWordModel = getItem(position);
		// A null item leaves the text unchanged, so a recycled row keeps whatever description it
		// last showed.
		if (keyWordModel != null) {
			viewHolder.tvKeywordDesc.setText(keyWordModel.getKeyWordDescribe());
		}
	}

	static class ViewHolder {
		protected TextView tvKeywordDesc;

		ViewHolder(View view) {
			initView(view);
		}

		private void initView(View view) {
			tvKeywordDesc = (TextView) view.findViewById(R.id.tv_keywordDesc);
		}
	}
}
