/*
 * A bottom popup that shows the payment breakdown for an order: the net total after a refund, the
 * refund itself and a tappable summary line with the full payment. setData fills these fields and
 * chooses from the order state which action buttons appear. The two buttons forward to an optional
 * OnPaymenBottomClickListener. showAtLocation puts a shadow over the Activity, and the dismiss
 * listener set in the constructor removes it whenever the popup closes.
 */
package me.galrivel.abyty.viewutils.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tortenix.spanbuilder.Spans;

import java.math.BigDecimal;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.order.StOrderModel;
import me.galrivel.abyty.viewutils.control.SelectorView;
import me.galrivel.abyty.viewutils.utils.ShaDowWindowUtils;

/**
 * 功能描述：查看收款明细弹窗
 */

public class StOrder_SellerPaymentDetailPopWindow extends PopupWindow {

    Context context;
    protected TextView tvPayment;

    protected TextView tvTotalPrice;//总金额
    protected TextView tv_refundFee;//退款金额

    protected View rootView;
    protected LinearLayout ll_root;//根布局

    protected SelectorView sv_addNote;//添加补充说明
    protected SelectorView sv_confixPrice;//价格确认

    public StOrder_SellerPaymentDetailPopWindow(Context context) {
        super(context);
        this.context = context;

        rootView = LayoutInflater.from(context).inflate(R.layout.pop_storder_payment_detail, null);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(rootView);
        initView(rootView);
        // This listener is the only place where the shadow shown by showAtLocation is removed.
        initOnDismissListener();
    }


    private void initOnDismissListener() {
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                ShaDowWindowUtils.cancleShadow((Activity) context);
            }
        });
    }


    private void initView(View view) {

        tv_refundFee = (TextView) view.findViewById(R.id.tv_refundFee);
        tvTotalPrice = (TextView) view.findViewById(R.id.tv_totalPrice);
        ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
        tvPayment = (TextView) view.findViewById(R.id.tv_payment);

        sv_addNote = (SelectorView) view.findViewById(R.id.sv_addNote);
        sv_confixPrice = (SelectorView) view.findViewById(R.id.sv_confixPrice);

        // Both buttons do nothing until a listener is registered with registerPaymentListener.
        sv_confixPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(paymenBottomClickListener!=null){
                    paymenBottomClickListener.onConfixPrice();
                }
            }
        });
        sv_addNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(paymenBottomClickListener!=null){
                    paymenBottomClickListener.onAddNote();
                }
            }
        });
    }

    public void setData(StOrderModel orderModel, String refundFee) {

        // refundFee must be a decimal string, because the BigDecimal constructor rejects anything
        // else with a NumberFormatException.
        BigDecimal fee = new BigDecimal(refundFee);

        BigDecimal payment = orderModel.getPayment();
        // The net total keeps BigDecimal scale; a payment of 200.00 with a refund of "50" displays
        // "￥150.00".
        tvTotalPrice.setText("￥" + payment.subtract(fee));
        // The refund is shown as the caller's raw string, without reformatting.
        tv_refundFee.setText("-￥" + refundFee);

        //绑定底部支付金额
        bindBottomPrice(orderModel);

        //按订单状态展示补充说明及价格确认按钮
        showViewByState(orderModel);
    }

    /**
     * Shows the full payment rather than the net total, followed by a smaller "明细" label. Tapping
     * the line closes the popup.
     */
    private void bindBottomPrice(StOrderModel stOrderModel) {
        Spans spans = Spans.builder()
                .text("总额：", 14, context.getResources().getColor(R.color.text_black))
                .text("￥" + stOrderModel.getPayment(), 14, context.getResources().getColor(R.color.hotel_price_color))
                .text("    明细", 12, context.getResources().getColor(R.color.msg_gray))
                .build();

        tvPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvPayment.setText(spans);
    }

    private void showViewByState(StOrderModel stOrderModel) {

        // State 0 shows both buttons, states 1 and 2 show only add-note, and states 3 to 8 show
        // neither. Any other state leaves both visibilities as they were.
        switch (stOrderModel.getOrderState()) {
            case 0:
                sv_addNote.setVisibility(View.VISIBLE);
                sv_confixPrice.setVisibility(View.VISIBLE);
                break;
            case 1:
                sv_addNote.setVisibility(View.VISIBLE);
                sv_confixPrice.setVisibility(View.GONE);
                break;
            case 2:
                sv_addNote.setVisibility(View.VISIBLE);
                sv_confixPrice.setVisibility(View.GONE);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                sv_addNote.setVisibility(View.GONE);
                sv_confixPrice.setVisibility(View.GONE);
                break;
        }
    }

    public void showAtLocation(View parent) {
        View view = ((Activity) context).getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // The shadow goes up before the popup opens and is removed by the dismiss listener.
        ShaDowWindowUtils.showShadow((Activity) context);
        this.setAnimationStyle(R.style.popwin_anim_style);
        super.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Optional; while it is null, the two buttons stay inert.
     */
    OnPaymenBottomClickListener paymenBottomClickListener;

    public void registerPaymentListener(OnPaymenBottomClickListener paymenBottomClickListener) {
        this.paymenBottomClickListener = paymenBottomClickListener;
    }

    public interface OnPaymenBottomClickListener {
        void onConfixPrice();

        void onAddNote();
    }
}
