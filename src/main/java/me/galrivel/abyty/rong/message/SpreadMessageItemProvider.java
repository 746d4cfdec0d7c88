/*
 * Renders a SpreadMessage, a promotion, as a centered chat card and supplies its summary text.
 * newView inflates the card and keeps a ViewHolder in the view's tag, and bindView reads that
 * holder back. When the message has content, binding first writes the promotion label and
 * description. It then shows either the first promotion image or a product block, never both: the
 * image when no product is attached, and the product block otherwise. Inside the product block,
 * the spread type decides which set of product fields fills the image, title, price and address.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.SpreadInfoModel;
import me.galrivel.abyty.rong.model.Chat_ProductModel;
import me.galrivel.abyty.rong.model.Spread_ChatModel;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

/**
 * Binds this provider to SpreadMessage and hides the progress indicator, the avatar and the sender
 * name in the summary.
 */
@ProviderTag(messageContent = SpreadMessage.class,showProgress = false, showPortrait =false,showSummaryWithName = false,centerInHorizontal = true)
public class SpreadMessageItemProvider extends IContainerItemProvider.MessageProvider<SpreadMessage> {

    @Override
    public void bindView(View v, int i, SpreadMessage spreadMessage, UIMessage uiMessage) {
        ViewHolder holder = (ViewHolder) v.getTag();
        Spread_ChatModel spreadInfo = spreadMessage.getContent();
        // A message without content leaves the card as it was.
        if(spreadInfo != null){
            //绑定推广信息
            bindSpreadInfo(holder,spreadInfo);
            //绑定产品
            if(spreadInfo.getProductInfo() == null ){
                // Only the first image of the list is shown, using its scaled version; a null or
                // empty list hides the image view.
                if(spreadInfo.getSpreadImgList() != null && spreadInfo.getSpreadImgList().size()>0){
                    holder.iv_spreadImg.setVisibility(View.VISIBLE);
                    BitmapNetworkDisplay.getInstance(RongContext.getInstance()).display(holder.iv_spreadImg, spreadInfo.getSpreadImgList().get(0).getScalingImg());

                }else{
                    holder.iv_spreadImg.setVisibility(View.GONE);
                }

                // With no product attached, the product block is hidden.
                holder.llProduct.setVisibility(View.GONE);
            }else{
                holder.iv_spreadImg.setVisibility(View.GONE);
                // Made visible here, but bindProductInfo hides it again for the TYPE_AIRS type.
                holder.llProduct.setVisibility(View.VISIBLE);
                bindProductInfo(holder,spreadInfo);
            }

        }
    }

    /**
     * Chooses fields by getSpreadType(), not by which ids are set as the plain product card does.
     * A type that matches no case leaves the block's views as they were. The route, hotel and
     * ticket cases load the cover into the AsyncImageView with ico_gll as the default drawable.
     */
    private void bindProductInfo(ViewHolder holder,Spread_ChatModel spreadInfoModel) {
        Chat_ProductModel item = spreadInfoModel.getProductInfo();
        // 产品类型(20:线路;30:酒店;40:景点门票)
        switch (spreadInfoModel.getSpreadType()) {
            // This type shows no product block even when a product is attached.
            case SpreadInfoModel.TYPE_AIRS:
                holder.llProduct.setVisibility(View.GONE);
                break;
            case SpreadInfoModel.TYPE_LINE:
                //线路
                holder.ivPFacImg.setAvatar(item.getProImage(), R.drawable.ico_gll);
                holder.tvPTitle.setText(item.getmTitle());
                // Prices read "from" the amount, so "399" becomes "￥399起".
                holder.tvPPrice.setText(String.format("￥%S起", item.getProPrice()));
                // Routes have no address line, so it is hidden.
                holder.tv_address.setVisibility(View.GONE);
                break;
            case SpreadInfoModel.TYPE_HOTEL:
                //酒店
                holder.ivPFacImg.setAvatar(item.gethFaceImg(),R.drawable.ico_gll);
                holder.tvPTitle.setText(item.gethName());
                // Builds two colored runs, the city in brackets and then the address. %S
                // upper-cases both, so a city "Hangzhou" and an address "West Lake Rd" become "[
                // HANGZHOU ]  WEST LAKE RD" before Html.fromHtml turns the font tags into spans.
                String hotelAddressHtml = String.format("<font color=\"#336161\">[ %S ]</font><font color=\"#808080\">  %S</font>", item.gethCityName(), item.gethAddress());
                holder.tv_address.setVisibility(View.VISIBLE);
                holder.tv_address.setText(Html.fromHtml(hotelAddressHtml));
                holder.tvPPrice.setText(String.format("￥%S起", item.gethPrice()));

                break;
            case SpreadInfoModel.TYPE_TICKET:
                //门票
                holder.ivPFacImg.setAvatar(item.getsFaceImg(),R.drawable.ico_gll);
                holder.tvPTitle.setText(item.getsName());
                String scenicAddressHtml = String.format("<font color=\"#336161\">[ %S ]</font><font color=\"#808080\">  %S</font>", item.getsCityName(), item.getsAddress());
                // Shown explicitly because a reused view may still have it hidden from an earlier
                // route card.
                holder.tv_address.setVisibility(View.VISIBLE);
                holder.tv_address.setText(Html.fromHtml(scenicAddressHtml));
                holder.tvPPrice.setText(String.format("￥%S起", item.getsPrice()));
                break;

        }
    }



    /**
     * Sets the fixed label meaning "promotion", then the description, or text meaning "no
     * promotion description yet" when the description is null or empty.
     */
    private void bindSpreadInfo(ViewHolder holder,Spread_ChatModel spreadInfoModel) {
        holder.tvType.setText("推广");
        holder.tv_clearTitle.setText(TextUtils.isEmpty(spreadInfoModel.getSpreadDesc()) ? "暂无推广说明" : spreadInfoModel.getSpreadDesc());

    }


    @Override
    public Spannable getContentSummary(SpreadMessage spreadMessage) {

        Spread_ChatModel content = spreadMessage.getContent();
        // A null content or an empty description falls back to text meaning "received a new
        // message".
        return new SpannableString(content == null || TextUtils.isEmpty(content.getSpreadDesc()) ?"收到一条新消息":content.getSpreadDesc());
    }

    @Override
    public void onItemClick(View view, int i, SpreadMessage spreadMessage, UIMessage uiMessage) {

    }

    @Override
    public void onItemLongClick(View view, int i, SpreadMessage spreadMessage, UIMessage uiMessage) {

    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // The holder is created once per inflated view and reused by every later bindView on it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_spread_chat_message, null);

        ViewHolder holder = new ViewHolder();
        initView(view,holder);
        view.setTag(holder);
        return view;

    }

    /**
     * Caches the card's child views; ivPFacImg is an AsyncImageView so it can load a URL with a
     * default drawable.
     */
    class ViewHolder {
        protected TextView tvType;
        protected TextView tv_clearTitle;
        protected ImageView iv_spreadImg;

        protected AsyncImageView ivPFacImg;
        protected TextView tvPTitle;
        protected TextView tvPPrice;

        protected LinearLayout llProduct;
        protected TextView tv_address;

    }



    /**
     * Looks up each child by id, so these ids must exist in item_spread_chat_message.
     */
    private void initView(View rootView,ViewHolder holder) {
        holder.tvType = (TextView) rootView.findViewById(R.id.tv_type);
        holder.tv_clearTitle = (TextView) rootView.findViewById(R.id.tv_clearTitle);
        holder.iv_spreadImg = (ImageView) rootView.findViewById(R.id.iv_spreadImg);

        holder.ivPFacImg = (AsyncImageView) rootView.findViewById(R.id.iv_pFacImg);
        holder.tvPTitle = (TextView) rootView.findViewById(R.id.tv_pTitle);
        holder.tvPPrice = (TextView) rootView.findViewById(R.id.tv_pPrice);

        holder.llProduct = (LinearLayout) rootView.findViewById(R.id.ll_product);
        holder.tv_address = (TextView) rootView.findViewById(R.id.tv_address);

    }



}
