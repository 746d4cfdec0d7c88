/*
 * Builds the list rows for distributor contracts seen from the buyer's side. Each row shows the
 * seller's logo, phone and name, the trip summary, the send time, an unread marker and a bordered
 * state label. initView inflates a row only when the list has no view to recycle, and keeps the
 * row's child views in a ViewHolder stored as the view's tag. bindData then fills that row from
 * the item at the given position. Because rows are reused, anything bindData leaves unset on a
 * given path keeps the value from the row's earlier item.
 */
package me.galrivel.abyty.viewutils.adapter.order;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuan.library.selector.SelectorFactory;
import com.yuan.library.selector.SelectorShape;
import com.yuan.library.selector.Shape;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.order.StDistributorContractModel;
import me.galrivel.abyty.data.model.order.UserBasicBean;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.control.RoundImageView;
import me.galrivel.abyty.viewutils.control.SelectorView;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;

/**
 * Items and getItem come from MyBaseAdapter, and each item carries a seller UserBasicBean that is
 * read here.
 */
public class StOrder_DistributorBuyerAdapter extends MyBaseAdapter<StDistributorContractModel> {
    public StOrder_DistributorBuyerAdapter(Context context) {
        super(context);
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflation and the view lookups run only for a fresh row; a recycled row reuses the
            // holder that was set as its tag here.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_storder_buyer_distributor, null);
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
        // The seller record is required, because a null getSellerInfo fails on the next line.
        UserBasicBean sellerInfo = item.getSellerInfo();
        BitmapNetworkDisplay.getInstance(context).display(viewHolder.ivCpLogo, sellerInfo.getCpLogo());
        // %S uppercases both values, so any letters in the phone or name show in capitals, and a
        // null value shows as NULL.
        viewHolder.tvCpInfo.setText(String.format("%S %S", sellerInfo.getContactPhone(),
                sellerInfo.getCpName()));

        viewHolder.tvTitle.setText(item.getTitle());
        // Joins the date, the place with the fixed departure word, and the adult count with its
        // word, then adds the child part only when childNum is non-empty. For adults 2 and
        // childNum 1 the tail reads 2成人 1儿童. An empty childNum leaves a trailing space, and an
        // empty goPlace still leaves the departure word.
        viewHolder.tvContent.setText(String.format("%s %s出发 %s成人 %s", item.getGoDate(),
                TextUtils.isEmpty(item.getGoPlace()) ? "" : item.getGoPlace(), item.getAdultsNum(),
                TextUtils.isEmpty(item.getChildNum()) ? "" : item.getChildNum() + "儿童"));

        // An empty sendTime clears the time text. Otherwise it must be a numeric string,
        // because Long.parseLong throws NumberFormatException on anything else.
        if (!TextUtils.isEmpty(item.getSendTime())) {
            if (DateUtils.isToday(item.getSendTime())) {
                viewHolder.tvCreateTime.setText(DateUtils.getLongToStringTime(Long.parseLong(item.getSendTime())));
            } else {
                viewHolder.tvCreateTime.setText(DateUtils.getDateToString(Long.parseLong(item.getSendTime())));
            }
        } else {
            viewHolder.tvCreateTime.setText("");
        }

        // The null check comes first so that an unset read flag hides the marker instead of
        // failing when unboxed; only a value of 0 shows it.
        if (item.getIsRead() != null && item.getIsRead() == 0) {
            viewHolder.iv_isRead.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_isRead.setVisibility(View.GONE);
        }

        // Only states 1 and 2 are styled, and any other state leaves the text, colour and
        // background from the row's earlier item.
        switch (item.getState()) {
            case 1:
                viewHolder.tvState.setText("待确认");
                viewHolder.tvState.setTextColor(context.getResources().getColor(R.color.orange));

                // Builds an outlined drawable with corner 3 and stroke width 1 in the same orange
                // as the text, and makes a new one on each bind.
                Drawable orange = SelectorFactory.create(new SelectorShape.SelectorBuilder().normalColor(0)
                        .pressColor(0).disableColor(0).selectColor(0).normalColorRes(0)
                        .shapeBuilder(new Shape.ShapeBuilder().corner(3)
                                .strokeColor(context.getResources().getColor(R.color.orange)).strokeWidth(1))
                        .build());
                viewHolder.tvState.setBackground(orange);
                break;
            case 2:
                viewHolder.tvState.setText("已确认");
                viewHolder.tvState.setTextColor(context.getResources().getColor(R.color.msg_gray));

                Drawable gray = SelectorFactory.create(new SelectorShape.SelectorBuilder().normalColor(0)
                        .pressColor(0).disableColor(0).selectColor(0).normalColorRes(0)
                        .shapeBuilder(new Shape.ShapeBuilder().corner(3)
                                .strokeColor(context.getResources().getColor(R.color.msg_gray)).strokeWidth(1))
                        .build());
                viewHolder.tvState.setBackground(gray);
                break;
        }
    }

    /**
     * Holds the seven child views found once per inflated row, so binding a recycled row needs no
     * further lookups.
     */
    static class ViewHolder {
        protected RoundImageView ivCpLogo;
        protected TextView tvCpInfo;
        protected TextView tvTitle;
        protected TextView tvContent;
        protected TextView tvCreateTime;
        protected SelectorView tvState;
        protected ImageView iv_isRead;

        ViewHolder(View rootView) {
            initView(rootView);
        }

        private void initView(View rootView) {
            ivCpLogo = (RoundImageView) rootView.findViewById(R.id.iv_cp_logo);
            tvCpInfo = (TextView) rootView.findViewById(R.id.tv_cpInfo);
            tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
            tvContent = (TextView) rootView.findViewById(R.id.tv_content);
            tvCreateTime = (TextView) rootView.findViewById(R.id.tv_createTime);
            tvState = (SelectorView) rootView.findViewById(R.id.tv_state);
            iv_isRead = (ImageView) rootView.findViewById(R.id.iv_isRead);
        }
    }
}
