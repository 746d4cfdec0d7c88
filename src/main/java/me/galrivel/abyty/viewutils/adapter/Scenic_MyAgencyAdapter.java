/*
 * Lists the scenic spots the current user manages and lets them delete a spot or switch it between
 * two states from its row. initView caches the row's views in a ViewHolder stored in the tag, and
 * bindData fills them and attaches one click listener to the delete and operate buttons. Each
 * button opens a ConfixInfolDialog; confirming calls ScenicPresenter with the user token from
 * AppContext and the item's id, and on success the item is removed from the adapter, the
 * registered OnHotelManageListener is told the new count, and the list is redrawn. Failures only
 * show a toast with the presenter's message.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ScenicModel;
import me.galrivel.abyty.presenter.ScenicPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.control.PriceTagTextView;
import me.galrivel.abyty.viewutils.dialog.ConfixInfolDialog;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.ToastCommom;

public class Scenic_MyAgencyAdapter extends MyBaseAdapter<ScenicModel> {
    /**
     * One presenter instance serves every request made from this adapter.
     */
    ScenicPresenter presenter = new ScenicPresenter();

    ToastCommom toastCommom;

    /**
     * Set through registerListener and may stay null, so both calls to it are guarded.
     */
    OnHotelManageListener manageListener;

    /**
     * The toast helper is built from the same context passed to the base adapter.
     */
    public Scenic_MyAgencyAdapter(Context context) {
        super(context);
        toastCommom = new ToastCommom(context);
    }


    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.scenic_my_agency_item, null);
            viewHolder.ivSFacImg = (ImageView) convertView.findViewById(R.id.iv_hFacImg);
            viewHolder.tvSName = (TextView) convertView.findViewById(R.id.tv_hName);
            viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.tvTagPrice = (PriceTagTextView) convertView.findViewById(R.id.tv_tagPrice);
            viewHolder.tvSStar = (TextView) convertView.findViewById(R.id.tv_hStar);
            viewHolder.tv_readCnt = (TextView) convertView.findViewById(R.id.tv_readCnt);
            viewHolder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            viewHolder.tv_operate = (TextView) convertView.findViewById(R.id.tv_operate);
            viewHolder.tv_collectCnt = (TextView) convertView.findViewById(R.id.tv_collectCnt);
            viewHolder.tv_publishTime = (TextView) convertView.findViewById(R.id.tv_publishTime);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindData(position, viewHolder);
        return convertView;
    }


    class ViewHolder {
        protected ImageView ivSFacImg;
        protected TextView tvSName;
        protected TextView tv_address;
        protected PriceTagTextView tvTagPrice;
        protected TextView tvSStar;
        protected TextView tv_readCnt;
        TextView tv_delete;
        TextView tv_operate;
        TextView tv_collectCnt;
        TextView tv_publishTime;

    }

    /**
     * Every field is rewritten on each bind because rows are recycled; the click listeners are
     * replaced too, so a click always acts on the item bound last.
     */
    private void bindData(int position, ViewHolder viewHolder) {
        final ScenicModel item = getItem(position);
        BitmapNetworkDisplay.getInstance(context).display(viewHolder.ivSFacImg, item.getsFaceImg());
        viewHolder.tvSName.setText(item.getsName());
        viewHolder.tv_address.setText(item.getsAddress());
        // publishTime must be a numeric string, because Long.parseLong throws
        // NumberFormatException on anything else. An empty or null value clears the text.
        if (!TextUtils.isEmpty(item.getPublishTime())) {
            viewHolder.tv_publishTime.setText(DateUtils.getStandardDate(Long.parseLong(item.getPublishTime())));
        } else {
            viewHolder.tv_publishTime.setText("");
        }
        if ("1".equals(item.getIsClear())) {
            viewHolder.tvTagPrice.setTagValue(String.format("¥%S", item.getClearPrice()));
            viewHolder.tvTagPrice.setTagValueTextColor(R.color.hotel_price_color);
            viewHolder.tvTagPrice.setTagName("特");
            viewHolder.tvTagPrice.setTagValueBackGroundResourse(R.drawable.tv_border_radius_red_tag);
            viewHolder.tvTagPrice.setTagNameTextColor(R.color.white);
        } else {
            viewHolder.tvTagPrice.setTagValue(String.format("¥%S", item.getdPrice()));
            viewHolder.tvTagPrice.setTagValueTextColor(R.color.orange);
            viewHolder.tvTagPrice.setTagName("同");
            viewHolder.tvTagPrice.setTagValueBackGroundResourse(R.drawable.tv_border_radius_orange_tag);
            viewHolder.tvTagPrice.setTagNameTextColor(R.color.white);
        }
        viewHolder.tvSStar.setText(item.getsStarlevel());
        viewHolder.tv_readCnt.setText(String.format("浏览(%S)", TextUtils.isEmpty(item.getReadCnt()) ? "0" : item.getReadCnt()));
        viewHolder.tv_collectCnt.setText(String.format("收藏(%S)", TextUtils.isEmpty(item.getCollectCnt()) ? "0" : item.getCollectCnt()));
        //1-上架 2-下架
        switch (item.getsState()) {
            // A switch on a String needs a non-null value, so getsState() must not return null
            // here. State "1" labels the button 下架 and "2" labels it 上架; any other value sets no
            // text.
            case "1":
                viewHolder.tv_operate.setText("下架");
                break;
            case "2":
                viewHolder.tv_operate.setText("上架");
                break;
            default:
                break;
        }

        // Shared by both buttons and told apart by view id; item is captured as final so the
        // dialog receives the model bound to this row.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_delete:
                        showDeleteDialog(item);
                        break;
                    case R.id.tv_operate:
                        //上架-1,下架-2
                        switch (item.getsState()) {
                            // The state passed on is the target one: an item in "1" is asked to
                            // move to "2" and one in "2" to "1"; any other state does nothing on
                            // click.
                            case "1":
                                showUpOrDownDialog(item, "2", "立即下架", "您确定下架此景点吗？");
                                break;
                            case "2":
                                showUpOrDownDialog(item, "1", "立即上架", "您确定上架此景点吗？");
                                break;
                        }
                        break;
                }
            }
        };
        viewHolder.tv_delete.setOnClickListener(listener);
        viewHolder.tv_operate.setOnClickListener(listener);

    }

    /**
     * sState is the state requested for the item, confirmText labels the positive button and title
     * is the question shown in the dialog.
     */
    public void showUpOrDownDialog(final ScenicModel item, final String sState, String confirmText, final String title) {
        ConfixInfolDialog.Builder builder = new ConfixInfolDialog.Builder(context);
        builder.setTitle(title);
        builder.setPositiveButton(confirmText, new ConfixInfolDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                // The request is sent only when the user confirms; the dialog is dismissed right
                // after the call returns, so the result is reported by toast.
                presenter.putOrDownScenic(new IViewBase<String>() {
                    @Override
                    public void OnSuccess(String t) {
                        toastCommom.toastShow(t, R.drawable.ico_refund_success);
                        // After a state change the item leaves this list, so onRefresh receives
                        // the new state, for example "2" after taking a spot down, and onShowView
                        // gets the count left after removal.
                        removeModel(item);
                        if (manageListener != null) {
                            manageListener.onRefresh(sState);
                            manageListener.onShowView(getCount());
                        }
                        // Called last so the list redraws after the model and the listener have
                        // been updated.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void OnFailed(String msg) {
                        toastCommom.toastShow(msg, R.drawable.ico_refuse);
                    }
                }, AppContext.getInstance().getUser_token(), item.getsId(), sState);
                dialog.dismiss();

            }
        });

        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public void showDeleteDialog(final ScenicModel item) {
        ConfixInfolDialog.Builder builder = new ConfixInfolDialog.Builder(context);
        builder.setTitle("您确定删除此景点吗？");
        builder.setPositiveButton("删除", new ConfixInfolDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                // Same flow as the state change, but with no state argument and no onRefresh call;
                // only the remaining count is reported.
                presenter.deleteScenicById(new IViewBase<String>() {
                    @Override
                    public void OnSuccess(String t) {
                        toastCommom.toastShow(t, R.drawable.ico_refund_success);
                        removeModel(item);
                        if (manageListener != null) {
                            manageListener.onShowView(getCount());
                        }
                        notifyDataSetChanged();
                    }

                    @Override
                    public void OnFailed(String msg) {
                        toastCommom.toastShow(msg, R.drawable.ico_refuse);
                    }
                }, AppContext.getInstance().getUser_token(), item.getsId());
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void registerListener(OnHotelManageListener manageListener) {
        this.manageListener = manageListener;
    }

    /**
     * onShowView receives the item count after a removal, for example 0 when the last row is gone;
     * onRefresh receives the state sent with a successful change.
     */
    public interface OnHotelManageListener {
        void onShowView(int size);

        void onRefresh(String num);
    }

}
