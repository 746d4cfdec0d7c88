/*
 * Popup content showing the terms of one rate plan. initView inflates the layout and wires the
 * close icon. setData copies the plan's fields into the labels behind fixed prefixes. Closing is
 * passed on through the inherited dismissListener.
 */
package me.galrivel.abyty.viewutils.control.ncHotel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.hotel.NcHotelPriceModel;
import me.galrivel.abyty.viewutils.popwindow.PopwindowBaseView;

public class PriceDetail_HotelDialogView extends PopwindowBaseView {

    Context context;
    protected View rootView;
    protected TextView tvPriceName;
    protected ImageView ivClose;
    protected TextView tvBreakfast;
    protected TextView tvBedType;
    protected TextView tvAtionality;
    protected TextView tvRoomNum;
    protected TextView tvDays;
    protected TextView tvDesc;

    public PriceDetail_HotelDialogView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        // There is no try block here, so an inflation failure propagates out of the constructor
        // instead of showing a toast.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_price_detail_hotel, this, true);
        tvPriceName = (TextView) rootView.findViewById(R.id.tv_priceName);
        ivClose = (ImageView) rootView.findViewById(R.id.iv_close);
        tvBreakfast = (TextView) rootView.findViewById(R.id.tv_breakfast);
        tvBedType = (TextView) rootView.findViewById(R.id.tv_bedType);
        tvAtionality = (TextView) rootView.findViewById(R.id.tv_ationality);
        tvRoomNum = (TextView) rootView.findViewById(R.id.tv_roomNum);
        tvDays = (TextView) rootView.findViewById(R.id.tv_days);
        tvDesc = (TextView) rootView.findViewById(R.id.tv_desc);
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon goes through onDismiss, which leaves hiding the popup to whoever
                // set the dismiss listener.
                onDismiss();
            }
        });
    }

    public void setData(NcHotelPriceModel model) {
        tvPriceName.setText(model.getRatePlanName());
        // Values are concatenated as they are; a null getter result shows as the text "null" after
        // the prefix.
        tvBreakfast.setText("早餐：" + model.getBreakfaseDesc());
        tvBedType.setText("床型：" + model.getBedType());
        tvAtionality.setText("国籍限制：" + model.getNationalityDesc());
        // %S upper-cases the value, which leaves digits unchanged; a minimum of 2 rooms reads
        // "最少预定间数：2间".
        tvRoomNum.setText(String.format("最少预定间数：%S间", model.getMinRoomCount()));
        tvDays.setText(String.format("最少预定天数：%S天", model.getMinDay()));
        // A null description and an empty description both fall back to the placeholder text.
        tvDesc.setText(TextUtils.isEmpty(model.getDescription()) ? "暂无其它描述" : model.getDescription());
    }
    @Override
    public void onDismiss() {
        // Does nothing when no dismiss listener has been set.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

}
