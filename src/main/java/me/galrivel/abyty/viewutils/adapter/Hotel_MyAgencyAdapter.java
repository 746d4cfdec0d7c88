/*
 * Lists hotels in a manage screen, binding each HotelModel into a row with a price tag, publish
 * time and counts, and lets the user delete a hotel or move it between states "1" and "2". Row
 * buttons open a ConfixInfolDialog, and confirming sends a HotelPresenter request with the user
 * token from AppContext. On success the item is removed from this adapter, the registered
 * OnHotelManageListener hears of the change, and the list is redrawn. A failure only shows a toast
 * with the returned message.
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
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.ToastCommom;

public class Hotel_MyAgencyAdapter extends MyBaseAdapter<HotelModel> {

    /**
     * One presenter serves every request made from this adapter's dialogs.
     */
    HotelPresenter presenter = new HotelPresenter();
    ToastCommom toastCommom;
    /**
     * Set through registerListener and null until then.
     */
    OnHotelManageListener manageListener;

    public Hotel_MyAgencyAdapter(Context context) {
        super(context);

        toastCommom = new ToastCommom(context);
    }

    /**
     * Lets the hosting screen react to changes. onRefresh receives the state a hotel was moved to,
     * and onShowView receives the number of items left after a removal.
     */
    public interface OnHotelManageListener {
        void onRefresh(String hState);

        void onShowView(int size);
    }

    /**
     * Inflates the row and looks up its child views once when view is null; otherwise it takes the
     * holder from the recycled view's tag. Then it binds item i.
     */
    @Override
    public View initView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;

        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.hotel_my_agency_item, null);
            viewHolder.ivHFacImg = (ImageView) view.findViewById(R.id.iv_hFacImg);
            viewHolder.tvHName = (TextView) view.findViewById(R.id.tv_hName);
            viewHolder.tvHAddress = (TextView) view.findViewById(R.id.tv_hAddress);
            viewHolder.tvCpName = (TextView) view.findViewById(R.id.tv_cpName);
            viewHolder.tvTagPrice = (PriceTagTextView) view.findViewById(R.id.tv_tagPrice);
            viewHolder.tvHStar = (TextView) view.findViewById(R.id.tv_hStar);
            viewHolder.tv_readCnt = (TextView) view.findViewById(R.id.tv_readCnt);
            viewHolder.tv_delete = (TextView) view.findViewById(R.id.tv_delete);
            viewHolder.tv_operate = (TextView) view.findViewById(R.id.tv_operate);
            viewHolder.tv_collectCnt = (TextView) view.findViewById(R.id.tv_collectCnt);
            viewHolder.tv_publishTime = (TextView) view.findViewById(R.id.tv_publishTime);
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

        // A non-empty publishTime must be a decimal long string, since Long.parseLong throws on
        // anything else. An empty or null value sets the text to "", so a recycled row shows no
        // earlier date.
        if (!TextUtils.isEmpty(hotelModel.getPublishTime()))
            viewHolder.tv_publishTime.setText(DateUtils.getStandardDate(Long.parseLong(hotelModel.getPublishTime())));
        else
            viewHolder.tv_publishTime.setText("");
        // %S upper-cases both parts, so city "Paris" and address "rue x" give "PARIS.RUE X".
        viewHolder.tvHAddress.setText(String.format("%S.%S", hotelModel.gethCityName(),hotelModel.gethAddress()));
        // isClear "1" shows the clear price with the 特 tag in red; every other value shows dPrice
        // with the 同 tag in orange. Each branch sets all five tag properties, so a recycled row
        // keeps nothing from the other style.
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
        viewHolder.tv_readCnt.setText(String.format("浏览(%S)", TextUtils.isEmpty(hotelModel.getReadCnt()) ? "0" : hotelModel.getReadCnt()));
        viewHolder.tv_collectCnt.setText(String.format("收藏(%S)", TextUtils.isEmpty(hotelModel.getCollectCnt()) ? "0" : hotelModel.getCollectCnt()));

        // The button text names the action available from the current state: state "1" offers 下架
        // and state "2" offers 上架.
        switch (hotelModel.gethState()) {

            case "1":// 上架 可下架
                viewHolder.tv_operate.setText("下架");
                break;
            case "2":// 下架 可上架
                viewHolder.tv_operate.setText("上架");
                break;
        }


        // A new listener is made on each bind and captures this item, so a click acts on the hotel
        // the row shows at that moment. Both buttons share it and branch on the view id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_delete:

                        showDeleteDialog(hotelModel);
                        break;
                    case R.id.tv_operate:

                        // The second argument is the target state, the opposite of the current
                        // one: a hotel in "1" is asked to move to "2", and one in "2" to move to
                        // "1".
                        switch (hotelModel.gethState()) {

                            case "1":// 上架 可下架
                                showUpOrDownDialog(hotelModel, "2", "立即下架", "您确定下架此酒店吗？");
                                break;
                            case "2":// 下架 可上架
                                showUpOrDownDialog(hotelModel, "1", "立即上架", "您确定上架此酒店吗？");
                                break;
                        }
                        break;
                }
            }
        };
        viewHolder.tv_delete.setOnClickListener(onClickListener);
        viewHolder.tv_operate.setOnClickListener(onClickListener);
    }

    /**
     * hState is the state to request, not the current one. Confirming starts
     * presenter.putOrSoldHotel and dismisses the dialog at once, so the result arrives later
     * through the IViewBase callback. Cancelling only dismisses the dialog.
     */
    public void showUpOrDownDialog(final HotelModel hotelModel, final String hState, String positiveBtnName, String title) {
        ConfixInfolDialog.Builder builder = new ConfixInfolDialog.Builder(context);
        builder.setTitle(title);


        builder.setPositiveButton(positiveBtnName, new ConfixInfolDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                presenter.putOrSoldHotel(new IViewBase<String>() {
                    @Override
                    public void OnSuccess(String data) {
                        toastCommom.toastShow(data, R.drawable.ico_refund_success);
                        // The hotel leaves this list because its state changed. Removing it before
                        // calling getCount makes the reported size the new one: five items give
                        // four.
                        removeModel(hotelModel);
                        if (manageListener != null) {
                            manageListener.onRefresh(hState);
                            manageListener.onShowView(getCount());
                        }
                        // Redraws the rows after the removal; without it the list would still show
                        // the removed hotel.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void OnFailed(String data) {
                        toastCommom.toastShow(data, R.drawable.ico_refuse);
                    }
                }, AppContext.getInstance().getUser_token(), hotelModel.gethId(), hState);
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
     * Asks for confirmation, then calls presenter.deleteHotelByUid with the token and the hotel
     * id. On success the item is removed and the new count reported; on failure only a toast is
     * shown.
     */
    public void showDeleteDialog(final HotelModel hotelModel) {
        ConfixInfolDialog.Builder builder = new ConfixInfolDialog.Builder(context);
        builder.setTitle("您确定删除此酒店吗？");

        builder.setPositiveButton("删除", new ConfixInfolDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {

                presenter.deleteHotelByUid(new IViewBase<String>() {
                    @Override
                    public void OnSuccess(String data) {

                        toastCommom.toastShow(data, R.drawable.ico_refund_success);
                        removeModel(hotelModel);
                        // This path calls the listener without the null check used in the
                        // state-change path, so registerListener must have been called before a
                        // delete succeeds.
                        manageListener.onShowView(getCount());
                        notifyDataSetChanged();
                    }

                    @Override
                    public void OnFailed(String data) {
                        toastCommom.toastShow(data, R.drawable.ico_refuse);
                    }
                }, AppContext.getInstance().getUser_token(), hotelModel.gethId());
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
     * Stores a single listener; a later call replaces the earlier one.
     */
    public void registerListener(OnHotelManageListener manageListener) {
        this.manageListener = manageListener;
    }

    /**
     * Holds the row's child views, found once in initView when a new row is inflated.
     */
    class ViewHolder {

        protected ImageView ivHFacImg;
        protected TextView tvHName;
        protected TextView tvHAddress;
        protected TextView tvCpName;
        protected PriceTagTextView tvTagPrice;
        protected TextView tvHStar;
        TextView tv_readCnt;
        TextView tv_operate;
        TextView tv_collectCnt;
        TextView tv_delete;
        TextView tv_publishTime;

    }
}
