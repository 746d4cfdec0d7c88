/*
 * Shows one hotel order and lets the user pay for it, cancel it or delete it. The order id comes
 * from the launching intent. NcHotel_OrderPresenter loads the order into orderModel, and
 * bindOrderDetail then fills the views. The screen shows either the payment-state layout or the
 * order-status layout, depending on whether the server sent an order-status description. Paying,
 * cancelling and the countdown ending all reload the order through getOrderDetail. When paying or
 * cancelling succeeds, hasChanged is set so that leaving the screen reports RESULT_OK to the
 * caller.
 */
package me.galrivel.abyty.viewutils.activity.hotel;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tortenix.spanbuilder.Spans;

import java.text.ParseException;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.hotel.NcHotelOrderModel;
import me.galrivel.abyty.data.model.hotel.OrderParamsInfo;
import me.galrivel.abyty.presenter.NcHotel_OrderPresenter;
import me.galrivel.abyty.rong.PushMsgGoActivityHandler;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.BaseActivity;
import me.galrivel.abyty.viewutils.control.SelectorView;
import me.galrivel.abyty.viewutils.control.ShowWayItemView;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.control.ncHotel.NCOrderPayTimeDownView;
import me.galrivel.abyty.viewutils.control.ncHotel.NCOrder_CancelReasonDialogView;
import me.galrivel.abyty.viewutils.dialog.NormalDialog;
import me.galrivel.abyty.viewutils.popwindow.Hotel_OrderPriceDetailPopWindow;
import me.galrivel.abyty.viewutils.popwindow.PopwindowBaseView;
import me.galrivel.abyty.viewutils.utils.DateUtils;

/**
 * 描述：酒店订单详情界面
 */
@ContentView(R.layout.activity_hotel_order_detail)
public class NcHotel_OrderDetailActivity extends BaseActivity {
    @ViewInject(R.id.title)
    protected TitleBar title;
    @ViewInject(R.id.iv_payState)
    protected ImageView iv_payState;
    @ViewInject(R.id.tv_orderState) //订单状态
    protected TextView tvOrderState;
    @ViewInject(R.id.tv_orderPrice) //订单金额
    protected TextView tvOrderPrice;
    /**
     * Countdown shown while an order is unpaid; bindPayState starts it, and when it finishes the
     * order is reloaded.
     */
    @ViewInject(R.id.tv_timeDown)//时钟
            NCOrderPayTimeDownView tv_timeDown;
    @ViewInject(R.id.tv_stateDesc)//状态描述
    protected TextView tv_stateDesc;

    //详情部分
    @ViewInject(R.id.tv_hotelName)
    protected TextView tvHotelName;

    @ViewInject(R.id.tv_addres)
    ShowWayItemView tv_addres;

    @ViewInject(R.id.tv_roomType)
    protected ShowWayItemView tvRoomType;

    @ViewInject(R.id.tv_bedType)
    protected ShowWayItemView tvBedType;

    @ViewInject(R.id.tv_breakfast)
    protected ShowWayItemView tvBreakfast;

    @ViewInject(R.id.tv_checkIn) //入住
    protected TextView tvCheckIn;

    @ViewInject(R.id.tv_checkOut) //离店
    protected TextView tvCheckOut;

    @ViewInject(R.id.tv_days) //入住天数
    protected TextView tvDays;
    @ViewInject(R.id.tv_orderId) //订单编号
    protected TextView tvOrderId;
    @ViewInject(R.id.tv_orderTime) // 下单时间
    protected TextView tvOrderTime;
    @ViewInject(R.id.tv_roomNum)//房间数量
    protected TextView tvRoomNum;
    @ViewInject(R.id.tv_checkName)//入住人
    protected TextView tvCheckName;
    @ViewInject(R.id.tv_orderBookName)//订房人
    protected TextView tvOrderBookName;
    @ViewInject(R.id.tv_orderDesc) //要求
    protected TextView tvOrderDesc;
    @ViewInject(R.id.tv_totalPrice)//总价
    protected TextView tvTotalPrice;
    @ViewInject(R.id.tv_lastCancelTime)//取消说明
    protected TextView tvLastCancelTime;
    @ViewInject(R.id.ll_priceDetail) //价格详情
    protected LinearLayout llPriceDetail;

    @ViewInject(R.id.btn_pay)//支付按钮
    protected Button btnPay;
    /**
     * Container for the bottom pay and cancel controls; each binding branch shows or hides it for
     * its own state.
     */
    @ViewInject(R.id.ll_operate)
    protected LinearLayout  ll_operate;
    @ViewInject(R.id.btn_cancelOrder)//取消订单按钮
    protected SelectorView btnCancelOrder;
    /**
     * Wrapper around tv_timeDown; only the unpaid branch makes it visible, and every other branch
     * hides it.
     */
    @ViewInject(R.id.ll_timeDown)
    LinearLayout  ll_timeDown;
    /**
     * Set from the intent in initData and sent to the detail request; delete and cancel use
     * orderModel.getId() instead.
     */
    String orderId;
    /**
     * Null until the first successful load; the click handlers and dialogs dereference it, so they
     * assume a load has already succeeded.
     */
    NcHotelOrderModel orderModel;
    /**
     * Shared presenter used for loading and cancelling; deletion creates a separate presenter
     * instance.
     */
    NcHotel_OrderPresenter presenter;
    //订单价格详情显示界面
    Hotel_OrderPriceDetailPopWindow priceDetailPop;
    /**
     * Intent extra key under which callers pass the order number to this screen.
     */
    public static final String ORDERNUM_KEY = "orderNum";
    /**
     * Request code that onActivityResult matches to recognise a return from the pay-type selection
     * screen.
     */
    private static final int REQUEST_PAY = 432;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps must run in this order. Injection must come before initTitle and initData,
        // which touch injected views. The price popup must exist before the load callback calls
        // priceDetailPop.setOrderData.
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initTitle();
        initData();
        initPricePop();

        getOrderDetail();
    }

    private void initTitle() {
        // The left button mirrors the hardware back key in onKeyDown. The right button only gets
        // its 删除 text in some order-status branches, and it always opens the delete confirmation.
        title.setTitleButtonOnClickListener(new TitleBar.TitleButtonOnClickListener() {
            @Override
            public void LeftButtonOnClick(View v) {
                // RESULT_OK is returned only when this screen paid for or cancelled the order;
                // otherwise the result stays whatever it was.
                if (NcHotel_OrderDetailActivity.this.hasChanged) {
                    NcHotel_OrderDetailActivity.this.setResult(Activity.RESULT_OK);
                }
                NcHotel_OrderDetailActivity.this.finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }

            @Override
            public void RightButtonOnClick(View v) {
                NcHotel_OrderDetailActivity.this.showDeleteOrder();
            }
        });
    }

    private void initData() {
        presenter = new NcHotel_OrderPresenter();
        // The order number normally comes from ORDERNUM_KEY. When that is empty, the first entry
        // of the push-message parameter list is used. For example, params ["H123"] with no extra
        // gives orderId "H123".
        orderId = getIntent().getStringExtra(ORDERNUM_KEY);
        List<String> strings = (List<String>) getIntent().getSerializableExtra(PushMsgGoActivityHandler.PARAMS);
        // An empty orderId is replaced only when the list has at least one element; the list
        // itself is read without a null check.
        if (TextUtils.isEmpty(orderId) && strings.size()>0) {
            orderId = strings.get(0);
        }
        // All three views share one listener, which dispatches on view id.
        btnPay.setOnClickListener(listener);
        btnCancelOrder.setOnClickListener(listener);
        llPriceDetail.setOnClickListener(listener);
    }

    private void initPricePop() {
        priceDetailPop = new Hotel_OrderPriceDetailPopWindow(this);
        priceDetailPop.setBtnText("去支付");
        // Confirming from the price popup opens the same pay-type screen as the pay button. It
        // uses the same REQUEST_PAY code, so a successful payment from either path reloads the
        // order.
        priceDetailPop.registerConfirmListener(new Hotel_OrderPriceDetailPopWindow.OnConfirmOrderListener() {
            @Override
            public void onConfirmOrder() {
                Intent intent = new Intent(NcHotel_OrderDetailActivity.this, NcHotel_PayTypeSelectActivity.class);
                intent.putExtra(NcHotel_PayTypeSelectActivity.ORDERINFO_KEY, orderModel);
                NcHotel_OrderDetailActivity.this.startActivityForResult(intent, REQUEST_PAY);
                NcHotel_OrderDetailActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }


    private void getOrderDetail() {
        // The progress dialog shown here is closed in both callbacks before anything else happens.
        showProgressDialog("正在加载...");
        presenter.getOrderDetail(new IViewBase<NcHotelOrderModel>() {
            @Override
            public void OnSuccess(NcHotelOrderModel data) {
                // The field is overwritten even when data is null. In that case nothing is
                // rebound, and the views keep whatever the previous load put there.
                orderModel = data;
                cancelProgressDialog();
                if (orderModel != null) {
                    priceDetailPop.setOrderData(orderModel);
                    bindOrderDetail();
                }
            }

            @Override
            public void OnFailed(String message) {
                cancelProgressDialog();
                // On failure the previous orderModel and the views are left unchanged; only the
                // server message is shown.
                Toast(message);
            }
        }, AppContext.getInstance().getUser_token(),orderId);
    }

    private void showDeleteOrder() {
        String message = "订单删除后将无法还原和查询，\n确认删除吗？";
        NormalDialog.Builder builder = new NormalDialog.Builder(this);
        builder.setTitle(message);
        builder.setBigTitle("确认删除订单？");
        builder.setPositiveButton("确认", new NormalDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showProgressDialog("正在删除...");
                // A new presenter instance is created for this call; the shared field is not
                // reused.
                new NcHotel_OrderPresenter().deleteOrder(new IViewBase<String>() {
                    @Override
                    public void OnSuccess(String data) {
                        Toast(data);
                        cancelProgressDialog();
                        // After deletion the screen always returns RESULT_OK and closes, whatever
                        // hasChanged holds.
                        setResult(RESULT_OK);
                        finish();
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }

                    @Override
                    public void OnFailed(String message) {
                        Toast(message);
                        cancelProgressDialog();
                    }
                }, AppContext.getInstance().getUser_token(),orderModel.getId());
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
     * 绑定数据
     */
    private void bindOrderDetail() {
        long liveTime, outTime;
        // Only the ParseException from the DateUtils date parsing is caught. If it is thrown, the
        // remaining fields and the state-specific binding after the failing line are skipped.
        try {
            tvOrderState.setText(orderModel.getPayStateDesc());//设置订单状态
            tvHotelName.setText(orderModel.getHotelname()); //设置酒店名称
            // An empty address shows 暂无 instead of a blank value.
            tv_addres.setValueText(TextUtils.isEmpty(orderModel.getHoteladdress())?"暂无":orderModel.getHoteladdress());//设置酒店地址
            tvRoomType.setValueText(orderModel.getRoomname());//设置房间名称
            // %S upper-cases its argument, so Latin letters in the net values appear in capitals,
            // and a null value prints as NULL.
            String desc = String.format("%S：%S", orderModel.getHasNet(), orderModel.getIsNetFree());
            tvBedType.setValueText(String.format("%S    %s", orderModel.getBedtype(), desc));//设置床型和网络
            tvBreakfast.setValueText(orderModel.getBreakfast());//设置早餐
            // Check-in and check-out strings are turned into longs here. The same two values drive
            // the displayed dates and the night count below.
            liveTime = DateUtils.getSpriteStringToLong(orderModel.getCheckin());
            outTime = DateUtils.getSpriteStringToLong(orderModel.getCheckout());
            tvCheckIn.setText(String.format("    入住\n%S", DateUtils.getDateOfMonthAndDays(liveTime)));
            tvCheckOut.setText(String.format("    离店\n%S", DateUtils.getDateOfMonthAndDays(outTime)));
            //入住天数
            long dayNum = DateUtils.dateDiff(DateUtils.DAY, liveTime, outTime);
            tvDays.setText("共" + dayNum + "晚");
            //设置订单编号
            tvOrderId.setText("订单号            " + orderModel.getOrdernum());

            // createtime must be a numeric string. A non-numeric value throws
            // NumberFormatException, which the ParseException handler does not cover.
            tvOrderTime.setText("下单时间        " + DateUtils.getLongToStringData(Long.parseLong(orderModel.getCreatetime())));
            tvRoomNum.setText(String.format("房间数            %S间", orderModel.getRoomcnt()));
            // The default is 不限, so an empty code or any code outside the three cases below shows
            // 不限.
            String guestnationalityStr = "不限";
            if (!TextUtils.isEmpty(orderModel.getGuestnationality())) {
                switch (orderModel.getGuestnationality()) {
                    //入住人国籍(013001:不限,013002:内宾,013003:外宾)
                    case "013001":
                        guestnationalityStr = "不限";
                        break;
                    case "013002":
                        guestnationalityStr = "内宾";
                        break;
                    case "013003":
                        guestnationalityStr = "外宾";
                        break;
                }
            }
            // Only the guest name uses %S and is upper-cased; the phone number and nationality use
            // %s and are printed as they are.
            tvCheckName.setText(String.format("入住人            %S  %s  国籍：%s", orderModel.getGuestname(),orderModel.getGuestphone(),guestnationalityStr));
            tvOrderBookName.setText(String.format("预订人            %S  %S", orderModel.getBookname(), orderModel.getBookphone()));

            tvOrderDesc.setText(TextUtils.isEmpty(orderModel.getSpecialremark()) ? "无其他要求" : orderModel.getSpecialremark());//特殊要求
            // Two spans are joined: a black label and the amount in the price colour, both at size
            // 12.
            tvOrderPrice.setText(Spans.builder().
                    text("订单金额        ", 12, getResources().getColor(R.color.text_black)).
                    text("￥" +  orderModel.getTotalprice(), 12, getResources().getColor(R.color.hotel_price_color)).
                    build());
            // This defaults to the 在线支付 label. The refund branches in bindOrderState rewrite it as
            // 退款金额 with the same amount.
            tvTotalPrice.setText(Spans.builder().
                    text("在线支付：", 14, getResources().getColor(R.color.text_black)).
                    text("￥" + orderModel.getTotalprice(), 14, getResources().getColor(R.color.hotel_price_color)).
                    build());
            // This cancellation note is fixed text and does not depend on any field of the order.
            tvLastCancelTime.setText("房间一经确认，不可取消");

            // The branch is chosen by whether the server sent an order-status description. For
            // example, an empty getOrderStateDesc() with paystate "0" shows the countdown layout,
            // while a description such as 已取消 switches to bindOrderState.
            if (TextUtils.isEmpty(orderModel.getOrderStateDesc())){
                bindPayState();
            }else{
                bindOrderState();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付状态的订单
     */
    private void bindPayState(){
        // The status text is set again here, and the pay-state branch decides its colour.
        tvOrderState.setText(orderModel.getPayStateDesc());
        switch (orderModel.getPaystate()) {
            //paystate支付状态（0：待支付，1：已支付）
            case "0":
                //待支付
                tvOrderState.setTextColor(getResources().getColor(R.color.orange));
                iv_payState.setImageResource(R.drawable.ico_ncorder_wait_pay);
                ll_operate.setVisibility(View.VISIBLE);
                btnCancelOrder.setVisibility(View.VISIBLE);
                btnCancelOrder.setText("取消");
                btnCancelOrder.setClickable(true);
                // The server countdown value is scaled by 1000 before it is split. For example,
                // "900" becomes 900000, and getOralDifferTime turns that into the time parts the
                // countdown view displays.
                long differTime=(Long.parseLong(orderModel.getCountDownTimestamp())) * 1000;
                long diffs[] = DateUtils.getOralDifferTime(differTime);
                // The countdown replaces the state description while the order waits for payment.
                ll_timeDown.setVisibility(View.VISIBLE);
                tv_stateDesc.setVisibility(View.GONE);
                tv_timeDown.setTimeDesc("您还有","完成付款，超时则订单取消",R.color.orange);
                tv_timeDown.setTimes(diffs);
                // Reloads rebind this branch, so the timer is started only when it is not already
                // running; a second start is avoided.
                if (!tv_timeDown.isRun()) {
                    tv_timeDown.run();
                }
                // When the countdown ends the order is fetched again, and the next binding
                // reflects whatever state the server then reports.
                tv_timeDown.registerFinishListener(new NCOrderPayTimeDownView.OnTimeDownFinshListener() {
                    @Override
                    public void onFinish() {
                        getOrderDetail();
                    }
                });
                break;
            case "1":
                //已支付
                tvOrderState.setTextColor(getResources().getColor(R.color.light_green));
                // A paid order hides the operate bar and the cancel button and shows the state
                // description instead.
                ll_operate.setVisibility(View.GONE);
                btnCancelOrder.setVisibility(View.GONE);
                btnCancelOrder.setText("取消");
                btnCancelOrder.setClickable(true);
                ll_timeDown.setVisibility(View.GONE);
                tv_stateDesc.setVisibility(View.VISIBLE);
                tvOrderState.setText(orderModel.getPayStateDesc());
                break;
            default:
                // Any other pay state hides the price-detail entry and shows the wait-confirm icon
                // without a countdown.
                llPriceDetail.setVisibility(View.GONE);
                iv_payState.setImageResource(R.drawable.ico_ncorder_wait_confirm);
                ll_timeDown.setVisibility(View.GONE);
                tv_stateDesc.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 按订单状态绑定订单信息
     */
    private void bindOrderState(){
        tvOrderState.setText(orderModel.getOrderStateDesc());
        // The timer and cancel button are hidden before the switch, so each case starts from the
        // same state and only re-shows what it needs.
        ll_timeDown.setVisibility(View.GONE);
        btnCancelOrder.setVisibility(View.GONE);
        // Each case sets only the views it cares about. Views left alone keep the values set by
        // bindOrderDetail or by an earlier binding.
        switch (orderModel.getOrderStatus()) {
            case "1":
                //退款中
                tvOrderState.setTextColor(getResources().getColor(R.color.hotel_price_color));
                ll_operate.setVisibility(View.VISIBLE);
                btnPay.setText("退款中...");
                btnPay.setBackgroundColor(getResources().getColor(R.color.gray));
                btnPay.setClickable(false);
                tv_stateDesc.setText(orderModel.getCancelDesc());
                break;
            case "3":
                //退款处理中
                tvOrderState.setTextColor(getResources().getColor(R.color.hotel_price_color));
                ll_operate.setVisibility(View.VISIBLE);
                llPriceDetail.setVisibility(View.GONE);
                btnPay.setClickable(false);
                btnPay.setText("退款中...");
                btnPay.setBackgroundResource(R.drawable.btn_grey_selector);
                iv_payState.setImageResource(R.drawable.ico_ncorder_refund);
                tv_stateDesc.setText("工作人员将于2-7个工作日为您处理退款，请耐心等待");
                ll_timeDown.setVisibility(View.GONE);
                tv_stateDesc.setVisibility(View.VISIBLE);
                // The amount line is relabelled as a refund amount, reusing the order total.
                tvTotalPrice.setText(Spans.builder().
                        text("退款金额：", 14, getResources().getColor(R.color.text_black)).
                        text("￥" + orderModel.getTotalprice(), 14, getResources().getColor(R.color.hotel_price_color)).
                build());
                break;
            case "4":
                //退款成功
                title.setTitleRightText("删除");
                tvOrderState.setTextColor(getResources().getColor(R.color.gray));
                ll_operate.setVisibility(View.VISIBLE);
                llPriceDetail.setVisibility(View.GONE);
                btnPay.setText("已退款");
                // Only clickability is switched off here; the button's existing background is
                // kept.
                btnPay.setClickable(false);
                iv_payState.setImageResource(R.drawable.ico_ncorder_refund_success);
                tv_stateDesc.setText("钱款已退回付款账号，请注意查收");
                ll_timeDown.setVisibility(View.GONE);
                tv_stateDesc.setVisibility(View.VISIBLE);
                tvTotalPrice.setText(Spans.builder().
                        text("退款金额：", 14, getResources().getColor(R.color.text_black)).
                        text("￥" + orderModel.getTotalprice(), 14, getResources().getColor(R.color.hotel_price_color)).
                build());
                break;
            case "5":
                //已入住
                ll_operate.setVisibility(View.GONE);
                iv_payState.setImageResource(R.drawable.ico_ncorder_has_live);
                ll_operate.setVisibility(View.GONE);
                title.setTitleRightText("删除");
                tv_stateDesc.setText("");
                break;
            case "6":
                //离店
                ll_operate.setVisibility(View.GONE);
                title.setTitleRightText("删除");
                break;
            case "8":
                //订单已取消
                title.setTitleRightText("删除");
                tvOrderState.setTextColor(getResources().getColor(R.color.gray));
                iv_payState.setImageResource(R.drawable.ico_ncorder_cancel);
                ll_operate.setVisibility(View.GONE);
                btnPay.setClickable(false);
                // The cancel control is re-shown as a disabled label reading 已取消 instead of an
                // action.
                btnCancelOrder.setVisibility(View.VISIBLE);
                btnCancelOrder.setText("已取消");
                btnCancelOrder.setClickable(false);
                tv_stateDesc.setText("订单已取消");
                ll_timeDown.setVisibility(View.GONE);
                tv_stateDesc.setVisibility(View.VISIBLE);
                break;
            case "9":
                //待确认
                tvOrderState.setTextColor(getResources().getColor(R.color.light_green));
                ll_operate.setVisibility(View.GONE);
                iv_payState.setImageResource(R.drawable.ico_ncorder_wait_confirm);
                tv_stateDesc.setText("待确认...");
                break;
            case "10":
                //待入住
                tvOrderState.setTextColor(getResources().getColor(R.color.light_green));
                ll_operate.setVisibility(View.GONE);
                iv_payState.setImageResource(R.drawable.ico_ncorder_wait_live);
                tv_stateDesc.setText("等待游客入住中...");
                break;
            // Binds exactly like case "10".
            case "27":
                //待入住
                tvOrderState.setTextColor(getResources().getColor(R.color.light_green));
                ll_operate.setVisibility(View.GONE);
                iv_payState.setImageResource(R.drawable.ico_ncorder_wait_live);
                tv_stateDesc.setText("等待游客入住中...");
                break;
            default:
                //待确认
                ll_operate.setVisibility(View.GONE);
                iv_payState.setImageResource(R.drawable.ico_ncorder_wait_confirm);
        }
    }

    /**
     * One listener serves the price-detail row, the cancel button and the pay button, told apart
     * by view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_priceDetail:
                    priceDetailPop.showAtLocation(llPriceDetail);
                    break;
                case R.id.btn_cancelOrder:
                    // The kind of cancel depends on paystate. Unpaid orders get a plain
                    // confirmation, paid orders get a reason picker, and any other value does
                    // nothing.
                    switch (orderModel.getPaystate()) {
                        case "0":
                            //待支付 弹窗提示
                            showCancelDialog();
                            break;
                        case "1":
                            //已支付 弹窗选择取消原因
                            showCancelReasonDialog();
                            break;
                    }
                    break;
                case R.id.btn_pay:
                    // Paystate "0" opens payment for a result, and "4" opens the refund record
                    // screen. Other values leave the click without effect.
                    switch (orderModel.getPaystate()) {
                        case "0":
                            Intent intent = new Intent(NcHotel_OrderDetailActivity.this, NcHotel_PayTypeSelectActivity.class);
                            intent.putExtra(NcHotel_PayTypeSelectActivity.ORDERINFO_KEY, orderModel);
                            NcHotel_OrderDetailActivity.this.startActivityForResult(intent, REQUEST_PAY);
                            NcHotel_OrderDetailActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            break;
                        case "4"://已退款
                            intent = new Intent(NcHotel_OrderDetailActivity.this, NcOrder_RefundRecordActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            break;
                    }
                    break;
            }
        }
    };
    /**
     * This plain confirmation is used for unpaid orders and sends only the order id, with no
     * reason.
     */
    public void showCancelDialog() {
        String message = "您确认要取消订单?";
        NormalDialog.Builder builder = new NormalDialog.Builder(this);
        builder.setTitle(message);
        builder.setBigTitle("提示");
        builder.setPositiveButton("确认", new NormalDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the request. cancelOrder dismisses it again on
                // success, which has no effect on a dialog that is already closed.
                dialog.dismiss();
                OrderParamsInfo paramsInfo = new OrderParamsInfo();
                paramsInfo.setOrderId(orderModel.getId());
                cancelOrder(paramsInfo, dialog);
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
     * This reason picker is used for paid orders. It is not closed by touching outside it, so it
     * ends only through the picker's own dismiss or a successful cancel.
     */
    public void showCancelReasonDialog() {
        NCOrder_CancelReasonDialogView dialogView = new NCOrder_CancelReasonDialogView(this);
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialogView.setPopwindowViewDismissListener(new PopwindowBaseView.PopwindowViewDismissListener() {
            @Override
            public void onDismiss() {
                dialog.dismiss();
            }
        });
        dialogView.registerReasonListener(new NCOrder_CancelReasonDialogView.OnGetReasonInfoListener() {
            @Override
            public void onGetReasonInfo(String reason) {
                OrderParamsInfo paramsInfo = new OrderParamsInfo();
                paramsInfo.setOrderId(orderModel.getId());
                paramsInfo.setCancelReason(reason);
                cancelOrder(paramsInfo, dialog);
            }
        });
        dialog.setContentView(dialogView);
        dialog.show();
    }
    /**
     * Both cancel paths end here, each passing the dialog to close once the server accepts the
     * cancellation.
     */
    private void cancelOrder(OrderParamsInfo paramsInfo, final DialogInterface dialog) {
        showProgressDialog("正在取消...");
        presenter.cancelOrder(new IViewBase<String>() {
            @Override
            public void OnSuccess(String data) {
                cancelProgressDialog();
                dialog.dismiss();
                Toast(data);
                // Marks the order as changed so that leaving the screen returns RESULT_OK, then
                // reloads to show the new state.
                hasChanged = true;
                getOrderDetail();
            }

            @Override
            public void OnFailed(String message) {
                // On failure the passed dialog is left as it is, and only the server message is
                // shown.
                Toast(message);
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token(),paramsInfo);
    }
    /**
     * Set after a successful cancel or payment; read by both back paths to decide whether to
     * return RESULT_OK.
     */
    boolean hasChanged;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the pay screen triggers a reload. Cancelled returns and
        // other request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PAY:
                    hasChanged = true;
                    getOrderDetail();
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled, because repeats from a held key have a non-zero
        // count. This mirrors the title bar's left button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (NcHotel_OrderDetailActivity.this.hasChanged) {
                NcHotel_OrderDetailActivity.this.setResult(Activity.RESULT_OK);
            }
            NcHotel_OrderDetailActivity.this.finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            // Returning true consumes the key, so the default back handling does not run as well.
            return true;
        }

        // All other keys, and repeated back events, go to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
