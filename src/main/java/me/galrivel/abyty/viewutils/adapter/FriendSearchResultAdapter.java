/*
 * Turns friend search results into rows of avatar, user name and company name. The row's three
 * views are looked up once in the holder's constructor and kept in the row's tag. Each bind asks
 * the shared BitmapNetworkDisplay instance to load the avatar from the item's face address, then
 * sets both texts.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.FriendVertifyModel;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

/**
 * 好友搜索结果：头像、姓名与公司名称
 */
public class FriendSearchResultAdapter extends MyBaseAdapter<FriendVertifyModel> {

    public FriendSearchResultAdapter(Context context) {
        super(context);
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_friend_search_result_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        FriendVertifyModel item = getItem(position);
        // The image view is passed again on every bind, recycled rows included, so the loader
        // always gets the current item's address for it.
        BitmapNetworkDisplay.getInstance(context).display(viewHolder.ivFace, item.getUserFace());
        viewHolder.tvName.setText(item.getUsername());
        viewHolder.tvCpName.setText(item.getCpName());
        return convertView;
    }

    /**
     * Static, so the holder keeps no reference to the adapter that made it.
     */
    static class ViewHolder {
        protected ImageView ivFace;
        protected TextView tvName;
        protected TextView tvCpName;

        ViewHolder(View rootView) {
            ivFace = (ImageView) rootView.findViewById(R.id.iv_face);
            tvName = (TextView) rootView.findViewById(R.id.tv_name);
            tvCpName = (TextView) rootView.findViewById(R.id.tv_cpName);
        }
    }
}
