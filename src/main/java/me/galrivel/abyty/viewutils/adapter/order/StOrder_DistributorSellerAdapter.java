/*
 * Builds the list rows for distributor contracts seen from the seller's side. Each row shows the
 * buyer's logo, phone and name, the trip summary, the creation time and a coloured state label. It
 * follows the same recycle pattern as the buyer adapter: initView inflates only when no view is
 * reused and keeps the child views in a ViewHolder tag, then bindData fills the row from the item
 * at that position.
 */
package me.galrivel.abyty.viewutils.adapter.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.order.StDistributorContractModel;
import me.galrivel.abyty.data.model.order.UserBasicBean;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.control.RoundImageView;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;

public class StOrder_DistributorSellerAdapter extends MyBaseAdapter<StDistributorContractModel> {
    public StOrder_DistributorSellerAdapter(Context context) {
        super(context);
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_storder_distributor, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindData(position, viewHolder);
        return convertView;
    }

    private void bindData(int position, ViewHolder viewHolder) {
        StDistributorContractModel item = getItem(position);
        // Reads the buyer record instead of the seller record, and a null getBuyerInfo fails on
        // the next line.
        UserBasicBean buyerInfo = item.getBuyerInfo();
        BitmapNetworkDisplay.getInstance(context).display(viewHolder.ivCpLogo, buyerInfo.getCpLogo());
        viewHolder.tvCpInfo.setText(String.format("%S %S", buyerInfo.getContactPhone(),
                buyerInfo.getCpName()));

        viewHolder.tvTitle.setText(item.getTitle());
        viewHolder.tvContent.setText(String.format("%s %s出发 %s成人 %s", item.getGoDate(),
                TextUtils.isEmpty(item.getGoPlace()) ? "" : item.getGoPlace(), item.getAdultsNum(),
                TextUtils.isEmpty(item.getChildNum()) ? "" : item.getChildNum() + "儿童"));

        // Unlike the send time in the buyer rows, createTime gets no empty check here. It must be
        // a numeric string, because an empty or non-numeric value makes Long.parseLong throw
        // NumberFormatException.
        if (DateUtils.isToday(item.getCreateTime())) {
            viewHolder.tvCreateTime.setText(DateUtils.getLongToStringTime(Long.parseLong(item.getCreateTime())));
        } else {
            viewHolder.tvCreateTime.setText(DateUtils.getDateToString(Long.parseLong(item.getCreateTime())));
        }

        // Only states 0, 1 and 2 set the label, each with its own text colour and no background.
        // Any other state keeps the label from the row's earlier item.
        switch (item.getState()) {
            case 0:
                viewHolder.tvState.setText("草稿");
                viewHolder.tvState.setTextColor(context.getResources().getColor(R.color.orange));
                break;
            case 1:
                viewHolder.tvState.setText("待确认");
                viewHolder.tvState.setTextColor(context.getResources().getColor(R.color.light_green));
                break;
            case 2:
                viewHolder.tvState.setText("已确认");
                viewHolder.tvState.setTextColor(context.getResources().getColor(R.color.gray));
                break;
        }


    }

    /**
     * Holds the six child views looked up once per inflated row; here tvState is a plain TextView.
     */
    static class ViewHolder {
        protected RoundImageView ivCpLogo;
        protected TextView tvCpInfo;
        protected TextView tvTitle;
        protected TextView tvContent;
        protected TextView tvCreateTime;
        protected TextView tvState;


        ViewHolder(View rootView) {
            initView(rootView);
        }

        private void initView(View rootView) {
            ivCpLogo = (RoundImageView) rootView.findViewById(R.id.iv_cp_logo);
            tvCpInfo = (TextView) rootView.findViewById(R.id.tv_cpInfo);
            tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
            tvContent = (TextView) rootView.findViewById(R.id.tv_content);
            tvCreateTime = (TextView) rootView.findViewById(R.id.tv_createTime);
            tvState = (TextView) rootView.findViewById(R.id.tv_state);


        }
    }
}
