/*
 * Shows hotel order messages as rows of title, content, time, an optional cover image and an
 * option link. Tapping a row or its link opens the screen the message points to. initView builds
 * or reuses a row's holder and passes the item to bindData, which fills every view and puts one
 * click listener on two views. That listener parses the message's params into an action and an
 * extra, then starts an Activity with them.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;

import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.MessageParamsModel;
import me.galrivel.abyty.data.model.Message_BaseModel;
import me.galrivel.abyty.rong.PushMsgGoActivityHandler;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;

/**
 * 酒店订单消息
 */
public class Msg_NCOrderAdapter extends MyBaseAdapter<Message_BaseModel> {

    public Msg_NCOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_sys_msg_item, null);
            holder.tv_option_text = (TextView) convertView.findViewById(R.id.tv_option_text);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.iv_coverImg = (ImageView) convertView.findViewById(R.id.iv_coverImg);
            holder.ll_message = (LinearLayout) convertView.findViewById(R.id.ll_message);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindData(getItem(position), holder);
        return convertView;
    }

    private void bindData(final Message_BaseModel msgModel, ViewHolder holder) {
        holder.tv_title.setText(msgModel.getMsgTitle());
        holder.tv_content.setText(msgModel.getMsgContent());
        // publishTime must be a whole number in text form for Long.parseLong; any other text
        // throws NumberFormatException. A null or empty time clears the field.
        if (!TextUtils.isEmpty(msgModel.getPublishTime())) {
            holder.tv_time.setText(DateUtils.getOralDate(Long.parseLong(msgModel.getPublishTime())));
        } else {
            holder.tv_time.setText("");
        }
        // Both branches set visibility because rows are recycled.
        if (TextUtils.isEmpty(msgModel.getThumbImg())) {
            holder.iv_coverImg.setVisibility(View.GONE);
        } else {
            BitmapNetworkDisplay.getInstance(context).display(holder.iv_coverImg, msgModel.getThumbImg());
            holder.iv_coverImg.setVisibility(View.VISIBLE);
        }
        // The option text shows only when the message carries a screen to open, e.g. the order.
        if (!TextUtils.isEmpty(msgModel.getMsgParams())) {
            holder.tv_option_text.setVisibility(View.VISIBLE);
        } else {
            holder.tv_option_text.setVisibility(View.GONE);
        }
        // A new listener is made on every bind, so it holds the message the row now shows, and a
        // recycled row never opens the previous message.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener stays attached even when the params are empty, so this check is
                // what makes such taps do nothing.
                if (!TextUtils.isEmpty(msgModel.getMsgParams())) {
                    // Records the tap under the key openMsgDetail before the new screen is
                    // started.
                    AppUtils.onUmengRecordCnt(context, "点击消息详情", "openMsgDetail");
                    MessageParamsModel actionParams = MessageParamsModel.jsonToBean(msgModel.getMsgParams());
                    Intent intent = new Intent();
                    // Only the action is set, so Android picks the target screen by the action
                    // path carried in the message's params.
                    intent.setAction(actionParams.getActionPath());
                    // The cast needs getParam to return a Serializable object; any other object
                    // throws ClassCastException.
                    intent.putExtra(PushMsgGoActivityHandler.PARAMS, (Serializable) actionParams.getParam());
                    context.startActivity(intent);
                }
            }
        };
        holder.ll_message.setOnClickListener(listener);
        holder.tv_option_text.setOnClickListener(listener);
    }

    private class ViewHolder {
        TextView tv_content;
        TextView tv_time;
        TextView tv_title;
        TextView tv_option_text;
        ImageView iv_coverImg;
        LinearLayout ll_message;
    }
}
