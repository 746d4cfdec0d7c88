/*
 * Shows the current user's bargain-price entries for scenic spots as list rows, with view-log,
 * delete and refresh actions. initView reuses or inflates a row and passes its ViewHolder to
 * bindData. bindData fills every field from the BargainPriceModel at that position and its scenic
 * product info, then attaches one click listener per bind. Each request goes through
 * OverPlusPresenter with the user token from AppContext and the entry's clear id. A successful
 * refresh writes the refresh time into the shared model item, and a successful delete removes the
 * item before the list is redrawn.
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

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.BargainPriceModel;
import me.galrivel.abyty.presenter.OverPlusPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.activity.BargainPrice_ReadLogActivity;
import me.galrivel.abyty.viewutils.dialog.WarningInfoDialog;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.ToastCommom;

public class BargainPrice_MyScenicAdapter extends MyBaseAdapter<BargainPriceModel> {

    /**
     * Used only by the delete flow; startRefreshSpread creates its own presenter for each request.
     */
    OverPlusPresenter presenter = new OverPlusPresenter();

    public BargainPrice_MyScenicAdapter(Context context) {
        super(context);
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // A recycled row is reused only when its tag holds this adapter's ViewHolder. Otherwise a
        // new layout is inflated and its holder is stored in the tag, so later binds skip the view
        // lookups.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bargainprice_myscenic_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // Runs for new and reused rows alike, so bindData must overwrite every field or the
        // previous entry's values would remain.
        bindData(position, viewHolder);
        return convertView;
    }

    private void bindData(int position, final ViewHolder viewHolder) {
        final BargainPriceModel item = getItem(position);
        // The sign-up period is shown only when both start and end exist; if either is missing the
        // text is cleared.
        if (!TextUtils.isEmpty(item.getClearStart()) && !TextUtils.isEmpty(item.getValidTime()))
            viewHolder.tvEndTime.setText(String.format("报名时间：%S到%S", item.getClearStart(), item.getValidTime()));
        else
            viewHolder.tvEndTime.setText("");
        // %S upper-cases its argument (Latin letters only; digits and Chinese are unchanged), and
        // a null argument prints as "NULL".
        viewHolder.tvDPrice.setText(String.format("￥%S", item.getDiscountPrice()));
        viewHolder.tvOPrice.setText(item.getRawPrice());
        viewHolder.tvOPrice.getPaint().setAntiAlias(true);
        // strike through the original price
        viewHolder.tvOPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        // The text always ends with " ]"; a count of "5" gives "   数量：5 ]", and no count leaves
        // just the bracket.
        if (TextUtils.isEmpty(item.getClearNum()))
            viewHolder.tvSPrice.setText("  ]");
        else
            viewHolder.tvSPrice.setText(String.format("   数量：%S ]", item.getClearNum()));

        // Disabled only when a refresh time exists and DateUtils.isToday accepts it; any other
        // case enables the button with the main-colour background.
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

        // An empty description falls back to a fixed no-discount text, so the line is never blank.
        viewHolder.tvBargainDesc.setText(String.format("特价说明：%s", TextUtils.isEmpty(item.getClearDesc()) ? "暂无优惠说明" : item.getClearDesc()));
        viewHolder.tvPublishTime.setText(DateUtils.getStandardDate(item.getPublishTime()) + "发布");
        // Without product info this entry-level count stays; with product info it is overwritten
        // below by the product's own count.
        viewHolder.tvReadCnt.setText(String.format("浏览(%S)", TextUtils.isEmpty(item.getReadCnt()) ? "0" : item.getReadCnt()));
        // With no product info the whole scenic block is hidden; otherwise the fields inside it
        // are rewritten below.
        if (item.getProductInfo() != null) {
            viewHolder.llProduct.setVisibility(View.VISIBLE);
            BitmapNetworkDisplay.getInstance(context).display(viewHolder.ivScenic, item.getProductInfo().getsFaceImg());
            viewHolder.tvTitle.setText(item.getProductInfo().getsName());

            // An empty scenic price shows as "0" rather than a blank field.
            viewHolder.tvPrice.setText(TextUtils.isEmpty(item.getProductInfo().getsPrice()) ? "0" : item.getProductInfo().getsPrice());
            // The city in brackets and the address are placed in two font colours and rendered by
            // Html.fromHtml. City "杭州" with address "西湖路1号" shows "[杭州] 西湖路1号", and an empty
            // address leaves only the bracketed city.
            String html = String.format("<font color=\"#2091e1\">[%S]</font> <font color=\"#323232\">%S", item.getProductInfo().getsCityName(), TextUtils.isEmpty(item.getProductInfo().getsAddress()) ? "" : item.getProductInfo().getsAddress());
            viewHolder.tvAddress.setText(Html.fromHtml(html));
            viewHolder.tvReadCnt.setText(String.format("浏览(%S)", TextUtils.isEmpty(item.getProductInfo().getReadCnt()) ? "0" : item.getProductInfo().getReadCnt()));
            // The star level is shown only when present; the view is hidden otherwise, so a
            // recycled row does not keep an old rating.
            if (!TextUtils.isEmpty(item.getProductInfo().getsStarlevel())) {
                viewHolder.tvStar.setVisibility(View.VISIBLE);
                viewHolder.tvStar.setText(item.getProductInfo().getsStarlevel());
            } else {
                viewHolder.tvStar.setVisibility(View.GONE);
            }

        } else {
            viewHolder.llProduct.setVisibility(View.GONE);
        }


        // A fresh listener per bind captures this bind's item and holder, so a rebound row's
        // buttons act on the entry it now shows.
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
        // Records which entry's clear id the row currently shows, for the recycling check in
        // startRefreshSpread.
        viewHolder.tvEdit.setTag(item.getClearId());
        viewHolder.tvReadCnt.setOnClickListener(listener);


    }

    /**
     * Holds the row's child views, looked up once per inflated layout and kept in the row's tag.
     */
    static class ViewHolder {
        protected TextView tvEndTime;
        protected TextView tvOPrice;
        protected TextView tvDPrice;
        protected TextView tvSPrice;
        protected TextView tvBargainDesc;
        protected TextView tvPublishTime;

        protected ImageView ivScenic;
        protected TextView tvTitle;
        protected TextView tvStar;
        protected TextView tvAddress;
        protected TextView tvPrice;
        protected LinearLayout llProduct;
        protected TextView tvReadCnt;
        protected TextView tvDelete;
        protected TextView tvEdit;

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
            ivScenic = (ImageView) rootView.findViewById(R.id.iv_scenic);
            tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
            tvStar = (TextView) rootView.findViewById(R.id.tv_star);
            tvAddress = (TextView) rootView.findViewById(R.id.tv_address);
            tvPrice = (TextView) rootView.findViewById(R.id.tv_price);
            llProduct = (LinearLayout) rootView.findViewById(R.id.ll_product);
            tvReadCnt = (TextView) rootView.findViewById(R.id.tv_readCnt);
            tvDelete = (TextView) rootView.findViewById(R.id.tv_delete);
            tvEdit = (TextView) rootView.findViewById(R.id.tv_edit);
        }
    }

    /**
     * On success the entry's refresh time becomes now and the button switches in place to the
     * disabled "已刷新" state, which bindData shows for an entry refreshed today. On failure the
     * server's message is shown and the button stays enabled.
     */
    private void startRefreshSpread(final ViewHolder viewHolder, final BargainPriceModel item) {
        // Captured so the reply can be checked against the row's current tag. If the row was
        // rebound from entry A to B before the reply, A's model still gets the new refresh time,
        // but B's button is untouched.
        final String botId = item.getClearId();
        new OverPlusPresenter().refreshBargainPrice(new IViewBase<String>() {
            @Override
            public void OnSuccess(String s) {
                new ToastCommom(context).toastShow("刷新成功", R.drawable.ico_refund_success);
                // Stored as milliseconds since the epoch in text form, the value bindData later
                // passes to DateUtils.isToday.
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
     * The delete is sent only after the user confirms in the warning dialog; cancelling just
     * closes it.
     */
    private void deleteBargainPrice(final BargainPriceModel item) {
        WarningInfoDialog.Builder builder = new WarningInfoDialog.Builder(context);
        builder.setTitle("确认删除此条特价信息吗？");
        builder.setBigTitle("蓝鲸友情提示！");
        builder.setPositiveButton("确定",
                new WarningInfoDialog.OnClickListener() {
                    @Override
                    public void onConfirmClick(DialogInterface dialog, int which) {

                        // Sent with the user token and the entry's clear id; the dialog closes
                        // right after sending, not after the reply.
                        presenter.deleteBargainPrice(new IViewBase<String>() {
                            @Override
                            public void OnSuccess(String s) {
                                // The item is removed from the adapter's data before
                                // notifyDataSetChanged, so the redraw drops the row. A failure
                                // only shows the server's message.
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
