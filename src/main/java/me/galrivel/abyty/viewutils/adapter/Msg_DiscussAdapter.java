/*
 * Renders discussion-interaction messages. The msgContent of each Message_BaseModel is a JSON body
 * that Gson parses into a Msg_DiscussInteractModel, which supplies the other user's avatar, the
 * discussion text, the target content and the user id. The row title and publish time come from
 * the base model. The current user's company name and logo are read from AppContext and are the
 * same on every row. Tapping the other user's avatar opens ChatUserDetialActivity for that user.
 * The list, context and getItem are inherited from MyBaseAdapter.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.Message_BaseModel;
import me.galrivel.abyty.data.model.Msg_DiscussInteractModel;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.activity.ChatUserDetialActivity;
import me.galrivel.abyty.viewutils.control.CircleImageView;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;

/**
 * 讨论互动
 */
public class Msg_DiscussAdapter extends MyBaseAdapter<Message_BaseModel> {


    public Msg_DiscussAdapter(Context context) {
        super(context);
    }

    /**
     * Builds or reuses the row view. On first use the holder is created and stored in the tag; a
     * recycled view returns its existing holder.
     */
    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.adapter_msg_discuss_item,null);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        bindData(position, viewHolder);
        return convertView;
    }

    private void bindData(int position, ViewHolder viewHolder) {
        Message_BaseModel item = getItem(position);
        final String  msgContent =item.getMsgContent();
        Gson gson = new Gson();
        // msgContent must be a JSON object that matches Msg_DiscussInteractModel. It is parsed
        // again on every bind, including each time a row scrolls back into view.
        final Msg_DiscussInteractModel msg_discussInteractModel = gson.fromJson(msgContent, Msg_DiscussInteractModel.class);
        BitmapNetworkDisplay.getInstance(context).display(viewHolder.ivGravatar,msg_discussInteractModel.getUserFace());
        // An empty or null time clears the text, so a recycled row does not keep the last item's
        // time. Otherwise the string must hold only decimal digits, or Long.parseLong throws
        // NumberFormatException.
        if (TextUtils.isEmpty(item.getPublishTime())) {
            viewHolder.tvPublishTime.setText("");
        } else {
            viewHolder.tvPublishTime.setText(DateUtils.getStandardDate(Long.parseLong(item.getPublishTime())));
        }
        viewHolder.tvDiscussContent.setText(msg_discussInteractModel.getDiscussContent());
        // Needs AppContext to hold loaded user info with a cpBasic section, because both this line
        // and the logo line below read from it.
        viewHolder.tvMyName.setText(AppContext.getInstance().getUserInfo().getCpBasic().getCpName());
        BitmapNetworkDisplay.getInstance(context).display(viewHolder.ivMyGravatar,AppContext.getInstance().getUserInfo().getCpBasic().getCpLogo());
        viewHolder.tvMsgTitle.setText(item.getMsgTitle());
        viewHolder.tvTargeContent.setText(msg_discussInteractModel.getDiscussTargetContent());
        // The listener captures this row's parsed model and passes its user id under USERID_KEY,
        // so the detail screen opens for the sender of this message.
        viewHolder.ivGravatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, ChatUserDetialActivity.class);
                intent.putExtra(ChatUserDetialActivity.USERID_KEY,msg_discussInteractModel.getUserId());
                context.startActivity(intent);
            }
        });
    }


    /**
     * Static, so it holds no reference to the adapter. It finds each child view once per inflated
     * row.
     */
    static class ViewHolder {
        protected CircleImageView ivGravatar;
        protected TextView tvMsgTitle;
        protected TextView tvPublishTime;
        protected TextView tvDiscussContent;
        protected CircleImageView ivMyGravatar;
        protected TextView tvMyName;
        protected TextView tvTargeContent;


        ViewHolder(View rootView) {
            initView(rootView);
        }

        private void initView(View rootView) {
            ivGravatar = (CircleImageView) rootView.findViewById(R.id.iv_Gravatar);
            tvMsgTitle = (TextView) rootView.findViewById(R.id.tv_msgTitle);
            tvPublishTime = (TextView) rootView.findViewById(R.id.tv_publishTime);
            tvDiscussContent = (TextView) rootView.findViewById(R.id.tv_discussContent);
            ivMyGravatar = (CircleImageView) rootView.findViewById(R.id.iv_my_gravatar);
            tvMyName = (TextView) rootView.findViewById(R.id.tv_my_name);
            tvTargeContent = (TextView) rootView.findViewById(R.id.tv_targeContent);
        }

    }

}
