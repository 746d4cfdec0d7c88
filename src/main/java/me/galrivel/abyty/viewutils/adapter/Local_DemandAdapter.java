/*
 * Lists purchase demands for a local agency, each row a DemandBasicInfoView plus read and
 * discussion counts. initView inflates the row once and keeps its views in a tagged holder. On
 * every bind it hands the item to the info view and fills in the counts. Items and context come
 * from MyBaseAdapter.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.demand.BaseDemandModel;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.control.DemandBasicInfoView;
import me.galrivel.abyty.viewutils.control.TextViewExpand;

/**
 * 地接社查看采购列表
 */
public class Local_DemandAdapter extends MyBaseAdapter<BaseDemandModel> {

    public Local_DemandAdapter(Context context) {
        super(context);
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_firstpage_demand_item, null);
            viewHolder.demandInfo = (DemandBasicInfoView) convertView.findViewById(R.id.demandInfo);
            viewHolder.tv_readCnt = (TextView) convertView.findViewById(R.id.tv_readCnt);
            // The discussion view is cast to TextViewExpand but held as a plain TextView, since
            // only setText is used on it.
            viewHolder.tv_discussCnt = (TextViewExpand) convertView.findViewById(R.id.tv_discussCnt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BaseDemandModel item = getItem(position);
        // 基本信息与截止倒计时
        viewHolder.demandInfo.bindData(item);
        viewHolder.demandInfo.bindTimeDown(item);
        // A null or empty count shows as 0.
        viewHolder.tv_readCnt.setText(String.format("浏览(%S)", TextUtils.isEmpty(item.getReadCnt()) ? "0" : item.getReadCnt()));
        // A discussCnt of null or "" shows 0, and "7" shows 7. The read count goes into 浏览(...)
        // the same way; %S upper-cases the text but leaves digits unchanged.
        viewHolder.tv_discussCnt.setText(TextUtils.isEmpty(item.getDiscussCnt()) ? "0" : item.getDiscussCnt());
        return convertView;
    }

    class ViewHolder {
        DemandBasicInfoView demandInfo;
        TextView tv_readCnt;
        TextView tv_discussCnt;
    }
}
