/*
 * Lists users who collected a product, showing each one's company logo, user name, company name
 * and collection time. Rows are recycled through a ViewHolder stored as the view's tag. The
 * backing list grows through addList and empties through clear, and neither notifies the view, so
 * callers must call notifyDataSetChanged themselves.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserSimpleInfo;
import me.galrivel.abyty.presenter.ProductPresenter;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;

public class Collect_ProductUserAdapter extends BaseAdapter {
    Context context;
    /**
     * Owned by the adapter; addList copies the caller's elements in rather than keeping the
     * caller's list.
     */
    List<UserSimpleInfo> list;
    ProductPresenter presenter;

    public Collect_ProductUserAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        presenter = new ProductPresenter();
    }

    public void addList(List<UserSimpleInfo> list) {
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
    public UserSimpleInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id shifts when the list is cleared and refilled in
        // a different order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its four views cached only when no recycled view is offered;
        // otherwise the tagged holder is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.product_distribution_group_log_item, null);
            viewHolder.iv_cpLogo = (ImageView) convertView.findViewById(R.id.iv_cpLogo);
            viewHolder.tv_userName = (TextView) convertView.findViewById(R.id.tv_userName);
            viewHolder.tv_cpName = (TextView) convertView.findViewById(R.id.tv_cpName);
            viewHolder.tv_postTime = (TextView) convertView.findViewById(R.id.tv_postTime);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindUserData(position, viewHolder);
        return convertView;
    }

    /**
     * Nothing is bound for a null entry.
     */
    private void bindUserData(int position, ViewHolder viewHolder) {
        UserSimpleInfo userInfo = getItem(position);
        if (userInfo != null) {
            BitmapNetworkDisplay.getInstance(context).display(viewHolder.iv_cpLogo, userInfo.getCpLogo());
            viewHolder.tv_userName.setText(userInfo.getUserName());
            viewHolder.tv_cpName.setText(userInfo.getCpName());
            // The collection time string is parsed as a long and formatted by
            // DateUtils.getOralDate. An empty value hides the view, and the other branch makes it
            // visible again, so a row hidden for one item shows for the next.
            if (!TextUtils.isEmpty(userInfo.getCollectTime())) {
                viewHolder.tv_postTime.setText(DateUtils.getOralDate(Long.parseLong(userInfo.getCollectTime())));
                viewHolder.tv_postTime.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_postTime.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Caches the four views so bindUserData can set them without repeated lookups.
     */
    class ViewHolder {
        ImageView iv_cpLogo;
        TextView tv_userName, tv_cpName, tv_postTime;
    }
}
