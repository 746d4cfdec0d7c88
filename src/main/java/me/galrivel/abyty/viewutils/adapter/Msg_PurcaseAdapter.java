/*
 * Shows purchase messages as rows with a title, the message content in the company-name field, a
 * time, and an option label. The label text depends on the business type that AppContext reports:
 * "10" gets one label and any other value gets the other. Tapping a row that carries params starts
 * an activity chosen by the params' action path and passes the parameter list as an extra. For
 * business types other than "10", the extra "isShow" is also set to true.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.MessageParamsModel;
import me.galrivel.abyty.data.model.Message_BaseModel;
import me.galrivel.abyty.rong.PushMsgGoActivityHandler;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.utils.DateUtils;

/**
 * 采购消息
 */
public class Msg_PurcaseAdapter extends MyBaseAdapter<Message_BaseModel> {

    /**
     * Holds the row's child views once they are looked up, so that recycled rows skip
     * findViewById.
     */
    private class ViewHolder {
        TextView tv_option_text;
        TextView tv_cpName;
        TextView tv_time;
        TextView tv_title;
        LinearLayout ll_message;
    }


    public Msg_PurcaseAdapter(Context context) {
        super(context);
    }

    /**
     * Builds or reuses the row view. The item comes from the inherited getItem.
     */
    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_purcase_msg_item, null);
            holder.tv_cpName = (TextView) convertView.findViewById(R.id.tv_cpName);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.ll_message = (LinearLayout) convertView.findViewById(R.id.ll_message);
            holder.tv_option_text = (TextView) convertView.findViewById(R.id.tv_option_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindData(getItem(position), holder);
        return convertView;
    }


    private void bindData(final Message_BaseModel msgModel, final ViewHolder holder) {
        // The business type is read from AppContext on every bind, so the label follows any change
        // the next time a row is bound. Calling equals on the "10" literal keeps a null type from
        // throwing.
        if ("10".equals(AppContext.getInstance().getcpBtype())) {
            holder.tv_option_text.setText("查看留言");
        }else{
            holder.tv_option_text.setText("报价留言");
        }
        // An empty or null time clears the text. Otherwise the string must hold only decimal
        // digits for Long.parseLong.
        if(!TextUtils.isEmpty( msgModel.getPublishTime())) {
            holder.tv_time.setText(DateUtils.getOralDate(Long.parseLong(msgModel.getPublishTime())));
        } else {
            holder.tv_time.setText("");
        }
        holder.tv_title.setText(msgModel.getMsgTitle());
        holder.tv_cpName.setText(msgModel.getMsgContent());
        // Only the message row gets a click listener in this adapter.
        holder.ll_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without params a tap does nothing, and unlike the system-message list, the click
                // event is not recorded either.
                if (!TextUtils.isEmpty(msgModel.getMsgParams())) {
                    AppUtils.onUmengRecordCnt(context, "点击消息详情", "openMsgDetail");
                    MessageParamsModel actionParams = MessageParamsModel.jsonToBean(msgModel.getMsgParams());
                    // The two branches differ only in the "isShow" extra, which the target
                    // activity can read to change what it shows.
                    if ("10".equals(AppContext.getInstance().getcpBtype())) {
                        Intent intent = new Intent();
                        intent.setAction(actionParams.getActionPath());
                        intent.putExtra(PushMsgGoActivityHandler.PARAMS, (Serializable) actionParams.getParam());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(actionParams.getActionPath());
                        intent.putExtra(PushMsgGoActivityHandler.PARAMS, (Serializable) actionParams.getParam());
                        intent.putExtra("isShow", true);
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

}
