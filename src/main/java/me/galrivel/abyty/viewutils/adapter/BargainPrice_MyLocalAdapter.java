/*
 * Shows the current user's bargain-price entries as list rows and lets the user open an entry's
 * view log, delete it, or refresh it. initView reuses or inflates a row and passes its ViewHolder
 * to bindData. bindData fills every field from the BargainPriceModel at that position and attaches
 * one click listener per bind. Clicks either start an activity, ask for confirmation and then send
 * a delete, or send a refresh. Both requests go through OverPlusPresenter with the user token from
 * AppContext and the entry's clear id. The model items are shared state: a successful refresh
 * writes the refresh time into the item, and a successful delete removes the item before the list
 * is redrawn.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.BargainPriceModel;
import me.galrivel.abyty.presenter.OverPlusPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.activity.BargainPrice_ReadLogActivity;
import me.galrivel.abyty.viewutils.control.FlowLayout;
import me.galrivel.abyty.viewutils.dialog.WarningInfoDialog;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.ToastCommom;

public class BargainPrice_MyLocalAdapter extends MyBaseAdapter<BargainPriceModel> {

    /**
     * Shared presenter used only by the delete flow; startRefreshSpread creates its own presenter
     * for each request.
     */
    OverPlusPresenter presenter = new OverPlusPresenter();

    public BargainPrice_MyLocalAdapter(Context context) {
        super(context);
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // A recycled row is reused only when its tag holds this adapter's ViewHolder. Any other
        // view, or none, gets a newly inflated layout, and its holder is stored in the tag so
        // later calls skip the findViewById lookups.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bargainprice_mylocal_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // Binding runs on every call, for new and reused rows alike, so every field must be
        // overwritten there; a field left untouched would keep the previous entry's value.
        bindData(position, viewHolder);
        return convertView;
    }

    private void bindData(int position, final ViewHolder viewHolder) {
        final BargainPriceModel item = getItem(position);
        // Optional fields set both content and visibility in both branches because rows are
        // recycled. For example, an empty day hides the departure-date line instead of leaving the
        // last entry's date on screen.
        if (!TextUtils.isEmpty(item.getDay())) {
            viewHolder.tvGoTime.setVisibility(View.VISIBLE);
            // %S upper-cases its argument, so Latin letters appear in capitals while digits and
            // Chinese text are unchanged; a null argument prints as "NULL".
            viewHolder.tvGoTime.setText(String.format("发团日期：%S", item.getDay()));
        } else {
            viewHolder.tvGoTime.setVisibility(View.GONE);
        }
        // The sign-up period is shown only when both start and end are present; if either is
        // missing the text is cleared rather than half-filled.
        if (!TextUtils.isEmpty(item.getClearStart()) && !TextUtils.isEmpty(item.getValidTime()))
            viewHolder.tvEndTime.setText(String.format("报名时间：%S 到 %S", item.getClearStart(), item.getValidTime()));
        else
            viewHolder.tvEndTime.setText("");
        // A discount price of "199" shows as "￥199"; the original price below is shown as given,
        // with no currency sign added.
        viewHolder.tvDPrice.setText(String.format("￥%S", item.getDiscountPrice()));
        viewHolder.tvOPrice.setText(item.getRawPrice());
        viewHolder.tvOPrice.getPaint().setAntiAlias(true);
        // strike through the original price
        viewHolder.tvOPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

        // The count text always ends with " ]", so the bracket is closed even when no quantity is
        // given; a count of "5" gives "   数量：5 ]".
        if (TextUtils.isEmpty(item.getClearNum()))
            viewHolder.tvNum.setText("  ]");
        else
            viewHolder.tvNum.setText(String.format("   数量：%S ]", item.getClearNum()));


        // The refresh button is disabled only when a refresh time exists and DateUtils.isToday
        // accepts it. An empty time, or one isToday rejects, leaves the button enabled with the
        // main-colour background.
        if (!TextUtils.isEmpty(item.getRefreshTime())) {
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


        // A missing description falls back to a fixed no-discount text and a missing view count to
        // "0", so neither line is ever blank.
        viewHolder.tvBargainDesc.setText(String.format("特价说明：%s", TextUtils.isEmpty(item.getClearDesc()) ? "暂无优惠说明" : item.getClearDesc()));
        viewHolder.tvPublishTime.setText(DateUtils.getStandardDate(item.getPublishTime()) + "发布");
        viewHolder.tvReadCnt.setText(String.format("浏览(%S)", TextUtils.isEmpty(item.getReadCnt()) ? "0" : item.getReadCnt()));
        // Without product info the whole product block is hidden; with it, the fields inside the
        // block are rewritten below.
        if (item.getProductInfo() != null) {
            viewHolder.llProduct.setVisibility(View.VISIBLE);
            BitmapNetworkDisplay.getInstance(context).display(viewHolder.ivProImg, item.getProductInfo().getProImage());
            // The title joins the two parts: mTitle "a" with sTitle "b" gives "<A>B", only sTitle
            // gives "B", only mTitle gives "<A>", and neither clears the text.
            if (!TextUtils.isEmpty(item.getProductInfo().getmTitle()) && !TextUtils.isEmpty(item.getProductInfo().getsTitle()))
                viewHolder.tvProTitle.setText(String.format("<%S>%S", item.getProductInfo().getmTitle(), item.getProductInfo().getsTitle()));

            else if (TextUtils.isEmpty(item.getProductInfo().getmTitle()) && !TextUtils.isEmpty(item.getProductInfo().getsTitle()))
                viewHolder.tvProTitle.setText(String.format("%S", item.getProductInfo().getsTitle()));

            else if (!TextUtils.isEmpty(item.getProductInfo().getmTitle()) && TextUtils.isEmpty(item.getProductInfo().getsTitle()))
                viewHolder.tvProTitle.setText(String.format("<%S>", item.getProductInfo().getmTitle()));
            else
                viewHolder.tvProTitle.setText("");


            // Line and group type labels are hidden when empty or equal to "不限", so only a
            // specific type is shown.
            if (!TextUtils.isEmpty(item.getProductInfo().getLineType()) && !"不限".equals(item.getProductInfo().getLineType())) {
                viewHolder.tvLineType.setText(item.getProductInfo().getLineType());
                viewHolder.tvLineType.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvLineType.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getProductInfo().getGroupType()) && !"不限".equals(item.getProductInfo().getGroupType())) {
                viewHolder.tvGroupType.setText(item.getProductInfo().getGroupType());
                viewHolder.tvGroupType.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvGroupType.setVisibility(View.GONE);
            }


            viewHolder.tvPrice.setText(item.getProductInfo().getProPrice());

        } else {
            viewHolder.llProduct.setVisibility(View.GONE);
        }


        // A new listener is built on every bind and captures this bind's item and holder. Because
        // a recycled row is rebound before reuse, its buttons act on the entry it currently shows.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_readCnt:
                        Intent intent = new Intent(context, BargainPrice_ReadLogActivity.class);
                        intent.putExtra(BargainPrice_ReadLogActivity.CLEARID_KEY, item.getClearId());
                        context.startActivity(intent);
                        break;
                    case R.id.tv_delete:
                        deleteBargainPrice(item);
                        break;
                    case R.id.tv_edit:
                        startRefreshSpread(viewHolder, item);
                        break;
                }
            }
        };
        viewHolder.tvDelete.setOnClickListener(listener);
        viewHolder.tvEdit.setOnClickListener(listener);
        // The tag marks which entry's clear id the row shows now; startRefreshSpread compares
        // against it when its reply arrives.
        viewHolder.tvEdit.setTag(item.getClearId());
        viewHolder.tvReadCnt.setOnClickListener(listener);

    }


    /**
     * Holds the row's child views, looked up once per inflated layout and kept in the row's tag.
     */
    static class ViewHolder {
        protected TextView tvGoTime;
        protected TextView tvEndTime;
        protected TextView tvDPrice;
        protected TextView tvNum;
        protected TextView tvOPrice;
        protected TextView tvBargainDesc;
        protected TextView tvPublishTime;

        protected ImageView ivProImg;
        protected TextView tvProTitle;
        protected TextView tvGroupType;
        protected TextView tvLineType;
        protected FlowLayout flyProductTag;
        protected TextView tvPrice;
        protected LinearLayout llProduct;
        protected TextView tvReadCnt;
        protected TextView tvDelete;
        protected TextView tvEdit;

        ViewHolder(View rootView) {
            initView(rootView);
        }

        private void initView(View rootView) {
            tvGoTime = (TextView) rootView.findViewById(R.id.tv_goTime);
            tvEndTime = (TextView) rootView.findViewById(R.id.tv_endTime);
            tvDPrice = (TextView) rootView.findViewById(R.id.tv_dPrice);
            // tvNum is bound to the tv_sPrice view and carries the quantity text.
            tvNum = (TextView) rootView.findViewById(R.id.tv_sPrice);
            tvOPrice = (TextView) rootView.findViewById(R.id.tv_oPrice);
            tvBargainDesc = (TextView) rootView.findViewById(R.id.tv_bargainDesc);
            tvPublishTime = (TextView) rootView.findViewById(R.id.tv_publishTime);

            ivProImg = (ImageView) rootView.findViewById(R.id.iv_proImg);
            tvProTitle = (TextView) rootView.findViewById(R.id.tv_proTitle);
            tvGroupType = (TextView) rootView.findViewById(R.id.tv_groupType);
            tvLineType = (TextView) rootView.findViewById(R.id.tv_lineType);
            flyProductTag = (FlowLayout) rootView.findViewById(R.id.fly_product_tag);
            tvPrice = (TextView) rootView.findViewById(R.id.tv_price);
            llProduct = (LinearLayout) rootView.findViewById(R.id.ll_product);


            tvReadCnt = (TextView) rootView.findViewById(R.id.tv_readCnt);
            tvEdit = (TextView) rootView.findViewById(R.id.tv_edit);
            tvDelete = (TextView) rootView.findViewById(R.id.tv_delete);

        }
    }

    /**
     * On success the entry's refresh time becomes now and the button switches in place to the
     * disabled "已刷新" state, which bindData shows for an entry refreshed today. On failure the
     * server's message is shown and the button stays enabled.
     */
    private void startRefreshSpread(final ViewHolder viewHolder, final BargainPriceModel item) {
        // The id is captured before the request so the reply can be matched against the row's
        // current tag. Example: tap refresh on entry A, then scroll until the row is rebound to
        // entry B. The success still updates A's model but leaves B's button alone, and A's row
        // shows "已刷新" when it is next bound.
        final String botId = item.getClearId();
        new OverPlusPresenter().refreshBargainPrice(new IViewBase<String>() {
            @Override
            public void OnSuccess(String s) {
                new ToastCommom(context).toastShow("刷新成功", R.drawable.ico_refund_success);
                // Milliseconds since the epoch, in text form; this is the value bindData later
                // hands to DateUtils.isToday.
                item.setRefreshTime(String.valueOf(System.currentTimeMillis()));

                // the row may have been recycled for another entry meanwhile
                if (!TextUtils.equals(botId, (CharSequence) viewHolder.tvEdit.getTag()))
                    return;
                viewHolder.tvEdit.setText("已刷新");
                viewHolder.tvEdit.setEnabled(false);
                viewHolder.tvEdit.setBackgroundResource(R.drawable.btn_grey_selector);
            }

            @Override
            public void OnFailed(String s) {
                Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
            }
        }, AppContext.getInstance().getUser_token(), botId);
    }

    /**
     * Nothing is sent until the user confirms in the warning dialog; cancelling only closes it.
     */
    private void deleteBargainPrice(final BargainPriceModel item) {
        WarningInfoDialog.Builder builder = new WarningInfoDialog.Builder(context);
        builder.setTitle("确认删除此条特价信息吗？");
        builder.setBigTitle("蓝鲸友情提示！");
        builder.setPositiveButton("确定",
                new WarningInfoDialog.OnClickListener() {
                    @Override
                    public void onConfirmClick(DialogInterface dialog, int which) {
                        // The delete is sent with the user token and the entry's clear id, and the
                        // dialog is dismissed right after sending, without waiting for the reply.
                        presenter.deleteBargainPrice(new IViewBase<String>() {
                            @Override
                            public void OnSuccess(String s) {
                                // The item is removed from the adapter's data before
                                // notifyDataSetChanged, so the redraw no longer includes the row.
                                // On failure the list is left as it is and only the server's
                                // message is shown.
                                removeModel(item);
                                new ToastCommom(context).toastShow("删除成功", R.drawable.ico_refund_success);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void OnFailed(String s) {
                                Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
                            }
                        }, AppContext.getInstance().getUser_token(), item.getClearId());
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
}
