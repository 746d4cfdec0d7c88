/*
 * Backs a list of quote messages: getView inflates a row only when no recycled view is given,
 * caches its subviews in a ViewHolder kept as the row's tag, and hands the row to bindData.
 * bindData fills the title and relative time, then parses the message content JSON with Gson into
 * a PurchaseModel to show the publisher logo and name, the route and a state label. Taps on the
 * option text or the message body decode the message params into an intent action plus a
 * Serializable extra and start an activity. Rows only accumulate through addList, and the caller
 * is responsible for notifying the list of changes.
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

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.MessageParamsModel;
import me.galrivel.abyty.data.model.Message_BaseModel;
import me.galrivel.abyty.data.model.PurchaseModel;
import me.galrivel.abyty.rong.PushMsgGoActivityHandler;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;

/**
 * 报价消息
 */
public class Msg_QuotedPriceAdapter extends BaseAdapter {
    Context context;

    public Msg_QuotedPriceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Starts empty, so getCount is 0 until addList is called.
     */
    List<Message_BaseModel> list = new ArrayList<>();

    /**
     * Appends the given elements after the existing ones and keeps duplicates; a null argument
     * throws from ArrayList.addAll.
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null parent the layout params declared on the item layout's root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_quotedprice_msg_item, null);
            holder.tv_option_text = (TextView) convertView.findViewById(R.id.tv_option_text);
            holder.tv_cpName = (TextView) convertView.findViewById(R.id.tv_cpName);
            holder.tv_City = (TextView) convertView.findViewById(R.id.tv_City);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.iv_cpLogo = (ImageView) convertView.findViewById(R.id.iv_cpLogo);
            holder.ll_message = (LinearLayout) convertView.findViewById(R.id.ll_message);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Message_BaseModel msgModel = list.get(position);
        bindData(msgModel, holder);

        return convertView;
    }

    /**
     * Runs on every getView, including for recycled rows, so any field it does not set keeps the
     * value from the message the view last showed.
     */
    private void bindData(final Message_BaseModel msgModel, ViewHolder holder) {
        holder.tv_title.setText(msgModel.getMsgTitle());
        // An empty publishTime shows no time; any other value must be a decimal long string.
        if (TextUtils.isEmpty(msgModel.getPublishTime())) {
            holder.tv_time.setText("");
        } else {
            holder.tv_time.setText(DateUtils.getOralDate(Long.parseLong(msgModel.getPublishTime())));
        }

        // A fresh listener is built each bind and captures this row's msgModel, so a recycled row
        // opens the message it currently displays.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_option_text:
                    case R.id.ll_message:
                        AppUtils.onUmengRecordCnt(context, "点击消息详情", "openMsgDetail");
                        // With empty params a tap only records the count event and opens nothing.
                        if (!TextUtils.isEmpty(msgModel.getMsgParams())) {
                            MessageParamsModel actionParams = MessageParamsModel.jsonToBean(msgModel.getMsgParams());
                            Intent intent = new Intent();
                            // The target is resolved by action string alone; if no activity
                            // matches, startActivity throws ActivityNotFoundException.
                            intent.setAction(actionParams.getActionPath());
                            // The parsed param object must implement Serializable, or this cast
                            // throws ClassCastException when the user taps.
                            intent.putExtra(PushMsgGoActivityHandler.PARAMS, (Serializable) actionParams.getParam());
                            context.startActivity(intent);
                        }
                        break;
                }
            }
        };
        holder.tv_option_text.setOnClickListener(listener);
        holder.ll_message.setOnClickListener(listener);

        // Null or unparsable content gives null, and the whole publisher and state block below is
        // skipped.
        PurchaseModel purchaseModel = getObjectData(msgModel.getMsgContent());
        if (purchaseModel != null) {
            // Once the content parses, the publisher is dereferenced without a null check.
            BitmapNetworkDisplay.getInstance(context).display(holder.iv_cpLogo, purchaseModel.getPublisher().getCpLogo());
            holder.tv_cpName.setText(purchaseModel.getPublisher().getCpName());
            // For example fromCity "A" and goCity "B" give "A→B"; a null city prints as "null".
            holder.tv_City.setText(String.format("%s→%s", purchaseModel.getFromCity(), purchaseModel.getGoCity()));
            // Only the doing and finished states set the label; any other state leaves the text
            // and colour as they were.
            switch (purchaseModel.getSelectState()) {
                case PurchaseModel.SELECTSTATE_DOING:
                    holder.tv_state.setText("已抢单");
                    holder.tv_state.setTextColor(context.getResources().getColor(R.color.light_red));
                    break;
                case PurchaseModel.SELECTSTATE_FINISHED:
                    // isConfirm "0" shows the ended text in red, "1" the chosen text in steel
                    // blue, and empty behaves like "0"; any other value leaves the label
                    // unchanged.
                    if (!TextUtils.isEmpty(purchaseModel.getIsConfirm())) {
                        switch (purchaseModel.getIsConfirm()) {
                            case "0":
                                holder.tv_state.setText("采购已结束");
                                holder.tv_state.setTextColor(context.getResources().getColor(R.color.light_red));
                                break;
                            case "1":
                                holder.tv_state.setText("已被选");
                                holder.tv_state.setTextColor(context.getResources().getColor(R.color.steel_blue));
                                break;
                        }
                    } else {
                        holder.tv_state.setText("采购已结束");
                        holder.tv_state.setTextColor(context.getResources().getColor(R.color.light_red));
                    }
                    break;
            }
        }


    }

    /**
     * Builds a new Gson per call and returns null on any parse exception, so callers only need a
     * null check.
     */
    private PurchaseModel getObjectData(String jsonData) {

        PurchaseModel resultModel = null;
        try {
            resultModel = new Gson().fromJson(jsonData, PurchaseModel.class);
        } catch (Exception e) {
            // unparsable content yields null
        }

        return resultModel;
    }

    /**
     * Holds the row's subviews so findViewById runs once per inflated row rather than on every
     * bind.
     */
    private class ViewHolder {
        TextView tv_cpName;
        TextView tv_City;
        TextView tv_state;
        TextView tv_time;
        TextView tv_title;
        TextView tv_option_text;
        ImageView iv_cpLogo;

        LinearLayout ll_message;
    }
}
