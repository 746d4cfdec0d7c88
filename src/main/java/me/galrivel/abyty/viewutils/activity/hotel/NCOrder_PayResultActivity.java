/*
 * Shows the result of an order payment. The activity picks a success or failure layout from an
 * intent string and shows a failure reason only when the payment did not succeed. initView looks
 * up the views before initData fills them in.
 */
package me.galrivel.abyty.viewutils.activity.hotel;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.activity.BaseActivity;
import me.galrivel.abyty.viewutils.control.SelectorView;
import me.galrivel.abyty.viewutils.control.TitleBar;

public class NCOrder_PayResultActivity extends BaseActivity {
    /**
     * Intent extra keys. The state value "success" selects the success layout, and the reason is
     * shown only on failure.
     */
    public static final String PAY_RESULT_STATE = "state";
    public static final String PAY_RESULT_DEFAULT_REASON = "reason";
    protected TitleBar title;
    protected ImageView ivState;
    protected TextView tvStateDesc;
    protected TextView tvReason;
    protected SelectorView btnPay;
    String state;
    String reason;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_ncorder_pay_result);
        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        initView();
        initData();
    }

    private void initData() {
        state = getIntent().getStringExtra(PAY_RESULT_STATE);
        reason = getIntent().getStringExtra(PAY_RESULT_DEFAULT_REASON);
        // Only the exact string "success" counts as success. Any other value, including a missing
        // extra (null), shows the failure layout.
        if("success".equals(state)){
            title.setTitleName("支付成功");
            ivState.setImageResource(R.drawable.ico_pay_success);
            tvStateDesc.setText("支付成功！");
            tvStateDesc.setTextColor(getResources().getColor(R.color.light_green));
            tvReason.setVisibility(View.GONE);
            btnPay.setText("查看我的订单");
            btnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both buttons only close this screen, whatever their label says.
                    finish();
                }
            });
        }else{
            title.setTitleName("支付失败");
            ivState.setImageResource(R.drawable.ico_register_defeat);
            tvStateDesc.setText("支付失败！");
            tvStateDesc.setTextColor(getResources().getColor(R.color.red));
            tvReason.setVisibility(View.VISIBLE);
            // When the reason extra is missing, setText receives null and the reason line stays
            // visible.
            tvReason.setText(reason);
            btnPay.setText("重新支付");
            btnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    private void initView() {
        title = (TitleBar)findViewById(R.id.title);
        ivState = (ImageView)findViewById(R.id.iv_state);
        tvStateDesc = (TextView)findViewById(R.id.tv_stateDesc);
        tvReason = (TextView)findViewById(R.id.tv_reason);
        btnPay = (SelectorView)findViewById(R.id.btn_pay);
    }
}
