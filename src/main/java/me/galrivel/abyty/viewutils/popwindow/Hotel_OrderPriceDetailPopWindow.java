/*
 * Shows a bottom sheet with a hotel order's room count, nights, remark, per-night price rows and
 * total, above a confirm button. Callers fill it with setData, which sums the total from the order
 * details of an order being placed. They can instead use setOrderData, which takes the total from
 * the model and switches the button to a refund state for status "1". showAtLocation dims the
 * Activity through ShaDowWindowUtils and the dismiss listener removes the dim, so the two stay
 * paired. Tapping the price-detail row closes the sheet, and the confirm button only notifies the
 * listener registered through registerConfirmListener.
 */
package me.galrivel.abyty.viewutils.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tortenix.spanbuilder.Spans;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.hotel.NcHotelOrderModel;
import me.galrivel.abyty.data.model.hotel.OrderInfo;
import me.galrivel.abyty.viewutils.control.ncHotel.RommPriceDetailView;
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.ShaDowWindowUtils;

/**
 * 订单详情 价格明细弹出菜单
 */

public class Hotel_OrderPriceDetailPopWindow extends PopupWindow {
    //data
    OnConfirmOrderListener selectListener;
    //view
    Context context;
    /**
     * Line of rooms and nights, e.g. "2间 x 3晚总计".
     */
    protected TextView tvNum;
    protected TextView tvTotalPrice;
    protected TextView tvDesc;
    protected TextView tvAllPrice;
    protected LinearLayout llPriceDetail;
    protected Button btnConfirm;
    LinearLayout llPopup;
    protected View rootView;
    /**
     * Holds one RommPriceDetailView per order detail and is cleared on every fill.
     */
    protected LinearLayout ll_priceDay;
    protected LinearLayout ll_root;

    public Hotel_OrderPriceDetailPopWindow(Context context) {
        super(context);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_hotel_order_price_detail, null);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(rootView);

        initView(rootView);

        initOnDismissListener();
    }

    private void initOnDismissListener() {
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes showShadow from showAtLocation, whichever way the sheet is dismissed: an
                // outside tap, the back key or the price-detail row.
                ShaDowWindowUtils.cancleShadow((Activity) context);
            }
        });
    }

    /**
     * Overrides the button label. setOrderData replaces it with the refund text when the status is
     * "1".
     */
    public void setBtnText(String btnText){
        btnConfirm.setText(btnText);
    }
    private void initView(View view) {
        llPopup = (LinearLayout) view.findViewById(R.id.llPopup);
        tvNum = (TextView) view.findViewById(R.id.tv_num);
        tvTotalPrice = (TextView) view.findViewById(R.id.tv_totalPrice);
        tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        tvAllPrice = (TextView) view.findViewById(R.id.tv_allPrice);
        llPriceDetail = (LinearLayout) view.findViewById(R.id.ll_priceDetail);
        btnConfirm = (Button) view.findViewById(R.id.btn_confirm);

        llPriceDetail.setOnClickListener(listener);
        btnConfirm.setOnClickListener(listener);
        ll_priceDay = (LinearLayout) view.findViewById(R.id.ll_priceDay);
        ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
    }

    /**
     * 酒店预订实体，对部分数据进行以弹窗显示
     *
     * @param data
     */
    public void setData(NcHotelOrderModel data) {
        // Any exception in the body is printed and ignored, for example a non-numeric checkin,
        // price or room count, or null order details. Views written before the failure keep their
        // values: a bad price in the second detail leaves one row added and both total fields
        // unchanged.
        try {
            // Here checkin and checkout must be numeric strings, unlike setOrderData, which parses
            // them through DateUtils.
            long checkin=Long.parseLong(data.getCheckin());
            long checkout=Long.parseLong(data.getCheckout());
            long dayNum = DateUtils.dateDiff(DateUtils.DAY, checkin, checkout);
            // %S upper-cases its argument, which leaves digits unchanged. A room count of "2" with
            // 3 nights prints "2间 x 3晚总计", and an empty room count prints as 1.
            tvNum.setText(String.format("%S间 x %S晚总计", TextUtils.isEmpty(data.getRoomcnt())?"1": data.getRoomcnt(), dayNum));
            tvDesc.setText(TextUtils.isEmpty(data.getSpecialremark())?"无其它要求":data.getSpecialremark());

            List<OrderInfo> orderDetails = data.getOrderDetails();
            double totalPrice = 0;
            // Cleared first so that a refill does not stack rows from an earlier call.
            ll_priceDay.removeAllViews();
            DecimalFormat decimalFormat = new DecimalFormat("#.00");
            for (OrderInfo orderInfo : orderDetails) {

                RommPriceDetailView detailView = new RommPriceDetailView(context);
                double price = Double.parseDouble(orderInfo.getPrice());
                int roomnum = Integer.parseInt(TextUtils.isEmpty(data.getRoomcnt()) ? "1" : data.getRoomcnt());
                // Each detail is one night and adds price times rooms. E.g. one detail at 199.5
                // with 2 rooms gives 399, shown as "399.00". "#.00" prints values below 1
                // without a leading zero, such as ".50".
                totalPrice = totalPrice + price * roomnum;

                // Writes the room count and date back into each OrderInfo before handing it to its
                // row view, so the caller's objects are changed.
                orderInfo.setRoomcnt(roomnum+"");
                orderInfo.setCheckindate(orderInfo.getData());
                detailView.setData(orderInfo);
                ll_priceDay.addView(detailView);
            }
            tvTotalPrice.setText("￥" + decimalFormat.format(totalPrice));
            tvAllPrice.setText(Spans.builder()
                    .text("在线支付：", 14, context.getResources().getColor(R.color.text_black))
                    .text("￥" + decimalFormat.format(totalPrice), 14, context.getResources().getColor(R.color.hotel_price_color))
                    .build());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void setOrderData(NcHotelOrderModel orderModel) {
        try {
            // The date helpers declare ParseException, the only exception caught here; any other,
            // such as from a null details list, reaches the caller.
            long checkin=DateUtils.getSpriteStringToLong(orderModel.getCheckin());
            long checkout=DateUtils.getSpriteStringToLong(orderModel.getCheckout());
            long dayNum = DateUtils.dateDiff(DateUtils.DAY, checkin, checkout);
            tvNum.setText(String.format("%S间 x %S晚总计", TextUtils.isEmpty(orderModel.getRoomcnt())?"1": orderModel.getRoomcnt(), dayNum));
            tvDesc.setText(TextUtils.isEmpty(orderModel.getSpecialremark())?"无其它要求":orderModel.getSpecialremark());
            // Shows the model's total as given, without recomputing it from the details.
            tvTotalPrice.setText("￥" + orderModel.getTotalprice());
            tvAllPrice.setText(Spans.builder()
                    .text("在线支付：", 14, context.getResources().getColor(R.color.text_black))
                    .text("￥" + orderModel.getTotalprice(), 14, context.getResources().getColor(R.color.hotel_price_color))
                    .build());

            List<OrderInfo> orderDetails = orderModel.getOrderDetails();
            ll_priceDay.removeAllViews();
            for (OrderInfo orderInfo : orderDetails) {
                RommPriceDetailView detailView = new RommPriceDetailView(context);
                detailView.setData(orderInfo);
                ll_priceDay.addView(detailView);
            }

            if (!TextUtils.isEmpty(orderModel.getOrderStatus())) {
                // Only status "1" changes anything: the button becomes a gray, unclickable refund
                // label and the payment line becomes a refund line. Any other status leaves the
                // button as an earlier call or setBtnText set it.
                switch (orderModel.getOrderStatus()) {
                    case "1":
                        btnConfirm.setText("退款中...");
                        btnConfirm.setBackgroundColor(context.getResources().getColor(R.color.gray));
                        // Runs after initView attached the click listener, since
                        // setOnClickListener makes a view clickable again.
                        btnConfirm.setClickable(false);
                        tvAllPrice.setText(Spans.builder()
                                .text("退款金额：", 14, context.getResources().getColor(R.color.text_black))
                                .text("￥" + orderModel.getTotalprice(), 14, context.getResources().getColor(R.color.hotel_price_color))
                                .build());
                        break;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按钮事件处理
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_priceDetail:
                    // Closes the sheet, and the dismiss listener then removes the shadow.
                    dismiss();
                    break;
                case R.id.btn_confirm:
                    // Called without a null check, so registerConfirmListener must run before the
                    // button can be tapped. The sheet stays open and the listener decides what
                    // follows.
                    selectListener.onConfirmOrder();
                    break;
            }
        }
    };

    public void showAtLocation(View parent) {
        View view = ((Activity) context).getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Dims the Activity before showing, and initOnDismissListener removes the dim when the
        // sheet closes.
        ShaDowWindowUtils.showShadow((Activity) context);
        // Set before super.showAtLocation so that the style applies to this showing.
        setAnimationStyle(R.style.popwin_anim_style);
        super.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }


    public interface OnConfirmOrderListener {
        public void onConfirmOrder();
    }

    public void registerConfirmListener(OnConfirmOrderListener listener) {
        this.selectListener = listener;
    }

}
