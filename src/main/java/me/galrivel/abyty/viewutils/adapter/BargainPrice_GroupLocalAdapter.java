/*
 * Turns a list of BargainPriceModel items into list rows and wires each row's actions back to the
 * item's publisher. initView reuses or inflates a row and caches its child views in a ViewHolder
 * stored as the view's tag. bindData then fills every field from the item on each call. The call
 * path runs from the call icon through decrypting the stored phone, then showCallDialog, and on
 * confirm recordCallCnt and the system dialer. The name click calls recordReadCnt before opening
 * the company page. Both record methods send a log through CpUserLogPresenter with the current
 * user token.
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

import java.text.ParseException;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.BargainPriceModel;
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.presenter.CpUserLogPresenter;
import me.galrivel.abyty.rong.RongCloudEvent;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_LocalActivity;
import me.galrivel.abyty.viewutils.control.FlowLayout;
import me.galrivel.abyty.viewutils.dialog.WarningInfoDialog;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;

/**
 * Keeps no state of its own; it relies on the context field and getItem(position) inherited from
 * MyBaseAdapter.
 */
public class BargainPrice_GroupLocalAdapter extends MyBaseAdapter<BargainPriceModel> {

    public BargainPrice_GroupLocalAdapter(Context context) {
        super(context);
    }

    /**
     * Follows the usual convertView recycling pattern, so one row view may show many different
     * items over its life.
     */
    @Override
    public View initView(int position, View convertview, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = convertview;
        // The instanceof check means a recycled view whose tag is missing or of another type is
        // thrown away and a fresh row is inflated.
        if (view != null && view.getTag() instanceof ViewHolder) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            // Inflating with a null root means layout params declared on the item layout's root
            // element are not applied from a parent.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bargainprice_group_local_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        // Runs for fresh and recycled rows alike, so bindData must set or reset every field;
        // anything left unset would show the previous item's data.
        bindData(position, viewHolder);
        return view;
    }

    /**
     * Each listener captures the final item for this position and is replaced on every bind, so a
     * recycled row's clicks always act on the item it currently shows.
     */
    private void bindData(int position, ViewHolder viewHolder) {

        final BargainPriceModel item = getItem(position);

        // %S in the formats below upper-cases its argument, so Latin letters in company names,
        // dates and prices appear in capitals.
        if (item.getPublisher() != null) {
            // 发布者
            viewHolder.tvPostName.setText(String.format("发布：%S", item.getPublisher().getCpName()));
            // 发布时间
            viewHolder.tvPublishTime.setText(DateUtils.getStandardDate(item.getPublishTime()));
            // 点击跳转公司主页
            viewHolder.tvPostName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The read log is keyed by the publisher's userId, while the company page
                    // below receives the publisher's cpId.
                    recordReadCnt(item.getPublisher().getUserId());
                    // 跳转企业主页
                    Intent intent = new Intent(context, CompanyHomePage_LocalActivity.class);
                    intent.putExtra(CompanyHomePage_LocalActivity.USER_ID_KEY, item.getPublisher().getCpId());
                    context.startActivity(intent);
                }
            });
            // 拨打电话
            viewHolder.ivCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // TextUtils.isEmpty treats both null and "" as no phone, so no decryption is
                    // tried for either.
                    if (TextUtils.isEmpty(item.getPublisher().getUserPhone())) {
                        Toast.makeText(context, "暂未提供电话...", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // The stored phone is encrypted. It is decrypted here before the
                            // dialog is built. If decryption throws, the exception is logged and
                            // a toast is shown instead of the dialog.
                            String phone = SecureAES.desEncrypt("YOUR_AES_KEY", item.getPublisher().getUserPhone());
                            // Only the decrypted number reaches the dialog, the call log and the
                            // dialer.
                            showCallDialog(phone);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, "无法获取对方号码", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });
            // 聊天
            viewHolder.iv_chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**
                     * 启动单聊
                     * context - 应用上下文。
                     * targetUserId - 要与之聊天的用户 Id。
                     * title - 聊天的标题，如果传入空值，则默认显示与之聊天的用户名称。
                     */
                    RongCloudEvent.getInstance().sendClearMessage(item.getPublisher().getUserId(),item,item.getClearTitle());
                    // The clear message about this item is sent to the publisher first; the
                    // private chat then opens with the publisher's company name as its title.
                    RongIM.getInstance().startPrivateChat(context, item.getPublisher().getUserId(), item.getPublisher().getCpName());
                }
            });
        } else {
            // With no publisher, text and listeners are cleared so a recycled row neither shows
            // nor acts on the previous item's publisher.
            viewHolder.tvPostName.setText("");
            viewHolder.tvPublishTime.setText("");
            viewHolder.tvPostName.setOnClickListener(null);
            viewHolder.ivCall.setOnClickListener(null);
            viewHolder.iv_chat.setOnClickListener(null);
        }

        // A null or empty day hides the departure-date view entirely instead of showing a blank
        // label.
        if (TextUtils.isEmpty(item.getDay())) {
            viewHolder.tv_goTime.setVisibility(View.GONE);
        } else {
            viewHolder.tv_goTime.setVisibility(View.VISIBLE);
            try {
                // The day string is converted to a long and formatted again for display; a
                // ParseException is only printed, and the view stays visible.
                Long time = DateUtils.getLong(item.getDay());
                viewHolder.tv_goTime.setText(String.format("发团日期：%S", DateUtils.getDateToString(time)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The sign-up range is shown only when both the start and the valid time are present;
        // otherwise it is blanked.
        if (!TextUtils.isEmpty(item.getClearStart()) && !TextUtils.isEmpty(item.getValidTime())) {
            viewHolder.tvEndTime.setText(String.format("报名时间：%S到%S", item.getClearStart(), item.getValidTime()));
        } else {
            viewHolder.tvEndTime.setText("");
        }

        // 售价、原价
        viewHolder.tvDPrice.setText(String.format("￥%S", item.getDiscountPrice()));
        // The original price is shown as stored, with no currency sign, while the discount price
        // gets the ￥ prefix.
        viewHolder.tvOPrice.setText(item.getRawPrice());
        viewHolder.tvOPrice.getPaint().setAntiAlias(true);
        // setFlags replaces the paint's whole flag set with strike-through plus anti-alias, so the
        // setAntiAlias call above has no further effect.
        viewHolder.tvOPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        //零售价
        viewHolder.tv_pRprice.setText(String.format("￥%S", item.getDiscountPrice()));
        //零售价原价
        viewHolder.tv_pOprice.setText(item.getRawPrice());
        viewHolder.tv_pOprice.getPaint().setAntiAlias(true);
        viewHolder.tv_pOprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // 数量
        if (TextUtils.isEmpty(item.getClearNum())) {
            // With no count, only the closing bracket text is shown, without colour markup.
            viewHolder.tvSPrice.setText(" ]");
        } else {
            // The label, the count and the closing bracket each get their own font colour; the
            // count is the only highlighted part.
            String html = String.format("<font color=\"#808080\">%S</font> <font color=\"#F48019\">%S</font> <font color=\"#808080\">%S</font>", "数量：", item.getClearNum(), " ]");

            // Html.fromHtml turns the font tags into coloured spans; setting the raw string would
            // show the tags as text.
            viewHolder.tvSPrice.setText(Html.fromHtml(html));
        }
        // 特价说明
        viewHolder.tvBargainDesc.setText(String.format("特价说明：%s", TextUtils.isEmpty(item.getClearDesc()) ? "暂无优惠说明" : item.getClearDesc()));
        //特价标题
        viewHolder.tv_clearTitle.setText(item.getClearTitle());

        // 产品信息
        if (item.getProductInfo() != null) {
            // The product block is shown again here because a recycled row may have had it hidden.
            viewHolder.llProduct.setVisibility(View.VISIBLE);
            // The image is loaded from the product's image address into the cached ImageView on
            // every bind.
            BitmapNetworkDisplay.getInstance(context).display(viewHolder.ivProImg, item.getProductInfo().getProImage());
            //设置产品名称
            if(!TextUtils.isEmpty(item.getProductInfo().getmTitle()) && !TextUtils.isEmpty(item.getProductInfo().getsTitle())) {
                // If both titles are present the result is "<m>s". If only one is present, s shows
                // bare and m shows as "<m>". If neither is present, the text is cleared.
                viewHolder.tvProTitle.setText(String.format("<%S>%S", item.getProductInfo().getmTitle(), item.getProductInfo().getsTitle()));
            }else if(TextUtils.isEmpty(item.getProductInfo().getmTitle()) && !TextUtils.isEmpty(item.getProductInfo().getsTitle())){
                viewHolder.tvProTitle.setText(String.format("%S", item.getProductInfo().getsTitle()));
            }else if(!TextUtils.isEmpty(item.getProductInfo().getmTitle()) && TextUtils.isEmpty(item.getProductInfo().getsTitle())){
                viewHolder.tvProTitle.setText(String.format("<%S>", item.getProductInfo().getmTitle()));
            }else{
                viewHolder.tvProTitle.setText("");
            }
            //设置线路类型、团队类型标签
            if(!TextUtils.isEmpty(item.getProductInfo().getLineType())&&!"不限".equals(item.getProductInfo().getLineType())){
                // A line-type tag is shown only when it is non-empty and not the literal "不限";
                // otherwise the view is hidden, which also clears a tag left by a recycled row.
                viewHolder.tvLineType.setText(item.getProductInfo().getLineType());
                viewHolder.tvLineType.setVisibility(View.VISIBLE);
            }else{
                viewHolder.tvLineType.setVisibility(View.GONE);
            }
            // Same rule as the line type: an empty value or "不限" hides the group-type tag.
            if(!TextUtils.isEmpty(item.getProductInfo().getGroupType())&&!"不限".equals(item.getProductInfo().getGroupType())){
                viewHolder.tvGroupType.setText(item.getProductInfo().getGroupType());
                viewHolder.tvGroupType.setVisibility(View.VISIBLE);
            }else{
                viewHolder.tvGroupType.setVisibility(View.GONE);
            }
        } else {
            // Without product info the whole product block is hidden, so its stale image and
            // titles are not visible.
            viewHolder.llProduct.setVisibility(View.GONE);
        }

        // 浏览数量
        viewHolder.tvReadCnt.setText(String.format("浏览(%S)", TextUtils.isEmpty(item.getReadCnt()) ? "0" : item.getReadCnt()));

    }

    /**
     * Builds and shows a confirmation dialog; nothing is dialed or logged unless the positive
     * button is pressed.
     */
    private void showCallDialog(final String phone) {
        WarningInfoDialog.Builder builder = new WarningInfoDialog.Builder(context);
        // The number is shown on the first line of the title, followed by a notice for the caller.
        builder.setTitle(String.format("%S\n接通后!请向对方说明自己是呱啦啦同业认证用户", phone));
        builder.setBigTitle("呱啦啦友情提示");
        builder.setPositiveButton("直接拨打", new WarningInfoDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                // The call is logged before the dialer opens, using the decrypted number as the
                // key.
                recordCallCnt(phone);
                // 直接拨打
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so the user still confirms there.
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // create() builds a new dialog on each call icon tap; the dialog is not kept by the
        // adapter.
        builder.create().show();
    }

    /**
     * A new presenter is made for each call; success is ignored and a failure message is shown as
     * a toast in the adapter's context.
     */
    private void recordReadCnt(String userId) {
        CpUserLogPresenter cpUserLogPresenter = new CpUserLogPresenter();
        cpUserLogPresenter.recordMainReadCnt(new IViewBase<String>() {
            @Override
            public void OnSuccess(String s) {

            }

            @Override
            public void OnFailed(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }, AppContext.getInstance().getUser_token(), userId);
    }

    /**
     * Same pattern as recordReadCnt, but it logs a call against the phone number rather than a
     * user id.
     */
    private void recordCallCnt(String number) {
        CpUserLogPresenter cpUserLogPresenter = new CpUserLogPresenter();
        cpUserLogPresenter.recordCallReadCnt(new IViewBase<String>() {
            @Override
            public void OnSuccess(String s) {

            }

            @Override
            public void OnFailed(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }, AppContext.getInstance().getUser_token(), number);
    }

    /**
     * Stored as the row view's tag so that findViewById runs once per inflated row, not once per
     * bind.
     */
    static class ViewHolder {
        protected TextView tvPostName;
        protected TextView tvPublishTime;
        protected TextView tv_goTime;
        protected ImageView ivCall;
        protected TextView tvReadCnt;
        protected LinearLayout llReadCnt;
        protected TextView tvEndTime;
        protected TextView tvDPrice;
        protected TextView tvOPrice;
        protected TextView tvSPrice;
        protected TextView tvBargainDesc;
        protected ImageView ivProImg;
        protected TextView tvProTitle;
        protected TextView tvLineType;
        protected TextView tvGroupType;
        protected TextView tv_clearTitle;
        protected FlowLayout flyProductTag;
        protected LinearLayout llProduct;
        protected TextView tv_pRprice;
        protected TextView tv_pOprice;
        protected ImageView iv_chat;


        ViewHolder(View rootView) {
            initView(rootView);
        }


        /**
         * Each cast must match the widget type in the layout or a ClassCastException is thrown; an
         * id missing from the layout leaves the field null.
         */
        private void initView(View rootView) {
            this.tvPostName = (TextView) rootView.findViewById(R.id.tv_postName);
            this.tvPublishTime = (TextView) rootView.findViewById(R.id.tv_publishTime);
            this.tv_goTime = (TextView) rootView.findViewById(R.id.tv_goTime);
            this.ivCall = (ImageView) rootView.findViewById(R.id.iv_call);
            this.tvReadCnt = (TextView) rootView.findViewById(R.id.tv_readCnt);
            this.llReadCnt = (LinearLayout) rootView.findViewById(R.id.ll_readCnt);
            this.tvEndTime = (TextView) rootView.findViewById(R.id.tv_endTime);
            this.tvDPrice = (TextView) rootView.findViewById(R.id.tv_dPrice);
            this.tvOPrice = (TextView) rootView.findViewById(R.id.tv_oPrice);
            this.tvSPrice = (TextView) rootView.findViewById(R.id.tv_sPrice);
            this.tvBargainDesc = (TextView) rootView.findViewById(R.id.tv_bargainDesc);
            this.ivProImg = (ImageView) rootView.findViewById(R.id.iv_proImg);
            this.tvProTitle = (TextView) rootView.findViewById(R.id.tv_proTitle);
            this.tvGroupType = (TextView) rootView.findViewById(R.id.tv_groupType);
            this.tvLineType = (TextView) rootView.findViewById(R.id.tv_lineType);
            this.flyProductTag = (FlowLayout) rootView.findViewById(R.id.fly_product_tag);
            this.llProduct = (LinearLayout) rootView.findViewById(R.id.ll_product);
            this.tv_clearTitle = (TextView) rootView.findViewById(R.id.tv_clearTitle);
            this.tv_pRprice = (TextView) rootView.findViewById(R.id.tv_pRprice);
            this.tv_pOprice = (TextView) rootView.findViewById(R.id.tv_pOprice);
            this.iv_chat = (ImageView) rootView.findViewById(R.id.iv_chat);
        }
    }
}
