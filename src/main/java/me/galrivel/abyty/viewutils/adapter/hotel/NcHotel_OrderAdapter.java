/*
 * Fills one list row per hotel order with its number, hotel, price, room count, stay dates and
 * night count, then chooses the status text color and which of the pay, cancel, delete and refund
 * buttons show. A non-empty order status description selects the order-status rules; otherwise the
 * pay-state rules apply. One click listener per row routes taps on the buttons: pay opens the
 * payment-type screen for a result, and delete asks for confirmation and removes the order once
 * the server agrees. Cancel goes either through a plain confirm dialog or through a reason picker,
 * and both routes meet in cancelOrder, which patches the model and the row in place on success.
 * Server calls go through NcHotel_OrderPresenter with the user token from AppContext and answer
 * through IViewBase callbacks. Every screen start casts context to Activity, so the adapter must
 * be built with an Activity context.
 */
package me.galrivel.abyty.viewutils.adapter.hotel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.ParseException;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.hotel.NcHotelOrderModel;
import me.galrivel.abyty.data.model.hotel.OrderParamsInfo;
import me.galrivel.abyty.presenter.NcHotel_OrderPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.activity.hotel.NcHotel_MyAllOrderActivity;
import me.galrivel.abyty.viewutils.activity.hotel.NcHotel_OrderDetailActivity;
import me.galrivel.abyty.viewutils.activity.hotel.NcHotel_PayTypeSelectActivity;
import me.galrivel.abyty.viewutils.control.SelectorView;
import me.galrivel.abyty.viewutils.control.ncHotel.NCOrder_CancelReasonDialogView;
import me.galrivel.abyty.viewutils.dialog.NormalDialog;
import me.galrivel.abyty.viewutils.popwindow.PopwindowBaseView;
import me.galrivel.abyty.viewutils.utils.DateUtils;

/**
 * 酒店直连订单类
 */
public class NcHotel_OrderAdapter extends MyBaseAdapter<NcHotelOrderModel> {

    /**
     * The context kept here is later cast to Activity for startActivityForResult and transitions,
     * so a non-Activity context fails at the first button tap.
     */
    public NcHotel_OrderAdapter(Context context) {
        super(context);
    }

    /**
     * A recycled row keeps its ViewHolder in the tag, so the view lookups run once per inflated
     * row. bindData therefore has to reset every text, color, visibility and listener it uses,
     * because a reused row still carries the previous order's state.
     */
    @Override
    public View initView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_hotel_order, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindData(position, viewHolder);
        return convertView;
    }


    /**
     * UI设置
     */
    private void bindData(final int position, final ViewHolder viewHolder) {
        // Only ParseException from the two date conversions is caught. If a date fails, the stack
        // trace is printed and the status, buttons and listeners keep whatever the recycled row
        // last showed, while the order number, hotel, price and room text are already updated.
        try {
            final NcHotelOrderModel item = getItem(position);

            viewHolder.tvOrderId.setText("订单号：" + item.getOrdernum()); //fill orderNum
            viewHolder.tvHotelName.setText(item.getHotelname()); //fill hotelName
            viewHolder.tvOrderPrice.setText("￥" + item.getTotalprice()); //fill price
            //fill room type
            viewHolder.tvRoomType.setText(String.format("%S  %S间", item.getRoomname(), item.getRoomcnt()));
            //fill time
            long liveTimeMillis = DateUtils.getSpriteStringToLong(item.getCheckin());
            // Both dates are turned into milliseconds by DateUtils, and the same values feed the
            // night count and the month/day text below.
            long outTimeMillis = DateUtils.getSpriteStringToLong(item.getCheckout());
            // The night count is the difference in DAY units that DateUtils.dateDiff computes
            // between check-in and check-out.
            long days = DateUtils.dateDiff(DateUtils.DAY, liveTimeMillis, outTimeMillis);
            // %S upper-cases its argument, so any Latin letters in the month/day text appear in
            // capitals, while digits pass unchanged, e.g. a day count of 2 prints as 2晚.
            viewHolder.tvCheckTime.setText(String.format("%S 至 %S  %S晚",
                    DateUtils.getDateOfMonthAndDays(liveTimeMillis),
                    DateUtils.getDateOfMonthAndDays(outTimeMillis), days));

            // The fallback to the pay state is the only branch that can show the pay and cancel
            // buttons; no order-status case makes either visible.
            if (TextUtils.isEmpty(item.getOrderStateDesc()))
            {//fill orderState
                viewHolder.tvOrderState.setText(item.getPayStateDesc());
                // Switching on a null String throws NullPointerException, which the ParseException
                // catch does not handle. Any unlisted value shows gray text and hides every button.
                switch (item.getPaystate())
                {
                    // Unpaid orders show pay and cancel, and because setBtnClickListener checks
                    // pay state "0", cancel here leads to the plain confirm dialog.
                    case "0"://未支付
                        viewHolder.tvOrderState.setTextColor(context.getResources().getColor(R.color.orange));
                        viewHolder.btnDelete.setVisibility(View.GONE);
                        viewHolder.btnPay.setVisibility(View.VISIBLE);
                        viewHolder.btnCancel.setVisibility(View.VISIBLE);
                        viewHolder.btn_refund.setVisibility(View.GONE);
                        break;
                    // Paid orders in the fallback branch show green text and no buttons.
                    case "1"://已支付
                        viewHolder.tvOrderState.setTextColor(context.getResources().getColor(R.color.light_green));
                        viewHolder.btnDelete.setVisibility(View.GONE);
                        viewHolder.btnPay.setVisibility(View.GONE);
                        viewHolder.btnCancel.setVisibility(View.GONE);
                        viewHolder.btn_refund.setVisibility(View.GONE);
                        break;
                    default:
                        viewHolder.tvOrderState.setTextColor(context.getResources().getColor(R.color.gray));
                        viewHolder.btnDelete.setVisibility(View.GONE);
                        viewHolder.btnPay.setVisibility(View.GONE);
                        viewHolder.btnCancel.setVisibility(View.GONE);
                        viewHolder.btn_refund.setVisibility(View.GONE);
                        break;
                }
            } else
            {
                viewHolder.tvOrderState.setText(item.getOrderStateDesc());
                // Same rule as the pay-state switch: null throws, and an unlisted status shows gray
                // text and hides every button.
                switch (item.getOrderStatus())
                {
                    // Status codes 27, 9 and 10 share green text and show no buttons.
                    case "27":
                    case "9":
                    case "10":
                        viewHolder.tvOrderState.setTextColor(context.getResources().getColor(R.color.light_green));
                        viewHolder.btnDelete.setVisibility(View.GONE);
                        viewHolder.btnPay.setVisibility(View.GONE);
                        viewHolder.btnCancel.setVisibility(View.GONE);
                        viewHolder.btn_refund.setVisibility(View.GONE);
                        break;
                    // Status 4 is the only case that shows the refund button, alongside delete.
                    case "4"://显示退款按钮
                        viewHolder.tvOrderState.setTextColor(context.getResources().getColor(R.color.gray));
                        viewHolder.btnDelete.setVisibility(View.VISIBLE);
                        viewHolder.btnPay.setVisibility(View.GONE);
                        viewHolder.btnCancel.setVisibility(View.GONE);
                        viewHolder.btn_refund.setVisibility(View.VISIBLE);
                        // The refund listener is set only in this case, and every other case hides
                        // the button, so a listener left on a recycled row cannot be tapped. The
                        // detail screen gets the order id under ORDERNUM_KEY and is started with
                        // the order list's REFRESH_CODE as request code.
                        viewHolder.btn_refund.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, NcHotel_OrderDetailActivity.class);
                                intent.putExtra(NcHotel_OrderDetailActivity.ORDERNUM_KEY, item.getId());
                                ((Activity) context).startActivityForResult(intent, NcHotel_MyAllOrderActivity.REFRESH_CODE);
                                ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            }
                        });
                        break;
                    // Codes 5, 6 and 8 leave only the delete button.
                    case "5":
                    case "6":
                    case "8":
                        viewHolder.tvOrderState.setTextColor(context.getResources().getColor(R.color.gray));
                        viewHolder.btnDelete.setVisibility(View.VISIBLE);
                        viewHolder.btnPay.setVisibility(View.GONE);
                        viewHolder.btnCancel.setVisibility(View.GONE);
                        viewHolder.btn_refund.setVisibility(View.GONE);
                        break;
                    // Codes 1 and 3 use the hotel price color and show no buttons.
                    case "1":
                    case "3":
                        viewHolder.tvOrderState.setTextColor(context.getResources().getColor(R.color.hotel_price_color));
                        viewHolder.btnDelete.setVisibility(View.GONE);
                        viewHolder.btnPay.setVisibility(View.GONE);
                        viewHolder.btnCancel.setVisibility(View.GONE);
                        viewHolder.btn_refund.setVisibility(View.GONE);
                        break;
                    default:
                        viewHolder.tvOrderState.setTextColor(context.getResources().getColor(R.color.gray));
                        viewHolder.btnDelete.setVisibility(View.GONE);
                        viewHolder.btnPay.setVisibility(View.GONE);
                        viewHolder.btnCancel.setVisibility(View.GONE);
                        viewHolder.btn_refund.setVisibility(View.GONE);
                        break;
                }

            }

            // The listeners are installed on every bind, after the visibility choices, and replace
            // those of whichever order the recycled row showed before, so a tap always acts on the
            // current item.
            setBtnClickListener(viewHolder, item);

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置点击事件 取消   删除   支付
     *
     * @param viewHolder
     * @param item
     */
    private void setBtnClickListener(final ViewHolder viewHolder, final NcHotelOrderModel item) {
        // One listener serves cancel, delete and pay and tells them apart by view id. It captures
        // this row's item and holder, which is why it is rebuilt for each bind instead of once per
        // row.
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_cancel:
                        // Cancel branches on the pay state: "0" asks for plain confirmation and
                        // "1" asks for a reason, while any other value makes the tap do nothing.
                        switch (item.getPaystate()) {
                            case "0":
                                showCancelDialog(viewHolder, item);
                                break;
                            case "1":
                                showCancelReasonDialog(viewHolder,item);
                                break;
                        }
                        break;

                    case R.id.btn_delete:
                        showdeletelDialog(item);
                        break;

                    case R.id.btn_pay:
                        // The whole order model travels as an extra, which putExtra accepts only
                        // for Serializable or Parcelable types. The result goes to the hosting
                        // activity under PAY_REQUEST_CODE, and the row itself is not changed here.
                        Intent intent = new Intent(context, NcHotel_PayTypeSelectActivity.class);
                        intent.putExtra(NcHotel_PayTypeSelectActivity.ORDERINFO_KEY, item);
                        ((Activity) context).startActivityForResult(intent, NcHotel_PayTypeSelectActivity.PAY_REQUEST_CODE);
                        break;
                }
            }
        };
        viewHolder.btnCancel.setOnClickListener(onClickListener);
        viewHolder.btnDelete.setOnClickListener(onClickListener);
        viewHolder.btnPay.setOnClickListener(onClickListener);
    }

    /**
     * 弹取消窗口
     */
    private void showCancelDialog(final ViewHolder viewHolder, final NcHotelOrderModel item) {
        String msg = "您确认要取消订单？";
        NormalDialog.Builder builder = new NormalDialog.Builder(context);
        builder.setTitle(msg);
        builder.setBigTitle("呱啦啦友情提醒");
        builder.setPositiveButton("确认", new NormalDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                // The confirm dialog closes before the request starts, so the dismiss that
                // cancelOrder runs on success finds it already closed.
                dialog.dismiss();
                //参数初始化
                OrderParamsInfo paramsInfo = new OrderParamsInfo();
                // On this route only the order id is set; no cancel reason is sent.
                paramsInfo.setOrderId(item.getId());
                cancelOrder(viewHolder, item, paramsInfo, dialog);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 取消订单
     */
    private void cancelOrder(final ViewHolder viewHolder, final NcHotelOrderModel item, OrderParamsInfo paramsInfo, final DialogInterface dialog) {
        // On success the model and row are updated directly instead of reloading the list. The
        // dialog passed in is closed only on success, so after a failure a toast shows the message
        // and the reason picker stays open for another choice.
        showProgressDialog("正在取消...");
        NcHotel_OrderPresenter orderPresenter = new NcHotel_OrderPresenter();
        orderPresenter.cancelOrder(new IViewBase<String>() {
            @Override
            public void OnSuccess(String s) {
                // The item takes the cancelled status "8", so a later bind shows it as this does.
                // btn_refund is not touched.
                item.setOrderStatus("8");
                // The description is set as well, so on the next bind the non-empty description
                // sends the row through the order-status branch, which reads the new status.
                item.setOrderStateDesc("已取消");
                viewHolder.tvOrderState.setText("已取消");
                viewHolder.btnPay.setVisibility(View.GONE);
                viewHolder.btnCancel.setVisibility(View.GONE);
                // Delete becomes available at once, matching the buttons the status-8 case shows
                // on a later bind.
                viewHolder.btnDelete.setVisibility(View.VISIBLE);
                viewHolder.tvOrderState.setTextColor(context.getResources().getColor(R.color.gray));
                dialog.dismiss();
                // The progress dialog is closed on both the success and the failure path.
                cancelProgressDialog();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token(), paramsInfo);
    }


    /**
     * 弹出删除确认框
     */
    private void showdeletelDialog(final NcHotelOrderModel item) {
        // Deletion runs only after confirmation. On success the server's message is toasted, the
        // item leaves the adapter's data and the list is redrawn; on failure the list stays as it
        // was.
        final String msg = "订单删除后将无法还原和查询，\n确认删除吗？";
        NormalDialog.Builder builder = new NormalDialog.Builder(context);
        builder.setTitle(msg);
        builder.setBigTitle("确认删除订单？");
        builder.setPositiveButton("确认", new NormalDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                // The confirm dialog closes first, so only the progress dialog shows while the
                // request runs.
                dialog.dismiss();
                showProgressDialog("正在删除...");
                NcHotel_OrderPresenter orderPresenter = new NcHotel_OrderPresenter();
                orderPresenter.deleteOrder(new IViewBase<String>() {
                    @Override
                    public void OnSuccess(String s) {
                        Toast(s);
                        // removeModel has to come before notifyDataSetChanged so the redraw no
                        // longer counts this order.
                        removeModel(item);
                        notifyDataSetChanged();

                        cancelProgressDialog();
                    }

                    @Override
                    public void OnFailed(String msg) {
                        Toast(msg);
                        cancelProgressDialog();
                    }
                }, AppContext.getInstance().getUser_token(), item.getId());
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * 展示取消原因
     */
    public void showCancelReasonDialog(final ViewHolder viewHolder, final NcHotelOrderModel item) {

        // The reason view sits in a plain Dialog, and that same Dialog object is handed to
        // cancelOrder, which is what lets a successful cancel close it.
        final NCOrder_CancelReasonDialogView dialogView = new NCOrder_CancelReasonDialogView(context);
        final Dialog dialog = new Dialog(context, R.style.Dialog);
        dialog.setCanceledOnTouchOutside(false);
        //关闭dialog
        dialogView.setPopwindowViewDismissListener(new PopwindowBaseView.PopwindowViewDismissListener() {
            @Override
            public void onDismiss() {
                dialog.dismiss();
            }
        });
        //取消原因回调
        dialogView.registerReasonListener(new NCOrder_CancelReasonDialogView.OnGetReasonInfoListener() {
            // Choosing a reason starts the cancel request, which closes the dialog once it succeeds.
            @Override
            public void onGetReasonInfo(String reason) {
                //参数初始化
                OrderParamsInfo paramsInfo = new OrderParamsInfo();
                paramsInfo.setOrderId(item.getId());
                // Unlike the unpaid route, the parameters carry the chosen reason as well as the
                // order id.
                paramsInfo.setCancelReason(reason);
                cancelOrder(viewHolder, item, paramsInfo, dialog);
            }
        });

        dialog.setContentView(dialogView);
        dialog.show();

    }


    /**
     * 避免过度使用findById 方法
     */
    static class ViewHolder {
        protected TextView tvOrderId;
        protected TextView tvOrderState;
        protected TextView tvHotelName;
        protected TextView tvOrderPrice;
        protected TextView tvRoomType;
        protected TextView tvCheckTime;
        protected SelectorView btnPay;
        protected SelectorView btnDelete;
        protected SelectorView btnCancel;
        /**
         * Made visible only for order status 4, and hidden by every other case.
         */
        protected SelectorView btn_refund;


        ViewHolder(View view) {
            initView(view);
        }

        /**
         * Each cast assumes adapter_hotel_order declares these ids with these view types; a
         * different type throws ClassCastException when the row is first inflated.
         */
        private void initView(View view) {
            tvOrderId = (TextView) view.findViewById(R.id.tv_orderId);
            tvOrderState = (TextView) view.findViewById(R.id.tv_orderState);
            tvHotelName = (TextView) view.findViewById(R.id.tv_hotelName);
            tvOrderPrice = (TextView) view.findViewById(R.id.tv_orderPrice);
            tvRoomType = (TextView) view.findViewById(R.id.tv_roomType);
            tvCheckTime = (TextView) view.findViewById(R.id.tv_checkTime);
            btnPay = (SelectorView) view.findViewById(R.id.btn_pay);
            btnDelete = (SelectorView) view.findViewById(R.id.btn_delete);
            btnCancel = (SelectorView) view.findViewById(R.id.btn_cancel);
            btn_refund = (SelectorView) view.findViewById(R.id.btn_refund);
        }
    }
}
