/*
 * Seller-side order summary panel. It uses the same layout, view lookups and badge rules as the
 * buyer panel but opens seller screens. The four list entries are launched with plain
 * startActivity, so no result comes back from them, and only the refund entry is started for a
 * result with ORDER_STATE_CHANGE_CODE. Construction must finish its lookups before bindData or any
 * click can run. The context must be an Activity, because the click handler casts it for
 * transitions and for the refund launch.
 */
package me.galrivel.abyty.viewutils.control.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.order.StOrderNumBean;
import me.galrivel.abyty.viewutils.activity.order.StOrder_SellerAllActivity;
import me.galrivel.abyty.viewutils.activity.order.StOrder_SellerRefundActivity;
import me.galrivel.abyty.viewutils.control.OptionBarItem;

/**
 * 我的订单数目
 */
public class OrderSellerCountView extends LinearLayout {
    protected View rootView;
    protected OptionBarItem obiAllOrders;
    protected TextView tvWaitPayNum;
    protected RelativeLayout rlWaitPay;
    protected TextView tv_HasPaynum;
    protected RelativeLayout rlHasPay;
    protected RelativeLayout rl_WaitConfirm;
    protected TextView tv_WaitConfirmNum;
    protected RelativeLayout rlRefund;
    protected TextView tvRefundNum;

    /**
     * Used both to build intents and, cast to Activity, for transitions and the refund launch.
     */
    Context context;
    /**
     * Request code for the refund screen only. It differs from the buyer panel's 783, so a host
     * showing both panels can tell their results apart.
     */
    public static final int ORDER_STATE_CHANGE_CODE = 178;
    public OrderSellerCountView(Context context) {
        super(context);
        this.context = context;
        try {
            // Both constructors run the same steps. An exception during inflation or lookup is
            // caught and shown as a short toast, after which some view fields may remain null.
            rootView = LayoutInflater.from(context).inflate(R.layout.view_my_order_num, this, true);
            initView(rootView);
            initListener();
        } catch (Exception e) {
            Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public OrderSellerCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        try {
            rootView = LayoutInflater.from(context).inflate(R.layout.view_my_order_num, this, true);
            initView(rootView);
            initListener();
        } catch (Exception e) {
            Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Binds each field to a child of view_my_order_num; these ids must exist in that shared
     * layout.
     */
    private void initView(View rootView) {
        obiAllOrders = (OptionBarItem) rootView.findViewById( R.id.obi_all_orders );
        rlWaitPay = (RelativeLayout) rootView.findViewById( R.id.rl_wait_pay );
        tvWaitPayNum = (TextView) rootView.findViewById( R.id.tv_wait_pay_num );
        rlHasPay = (RelativeLayout) rootView.findViewById( R.id.rl_has_pay );
        tv_HasPaynum = (TextView) rootView.findViewById( R.id.tv_has_pay_num );
        rl_WaitConfirm = (RelativeLayout) rootView.findViewById( R.id.rl_wait_confirm );
        tv_WaitConfirmNum = (TextView) rootView.findViewById( R.id.tv_wait_confirm_num );
        rlRefund = (RelativeLayout) rootView.findViewById( R.id.rl_refund );
        tvRefundNum = (TextView) rootView.findViewById( R.id.tv_refund_num );
    }
    /**
     * Each count drives one badge: zero sets it to GONE, and any other value makes it visible with
     * the number as text. For example, a refunding count of 12 shows "12", and a later call with 0
     * hides it. The bean must be non-null.
     */
    public void bindData(StOrderNumBean orderNumModels) {
        if(orderNumModels.getWaitPayNum()==0)
            tvWaitPayNum.setVisibility(GONE);
        else {
            tvWaitPayNum.setVisibility(VISIBLE);
            tvWaitPayNum.setText(orderNumModels.getWaitPayNum()+"");
        }
        if (orderNumModels.getHasPayNum()==0)
            tv_HasPaynum.setVisibility(GONE);
        else {
            tv_HasPaynum.setVisibility(VISIBLE);
            tv_HasPaynum.setText(orderNumModels.getHasPayNum() + "");
        }
        if(orderNumModels.getWaitConfirmNum()==0)
            tv_WaitConfirmNum.setVisibility(GONE);
        else {
            tv_WaitConfirmNum.setVisibility(VISIBLE);
            tv_WaitConfirmNum.setText(orderNumModels.getWaitConfirmNum()+"");
        }
        if(orderNumModels.getRefundingOrderNum()==0)
            tvRefundNum.setVisibility(GONE);
        else {
            tvRefundNum.setVisibility(VISIBLE);
            tvRefundNum.setText(orderNumModels.getRefundingOrderNum() + "");
        }
    }

    private void initListener() {
        // One listener dispatches on the clicked view's id. The list entries differ only in their
        // state string ("", "0", "1", "2") and title, while the refund entry opens a separate
        // screen.
        View.OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                switch (v.getId()){
                    case R.id.obi_all_orders:
                        intent = new Intent(context, StOrder_SellerAllActivity.class);
                        intent.putExtra(StOrder_SellerAllActivity.ORDER_STATE,"");
                        intent.putExtra(StOrder_SellerAllActivity.TITLENAME,"全部订单");
                        // Started from the context without a request code, so the host gets no
                        // result when this list closes. The transition is applied right after the
                        // start call.
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case R.id.rl_wait_pay:
                        intent = new Intent(context, StOrder_SellerAllActivity.class);
                        intent.putExtra(StOrder_SellerAllActivity.ORDER_STATE,"0");
                        intent.putExtra(StOrder_SellerAllActivity.TITLENAME,"待付款");
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case R.id.rl_has_pay:
                        intent = new Intent(context, StOrder_SellerAllActivity.class);
                        intent.putExtra(StOrder_SellerAllActivity.ORDER_STATE,"1");
                        intent.putExtra(StOrder_SellerAllActivity.TITLENAME,"待出行");
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case R.id.rl_wait_confirm:
                        intent = new Intent(context, StOrder_SellerAllActivity.class);
                        intent.putExtra(StOrder_SellerAllActivity.ORDER_STATE,"2");
                        intent.putExtra(StOrder_SellerAllActivity.TITLENAME,"待确认");
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case R.id.rl_refund:
                        // This is the only seller entry started for a result, so the host hears
                        // back only when the refund screen finishes.
                        intent = new Intent(context, StOrder_SellerRefundActivity.class);
                        ((Activity) context).startActivityForResult(intent, ORDER_STATE_CHANGE_CODE);
                        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                }
            }
        };
        // Listeners are set only after the lookups in initView have filled these fields.
        rlRefund.setOnClickListener(listener);
        rl_WaitConfirm.setOnClickListener(listener);
        rlHasPay.setOnClickListener(listener);
        rlWaitPay.setOnClickListener(listener);
        obiAllOrders.setOnClickListener(listener);
    }
}
