/*
 * Lists the scenic spots the user has collected and lets them remove a spot from the collection.
 * initView stores a ViewHolder in each new row's tag and bindData fills it from getItem(position),
 * styling the price tag by the isClear flag. The cancel button opens a ConfixInfolDialog;
 * confirming calls ScenicPresenter.collecScenic with the user token, the item id and "2", and on
 * success the item is removed, the optional listener gets the remaining count and the list is
 * redrawn.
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
import me.galrivel.abyty.viewutils.utils.ToastCommom;

public class Scenic_MyCollectAdapter extends MyBaseAdapter<ScenicModel> {

    /**
     * One presenter instance serves every cancel request made from this adapter.
     */
    ScenicPresenter presenter = new ScenicPresenter();

    /**
     * Set through registerListener and may be null; its only call is guarded.
     */
    OnHotelManageListener manageListener;
    ToastCommom toastCommom;

    public Scenic_MyCollectAdapter(Context context) {
        super(context);
        toastCommom = new ToastCommom(context);
    }


    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.scenic_my_collect_item, null);
            viewHolder = new ViewHolder(convertView);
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
        protected TextView tvCpName;
        protected PriceTagTextView tvTagPrice;
        protected TextView tvSStar;
        protected TextView tvReadCnt;
        TextView tv_cancel;
        TextView tv_collectCnt;

        /**
         * Looks up all child views once per inflated row; an id missing from
         * scenic_my_collect_item leaves its field null, since findViewById returns null.
         */
        ViewHolder(View view) {
            ivSFacImg = (ImageView) view.findViewById(R.id.iv_hFacImg);
            tvSName = (TextView) view.findViewById(R.id.tv_hName);
            tvCpName = (TextView) view.findViewById(R.id.tv_cpName);
            tvTagPrice = (PriceTagTextView) view.findViewById(R.id.tv_tagPrice);
            tvSStar = (TextView) view.findViewById(R.id.tv_hStar);
            tvReadCnt = (TextView) view.findViewById(R.id.tv_readCnt);
            tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            tv_collectCnt = (TextView) view.findViewById(R.id.tv_collectCnt);
        }
    }

    private void bindData(int position, ViewHolder viewHolder) {
        final ScenicModel item = getItem(position);
        BitmapNetworkDisplay.getInstance(context).display(viewHolder.ivSFacImg, item.getsFaceImg());
        viewHolder.tvSName.setText(item.getsName());
        viewHolder.tvCpName.setText(item.getCpName());
        // Only the exact string "1" selects the clear price and the red tag; any other value, null
        // included, shows getdPrice() with the orange tag.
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
        // Null or empty counts show as 0, for example 浏览(0); %S upper-cases the inserted text.
        viewHolder.tvReadCnt.setText(String.format("浏览(%S)", TextUtils.isEmpty(item.getReadCnt()) ? "0" : item.getReadCnt()));
        viewHolder.tv_collectCnt.setText(String.format("收藏(%S)", TextUtils.isEmpty(item.getCollectCnt()) ? "0" : item.getCollectCnt()));
        // A new listener is attached on every bind so a recycled row's cancel button acts on the
        // item it currently shows.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_cancel:
                        showDeleteDialog(item);
                        break;
                }
            }
        };
        viewHolder.tv_cancel.setOnClickListener(listener);

    }

    /**
     * Asks the user to confirm removing the item from the collection; confirming sends
     * collecScenic with the item's id and "2".
     */
    public void showDeleteDialog(final ScenicModel item) {
        ConfixInfolDialog.Builder builder = new ConfixInfolDialog.Builder(context);
        builder.setTitle("您确定取消收藏此景点吗？");
        builder.setPositiveButton("确定", new ConfixInfolDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                presenter.collecScenic(new IViewBase<String>() {
                    @Override
                    public void OnSuccess(String t) {
                        // The success toast uses a fixed text rather than the presenter's message
                        // t, while failures show the presenter's message.
                        toastCommom.toastShow("取消成功", R.drawable.ico_refund_success);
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
                }, AppContext.getInstance().getUser_token(), item.getsId(), "2");
                // Dismissed right after the request call returns, so the result is reported only
                // by toast.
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

    public void registerListener(OnHotelManageListener manageListener) {
        this.manageListener = manageListener;
    }

    /**
     * onShowView receives the count left after a removal, for example 0 once the last collected
     * spot is gone.
     */
    public interface OnHotelManageListener {
        void onShowView(int size);
    }

}
