/*
 * Shows travel news messages whose content is a JSON list of news items. The first item fills a
 * header with a cover image and title, and each later item is bound into a child row added to a
 * container. Child row views are pooled per list row in the ViewHolder and reused across binds,
 * with createItemView inflating a new one only when the pool is too small. Tapping the header or a
 * child records the product id and opens WebViewActivity on that item's URL.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.Message_BaseModel;
import me.galrivel.abyty.data.model.TravelNewsModel;
import me.galrivel.abyty.viewutils.activity.WebViewActivity;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.RecordUserLogUtils;

/**
 * 旅游资讯
 */
public class Msg_TravelNewsAdapter extends BaseAdapter {
    Context context;

    public Msg_TravelNewsAdapter(Context context) {
        this.context = context;
    }

    List<Message_BaseModel> list = new ArrayList<>();

    /**
     * Appends to the existing rows; duplicates are kept.
     */
    public void addList(List<Message_BaseModel> list) {
        this.list.addAll(list);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_travel_news_msg_item, null);

            holder.iv_first_news = (ImageView) convertView.findViewById(R.id.iv_first_news);
            holder.ll_item_root = (LinearLayout) convertView.findViewById(R.id.ll_item_root);
            holder.tv_first_news_title = (TextView) convertView.findViewById(R.id.tv_first_news_title);
            holder.rl_first_root = (RelativeLayout) convertView.findViewById(R.id.rl_first_root);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Message_BaseModel msgModel = list.get(position);
        bindData(msgModel, holder);

        return convertView;
    }

    private void bindData(final Message_BaseModel msgModel, ViewHolder holder) {
        // An empty time clears the label; otherwise the value must parse as a long.
        if (TextUtils.isEmpty(msgModel.getPublishTime())) {
            holder.tv_time.setText("");
        } else {
            holder.tv_time.setText(DateUtils.getOralDate(Long.parseLong(msgModel.getPublishTime())));
        }
        // The parsed list is used without a null check.
        List<TravelNewsModel> list = TravelNewsModel.jsonToListBean(msgModel.getMsgContent());
        // With no items the header's image, title and listener are left as the recycled row had
        // them.
        if (list.size() > 0) {
            final TravelNewsModel newsModel = list.get(0);
            BitmapNetworkDisplay.getInstance(context).display(holder.iv_first_news, newsModel.getCoverImg());
            holder.tv_first_news_title.setText(newsModel.getTitle());
            // The header tap records the product id but, unlike child rows, no count event.
            holder.rl_first_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecordUserLogUtils.getInstance().recordProDetail(newsModel.getProId());
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra(WebViewActivity.URL_KEY, newsModel.getUrl());
                    context.startActivity(intent);
                }
            });
        }
        //遍历重新加载
        holder.ll_item_root.removeAllViews();
        // Starts at 1 because item 0 is the header, and item i uses pooled view i-1; with 4 items
        // and a pool of 1, item 1 reuses items[0], items 2 and 3 get new views, and the pool grows
        // to 3 and never shrinks.
        for (int i = 1; i < list.size(); i++) {
            final TravelNewsModel itemModel = list.get(i);
            View childView;
            ChildItemViewHolder childViewHolder;
            // A pooled view exists for this slot, so its tag already holds a ChildItemViewHolder.
            if (holder.items.size() > i - 1) {
                childView = holder.items.get(i - 1);
                childViewHolder = (ChildItemViewHolder) childView.getTag();
            } else {
                childView = createItemView();
                // The new view joins the pool before use so the next bind of this row can reuse
                // it.
                holder.items.add(childView);
                childViewHolder = (ChildItemViewHolder) childView.getTag();
            }

            BitmapNetworkDisplay.getInstance(context).display(childViewHolder.iv_item_img, itemModel.getThumImg());
            childViewHolder.tv_item_title.setText(itemModel.getTitle());
            // Replaced each bind so the captured itemModel matches what the child now shows.
            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecordUserLogUtils.getInstance().recordProDetail(itemModel.getProId());
                    AppUtils.onUmengRecordCnt(context, "点击消息详情", "openMsgDetail");
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra(WebViewActivity.URL_KEY, itemModel.getUrl());
                    context.startActivity(intent);
                }
            });
            // removeAllViews above detached every pooled view, so adding one back does not hit the
            // one-parent rule of addView.
            holder.ll_item_root.addView(childView);
        }
    }

    /**
     * Inflates one child row and stores its ChildItemViewHolder as the tag, which bindData reads
     * back when reusing pooled views.
     */
    private View createItemView() {
        View childView = LayoutInflater.from(context).inflate(R.layout.view_travel_news, null);
        ChildItemViewHolder holder = new ChildItemViewHolder();
        holder.iv_item_img = (ImageView) childView.findViewById(R.id.iv_item_img);
        holder.tv_item_title = (TextView) childView.findViewById(R.id.tv_item_title);

        childView.setTag(holder);

        return childView;
    }

    /**
     * Subviews of one child news row.
     */
    private class ChildItemViewHolder {
        ImageView iv_item_img;
        TextView tv_item_title;
    }

    private class ViewHolder {
        TextView tv_time;

        LinearLayout ll_item_root;

        RelativeLayout rl_first_root;
        TextView tv_first_news_title;
        ImageView iv_first_news;

        /**
         * Pool of child row views owned by this list row; its size is the largest child count this
         * row has shown.
         */
        List<View> items = new ArrayList<>();
    }
}
