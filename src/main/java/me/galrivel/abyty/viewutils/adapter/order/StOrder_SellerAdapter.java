/*
 * Builds the seller's order rows and handles the actions a seller can take from them. Each bind
 * first picks which of the five action buttons are visible from the order state. It then sets a
 * type icon, attaches a click listener for the current item, and fills the texts, parsing the
 * order summary JSON with Gson each time. The actions open the refund detail screen for a result,
 * delete an order after confirmation, or change its price through an input dialog. Delete and
 * price change call StOrderPresenter with the user token and update the list in place on success.
 */
package me.galrivel.abyty.viewutils.adapter.order;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tortenix.spanbuilder.Spans;

import java.math.BigDecimal;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.order.OrderSummaryBean;
import me.galrivel.abyty.data.model.order.StOrderModel;
import me.galrivel.abyty.presenter.StOrderPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.activity.order.StOrder_SellerAllActivity;
import me.galrivel.abyty.viewutils.activity.order.Storder_SellerRefundDetailActivity;
import me.galrivel.abyty.viewutils.control.SelectorView;
import me.galrivel.abyty.viewutils.dialog.NormalDialog;
import me.galrivel.abyty.viewutils.dialog.WithInputEditDialog;
import me.galrivel.abyty.viewutils.utils.StringUtils;

/**
 * 商户订单-卖家订单 adapter
 */
public class StOrder_SellerAdapter extends MyBaseAdapter<StOrderModel> {
    /**
     * Null until registerRefreshListener is called, and read only after a successful delete leaves
     * the list empty.
     */
    onRefreshListener refreshListener;

    public StOrder_SellerAdapter(Context context) {
        super(context);
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_storder_seller_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindData(position, viewHolder);
        return convertView;
    }

    private void bindData(int position, ViewHolder viewHolder) {
        final StOrderModel item = getItem(position);
        //根据订单状态显示-按钮
        showBtnByState(viewHolder, item);
        //根据订单类型显示-类型图标
        showImgTagByOrderType(viewHolder, item);

        // The listener is set again on every bind so that a recycled row acts on its new item, not
        // on the one it was first bound to.
        setBtnClickListener(viewHolder, item);

        viewHolder.tvOrderState.setText(item.getOrderStateDesc());
        viewHolder.tvType.setText(item.getOrderTypeDesc());
        viewHolder.tvOrderCode.setText(item.getOrderCode());
        viewHolder.tvOrderTitle.setText(item.getOrderTitle());


        // The payment is joined to the currency sign by string concatenation, using its plain
        // string form.
        viewHolder.tvOrderPay.setText("￥" + item.getPayment());
        String json = item.getOrderSummary();
        Gson gson = new Gson();
        // The summary must be JSON for an OrderSummaryBean. Gson returns null for null or empty
        // input, which makes the next lines fail, and it throws on malformed JSON.
        OrderSummaryBean orderSummaryBean = gson.fromJson(json, OrderSummaryBean.class);
        // %S uppercases each part. The back date appears only when present, prefixed by 至 with
        // spaces, and the place appears only when present, followed by the departure word. An
        // order with neither ends in a trailing space.
        viewHolder.tvOrderTimeDesc.setText(String.format("%S%S %S", orderSummaryBean.getGoDate(),
                TextUtils.isEmpty(orderSummaryBean.getBackDate()) ? "" : " 至 " + orderSummaryBean.getBackDate(),
                TextUtils.isEmpty(orderSummaryBean.getGoPlace()) ? "" : orderSummaryBean.getGoPlace() + "出发"));

        // Two spaces separate the adult and child parts. For adults 2 and childNum 1 this reads
        // 2成人  1儿童, and an empty childNum leaves 2成人 followed by the two spaces.
        viewHolder.tvPeopleNum.setText(String.format("%S成人  %S", orderSummaryBean.getAdultsNum(),
                TextUtils.isEmpty(orderSummaryBean.getChildNum()) ? "" : orderSummaryBean.getChildNum() + "儿童"));

    }

    /**
     * 设置按钮点击事件
     *
     * @param viewHolder
     * @param item
     */
    private void setBtnClickListener(final ViewHolder viewHolder, final StOrderModel item) {
        // One listener serves all five buttons and tells them apart by view id. It captures the
        // item from this bind.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    // This case has no break and falls through, so the refund detail, detail and
                    // deal refund buttons all open the same screen.
                    case R.id.sv_refundDetail://退款详情

                    case R.id.sv_detail://退款详情
                    case R.id.sv_dealRefund://处理退款申请
                        // The order id goes into the bundle as a string under ORDER_ID, and the
                        // request code is StOrder_SellerAllActivity.ORDER_HAS_CHANGE.
                        Bundle bundle = new Bundle();
                        bundle.putString(Storder_SellerRefundDetailActivity.ORDER_ID, "" + item.getId());
                        startActivityForResult(Storder_SellerRefundDetailActivity.class, bundle, StOrder_SellerAllActivity.ORDER_HAS_CHANGE);
                        break;
                    case R.id.sv_delete://删除订单
                        showDeleteDialog(item);
                        break;
                    case R.id.sv_revisePrice://修改价格
                        showConfixPriceDialog(item);
                        break;
                }
            }
        };
        // Listeners are set on all five buttons, hidden ones included, and showBtnByState's
        // visibility alone decides which ones are shown.
        viewHolder.sv_refundDetail.setOnClickListener(onClickListener);
        viewHolder.sv_detail.setOnClickListener(onClickListener);
        viewHolder.svDelete.setOnClickListener(onClickListener);
        viewHolder.svDealRefund.setOnClickListener(onClickListener);
        viewHolder.svRevisePrice.setOnClickListener(onClickListener);
    }

    /**
     * 显示删除订单对话框
     *
     * @param item
     */
    private void showDeleteDialog(final StOrderModel item) {
        String msg = "您确定要删除订单吗？";
        NormalDialog.Builder builder = new NormalDialog.Builder(context);
        builder.setTitle(msg);
        builder.setBigTitle("示例提醒");
        // Confirming dismisses this dialog first and then starts the delete; cancelling only
        // dismisses.
        builder.setPositiveButton("确定",
                new NormalDialog.OnClickListener() {
                    @Override
                    public void onConfirmClick(
                            DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteOrderById(item);
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    /**
     * 弹出输入框dialog-确认修改价格
     *
     * @param item
     */
    private void showConfixPriceDialog(final StOrderModel item) {
        WithInputEditDialog.Builder builder = new WithInputEditDialog.Builder(context);
        // The title shows the label and the current payment at size 12, with the price in its own
        // colour, so the old value stays in view while a new one is typed.
        Spans spans = Spans.builder().text("原价：", 12,
                context.getResources().getColor(R.color.text_black))
                .text("￥" + item.getPayment(), 12, context.getResources().getColor(R.color.hotel_price_color))
                .build();
        builder.setTitle(spans);
        builder.setBigTitle("修改价格");
        // The keyboard is set for a number that may have a decimal part.
        builder.setIniputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        builder.setInputMinLine(1);
        builder.setInputHint("请输入新价格");
        builder.isShowSubTitle(0);
        // The confirm handler does not dismiss the dialog itself. confixOrderPrice dismisses it
        // only once the input passes its checks, so rejected input keeps the dialog open for
        // another try.
        builder.setPositiveButton("确定", new WithInputEditDialog.OnClickListener() {
            @Override
            public void onConfirmClick(final DialogInterface dialog, int which, final String payment) {
                confixOrderPrice(dialog, item, payment);
            }
        });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * 删除订单
     *
     * @param item
     */
    private void deleteOrderById(final StOrderModel item) {
        showProgressDialog("正在删除...");
        StOrderPresenter stOrderPresenter = new StOrderPresenter();
        // The presenter gets the user token and the order id as a string, and reports back through
        // OnSuccess or OnFailed with a message that is shown as a toast.
        stOrderPresenter.deleteOrder(new IViewBase<String>() {
            @Override
            public void OnSuccess(String s) {
                Toast(s);
                // removeModel runs before the size check, so an empty list here means the last row
                // was just deleted and the owner is asked to reload. notifyDataSetChanged runs in
                // either case.
                removeModel(item);
                if (list.size() <= 0) {
                    //如果删除之后 model为空 刷新数据
                    if (null != refreshListener) {
                        refreshListener.onRefresh();
                    }
                }
                notifyDataSetChanged();
                cancelProgressDialog();
            }

            @Override
            public void OnFailed(String msg) {
                // On failure the list is left as it was, with only the progress dialog closed.
                Toast(msg);
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token(), item.getId() + "");
    }

    /**
     * 修改订单价格
     *
     * @param dialog
     * @param item
     * @param payment
     */
    private void confixOrderPrice(final DialogInterface dialog, final StOrderModel item,
                                  final String payment) {
        final String dfoPayment;
        try {
            // A NumberFormatException from decimalFormatNumber means the input was not a usable
            // number. The toast asks for a price again and the dialog stays open.
            dfoPayment = StringUtils.decimalFormatNumber(payment);
        } catch (NumberFormatException e) {
            Toast("请输入新价格");
            return;
        }
        // Rejects a formatted value longer than ten characters, counting the decimal point. For
        // example, 1234567.89 has 10 and passes, while 12345678.90 has 11 and is refused, leaving
        // the dialog open.
        if (dfoPayment.length() - 1 > 9) {
            Toast("结算价格过大，暂不支持");
        } else {
            // The dialog closes only after the value passes both checks, and before the request is
            // sent, so a failed request does not reopen it.
            dialog.dismiss();
            showProgressDialog("正在修改价格...");

            StOrderPresenter stOrderPresenter = new StOrderPresenter();
            stOrderPresenter.modifyOrderPrice(new IViewBase<String>() {
                @Override
                public void OnSuccess(String s) {
                    Toast(s);
                    cancelProgressDialog();
                    //重新设置订单价格 更新Model
                    BigDecimal price = new BigDecimal(dfoPayment);
                    // The local model takes the new price only after the server accepts it, built
                    // from the same formatted string that was sent; on failure the row keeps the
                    // old price.
                    item.setPayment(price);
                    notifyDataSetChanged();
                }

                @Override
                public void OnFailed(String msg) {
                    Toast(msg);
                    cancelProgressDialog();
                }
            }, AppContext.getInstance().getUser_token(), item.getId() + "", dfoPayment);
        }
    }

    /**
     * 根据订单类型显示-类型图标
     *
     * @param viewHolder
     * @param item
     */
    private void showImgTagByOrderType(ViewHolder viewHolder, StOrderModel item) {
        // Each of the four type codes selects its own storder_type drawable. Any other code leaves
        // the icon from the row's earlier item, and a null type throws, since a switch on a String
        // calls its hashCode.
        switch (item.getOrderType()) {
            case "10":
                viewHolder.ivType.setImageDrawable(context.getResources().getDrawable(R.drawable.storder_type_line));
                break;
            case "20":
                viewHolder.ivType.setImageDrawable(context.getResources().getDrawable(R.drawable.storder_type_hotel));
                break;
            case "30":
                viewHolder.ivType.setImageDrawable(context.getResources().getDrawable(R.drawable.storder_type_ticket));
                break;
            case "40":
                viewHolder.ivType.setImageDrawable(context.getResources().getDrawable(R.drawable.storder_type_scenic));
                break;
        }
    }

    /**
     * 根据订单状态显示-按钮
     *
     * @param viewHolder
     * @param item
     */
    private void showBtnByState(ViewHolder viewHolder, StOrderModel item) {
        // Every listed state sets all five buttons, so a recycled row never keeps another row's
        // buttons, and at most one button is visible. Revise price shows in state 0, none in 1 and
        // 2, delete in 3 to 5, deal refund in 6, detail in 7 and refund detail in 8. States
        // outside 0 to 8 leave visibility unchanged.
        switch (item.getOrderState()) {
            case 0://待处理
                viewHolder.svRevisePrice.setVisibility(View.VISIBLE);
                viewHolder.svDealRefund.setVisibility(View.GONE);
                viewHolder.svDelete.setVisibility(View.GONE);
                viewHolder.sv_detail.setVisibility(View.GONE);
                viewHolder.sv_refundDetail.setVisibility(View.GONE);
                break;
            case 1://待确认
            case 2: //待付款
                viewHolder.svRevisePrice.setVisibility(View.GONE);
                viewHolder.svDealRefund.setVisibility(View.GONE);
                viewHolder.svDelete.setVisibility(View.GONE);
                viewHolder.sv_detail.setVisibility(View.GONE);
                viewHolder.sv_refundDetail.setVisibility(View.GONE);
                break;
            case 3://待出行
            case 4://行程中
            case 5: //出行完成
                viewHolder.svRevisePrice.setVisibility(View.GONE);
                viewHolder.svDealRefund.setVisibility(View.GONE);
                viewHolder.svDelete.setVisibility(View.VISIBLE);
                viewHolder.sv_detail.setVisibility(View.GONE);
                viewHolder.sv_refundDetail.setVisibility(View.GONE);
                break;
            case 6://退款申请中
                viewHolder.svRevisePrice.setVisibility(View.GONE);
                viewHolder.svDealRefund.setVisibility(View.VISIBLE);
                viewHolder.svDelete.setVisibility(View.GONE);
                viewHolder.sv_detail.setVisibility(View.GONE);
                viewHolder.sv_refundDetail.setVisibility(View.GONE);
                break;
            case 7://退款申请不同意
                viewHolder.svRevisePrice.setVisibility(View.GONE);
                viewHolder.svDealRefund.setVisibility(View.GONE);
                viewHolder.svDelete.setVisibility(View.GONE);
                viewHolder.sv_detail.setVisibility(View.VISIBLE);
                viewHolder.sv_refundDetail.setVisibility(View.GONE);
                break;
            case 8://退款申请同意
                viewHolder.svRevisePrice.setVisibility(View.GONE);
                viewHolder.svDealRefund.setVisibility(View.GONE);
                viewHolder.svDelete.setVisibility(View.GONE);
                viewHolder.sv_detail.setVisibility(View.GONE);
                viewHolder.sv_refundDetail.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Only one listener is kept: a later call replaces the earlier one, and passing null turns the
     * reload off.
     */
    public void registerRefreshListener(onRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Lets the owner reload its data when deleting leaves the adapter with no orders.
     */
    public interface onRefreshListener {
        void onRefresh();
    }

    /**
     * Caches the thirteen row views, looked up once when the row is inflated.
     */
    static class ViewHolder {
        protected ImageView ivType;
        protected TextView tvType;
        protected TextView tvOrderCode;
        protected TextView tvOrderState;
        protected TextView tvOrderTitle;
        protected TextView tvOrderPay;
        protected TextView tvOrderTimeDesc;
        protected TextView tvPeopleNum;
        protected SelectorView svDealRefund;
        protected SelectorView svRevisePrice;
        protected SelectorView svDelete;
        protected SelectorView sv_detail;
        protected SelectorView sv_refundDetail;


        ViewHolder(View rootView) {
            initView(rootView);
        }

        private void initView(View rootView) {
            ivType = (ImageView) rootView.findViewById(R.id.iv_type);
            tvType = (TextView) rootView.findViewById(R.id.tv_type);
            tvOrderCode = (TextView) rootView.findViewById(R.id.tv_orderCode);
            tvOrderState = (TextView) rootView.findViewById(R.id.tv_orderState);
            tvOrderTitle = (TextView) rootView.findViewById(R.id.tv_orderTitle);
            tvOrderPay = (TextView) rootView.findViewById(R.id.tv_orderPay);
            tvOrderTimeDesc = (TextView) rootView.findViewById(R.id.tv_orderTimeDesc);
            tvPeopleNum = (TextView) rootView.findViewById(R.id.tv_peopleNum);
            svDealRefund = (SelectorView) rootView.findViewById(R.id.sv_dealRefund);
            svRevisePrice = (SelectorView) rootView.findViewById(R.id.sv_revisePrice);
            svDelete = (SelectorView) rootView.findViewById(R.id.sv_delete);
            sv_detail = (SelectorView) rootView.findViewById(R.id.sv_detail);
            sv_refundDetail = (SelectorView) rootView.findViewById(R.id.sv_refundDetail);
        }
    }


}
