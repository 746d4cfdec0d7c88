/*
 * Lets a distributor (buyer) request a refund on an order up to the amount paid. On start it reads
 * the order id and paid amount from the intent. It then asks StOrderPresenter for the refund fee
 * on that payment and shows the fee with the net amount. As the user types an amount, a text
 * watcher recomputes the net using the fetched fee. Submitting checks the amount, copies amount
 * and reason into refundInfo, and sends it. On success it returns RESULT_OK to the caller.
 */
package me.galrivel.abyty.viewutils.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.order.OrderRefundBean;
import me.galrivel.abyty.data.model.order.RefundFeeBean;
import me.galrivel.abyty.presenter.StOrderPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.BaseActivity;
import me.galrivel.abyty.viewutils.control.ClearEditText;

/**
 *
 * 申请退款（ST订单，分销商）
 *
 */
@ContentView(R.layout.activity_storder_apply_refund)
public class StOrder_ApplyRefundActivity extends BaseActivity {

    /**
     * Read as a long and turned into a string; for example, 12345 becomes "12345". A missing key
     * reads as 0.
     */
    public static final String ORDER_ID = "orderId";
    /**
     * Passed as a string and parsed as a double in several places, so the caller must supply a
     * numeric value.
     */
    public static final String ORDER_PAYMENT = "orderPayment";
    @ViewInject(R.id.et_refundAmount)//退款金额
    protected ClearEditText etRefundAmount;
    @ViewInject(R.id.et_refundDesc)//退款原因
    protected ClearEditText etRefundDesc;

    OrderRefundBean refundInfo;

    String orderId;
    String payment;//账单总金额

    @ViewInject(R.id.tv_refundFee)
    protected TextView tvRefundFee;
    @ViewInject(R.id.btn_commit)
    protected Button btn_commit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // initData must run before getRefundFee, because the fee request needs the payment it
        // reads.
        initData();
        getRefundFee();
    }

    /**
     * Stays null until the fee request succeeds; the text watcher skips its calculation until
     * then.
     */
    String refundFee;
    private void getRefundFee() {
        RefundFeeBean refundFeeBean = new RefundFeeBean();
        refundFeeBean.setIdentityType("buyer");
        refundFeeBean.setPayment(payment);
        new StOrderPresenter().getRefundFee(new IViewBase<String>() {
            @Override
            public void OnSuccess(String data) {
                refundFee = data;
                double feeDouble = Double.parseDouble(data);
                double paymentDouble = Double.parseDouble(payment);
                // For example, payment "100" and fee "2" give 98.0, shown as "手续费：2元
                // 实际退款金额：98.0元".
                double actualPayment = paymentDouble - feeDouble;
                tvRefundFee.setText(String.format("手续费：%s元 实际退款金额：%s元", data, actualPayment));
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
            }
        }, AppContext.getInstance().getUser_token(), refundFeeBean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initData() {
        refundInfo = new OrderRefundBean();

        Bundle bundle = getIntent().getExtras();
        orderId = bundle.getLong(ORDER_ID) + "";
        payment = bundle.getString(ORDER_PAYMENT);
        refundInfo.setOrderId(orderId);
        // The hint shows the payment string exactly as it was passed in.
        etRefundAmount.setHint("最大退款金额不能超过" + payment + "元");
        btn_commit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (isCheckData()) {
                    commitRefundApply();
                }
            }
        });

        etRefundAmount.addTextChangedListener(textWatcher);

    }


    private boolean isCheckData() {
        // An empty entry or a lone "." would make Double.parseDouble throw, so both are rejected
        // before the comparison below.
        if (TextUtils.isEmpty(etRefundAmount.getText().toString().trim()) || ".".equals(etRefundAmount.getText().toString().trim())) {
            Toast("请输入退款金额");
            etRefundAmount.requestFocus();
            etRefundAmount.setFocusableInTouchMode(true);
            etRefundAmount.setShakeAnimation();
            return false;
        } else if (Double.parseDouble(etRefundAmount.getText().toString().trim()) > Double.parseDouble(payment)) {
            Toast("退款金额不能大于" + payment + "元");
            etRefundAmount.requestFocus();
            etRefundAmount.setFocusableInTouchMode(true);
            etRefundAmount.setShakeAnimation();
            return false;
        } else {
            // The reason is stored as typed and may be empty; only the amount is trimmed.
            refundInfo.setRefundReason(etRefundDesc.getText().toString());
            refundInfo.setRefundPayment(etRefundAmount.getText().toString().trim());
            return true;
        }
    }

    private void commitRefundApply() {
        // Both callbacks close this dialog, so it never stays up after a reply.
        showProgressDialog("正在提交申请...");
        new StOrderPresenter().applyRefund(new IViewBase<String>() {
            @Override
            public void OnSuccess(String data) {
                Toast(data);
                cancelProgressDialog();
                //返回调用页并标记成功
                setResult(RESULT_OK);
                finish();

            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token(), refundInfo);
    }


    //输入金额，实时计算
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String refundAmount = editable.toString();
            // 手续费尚未获取到时不计算
            if (TextUtils.isEmpty(refundAmount) || ".".equals(refundAmount) || TextUtils.isEmpty(refundFee)) return;
            double refundDouble = Double.parseDouble(refundAmount);//退款金额
            double fee = Double.parseDouble(refundFee);//手续费

            // The label changes only when the amount exceeds the fee; for example, 50 with fee 2
            // shows 48.0. Otherwise the previous text stays.
            if (refundDouble > fee) tvRefundFee.setText(String.format("手续费：%s元 实际退款金额：%s元",
                    refundFee, (refundDouble - fee)));
        }
    };
}
