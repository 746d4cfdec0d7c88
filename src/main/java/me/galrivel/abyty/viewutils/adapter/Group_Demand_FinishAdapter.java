/*
 * Shows finished demand posts for a tour group, each row with trip details and a nested list of
 * quote discussions. initView inflates or recycles a row, then calls bindData for trip fields and
 * counts and bindReplyData for the title and nested list. Each bind builds a new
 * Demand_GroupDiscussFinishAdapter for the nested ListView. Delete events from that nested adapter
 * go to the listener given to registerListener. Clicking the row opens the detail screen for the
 * item's select id.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.PurchaseModel;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.activity.Find_DemandDetailActivity;
import me.galrivel.abyty.viewutils.utils.DateUtils;

public class Group_Demand_FinishAdapter extends MyBaseAdapter<PurchaseModel> {

    /**
     * Set only through registerListener. The nested adapter's delete callback calls it, so it must
     * be registered before any delete can finish.
     */
    OnGrapuserListListener intentListener;

    public Group_Demand_FinishAdapter(Context context) {
        super(context);
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.group_demand_finish_item, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_road = (TextView) convertView.findViewById(R.id.tv_road);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_days = (TextView) convertView.findViewById(R.id.tv_days);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_condition = (TextView) convertView.findViewById(R.id.tv_condition);
            holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);

            holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            holder.tv_pushCnt = (TextView) convertView.findViewById(R.id.tv_pushCnt);
            holder.tv_readCnt = (TextView) convertView.findViewById(R.id.tv_readCnt);
            holder.ll_root = (LinearLayout) convertView.findViewById(R.id.ll_root);

            holder.lv_reply = (ListView) convertView.findViewById(R.id.lv_reply);
            holder.v_divider = convertView.findViewById(R.id.v_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both binders read the same position. bindReplyData also writes the title, so both must
        // run for a row to be fully filled.
        bindData(holder, position);
        bindReplyData(holder, position);
        return convertView;
    }

    private void bindReplyData(ViewHolder holder, int position) {
        // Without a title the row builds one from the route and day count. For example, cities A
        // and B with 3 days give "A到B 3天".
        final PurchaseModel item = getItem(position);
        if (TextUtils.isEmpty(item.getTitle())) {
            holder.tv_title.setText(String.format("%S到%S %S天", item.getFromCity(), item.getGoCity(), item.getSelectDays()));
        } else {
            holder.tv_title.setText(item.getTitle());
        }

        // A new nested adapter per bind makes each row's discussion list hold only its own item's
        // entries, scoped to that item's select id.
        Demand_GroupDiscussFinishAdapter adapter = new Demand_GroupDiscussFinishAdapter(context);
        adapter.setSelectId(item.getSelectId());
        // The nested list and its divider are hidden together when there is no discussion, so a
        // recycled row does not keep an old list visible.
        if (item.getDiscussInfoList() != null && item.getDiscussInfoList().size() > 0) {
            holder.lv_reply.setVisibility(View.VISIBLE);
            holder.v_divider.setVisibility(View.VISIBLE);
        } else {
            holder.lv_reply.setVisibility(View.GONE);
            holder.v_divider.setVisibility(View.GONE);
        }

        adapter.addAll(item.getDiscussInfoList());
        holder.lv_reply.setAdapter(adapter);
        holder.lv_reply.setTag(item);
        // Only delete success is forwarded outward; reply taps inside the nested list are ignored
        // here.
        adapter.registerReplyListener(new Demand_GroupDiscussFinishAdapter.onReplyListener() {
            @Override
            public void onReply(String userId) {
            }

            @Override
            public void onDeleteSuccsess() {
                intentListener.onDeleteSuccess();
            }
        });
    }

    private void bindData(ViewHolder holder, int position) {
        final PurchaseModel item = getItem(position);
        holder.tv_road.setText(String.format("%S→%S", item.getFromCity(), item.getGoCity()));
        // Both times must be non-null numeric strings, or Long.parseLong throws
        // NumberFormatException.
        holder.tv_time.setText(String.format("出发：%S 返程：%S", DateUtils.getDateToString(Long.parseLong(item.getFromTime())), DateUtils.getDateToString(Long.parseLong(item.getBackTime()))));

        // The child count is shown only when it is present and not "0". Children "2" give "成人：4
        // 儿童：2", while "0" drops the child part.
        if (!TextUtils.isEmpty(item.getChildNum()) && !"0".equals(item.getChildNum())) {
            holder.tv_days.setText(String.format("天数：%S | 成人：%S 儿童：%S", item.getSelectDays(), item.getPeopleNum(), item.getChildNum()));
        } else {
            holder.tv_days.setText(String.format("天数：%S | 成人：%S", item.getSelectDays(), item.getPeopleNum()));
        }

        holder.tv_condition.setText(String.format("交通：%S | 团性质：%S", TextUtils.isEmpty(item.getTrafficTypeName()) ? "未设置" : item.getTrafficTypeName(), TextUtils.isEmpty(item.getGroupProName()) ? "未设置" : item.getGroupProName()));

        // Joins company types with a full-width comma. %S upper-cases Latin letters, so ["a","b"]
        // gives "A，B". The list must be non-null for the loop.
        String cpstyle = null;
        List<String> style = item.getCpStype();
        for (String s : style) {
            if (TextUtils.isEmpty(cpstyle)) {
                cpstyle = s;
            } else {
                cpstyle = String.format("%S，%S", cpstyle, s);
            }
        }
        // The type line is hidden when nothing was joined, and made visible again otherwise,
        // because the row may have been hidden by an earlier item.
        if (TextUtils.isEmpty(cpstyle)) {
            holder.tv_type.setVisibility(View.GONE);
        } else {
            holder.tv_type.setText(String.format("对象：%S", cpstyle));
            holder.tv_type.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(item.getSelectDesc())) {
            holder.tv_desc.setText(String.format("说明：%S", item.getSelectDesc()));
            holder.tv_desc.setVisibility(View.VISIBLE);
        } else {
            holder.tv_desc.setVisibility(View.GONE);
        }

        // Empty read and push counts show as "0".
        holder.tv_readCnt.setText(String.format("浏览(%S)", TextUtils.isEmpty(item.getReadCnt()) ? "0" : item.getReadCnt()));
        holder.tv_pushCnt.setText(String.format("推送(%S)", TextUtils.isEmpty(item.getNotifyCnt()) ? "0" : item.getNotifyCnt()));

        // The quote-message count is the size of the discussion list, and 0 when the list is null.
        if (item.getDiscussInfoList() != null) {
            holder.tv_number.setText(String.format("报价留言(%S)", item.getDiscussInfoList().size()));
        } else {
            holder.tv_number.setText("报价留言(0)");
        }
        // A click records a named count through AppUtils, then opens Find_DemandDetailActivity
        // with this item's select id.
        holder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.onUmengRecordCnt(context, "组团社查看详情页面", "onGroupReadDetail");
                Intent intent = new Intent(context, Find_DemandDetailActivity.class);
                intent.putExtra(Find_DemandDetailActivity.SELECT_ID_KEY, item.getSelectId());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Replaces any earlier listener; only one is held.
     */
    public void registerListener(OnGrapuserListListener intentListener) {
        this.intentListener = intentListener;
    }

    /**
     * Callbacks the hosting screen implements. onDeleteSuccess fires after a nested discussion
     * entry is deleted.
     */
    public interface OnGrapuserListListener {
        void onReply(String userId, String selectId, String title);

        void onDeleteSuccess();
    }

    /**
     * Caches the row's widgets, including the nested ListView and its divider, once per inflated
     * view.
     */
    class ViewHolder {
        TextView tv_number;
        TextView tv_title;
        TextView tv_road;
        TextView tv_time;
        TextView tv_days;
        TextView tv_pushCnt;
        TextView tv_type;
        TextView tv_condition;
        ListView lv_reply;
        TextView tv_desc;
        TextView tv_readCnt;
        View v_divider;
        LinearLayout ll_root;
    }
}
