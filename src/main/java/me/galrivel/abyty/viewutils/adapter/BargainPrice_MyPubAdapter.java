/*
 * Feeds a list view with the current user's own bargain-price entries and lets the user manage
 * each one from buttons in its row. getView reuses rows through a ViewHolder kept in the view tag,
 * and bindData fills the row and picks which of the delete, finish, refresh and revise buttons to
 * show for the entry's status. One click listener per row routes by button id. Revise goes to the
 * registered BargainPriceManageListener, refresh calls the presenter straight away, and finish and
 * delete first ask for confirmation in a dialog. Finish and delete update the model or the backing
 * list themselves and call notifyDataSetChanged when the request returns.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;

public class BargainPrice_MyPubAdapter extends BaseAdapter {
    Context context;
    OverPlusPresenter presenter;
    List<BargainPriceModel> list = new ArrayList<>();
    /**
     * Optional host callback set through registerBargainPriceListener; every use checks it for
     * null, so revise clicks and refresh successes reach nobody until one is registered.
     */
    BargainPriceManageListener manageListener;

    /**
     * Keeps only one listener; a later registration replaces the earlier one.
     */
    public void registerBargainPriceListener(BargainPriceManageListener listener) {
        this.manageListener = listener;
    }

    /**
     * reviseBargainPriceClick receives the row's model so the host can edit it; onRefreshSuccess
     * fires after a refresh request succeeds, right after the success toast.
     */
    public interface BargainPriceManageListener {
        public void reviseBargainPriceClick(BargainPriceModel model);

        public void onRefreshSuccess();
    }

    public BargainPrice_MyPubAdapter(Context context) {
        this.context = context;
        this.presenter = new OverPlusPresenter();
    }

    /**
     * Appends after the current entries. Like clear and removeModel it does not redraw, so the
     * caller must call notifyDataSetChanged afterwards, as deletePrice does after removeModel.
     */
    public void addList(List<BargainPriceModel> model) {
        list.addAll(model);
    }

    public void clear() {
        list.clear();
    }

    /**
     * Removes the first entry equal to model by equals; a model not in the list leaves it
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
        // The position doubles as the id, so ids shift after a deletion.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are looked up only when a row is first inflated; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.bargain_price_mypub_item, null);

            viewHolder.tv_posttime = (TextView) convertView.findViewById(R.id.tv_posttime);
            viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            viewHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            viewHolder.tv_road = (TextView) convertView.findViewById(R.id.tv_road);
            viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
            viewHolder.tv_end_time = (TextView) convertView.findViewById(R.id.tv_end_time);
            viewHolder.btn_delete = (Button) convertView.findViewById(R.id.btn_delete);
            viewHolder.btn_refresh = (Button) convertView.findViewById(R.id.btn_refresh);
            viewHolder.btn_revise = (Button) convertView.findViewById(R.id.btn_revise);
            viewHolder.btn_finish = (Button) convertView.findViewById(R.id.btn_finish);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final BargainPriceModel item = getItem(position);
        bindData(viewHolder, item);

        return convertView;
    }

    private void bindData(ViewHolder viewHolder, final BargainPriceModel item) {


        // The status sets both the label and the available actions: "0" awaiting review offers
        // revise only; "1" in progress offers finish and refresh; "2" ended offers delete only;
        // "9" rejected offers delete and revise. Each listed case sets all four buttons because a
        // recycled row keeps the visibility from its earlier item. The status must not be null for
        // the switch.
        switch (item.getAuditStatus()) {
            case "0":
                viewHolder.tv_state.setText("等待审核");
                viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.gray));

                viewHolder.btn_delete.setVisibility(View.GONE);
                viewHolder.btn_finish.setVisibility(View.GONE);
                viewHolder.btn_refresh.setVisibility(View.GONE);
                viewHolder.btn_revise.setVisibility(View.VISIBLE);

                break;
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

            default:
                break;
        }

        // getPublishTime must hold a decimal long; %S upper-cases the formatted text.
        viewHolder.tv_posttime.setText(String.format("发布时间：%S", DateUtils.getDateToString(Long.parseLong(item.getPublishTime()))));

        // Each entry needs at least one image, since the first one's scaled version is the
        // thumbnail.
        BitmapNetworkDisplay.getInstance(context).display(viewHolder.iv_pic, item.getClearImgList().get(0).getScalingImg());
        viewHolder.tv_road.setText(String.format("类型：%S", item.getClearTypeName()));
        viewHolder.tv_num.setText(String.format("剩余数量：%S个", item.getClearNum()));
        viewHolder.tv_title.setText(item.getClearTitle());
        viewHolder.tv_start_time.setText(String.format("开始时间：%S", item.getClearStart()));
        viewHolder.tv_end_time.setText(String.format("截止时间：%S", item.getValidTime()));

        // One listener serves all four buttons and chooses the action by view id; it captures this
        // row's item, so it is rebuilt and reattached on every bind.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_delete://删除
                        deletePrice(item);
                        break;
                    case R.id.btn_revise://修改
                        if (manageListener != null) {
                            manageListener.reviseBargainPriceClick(item);
                        }
                        break;
                    case R.id.btn_refresh://刷新
                        // Refresh needs no confirmation and sends the user token with the entry's
                        // clearId. On failure it only shows the returned message and leaves the
                        // list as it was.
                        presenter.refreshBargainPrice(new IViewBase<String>() {
                            @Override
                            public void OnSuccess(String t) {
                                Toast.makeText(context, "刷新成功", Toast.LENGTH_SHORT).show();
                                if (manageListener != null) {
                                    manageListener.onRefreshSuccess();
                                }
                            }

                            @Override
                            public void OnFailed(String msg) {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }
                        }, AppContext.getInstance().getUser_token(), item.getClearId());
                        break;
                    case R.id.btn_finish://结束
                        finishPrice(item);
                        break;
                    default:
                        break;
                }
            }
        };

        viewHolder.btn_delete.setOnClickListener(listener);
        viewHolder.btn_finish.setOnClickListener(listener);
        viewHolder.btn_refresh.setOnClickListener(listener);
        viewHolder.btn_revise.setOnClickListener(listener);
    }

    /**
     * Asks for confirmation, then sends the whole model with status "2" to addNewBargainPriceInfo.
     * The row shows the ended label only after notifyDataSetChanged runs in either callback. The
     * adapter's context must be able to host a dialog, as an Activity context can.
     */
    public void finishPrice(final BargainPriceModel item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确认结束此条特价信息吗？");
        builder.setTitle("咕咚咚友情提示");
        builder.setPositiveButton("确认",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The status is set before the call because the same model object is
                        // passed to the request. If the request fails, the earlier status is
                        // restored.
                        final String previousStatus = item.getAuditStatus();
                        item.setAuditStatus("2");
                        presenter.addNewBargainPriceInfo(
                                new IViewBase<BargainPriceModel>() {
                                    @Override
                                    public void OnSuccess(BargainPriceModel t) {
                                        // Success only redraws; the status set before the request
                                        // stays in the model, so the row now shows "已结束" with only
                                        // delete visible.
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void OnFailed(String msg) {
                                        item.setAuditStatus(previousStatus);
                                        notifyDataSetChanged();
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    }
                                }, AppContext.getInstance().getUser_token(), item, null);
                        // The dialog closes as soon as the request is sent, without waiting for
                        // its result.
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Asks for confirmation, then deletes the entry on the server by clearId; the row leaves the
     * list only once the server reports success.
     */
    public void deletePrice(final BargainPriceModel item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确认删除此条特价信息吗？");
        builder.setTitle("咕咚咚友情提示");
        builder.setPositiveButton("确认",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.deleteBargainPrice(new IViewBase<String>() {
                            @Override
                            public void OnSuccess(String t) {
                                // The removal comes before notifyDataSetChanged so the redraw
                                // already sees the shorter list.
                                removeModel(item);
                                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                                notifyDataSetChanged();
                            }

                            @Override
                            public void OnFailed(String msg) {
                                // On failure the entry stays in the list and on screen, and only
                                // the message is shown.
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }
                        }, AppContext.getInstance().getUser_token(), item.getClearId());
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Caches the row's child views, including the four action buttons that bindData shows or hides
     * by status.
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
        Button btn_delete;
        Button btn_refresh;
        Button btn_revise;
        Button btn_finish;
    }

}
