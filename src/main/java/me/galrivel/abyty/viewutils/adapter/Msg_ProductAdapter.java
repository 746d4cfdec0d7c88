/*
 * Shows system messages as rows with a title, content, time, an optional cover image and optional
 * action text. It extends BaseAdapter directly and keeps its own list, which addList replaces as a
 * whole. Tapping the row or the action text records a click event. If the message carries a params
 * JSON, the tap also starts an activity chosen by the action path and passes the parameter list as
 * an extra. When there are more than two parameters, the first one is first rewritten into a URL
 * carrying the session token and a product id.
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
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.MessageParamsModel;
import me.galrivel.abyty.data.model.Message_BaseModel;
import me.galrivel.abyty.rong.PushMsgGoActivityHandler;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;

/**
 * 系统消息
 */
public class Msg_ProductAdapter extends BaseAdapter {


   /**
    * Caches the child views of one inflated row so that recycled rows skip findViewById.
    */
   private class ViewHolder{

        TextView tv_option_text;
        TextView tv_content;
        TextView tv_time;
        TextView tv_title;
        ImageView iv_coverImg;
        LinearLayout ll_message;

    }



    Context context;

    /**
     * Starts empty, so getCount returns 0 before addList is called.
     */
    List<Message_BaseModel> list = new ArrayList<Message_BaseModel>();


    public Msg_ProductAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, not a copy, and does not refresh. The argument must not be
     * null, because getCount calls size on it.
     */
    public void addList(List<Message_BaseModel> list) {
        this.list = list;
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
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
        bindData(list.get(position), holder);
        return convertView;
    }

    private void bindData(final Message_BaseModel msgModel, ViewHolder holder) {
        holder.tv_content.setText(msgModel.getMsgContent());
        holder.tv_title.setText(msgModel.getMsgTitle());
        if (TextUtils.isEmpty(msgModel.getPublishTime())) {
            holder.tv_time.setText("");
        } else {
            // The time string must hold only decimal digits, or Long.parseLong throws;
            // DateUtils.getOralDate formats the result.
            holder.tv_time.setText(DateUtils.getOralDate(Long.parseLong(msgModel.getPublishTime())));
        }
        // The image is hidden in one branch and made visible in the other, so a recycled row never
        // keeps the previous message's cover.
        if(TextUtils.isEmpty(msgModel.getThumbImg())){
            holder.iv_coverImg.setVisibility(View.GONE);
        }else{
            BitmapNetworkDisplay.getInstance(context).display(holder.iv_coverImg, msgModel.getThumbImg());
            holder.iv_coverImg.setVisibility(View.VISIBLE);
        }
        // The action text is shown only when params exist, which matches the listener below: it
        // does nothing for a message without params.
        if(!TextUtils.isEmpty(msgModel.getMsgParams())){
            holder.tv_option_text.setVisibility(View.VISIBLE);
        }else{
            holder.tv_option_text.setVisibility(View.GONE);
        }
        // One listener is shared by the action text and the whole message row, so both taps behave
        // the same.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click event is recorded on every tap, even for a message with no params.
                AppUtils.onUmengRecordCnt(context, "点击消息详情", "openMsgDetail");
                if(!TextUtils.isEmpty(msgModel.getMsgParams())){
                    // The params are parsed again on each tap, and the action path becomes the
                    // intent action, so the target activity is found through its intent filter.
                    MessageParamsModel actionParams = MessageParamsModel.jsonToBean(msgModel.getMsgParams());
                    Intent intent = new Intent();
                    intent.setAction(actionParams.getActionPath());
                    List<String> param = actionParams.getParam();
                    // Example: the params ["u", "a", "42"] become ["u?token=T&proId=42", "a",
                    // "42"], where T is the current token. The token and id are inserted without
                    // URL encoding. The list is changed in place, but it is parsed fresh on each
                    // tap, so repeated taps never append twice.
                    if (param.size() > 2) { // append token and product id to the url in the first param
                        String url = param.get(0);
                        String proId = param.get(2);
                        url = String.format("%s?token=%s&proId=%s", url, AppContext.getInstance().getUser_token(), proId);
                        param.remove(0);
                        param.add(0, url);
                    }
                    // The cast expects the list that getParam returns to implement Serializable;
                    // if it does not, a ClassCastException is thrown here.
                    intent.putExtra(PushMsgGoActivityHandler.PARAMS, (Serializable) param);
                    context.startActivity(intent);
                }
            }
        };
        holder.tv_option_text.setOnClickListener(listener);
        holder.ll_message.setOnClickListener(listener);
    }

}
