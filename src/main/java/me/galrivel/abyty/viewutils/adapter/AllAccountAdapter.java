/*
 * Holds its own list of UserModel rows that addData extends and clear empties; clear does not
 * redraw either, so the caller refreshes after both. getView reuses a row when one is passed in
 * and hands its holder to bindData. bindData fills that row from the item at the position.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.viewutils.control.CircleImageView;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

/**
 * 公司全部业务员. Each row shows the account's face, name and post.
 */
public class AllAccountAdapter extends BaseAdapter {

    Context context;

    List<UserModel> list = new ArrayList<>();

    public AllAccountAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends to the end; callers call notifyDataSetChanged themselves.
     */
    public void addData(List<UserModel> list) {
        // Elements are copied into this adapter's own list, so the caller may change or reuse its
        // list afterwards.
        this.list.addAll(list);
    }

    public void clear() {
        list.clear();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public UserModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across a clear and re-add.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // A holder is made only for a freshly inflated row and stored as the view's tag.
            // Recycled rows get it back from the tag instead of searching their children again.
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_all_account_item, null);
            viewHolder.iv_gavarity = (CircleImageView) convertView.findViewById(R.id.iv_gavarity);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_userPort = (TextView) convertView.findViewById(R.id.tv_userPort);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindData(position, viewHolder);
        return convertView;
    }

    private void bindData(int position, ViewHolder viewHolder) {
        final UserModel item = getItem(position);
        // The image is loaded through the shared BitmapNetworkDisplay instance from the value of
        // getUserFace. Name and post are set on every bind, overwriting what a recycled row
        // showed.
        BitmapNetworkDisplay.getInstance(context).display(viewHolder.iv_gavarity, item.getUserFace());
        viewHolder.tv_name.setText(item.getUserName());
        viewHolder.tv_userPort.setText(item.getUserPost());
    }

    class ViewHolder {
        CircleImageView iv_gavarity;
        TextView tv_name;
        TextView tv_userPort;
    }
}
