/*
 * Fills rows of a scenic list with ScenicModel items, showing image, title, price, city and
 * address, star level and read and collect counts. initView builds a ViewHolder by hand on first
 * inflation and stores it in the row's tag, so recycled rows reuse the same views; bindData then
 * writes the item at the position into them. The clear badge and the star level are shown or
 * hidden per item, so a recycled row does not keep them from an earlier item.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ScenicModel;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

public class Scenic_CpHomepageAdapter extends MyBaseAdapter<ScenicModel> {


    public Scenic_CpHomepageAdapter(Context context) {
        super(context);
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.scenic_cp_homepage_item, null);
            viewHolder.iv_clear= (TextView) convertView.findViewById(R.id.iv_clear);
            viewHolder.iv_scenic= (ImageView) convertView.findViewById(R.id.iv_scenic);
            viewHolder.tv_title= (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_price= (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_address= (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.tv_readCnt= (TextView) convertView.findViewById(R.id.tv_readCnt);
            viewHolder.tv_star= (TextView) convertView.findViewById(R.id.tv_star);
            viewHolder.tv_collectCnt= (TextView) convertView.findViewById(R.id.tv_collectCnt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindData(position, viewHolder);
        return convertView;
    }

    /**
     * Non-static inner holder whose fields are filled in initView, not in a constructor.
     */
    class ViewHolder{
        TextView iv_clear;
        ImageView iv_scenic;
        TextView tv_title;
        TextView tv_price;
        TextView tv_address;
        TextView tv_star;
        TextView tv_readCnt;
        TextView tv_collectCnt;
    }
    private void bindData(int position, ViewHolder viewHolder) {
        final ScenicModel item = getItem(position);
        // The badge is visible only when isClear is exactly "1", and set to GONE in every other
        // case, null included.
        if("1".equals(item.getIsClear())){
            viewHolder.iv_clear.setVisibility(View.VISIBLE);
        }else {
            viewHolder.iv_clear.setVisibility(View.GONE);
        }
        BitmapNetworkDisplay.getInstance(context).display(viewHolder.iv_scenic, item.getsFaceImg());
        viewHolder.tv_title.setText(item.getsName());
        // A null or empty price is shown as 0.
        viewHolder.tv_price.setText(TextUtils.isEmpty(item.getsPrice())?"0":item.getsPrice());
        // Builds HTML with the bracketed city in one colour and the address in another, and
        // Html.fromHtml turns it into styled text. A null address becomes an empty string, leaving
        // only the city; because %S upper-cases, a city "ab" shows as [AB].
        String html=String.format("<font color=\"#2091e1\">[%S]</font> <font color=\"#323232\">%S",item.getsCityName(),TextUtils.isEmpty(item.getsAddress())?"":item.getsAddress());
        viewHolder.tv_address.setText(Html.fromHtml(html));
        viewHolder.tv_readCnt.setText(String.format("浏览(%S)",TextUtils.isEmpty(item.getReadCnt())?"0":item.getReadCnt()));
        viewHolder.tv_collectCnt.setText(String.format("收藏(%S)",TextUtils.isEmpty(item.getCollectCnt())?"0":item.getCollectCnt()));
        // The star level is hidden when null or empty, instead of leaving a blank text view.
        if(!TextUtils.isEmpty(item.getsStarlevel())){
            viewHolder.tv_star.setVisibility(View.VISIBLE);
            viewHolder.tv_star.setText(item.getsStarlevel());
        }else {
            viewHolder.tv_star.setVisibility(View.GONE);
        }
    }

}
