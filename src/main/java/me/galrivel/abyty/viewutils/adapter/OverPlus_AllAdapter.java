/*
 * Shows a list of offers, each with publish time, first image, title, publisher, route, departure
 * and return dates, deadline, seats, a discounted price beside a struck-through original price, an
 * audit state label and a read count. getView reuses recycled rows through a ViewHolder tag and
 * bindData fills them from an OverPlusModel. Tapping the read count opens OverPlus_ReadLogActivity
 * with the offer id. The list can be appended to, cleared or have one model removed, and callers
 * must notify the list after any of these.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.BargainPriceModel;
import me.galrivel.abyty.data.model.OverPlusImageInfo;
import me.galrivel.abyty.data.model.OverPlusModel;
import me.galrivel.abyty.presenter.OverPlusPresenter;
import me.galrivel.abyty.viewutils.activity.OverPlus_ReadLogActivity;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;

public class OverPlus_AllAdapter extends BaseAdapter {
    Context context;
    OverPlusPresenter presenter;
    /**
     * Backing rows, shared by getCount, getItem and the mutators.
     */
    List<OverPlusModel> list = new ArrayList<>();

    public OverPlus_AllAdapter(Context context) {
        this.context = context;
        presenter = new OverPlusPresenter();
    }

    /**
     * Appends; a null argument throws from ArrayList.addAll.
     */
    public void addList(List<OverPlusModel> list) {
        this.list.addAll(list);
    }

    public void clear() {
        list.clear();
    }

    /**
     * Removes only the first element equal to the argument by equals, and does nothing when none
     * matches.
     */
    public void removeModel(BargainPriceModel model) {
        list.remove(model);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public OverPlusModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift after removeModel or clear.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.overplus_all_item, null);
            viewHolder.tv_posttime = (TextView) convertView.findViewById(R.id.tv_posttime);
            viewHolder.tv_postName = (TextView) convertView.findViewById(R.id.tv_postName);
            viewHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.tv_goTime = (TextView) convertView.findViewById(R.id.tv_goTime);
            viewHolder.tv_endTime = (TextView) convertView.findViewById(R.id.tv_endTime);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_oldPrice = (TextView) convertView.findViewById(R.id.tv_oldPrice);
            viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            viewHolder.tv_readCnt = (TextView) convertView.findViewById(R.id.tv_readCnt);
            viewHolder.ll_readCnt = (LinearLayout) convertView.findViewById(R.id.ll_readCnt);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final OverPlusModel item = getItem(position);
        bindData(viewHolder, item);
        return convertView;
    }

    private void bindData(ViewHolder viewHolder, final OverPlusModel item) {
        // Only null skips the date, leaving the recycled row's text; a non-null value must parse
        // as a long.
        if (item.getPublishTime() != null) {
            viewHolder.tv_posttime.setText(DateUtils.getHDateToString(Long.parseLong(item.getPublishTime())));
        }
        if (item.getOverplusList() != null && item.getOverplusList().size() > 0) {
            // Only the first image is shown, and the element must be an OverPlusImageInfo or the
            // cast throws.
            BitmapNetworkDisplay.getInstance(context).display(viewHolder.iv_pic, ((OverPlusImageInfo) item.getOverplusList().get(0)).getScalingImg());
        }
        viewHolder.tv_title.setText(item.getOverplusTitle());
        if (item.getPublisher() != null) {
            // %S upper-cases its argument, so "abc" prints "ABC" and null prints "NULL".
            viewHolder.tv_postName.setText(String.format("发布者：%S", item.getPublisher().getCpName()));
        }
        viewHolder.tv_address.setText(String.format("出港地：%S 目的地：%S", item.getFromCity(), item.getGoCity()));
        // The departure date goes through %S and is upper-cased; the return date uses %s and is
        // not.
        viewHolder.tv_goTime.setText(String.format("出发：%S 返程：%s", item.getStartTime(), item.getBackTime()));
        viewHolder.tv_endTime.setText(String.format("截止日期：%s", item.getValidTime()));
        viewHolder.tv_num.setText(item.getSeats());
        // For example a discount price of "1200" shows as "￥1200".
        viewHolder.tv_price.setText(String.format("￥%S", item.getDiscountPrice()));
        viewHolder.tv_oldPrice.setText(item.getRawPrice());
        viewHolder.tv_oldPrice.getPaint().setAntiAlias(true);
        // setFlags replaces the paint's whole flag set with strike-through plus anti-alias on
        // every bind.
        viewHolder.tv_oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                | Paint.ANTI_ALIAS_FLAG);

        // Switching on a String throws NullPointerException when auditStatus is null; values other
        // than "0", "1", "2" and "9" leave the label as the recycled row had it.
        switch (item.getAuditStatus()) {
            case "0":
                viewHolder.tv_state.setText("等待审核");
                viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.steel_blue));
                break;
            case "1":
                viewHolder.tv_state.setText("进行中");
                viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.orange));
                break;
            case "2":
                viewHolder.tv_state.setText("已结束");
                viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.steel_blue));
                break;
            case "9":
                viewHolder.tv_state.setText("审核不通过");
                viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.steel_blue));
                break;
        }
        // An empty or null count shows 0, so "" gives "浏览（0）" and "12" gives "浏览（12）".
        viewHolder.tv_readCnt.setText(String.format("浏览（%S）", TextUtils.isEmpty(item.getReadCnt())?"0":item.getReadCnt()));

        // Rebound each time so the captured item matches the row's current offer.
        viewHolder.ll_readCnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OverPlus_ReadLogActivity.class);
                intent.putExtra(OverPlus_ReadLogActivity.OVERPLUSID_KEY, item.getOverplusId());
                context.startActivity(intent);
            }
        });
    }
    /**
     * Cached subviews of one offer row, stored as the row's tag.
     */
    class ViewHolder {
        TextView tv_posttime, tv_postName, tv_address, tv_endTime, tv_price, tv_num, tv_title, tv_oldPrice, tv_state, tv_goTime, tv_readCnt;
        ImageView iv_pic;
        LinearLayout ll_readCnt;
    }
}
