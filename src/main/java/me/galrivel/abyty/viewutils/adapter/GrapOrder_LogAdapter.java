/*
 * Shows the user's own grab-order history as list rows, one per PurchaseModel. addList installs
 * the data list and getView inflates or recycles a row, caching its widgets in a ViewHolder tag.
 * getView then hands off to bindData, which formats titles, dates, head counts, price and a state
 * label, and wires a click on the publisher area. bindData sets or clears most fields on every
 * call, so a recycled row does not keep values from the item it showed before.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.PurchaseModel;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_GroupActivity;
import me.galrivel.abyty.viewutils.control.CircleImageView;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;

public class GrapOrder_LogAdapter extends BaseAdapter {

    Context context;
    /**
     * The list getCount, getItem and clear work on. It is either the adapter's own empty list or
     * whatever list was last passed to addList.
     */
    List<PurchaseModel> list;

    public GrapOrder_LogAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<PurchaseModel>();
    }

    /**
     * 添加数据集
     *
     * @param list
     */
    public void addList(List<PurchaseModel> list) {
        // Unlike an append, this swaps in the given list object itself. getCount, getItem and
        // clear then read and empty that same list, and a null argument makes getCount throw.
        this.list = list;
    }


    /**
     * 清除数据
     */
    public void clear() {
        // Empties whichever list is currently held, which after addList is the caller's own list.
        this.list.clear();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PurchaseModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow row order, not particular orders.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates and caches lookups only when there is no view to recycle; otherwise the holder
        // set as the tag supplies the widgets.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.grap_order_log_item, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_grap_time = (TextView) convertView.findViewById(R.id.tv_grap_time);
            holder.tv_road = (TextView) convertView.findViewById(R.id.tv_road);
            holder.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
            holder.tv_back_time = (TextView) convertView.findViewById(R.id.tv_back_time);
            holder.tv_transportation = (TextView) convertView.findViewById(R.id.tv_transportation);
            holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            holder.iv_logo = (CircleImageView) convertView.findViewById(R.id.iv_logo);
            holder.tv_cpName = (TextView) convertView.findViewById(R.id.tv_cpName);
            holder.tv_post_time = (TextView) convertView.findViewById(R.id.tv_post_time);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.ll_pub_user = (LinearLayout) convertView.findViewById(R.id.ll_pub_user);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All text and listener setup happens in bindData, so the same path serves both new and
        // recycled rows.
        PurchaseModel item = getItem(position);
        bindData(holder, item);
        return convertView;
    }

    /**
     * 绑定数据
     *
     * @param holder
     * @param item
     */
    private void bindData(ViewHolder holder, final PurchaseModel item) {
        // Without a title the row builds one from the route and day count. For example, cities A
        // and B with 5 days give "A到B 5天".
        if (TextUtils.isEmpty(item.getTitle())) {
            holder.tv_title.setText(String.format("%S到%S %S天", item.getFromCity(), item.getGoCity(), item.getSelectDays()));
        } else {
            holder.tv_title.setText(item.getTitle());
        }
        if (!TextUtils.isEmpty(item.getPriceTime())) {
            // The grab time is stored as a numeric string. A value that Long.parseLong cannot read
            // throws NumberFormatException, while an empty one just clears the line.
            holder.tv_grap_time.setText(String.format("抢单时间：%s", DateUtils.getHDateToString(Long.parseLong(item.getPriceTime()))));
        } else {
            holder.tv_grap_time.setText("");
        }
        // %S upper-cases any Latin letters in the city names.
        holder.tv_road.setText(String.format("%S→%S", item.getFromCity(), item.getGoCity()));
        // The departure and return times are parsed the same way as the grab time and formatted
        // with the weekday. Each line is blanked when its value is empty.
        if (!TextUtils.isEmpty(item.getFromTime())) {
            holder.tv_start_time.setText(String.format("出发时间：%S", DateUtils.getDateWithWeekDay(Long.parseLong(item.getFromTime()))));
        } else {
            holder.tv_start_time.setText("");
        }
        if (!TextUtils.isEmpty(item.getBackTime())) {
            holder.tv_back_time.setText(String.format("返程时间：%S", DateUtils.getDateWithWeekDay(Long.parseLong(item.getBackTime()))));
        } else {
            holder.tv_back_time.setText("");
        }
        // A missing traffic type shows only the not-set text, without the "交通方式" prefix.
        if (TextUtils.isEmpty(item.getTrafficTypeName())) {
            holder.tv_transportation.setText("未设置");
        } else {
            holder.tv_transportation.setText(String.format("交通方式：%S", item.getTrafficTypeName()));
        }
        // Empty counts fall back to "0". For example, people "2" and child null give "成人:2人
        // 儿童:0人".
        holder.tv_number.setText(String.format("成人:%S人 儿童:%S人", TextUtils.isEmpty(item.getPeopleNum()) ? "0" : item.getPeopleNum(), TextUtils.isEmpty(item.getChildNum()) ? "0" : item.getChildNum()));

        if (!TextUtils.isEmpty(item.getPublishTime() + "")) {
            holder.tv_post_time.setText(String.format("%S 发布", DateUtils.getHDateToString(item.getPublishTime())));
        }

        // Without a publisher, the logo and company name are cleared.
        if (item.getPublisher() != null) {
            BitmapNetworkDisplay.getInstance(context).display(holder.iv_logo, item.getPublisher().getCpLogo());
            holder.tv_cpName.setText(item.getPublisher().getCpName());
        } else {
            holder.iv_logo.setImageDrawable(null);
            holder.tv_cpName.setText("");
        }
        // The price line is cleared when there is no quote, so a recycled row drops an old price.
        if (!TextUtils.isEmpty(item.getPrice())) {
            holder.tv_price.setText(String.format("我的报价：￥%S", item.getPrice()));
        } else {
            holder.tv_price.setText("");
        }
        // Blanked first because only the two known state values set a label below. Any other
        // state, or an unmatched confirm flag, leaves it empty.
        holder.tv_state.setText("");
        if (!TextUtils.isEmpty(item.getSelectState())) {
            // Switching on a String compares by equals, so getSelectState must be non-null, which
            // the isEmpty check ensures.
            switch (item.getSelectState()) {
                case PurchaseModel.SELECTSTATE_DOING:
                    //selectState 抢单状态:10 已报价(我) 99已结束(others) isConfirm 0未选择 1已选择
                    holder.tv_state.setText("已报价");
                    holder.tv_state.setTextColor(context.getResources().getColor(R.color.steel_blue));
                    break;
                case PurchaseModel.SELECTSTATE_FINISHED:
                    // A missing confirm flag leaves the label empty; a switch on a null String
                    // would throw NullPointerException.
                    switch (item.getIsConfirm() == null ? "" : item.getIsConfirm()) {
                        case "1":
                            holder.tv_state.setText("已被选");
                            holder.tv_state.setTextColor(context.getResources().getColor(R.color.steel_blue));
                            break;
                        case "0":
                            holder.tv_state.setText("已结束");
                            holder.tv_state.setTextColor(context.getResources().getColor(R.color.light_red));
                            break;
                    }
                    break;
            }
        }
        // A fresh listener is attached on every bind so a recycled row opens the publisher of its
        // current item. A click does nothing when the item has no publisher.
        holder.ll_pub_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getPublisher() != null) {
                    Intent intent = new Intent(context, CompanyHomePage_GroupActivity.class);
                    intent.putExtra(CompanyHomePage_GroupActivity.USER_ID_KEY, item.getPublisher().getUserId());//userid
                    context.startActivity(intent);
                }
            }
        });

    }

    /**
     * Caches the row's widgets once per inflated view so binding skips repeated findViewById
     * calls.
     */
    class ViewHolder {
        TextView tv_title;
        TextView tv_grap_time;
        TextView tv_road;
        TextView tv_start_time;
        TextView tv_back_time;
        TextView tv_transportation;
        TextView tv_number;
        CircleImageView iv_logo;
        TextView tv_cpName;
        TextView tv_post_time;
        TextView tv_state;
        LinearLayout ll_pub_user;
        TextView tv_price;
    }
}
