/*
 * Renders the custom price-inquiry message in a chat list as a bubble with one image and one
 * title, both taken from the message's Chat_ProductModel. newView inflates the layout and stores a
 * ViewHolder in the view's tag. bindView, called each time a view is reused, reads that holder
 * back, picks a right or left bubble by message direction and fills in the image and title.
 * getContentSummary builds a plain-text preview from the same model fields, using the same
 * precedence.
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
import io.rong.imlib.model.Message;

import me.galrivel.abyty.R;
import me.galrivel.abyty.rong.model.Chat_ProductModel;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

/**
 * 融云自定义询价消息
 */
@ProviderTag(messageContent = AskPriceMessage.class, showPortrait = true, centerInHorizontal = false,showProgress = false,showSummaryWithName = false)
public class AskPriceMessageItemProvider extends IContainerItemProvider.MessageProvider<AskPriceMessage> {

    @Override
    public void bindView(View v, int position, AskPriceMessage content, UIMessage message) {
        // The holder is the one newView attached with setTag, so the view passed in must have been
        // created by this provider's newView.
        ViewHolder holder = (ViewHolder) v.getTag();
        Chat_ProductModel productInfo = content.getProductInfo();

        // With no product model nothing is bound, not even the bubble background.
        if (productInfo != null) {
            Message rongMsg = message.getMessage();

            // Messages this device sent use the right-hand bubble. Received messages, and a null
            // underlying message, use the left-hand one.
            if (rongMsg != null && rongMsg.getMessageDirection() == Message.MessageDirection.SEND) {
                holder.llProduct.setBackgroundResource(R.drawable.ico_chat_right_background);
            } else {
                holder.llProduct.setBackgroundResource(R.drawable.ico_chat_left_background);
            }

            bindProudctInfo(productInfo,holder);
        }
    }

    /**
     * Takes the first non-empty id in the order proId, hId, sId and shows the image and name that
     * belong to it. For example, with proId empty and hId "12", it shows gethFaceImg() and
     * gethName(). If all three ids are empty, no view is set.
     */
    private void bindProudctInfo(Chat_ProductModel productInfo, ViewHolder holder) {
        if (!TextUtils.isEmpty(productInfo.getProId())) {
            BitmapNetworkDisplay
                    .getInstance(RongContext
                            .getInstance())
                    .display(holder.iv_faceImg, productInfo.getProImage());
            holder.tv_title.setText(productInfo.getmTitle());
        } else if (!TextUtils.isEmpty(productInfo.gethId())) {
            BitmapNetworkDisplay
                    .getInstance(RongContext
                            .getInstance())
                    .display(holder.iv_faceImg, productInfo.gethFaceImg());
            holder.tv_title.setText(productInfo.gethName());
        } else if (!TextUtils.isEmpty(productInfo.getsId())) {
            BitmapNetworkDisplay
                    .getInstance(RongContext
                            .getInstance())
                    .display(holder.iv_faceImg, productInfo.getsFaceImg());
            holder.tv_title.setText(productInfo.getsName());
        }
    }

    @Override
    public Spannable getContentSummary(AskPriceMessage data) {
        String contentStr = "有一条新消息";
        Chat_ProductModel proModel = data.getProductInfo();

        if (proModel != null) {
            if (!TextUtils.isEmpty(proModel.getProId())){
                contentStr = proModel.getmTitle();
            }else if (!TextUtils.isEmpty(proModel.gethId())){
                contentStr = proModel.gethName();
            }else if (!TextUtils.isEmpty(proModel.getsId())){
                contentStr = proModel.getsName();
            }
        }

        return new SpannableString(contentStr);
    }

    @Override
    public void onItemClick(View view, int i, AskPriceMessage content, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View view, int i, AskPriceMessage content, UIMessage message) {

    }

    /**
     * The holder goes into the tag so that bindView can reach the child views without calling
     * findViewById on every bind.
     */
    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ask_price_message, null);
        ViewHolder holder = new ViewHolder();
        initView(view, holder);

        view.setTag(holder);
        return view;
    }

    /**
     * Each id must exist in item_ask_price_message; otherwise the matching holder field stays null
     * and binding it throws.
     */
    private void initView(View rootView, ViewHolder holder) {
        holder.tv_msgDesc = (TextView) rootView.findViewById(R.id.tv_msgDesc);
        holder.iv_faceImg = (ImageView) rootView.findViewById(R.id.iv_faceImg);
        holder.tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        holder.llProduct = (LinearLayout) rootView.findViewById(R.id.ll_product);
    }

    class ViewHolder {
        protected View rootView;
        protected TextView tv_msgDesc;
        protected ImageView iv_faceImg;
        protected TextView tv_title;
        protected LinearLayout llProduct;
    }
}
