/*
 * Builds one room row in a hotel's room list. The constructor inflates the row layout into this
 * LinearLayout and caches its views. bindData fills in the room name and description, then adds
 * one NcHotelPriceItemView per rate plan, or shows the no-price label when the room has none.
 */
package me.galrivel.abyty.viewutils.control.ncHotel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.hotel.HotelWhereInfo;
import me.galrivel.abyty.data.model.hotel.NcHotelBasicInfoModel;
import me.galrivel.abyty.data.model.hotel.NcHotelPriceModel;
import me.galrivel.abyty.data.model.hotel.NcHotelRoomModel;

public class NcHotelRoomItemView extends LinearLayout {
    Context context;
    View rootView;

    public NcHotelRoomItemView(Context context) {
        super(context);
        this.context = context;
        try {
            // Inflation and view lookup share one try block; if either throws, a short toast is
            // shown and the view fields stay null.
            rootView = LayoutInflater.from(context).inflate(R.layout.adapter_nchotel_list_child_item, this, true);
            initView(rootView);
        } catch (Exception e) {
            Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
        }
    }

    protected TextView tvRoomName;
    protected TextView tvRoomDesc;
    protected TextView tvNoPrice;
    protected LinearLayout llPrice;

    private void initView(View rootView) {
        tvRoomName = (TextView) rootView.findViewById(R.id.tv_roomName);
        tvRoomDesc = (TextView) rootView.findViewById(R.id.tv_roomDesc);
        tvNoPrice = (TextView) rootView.findViewById(R.id.tv_noPrice);
        llPrice = (LinearLayout) rootView.findViewById(R.id.ll_price);
    }

    public void bindData(NcHotelRoomModel ncHotelRoomModel, HotelWhereInfo where,NcHotelBasicInfoModel hotel) {
        tvRoomName.setText(ncHotelRoomModel.getRoomName());
        // %S upper-cases each value, e.g. acreage "25", bed type "king" and floor "3-5" give "25㎡
        // KING  3-5层".
        tvRoomDesc.setText(String.format("%S㎡  %S  %S层", ncHotelRoomModel.getAcreage(), ncHotelRoomModel.getBedType(), ncHotelRoomModel.getFloor()));
        List<NcHotelPriceModel> ratePlans = ncHotelRoomModel.getRatePlans();
        // A null list and an empty list both take the else branch and show the no-price label.
        if (ratePlans != null && ratePlans.size() > 0) {
            tvNoPrice.setVisibility(GONE);

            // Rows are appended to llPrice without clearing it, so each call adds to any rows
            // already there. Each row also receives the room, the search conditions and the hotel.
            for (NcHotelPriceModel priceInfo : ratePlans) {
                NcHotelPriceItemView ncHotelPriceItemView = new NcHotelPriceItemView(context);
                ncHotelPriceItemView.bindData(priceInfo, ncHotelRoomModel, where,hotel);
                llPrice.addView(ncHotelPriceItemView);
            }
        } else {
            tvNoPrice.setVisibility(VISIBLE);
        }
    }
}
