/*
 * Builds the rows of a list of the user's own bargain-price hotel offers: enrollment period,
 * discounted and struck-through original price, quantity, description, publish time, view count
 * and an optional linked product block with topic tags. initView reuses or inflates a row and its
 * ViewHolder, then bindData fills every widget and attaches one click listener that routes by view
 * id to the view log, a confirmed delete or a refresh. A successful refresh is stored in
 * refreshedIds, so recycled rows keep their refreshed state. The refresh button's tag holds the
 * bound clearId, so a late async result only touches the row still showing that offer.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.BargainPriceModel;
import me.galrivel.abyty.data.model.SystemDefineValue;
import me.galrivel.abyty.presenter.OverPlusPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.activity.BargainPrice_ReadLogActivity;
import me.galrivel.abyty.viewutils.control.FlowLayout;
import me.galrivel.abyty.viewutils.dialog.WarningInfoDialog;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.DensityUtils;
import me.galrivel.abyty.viewutils.utils.ToastCommom;

/**
 * 我的酒店适配器（特价信息）
 */
public class BargainPrice_MyHotelAdapter extends MyBaseAdapter<BargainPriceModel> {

    /**
     * Used only by deleteBargainPrice; startRefreshSpread creates its own local presenter instead.
     */
    OverPlusPresenter presenter = new OverPlusPresenter();

    /**
     * Holds the clearIds refreshed successfully through this adapter. bindData checks it after the
     * refresh-time check, so a success recorded here wins over the date in the model data.
     */
    private final Set<String> refreshedIds = new HashSet<String>();

    public BargainPrice_MyHotelAdapter(Context context) {
        super(context);
    }

    @Override
    public View initView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        View view = convertView;
        // The instanceof check means a recycled view without a ViewHolder tag is not reused; a
        // fresh row is inflated instead.
        if (view != null && (view.getTag() instanceof ViewHolder)) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            // With a null parent, the layout_* attributes on the root of the item layout are
            // ignored and the list view supplies default layout params.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bargainprice_myhotel_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        this.bindData(position, viewHolder);
        return view;
    }

    /**
     * Rows are recycled, so every widget is set in each branch, for example text set to "" or
     * llProduct set to GONE. Otherwise values from the previous item would show.
     */
    private void bindData(int position, final ViewHolder viewHolder) {
        final BargainPriceModel item = this.getItem(position);
        //设置有效期
        if (!TextUtils.isEmpty(item.getClearStart()) && !TextUtils.isEmpty(item.getValidTime()))
            viewHolder.tvEndTime.setText(String.format("报名时间：%S到%S", item.getClearStart(), item.getValidTime()));
        else
            viewHolder.tvEndTime.setText("");
        //设置优惠价格
        viewHolder.tvDPrice.setText(String.format("￥%S", item.getDiscountPrice()));
        //设置原价
        viewHolder.tvOPrice.setText(item.getRawPrice());
        viewHolder.tvOPrice.getPaint().setAntiAlias(true);//抗锯齿
        // setFlags replaces the paint's whole flag set, leaving only anti-aliasing and
        // strike-through; the line through the text marks the original price as replaced by the
        // discount.
        viewHolder.tvOPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        //设置剩余套卷
        if (TextUtils.isEmpty(item.getClearNum()))
            viewHolder.tvSPrice.setText("  ]");
        else
            viewHolder.tvSPrice.setText(String.format("   数量：%S ]", item.getClearNum()));

        //设置特价说明
        viewHolder.tvBargainDesc.setText(String.format("特价说明：%s", TextUtils.isEmpty(item.getClearDesc()) ? "暂无优惠说明" : item.getClearDesc()));
        //设置发布时间
        viewHolder.tvPublishTime.setText(DateUtils.getStandardDate(item.getPublishTime()) + "发布");
        //浏览次数
        viewHolder.tvReadCnt.setText(String.format("浏览(%S)", TextUtils.isEmpty(item.getReadCnt()) ? "0" : item.getReadCnt()));
        //关联产品信息
        if (item.getProductInfo() != null) {
            viewHolder.llProduct.setVisibility(View.VISIBLE);
            // Loads the product's face image into the hotel thumbnail through the shared
            // BitmapNetworkDisplay instance.
            BitmapNetworkDisplay.getInstance(context).display(viewHolder.ivHotel, item.getProductInfo().gethFaceImg());
            if (!TextUtils.isEmpty(item.getProductInfo().gethName()))
                viewHolder.tvTitle.setText(item.getProductInfo().gethName());
            else
                viewHolder.tvTitle.setText("");
            //设置价格
            viewHolder.tvPrice.setText(item.getProductInfo().gethPrice());

            // %S upper-cases its argument, so any Latin letters in the city or address appear in
            // capitals. An empty city shows 未设置 and an empty address shows nothing.
            String html = String.format(
                    "<font color=\"#2091e1\">[%S]</font> <font color=\"#323232\">%S",
                    TextUtils.isEmpty(item.getProductInfo().gethCityName()) ? "未设置" : item.getProductInfo().gethCityName(),
                    TextUtils.isEmpty(item.getProductInfo().gethAddress()) ? "" : item.getProductInfo().gethAddress());
            // fromHtml turns the font tags into colored spans: the bracketed city in blue, then
            // the address in dark grey.
            viewHolder.tvAddress.setText(Html.fromHtml(html));

            //设置话题
            List<SystemDefineValue> gethTopicName = item.getProductInfo().gethTopicName();
            viewHolder.flyTopic.setLineListener(false);
            // A recycled row still holds the tag chips of its last item, so they are removed
            // before this item's topics are added; otherwise tags would pile up on each scroll.
            if (viewHolder.flyTopic.getChildCount() > 0) viewHolder.flyTopic.removeAllViews();
            for (SystemDefineValue data : gethTopicName) {
                // One chip per topic, each built fresh by getTextView from the topic's dictionary
                // name.
                viewHolder.flyTopic.addView(getTextView(data.getDictName()));
            }
        } else
            viewHolder.llProduct.setVisibility(View.GONE);
        //设置刷新时间
        if (!TextUtils.isEmpty(item.getRefreshTime())) {
            // A refresh time for which DateUtils.isToday returns true disables and greys the
            // button. An earlier date or an empty time leaves it enabled with the main color.
            if (DateUtils.isToday(item.getRefreshTime())) {
                viewHolder.tvEdit.setText("已刷新");
                viewHolder.tvEdit.setEnabled(false);
                viewHolder.tvEdit.setBackgroundResource(R.drawable.btn_grey_selector);
            } else {
                viewHolder.tvEdit.setText("刷新");
                viewHolder.tvEdit.setEnabled(true);
                viewHolder.tvEdit.setBackgroundResource(R.drawable.btn_main_color_selector);
            }
        } else {
            viewHolder.tvEdit.setText("刷新");
            viewHolder.tvEdit.setEnabled(true);
            viewHolder.tvEdit.setBackgroundResource(R.drawable.btn_main_color_selector);
        }
        // The local record overrides the model. For example, an offer whose server refresh time is
        // yesterday but that was refreshed just now still shows 已刷新 when scrolled back into view.
        if (refreshedIds.contains(item.getClearId())) {
            viewHolder.tvEdit.setText("已刷新");
            viewHolder.tvEdit.setEnabled(false);
            viewHolder.tvEdit.setBackgroundResource(R.drawable.btn_grey_selector);
        }
        // Binds the button to the current clearId. startRefreshSpread compares against this tag
        // when its callback runs.
        viewHolder.tvEdit.setTag(item.getClearId());

        //点击事件：浏览记录、删除、刷新
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves the view count, delete and refresh views, and dispatches on
                // the clicked view's id.
                switch (v.getId()) {
                    case R.id.tv_readCnt:
                        Intent intent = new Intent(context, BargainPrice_ReadLogActivity.class);
                        // The read-log screen receives only the clearId, under CLEARID_KEY.
                        intent.putExtra(BargainPrice_ReadLogActivity.CLEARID_KEY, item.getClearId());
                        context.startActivity(intent);
                        break;
                    case R.id.tv_delete:
                        deleteBargainPrice(item);
                        break;
                    case R.id.tv_edit:
                        startRefreshSpread(viewHolder, item.getClearId());
                        break;
                    default:
                        break;
                }
            }

        };
        // Listeners are set again on every bind, so the closure captures this item and holder
        // rather than whatever the recycled row showed before.
        viewHolder.tvDelete.setOnClickListener(listener);
        viewHolder.tvEdit.setOnClickListener(listener);
        viewHolder.tvReadCnt.setOnClickListener(listener);

    }

    /**
     * Sends a refresh for clearId with the current user token. On success it records the id and
     * updates the button. On failure it toasts the returned message and leaves the button enabled,
     * so the user can try again.
     */
    private void startRefreshSpread(final ViewHolder viewHolder, final String clearId) {
        OverPlusPresenter presenter = new OverPlusPresenter();
        presenter.refreshBargainPrice(new IViewBase<String>() {
            @Override
            public void OnSuccess(String t) {
                new ToastCommom(context).toastShow("刷新成功",
                        R.drawable.ico_refund_success);
                refreshedIds.add(clearId);
                // The tag was set to a String in bindData. If the row has since been rebound to
                // another offer, the tags differ and the button is left alone; refreshedIds still
                // makes the correct state appear on the next bind.
                if (TextUtils.equals(clearId, (CharSequence) viewHolder.tvEdit.getTag())) {
                    viewHolder.tvEdit.setText("已刷新");
                    viewHolder.tvEdit.setEnabled(false);
                    viewHolder.tvEdit.setBackgroundResource(R.drawable.btn_grey_selector);
                }

            }

            @Override
            public void OnFailed(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }, AppContext.getInstance().getUser_token(), clearId);
    }

    /**
     * Shows a confirm dialog before deleting. Only the positive button sends the delete request
     * for the item's clearId; the negative button just closes the dialog.
     */
    private void deleteBargainPrice(final BargainPriceModel item) {
        WarningInfoDialog.Builder builder = new WarningInfoDialog.Builder(context);
        builder.setTitle("确认删除此条特价信息吗？");
        builder.setBigTitle("嘀嗒嗒友情提示！");
        builder.setPositiveButton("确定", new WarningInfoDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                presenter.deleteBargainPrice(new IViewBase<String>() {
                    @Override
                    public void OnSuccess(String t) {
                        // Removes the model from the adapter's data. notifyDataSetChanged follows
                        // so the list redraws without the row.
                        removeModel(item);
                        new ToastCommom(context).toastShow("删除成功",
                                R.drawable.ico_refund_success);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void OnFailed(String msg) {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                }, AppContext.getInstance().getUser_token(), item.getClearId());
                // The dialog closes as soon as the request is sent; the outcome arrives later
                // through the callback as a toast.
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Caches each row's views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    static class ViewHolder {
        protected TextView tvEndTime;//报名有效期
        protected TextView tvOPrice;//原始价格
        protected TextView tvDPrice;//优惠价格
        protected TextView tvSPrice;//剩余套卷
        protected TextView tvBargainDesc;//特价说明
        protected TextView tvPublishTime;//发布时间

        protected ImageView ivHotel;
        protected TextView tvTitle;
        protected TextView tvAddress;
        protected FlowLayout flyTopic;
        protected TextView tvPrice;

        protected TextView tvReadCnt;
        protected TextView tvDelete;
        protected TextView tvEdit;
        protected LinearLayout llProduct;

        ViewHolder(View rootView) {
            initView(rootView);
        }

        private void initView(View rootView) {
            tvEndTime = (TextView) rootView.findViewById(R.id.tv_endTime);
            tvOPrice = (TextView) rootView.findViewById(R.id.tv_oPrice);
            tvDPrice = (TextView) rootView.findViewById(R.id.tv_dPrice);
            tvSPrice = (TextView) rootView.findViewById(R.id.tv_sPrice);
            tvBargainDesc = (TextView) rootView.findViewById(R.id.tv_bargainDesc);
            tvPublishTime = (TextView) rootView.findViewById(R.id.tv_publishTime);
            ivHotel = (ImageView) rootView.findViewById(R.id.iv_hotel);
            tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
            tvAddress = (TextView) rootView.findViewById(R.id.tv_address);
            flyTopic = (FlowLayout) rootView.findViewById(R.id.fly_topic);
            tvPrice = (TextView) rootView.findViewById(R.id.tv_price);
            llProduct = (LinearLayout) rootView.findViewById(R.id.ll_product);
            tvReadCnt = (TextView) rootView.findViewById(R.id.tv_readCnt);
            tvDelete = (TextView) rootView.findViewById(R.id.tv_delete);
            tvEdit = (TextView) rootView.findViewById(R.id.tv_edit);
        }
    }

    /**
     * Builds one topic chip on a rounded grey background. DensityUtils converts padding of 8dp
     * horizontal and 2dp vertical, and margins of 5dp left and top, to pixels. The text is 12sp
     * and gray, and the chip wraps its content.
     */
    private TextView getTextView(String tag) {
        int paddingHorizontal = DensityUtils.dip2px(context, 8);
        int paddingVertical = DensityUtils.dip2px(context, 2);
        int margin = DensityUtils.dip2px(context, 5);
        TextView tv = new TextView(context);
        tv.setBackgroundResource(R.drawable.et_radius_grey);
        tv.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = margin;
        params.topMargin = margin;
        tv.setLayoutParams(params);
        tv.setTextSize(12);
        tv.setText(tag);
        tv.setTextColor(context.getResources().getColor(R.color.gray));
        return tv;
    }
}
