/*
 * Fills demand list rows by handing each item to a DemandBasicInfoView for its details and
 * countdown, then adding view and comment counts and a collapsible contact bar with chat and call
 * icons. Each row is inflated once and its views kept in a ViewHolder set as the tag. bindData
 * resets the row's state and reattaches its listeners on every bind. Chat logs the demand's select
 * id and opens a RongIM private chat with the publisher. Call logs the contact phone and shows the
 * call dialog with a value made from that phone by SecureAES.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongIM;

import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.demand.BaseDemandModel;
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.control.DemandBasicInfoView;
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.utils.RecordUserLogUtils;

/**
 * 需求列表适配器
 */
public class Find_DemandAdapter extends MyBaseAdapter<BaseDemandModel> {

    public Find_DemandAdapter(Context context) {
        super(context);
    }

    @Override
    public View initView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_find_demand_item, null);
            viewHolder.demandInfo = (DemandBasicInfoView) convertView.findViewById(R.id.demandInfo);
            viewHolder.tv_readCnt = (TextView) convertView.findViewById(R.id.tv_readCnt);
            viewHolder.tv_discussCnt = (TextViewExpand) convertView.findViewById(R.id.tv_discussCnt);
            viewHolder.cb_expland = (CheckBox) convertView.findViewById(R.id.cb_expland);
            viewHolder.ll_contact = (LinearLayout) convertView.findViewById(R.id.ll_contact);
            viewHolder.iv_call = (ImageView) convertView.findViewById(R.id.iv_call);
            viewHolder.iv_chat = (ImageView) convertView.findViewById(R.id.iv_chat);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindData(viewHolder, position);
        return convertView;
    }

    private void bindData(final ViewHolder viewHolder, int position) {

        final BaseDemandModel item = getItem(position);
        // The custom view takes the whole item twice: once for its basic fields and once for its
        // countdown.
        viewHolder.demandInfo.bindData(item);
        viewHolder.demandInfo.bindTimeDown(item);
        // Empty counts show as zero; for example, an empty readCnt gives "浏览(0)".
        viewHolder.tv_readCnt.setText(String.format("浏览(%S)", TextUtils.isEmpty(item.getReadCnt()) ? "0" : item.getReadCnt()));
        viewHolder.tv_discussCnt.setText(TextUtils.isEmpty(item.getDiscussCnt()) ? "0" : item.getDiscussCnt());
        // Removing the listener first means resetting the checkbox cannot fire the previous row's
        // handler. The contact bar is then hidden directly, so each bound row starts collapsed.
        viewHolder.cb_expland.setOnCheckedChangeListener(null);
        viewHolder.cb_expland.setChecked(false);
        viewHolder.ll_contact.setVisibility(View.GONE);
        viewHolder.cb_expland.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    viewHolder.ll_contact.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.ll_contact.setVisibility(View.GONE);
                }
            }
        });
        viewHolder.iv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordUserLogUtils.getInstance().recordDemandChat(item.getSelectId());
                // The publisher's user id is the chat target and its company name is the chat
                // title.
                RongIM.getInstance().startPrivateChat(context, item.getPublisher().getUserId(), item.getPublisher().getCpName());
            }
        });
        viewHolder.iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from logging or from SecureAES.encrypt is caught and printed, so a
                // failed tap shows no dialog and does not crash.
                try {
                    RecordUserLogUtils.getInstance().recordDemandCall(item.getContactPhone());
                    AppUtils.showCallDialog(context, SecureAES.encrypt("YOUR_AES_KEY", item.getContactPhone()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Caches the row's child views, looked up once in initView when the row is inflated.
     */
    class ViewHolder {
        DemandBasicInfoView demandInfo;
        TextView tv_readCnt;
        TextView tv_discussCnt;
        CheckBox cb_expland;
        LinearLayout ll_contact;
        ImageView iv_call, iv_chat;

    }
}
