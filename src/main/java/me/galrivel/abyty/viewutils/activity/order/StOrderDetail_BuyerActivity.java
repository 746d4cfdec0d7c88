/*
 * Shows a buyer one order and the actions allowed in its current state. The order id comes from
 * the launching intent's extras, or else from the first push parameter. getOrderDetail fetches the
 * order, stores it in orderModel and binds the header, trip summary, total and state-dependent
 * controls, then asks for the seller's deposit state. Every button shares one click listener that
 * opens dialogs or child screens. A successful cancel or complete, or an OK result from a child
 * screen, reloads the detail and sets isChange. isChange makes both back paths return RESULT_OK to
 * the caller.
 */
package me.galrivel.abyty.viewutils.activity.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tortenix.spanbuilder.Spans;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DepositeModel;
import me.galrivel.abyty.data.model.order.OrderSummaryBean;
import me.galrivel.abyty.data.model.order.StOrderModel;
import me.galrivel.abyty.presenter.StOrderPresenter;
import me.galrivel.abyty.presenter.User_CpBasicInfoPresenter;
import me.galrivel.abyty.rong.PushMsgGoActivityHandler;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.BaseActivity;
import me.galrivel.abyty.viewutils.control.SelectorView;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.control.ncHotel.NCOrderPayTimeDownView;
import me.galrivel.abyty.viewutils.dialog.NormalDialog;
import me.galrivel.abyty.viewutils.utils.ActivityWays;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;

/**
 *  购买方，订单详情
 */
@ContentView(R.layout.activity_order_detail__buyer)
public class StOrderDetail_BuyerActivity extends BaseActivity {
    /**
     * Title bar whose left button finishes the screen the same way as the back key in onKeyDown.
     */
    @ViewInject(R.id.title)
    TitleBar title;

    @ViewInject(R.id.tv_orderCode)
    protected TextView tvOrderCode;
    @ViewInject(R.id.tv_state)
    protected TextView tvState;
    @ViewInject(R.id.tv_stateDesc)
    protected TextView tvStateDesc;
    @ViewInject(R.id.tv_title)
    protected TextView tvTitle;
    @ViewInject(R.id.tv_sellerCpLogo)
    protected ImageView tvSellerCpLogo;
    @ViewInject(R.id.tv_sellerCpName)
    protected TextView tvSellerCpName;
    @ViewInject(R.id.tv_distributorInfo)
    protected TextView tvDistributorInfo;
    @ViewInject(R.id.tv_payment)
    protected TextView tvPayment;
    @ViewInject(R.id.sv_refundDetail)
    protected SelectorView svRefundDetail;
    @ViewInject(R.id.sv_confirm)
    protected SelectorView svConfirm;
    @ViewInject(R.id.sv_cancelOrder)
    protected SelectorView svCancelOrder;
    @ViewInject(R.id.sv_pay)
    protected SelectorView svPay;
    @ViewInject(R.id.sv_applyRefund)
    protected SelectorView svApplyRefund;
    @ViewInject(R.id.sv_contactSeller)
    protected SelectorView svContactSeller;
    @ViewInject(R.id.sv_customer)
    protected SelectorView svCustomer;
    @ViewInject(R.id.ll_readDistributor)
    protected LinearLayout llReadDistributor;
    /**
     * Countdown view that only states 0 and 2 make visible; its finish listener reloads the order
     * from the server.
     */
    @ViewInject(R.id.tv_timeDown)
    NCOrderPayTimeDownView tv_timeDown;
    /**
     * Deposit notice, shown only when the seller's deposit type is 0 and hidden for any other
     * value.
     */
    @ViewInject(R.id.tv_deposite)
    TextView tv_deposite;
    /**
     * Intent extras key for the order id; when it is missing or empty, initData falls back to the
     * push parameter list.
     */
    public static final String ORDER_ID = "orderId";
    /**
     * String id sent to every server call here; the refund screen parses it with Long.parseLong,
     * so it must be numeric there.
     */
    String orderId;

    /**
     * Request code shared by the refund, refund-detail and pay screens, so onActivityResult
     * handles an OK result from any of them the same way.
     */
    public static final int DETAIL_HASCHANGE_REQUEST_CODE = 56;
    /**
     * Null until the first successful fetch and replaced on every reload; showViewByState and
     * getDepositeState read it, and several click handlers check it for null.
     */
    StOrderModel orderModel;
    /**
     * Set after a cancel, a complete or an OK child result, and never cleared; it decides whether
     * finishing reports RESULT_OK.
     */
    boolean isChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills the annotated view fields, so it must run before initTitle,
        // getOrderDetail and setClickListener touch them; initData must also run before
        // getOrderDetail so orderId is set.
        ViewUtils.inject(this);
        initData();
        initTitle();
        getOrderDetail();
        setClickListener();
    }

    private void initData() {
        ActivityWays.pushActivity(this);
        Bundle extras = getIntent().getExtras();
        orderId = extras.getString(ORDER_ID);
        // Push-launched intents carry their arguments as a serialized list of strings under the
        // push handler's key.
        List<String> params = (List<String>) getIntent().getSerializableExtra(PushMsgGoActivityHandler.PARAMS);
        // Used only when the extras key is absent or empty; an empty list leaves orderId empty.
        if (TextUtils.isEmpty(orderId)) {
            if (params.size() > 0) {
                orderId = params.get(0);
            }
        }
    }


    private void initTitle() {
        // Only the left button does anything; the right button's handler is empty.
        title.setTitleButtonOnClickListener(new TitleBar.TitleButtonOnClickListener() {
            @Override
            public void LeftButtonOnClick(View v) {
                // Mirrors onKeyDown so the caller can refresh its list whenever this screen
                // changed the order.
                if (isChange) {
                    setResult(RESULT_OK);
                }
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }

            @Override
            public void RightButtonOnClick(View v) {

            }
        });

    }

    /**
     * 获取服务器端,订单详情
     */
    private void getOrderDetail() {
        // The progress dialog opened here is closed in both callbacks. This method runs on start,
        // on a price tap in state 0, when a countdown ends, after a cancel or complete, and after
        // an OK child result.
        showProgressDialog("加载中...");
        StOrderPresenter presenter = new StOrderPresenter();
        presenter.getOrderDetailById(new IViewBase<StOrderModel>() {
            @Override
            public void OnSuccess(StOrderModel stOrderModel) {
                // Stored before bindData, because showViewByState reads orderModel's timestamps
                // and getDepositeState needs its seller id.
                orderModel = stOrderModel;
                cancelProgressDialog();
                bindData(stOrderModel);
                // Chained after the detail load because the deposit query needs the loaded seller
                // id.
                getDepositeState();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token(), orderId);
    }

    /**
     * 显示详情的 数据
     *
     * @param stOrderModel
     */
    private void bindData(StOrderModel stOrderModel) {
        //订单号
        tvOrderCode.setText("订单号：" + stOrderModel.getOrderCode());
        //状态
        tvState.setText(stOrderModel.getOrderStateDesc());
        //标题
        tvTitle.setText(stOrderModel.getOrderTitle());
        //销售商标志
        BitmapNetworkDisplay.getInstance(StOrderDetail_BuyerActivity.this).display(tvSellerCpLogo, stOrderModel.getSellerFace());
        // 销售商 名称
        tvSellerCpName.setText(stOrderModel.getSellerCpname());
        // 出行日期，出发地，成人和儿童人数
        String orderSummary = stOrderModel.getOrderSummary();
        // The summary arrives as a JSON string inside the order and is parsed into
        // OrderSummaryBean to get the place and head counts.
        Gson gson = new Gson();
        OrderSummaryBean orderSummaryBean = gson.fromJson(orderSummary, OrderSummaryBean.class);
        // Values are 14sp and labels 10sp. An empty place becomes one space and an empty adult
        // count becomes "0". An empty child count drops both the number and its label. Example:
        // date D, place P, adults "2", child "" gives "D    P出发 2 成人    ".
        Spans sb = Spans.builder()
                .text(stOrderModel.getGoData(), 14, getResources().getColor(R.color.text_black))
                .text(TextUtils.isEmpty(orderSummaryBean.getGoPlace()) ? " " : "    " + orderSummaryBean.getGoPlace(), 14, getResources().getColor(R.color.black))
                .text("出发 ", 10, getResources().getColor(R.color.text_black))
                .text(TextUtils.isEmpty(orderSummaryBean.getAdultsNum()) ? "0" : orderSummaryBean.getAdultsNum(), 14, getResources().getColor(R.color.text_black))
                .text(" 成人    ", 10, getResources().getColor(R.color.text_black))
                .text(TextUtils.isEmpty(orderSummaryBean.getChildNum()) ? "" : orderSummaryBean.getChildNum(), 14, getResources().getColor(R.color.text_black))
                .text(TextUtils.isEmpty(orderSummaryBean.getChildNum()) ? "" : " 儿童", 10, getResources().getColor(R.color.text_black)).build();
        tvDistributorInfo.setText(sb);
        //总额
        bindBottomPrice(stOrderModel);
        // 显示按钮
        showViewByState(stOrderModel);
    }

    /**
     * 底部金额
     * @param stOrderModel
     */
    private void bindBottomPrice(StOrderModel stOrderModel) {
        Spans sb;
        // State 0 is the unpaid state (the pay button shows). The total gets a small refresh hint,
        // and tapping it reloads the order so the price shown is current.
        if (stOrderModel.getOrderState() == 0) {
            sb = Spans.builder()
                    .text("总额：", 14, getResources().getColor(R.color.text_black))
                    .text("￥" + stOrderModel.getPayment(), 14, getResources().getColor(R.color.hotel_price_color))
                    .text("    刷新价格", 12, getResources().getColor(R.color.msg_gray)).build();
            tvPayment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getOrderDetail();
                }
            });
        } else {
            // Clears the reload listener set by an earlier state-0 binding, so a reload into
            // another state stops refreshing on tap.
            tvPayment.setOnClickListener(null);
            sb = Spans.builder()
                    .text("总额：", 14, getResources().getColor(R.color.text_black))
                    .text("￥" + stOrderModel.getPayment(), 14, getResources().getColor(R.color.hotel_price_color))
                    .build();
        }

        tvPayment.setText(sb);
    }

    /**
     * 根据不同的状态 显示不同的按钮状态
     *
     * @param stOrderModel
     */
    private void showViewByState(StOrderModel stOrderModel) {
        // Each case sets the visibility of the state text, countdown and action buttons for one
        // server state. Contact-seller and customer-service buttons are never toggled. A state
        // outside 0 to 8 leaves every control as the previous binding left it.
        switch (stOrderModel.getOrderState()) {
            case 0:
                // Reads orderModel rather than the parameter; both are the same object once
                // OnSuccess has stored it. The server value is multiplied by 1000, so it is taken
                // as seconds; for example "90" becomes 90000 ms before DateUtils splits it for the
                // view.
                long surplusTime = Long.parseLong(orderModel.getCountDownTimestamp()) * 1000;
                long[] times = DateUtils.getOralDifferTime(surplusTime);
                //倒计时控件
                tv_timeDown.setVisibility(View.VISIBLE);
                // Case 0 never sets the state text, and it is hidden anyway.
                tv_timeDown.setTimeDesc("您还有", "完成支付，超时将自动关闭", R.color.orange);
                tv_timeDown.setTimes(times);
                // The remaining time is reset by setTimes on every reload, but run starts only if
                // the view is not already running, so repeated reloads do not start a second
                // countdown.
                if (!tv_timeDown.isRun()) {
                    tv_timeDown.run();
                }
                // When the countdown ends, the reload fetches the state the server moved the order
                // to, replacing the expired countdown.
                tv_timeDown.registerFinishListener(new NCOrderPayTimeDownView.OnTimeDownFinshListener() {
                    @Override
                    public void onFinish() {
                        getOrderDetail();
                    }
                });
                tvStateDesc.setVisibility(View.GONE);
                svPay.setVisibility(View.VISIBLE);
                svApplyRefund.setVisibility(View.GONE);
                svCancelOrder.setVisibility(View.VISIBLE);
                svConfirm.setVisibility(View.GONE);
                svRefundDetail.setVisibility(View.GONE);
                break;
            // Paid and waiting for departure: only a refund may be requested.
            case 1:
                tvStateDesc.setText("订单已支付，等待发团日期发团");
                tvStateDesc.setVisibility(View.VISIBLE);
                tv_timeDown.setVisibility(View.GONE);
                svPay.setVisibility(View.GONE);
                svApplyRefund.setVisibility(View.VISIBLE);
                svCancelOrder.setVisibility(View.GONE);
                svConfirm.setVisibility(View.GONE);
                svRefundDetail.setVisibility(View.GONE);
                break;
            // Trip under way: the buyer may confirm completion or request a refund, and the
            // countdown shows the time left before automatic confirmation.
            case 2:
                tvStateDesc.setVisibility(View.GONE);
                svPay.setVisibility(View.GONE);
                svApplyRefund.setVisibility(View.VISIBLE);
                svCancelOrder.setVisibility(View.GONE);
                svConfirm.setVisibility(View.VISIBLE);
                svRefundDetail.setVisibility(View.GONE);
                //倒计时
                long downTime = Long.parseLong(orderModel.getWaitConfirmDownTimestamp()) * 1000;
                long[] downTimes = DateUtils.getOralDifferTime(downTime);
                tv_timeDown.setVisibility(View.VISIBLE);
                tv_timeDown.setTimeDesc("旅游团已发出，行程结束后记得确认付款喔～还有", "自动确认", R.color.orange);
                tv_timeDown.setTimes(downTimes);
                if (!tv_timeDown.isRun()) {
                    tv_timeDown.run();
                }
                // Registered again on each reload in this state, like state 0, so the latest
                // listener reloads the order when the countdown ends.
                tv_timeDown.registerFinishListener(new NCOrderPayTimeDownView.OnTimeDownFinshListener() {
                    @Override
                    public void onFinish() {
                        getOrderDetail();
                    }
                });

                break;
            // Completed: no actions remain; a non-empty end time is parsed as a long and
            // formatted, otherwise a plain completed message is shown.
            case 3:
                svPay.setVisibility(View.GONE);
                svApplyRefund.setVisibility(View.GONE);
                svCancelOrder.setVisibility(View.GONE);
                svConfirm.setVisibility(View.GONE);
                svRefundDetail.setVisibility(View.GONE);
                tv_timeDown.setVisibility(View.GONE);
                tvStateDesc.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(stOrderModel.getEndTime())) {
                    tvStateDesc.setText("完成时间：" + DateUtils.getLongToStringData(Long.parseLong(stOrderModel.getEndTime())));
                } else {
                    tvStateDesc.setText("订单已完成");
                }
                break;
            // Cancelled: the close time, when present, is parsed and formatted the same way as the
            // end time in state 3.
            case 4:
                if (TextUtils.isEmpty(stOrderModel.getCloseTime())) {
                    tvStateDesc.setText("订单已被取消");
                } else {
                    tvStateDesc.setText("订单已被取消，取消时间：" + DateUtils.getLongToStringData(Long.parseLong(stOrderModel.getCloseTime())));
                }
                tvStateDesc.setVisibility(View.VISIBLE);
                svPay.setVisibility(View.GONE);
                svApplyRefund.setVisibility(View.GONE);
                svCancelOrder.setVisibility(View.GONE);
                svConfirm.setVisibility(View.GONE);
                svRefundDetail.setVisibility(View.GONE);
                tv_timeDown.setVisibility(View.GONE);
                break;
            // Closed after the payment countdown ran out; every action is hidden.
            case 5:
                tvStateDesc.setText("订单超时，已自动关闭");
                tvStateDesc.setVisibility(View.VISIBLE);
                tv_timeDown.setVisibility(View.GONE);
                svPay.setVisibility(View.GONE);
                svApplyRefund.setVisibility(View.GONE);
                svCancelOrder.setVisibility(View.GONE);
                svConfirm.setVisibility(View.GONE);
                svRefundDetail.setVisibility(View.GONE);
                break;
            // Refund requested and awaiting the seller: the buyer can still confirm completion or
            // open the refund detail.
            case 6:
                tvStateDesc.setText("等待卖家同意退款，若超过一个工作日卖家未同意，小鹿客服将介入处理。");
                tvStateDesc.setVisibility(View.VISIBLE);
                tv_timeDown.setVisibility(View.GONE);
                svPay.setVisibility(View.GONE);
                svApplyRefund.setVisibility(View.GONE);
                svCancelOrder.setVisibility(View.GONE);
                svConfirm.setVisibility(View.VISIBLE);
                svRefundDetail.setVisibility(View.VISIBLE);


                break;
            // Refund approved: only the refund detail stays reachable.
            case 7:
                tvStateDesc.setText("卖家已同意您的退款，钱款将在2-7个工作日内退回到您的账户！");
                tvStateDesc.setVisibility(View.VISIBLE);
                tv_timeDown.setVisibility(View.GONE);
                svPay.setVisibility(View.GONE);
                svApplyRefund.setVisibility(View.GONE);
                svCancelOrder.setVisibility(View.GONE);
                svConfirm.setVisibility(View.GONE);
                svRefundDetail.setVisibility(View.VISIBLE);
                break;
            // Refund refused: the buyer may confirm completion or view the refund detail.
            case 8:
                tvStateDesc.setText("您的退款申请被卖家拒绝，如有疑问可联系卖家或联系小鹿客服处理");
                tvStateDesc.setVisibility(View.VISIBLE);
                tv_timeDown.setVisibility(View.GONE);
                svPay.setVisibility(View.GONE);
                svApplyRefund.setVisibility(View.GONE);
                svCancelOrder.setVisibility(View.GONE);
                svConfirm.setVisibility(View.VISIBLE);
                svRefundDetail.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * 设置监听
     */
    private void setClickListener() {
        // One listener dispatches on view id. It is registered once in onCreate and stays valid
        // across reloads, because each branch reads orderModel and orderId at click time.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.sv_contactSeller:
                        // Guard needed because orderModel is null until the first load succeeds;
                        // customer service, cancel, refund detail and confirm do not read the
                        // model, so they have no guard.
                        if (orderModel == null) break;
                        showCallSellerDialog();
                        break;
                    case R.id.sv_customer:
                        showCallCustomerDialog();
                        break;
                    case R.id.sv_applyRefund:
                        if (orderModel == null) break;
                        Bundle extras = new Bundle();
                        // The refund screen takes the order id as a long and the payment as a
                        // string.
                        extras.putLong(StOrder_ApplyRefundActivity.ORDER_ID, Long.parseLong(orderId));
                        extras.putString(StOrder_ApplyRefundActivity.ORDER_PAYMENT, orderModel.getPayment() + "");
                        startActivityForResult(StOrder_ApplyRefundActivity.class, extras, DETAIL_HASCHANGE_REQUEST_CODE);
                        break;
                    case R.id.sv_cancelOrder:
                        showCancelDialog();
                        break;
                    case R.id.sv_refundDetail:
                        Bundle extras1 = new Bundle();
                        extras1.putString(Storder_BuyerRefundDetailActivity.ORDER_ID, orderId);
                        startActivityForResult(Storder_BuyerRefundDetailActivity.class, extras1, DETAIL_HASCHANGE_REQUEST_CODE);
                        break;
                    case R.id.ll_readDistributor:
                        if (orderModel == null) break;
                        Bundle extrasDis = new Bundle();
                        // Passes the product id from the order's nested info, as a string, to the
                        // distributor detail screen.
                        extrasDis.putString(StOrder_BuyerDistributorDetailActivity.DISTRIBUTOR_ID_KEY, orderModel.getOrderInfo().getProid() + "");
                        startActivity(StOrder_BuyerDistributorDetailActivity.class, extrasDis);
                        break;
                    case R.id.sv_pay:
                        if (orderModel == null) break;
                        Bundle extras3 = new Bundle();
                        // The pay screen gets the loaded model's id rather than the orderId field.
                        extras3.putString(StOrder_PayTypeSelectActivity.ORDER_ID, orderModel.getId() + "");
                        startActivityForResult(StOrder_PayTypeSelectActivity.class, extras3, DETAIL_HASCHANGE_REQUEST_CODE);
                        break;
                    case R.id.sv_confirm:
                        showCompleteDialog();
                        break;

                }
            }
        };
        svRefundDetail.setOnClickListener(l);
        svConfirm.setOnClickListener(l);
        svCancelOrder.setOnClickListener(l);
        svApplyRefund.setOnClickListener(l);
        svContactSeller.setOnClickListener(l);
        svCustomer.setOnClickListener(l);
        svPay.setOnClickListener(l);
        llReadDistributor.setOnClickListener(l);

    }

    /**
     * 联系卖家，Dialog显示
     */
    private void showCallSellerDialog() {
        String msg = "是否拨打电话给卖家？";
        NormalDialog.Builder builder = new NormalDialog.Builder(this);
        builder.setTitle(msg);
        builder.setBigTitle("小鹿提醒");
        builder.setPositiveButton("确定",
                new NormalDialog.OnClickListener() {

                    @Override
                    public void onConfirmClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Reads orderModel when the dialog is confirmed; the click branch opens
                        // this dialog only after the model is loaded. ACTION_DIAL only fills in
                        // the dialer, so no call is placed without the user.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderModel.getSellerPhone()));
                        startActivity(intent);
                    }
                });

        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * 联系客服，Dialog显示
     */
    private void showCallCustomerDialog() {
        String msg = "是否拨打电话给小鹿客服？";
        NormalDialog.Builder builder = new NormalDialog.Builder(this);
        builder.setTitle(msg);
        builder.setBigTitle("小鹿提醒");
        builder.setPositiveButton("确定",
                new NormalDialog.OnClickListener() {

                    @Override
                    public void onConfirmClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The customer-service number comes from a string resource, so this dialog
                        // works before the order is loaded.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getResources().getString(R.string.customerPhone)));
                        startActivity(intent);
                    }
                });

        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * 获取供应商押金缴纳情况
     */
    private void getDepositeState() {
        // Asks about the deposit of the seller of the loaded order; it runs only from
        // getOrderDetail's success path, after orderModel is set.
        User_CpBasicInfoPresenter presenter = new User_CpBasicInfoPresenter();
        presenter.getDepositeState(new IViewBase<DepositeModel>() {
            @Override
            public void OnSuccess(DepositeModel depositeModel) {
                // Deposit type 0 shows the buyer tip in red at 12sp; any other type hides the
                // notice.
                if (depositeModel.getDepositType() == 0) {
                    tv_deposite.setVisibility(View.VISIBLE);
                    Spans sb = Spans.builder().text(getResources().getString(R.string.depositeTipsBuyer), 12, getResources().getColor(R.color.red)).build();
                    tv_deposite.setText(sb);
                } else {
                    tv_deposite.setVisibility(View.GONE);
                }
            }

            @Override
            public void OnFailed(String msg) {
                // Failure only shows a toast; no progress dialog is open on this path, and the
                // notice keeps its earlier visibility.
                Toast(msg);
            }
        }, AppContext.getInstance().getUser_token(), orderModel.getSellerId());
    }

    /**
     * 显示取消Dialog
     */
    private void showCancelDialog() {
        String msg = "您确定要取消订单吗？";
        NormalDialog.Builder builder = new NormalDialog.Builder(this);
        builder.setTitle(msg);
        builder.setBigTitle("小鹿提醒");
        builder.setPositiveButton("确定",
                new NormalDialog.OnClickListener() {

                    @Override
                    public void onConfirmClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog is dismissed before the request starts, so its buttons cannot
                        // send a second cancel.
                        cancelOrder();
                    }
                });

        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    private void cancelOrder() {
        showProgressDialog("正在取消...");
        StOrderPresenter presenter = new StOrderPresenter();
        // On success the server's message is shown, then getOrderDetail opens its own progress
        // dialog to show the new state, and isChange marks the caller for a refresh.
        presenter.cacelOrder(new IViewBase<String>() {
            @Override
            public void OnSuccess(String s) {
                Toast(s);
                cancelProgressDialog();
                getOrderDetail();
                isChange = true;
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token(), orderId);
    }

    /**
     * 显示完成的Dialog
     */
    private void showCompleteDialog() {
        // Warns that confirming releases the buyer's payment held by the platform to the supplier,
        // which is why a separate confirmation dialog is shown.
        String msg = "一经确认完成，您付款到小鹿平台的款项将汇入供应商账户";
        NormalDialog.Builder builder = new NormalDialog.Builder(this);
        builder.setTitle(msg);
        builder.setBigTitle("您确定要确认完成吗？");
        builder.setPositiveButton("确定",
                new NormalDialog.OnClickListener() {

                    @Override
                    public void onConfirmClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        completeOrder();
                    }
                });

        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    private void completeOrder() {
        showProgressDialog("确认完成中...");
        StOrderPresenter presenter = new StOrderPresenter();
        // Same flow as cancelOrder: toast the server's message, reload the detail and set
        // isChange; failure only toasts and closes the progress dialog.
        presenter.completeOrder(new IViewBase<String>() {
            @Override
            public void OnSuccess(String s) {
                Toast(s);
                cancelProgressDialog();
                getOrderDetail();
                isChange = true;
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token(), orderId);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back press; auto-repeat events from a held key go to the
        // superclass, so finish is not called again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            // Same exit path as the title bar's left button, so both ways out report changes the
            // same way.
            if (isChange) {
                setResult(RESULT_OK);
            }
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results count; a child screen closed without changes triggers no reload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Reloads because the child screen may have paid, refunded or otherwise changed
                // the order, and flags the change for this screen's own caller.
                case DETAIL_HASCHANGE_REQUEST_CODE:
                    getOrderDetail();
                    isChange = true;
                    break;
            }
        }
    }
}
