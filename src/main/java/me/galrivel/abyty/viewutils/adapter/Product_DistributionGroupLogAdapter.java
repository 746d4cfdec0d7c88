/*
 * Feeds a list view with user records for a distribution-group log, one row per UserSimpleInfo
 * showing the company logo, user name, post, company name and a distribution time. getView reuses
 * rows through a ViewHolder kept in the view tag, and bindUserData sets all five views on every
 * bind, so a recycled row never keeps values from its earlier item. The list grows only through
 * addList and empties through clear, and the caller must call notifyDataSetChanged after either.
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

public class Product_DistributionGroupLogAdapter extends BaseAdapter {
    Context context;
    List<UserSimpleInfo> list;
    ProductPresenter presenter;

    public Product_DistributionGroupLogAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        presenter = new ProductPresenter();
    }

    /**
     * Appends after the current entries, so paging keeps earlier rows; call clear first to replace
     * them.
     */
    public void addList(List<UserSimpleInfo> userlist) {
        this.list.addAll(userlist);
    }

    public void clear() {
        this.list.clear();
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
        // The position doubles as the id, so ids are not tied to a particular user.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Views are looked up only when a row is first inflated; recycled rows reuse the holder
        // from their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.product_distribution_group_log_item, null);

            viewHolder.iv_cpLogo = (ImageView) convertView.findViewById(R.id.iv_cpLogo);
            viewHolder.tv_userName = (TextView) convertView.findViewById(R.id.tv_userName);
            viewHolder.tv_userPost = (TextView) convertView.findViewById(R.id.tv_userPost);
            viewHolder.tv_cpName = (TextView) convertView.findViewById(R.id.tv_cpName);
            viewHolder.tv_postTime = (TextView) convertView.findViewById(R.id.tv_postTime);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        bindUserData(position, viewHolder);

        return convertView;
    }


    private void bindUserData(int position, ViewHolder viewHolder) {
        UserSimpleInfo userInfo = getItem(position);
        // A null entry clears the row.
        if (userInfo != null) {
            BitmapNetworkDisplay.getInstance(context).display(viewHolder.iv_cpLogo, userInfo.getCpLogo());
            viewHolder.tv_userName.setText(userInfo.getUserName());
            // A null or empty post shows "未设置" (not set) after the label instead of a blank, since
            // TextUtils.isEmpty treats null as empty; %S upper-cases the result.
            viewHolder.tv_userPost.setText(String.format("职位：%S", TextUtils.isEmpty(userInfo.getUserPost()) ? "未设置" : userInfo.getUserPost()));
            viewHolder.tv_cpName.setText(String.format("公司：%S", userInfo.getCpName()));
            // getDistTime must be empty or a decimal long. When it is empty, tv_postTime is cleared.
            if (!TextUtils.isEmpty(userInfo.getDistTime())) {
                viewHolder.tv_postTime.setText(DateUtils.getOralDate(Long.parseLong(userInfo.getDistTime())));
            } else {
                viewHolder.tv_postTime.setText("");
            }

        } else {
            BitmapNetworkDisplay.getInstance(context).display(viewHolder.iv_cpLogo, null);
            viewHolder.tv_userName.setText("");
            viewHolder.tv_userPost.setText("");
            viewHolder.tv_cpName.setText("");
            viewHolder.tv_postTime.setText("");
        }
    }

    /**
     * Caches the row's child views so findViewById runs only once for each inflated row.
     */
    class ViewHolder {
        ImageView iv_cpLogo;
        TextView tv_userName;
        TextView tv_userPost;
        TextView tv_cpName;
        TextView tv_postTime;
    }
}
