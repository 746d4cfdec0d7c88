/*
 * Lists search suggestions. initView reuses a recycled view tagged with a ViewHolder or inflates a
 * new one. bindData writes the item's description, with each occurrence of its keyword colored by
 * richText, and then picks an icon from the item's search type code.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.KeyWordModel;
import me.galrivel.abyty.viewutils.MyBaseAdapter;

public class FirstPage_SearchResultAdapter extends MyBaseAdapter<KeyWordModel> {
	public FirstPage_SearchResultAdapter(Context context) {
		super(context);
	}

	@Override
	public View initView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A tag other than a ViewHolder means the view is inflated anew, keeping the cast on the
		// else path valid.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_firstpage_search_result, null);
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
		// The keyword is matched inside the description, so the highlighted part is wherever the
		// keyword occurs in that text.
		richText(viewHolder.tvKeywordDesc, keyWordModel.getKeyWordDescribe(), keyWordModel.getKeyWord());
		// A missing type or a code other than 10, 20, 30, 40 or 99 clears the icon.
		switch (String.valueOf(keyWordModel.getSeachType())) {
			case "10":
				viewHolder.ivTag.setImageResource(R.drawable.ico_search_line);
				break;
			case "20":
				viewHolder.ivTag.setImageResource(R.drawable.ico_search_local);
				break;
			case "30":
				viewHolder.ivTag.setImageResource(R.drawable.ico_search_brand);
				break;
			case "40":
				viewHolder.ivTag.setImageResource(R.drawable.ico_search_scenic);
				break;
			case "99":
				viewHolder.ivTag.setImageResource(R.drawable.ico_search_guider);
				break;
			default:
				viewHolder.ivTag.setImageDrawable(null);
				break;
		}
	}

	/**
	 * Marks every case-insensitive, literal occurrence of regExp in str with an opaque blue
	 * foreground span, then sets the result on tv. Matches don't overlap, since each search
	 * resumes after the previous match. For "aa" in "aaa" only positions 0 to 2 are colored, and
	 * "BEI" in "Beijing" colors 0 to 3.
	 */
	public void richText(TextView tv, String str, String regExp) {
		// 创建一个 SpannableStringBuilder对象
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		// 关键字按字面匹配，忽略大小写
		Pattern p = Pattern.compile(Pattern.quote(regExp), Pattern.CASE_INSENSITIVE);
		// 创建 Matcher 对象
		Matcher m = p.matcher(str);
		while (m.find()) {
			int start = m.start(0);
			int end = m.end(0);
			// SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at either
			// edge of the match.
			style.setSpan(new ForegroundColorSpan(Color.argb(255, 32, 145, 225)), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv.setText(style);
	}

	static class ViewHolder {
		protected ImageView ivTag;
		protected TextView tvKeywordDesc;

		ViewHolder(View view) {
			initView(view);
		}

		private void initView(View view) {
			ivTag = (ImageView) view.findViewById(R.id.iv_tag);
			tvKeywordDesc = (TextView) view.findViewById(R.id.tv_keywordDesc);
		}
	}
}
