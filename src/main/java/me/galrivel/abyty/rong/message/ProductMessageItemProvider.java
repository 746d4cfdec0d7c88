/*
 * Renders a ProductMessage as a centered chat card for one product and supplies the message's
 * summary text. The card shows the product as a route, a hotel or a scenic ticket, chosen by which
 * id is filled. newView inflates the card and stores a ViewHolder in the view's tag, and bindView
 * later reads that tag back, so bindView only works on views made by newView. The card and the
 * summary check the ids in the same order: route, then hotel, then ticket.
 */
package me.galrivel.abyty.rong.message;

import android.content.Context;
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
import io.rong.imkit.widget.provider.IContainerItemProvider;

import me.galrivel.abyty.R;
import me.galrivel.abyty.rong.model.Chat_ProductModel;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

/**
 * The tag binds this provider to ProductMessage and turns off the progress indicator, the avatar
 * and the sender name in the summary.
 */
@ProviderTag(messageContent = ProductMessage.class,showProgress = false, showPortrait =false,showSummaryWithName = false,centerInHorizontal = true)
public class ProductMessageItemProvider extends IContainerItemProvider.MessageProvider<ProductMessage> {

    @Override
    public void bindView(View v, int i, ProductMessage productMessage, UIMessage uiMessage) {
        // newView put the holder in the tag, so this cast holds for views this provider created.
        ViewHolder holder = (ViewHolder) v.getTag();
        Chat_ProductModel productModel = productMessage.getProductInfo();
        // With no product payload the card's views are left as they were.
        if(productModel != null){
            bindProudctInfo(productModel,holder);
        }

    }

    /**
     * Fills the card from the first non-empty id, checked as proId, then hId, then sId; if all
     * three are empty nothing is set. Example: an empty proId and an hId of "8" take the hotel
     * branch even when sId is also set.
     */
    private void bindProudctInfo(Chat_ProductModel productModel, ViewHolder holder) {
        if(!TextUtils.isEmpty(productModel.getProId())){
            //线路
            holder.tv_type.setText("线路");
            BitmapNetworkDisplay.getInstance(RongContext.getInstance()).display(holder.ivPFacImg, productModel.getProImage());
            holder.tvPTitle.setText(productModel.getmTitle());
            // %S upper-cases its argument, so a price of "399" shows as "￥399".
            holder.tvPPrice.setText(String.format("￥%S", productModel.getProPrice()));
        }else if(!TextUtils.isEmpty(productModel.gethId())){
            //酒店
            holder.tv_type.setText("酒店");
            BitmapNetworkDisplay.getInstance(RongContext.getInstance()).display(holder.ivPFacImg, productModel.gethFaceImg());
            holder.tvPTitle.setText(productModel.gethName());

            holder.tvPPrice.setText(String.format("￥%S", productModel.gethPrice()));
        }else if(!TextUtils.isEmpty(productModel.getsId())){
            //门票
            holder.tv_type.setText("景点门票");
            BitmapNetworkDisplay.getInstance(RongContext.getInstance()).display(holder.ivPFacImg, productModel.getsFaceImg());
            holder.tvPTitle.setText(productModel.getsName());
            holder.tvPPrice.setText(String.format("￥%S", productModel.getsPrice()));

        }

    }

    @Override
    public Spannable getContentSummary(ProductMessage productMessage) {
        // Fallback summary meaning "there is a new message", kept when there is no product or none
        // of the ids is set.
        String title = "有一条新消息";
        Chat_ProductModel model = productMessage.getProductInfo();
        // Uses the same id order as bindProudctInfo, so the summary names the product the card
        // shows.
        if(model != null){
            if(!TextUtils.isEmpty(model.getProId())){
                title = model.getmTitle();
            }else if(!TextUtils.isEmpty(model.gethId())){
                title = model.gethName();
            }else if(!TextUtils.isEmpty(model.getsId())){
                title = model.getsName();
            }
        }
        return new SpannableString(title);
    }

    @Override
    public void onItemClick(View view, int i, ProductMessage productMessage, UIMessage uiMessage) {

    }

    @Override
    public void onItemLongClick(View view, int i, ProductMessage productMessage, UIMessage uiMessage) {

    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // The holder is built once here and reused on every later bindView for this view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_product_rong_message, null);

        ViewHolder holder = new ViewHolder();
        initView(view,holder);
        view.setTag(holder);
        return view;

    }

    /**
     * Caches the card's child views so bindView does not look them up again on each bind.
     */
    class ViewHolder {
        protected View rootView;
        protected TextView tv_type;
        protected ImageView ivPFacImg;
        protected TextView tvPTitle;
        protected TextView tvPPrice;

        protected LinearLayout llProduct;

    }



    /**
     * Looks up each child by id in the inflated item_product_rong_message layout, so those ids
     * must exist there.
     */
    private void initView(View rootView,ViewHolder holder) {
        holder.tv_type = (TextView) rootView.findViewById(R.id.tv_type);
        holder.ivPFacImg = (ImageView) rootView.findViewById(R.id.iv_pFacImg);
        holder.tvPTitle = (TextView) rootView.findViewById(R.id.tv_pTitle);
        holder.tvPPrice = (TextView) rootView.findViewById(R.id.tv_pPrice);
        holder.llProduct = (LinearLayout) rootView.findViewById(R.id.ll_product);

    }


}
