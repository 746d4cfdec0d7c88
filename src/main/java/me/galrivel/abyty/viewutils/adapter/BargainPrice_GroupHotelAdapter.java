/*
 * Renders one bargain-price hotel listing per list row: initView reuses or inflates the row and
 * caches its child views in a ViewHolder, then bindData fills them from the model at that
 * position. Publisher-dependent clicks do one of three things: dial the publisher after a
 * confirmation dialog, open a private chat after sending the listing as a message, or open the
 * company homepage. Calls and homepage visits are logged through CpUserLogPresenter with the
 * current user token, and any failure is shown as a toast. getTextView builds the topic tags
 * placed in the flow layout.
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

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.BargainPriceModel;
import me.galrivel.abyty.data.model.SystemDefineValue;
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.presenter.CpUserLogPresenter;
import me.galrivel.abyty.presenter.OverPlusPresenter;
import me.galrivel.abyty.rong.RongCloudEvent;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.activity.CompanyHomepage_HotelActivity;
import me.galrivel.abyty.viewutils.control.FlowLayout;
import me.galrivel.abyty.viewutils.dialog.WarningInfoDialog;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

public class BargainPrice_GroupHotelAdapter extends MyBaseAdapter<BargainPriceModel> {
    OverPlusPresenter presenter = new OverPlusPresenter();

    public BargainPrice_GroupHotelAdapter(Context context) {
        super(context);
    }

    @Override
    public View initView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled view is reused only when its tag is a ViewHolder; any other view is discarded
        // and a fresh row is inflated and tagged.
        if (null != convertView && convertView.getTag() instanceof ViewHolder) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            // Inflating with a null parent means the root layout params of the item layout are not
            // applied; the list supplies default params for the row.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bargainprice_group_hotel_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // Binding runs on every call, recycled or not, so bindData must reset every view a
        // previous item may have set.
        bindData(position, viewHolder);
        return convertView;
    }

    private void bindData(int position, ViewHolder viewHolder) {
        final BargainPriceModel item = getItem(position);

        // An empty or null count shows as 0, so "12" gives 浏览(12) and null gives 浏览(0); %S
        // upper-cases its argument, which leaves digits unchanged.
        viewHolder.tvReadCnt.setText(String.format("浏览(%S)", TextUtils.isEmpty(item.getReadCnt()) ? "0" : item.getReadCnt()));

        if (item.getPublisher() != null) {
            viewHolder.tvPostName.setText(String.format("发布：%S", item.getPublisher().getCpName()));
            viewHolder.tvPublishTime.setText(DateUtils.getStandardDate(item.getPublishTime()));
            BitmapNetworkDisplay.getInstance(context).display(viewHolder.ivPic, item.getPublisher().getCpLogo());

            // Each listener captures the final item of this bind, so a click acts on the listing
            // shown when the row was last bound.
            viewHolder.ivCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or empty phone only shows a toast; no dialog is built.
                    if (TextUtils.isEmpty(item.getPublisher().getUserPhone())) {
                        Toast.makeText(context, "暂未提供电话...", Toast.LENGTH_SHORT).show();
                    } else {
                        // If the conversion throws, the exception is printed, a toast is shown
                        // and no dialog appears.
                        try {
                            // the publisher's phone number is delivered encrypted
                            String number=SecureAES.desEncrypt("YOUR_AES_KEY",item.getPublisher().getUserPhone());
                            showCallDialog(number);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, "无法获取对方号码", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            });

            viewHolder.iv_chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listing is sent to the publisher's user id before the chat screen opens
                    // on that same id, titled with the company name.
                    RongCloudEvent.getInstance().sendClearMessage(item.getPublisher().getUserId(),item,item.getClearTitle());
                    RongIM.getInstance().startPrivateChat(context, item.getPublisher().getUserId(), item.getPublisher().getCpName());
                }
            });

            viewHolder.tvPostName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The read log receives the publisher's user id, while the homepage activity
                    // receives the company id under USER_ID_KEY.
                    recordReadCnt(item.getPublisher().getUserId());
                    Intent intent = new Intent(context, CompanyHomepage_HotelActivity.class);
                    intent.putExtra(CompanyHomepage_HotelActivity.USER_ID_KEY, item.getPublisher().getCpId());
                    context.startActivity(intent);
                }
            });
        } else {
            // Without a publisher the header is blanked and all three listeners are removed, so a
            // recycled row cannot dial, chat with or open the previous item's publisher.
            viewHolder.tvPostName.setText("");
            viewHolder.tvPublishTime.setText("");
            BitmapNetworkDisplay.getInstance(context).display(viewHolder.ivPic, null);
            viewHolder.ivCall.setOnClickListener(null);
            viewHolder.iv_chat.setOnClickListener(null);
            viewHolder.tvPostName.setOnClickListener(null);
        }

        // The sign-up period appears only when both start and end are non-empty, e.g. 报名时间：A到B; if
        // either is missing the field is cleared.
        if (!TextUtils.isEmpty(item.getClearStart()) && !TextUtils.isEmpty(item.getValidTime())) {
            viewHolder.tvEndTime.setText(String.format("报名时间：%S到%S", item.getClearStart(), item.getValidTime()));
        } else {
            viewHolder.tvEndTime.setText("");
        }
        // With %S the discounted price is upper-cased, and a null price formats as the text NULL.
        viewHolder.tvDPrice.setText(String.format("￥%S", item.getDiscountPrice()));
        viewHolder.tvOPrice.setText(item.getRawPrice());
        viewHolder.tvOPrice.getPaint().setAntiAlias(true);
        // setFlags replaces every paint flag with anti-alias plus strike-through, so the original
        // price is re-struck on each bind whatever the recycled paint held.
        viewHolder.tvOPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

        // A second pair of price views gets the same discounted and original prices, with the same
        // strike-through setting.
        viewHolder.tv_pRprice.setText(String.format("￥%S", item.getDiscountPrice()));
        viewHolder.tv_pOprice.setText(item.getRawPrice());
        viewHolder.tv_pOprice.getPaint().setAntiAlias(true);
        viewHolder.tv_pOprice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

        // With no quantity only the closing bracket is shown; otherwise the HTML colours the label
        // and bracket grey and the quantity orange.
        if (TextUtils.isEmpty(item.getClearNum())) {
            viewHolder.tvSPrice.setText(" ]");
        } else {
            String spec = String.format("<font color=\"#808080\">%S</font> <font color=\"#F48019\">%S</font> <font color=\"#808080\">%S</font>", "数量：", item.getClearNum(), " ]");
            viewHolder.tvSPrice.setText(Html.fromHtml(spec));
        }

        // Lowercase %s keeps the description text as given; an empty one falls back to a fixed "no
        // description" phrase.
        viewHolder.tvBargainDesc.setText(String.format("特价说明：%s", TextUtils.isEmpty(item.getClearDesc()) ? "暂无优惠说明" : item.getClearDesc()));
        viewHolder.tvClearTitle.setText(item.getClearTitle());

        // With no product info the whole product block is hidden, and its image, title, address
        // and tags are left as they were.
        if (item.getProductInfo() != null) {
            viewHolder.llProduct.setVisibility(View.VISIBLE);
            BitmapNetworkDisplay.getInstance(context).display(viewHolder.ivHotel, item.getProductInfo().gethFaceImg());

            if (!TextUtils.isEmpty(item.getProductInfo().gethName())) {
                viewHolder.tvTitle.setText(item.getProductInfo().gethName());
            } else {
                viewHolder.tvTitle.setText("");
            }

            // The city is shown in blue brackets, falling back to 未设置 when empty, followed by the
            // address in dark grey, or nothing when the address is empty.
            String addr = String.format("<font color=\"#2091e1\">[%S]</font> <font color=\"#323232\">%S", TextUtils.isEmpty(item.getProductInfo().gethCityName()) ? "未设置" : item.getProductInfo().gethCityName(),
                    TextUtils.isEmpty(item.getProductInfo().gethAddress()) ? "" : item.getProductInfo().gethAddress());
            viewHolder.tvAddress.setText(Html.fromHtml(addr));

            List<SystemDefineValue> listValue = item.getProductInfo().gethTopicName();
            viewHolder.flyTopic.setLineListener(false);
            // Old tags are removed before adding new ones; otherwise a recycled row would add this
            // item's topics after the previous item's.
            if (viewHolder.flyTopic.getChildCount() > 0) {
                viewHolder.flyTopic.removeAllViews();
            }
            for (SystemDefineValue data : listValue) {
                viewHolder.flyTopic.addView(getTextView(data.getDictName()));
            }
        } else {
            viewHolder.llProduct.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog title shows the number plus a reminder line. The positive button logs the call,
     * then opens the dialer, and cancel only dismisses.
     */
    private void showCallDialog(final String phone){
        WarningInfoDialog.Builder builder = new WarningInfoDialog.Builder(context);
        builder.setTitle(String.format("%S\n接通后!请向对方说明自己是示例网同业认证用户", phone));
        builder.setBigTitle("示例网友情提示");

        builder.setPositiveButton("直接拨打",new WarningInfoDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                recordCallCnt(phone);
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                context.startActivity(intent);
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
     * A fresh presenter is created for each report; success is ignored, and only a failure message
     * reaches the user as a toast.
     */
    private void recordReadCnt(String userId) {
        new CpUserLogPresenter().recordMainReadCnt(new IViewBase<String>() {
            @Override
            public void OnSuccess(String data) {

            }

            @Override
            public void OnFailed(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }, AppContext.getInstance().getUser_token(), userId);
    }

    /**
     * The call log is keyed by the decrypted phone number, not by a user id, and reuses the same
     * token and toast-on-failure handling as recordReadCnt.
     */
    private void recordCallCnt(String phone){
        new CpUserLogPresenter().recordCallReadCnt(new IViewBase<String>() {
            @Override
            public void OnSuccess(String data) {

            }

            @Override
            public void OnFailed(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }, AppContext.getInstance().getUser_token(), phone);
    }

    /**
     * Holds each row's child views, found once when the row is inflated so rebinding needs no
     * further lookups.
     */
    static class ViewHolder {
        protected ImageView ivPic, ivCall, ivHotel, iv_chat;
        protected TextView tvPostName, tvPublishTime, tvEndTime, tvDPrice, tvOPrice, tvSPrice, tv_pRprice, tv_pOprice,
                tvBargainDesc, tvTitle, tvAddress, tvClearTitle, tvReadCnt;
        protected LinearLayout llReadCnt, llProduct;
        protected FlowLayout flyTopic;

        ViewHolder(View rootView) {
            initView(rootView);
        }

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
            ivHotel = (ImageView) view.findViewById(R.id.iv_hotel);
            tvClearTitle = (TextView) view.findViewById(R.id.tv_clearTitle);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvAddress = (TextView) view.findViewById(R.id.tv_address);
            flyTopic = (FlowLayout) view.findViewById(R.id.fly_topic);
            llProduct = (LinearLayout) view.findViewById(R.id.ll_product);
            tv_pRprice = (TextView) view.findViewById(R.id.tv_pRprice);
            tv_pOprice = (TextView) view.findViewById(R.id.tv_pOprice);
            iv_chat= (ImageView) view.findViewById(R.id.iv_chat);
        }

    }

    /**
     * Builds one rounded dark-grey topic tag with white text: 8dp horizontal and 2dp vertical
     * padding, 5dp left and top margins converted to pixels, and a 12sp text size.
     */
    private TextView getTextView(String name) {
        int paddLeft = DensityUtils.dip2px(context, 8);
        int paddTop = DensityUtils.dip2px(context, 2);
        int dps = DensityUtils.dip2px(context, 5);
        TextView textView = new TextView(context);
        textView.setBackgroundResource(R.drawable.et_radius_darkgrey);
        textView.setPadding(paddLeft, paddTop, paddLeft, paddTop);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        param.leftMargin = dps;
        param.topMargin = dps;
        textView.setLayoutParams(param);
        textView.setTextSize(12);
        textView.setText(name);
        textView.setTextColor(context.getResources().getColor(R.color.white));
        return textView;
    }
}
