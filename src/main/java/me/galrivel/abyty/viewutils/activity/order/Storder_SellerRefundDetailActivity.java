package me.galrivel.abyty.viewutils.activity.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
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
import me.galrivel.abyty.data.model.order.OrderRefundBean;
import me.galrivel.abyty.data.model.order.StOrderModel;
import me.galrivel.abyty.presenter.StOrderPresenter;
import me.galrivel.abyty.rong.PushMsgGoActivityHandler;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.BaseActivity;
import me.galrivel.abyty.viewutils.control.SelectorView;
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.dialog.NormalDialog;
import me.galrivel.abyty.viewutils.dialog.WithInputEditDialog;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.ToastCommom;

@ContentView(R.layout.activity_storder_seller_refund_detail)
public class Storder_SellerRefundDetailActivity extends BaseActivity {
    public static final String ORDER_ID = "orderId";
    protected TextView tvState;
    protected TextView tvStateDesc;
    protected TextView tvTitle;
    protected TextView tvOrderCode;
    protected ImageView tvCpLogo;
    protected TextView tvCpName;
    protected TextView tvRefundReason;
    protected TextView tvRefundMoney;
    protected TextView tvApplyRefundTime;
    protected SelectorView svRefuceRefund;
    protected SelectorView svAgreeRefund;
    protected TextViewExpand tvCall;
    protected LinearLayout llChat;
    protected LinearLayout llCall;
    protected LinearLayout llCustomer;
    protected TitleBar title;
    protected LinearLayout ll_operate;
    protected TextView tv_deposite;
    protected TextView tvRefundAllPrice;
    protected LinearLayout llRefund;
    String orderId;
    StOrderModel orderModel;
    OrderRefundBean refundBean;
    boolean isChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be set and the views found before anything touches
        // them, and initData must set orderId before getOrderDetail sends it.
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initView();
        initData();
        initTitle();
        getOrderDetail();
        setClickListener();
        showDeposite();
    }

    private void initTitle() {
        title.setTitleButtonOnClickListener(new TitleBar.TitleButtonOnClickListener() {
            @Override
            public void LeftButtonOnClick(View v) {
                if (isChange) {
                    setResult(RESULT_OK);
                }
                finish();
                // The exit animation is applied right after finish so it plays for this
                // transition.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }

            @Override
            public void RightButtonOnClick(View v) {

            }
        });
    }

    private void initData() {
        orderId = getIntent().getExtras().getString(ORDER_ID);
        List<String> paramsObj = (List<String>) getIntent().getSerializableExtra(PushMsgGoActivityHandler.PARAMS);
        // The order id comes from the ORDER_ID extra. When that is empty, the first entry of the
        // "params" list is used instead.
        if (TextUtils.isEmpty(orderId) && paramsObj.size() > 0) {
            orderId = paramsObj.get(0);
        }
        // This bean carries the order id for the refuse request. The refuse reason is written onto
        // it just before each submit, overwriting any earlier one.
        refundBean = new OrderRefundBean();
        refundBean.setOrderId(orderId);
    }

    private void getOrderDetail() {
        new StOrderPresenter().getOrderDetailById(new IViewBase<StOrderModel>() {
            @Override
            public void OnSuccess(StOrderModel stOrderModel) {
                // Each success replaces the model and rebinds every view, so calling this again
                // after a refuse or agree refreshes the screen in place.
                orderModel = stOrderModel;
                bindData();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
            }
        }, AppContext.getInstance().getUser_token(), orderId);
    }

    private void bindData() {
        tvState.setText(orderModel.getOrderStateDesc());
        tvTitle.setText(orderModel.getOrderTitle());
        tvOrderCode.setText("订单编号：" + orderModel.getOrderCode());
        BitmapNetworkDisplay.getInstance(this).display(tvCpLogo, orderModel.getBuyerFace());// 加载买家头像
        tvCpName.setText(orderModel.getBuyerCpname());
        // %S upper-cases any Latin letters in its argument; Chinese text is unaffected. An empty
        // reason shows "无".
        tvRefundReason.setText(String.format("退款原因：%S", TextUtils.isEmpty(orderModel.getRefundReason()) ? "无" : orderModel.getRefundReason()));
        tvRefundMoney.setText("退款金额：￥" + orderModel.getRefundAmount());
        // applyRefundTime is a string holding a long passed to DateUtils; when it is empty the
        // label ends with nothing.
        tvApplyRefundTime.setText("申请时间：" + (TextUtils.isEmpty(orderModel.getApplyRefundTime()) ? "" : DateUtils.getLongToStringData(Long.parseLong(orderModel.getApplyRefundTime()))));
        // State 6 is the only state that shows the agree and refuse buttons. State 7 shows the
        // refund total panel, and state 8 hides both. Any other state leaves the views as the
        // layout set them.
        switch (orderModel.getOrderState()) {
            case 6:
                tvState.setTextColor(getResources().getColor(R.color.new_orange));
                tvStateDesc.setText("如果有疑问可拨打采购商电话.\n若果存在争议可直接联系喵喵客服介入调解。");
                llRefund.setVisibility(View.GONE);
                ll_operate.setVisibility(View.VISIBLE);//同意或拒绝退款操作
                break;

            case 7:
                tvState.setTextColor(getResources().getColor(R.color.red));
                // This time comes from applyRefundTime, the same field as the apply time above.
                tvStateDesc.setText(String.format("您已同意退款，退款金额￥%S,将于2-7个工作日退回到买家付款账号。\n%S"
                        , orderModel.getRefundAmount(), TextUtils.isEmpty(orderModel.getApplyRefundTime()) ? "" : "退款时间：" + DateUtils.getLongToStringData(Long.parseLong(orderModel.getApplyRefundTime()))));
                llRefund.setVisibility(View.VISIBLE);
                tvRefundAllPrice.setText("￥" + orderModel.getRefundAmount());//退款总额
                ll_operate.setVisibility(View.GONE);
                break;
            case 8:
                tvState.setTextColor(getResources().getColor(R.color.red));
                tvStateDesc.setText(String.format("您已拒绝采购商的退款申请，拒绝理由：%S\n%S",
                        orderModel.getRefuseReason(), TextUtils.isEmpty(orderModel.getApplyRefundTime()) ? "" : "拒绝时间：" + DateUtils.getLongToStringData(Long.parseLong(orderModel.getApplyRefundTime()))));
                llRefund.setVisibility(View.GONE);
                ll_operate.setVisibility(View.GONE);
                break;

            default:
                break;
        }

    }

    private void setClickListener() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderModel == null && view.getId() != R.id.ll_customer && view.getId() != R.id.sv_agreeRefund) {
                    return;
                }
                switch (view.getId()) {

                    case R.id.ll_call:
                        showCallBuyerDialog();
                        break;
                    case R.id.ll_chat:
                        // Starts a private chat keyed by the buyer id, with the buyer's company
                        // name as the title. It reads orderModel, which is set by the detail
                        // request.
                        RongIM.getInstance().startPrivateChat(Storder_SellerRefundDetailActivity.this, orderModel.getBuyerId(), orderModel.getBuyerCpname());
                        break;
                    case R.id.ll_customer:
                        showCallCustomerDialog();
                        break;
                    case R.id.sv_refuceRefund:
                        showRefuceRefundDialog();
                        break;
                    case R.id.sv_agreeRefund:
                        showAgreeRefundDialog();
                        break;
                    default:
                        break;
                }
            }
        };
        llCall.setOnClickListener(listener);
        llCustomer.setOnClickListener(listener);
        llChat.setOnClickListener(listener);
        svAgreeRefund.setOnClickListener(listener);
        svRefuceRefund.setOnClickListener(listener);
    }

    private void showRefuceRefundDialog() {
        WithInputEditDialog.Builder builder = new WithInputEditDialog.Builder(this);
        builder.setBigTitle("喵喵提醒");
        builder.setTitle("您确定要拒绝退款吗？");
        builder.setInputMinLine(1);
        builder.setIniputType(InputType.TYPE_CLASS_TEXT);
        builder.setInputHint("请输入拒绝理由");
        // Any seller note already on the order prefills the reason box so it can be edited.
        if(!TextUtils.isEmpty(orderModel.getSellerNote())){
            builder.setInputText(orderModel.getSellerNote());
        }
        builder.isShowSubTitle(View.GONE);
        builder.setPositiveButton("确定", new WithInputEditDialog.OnClickListener() {

            @Override
            public void onConfirmClick(DialogInterface dialog, int which, String content) {
                dialog.dismiss();
                // The dialog is closed first, then the typed text, which may be empty, is
                // submitted as the reason.
                refuceRefund(content);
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

    private void refuceRefund(String reason) {
        // Stored on the shared bean so the presenter receives the order id and the reason
        // together.
        refundBean.setRefuceReason(reason);
        showProgressDialog("正在提交...");
        new StOrderPresenter().refuceOrderRefund(new IViewBase<String>() {
            @Override
            public void OnSuccess(String s) {
                Toast(s);
                cancelProgressDialog();
                // The detail is reloaded so the new state (8) hides the buttons and shows the
                // refuse reason.
                getOrderDetail();
                isChange = true;

            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token(), refundBean);
    }
    private void aggreeRefund() {
        showProgressDialog("正在提交...");
        // Only the order id is sent; refundBean is not used for agreeing.
        new StOrderPresenter().agreeOrderRefund(new IViewBase<String>() {
            @Override
            public void OnSuccess(String s) {
                Toast(s);
                new ToastCommom(Storder_SellerRefundDetailActivity.this).toastShow("提交成功", R.drawable.icon_queding_unfocused);
                cancelProgressDialog();
                isChange = true;
                // The detail is reloaded so the new state (7) hides the buttons and shows the
                // refund total.
                getOrderDetail();

            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token(), orderId);
    }

    /**
     * 联系买家
     */
    private void showCallBuyerDialog() {
        String msg = "是否拨打电话给买家？";
        NormalDialog.Builder builder = new NormalDialog.Builder(this);
        builder.setTitle(msg);
        builder.setBigTitle("喵喵提醒");
        builder.setPositiveButton("确定", new NormalDialog.OnClickListener() {

            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderModel.getBuyerPhone()));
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
     * 同意退款
     */
    private void showAgreeRefundDialog() {
        String msg = "是否确认同意退款？";
        NormalDialog.Builder builder = new NormalDialog.Builder(this);
        builder.setTitle(msg);
        builder.setBigTitle("喵喵提醒");
        builder.setPositiveButton("确定", new NormalDialog.OnClickListener() {

            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                aggreeRefund();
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
     * 联系客服
     */
    private void showCallCustomerDialog() {
        String msg = "是否拨打电话给喵喵客服？";
        NormalDialog.Builder builder = new NormalDialog.Builder(this);
        builder.setTitle(msg);
        builder.setBigTitle("喵喵提醒");
        builder.setPositiveButton("确定", new NormalDialog.OnClickListener() {

            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                dialog.dismiss();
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

    /**
     * 显示保证金提示
     */
    private void showDeposite() {
        // The tip shows only when the user's depositType is 0; otherwise the view stays hidden.
        if (AppContext.getInstance().getUserInfo().getCpBasic().getDepositType() == 0) {

            Spans msg = Spans.builder()
                    .text(getResources().getString(R.string.depositeTipsSeller) + "，点击", 12, getResources().getColor(R.color.red))
                    .text("立即缴纳", 12, getResources().getColor(R.color.cya_color))
                    .build();
            tv_deposite.setVisibility(View.VISIBLE);

            tv_deposite.setText(msg);
        } else {
            tv_deposite.setVisibility(View.GONE);
        }
        // The listener is attached in both branches, but it can only be tapped when the tip is
        // visible.
        tv_deposite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the deposit process screen with no extras.
                startActivity(DepositProcessDescActivity.class, null);
            }
        });
    }

    private void initView() {
        tvState = (TextView) findViewById(R.id.tv_state);
        tvStateDesc = (TextView) findViewById(R.id.tv_stateDesc);
        tv_deposite = (TextView) findViewById(R.id.tv_deposite);
        tvRefundAllPrice = (TextView) findViewById(R.id.tv_refundAllPrice);
        llRefund = (LinearLayout) findViewById(R.id.ll_refund);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvOrderCode = (TextView) findViewById(R.id.tv_orderCode);
        tvCpLogo = (ImageView) findViewById(R.id.tv_cpLogo);
        tvCpName = (TextView) findViewById(R.id.tv_cpName);
        tvRefundReason = (TextView) findViewById(R.id.tv_refundReason);
        tvRefundMoney = (TextView) findViewById(R.id.tv_refundMoney);
        tvApplyRefundTime = (TextView) findViewById(R.id.tv_applyRefundTime);
        svRefuceRefund = (SelectorView) findViewById(R.id.sv_refuceRefund);
        svAgreeRefund = (SelectorView) findViewById(R.id.sv_agreeRefund);
        tvCall = (TextViewExpand) findViewById(R.id.tv_call);
        llChat = (LinearLayout) findViewById(R.id.ll_chat);
        llCall = (LinearLayout) findViewById(R.id.ll_call);
        llCustomer = (LinearLayout) findViewById(R.id.ll_customer);
        title = (TitleBar) findViewById(R.id.title);
        ll_operate = (LinearLayout) findViewById(R.id.ll_operate);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Only the first back event is handled; held-key repeats go to super. Returning true
        // consumes the event so super does not finish the activity a second time.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (isChange) {
                // Set only after a refuse or agree call has succeeded, so the caller learns the
                // order changed and can refresh. This mirrors the title bar's left button.
                setResult(RESULT_OK);
            }
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            return true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
