/*
 * A row that shows the price summary of a hotel order: the total, the check-in date, and the unit
 * price times the room count.
 */
package me.galrivel.abyty.viewutils.control.ncHotel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.hotel.OrderInfo;

public class RommPriceDetailView extends LinearLayout {
    Context context;
    View rootView;

    public RommPriceDetailView(Context context) {
        super(context);
        this.context = context;
        try {
            rootView = LayoutInflater.from(context).inflate(R.layout.view_room_price_detail, this, true);
            initView(rootView);
        } catch (Exception e) {
            Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
        }
    }

    protected TextView tvSinglePrice;
    protected TextView tvCheckTime;
    protected TextView tvRoomNum;

    private void initView(View rootView) {
        tvSinglePrice = (TextView) rootView.findViewById(R.id.tv_singlePrice);
        tvCheckTime = (TextView) rootView.findViewById(R.id.tv_checkTime);
        tvRoomNum = (TextView) rootView.findViewById(R.id.tv_roomNum);
    }

    public void setData(OrderInfo orderInfo) {
        try {
            // "#.00" always prints two decimals but drops the leading zero below 1, so 0.5 shows
            // as ".50".
            DecimalFormat df = new DecimalFormat("#.00");
            double price = Double.parseDouble(orderInfo.getPrice());
            int roomCnt = Integer.parseInt(orderInfo.getRoomcnt());
            // The total is price times rooms: price "120.5" and roomcnt "2" give "￥241.00" here
            // and "￥120.50 x 2间" below.
            tvSinglePrice.setText("￥" + df.format(roomCnt * price));
            tvCheckTime.setText(orderInfo.getCheckindate());
            tvRoomNum.setText(String.format("￥%S x %S间", df.format(price), roomCnt));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
