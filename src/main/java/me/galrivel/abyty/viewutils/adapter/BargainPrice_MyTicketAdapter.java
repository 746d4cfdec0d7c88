/*
 * Shows the current user's bargain-price listings, one row per BargainPriceModel, and sets each
 * row's status label, colour and action buttons from the audit status. A single click listener per
 * bind dispatches on the view id. Delete and finish first confirm in a dialog and then call
 * OverPlusPresenter. Refresh calls the presenter directly, revise is passed to the registered
 * BargainPriceManageListener, and the read count opens the read-log screen. Results feed back into
 * the shared list and into notifyDataSetChanged, so rows are rebound from model state.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import me.galrivel.abyty.data.model.BargainPriceModel;
import me.galrivel.abyty.presenter.OverPlusPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.BargainPrice_ReadLogActivity;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;

public class BargainPrice_MyTicketAdapter extends BaseAdapter {

    /**
     * Backing rows in display order; the adapter owns this list, so addList copies elements in
     * rather than keeping the caller's list.
     */
    List<BargainPriceModel> list = new ArrayList<>();
    Context context;
    OverPlusPresenter presenter;
    /**
     * Null until registerBargainPriceListener is called; every use checks for null first, so
     * revise clicks and refresh callbacks do nothing without it.
     */
    BargainPriceManageListener manageListener;
    public BargainPrice_MyTicketAdapter(Context context){
        this.context =context;
        presenter = new OverPlusPresenter();
    }

    /**
     * Appends to the end without calling notifyDataSetChanged, so the caller must refresh the view
     * after adding or clearing.
     */
    public void addList(List<BargainPriceModel> list){
        this.list.addAll(list);
    }
    public void clear(){
        list.clear();
    }
    /**
     * Removes by equals on the model; it is used after a successful server delete, and the caller
     * then calls notifyDataSetChanged.
     */
    public void removeModel(BargainPriceModel model){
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
        // Ids are just positions, so an item's id changes whenever earlier rows are removed or the
        // list is cleared.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag only
        // when no convertView is offered; otherwise the cached holder is reused and bindData
        // overwrites its fields.
        if (convertView==null){
            viewHolder =new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.bargain_price_mypub_item,null);
            viewHolder.tv_posttime =(TextView)convertView.findViewById(R.id.tv_posttime);
            viewHolder.tv_state =(TextView)convertView.findViewById(R.id.tv_state);
            viewHolder.iv_pic =(ImageView)convertView.findViewById(R.id.iv_pic);
            viewHolder.tv_type =(TextView)convertView.findViewById(R.id.tv_type);
            viewHolder.tv_num =(TextView)convertView.findViewById(R.id.tv_num);
            viewHolder.tv_title =(TextView)convertView.findViewById(R.id.tv_title);
            viewHolder.tv_start_time =(TextView)convertView.findViewById(R.id.tv_start_time);
            viewHolder.tv_end_time =(TextView)convertView.findViewById(R.id.tv_end_time);
            viewHolder.tv_price =(TextView)convertView.findViewById(R.id.tv_price);
            viewHolder.btn_delete =(Button)convertView.findViewById(R.id.btn_delete);
            viewHolder.btn_refresh =(Button)convertView.findViewById(R.id.btn_refresh);
            viewHolder.btn_revise =(Button)convertView.findViewById(R.id.btn_revise);
            viewHolder.btn_finish =(Button)convertView.findViewById(R.id.btn_finish);
            viewHolder.tv_readCnt=(TextView)convertView.findViewById(R.id.tv_readCnt);
            convertView.setTag(viewHolder);
        }else{
            viewHolder =(ViewHolder)convertView.getTag();
        }
        final BargainPriceModel bpm =getItem(position);
        bindData(viewHolder,bpm);
        return convertView;
    }
    /**
     * Each status case sets the label, its colour and all four button visibilities, because a
     * recycled row still carries the previous item's state.
     */
    private void bindData(final ViewHolder viewHolder,final BargainPriceModel item){
        switch (item.getAuditStatus()){
            // Status "1" shows only the finish and refresh buttons, with the label in light red.
            case "1"://进行中
                viewHolder.tv_state.setText("进行中");
                viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.light_red));
                viewHolder.btn_delete.setVisibility(View.GONE);
                viewHolder.btn_finish.setVisibility(View.VISIBLE);
                viewHolder.btn_refresh.setVisibility(View.VISIBLE);
                viewHolder.btn_revise.setVisibility(View.GONE);
                break;
            // Status "2" shows only the delete button; this is the status finishPrice sets.
            case "2"://已结束
                viewHolder.tv_state.setText("已结束");
                viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.gray));
                viewHolder.btn_delete.setVisibility(View.VISIBLE);
                viewHolder.btn_finish.setVisibility(View.GONE);
                viewHolder.btn_refresh.setVisibility(View.GONE);
                viewHolder.btn_revise.setVisibility(View.GONE);
                break;
            // Status "9" shows delete and revise, so a rejected listing can be edited or removed.
            case "9"://审核不通过
                viewHolder.tv_state.setText("审核不通过");
                viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.gray));
                viewHolder.btn_delete.setVisibility(View.VISIBLE);
                viewHolder.btn_finish.setVisibility(View.GONE);
                viewHolder.btn_refresh.setVisibility(View.GONE);
                viewHolder.btn_revise.setVisibility(View.VISIBLE);
                break;
            // Status "0" shows only revise.
            case "0"://等待审核
                viewHolder.tv_state.setText("等待审核");
                viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.gray));
                viewHolder.btn_delete.setVisibility(View.GONE);
                viewHolder.btn_finish.setVisibility(View.GONE);
                viewHolder.btn_refresh.setVisibility(View.GONE);
                viewHolder.btn_revise.setVisibility(View.VISIBLE);
                break;

        }
        // The publish time string is parsed as a long before DateUtils formats it; %S upper-cases
        // the formatted argument, which only affects letters.
        viewHolder.tv_posttime.setText(String.format("发布时间：%S", DateUtils.getHDateToString(Long.parseLong(item.getPublishTime()))));
        // Only the first image's scaled version is displayed; a listing with no images calls the
        // same display helper with null.
        if (item.getClearImgList()!=null&&item.getClearImgList().size()>0){
            BitmapNetworkDisplay.getInstance(context).display(viewHolder.iv_pic,item.getClearImgList().get(0).getScalingImg());
        }else{
            BitmapNetworkDisplay.getInstance(context).display(viewHolder.iv_pic,null);
        }
        viewHolder.tv_type.setText(item.getClearTypeName());
        viewHolder.tv_num.setText(String.format("剩余数量：%S个",item.getClearNum()));
        viewHolder.tv_title.setText(item.getClearTitle());
        viewHolder.tv_start_time.setText(String.format("开始时间：%S", item.getClearStart()));
        viewHolder.tv_end_time.setText(String.format("截止时间：%S", item.getValidTime()));
        viewHolder.tv_price.setText(String.format("结算价：￥%S",item.getSalePrice()));
        // A null or empty read count is shown as 0.
        viewHolder.tv_readCnt.setText(String.format("浏览(%S)", TextUtils.isEmpty(item.getReadCnt())?"0":item.getReadCnt()));
        // The refresh button is greyed and disabled when DateUtils.isToday says the last refresh
        // was today. An empty refresh time or one from another day re-enables it, and both
        // branches reset text, state and background for recycled rows.
        if (!TextUtils.isEmpty(item.getRefreshTime())){
            if (DateUtils.isToday(item.getRefreshTime())){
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
        // A fresh listener is built on each bind so it captures this item and holder; because
        // holders are reused, the captured holder may later be showing a different item.
        View.OnClickListener listener =new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.btn_delete:
                        deletePrice(item);
                        break;
                    case R.id.btn_revise:
                        if (manageListener!=null){
                            manageListener.reviseBargainPriceClick(item);
                        }
                        break;
                    case R.id.btn_finish:
                        finishPrice(item);
                        break;
                    // Refresh goes straight to the presenter with no confirmation, sending the
                    // user token and the listing's clear id.
                    case R.id.btn_refresh:
                        presenter.refreshBargainPrice(new IViewBase<String>() {
                            @Override
                            public void OnSuccess(String s) {
                                Toast.makeText(context,"刷新成功",Toast.LENGTH_SHORT).show();
                                // The request is asynchronous, and the row may have been rebound
                                // meanwhile; the button's tag is set to the bound item on every
                                // bind, so this identity check greys the button only if it still
                                // shows this same item.
                                if (viewHolder.btn_refresh.getTag()==item){
                                    viewHolder.btn_refresh.setText("已刷新");
                                    viewHolder.btn_refresh.setEnabled(false);
                                    viewHolder.btn_refresh.setBackgroundResource(R.drawable.btn_grey_selector);
                                }
                                // The host is told of every successful refresh, whether or not the
                                // row was still showing this item.
                                if (manageListener!=null){
                                    manageListener.onRefreshSuccess();
                                }
                            }

                            @Override
                            public void OnFailed(String error) {
                                Toast.makeText(context,error,Toast.LENGTH_SHORT).show();
                            }
                        },AppContext.getInstance().getUser_token(),item.getClearId());
                        break;
                    case R.id.tv_readCnt:
                        Intent intent =new Intent(context,BargainPrice_ReadLogActivity.class);
                        intent.putExtra(BargainPrice_ReadLogActivity.CLEARID_KEY,item.getClearId());
                        context.startActivity(intent);
                        break;
                }
            }
        };
        viewHolder.btn_delete.setOnClickListener(listener);
        viewHolder.btn_finish.setOnClickListener(listener);
        viewHolder.btn_refresh.setOnClickListener(listener);
        // The refresh success callback compares against this tag to detect a recycled row.
        viewHolder.btn_refresh.setTag(item);
        viewHolder.btn_revise.setOnClickListener(listener);
        viewHolder.tv_readCnt.setOnClickListener(listener);
    }
    /**
     * Asks for confirmation, then marks the item as status "2" and sends the whole model to
     * addNewBargainPriceInfo.
     */
    public void finishPrice(final BargainPriceModel item){
        AlertDialog.Builder builder =new AlertDialog.Builder(context);
        builder.setMessage("确认结束此条特价信息吗？");
        builder.setTitle("云途友情提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The old status is kept so a failed request can restore it; the item is changed
                // before the call because the presenter is sent the modified model.
                final String oldStatus = item.getAuditStatus();
                item.setAuditStatus("2");
                presenter.addNewBargainPriceInfo(new IViewBase<BargainPriceModel>() {
                    @Override
                    public void OnSuccess(BargainPriceModel data) {
                        // Rebinding redraws the item in the ended state, with only the delete
                        // button showing.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void OnFailed(String error) {
                        // Puts the local status back; no rebind follows, since the changed status
                        // was never drawn.
                        item.setAuditStatus(oldStatus);
                        Toast.makeText(context,error,Toast.LENGTH_SHORT).show();
                    }
                },AppContext.getInstance().getUser_token(),item,null);
                // The dialog closes at once, and the result arrives later through the callback.
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
    /**
     * Confirms, then deletes by clear id; the row is removed locally only after the server reports
     * success, so a failure leaves the list unchanged.
     */
    public void deletePrice(final BargainPriceModel item){
        AlertDialog.Builder builder =new AlertDialog.Builder(context);
        builder.setMessage("确认删除此条特价信息吗？");
        builder.setTitle("云途友情提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                presenter.deleteBargainPrice(new IViewBase<String>() {
                    @Override
                    public void OnSuccess(String data) {
                        removeModel(item);
                        Toast.makeText(context,"删除成功",Toast.LENGTH_SHORT).show();
                        notifyDataSetChanged();
                    }

                    @Override
                    public void OnFailed(String error) {
                        Toast.makeText(context,error,Toast.LENGTH_SHORT).show();
                    }
                },AppContext.getInstance().getUser_token(),item.getClearId());
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
    class ViewHolder{
        TextView tv_posttime,tv_state,tv_type,tv_num,tv_title,tv_start_time,tv_end_time,tv_price,tv_readCnt;
        Button btn_delete,btn_refresh,btn_revise,btn_finish;
        ImageView iv_pic;
    }
    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void registerBargainPriceListener(BargainPriceManageListener manageListener){
        this.manageListener =manageListener;
    }
    /**
     * Callbacks for the hosting screen: reviseBargainPriceClick hands over the item to edit, and
     * onRefreshSuccess fires after each successful refresh.
     */
    public interface BargainPriceManageListener{
        void reviseBargainPriceClick(BargainPriceModel item);
        void onRefreshSuccess();
    }
}
