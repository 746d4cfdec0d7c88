/*
 * Fills each row of a buyer's order list and carries out the actions its buttons offer. initView
 * reuses or inflates a row, then bindData writes the order's text, parses its JSON summary for
 * dates and head counts, picks which of eight action buttons show from the numeric order state,
 * and attaches one click listener. A click either opens another screen for a result or shows a
 * confirm dialog whose positive button sends a StOrderPresenter request. On success the callbacks
 * change the cached model's state or remove it, then call notifyDataSetChanged so the row is
 * rebound with matching buttons, and some also notify the registered OnOrderChangeListener.
 */
package me.galrivel.abyty.viewutils.adapter.order;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.order.OrderSummaryBean;
import me.galrivel.abyty.data.model.order.StOrderModel;
import me.galrivel.abyty.presenter.StOrderPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.activity.order.StOrder_ApplyRefundActivity;
import me.galrivel.abyty.viewutils.activity.order.StOrder_BuyerAllActivity;
import me.galrivel.abyty.viewutils.activity.order.StOrder_PayTypeSelectActivity;
import me.galrivel.abyty.viewutils.activity.order.Storder_BuyerRefundDetailActivity;
import me.galrivel.abyty.viewutils.control.SelectorView;
import me.galrivel.abyty.viewutils.dialog.NormalDialog;

/**
 * Adapter over StOrderModel items; context, getItem, list, removeModel, Toast, the progress dialog
 * helpers and startActivityForResult are not declared here and come from MyBaseAdapter.
 */
public class StOrder_BuyerAdapter extends MyBaseAdapter<StOrderModel> {

    /**
     * The single receiver of list-level events; it is null until registerOnchangeListener runs,
     * and both places that use it check for null first.
     */
    OnOrderChangeListener changeListener;

    public StOrder_BuyerAdapter(Context context) {
        super(context);
    }

    @Override
    public View initView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // Rows are recycled: a row is inflated once and its ViewHolder kept in the view's tag, so
        // later binds skip the findViewById lookups. A reused row keeps everything the last order
        // set on it, so binding has to reset each widget it depends on.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_storder_buyer_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Binding runs on every call, for both new and reused rows, because the position and
        // therefore the order can differ each time.
        bindData(position, viewHolder);

        return convertView;
    }

    private void bindData(int position, ViewHolder viewHolder) {

        final StOrderModel item = getItem(position);

        // Button visibility and the type icon are set before the text fields; both helpers rely on
        // the order's state and type codes.
        showBtnByState(viewHolder, item);
        showImgTagByOrderType(viewHolder, item);

        // A new listener is built on every bind and captures this row's item, so a recycled row's
        // buttons act on the order it shows now rather than the one it showed before.
        setClickListener(viewHolder, item);
        viewHolder.tvOrderState.setText(item.getOrderStateDesc());
        viewHolder.tvType.setText(item.getOrderTypeDesc());
        viewHolder.tvOrderCode.setText(item.getOrderCode());
        viewHolder.tvOrderTitle.setText(item.getOrderTitle());
        viewHolder.tvOrderPay.setText("￥" + item.getPayment());

        /**
         * 订单概要信息内容转对象  拼字符串
         */
        String json = item.getOrderSummary();
        // The summary is held on the model as a JSON string and is parsed again, with a new Gson,
        // each time the row is bound.
        Gson gson = new Gson();
        // The parsed bean feeds the two templates below. With goDate G, backDate B and goPlace P,
        // the date line reads "G 至 B P出发"; an empty backDate drops the " 至 B" part, and an empty
        // goPlace leaves only a trailing space. With adultsNum 2 and childNum 1, the head-count
        // line reads "2成人  1儿童"; an empty childNum leaves "2成人  ". The %S conversion upper-cases
        // each argument and prints a null one as NULL.
        OrderSummaryBean orderSummaryBean = gson.fromJson(json, OrderSummaryBean.class);

        // 日期模板
        viewHolder.tvOrderTimeDesc.setText(String.format(
                "%S%S %S",
                orderSummaryBean.getGoDate(),
                TextUtils.isEmpty(orderSummaryBean.getBackDate()) ? "" : " 至 " + orderSummaryBean.getBackDate(),
                TextUtils.isEmpty(orderSummaryBean.getGoPlace()) ? "" : orderSummaryBean.getGoPlace() + "出发"

        ));

        // 人数模板
        viewHolder.tvPeopleNum.setText(String.format
                ("%S成人  %S",
                        orderSummaryBean.getAdultsNum(),
                        TextUtils.isEmpty(orderSummaryBean.getChildNum()) ? "" : orderSummaryBean.getChildNum() + "儿童"
                ));
    }

    /**
     * One listener serves all eight buttons and branches on the clicked view's id; an id with no
     * case does nothing.
     */
    private void setClickListener(ViewHolder viewHolder, final StOrderModel item) {

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                switch (view.getId()) {

                    // Cancelling a refund request is not sent at once; it goes through a confirm
                    // dialog first, as do confirm, cancel and delete below.
                    case R.id.sv_cancelRefundApply:
                        // 取消退款申请

                        showCancelRefundDialog(item);
                        break;

                    // There is no break here: a first refund request and a repeat request fall
                    // through to the same code, which opens the refund form.
                    case R.id.sv_applyRefund:

                        // 申请退款 传入订单Id和金额

                    case R.id.sv_applyRefundAgain:

                        // 再次申请退款

                        Bundle bundle = new Bundle();
                        // The refund form receives the order id as a long and the payment as a
                        // string, while the detail and pay screens below receive the id as a
                        // string; each key's type has to match what the receiving activity reads.
                        bundle.putLong(StOrder_ApplyRefundActivity.ORDER_ID, item.getId());
                        bundle.putString(StOrder_ApplyRefundActivity.ORDER_PAYMENT, item.getPayment() + "");
                        // The refund form is started for a result under APPLY_FEFUND_REQUEST_CODE,
                        // so its outcome is not handled in this adapter.
                        startActivityForResult(StOrder_ApplyRefundActivity.class, bundle, StOrder_BuyerAllActivity.APPLY_FEFUND_REQUEST_CODE);

                        break;
                    case R.id.sv_confirmOrder:

                        // 确认完成

                        showCompleteDialog(item);
                        break;
                    case R.id.sv_cancelOrder:
                        // 取消订单 修改订单状态

                        showCancelDialog(item);
                        break;
                    case R.id.sv_delete:

                        // 删除订单
                        showDeleteDialog(item);
                        break;

                    case R.id.sv_detail:

                        // 退款详情

                        Bundle bundle1 = new Bundle();
                        bundle1.putString(Storder_BuyerRefundDetailActivity.ORDER_ID, item.getId() + "");
                        // The refund detail and payment screens share
                        // ORDER_HAS_CHANGE_REQUESTCODE, so a result handler cannot tell them apart
                        // by the code alone.
                        startActivityForResult(Storder_BuyerRefundDetailActivity.class, bundle1, StOrder_BuyerAllActivity.ORDER_HAS_CHANGE_REQUESTCODE);

                        break;
                    case R.id.sv_pay:
                        //  选择支付方式
                        Bundle bundle2 = new Bundle();
                        bundle2.putString(StOrder_PayTypeSelectActivity.ORDER_ID, item.getId() + "");
                        startActivityForResult(StOrder_PayTypeSelectActivity.class, bundle2, StOrder_BuyerAllActivity.ORDER_HAS_CHANGE_REQUESTCODE);

                        break;
                }
            }
        };

        // Every button gets the same listener; a button that showBtnByState has set to GONE cannot
        // be clicked, so the state alone decides which actions are reachable.
        viewHolder.svCancelOrder.setOnClickListener(listener);
        viewHolder.svConfirmOrder.setOnClickListener(listener);
        viewHolder.svApplyRefund.setOnClickListener(listener);
        viewHolder.sv_applyRefundAgain.setOnClickListener(listener);
        viewHolder.svCancelRefundApply.setOnClickListener(listener);
        viewHolder.svDelete.setOnClickListener(listener);
        viewHolder.svDetail.setOnClickListener(listener);
        viewHolder.svPay.setOnClickListener(listener);


    }

    /**
     * All four show*Dialog methods build the same NormalDialog: a message and a big title, a
     * positive button that dismisses and then runs the request, and a negative button that only
     * dismisses.
     */
    private void showDeleteDialog(final StOrderModel item) {

        String msg = "您确定要删除订单吗？";

        NormalDialog.Builder builder = new NormalDialog.Builder(context);

        builder.setTitle(msg);
        builder.setBigTitle("途乐乐友情提醒");

        builder
                .setPositiveButton("确定", new NormalDialog.OnClickListener() {
                    @Override
                    public void onConfirmClick(DialogInterface dialog, int which) {
                        // The confirm dialog closes before the request starts, so the progress
                        // dialog that deleteOrderById shows is the only dialog on screen while the
                        // request runs.
                        dialog.dismiss();
                        deleteOrderById(item);
                    }
                })
                .setNegativeButton(
                        "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
        builder.create().show();
    }

    /**
     * Same confirm pattern, leading to cancelOrder.
     */
    private void showCancelDialog(final StOrderModel item) {

        String msg = "您确定要取消订单吗？";

        NormalDialog.Builder builder = new NormalDialog.Builder(context);

        builder.setTitle(msg);
        builder.setBigTitle("途乐乐友情提醒");

        builder
                .setPositiveButton("确定", new NormalDialog.OnClickListener() {
                    @Override
                    public void onConfirmClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        cancelOrder(item);
                    }
                })
                .setNegativeButton(
                        "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
        builder.create().show();
    }

    /**
     * Keeps at most one listener: a second call replaces the first, and passing null stops all
     * notifications.
     */
    public void registerOnchangeListener(OnOrderChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Same confirm pattern, leading to completeOrder; here the big title asks the question and the
     * smaller title carries the explanation.
     */
    private void showCompleteDialog(final StOrderModel item) {

        String msg = "一经确认完成，您付款到途乐乐平台的款项将汇入供应商账户";

        NormalDialog.Builder builder = new NormalDialog.Builder(context);

        builder.setTitle(msg);
        builder.setBigTitle("您确定要确认完成吗？");

        builder
                .setPositiveButton("确定", new NormalDialog.OnClickListener() {
                    @Override
                    public void onConfirmClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        completeOrder(item);
                    }
                })
                .setNegativeButton(
                        "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
        builder.create().show();
    }

    /**
     * Same confirm pattern, leading to cancelApplyRefund.
     */
    private void showCancelRefundDialog(final StOrderModel item) {

        String msg = "确认后将结束退款流程";

        NormalDialog.Builder builder = new NormalDialog.Builder(context);

        builder.setTitle(msg);
        builder.setBigTitle("您确定要取消申请吗？");

        builder
                .setPositiveButton("确定", new NormalDialog.OnClickListener() {
                    @Override
                    public void onConfirmClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        cancelApplyRefund(item);
                    }
                })
                .setNegativeButton(
                        "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
        builder.create().show();
    }

    /**
     * 取消退款申请
     */
    private void cancelApplyRefund(final StOrderModel item) {

        // The progress dialog appears before the request and is cancelled in both the success and
        // the failure callback.
        showProgressDialog("正在取消...");
        // Like the other three requests, this sends the user token from AppContext and the order
        // id turned into a decimal string.
        new StOrderPresenter().cancelApplyRefund(new IViewBase<String>() {
            @Override
            public void OnSuccess(String s) {

                Toast(s);

                cancelProgressDialog();

                // On success the cached model is changed locally instead of being reloaded; after
                // the rebind, state 1 leaves only the refund request button visible.
                item.setOrderState(1);
                item.setOrderStateDesc("待出行");

                notifyDataSetChanged();

                // onCancel is called from this success path only; cancelling the order itself does
                // not call it.
                if (changeListener != null) {
                    changeListener.onCancel();
                }
            }

            @Override
            public void OnFailed(String msg) {
                // A failure shows the message and leaves the model untouched, so the row keeps its
                // current buttons.
                Toast(msg);

                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token(), item.getId() + "");
    }

    /**
     * 确认完成订单
     */
    private void completeOrder(final StOrderModel item) {
        showProgressDialog("确认完成中...");

        new StOrderPresenter().completeOrder(new IViewBase<String>() {
            @Override
            public void OnSuccess(String s) {

                Toast(s);

                cancelProgressDialog();

                // State 3 after the rebind leaves only the delete button visible.
                item.setOrderState(3);
                item.setOrderStateDesc("已完成");

                notifyDataSetChanged();

            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token(), item.getId() + "");
    }

    private void cancelOrder(final StOrderModel item) {

        showProgressDialog("正在取消...");
        new StOrderPresenter().cacelOrder(new IViewBase<String>() {
            @Override
            public void OnSuccess(String s) {
                Toast(s);

                cancelProgressDialog();

                // State 4 after the rebind also leaves only the delete button visible.
                item.setOrderState(4);
                item.setOrderStateDesc("已取消");

                notifyDataSetChanged();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token(), item.getId() + "");
    }

    private void deleteOrderById(final StOrderModel item) {

        showProgressDialog("正在删除...");

        // Unlike the other requests, a successful delete removes the model from the list instead
        // of changing its state.
        new StOrderPresenter().deleteOrder(new IViewBase<String>() {
            @Override
            public void OnSuccess(String s) {

                Toast(s);
                // 删除对应订单

                removeModel(item);

                // The list is checked after the removal. For example, deleting the last remaining
                // order leaves size 0, so onRefresh runs; with two orders, one stays, and only the
                // local list is redrawn.
                if (list.size() <= 0) {
                    // 刷新一下
                    if (changeListener != null) {
                        changeListener.onRefresh();
                    }
                }
                notifyDataSetChanged();

                // In this callback the progress dialog closes after the redraw, not before it as
                // in the other success paths.
                cancelProgressDialog();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);

                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token(), item.getId() + "");

    }

    private void showImgTagByOrderType(ViewHolder viewHolder, StOrderModel item) {

        // The match is on string codes "10" to "40"; any other code, such as "50", sets no image,
        // so a reused row keeps the icon it showed last.
        switch (item.getOrderType()) {
            case "10":// 旅游线路
                viewHolder.ivType.setImageDrawable(context.getResources().getDrawable(R.drawable.storder_type_line));
                break;
            case "20":// 度假村  酒店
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
     * Each case from 0 to 8 sets all eight buttons, so a reused row never keeps a button from its
     * previous order. A state outside 0–8 matches no case and leaves the buttons as they were.
     */
    private void showBtnByState(ViewHolder viewHolder, StOrderModel item) {

        switch (item.getOrderState()) {

            // State 8 shows the refund detail button and the repeat refund button, and both of
            // them open screens.
            case 8:
                // 退款完成 | 显示再次申请退款按钮
                viewHolder.svApplyRefund.setVisibility(View.GONE);

                viewHolder.svCancelRefundApply.setVisibility(View.GONE);
                viewHolder.svDetail.setVisibility(View.VISIBLE);
                viewHolder.svDelete.setVisibility(View.GONE);
                viewHolder.svCancelOrder.setVisibility(View.GONE);
                viewHolder.svPay.setVisibility(View.GONE);

                viewHolder.svConfirmOrder.setVisibility(View.GONE);
                viewHolder.sv_applyRefundAgain.setVisibility(View.VISIBLE);
                break;

            // State 7 shows only the refund detail button.
            case 7:
                // 拒绝退款 | 退款详情

                viewHolder.svApplyRefund.setVisibility(View.GONE);
                viewHolder.svCancelRefundApply.setVisibility(View.GONE);
                viewHolder.svDetail.setVisibility(View.VISIBLE);
                viewHolder.svDelete.setVisibility(View.GONE);
                viewHolder.svCancelOrder.setVisibility(View.GONE);
                viewHolder.svPay.setVisibility(View.GONE);

                viewHolder.svConfirmOrder.setVisibility(View.GONE);
                viewHolder.sv_applyRefundAgain.setVisibility(View.GONE);

                break;

            // State 6 shows the cancel refund button, which leads to cancelApplyRefund and state
            // 1, together with the refund detail button.
            case 6:
                // 申请退款中  | 取消退款   退款详情
                viewHolder.svApplyRefund.setVisibility(View.GONE);
                viewHolder.svCancelRefundApply.setVisibility(View.VISIBLE);
                viewHolder.svDetail.setVisibility(View.VISIBLE);
                viewHolder.svDelete.setVisibility(View.GONE);
                viewHolder.svCancelOrder.setVisibility(View.GONE);
                viewHolder.svPay.setVisibility(View.GONE);
                viewHolder.svConfirmOrder.setVisibility(View.GONE);
                viewHolder.sv_applyRefundAgain.setVisibility(View.GONE);

                break;

            // States 5, 4 and 3 fall through to one branch that shows only the delete button;
            // states 3 and 4 are the ones completeOrder and cancelOrder set.
            case 5:
                // 已退款
            case 4:
                // 已取消
            case 3:
                // 已完成
                viewHolder.svApplyRefund.setVisibility(View.GONE);
                viewHolder.svCancelRefundApply.setVisibility(View.GONE);
                viewHolder.svDetail.setVisibility(View.GONE);
                viewHolder.svDelete.setVisibility(View.VISIBLE);
                viewHolder.svCancelOrder.setVisibility(View.GONE);
                viewHolder.svPay.setVisibility(View.GONE);
                viewHolder.svConfirmOrder.setVisibility(View.GONE);
                viewHolder.sv_applyRefundAgain.setVisibility(View.GONE);

                break;

            // State 2 shows the refund request button and the confirm button; a confirmed
            // completion moves the order to state 3.
            case 2:
                // 待完成

                viewHolder.svApplyRefund.setVisibility(View.VISIBLE);

                viewHolder.svCancelRefundApply.setVisibility(View.GONE);
                viewHolder.svDetail.setVisibility(View.GONE);
                viewHolder.svDelete.setVisibility(View.GONE);

                viewHolder.svCancelOrder.setVisibility(View.GONE);
                viewHolder.svPay.setVisibility(View.GONE);

                viewHolder.svConfirmOrder.setVisibility(View.VISIBLE);
                viewHolder.sv_applyRefundAgain.setVisibility(View.GONE);

                break;

            // State 1 shows only the refund request button; cancelApplyRefund returns an order to
            // this state.
            case 1:
                // 待出行

                viewHolder.svApplyRefund.setVisibility(View.VISIBLE);

                viewHolder.svCancelRefundApply.setVisibility(View.GONE);
                viewHolder.svDetail.setVisibility(View.GONE);
                viewHolder.svDelete.setVisibility(View.GONE);
                viewHolder.svConfirmOrder.setVisibility(View.GONE);

                viewHolder.svCancelOrder.setVisibility(View.GONE);
                viewHolder.svPay.setVisibility(View.GONE);

                viewHolder.sv_applyRefundAgain.setVisibility(View.GONE);

                break;

            // State 0 shows the cancel button, which leads to state 4, and the pay button, which
            // opens the payment screen.
            case 0:
                // 未支付

                viewHolder.svApplyRefund.setVisibility(View.GONE);
                viewHolder.svCancelRefundApply.setVisibility(View.GONE);
                viewHolder.svDetail.setVisibility(View.GONE);
                viewHolder.svDelete.setVisibility(View.GONE);
                viewHolder.svConfirmOrder.setVisibility(View.GONE);

                viewHolder.svCancelOrder.setVisibility(View.VISIBLE);
                viewHolder.svPay.setVisibility(View.VISIBLE);
                viewHolder.sv_applyRefundAgain.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Holds the row's widgets so they are looked up once per inflated row; instances live in the
     * row view's tag.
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
        protected SelectorView svApplyRefund;
        protected SelectorView svCancelRefundApply;
        protected SelectorView svDetail;
        protected SelectorView svDelete;
        protected SelectorView svCancelOrder;
        protected SelectorView svPay;
        protected SelectorView svConfirmOrder;
        protected SelectorView sv_applyRefundAgain;

        ViewHolder(View rootView) {
            initView(rootView);
        }

        /**
         * Each id has to exist in adapter_storder_buyer_item: findViewById returns null for a
         * missing id, and binding would then throw when that field is used.
         */
        private void initView(View rootView) {

            ivType = (ImageView) rootView.findViewById(R.id.iv_type);
            tvType = (TextView) rootView.findViewById(R.id.tv_type);
            tvOrderCode = (TextView) rootView.findViewById(R.id.tv_orderCode);
            tvOrderState = (TextView) rootView.findViewById(R.id.tv_orderState);
            tvOrderTitle = (TextView) rootView.findViewById(R.id.tv_orderTitle);
            tvOrderPay = (TextView) rootView.findViewById(R.id.tv_orderPay);
            tvOrderTimeDesc = (TextView) rootView.findViewById(R.id.tv_orderTimeDesc);
            tvPeopleNum = (TextView) rootView.findViewById(R.id.tv_peopleNum);
            svApplyRefund = (SelectorView) rootView.findViewById(R.id.sv_applyRefund);
            svCancelRefundApply = (SelectorView) rootView.findViewById(R.id.sv_cancelRefundApply);
            svDetail = (SelectorView) rootView.findViewById(R.id.sv_detail);
            svDelete = (SelectorView) rootView.findViewById(R.id.sv_delete);
            svCancelOrder = (SelectorView) rootView.findViewById(R.id.sv_cancelOrder);
            svPay = (SelectorView) rootView.findViewById(R.id.sv_pay);
            svConfirmOrder = (SelectorView) rootView.findViewById(R.id.sv_confirmOrder);
            sv_applyRefundAgain = (SelectorView) rootView.findViewById(R.id.sv_applyRefundAgain);
        }
    }

    /**
     * 用于订单列表 刷新接口
     */
    public interface OnOrderChangeListener {
        /**
         * Called only after a refund request is cancelled successfully.
         */
        void onCancel();

        /**
         * Called only when a successful delete leaves the list empty.
         */
        void onRefresh();
    }
}
