/*
 * Renders the custom OverPlusMessage as a centred card with no portrait, filled from its
 * OverPlus_ChatModel. The card holds one image, a fixed 尾单 label, a title, the route, travel
 * dates, a deadline, and a coloured price and seat-count line. newView stores a ViewHolder in the
 * view's tag, and bindView reads it back on every bind. A null model leaves the card unbound.
 * getContentSummary uses the title as the list preview.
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
import android.widget.TextView;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import me.galrivel.abyty.R;
import me.galrivel.abyty.rong.model.OverPlus_ChatModel;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

/**
 * 融云自定义尾单消息
 */
@ProviderTag(messageContent = OverPlusMessage.class, showPortrait = false, centerInHorizontal = true,showProgress = false,showSummaryWithName = false)
public class OverPlusMessageItemProvider extends IContainerItemProvider.MessageProvider<OverPlusMessage> {

    protected View rootView;

    @Override
    public void bindView(View view, int i, OverPlusMessage content, UIMessage uiMsg) {
        // The tag holds the ViewHolder that newView created for this view.
        ViewHolder holder = (ViewHolder) view.getTag();
        OverPlus_ChatModel overPlusInfo = content.getContent();

        if (overPlusInfo != null) {
            bindOverPlusInfo(holder, overPlusInfo);
        }
    }

    /**
     * Every holder view is written on each bind, so a reused view keeps nothing from the previous
     * message.
     */
    private void bindOverPlusInfo(ViewHolder holder, OverPlus_ChatModel overPlusModel) {
        // Only the first image is shown, using its scaled variant. With no images, the image view
        // is cleared.
        if (overPlusModel.getOverplusImgList() != null && overPlusModel.getOverplusImgList().size() > 0) {
            BitmapNetworkDisplay
                    .getInstance(RongContext
                            .getInstance())
                    .display(holder.ivOverImg, overPlusModel.getOverplusImgList().get(0).getScalingImg());
        } else {
            BitmapNetworkDisplay.getInstance(RongContext.getInstance()).display(holder.ivOverImg, null);
        }
        // The type label is fixed, and an empty title is shown as an empty string.
        holder.tvType.setText("尾单");
        holder.tvOverplusTitle.setText(TextUtils.isEmpty(overPlusModel.getOverplusTitle()) ? "" : overPlusModel.getOverplusTitle());
        // %S upper-cases the inserted values, so Latin letters in city names or dates appear in
        // capitals. Two spaces separate each pair.
        holder.tvCity.setText(String.format("出港地：%S  目的地：%S", overPlusModel.getFromCity(), overPlusModel.getGoCity()));
        holder.tvOverplusTime.setText(String.format("出发：%S  返程：%S", overPlusModel.getStartTime(), overPlusModel.getBackTime()));
        holder.tvEndTime.setText(String.format("截止日期：%S", overPlusModel.getValidTime()));

        // Uses the same colours as the special-offer card: grey labels, a red ￥ price and an
        // orange count, with the count taken from getSeats(). For example, price 899 with 3 seats
        // renders as 特价：￥899  数量：3.
        String priceHtml = String.format("<font color=\"#808080\">%S</font><font color=\"#F16866\">%S</font><font color=\"#808080\">%S</font><font color=\"#F48019\">%S</font>",
                "特价：",
                String.format("￥%S", overPlusModel.getDiscountPrice()),
                "  数量：",
                overPlusModel.getSeats());
        holder.tvClearPrice.setText(Html.fromHtml(priceHtml));
    }

    @Override
    public Spannable getContentSummary(OverPlusMessage data) {
        // Falls back to a fixed text when the content is null or the title is empty.
        OverPlus_ChatModel overPlusInfo = data.getContent();
        return new SpannableString(overPlusInfo == null || TextUtils.isEmpty(overPlusInfo.getOverplusTitle()) ? "收到一条新消息" : overPlusInfo.getOverplusTitle());
    }

    @Override
    public void onItemClick(View view, int i, OverPlusMessage content, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View view, int i, OverPlusMessage content, UIMessage message) {

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Stores the ViewHolder in the tag so that bindView can cast it back on each reuse.
        View view = LayoutInflater.from(context).inflate(R.layout.item_overplus_chat_message, null);
        ViewHolder holder = new ViewHolder();
        initView(view, holder);

        view.setTag(holder);
        return view;
    }

    /**
     * Looks up all seven views bindOverPlusInfo writes to. Each id must exist in
     * item_overplus_chat_message, or binding throws on the null field.
     */
    private void initView(View rootView, ViewHolder holder) {
        holder.ivOverImg = (ImageView) rootView.findViewById(R.id.iv_overImg);
        holder.tvType = (TextView) rootView.findViewById(R.id.tv_type);
        holder.tvOverplusTitle = (TextView) rootView.findViewById(R.id.tv_overplusTitle);
        holder.tvCity = (TextView) rootView.findViewById(R.id.tv_city);
        holder.tvOverplusTime = (TextView) rootView.findViewById(R.id.tv_overplusTime);
        holder.tvEndTime = (TextView) rootView.findViewById(R.id.tv_endTime);
        holder.tvClearPrice = (TextView) rootView.findViewById(R.id.tv_clearPrice);
    }

    class ViewHolder {

        protected ImageView ivOverImg;
        protected TextView tvType;
        protected TextView tvOverplusTitle;
        protected TextView tvCity;
        protected TextView tvOverplusTime;
        protected TextView tvEndTime;
        protected TextView tvClearPrice;
    }
}
