/*
 * Shows hotel rows from HotelModel items with name, address, company name, price tag, star level
 * and counts. Each row has a cancel button that asks to remove the hotel from the 收藏 list.
 * Confirming sends a HotelPresenter request with the user token and hotel id. On success the item
 * is removed, the registered OnHotelManageListener gets the remaining count, and the list is
 * redrawn; a failure only shows the returned message in a toast.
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
import me.galrivel.abyty.data.model.HotelModel;
import me.galrivel.abyty.presenter.HotelPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.control.PriceTagTextView;
import me.galrivel.abyty.viewutils.dialog.ConfixInfolDialog;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.ToastCommom;

public class Hotel_MyCollectAdapter extends MyBaseAdapter<HotelModel> {

    /**
     * Set through registerManageListener and null until then.
     */
    OnHotelManageListener manageListener;
    HotelPresenter presenter = new HotelPresenter();
    ToastCommom toastCommom;

    public Hotel_MyCollectAdapter(Context context) {
        super(context);

        toastCommom = new ToastCommom(context);
    }

    /**
     * Reports only the item count after a removal, so the hosting screen can react to the list's
     * new size, for example when it reaches zero.
     */
    public interface OnHotelManageListener {
        void onShowView(int size);
    }

    /**
     * When view is null the row is inflated and the ViewHolder constructor finds its child views;
     * otherwise the holder stored in the recycled view's tag is reused.
     */
    @Override
    public View initView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.hotel_my_collect_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) view.getTag();
        bindData(i, viewHolder);
        return view;
    }

    private void bindData(int i, ViewHolder viewHolder) {

        final HotelModel hotelModel = getItem(i);

        BitmapNetworkDisplay.getInstance(context).display(viewHolder.ivHFacImg, hotelModel.gethFaceImg());
        viewHolder.tvHName.setText(hotelModel.gethName());
        // %S upper-cases city and address, joined by a dot, as in "PARIS.RUE X".
        viewHolder.tvHAddress.setText(String.format("%S.%S", hotelModel.gethCityName(),hotelModel.gethAddress()));
        viewHolder.tvCpName.setText(hotelModel.getCpName());

        // isClear "1" shows the clear price with 特 in red, and any other value shows dPrice with 同
        // in orange. Both branches set every tag property because rows are recycled.
        if ("1".equals(hotelModel.getIsClear())) {//特价
            viewHolder.tvTagPrice.setTagValue(String.format("￥%S", hotelModel.getClearPrice()));
            viewHolder.tvTagPrice.setTagValueTextColor(R.color.hotel_price_color);
            viewHolder.tvTagPrice.setTagName("特");
            viewHolder.tvTagPrice.setTagValueBackGroundResourse(R.drawable.tv_border_radius_red_tag);
            viewHolder.tvTagPrice.setTagNameTextColor(R.color.white);
        } else  //同价
        {
            viewHolder.tvTagPrice.setTagValue(String.format("￥%S", hotelModel.getdPrice()));
            viewHolder.tvTagPrice.setTagValueTextColor(R.color.orange);
            viewHolder.tvTagPrice.setTagName("同");
            viewHolder.tvTagPrice.setTagValueBackGroundResourse(R.drawable.tv_border_radius_orange_tag);
            viewHolder.tvTagPrice.setTagNameTextColor(R.color.white);
        }


        viewHolder.tvHStar.setText(hotelModel.gethStarlevel());
        // Empty or null counts are shown as "0".
        viewHolder.tvReadCnt.setText(String.format("浏览(%S)", TextUtils.isEmpty(hotelModel.getReadCnt()) ? "0" : hotelModel.getReadCnt()));
        viewHolder.tv_collectCnt.setText(String.format("收藏(%S)", TextUtils.isEmpty(hotelModel.getCollectCnt()) ? "0" : hotelModel.getCollectCnt()));


        // Rebuilt on each bind, so a click acts on the hotel this row shows at that moment. Only
        // the cancel button is wired.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_cancel:
                        showDeleteDialog(hotelModel);
                        break;
                }
            }
        };

        viewHolder.tv_cancel.setOnClickListener(onClickListener);
    }


    /**
     * Confirming calls presenter.collectHotelInfo with "2" as the last argument and closes the
     * dialog at once; the outcome comes back later through the callback. Cancelling only dismisses
     * the dialog.
     */
    public void showDeleteDialog(final HotelModel hotelModel) {
        ConfixInfolDialog.Builder builder = new ConfixInfolDialog.Builder(context);
        builder.setTitle("您确定取消收藏此酒店吗？");

        builder.setPositiveButton("确定", new ConfixInfolDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                presenter.collectHotelInfo(new IViewBase<String>() {
                    @Override
                    public void OnSuccess(String data) {
                        // The success toast shows a fixed text instead of the returned data, while
                        // the failure path shows data.
                        toastCommom.toastShow("取消成功", R.drawable.ico_refund_success);
                        // Removing the item first makes getCount report the size after removal:
                        // three items leave two. The listener is then called without a null check.
                        removeModel(hotelModel);
                        manageListener.onShowView(getCount());
                        notifyDataSetChanged();
                    }

                    @Override
                    public void OnFailed(String data) {
                        toastCommom.toastShow(data, R.drawable.ico_refuse);
                    }
                }, AppContext.getInstance().getUser_token(), hotelModel.gethId(), "2");
                dialog.dismiss();
            }

        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Must be called before a cancel succeeds, since the success callback uses the listener
     * directly. A later call replaces the earlier listener.
     */
    public void registerManageListener(OnHotelManageListener manageListener) {
        this.manageListener = manageListener;
    }

    class ViewHolder {

        protected ImageView ivHFacImg;
        protected TextView tvHName;
        protected TextView tvHAddress;
        protected TextView tvCpName;
        protected PriceTagTextView tvTagPrice;
        protected TextView tvHStar;
        protected TextView tvReadCnt;
        TextView tv_cancel;
        TextView tv_collectCnt;

        /**
         * Looks up all child views once when the row is inflated, so binding never searches the
         * view tree.
         */
        ViewHolder(View view) {
            initView(view);
        }

        private void initView(View view) {
            ivHFacImg = (ImageView) view.findViewById(R.id.iv_hFacImg);
            tvHName = (TextView) view.findViewById(R.id.tv_hName);
            tvHAddress = (TextView) view.findViewById(R.id.tv_hAddress);
            tvCpName = (TextView) view.findViewById(R.id.tv_cpName);
            tvTagPrice = (PriceTagTextView) view.findViewById(R.id.tv_tagPrice);
            tvHStar = (TextView) view.findViewById(R.id.tv_hStar);
            tvReadCnt = (TextView) view.findViewById(R.id.tv_readCnt);
            tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            tv_collectCnt = (TextView) view.findViewById(R.id.tv_collectCnt);

        }
    }
}
