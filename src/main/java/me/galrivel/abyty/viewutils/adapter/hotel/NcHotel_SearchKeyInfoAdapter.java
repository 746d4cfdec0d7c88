/*
 * Binds keyword-suggestion results to rows. initView builds a row view or reuses one, then reads
 * the item at the position. It sets the item's name with every occurrence of the keyword coloured
 * light green. It labels the row 酒店 when the item's type equals SEARCH_TYPE_HOTEL and 地标 for any
 * other type. The keyword is one shared value: setKeyWordValue only stores it, so rows change
 * colour when they are next bound.
 */
package me.galrivel.abyty.viewutils.adapter.hotel;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.hotel.NcHotelResultModel;
import me.galrivel.abyty.viewutils.MyBaseAdapter;

/**
 * 酒店关键字联想结果. Each row shows the result's name, with the typed keyword in green, and whether
 * it is a hotel or a landmark.
 */
public class NcHotel_SearchKeyInfoAdapter extends MyBaseAdapter<NcHotelResultModel> {

    /**
     * Null or empty turns highlighting off, and the name is shown uncoloured.
     */
    String keyWord;

    public NcHotel_SearchKeyInfoAdapter(Context context) {
        super(context);
    }

    /**
     * 设置要高亮的关键字
     */
    public void setKeyWordValue(String keyWord) {
        this.keyWord = keyWord;
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_nchotel_search_key_info_item, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        NcHotelResultModel item = getItem(position);
        viewHolder.tv_name.setText(getKeyWordSpan(item.getItem().getName()));
        // The constant comes first in equals, so a null type falls through to 地标 instead of
        // throwing.
        if (NcHotelResultModel.SEARCH_TYPE_HOTEL.equals(item.getType())) {
            viewHolder.tv_type.setText("酒店");
        } else {
            viewHolder.tv_type.setText("地标");
        }
        return convertView;
    }

    /**
     * Colours each occurrence of the keyword, e.g. "如家" in "如家酒店（如家店）" twice.
     */
    private SpannableString getKeyWordSpan(String name) {
        SpannableString span = new SpannableString(name);
        if (!TextUtils.isEmpty(keyWord)) {
            int color = context.getResources().getColor(R.color.light_green);
            // Worked example: name "如家酒店（如家店）" with keyword "如家" gives indexOf 0, so 0–2 is
            // coloured. The next search from 2 finds 5, so 5–7 is coloured. The search from 7
            // returns -1 and the loop ends.
            int start = name.indexOf(keyWord);
            while (start >= 0) {
                span.setSpan(new ForegroundColorSpan(color), start, start + keyWord.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Searching on from the end of the last match means overlapping matches are not
                // coloured twice: "aa" in "aaa" colours only 0–2. Because the keyword is
                // non-empty, the search always moves forward.
                start = name.indexOf(keyWord, start + keyWord.length());
            }
        }
        return span;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_type;
    }
}
