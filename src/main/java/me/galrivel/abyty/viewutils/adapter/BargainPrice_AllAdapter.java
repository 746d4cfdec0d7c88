/*
 * Feeds a list view with bargain-price entries from all publishers, one bargain_price_all_item row
 * per entry. Each row shows the review status, post time, first image, type, remaining count,
 * start and end times and the publishing company. getView reuses rows through a ViewHolder stored
 * as the view's tag and hands each row to bindData. bindData also makes the company block open
 * either the user's own company edit page or another company's page. addList, clear and
 * removeModel change only the backing list, so the caller must call notifyDataSetChanged after
 * using them.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.BargainPriceModel;
import me.galrivel.abyty.presenter.OverPlusPresenter;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_EditActivity;
import me.galrivel.abyty.viewutils.fragment.CallLogFragment;
import me.galrivel.abyty.viewutils.control.CircleImageView;
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;

public class BargainPrice_AllAdapter extends BaseAdapter {
    Context context;
    OverPlusPresenter presenter;
    /**
     * Backing list in display order; getCount, getItem and the row positions all index into it, so
     * it should only change on the UI thread, followed by notifyDataSetChanged.
     */
    List<BargainPriceModel> list = new ArrayList<>();

    public BargainPrice_AllAdapter(Context context) {
        this.context = context;
        this.presenter = new OverPlusPresenter();
    }

    /**
     * Appends after the current entries, so loading a further page keeps the earlier rows; call
     * clear first to replace the contents.
     */
    public void addList(List<BargainPriceModel> model) {
        list.addAll(model);
    }
    public void clear(){
        list.clear();
    }
    /**
     * Removes the first entry equal to model by equals; a model that is not in the list leaves it
     * unchanged.
     */
    public void removeModel(BargainPriceModel model) {
        list.remove(model);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public BargainPriceModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when an entry is removed and do not
        // identify an entry over time.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are inflated and looked up only for a new row; a recycled row gets back the holder
        // kept in its tag, so setTag must run once the lookups are done.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.bargain_price_all_item, null);

            viewHolder.tv_posttime = (TextView) convertView.findViewById(R.id.tv_posttime);
            viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            viewHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            viewHolder.tv_road = (TextView) convertView.findViewById(R.id.tv_road);
            viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
            viewHolder.tv_end_time = (TextView) convertView.findViewById(R.id.tv_end_time);
            viewHolder.iv_cpLogo = (CircleImageView) convertView.findViewById(R.id.iv_cpLogo);
            viewHolder.tv_cpName = (TextView) convertView.findViewById(R.id.tv_cpName);
            viewHolder.tv_readNum = (TextViewExpand) convertView.findViewById(R.id.tv_readNum);
            viewHolder.tv_shareNum = (TextViewExpand) convertView.findViewById(R.id.tv_shareNum);
            viewHolder.ll_cpUser = (LinearLayout) convertView.findViewById(R.id.ll_cpUser);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final BargainPriceModel item = getItem(position);
        bindData(viewHolder, item);

        return convertView;
    }

    private void bindData(ViewHolder viewHolder, final BargainPriceModel item) {

        // Maps the status code to a label and a colour: "0" awaiting review, "1" in progress
        // (light red), "2" ended, "9" rejected. The switch needs a non-null status.
        switch (item.getAuditStatus()){
            case "0":
                viewHolder.tv_state.setText("等待审核");
                viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.gray));
                break;
            case "1":
                viewHolder.tv_state.setText("进行中");
                viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.light_red));
                break;
            case "2":
                viewHolder.tv_state.setText("已结束");
                viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.gray));
                break;
            case "9":
                viewHolder.tv_state.setText("审核不通过");
                viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.gray));
                break;
        }

        // getPublishTime must hold a decimal long for parseLong; %S upper-cases the whole
        // formatted text.
        viewHolder.tv_posttime.setText(String.format("发布时间：%S", DateUtils.getDateToString(Long.parseLong(item.getPublishTime()))));

        // The first image's scaled version is the thumbnail, so every entry needs at least one
        // element in getClearImgList.
        BitmapNetworkDisplay.getInstance(context).display(viewHolder.iv_pic, item.getClearImgList().get(0).getScalingImg());
        viewHolder.tv_road.setText(String.format("类型：%S", item.getClearTypeName()));
        viewHolder.tv_num.setText(String.format("剩余数量：%S个", item.getClearNum()));
        viewHolder.tv_title.setText(item.getClearTitle());
        viewHolder.tv_start_time.setText(String.format("开始时间：%S", item.getClearStart()));
        viewHolder.tv_end_time.setText(String.format("截止时间：%S", item.getValidTime()));
        // With no publisher, the logo and name views are cleared.
        if (item.getPublisher() != null) {
            BitmapNetworkDisplay.getInstance(context).display(viewHolder.iv_cpLogo, item.getPublisher().getCpLogo());
            viewHolder.tv_cpName.setText(item.getPublisher().getCpName());
        } else {
            BitmapNetworkDisplay.getInstance(context).display(viewHolder.iv_cpLogo, null);
            viewHolder.tv_cpName.setText("");
        }
        // A fresh listener is attached on every bind, so a recycled row opens the company of the
        // item it now shows and not the one it showed before.
        viewHolder.ll_cpUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getPublisher() == null) {
                    return;
                }
                Intent intent;
                // Needs the logged-in user info and its id to be non-null. The user's own company
                // opens the edit page with no extra; any other company opens its type's page keyed
                // by "cpID".
                if (AppContext.getInstance().getUserInfo().getUserId().equals(item.getPublisher().getUserId())){
                    intent  = new Intent(context, CompanyHomePage_EditActivity.class);
                }else{
                    CallLogFragment.openCompanyPage(context, item.getPublisher().getCpBtype(), item.getPublisher().getCpId());
                    return;
                }
                context.startActivity(intent);
            }
        });

    }

    /**
     * Caches the row's child views so findViewById runs only once for each inflated row.
     */
    class ViewHolder {
        TextView tv_posttime;
        TextView tv_state;
        ImageView iv_pic;
        TextView tv_road;
        TextView tv_num;
        TextView tv_title;
        TextView tv_start_time;
        TextView tv_end_time;
        CircleImageView iv_cpLogo;
        TextView tv_cpName;
        TextViewExpand tv_readNum;
        TextViewExpand tv_shareNum;
        LinearLayout ll_cpUser;
    }

}
