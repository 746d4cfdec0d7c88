/*
 * Binds group-sale ticket items (BargainPriceModel) to list rows on top of MyBaseAdapter: initView
 * inflates or reuses a row and its ViewHolder, then bindData fills the publisher header, sign-up
 * dates, two price pairs, quantity and the product block. Each bind attaches click listeners that
 * capture that row's item. The call button decrypts the publisher's phone and opens a
 * WarningInfoDialog, and confirming it records a call count through CpUserLogPresenter before
 * opening the dialer. The chat button sends a message through RongCloudEvent and then opens a
 * RongIM private chat. Tapping the publisher name records a read count and opens the company
 * homepage.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.rong.imkit.RongIM;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.BargainPriceModel;
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.presenter.CpUserLogPresenter;
import me.galrivel.abyty.rong.RongCloudEvent;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.activity.CompanyHomepage_ScenicActivity;
import me.galrivel.abyty.viewutils.dialog.WarningInfoDialog;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;

/**
 * 团购门票的适配器
 *
 */
public class BargainPrice_GroupScenicAdapter extends MyBaseAdapter<BargainPriceModel> {

    /**
     * The context handed to the superclass is what bindData, the dialogs and the toasts use; this
     * class declares no context field of its own, so it is inherited.
     */
    public BargainPrice_GroupScenicAdapter(Context context) {
        super(context);

    }

    /**
     * A recycled view is reused only when its tag is a ViewHolder; any other view is replaced by a
     * fresh inflation. Inflating with a null parent drops the layout parameters of the row's root
     * element in the XML.
     */
    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bargainprice_group_scenic_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        bindData(position, viewHolder);
        return convertView;
    }

    /**
     * Both the publisher check and the product check reset their views in the negative branch, so
     * a recycled row does not keep the previous item's publisher listeners or product block.
     */
    private void bindData(int position, final ViewHolder viewHolder) {
        final BargainPriceModel item = getItem(position);


        // %S upper-cases its argument, which leaves digits unchanged; a null or empty count shows
        // as 0, giving 浏览(0).
        viewHolder.tvReadCnt.setText(String.format("浏览(%S)", TextUtils.isEmpty(item.getReadCnt()) ? "0" : item.getReadCnt()));

        // With no publisher, the name, time and logo are cleared, and the listeners on the call,
        // chat and name views are removed.
        if (item.getPublisher() != null) {
            // Because of %S, any Latin letters in the company name are shown in upper case.
            viewHolder.tvPostName.setText(String.format("发布：%S", item.getPublisher().getCpName()));

            viewHolder.tvPublishTime.setText(DateUtils.getStandardDate(item.getPublishTime()));

            BitmapNetworkDisplay.getInstance(context).display(viewHolder.ivPic, item.getPublisher().getCpLogo());

            // The listener is rebuilt on every bind and captures this item, so a recycled row
            // always acts on the item it currently shows.
            viewHolder.ivCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty or null phone only shows a toast; no decryption is attempted.
                    if (TextUtils.isEmpty(item.getPublisher().getUserPhone())) {
                        Toast.makeText(context, "暂未提供电话...", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // The stored phone goes through SecureAES with a fixed key. If any
                            // exception is thrown, the stack trace is printed, a toast is shown
                            // and no dialog opens.
                            String phone = SecureAES.desEncrypt("YOUR_AES_KEY", item.getPublisher().getUserPhone());
                            showCallDialog(phone);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, "无法获取对方号码", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });

            // The message is sent to the publisher's user id, carrying the item and its title,
            // before the chat screen is opened with the company name as its title.
            viewHolder.iv_chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    RongCloudEvent.getInstance().sendClearMessage(item.getPublisher().getUserId(), item, item.getClearTitle());
                    RongIM.getInstance().startPrivateChat(context, item.getPublisher().getUserId(), item.getPublisher().getCpName());
                }
            });


            // Two different ids are used here: the read count is recorded against the publisher's
            // user id, while the homepage is opened with the company id.
            viewHolder.tvPostName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recordReadCnt(item.getPublisher().getUserId());
                    Intent intent = new Intent(context, CompanyHomepage_ScenicActivity.class);
                    intent.putExtra(CompanyHomepage_ScenicActivity.USER_ID_KEY, item.getPublisher().getCpId());
                    context.startActivity(intent);
                }
            });

        } else {
            viewHolder.tvPostName.setText("");
            viewHolder.tvPublishTime.setText("");
            // Passing null as the source so that a recycled row's logo is not reused for an item
            // with no publisher.
            BitmapNetworkDisplay.getInstance(context).display(viewHolder.ivPic, null);
            viewHolder.ivCall.setOnClickListener(null);
            viewHolder.iv_chat.setOnClickListener(null);
            viewHolder.tvPostName.setOnClickListener(null);
        }

        // Shown only when both dates are non-empty, otherwise cleared.
        if (!TextUtils.isEmpty(item.getClearStart()) && !TextUtils.isEmpty(item.getValidTime())) {
            // With both dates set, the text reads 报名时间：start到end, each date upper-cased by %S.
            viewHolder.tvEndTime.setText(String.format("报名时间：%S到%S", item.getClearStart(), item.getValidTime()));
        } else {
            viewHolder.tvEndTime.setText("");
        }
        // Only the discount price gets the ￥ prefix; the raw price is shown as given.
        viewHolder.tvDPrice.setText(String.format("￥%S", item.getDiscountPrice()));
        viewHolder.tvOPrice.setText(item.getRawPrice());
        viewHolder.tvOPrice.getPaint().setAntiAlias(true);
        // setFlags sets exactly these two flags on the paint, so the raw price is drawn struck
        // through and anti-aliased.
        viewHolder.tvOPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);


        // The same discount and raw prices are written to a second pair of views with the same
        // styling.
        viewHolder.tv_pRprice.setText(String.format("￥%S", item.getDiscountPrice()));
        viewHolder.tv_pOprice.setText(item.getRawPrice());
        viewHolder.tv_pOprice.getPaint().setAntiAlias(true);
        viewHolder.tv_pOprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);


        // With no quantity, only the closing bracket text is shown.
        if (TextUtils.isEmpty(item.getClearNum())) {
            viewHolder.tvSPrice.setText(" ]");
        } else {
            // Html.fromHtml turns this into a grey label, an orange quantity and a grey bracket;
            // for a quantity of 20 the visible text is 数量： 20  ].
            String spriceStr = String.format("<font color=\"#808080\">%S</font> <font color=\"#F48019\">%S</font> <font color=\"#808080\">%S</font>", "数量：",
                    item.getClearNum(), " ]");
            viewHolder.tvSPrice.setText(Html.fromHtml(spriceStr));

        }
        // Lower-case %s here, so the description keeps its case; an empty or null one shows the
        // placeholder text instead.
        viewHolder.tvBargainDesc.setText(String.format("特价说明：%s", TextUtils.isEmpty(item.getClearDesc()) ? "暂无优惠说明" : item.getClearDesc()));
        viewHolder.tv_clearTitle.setText(item.getClearTitle());

        // The product block is shown only when product info exists, and is hidden otherwise.
        if (item.getProductInfo() != null) {
            viewHolder.llProduct.setVisibility(View.VISIBLE);
            BitmapNetworkDisplay.getInstance(context).display(viewHolder.ivScenic, item.getProductInfo().getsFaceImg());
            viewHolder.tvTitle.setText(item.getProductInfo().getsName());
            // The city appears in blue square brackets and the address in dark grey; a null or
            // empty address becomes an empty string, and both are upper-cased by %S.
            String addressStr = String.format("<font color=\"#2091e1\">[%S]</font> <font color=\"#323232\">%S", item.getProductInfo().getsCityName(), TextUtils.isEmpty(item.getProductInfo().getsAddress()) ? "" : item.getProductInfo().getsAddress());
            viewHolder.tvAddress.setText(Html.fromHtml(addressStr));
            // The star-level view is hidden when the level is empty, so a recycled row does not
            // show a stale level.
            if (!TextUtils.isEmpty(item.getProductInfo().getsStarlevel())) {
                viewHolder.tvStar.setVisibility(View.VISIBLE);
                viewHolder.tvStar.setText(item.getProductInfo().getsStarlevel());
            } else {
                viewHolder.tvStar.setVisibility(View.GONE);
            }

        } else {
            viewHolder.llProduct.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog title puts the decrypted phone on the first line, followed by a reminder line.
     * Confirming records the call and then opens the dialer; cancelling only dismisses.
     */
    private void showCallDialog(final String phone) {

        WarningInfoDialog.Builder builder = new WarningInfoDialog.Builder(context);
        builder.setTitle(String.format("%S\n接通后!请向对方说明自己是嘀嗒嗒同业认证用户", phone));
        builder.setBigTitle("嘀嗒嗒友情提示");

        builder.setPositiveButton("直接拨打", new WarningInfoDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                recordCallCnt(phone);
                // ACTION_DIAL only fills the number into the dialer; the user still places the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * A new presenter is made per click and is given the user token from AppContext and the
     * publisher's user id. Success is ignored, and a failure shows its error message as a toast.
     */
    private void recordReadCnt(String userId) {
        CpUserLogPresenter presenter = new CpUserLogPresenter();

        presenter.recordMainReadCnt(new IViewBase<String>() {
            @Override
            public void OnSuccess(String s) {

            }

            @Override
            public void OnFailed(String errorMsg) {
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }, AppContext.getInstance().getUser_token(), userId);
    }

    /**
     * Same pattern as recordReadCnt, but the call count is keyed by the decrypted phone number
     * rather than a user id.
     */
    private void recordCallCnt(String phone) {
        CpUserLogPresenter presenter = new CpUserLogPresenter();

        presenter.recordCallReadCnt(new IViewBase<String>() {
            @Override
            public void OnSuccess(String s) {

            }

            @Override
            public void OnFailed(String errorMsg) {
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }, AppContext.getInstance().getUser_token(), phone);
    }

    /**
     * Built once per inflated row and stored as its tag, so the view lookups are not repeated on
     * every bind.
     */
    static class ViewHolder {
        //集团号（公司）
        protected ImageView ivPic;

        protected TextView tvPostName;

        protected TextView tvPublishTime;

        protected ImageView ivCall;

        protected TextView tvReadCnt;

        protected LinearLayout llReadCnt;
        //标题
        protected TextView tv_clearTitle;
        //报名时间
        protected TextView tvEndTime;

        protected TextView tvDPrice;

        protected TextView tvOPrice;
        //数量
        protected TextView tvSPrice;
        //特价说明
        protected TextView tvBargainDesc;
        //景点
        protected ImageView ivScenic;

        protected TextView tvTitle;

        protected TextView tvStar;

        protected TextView tvAddress;

        protected LinearLayout llProduct;
        //特价现价
        protected TextView tv_pRprice;
        //特价原价
        protected TextView tv_pOprice;
        //聊天
        protected ImageView iv_chat;


        ViewHolder(View view) {
            initView(view);
        }

        /**
         * Each field is looked up by id in the inflated row.
         */
        private void initView(View view) {
            ivPic = (ImageView) view.findViewById(R.id.iv_pic);
            tvPostName = (TextView) view.findViewById(R.id.tv_postName);
            tvPublishTime = (TextView) view.findViewById(R.id.tv_publishTime);
            ivCall = (ImageView) view.findViewById(R.id.iv_call);
            tvReadCnt = (TextView) view.findViewById(R.id.tv_readCnt);
            llReadCnt = (LinearLayout) view.findViewById(R.id.ll_readCnt);
            tvEndTime = (TextView) view.findViewById(R.id.tv_endTime);
            tvDPrice = (TextView) view.findViewById(R.id.tv_dPrice);
            tvOPrice = (TextView) view.findViewById(R.id.tv_oPrice);
            tvSPrice = (TextView) view.findViewById(R.id.tv_sPrice);
            tvBargainDesc = (TextView) view.findViewById(R.id.tv_bargainDesc);
            ivScenic = (ImageView) view.findViewById(R.id.iv_scenic);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvStar = (TextView) view.findViewById(R.id.tv_star);
            tvAddress = (TextView) view.findViewById(R.id.tv_address);
            llProduct = (LinearLayout) view.findViewById(R.id.ll_product);
            tv_clearTitle = (TextView) view.findViewById(R.id.tv_clearTitle);
            tv_pRprice = (TextView) view.findViewById(R.id.tv_pRprice);
            tv_pOprice = (TextView) view.findViewById(R.id.tv_pOprice);
            iv_chat = (ImageView) view.findViewById(R.id.iv_chat);
        }
    }
}
