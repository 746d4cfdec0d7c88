/*
 * Lists the replies under one discussion, one row per DemandReplyModel, and reuses recycled rows
 * through a ViewHolder kept in the row's tag. A reply written by the current user gets a colored
 * HTML label and never shows a price. Other replies show plain text and show a price line only
 * when the price is non-empty and not zero. The reply time is formatted through DateUtils, or
 * blanked when it is missing.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DemandReplyModel;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.ToastCommom;

public class Demand_ReplyAdapter extends MyBaseAdapter<DemandReplyModel> {
    ToastCommom toastCommom;
    public Demand_ReplyAdapter(Context context) {
        super(context);
        toastCommom = new ToastCommom(context);
    }

    @Override
    public View initView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent drops the root's layout params from the XML. Child
            // views are looked up only once per new row and then cached in the holder.
            convertView = LayoutInflater.from(context).inflate(R.layout.demand_reply_item, null);
            viewHolder.tv_reply_content = (TextView) convertView
                    .findViewById(R.id.tv_reply_content);
            viewHolder.tv_ask_time = (TextView) convertView.findViewById(R.id.tv_ask_time);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindData(position, viewHolder);
        return convertView;
    }


    private void bindData(final int position, ViewHolder viewHolder) {
        DemandReplyModel item = getItem(position);

        // UserModel.isSelfByUserId picks the branch, so the label and price rules depend only on
        // who wrote the reply.
        if (UserModel.isSelfByUserId(item.getUserId())) {
            // %s keeps the content's case, so "pdf" shows as written.
            String html = String.format("<font color=\"#336161\">我回复：</font> <font color=\"#323232\">%s", item.getDiscussContent());
            viewHolder.tv_reply_content.setText(Html.fromHtml(html));
            // Visibility is set in every branch because rows are recycled. Without it, a row last
            // used for another user's priced reply would keep that price visible.
            viewHolder.tv_price.setVisibility(View.GONE);
        } else {
            // The price is hidden for null or empty text and for exactly "0.00" or "0". Other text
            // still shows: "100" becomes 本次报价：￥100, and so does "0.0".
            if (TextUtils.isEmpty(item.getPrice()) || "0.00".equals(item.getPrice())
                    || "0".equals(item.getPrice())) {
                viewHolder.tv_price.setVisibility(View.GONE);
            } else {
                viewHolder.tv_price.setVisibility(View.VISIBLE);
                viewHolder.tv_price.setText(String.format("本次报价：￥%S",item.getPrice()));
            }
            viewHolder.tv_reply_content.setText(item.getDiscussContent());
        }
        // The time text is set in both cases, so a recycled row never keeps the time of the reply
        // it showed before.
        if (!TextUtils.isEmpty(item.getDiscussTime())) {
            viewHolder.tv_ask_time.setText(DateUtils.getStandardDate(item.getDiscussTime()));
        } else {
            viewHolder.tv_ask_time.setText("");
        }
    }


    public class ViewHolder {
        TextView tv_reply_content;
        TextView tv_ask_time;
        TextView tv_price;
    }
}
