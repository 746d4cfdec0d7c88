/*
 * Backs a list of the user's own published entries, one row per OverPlusModel. getView reuses rows
 * through a ViewHolder, and bindData fills it, taking the state label and the visible action
 * buttons from the audit status. Each tap goes through one listener built per bind. Finish and
 * delete open a confirm dialog, revise goes to the registered OnOverPlusManageListener, refresh
 * calls OverPlusPresenter, and the read count opens OverPlus_ReadLogActivity with the entry id.
 * addList, clear and removeModel do not redraw, so callers call notifyDataSetChanged; finish and
 * delete do so in their own success callbacks.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.OverPlusImageInfo;
import me.galrivel.abyty.data.model.OverPlusModel;
import me.galrivel.abyty.presenter.OverPlusPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.IViewWithUploadProgress;
import me.galrivel.abyty.viewutils.activity.OverPlus_ReadLogActivity;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;

/**
 * Positions index straight into list, and getItemId returns the position, so an entry's id changes
 * once an earlier entry is removed.
 */
public class OverPlus_MyPubAdapter extends BaseAdapter {


    /**
     * The context inflates rows, reads colors, builds AlertDialogs and starts activities, so it
     * must be one that can show a dialog, which on Android means an Activity.
     */
    public OverPlus_MyPubAdapter(Context context) {
        this.context = context;
        presenter = new OverPlusPresenter();
    }

    /**
     * Appends after the current entries and keeps duplicates; nothing is shown until the caller
     * calls notifyDataSetChanged.
     */
    public void addList(List<OverPlusModel> list) {
        this.list.addAll(list);
    }

    public void clear() {
        list.clear();
    }

    /**
     * List.remove(Object) drops only the first entry that equals model, so this relies on
     * OverPlusModel's equals; deleteOverPlus passes the same instance it bound.
     */
    public void removeModel(OverPlusModel model) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Only freshly inflated rows look up their child views; a recycled row gets the same
        // holder back from the tag set below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.overplus_mypub_item, null);
            viewHolder.tv_posttime = (TextView) convertView.findViewById(R.id.tv_posttime);
            viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            viewHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            viewHolder.tv_road = (TextView) convertView.findViewById(R.id.tv_road);
            viewHolder.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
            viewHolder.tv_seats = (TextView) convertView.findViewById(R.id.tv_seats);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_end_time = (TextView) convertView.findViewById(R.id.tv_end_time);
            viewHolder.btn_delete = (Button) convertView.findViewById(R.id.btn_delete);
            viewHolder.btn_refresh = (Button) convertView.findViewById(R.id.btn_refresh);
            viewHolder.btn_revise = (Button) convertView.findViewById(R.id.btn_revise);
            viewHolder.btn_finish = (Button) convertView.findViewById(R.id.btn_finish);
            viewHolder.tv_readCnt= (TextView) convertView.findViewById(R.id.tv_readCnt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final OverPlusModel item = getItem(position);
        bindData(viewHolder, item);
        return convertView;
    }

    private void bindData(final ViewHolder viewHolder, final OverPlusModel item) {
        // publishTime must be a numeric string, since Long.parseLong throws NumberFormatException
        // on anything else, null included; %S upper-cases the formatted text.
        viewHolder.tv_posttime.setText(String.format("发布时间：%S", DateUtils.getHDateToString(Long.parseLong(item.getPublishTime()))));
        // A switch on a String throws on null, so the audit status must be set. Status 1 shows
        // finish and refresh, 2 only delete, 9 delete and revise, 0 only revise. Each case sets
        // all four buttons because a recycled row still carries the last entry's visibility.
        switch (item.getAuditStatus()) {
            case "1":
                viewHolder.tv_state.setText("进行中");
                viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.light_red));
                viewHolder.btn_delete.setVisibility(View.GONE);
                viewHolder.btn_finish.setVisibility(View.VISIBLE);
                viewHolder.btn_refresh.setVisibility(View.VISIBLE);
                viewHolder.btn_revise.setVisibility(View.GONE);
                break;
            case "2":
                viewHolder.tv_state.setText("已结束");
                viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.gray));
                viewHolder.btn_delete.setVisibility(View.VISIBLE);
                viewHolder.btn_finish.setVisibility(View.GONE);
                viewHolder.btn_refresh.setVisibility(View.GONE);
                viewHolder.btn_revise.setVisibility(View.GONE);
                break;
            case "9":
                viewHolder.tv_state.setText("审核不通过");
                viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.gray));
                viewHolder.btn_delete.setVisibility(View.VISIBLE);
                viewHolder.btn_finish.setVisibility(View.GONE);
                viewHolder.btn_refresh.setVisibility(View.GONE);
                viewHolder.btn_revise.setVisibility(View.VISIBLE);
                break;
            case "0":
                viewHolder.tv_state.setText("等待审核");
                viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.gray));
                viewHolder.btn_delete.setVisibility(View.GONE);
                viewHolder.btn_finish.setVisibility(View.GONE);
                viewHolder.btn_refresh.setVisibility(View.GONE);
                viewHolder.btn_revise.setVisibility(View.VISIBLE);
                break;
        }
        // Uses the scaled image of the first element, which must be an OverPlusImageInfo for the
        // cast to hold. Clearing the drawable otherwise keeps a recycled row from showing another
        // entry's picture.
        if (item.getOverplusList() != null && item.getOverplusList().size() > 0) {
            BitmapNetworkDisplay.getInstance(context).display(viewHolder.iv_pic, ((OverPlusImageInfo) item.getOverplusList().get(0)).getScalingImg());
        } else {
            viewHolder.iv_pic.setImageDrawable(null);
        }
        // %S upper-cases both cities, so from "xian" to "wuhan" reads "XIAN→WUHAN".
        viewHolder.tv_road.setText(String.format("%S→%S", item.getFromCity(), item.getGoCity()));
        viewHolder.tv_start_time.setText(String.format("出发时间：%S", item.getStartTime()));
        viewHolder.tv_type.setText(item.getOverplusTypeName());
        viewHolder.tv_seats.setText(String.format("余位：%S个", item.getSeats()));
        // The price is built as HTML so the label and the amount get different colors; the
        // lower-case %s leaves the price text as given.
        String html = String.format("<font color=\"#808080\">价格：</font><font color=\"#F16866\">￥</font><font color=\"#F16866\">%s", item.getDiscountPrice());
        viewHolder.tv_price.setText(Html.fromHtml(html));
        viewHolder.tv_end_time.setText(String.format("报名截止：%S", item.getValidTime()));
        // A null or empty read count is shown as zero rather than as an empty pair of brackets.
        viewHolder.tv_readCnt.setText(String.format("浏览(%S)", TextUtils.isEmpty(item.getReadCnt())?"0":item.getReadCnt()));
        // Once DateUtils.isToday reports the refresh time as today, the refresh button is greyed
        // and disabled. Every branch sets text, enabled state and background so a recycled row
        // does not keep the previous entry's button.
        if(!TextUtils.isEmpty(item.getRefreshTime())) {
            if(DateUtils.isToday(item.getRefreshTime())){
                viewHolder.btn_refresh.setText("已刷新");
                viewHolder.btn_refresh.setEnabled(false);
                viewHolder.btn_refresh.setBackgroundResource(R.drawable.btn_grey_selector);
            }else{
                viewHolder.btn_refresh.setText("刷新排名");
                viewHolder.btn_refresh.setEnabled(true);
                viewHolder.btn_refresh.setBackgroundResource(R.drawable.btn_main_color_selector);
            }
        }else{
            viewHolder.btn_refresh.setText("刷新排名");
            viewHolder.btn_refresh.setEnabled(true);
            viewHolder.btn_refresh.setBackgroundResource(R.drawable.btn_main_color_selector);
        }
        // A new listener per bind captures this row's item and holder, and the switch on view id
        // routes each of the five clickable views.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_finish:
                        finishOverPlus(item);
                        break;
                    case R.id.btn_delete:
                        deleteOverPlus(item);
                        break;
                    case R.id.btn_revise:
                        // manageListener stays null until registerOverPlusListener is called, so
                        // it must be registered before revise is tapped or a refresh succeeds.
                        manageListener.reviseOverPlusClick(item);
                        break;
                    case R.id.btn_refresh:
                        // On success, the holder captured at bind time is greyed out directly
                        // without redrawing the list, and the owner is told through
                        // onRefreshSuccess.
                        presenter.refreshOverPlus(new IViewBase<String>() {
                            @Override
                            public void OnSuccess(String s) {
                                Toast.makeText(context, "刷新成功", Toast.LENGTH_SHORT).show();
                                viewHolder.btn_refresh.setText("已刷新");
                                viewHolder.btn_refresh.setEnabled(false);
                                viewHolder.btn_refresh.setBackgroundResource(R.drawable.btn_grey_selector);
                                manageListener.onRefreshSuccess();
                            }

                            @Override
                            public void OnFailed(String error) {
                                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                            }
                        }, AppContext.getInstance().getUser_token(), item.getOverplusId());
                        break;
                    case R.id.tv_readCnt:
                        Intent intent = new Intent(context, OverPlus_ReadLogActivity.class);
                        // The read-log screen gets only the entry id, under OVERPLUSID_KEY.
                        intent.putExtra(OverPlus_ReadLogActivity.OVERPLUSID_KEY, item.getOverplusId());
                        context.startActivity(intent);
                        break;
                }
            }
        };
        viewHolder.btn_delete.setOnClickListener(listener);
        viewHolder.btn_finish.setOnClickListener(listener);
        viewHolder.btn_refresh.setOnClickListener(listener);
        viewHolder.btn_revise.setOnClickListener(listener);
        viewHolder.tv_readCnt.setOnClickListener(listener);
    }


    /**
     * Ending an entry resubmits the whole model through addNewOverPlus with status "2". The status
     * is changed on the model before the request is made; success redraws the list and a failure
     * puts the old status back.
     */
    public void finishOverPlus(final OverPlusModel item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确认结束此条尾单信息吗？");
        builder.setTitle("呱啦啦友情提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The old status is read after the user confirms, so a failed request can put back
                // exactly what the model held before the change below.
                final String oldStatus = item.getAuditStatus();
                item.setAuditStatus("2");
                // An empty image list is passed, so the request carries only the model's fields
                // with the new status.
                presenter.addNewOverPlus(new IViewWithUploadProgress<OverPlusModel>() {
                    @Override
                    public void OnProgress(long total, long current) {

                    }

                    @Override
                    public void OnSuccess(OverPlusModel ret) {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void OnFailed(String error) {
                        item.setAuditStatus(oldStatus);
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    }
                }, AppContext.getInstance().getUser_token(), item, new ArrayList<String>());
                // The dialog closes as soon as the request starts, not when it answers.
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Asks for confirmation, then deletes by overplus id. Only a successful response removes the
     * row locally and redraws, so a failure leaves the list as it was and shows the error text.
     */
    public void deleteOverPlus(final OverPlusModel item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确认删除此条尾单信息吗？");
        builder.setTitle("呱啦啦友情提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.deleteOverPlus(new IViewBase<String>() {
                    @Override
                    public void OnSuccess(String s) {
                        removeModel(item);
                        notifyDataSetChanged();
                        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void OnFailed(String error) {
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    }
                }, AppContext.getInstance().getUser_token(), item.getOverplusId());
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void registerOverPlusListener(OnOverPlusManageListener manageListener) {
        this.manageListener = manageListener;
    }

    /**
     * Lets the owning screen open the edit flow for an entry and react after a successful rank
     * refresh.
     */
    public interface OnOverPlusManageListener {
        void reviseOverPlusClick(OverPlusModel model);

        void onRefreshSuccess();
    }

    OnOverPlusManageListener manageListener;

    /**
     * Rows in display order; getItem and getCount read it directly.
     */
    List<OverPlusModel> list = new ArrayList<>();
    Context context;
    OverPlusPresenter presenter;

    class ViewHolder {
        TextView tv_posttime;
        TextView tv_state;
        ImageView iv_pic;
        TextView tv_road;
        TextView tv_type;
        TextView tv_start_time;
        TextView tv_seats;
        TextView tv_price;
        TextView tv_end_time;
        Button btn_delete;
        Button btn_refresh;
        Button btn_finish;
        Button btn_revise;
        TextView tv_readCnt;
    }
}
