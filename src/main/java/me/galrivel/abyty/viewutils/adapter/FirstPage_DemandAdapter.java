/*
 * Binds home-page demand rows (BaseDemandModel). initView inflates a row only when no recycled
 * view is given, stores its three views in a ViewHolder tag, and then calls bindSameData for the
 * position. The model's main fields are handed to a DemandBasicInfoView, and the adapter itself
 * sets only the read and discuss counts.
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
 * 首页需求列表
 */
public class FirstPage_DemandAdapter extends MyBaseAdapter<BaseDemandModel> {
    public FirstPage_DemandAdapter(Context context) {
        super(context);
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_firstpage_demand_item, null);
            viewHolder.tv_readCnt = (TextView) convertView.findViewById(R.id.tv_readCnt);
            viewHolder.tv_discussCnt = (TextViewExpand) convertView.findViewById(R.id.tv_discussCnt);
            viewHolder.demandInfo = (DemandBasicInfoView) convertView.findViewById(R.id.demandInfo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindSameData(viewHolder, position);
        return convertView;
    }

    /**
     * Calls bindData and then setTimeDown on the info view with the same model, and then formats
     * the counts. An empty or null read count gives 浏览(0), and 7 gives 浏览(7).
     */
    private void bindSameData(ViewHolder viewHolder, int position) {
        final BaseDemandModel model = getItem(position);
        // 基本信息显示
        viewHolder.demandInfo.bindData(model);
        viewHolder.demandInfo.setTimeDown(model);
        viewHolder.tv_readCnt.setText(String.format("浏览(%S)", TextUtils.isEmpty(model.getReadCnt()) ? "0" : model.getReadCnt()));
        // An empty or null discuss count shows 0.
        viewHolder.tv_discussCnt.setText(TextUtils.isEmpty(model.getDiscussCnt()) ? "0" : model.getDiscussCnt());
    }

    /**
     * Holds the two count views and the info view that receives the whole model.
     */
    class ViewHolder {
        TextView tv_readCnt;
        TextView tv_discussCnt;
        DemandBasicInfoView demandInfo;
    }

}
