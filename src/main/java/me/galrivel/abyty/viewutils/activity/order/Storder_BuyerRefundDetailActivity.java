/*
 * Shows the buyer's view of one order's refund request and lets the buyer cancel it, apply again,
 * or contact the seller or customer service. The order id comes from the launching intent, and
 * then the order detail is fetched. When that succeeds, it starts two requests: the refund-fee
 * request, whose success fills the screen, and a deposit-status request keyed by the seller id.
 * The fields orderModel and refundFee are shared state written by these callbacks and read by the
 * click handlers. isChange records that the refund state changed on this screen, so leaving
 * through the title bar or the back key returns RESULT_OK to the caller.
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

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.tortenix.spanbuilder.Spans;

import io.rong.imkit.RongIM;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DepositeModel;
import me.galrivel.abyty.data.model.order.OrderRefundBean;
import me.galrivel.abyty.data.model.order.RefundFeeBean;
import me.galrivel.abyty.data.model.order.StOrderModel;
import me.galrivel.abyty.presenter.StOrderPresenter;
import me.galrivel.abyty.presenter.User_CpBasicInfoPresenter;
import me.galrivel.abyty.rong.PushMsgGoActivityHandler;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.BaseActivity;
import me.galrivel.abyty.viewutils.control.SelectorView;
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.dialog.NormalDialog;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;

/*
 *买手退款详情页
 */
@ContentView(R.layout.activity_storder_buyer_refund_detail)
public class Storder_BuyerRefundDetailActivity extends BaseActivity {

    protected TextView tvState;

    protected TextView tvStateDesc;

    protected TextView tvRefundAllPrice;

    protected LinearLayout llRefund;

    protected TextView tv_deposite;

    protected TextView tvTitle;

    protected TextView tvOrderCode;

    protected ImageView tvCpLogo;

    protected TextView tvCpName;

    protected TextView tvRefundReason;

    protected TextView tvRefundMoney;

    protected TextView tvRefundFee;

    protected TextView tvApplyRefundTime;

    protected SelectorView sv_customer;

    protected SelectorView sv_applyRefund;


    protected TextViewExpand tvCall;

    protected LinearLayout llChat;

    protected LinearLayout llCall;

    protected LinearLayout llCustomer;

    protected TitleBar title;

    protected SelectorView sv_cancelApply;


    /**
     * Order id used by every server call here; it is filled in initData, so it must be set before
     * getOrderDetail runs.
     */
    String orderId;
    /**
     * Null until the detail request succeeds; handlers that need seller data or the payment check
     * it first.
     */
    StOrderModel orderModel;
    /**
     * Fee text returned by the server, shown as-is after the yuan sign.
     */
    String refundFee;
    OrderRefundBean refundBean;
    /**
     * Set after a successful cancel or a successful re-application; it only decides whether the
     * exit paths call setResult(RESULT_OK).
     */
    boolean isChange;//是否改变过

    public static final String ORDER_ID = "orderId";
    /**
     * Request code for the re-application screen, matched in onActivityResult.
     */
    public static final int REFUND_REQUEST_CODE = 0X1D1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // Widgets are looked up by id here; initTitle and setClickListener dereference them, so
        // this step must come before both.
        initView();
        initData();
        initTitle();
        // Runs after initData has set orderId; until the callbacks return, the screen shows only
        // the layout defaults.
        getOrderDetail();
        setClickListener();
    }

    private void initTitle() {
        title.setTitleButtonOnClickListener(new TitleBar.TitleButtonOnClickListener() {
            @Override
            public void LeftButtonOnClick(View view) {
                // The caller is told to refresh only when something changed; otherwise the
                // activity finishes with the default result.
                if (isChange)
                    setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }

            @Override
            public void RightButtonOnClick(View view) {
            }
        });
    }

    private void initData() {
        // getExtras() is used without a check, so the launching intent must carry extras.
        orderId = getIntent().getExtras().getString(ORDER_ID);
        List<String> paramsObj = (List<String>) getIntent().getSerializableExtra(PushMsgGoActivityHandler.PARAMS);
        // Launches from a push message may carry the id as the first entry of a params list
        // instead of ORDER_ID; that entry is used only when ORDER_ID is empty.
        if (TextUtils.isEmpty(orderId) && paramsObj.size() > 0) {
            orderId = paramsObj.get(0);
        }
        refundBean = new OrderRefundBean();
        refundBean.setOrderId(orderId);
    }

    /*
         *获取订单详情
         */
    private void getOrderDetail() {
        new StOrderPresenter().getOrderDetailById(new IViewBase<StOrderModel>() {
            @Override
            public void OnSuccess(StOrderModel stOrderModel) {
                // Stored before the follow-up requests because both read it: getRefundRee needs
                // the payment and getDepositeState needs the seller id.
                orderModel = stOrderModel;
                // Binding waits for the fee, so if the fee request fails, none of the order detail
                // is shown and the user sees only a toast.
                getRefundRee();
                getDepositeState();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
            }
        }, AppContext.getInstance().getUser_token(), orderId);
    }

    /*
      *获取退款手续费
      */

    private void getRefundRee() {
        RefundFeeBean refundFeeBean = new RefundFeeBean();
        // The fee is asked for on the buyer side, and the order payment is sent as a string built
        // by concatenation with "".
        refundFeeBean.setIdentityType("buyer");
        refundFeeBean.setPayment(orderModel.getPayment() + "");
        new StOrderPresenter().getRefundFee(new IViewBase<String>() {
            @Override
            public void OnSuccess(String s) {
                refundFee = s;
                bindData();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
            }
        }, AppContext.getInstance().getUser_token(), refundFeeBean);
    }

    //绑定数据
    private void bindData() {
        // The common fields are filled first; the switch below then sets the status colour, the
        // description and which buttons are visible for the refund state.
        tvState.setText(orderModel.getOrderStateDesc());
        tvTitle.setText(orderModel.getOrderTitle());
        tvOrderCode.setText("订单编号：" + orderModel.getOrderCode());
        BitmapNetworkDisplay.getInstance(this).display(tvCpLogo, orderModel.getSellerFace());
        tvCpName.setText(orderModel.getSellerCpname());
        // %S upper-cases its argument, which leaves Chinese text and digits unchanged; an empty
        // reason shows 无.
        tvRefundReason.setText(String.format("退款原因：%S", TextUtils.isEmpty(orderModel.getRefundReason()) ? "无" : orderModel.getRefundReason()));
        tvRefundMoney.setText("退款金额：￥" + orderModel.getRefundAmount());
        tvRefundFee.setText("退款手续费：￥" + refundFee);
        // The apply time is a numeric string parsed as a long before formatting; when it is empty,
        // the label keeps its layout text.
        if (!TextUtils.isEmpty(orderModel.getApplyRefundTime()))
            tvApplyRefundTime.setText("申请时间：" + DateUtils.getLongToStringData(Long.parseLong(orderModel.getApplyRefundTime())));
        // Only states 6, 7 and 8 are handled; any other state leaves the status colour,
        // description and button visibility as the layout defines them.
        switch (orderModel.getOrderState()) {
            // Pending request: the buyer may cancel or call customer service; the refund summary
            // and the re-apply button are hidden.
            case 6://已提交退款申请
                tvState.setTextColor(getResources().getColor(R.color.new_orange));
                tvStateDesc.setText("已提交退款申请给供应商，若供应商1个工作日内未处理，将转交易行客服介入处理");
                llRefund.setVisibility(View.GONE);
                sv_applyRefund.setVisibility(View.GONE);
                sv_cancelApply.setVisibility(View.VISIBLE);
                sv_customer.setVisibility(View.VISIBLE);
                break;
            case 7://退款完成
                tvState.setTextColor(getResources().getColor(R.color.red));
                // The apply time is reused as the refund time line; when it is empty, the second
                // %S receives "", so the text ends with the newline.
                tvStateDesc.setText(String.format("供应商已确认无误，系统已将￥%S元退款给您," +
                        "将于2-7个工作日退回到您的付款账号，请注意查收。\n%S", orderModel.getRefundAmount(), TextUtils.isEmpty(orderModel.getApplyRefundTime()) ? "" : ("退款时间：" + DateUtils.getLongToStringData(Long.parseLong(orderModel.getApplyRefundTime())))));
                llRefund.setVisibility(View.VISIBLE);
                // The refund summary row is shown only once the refund is complete.
                tvRefundAllPrice.setText("￥" + orderModel.getRefundAmount());
                sv_applyRefund.setVisibility(View.GONE);
                sv_cancelApply.setVisibility(View.GONE);
                sv_customer.setVisibility(View.GONE);
                break;
            case 8://退款申请被拒绝
                tvState.setTextColor(getResources().getColor(R.color.red));
                // Rejected request: the refuse reason is shown, and the apply time is reused as
                // the rejection time line.
                tvStateDesc.setText(String.format("您的退款申请已被供应商拒绝，拒绝理由：%S\n%S",orderModel.getRefuseReason(), TextUtils.isEmpty(orderModel.getApplyRefundTime()) ? "" : ("拒绝时间：" + DateUtils.getLongToStringData(Long.parseLong(orderModel.getApplyRefundTime())))));
                llRefund.setVisibility(View.GONE);
                // After a rejection, the buyer may apply again or contact customer service, but
                // cannot cancel.
                sv_applyRefund.setVisibility(View.VISIBLE);
                sv_cancelApply.setVisibility(View.GONE);
                sv_customer.setVisibility(View.VISIBLE);
                break;
        }
    }

    /*
     *设置监听
     */
    private void setClickListener() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One listener serves six views, dispatched by id. Handlers that read orderModel
                // ignore taps until the detail has loaded; the customer-service and cancel actions
                // do not depend on it.
                switch (view.getId()) {
                    case R.id.ll_call:
                        if (orderModel == null) break;
                        showCallSellerDialog();
                        break;
                    case R.id.ll_customer:
                    case R.id.sv_customer:
                        showCallCustomerDialog();
                        break;
                    case R.id.sv_applyRefund://重新申请退款
                        if (orderModel == null) break;
                        Bundle bundle = new Bundle();
                        // orderId must be a numeric string here, since Long.parseLong throws on
                        // anything else.
                        bundle.putLong(StOrder_ApplyRefundActivity.ORDER_ID, Long.parseLong(orderId));
                        bundle.putString(StOrder_ApplyRefundActivity.ORDER_PAYMENT, orderModel.getPayment() + "");
                        // The outcome comes back through onActivityResult under
                        // REFUND_REQUEST_CODE.
                        startActivityForResult(StOrder_ApplyRefundActivity.class, bundle, REFUND_REQUEST_CODE);
                        break;
                    case R.id.sv_cancelApply://取消申请
                        showCancelRefundDialog();
                        break;
                    case R.id.ll_chat:
                        if (orderModel == null) break;
                        // Opens a private chat with the seller, using the seller id as the target
                        // and the seller's company name as the title.
                        RongIM.getInstance().startPrivateChat(Storder_BuyerRefundDetailActivity.this,
                                orderModel.getSellerId(), orderModel.getSellerCpname());
                        break;
                    default:
                        break;
                }
            }
        };
        // The listener is attached only after initView, because these fields are null before it
        // runs.
        llCall.setOnClickListener(onClickListener);
        llCustomer.setOnClickListener(onClickListener);
        llChat.setOnClickListener(onClickListener);
        sv_customer.setOnClickListener(onClickListener);
        sv_applyRefund.setOnClickListener(onClickListener);
        sv_cancelApply.setOnClickListener(onClickListener);

    }

    /**
     * 显示取消退款申请dialog
     */
    private void showCancelRefundDialog() {
        String msg = "确认后将结束退款流程";
        NormalDialog.Builder builder = new NormalDialog.Builder(Storder_BuyerRefundDetailActivity.this);
        builder.setTitle(msg);
        builder.setBigTitle("您确定要取消申请吗？");
        builder.setPositiveButton("确定", new NormalDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                // The dialog is closed first; the request then shows its own progress dialog.
                dialog.dismiss();
                cancelApplyRefund();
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

    /*
      *取消申请退款
      */
    private void cancelApplyRefund() {
        showProgressDialog("正在取消...");
        new StOrderPresenter().cancelApplyRefund(new IViewBase<String>() {
            @Override
            public void OnSuccess(String s) {
                Toast(s);
                cancelProgressDialog();
                // Reloads the detail so that bindData redraws the screen for the new state; the
                // button label changes at once, before that reload returns.
                getOrderDetail();
                sv_cancelApply.setText("已取消");
                // Marks the change so that the caller receives RESULT_OK on exit.
                isChange = true;
            }

            @Override
            public void OnFailed(String s) {
                // On failure, the progress dialog is closed and nothing else changes, so the buyer
                // can try again.
                Toast(s);
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token(), orderId);
    }

    /**
     * 显示拨打电话dialog
     */
    private void showCallSellerDialog() {
        String msg = "是否拨打电话给卖家？";
        NormalDialog.Builder builder = new NormalDialog.Builder(Storder_BuyerRefundDetailActivity.this);
        builder.setTitle(msg);
        builder.setBigTitle("易行提醒");
        builder.setPositiveButton("确定", new NormalDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // orderModel is non-null here because the ll_call tap is ignored until the detail
                // loads; ACTION_DIAL only opens the dialer with the number filled in.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderModel.getSellerPhone()));
                startActivity(intent);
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
     * 显示拨打电话dialog
     */
    private void showCallCustomerDialog() {
        String msg = "是否拨打电话给易行客服？";
        NormalDialog.Builder builder = new NormalDialog.Builder(Storder_BuyerRefundDetailActivity.this);
        builder.setTitle(msg);
        builder.setBigTitle("易行提醒");
        builder.setPositiveButton("确定", new NormalDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The customer service number comes from the customerPhone string resource rather
                // than from the order.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getResources().getString(R.string.customerPhone)));
                startActivity(intent);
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

    /*
     *控件初始化
     */
    private void initView() {
        // Each cast must match the widget type declared in the layout for that id, or a
        // ClassCastException is thrown at startup.
        tvState = (TextView) findViewById(R.id.tv_state);
        tvStateDesc = (TextView) findViewById(R.id.tv_stateDesc);
        tvRefundAllPrice = (TextView) findViewById(R.id.tv_refundAllPrice);
        llRefund = (LinearLayout) findViewById(R.id.ll_refund);
        tv_deposite = (TextView) findViewById(R.id.tv_deposite);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvOrderCode = (TextView) findViewById(R.id.tv_orderCode);
        tvCpLogo = (ImageView) findViewById(R.id.tv_cpLogo);
        tvCpName = (TextView) findViewById(R.id.tv_cpName);
        tvRefundReason = (TextView) findViewById(R.id.tv_refundReason);
        tvRefundMoney = (TextView) findViewById(R.id.tv_refundMoney);
        tvRefundFee = (TextView) findViewById(R.id.tv_refundFee);
        tvApplyRefundTime = (TextView) findViewById(R.id.tv_applyRefundTime);
        sv_customer = (SelectorView) findViewById(R.id.sv_customer);
        sv_applyRefund = (SelectorView) findViewById(R.id.sv_applyRefund);
        tvCall = (TextViewExpand) findViewById(R.id.tv_call);
        llChat = (LinearLayout) findViewById(R.id.ll_chat);
        llCall = (LinearLayout) findViewById(R.id.ll_call);
        llCustomer = (LinearLayout) findViewById(R.id.ll_customer);
        title = (TitleBar) findViewById(R.id.title);
        sv_cancelApply = (SelectorView) findViewById(R.id.sv_cancelApply);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled here; repeats from holding the key go to the
        // default handling. The exit path matches the title bar's left button.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (isChange) setResult(RESULT_OK);
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /*
        *获取定金状态
        */
    private void getDepositeState() {
        new User_CpBasicInfoPresenter().getDepositeState(new IViewBase<DepositeModel>() {
            @Override
            public void OnSuccess(DepositeModel depositeModel) {
                // Deposit type 0 shows the buyer deposit tip in red at size 12 through Spans; any
                // other type hides the tip.
                if (depositeModel.getDepositType() == 0) {
                    tv_deposite.setVisibility(View.VISIBLE);
                    Spans spans = Spans.builder().text(getResources().getString(R.string.depositeTipsBuyer), 12, getResources().getColor(R.color.red)).build();
                    tv_deposite.setText(spans);
                } else {
                    tv_deposite.setVisibility(View.GONE);
                }
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
            }
        }, AppContext.getInstance().getUser_token(), orderModel.getSellerId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A re-application screen that was cancelled or returned no OK result leaves this screen
        // unchanged.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REFUND_REQUEST_CODE://申请退款页面返回
                // After a successful re-application, the detail is fetched again to show the new
                // state, and the change is flagged for the caller.
                getOrderDetail();
                isChange = true;
                break;
            default:
                break;
        }
    }




}
