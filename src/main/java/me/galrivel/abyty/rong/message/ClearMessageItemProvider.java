/*
 * Renders the custom special-offer message as a centred card with no portrait. The card has a
 * header filled from the Bargain_ChatModel and an optional product block below it. bindView reads
 * the ViewHolder that newView left in the view's tag, fills the header through bindClearInfo, then
 * shows or hides the product block and fills it through bindProductInfo. Both binders branch on
 * getClearType() against BargainPriceModel's TYPE_AIR, TYPE_ROAD, TYPE_HOTEL and TYPE_TICKET, so
 * the same text views carry different fields for each type. getContentSummary uses the clear title
 * as the list preview.
 */
package me.galrivel.abyty.rong.message;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.BargainPriceModel;
import me.galrivel.abyty.rong.model.Bargain_ChatModel;
import me.galrivel.abyty.rong.model.Chat_ProductModel;

/**
 * 融云自定义特价消息
 */
@ProviderTag(messageContent = ClearMessage.class, showPortrait = false, centerInHorizontal = true,showProgress = false,showSummaryWithName = false)
public class ClearMessageItemProvider extends IContainerItemProvider.MessageProvider<ClearMessage> {

    @Override
    public void bindView(View view, int i, ClearMessage content, UIMessage uiMsg) {
        // The tag holds the ViewHolder that newView created for this view.
        ViewHolder holder = (ViewHolder) view.getTag();
        Bargain_ChatModel clearInfo = content.getContent();

        if (clearInfo != null) {
            // 绑定发起特价的信息
            bindClearInfo(holder, clearInfo);

            // 绑定申请特价的产品信息，如果为空，则隐藏掉“产品addon”
            if (clearInfo.getProductInfo() == null) {
                holder.llProduct.setVisibility(View.GONE);
            } else {
                // Visibility is reset to VISIBLE first because the view may be reused from a
                // message that hid the block. bindProductInfo can still hide it again for
                // TYPE_AIR.
                holder.llProduct.setVisibility(View.VISIBLE);
                bindProductInfo(holder, clearInfo);
            }
        }
    }


    /**
     * Fills the product block from the model's Chat_ProductModel according to the clear type. Air
     * offers hide the block even when a product is present, so only road, hotel and ticket offers
     * show it. An unrecognised type leaves the block as bindView left it.
     */
    private void bindProductInfo(ViewHolder holder, Bargain_ChatModel clearInfo) {
        Chat_ProductModel productInfo = clearInfo.getProductInfo();
        switch (clearInfo.getClearType()) {
            case BargainPriceModel.TYPE_AIR:
                holder.llProduct.setVisibility(View.GONE);
                break;

            case BargainPriceModel.TYPE_ROAD:
                // Road offers show the product image, with ico_gll as its default image, and the
                // product title.
                holder.ivPFacImg.setAvatar(productInfo.getProImage(), R.drawable.ico_gll);
                holder.tvPTitle.setText(productInfo.getmTitle());
                // The price line reads: grey label, red ￥ price, grey quantity label, orange
                // count, then a grey " ]". Html.fromHtml turns the font tags into coloured spans.
                // %S upper-cases its argument, so any Latin letters in the price or count appear
                // in capitals.
                String priceHtml = String.format("<font color=\"#808080\">%S</font><font color=\"#F16866\">%S</font><font color=\"#808080\">%S</font><font color=\"#F48019\">%S</font><font color=\"#808080\">%S</font>",
                        "特价：",
                        String.format("￥%S", clearInfo.getDiscountPrice()),
                        "  数量：",
                        clearInfo.getClearNum(), " ]");
                holder.tvPPrice.setText(Html.fromHtml(priceHtml));
                break;

            case BargainPriceModel.TYPE_HOTEL:
                // Hotel offers use the h-prefixed fields and replace the price line with "[ city ]
                // address": the city in a dark teal, the address in grey.
                holder.ivPFacImg.setAvatar(productInfo.gethFaceImg(), R.drawable.ico_gll);
                holder.tvPTitle.setText(productInfo.gethName());
                String hotelAddressHtml = String.format("<font color=\"#336161\">[ %S ]</font><font color=\"#808080\">  %S</font>",
                        productInfo.gethCityName(),
                        productInfo.gethAddress());
                holder.tvPPrice.setText(Html.fromHtml(hotelAddressHtml));
                break;

            case BargainPriceModel.TYPE_TICKET:
                // Ticket offers follow the same layout as hotels, using the s-prefixed fields.
                holder.ivPFacImg.setAvatar(productInfo.getsFaceImg(), R.drawable.ico_gll);
                holder.tvPTitle.setText(productInfo.getsName());
                String scenicAddressHtml = String.format("<font color=\"#336161\">[ %S ]</font><font color=\"#808080\">  %S</font>",
                        productInfo.getsCityName(),
                        productInfo.getsAddress());
                holder.tvPPrice.setText(Html.fromHtml(scenicAddressHtml));
                break;

            default:
                break;
        }
    }

    /**
     * Fills the header. The type label is always 特价, and a missing title is shown as an empty
     * string.
     */
    private void bindClearInfo(ViewHolder holder, Bargain_ChatModel clearInfo) {
        if (clearInfo != null) {
            holder.tvType.setText("特价");
            holder.tv_clearTitle.setText(TextUtils.isEmpty(clearInfo.getClearTitle()) ? "" : clearInfo.getClearTitle());

            // Air offers show the route, travel dates, validity range and price. Other types show
            // the departure day, sign-up period, price and description. The two branches put the
            // price line in different views: tvClearDesc here, tvClearPrice in the else branch.
            if (clearInfo.getClearType().equals(BargainPriceModel.TYPE_AIR)) {
                // The line is made visible again here because the else branch may have hidden it
                // on a reused view.
                holder.tvStartTime.setVisibility(View.VISIBLE);
                holder.tvStartTime.setText(String.format("出港地：%S 目的地：%S", clearInfo.getFromCity(), clearInfo.getGoCity()));

                holder.tvClearTime.setText(String.format("出发：%S 返程：%s", clearInfo.getStartTime(), clearInfo.getBackTime()));

                // The validity range runs from getClearStart() to getValidTime(). It sits in
                // tvClearPrice, the view that holds the price for the other types.
                holder.tvClearPrice.setText(String.format(String.format("有效期：%S至%S", clearInfo.getClearStart(),clearInfo.getValidTime())));
                String priceHtml = String.format("<font color=\"#808080\">%S</font><font color=\"#F16866\">%S</font><font color=\"#808080\">%S</font><font color=\"#F48019\">%S</font><font color=\"#808080\">%S</font>",
                        "特价：",
                        String.format("￥%S", clearInfo.getDiscountPrice()),
                        "  数量：",
                        clearInfo.getClearNum(), " ]");
                holder.tvClearDesc.setText(Html.fromHtml(priceHtml));
            } else {
                // An empty day hides the departure-date line rather than showing a bare label.
                if (TextUtils.isEmpty(clearInfo.getDay())) {
                    holder.tvStartTime.setVisibility(View.GONE);
                } else {
                    holder.tvStartTime.setVisibility(View.VISIBLE);
                    holder.tvStartTime.setText(String.format("发团日期：%S", clearInfo.getDay()));
                }
                // The sign-up period is set only when both ends are present. Otherwise the view
                // is cleared.
                if (!TextUtils.isEmpty(clearInfo.getClearStart()) && !TextUtils.isEmpty(clearInfo.getValidTime())) {
                    holder.tvClearTime.setText(String.format("报名时间：%S到%S", clearInfo.getClearStart(), clearInfo.getValidTime()));
                } else {
                    holder.tvClearTime.setText("");
                }

                // Same colours as the air price line, but without the trailing " ]". For example,
                // price 199 and count 5 render as 特价：￥199  数量：5.
                String priceHtml = String.format("<font color=\"#808080\">%S</font><font color=\"#F16866\">%S</font><font color=\"#808080\">%S</font><font color=\"#F48019\">%S</font>",
                        "特价：",
                        String.format("￥%S", clearInfo.getDiscountPrice()),
                        "  数量：",
                        clearInfo.getClearNum());
                holder.tvClearPrice.setText(Html.fromHtml(priceHtml));
                // An empty description is replaced by the fixed 暂无特价说明 text.
                holder.tvClearDesc.setText(String.format("特价说明：%S", TextUtils.isEmpty(clearInfo.getClearDesc()) ? "暂无特价说明" : clearInfo.getClearDesc()));
            }
        }
    }

    @Override
    public Spannable getContentSummary(ClearMessage data) {
        // Falls back to a fixed text when the content is null or the title is empty.
        Bargain_ChatModel clearInfo = data.getContent();
        return new SpannableString(clearInfo == null || TextUtils.isEmpty(clearInfo.getClearTitle()) ? "收到一条新消息" : clearInfo.getClearTitle());
    }

    @Override
    public void onItemClick(View view, int i, ClearMessage content, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View view, int i, ClearMessage content, UIMessage message) {
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Stores the ViewHolder in the tag. bindView casts the tag back, so every view it receives
        // must come from this method.
        View view = LayoutInflater.from(context).inflate(R.layout.item_clear_chat_message, null);
        ViewHolder holder = new ViewHolder();
        initView(view, holder);

        view.setTag(holder);
        return view;
    }

    /**
     * Looks up each view the two binders write to. A missing id in item_clear_chat_message leaves
     * its holder field null, and binding it then throws.
     */
    private void initView(View rootView, ViewHolder holder) {
        holder.tvType = (TextView) rootView.findViewById(R.id.tv_type);
        holder.tv_clearTitle = (TextView) rootView.findViewById(R.id.tv_clearTitle);
        holder.tvStartTime = (TextView) rootView.findViewById(R.id.tv_startTime);
        holder.tvClearTime = (TextView) rootView.findViewById(R.id.tv_ClearTime);
        holder.tvClearPrice = (TextView) rootView.findViewById(R.id.tv_clearPrice);
        holder.tvClearDesc = (TextView) rootView.findViewById(R.id.tv_clearDesc);
        holder.ivPFacImg = (AsyncImageView) rootView.findViewById(R.id.iv_pFacImg);
        holder.tvPTitle = (TextView) rootView.findViewById(R.id.tv_pTitle);
        holder.tvPPrice = (TextView) rootView.findViewById(R.id.tv_pPrice);
        holder.llProduct = (LinearLayout) rootView.findViewById(R.id.ll_product);
    }

    class ViewHolder {

        protected TextView tvType;
        protected TextView tv_clearTitle;
        protected TextView tvStartTime;
        protected TextView tvClearTime;
        protected TextView tvClearPrice;
        protected TextView tvClearDesc;
        protected AsyncImageView ivPFacImg;
        protected TextView tvPTitle;
        protected TextView tvPPrice;
        protected LinearLayout llProduct;
    }
}
