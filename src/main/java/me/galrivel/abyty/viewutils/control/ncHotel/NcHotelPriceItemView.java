/*
 * Shows one rate plan of a room as a list row with its name, breakfast, average nightly price,
 * room availability and a book button. bindData averages the daily prices and keeps the smallest
 * daily room count, then either enables the button to build an order model and open the
 * order-writing screen, or greys it out and shows a reason. The click casts the context to
 * Activity to apply the transition, so it must be one.
 */
package me.galrivel.abyty.viewutils.control.ncHotel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortenix.spanbuilder.Spans;
import com.tortenix.spanbuilder.TextStyle;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.hotel.HotelWhereInfo;
import me.galrivel.abyty.data.model.hotel.NcHotelBasicInfoModel;
import me.galrivel.abyty.data.model.hotel.NcHotelDayPriceModel;
import me.galrivel.abyty.data.model.hotel.NcHotelOrderModel;
import me.galrivel.abyty.data.model.hotel.NcHotelPriceModel;
import me.galrivel.abyty.data.model.hotel.NcHotelRoomModel;
import me.galrivel.abyty.data.model.hotel.OrderInfo;
import me.galrivel.abyty.viewutils.activity.hotel.NcHotel_OrderWrite_AbroundActivity;
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.utils.DateUtils;

/**
 *国际酒店详情价格item
 */
public class NcHotelPriceItemView extends LinearLayout {
    protected TextView tvRatesPlanName;
    protected TextView tvBreakfast;
    protected TextView tvPrice;
    protected TextView tvBook;
    protected TextView tvMinBookNum;
    protected TextViewExpand tvReason;
    protected LinearLayout llBook;
    /**
     * Lowest daily room count seen by bindData; it starts at 1000 and each rate with a smaller
     * count lowers it, so rates of 5, 3 and 4 rooms leave 3.
     */
    int count=1000;
    Context context;
    protected View rootView;

    public NcHotelPriceItemView(Context context) {
        super(context);
        this.context=context;
        try {
            rootView= LayoutInflater.from(context).inflate(R.layout.view_nchotel_price_item,this,true);
            initView(rootView);
        } catch (Exception ex) {
            Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
        }
    }

    private void initView(View rootView) {
        tvRatesPlanName=(TextView) rootView.findViewById(R.id.tv_ratesPlanName);
        tvBreakfast=(TextView) rootView.findViewById(R.id.tv_breakfast);
        tvPrice=(TextView) rootView.findViewById(R.id.tv_price);
        tvBook=(TextView) rootView.findViewById(R.id.tv_book);
        tvMinBookNum=(TextView) rootView.findViewById(R.id.tv_minBookNum);
        tvReason=(TextViewExpand)rootView.findViewById(R.id.tv_reason);
        llBook=(LinearLayout) rootView.findViewById(R.id.ll_book);
    }

    public void bindData(final NcHotelPriceModel priceInfo, final NcHotelRoomModel ncHotelRoomModel, final HotelWhereInfo where, final NcHotelBasicInfoModel hotel){
        tvRatesPlanName.setText(String.format("[ %S ]",priceInfo.getRatePlanName()));
        tvBreakfast.setText(priceInfo.getBreakfaseDesc());
        // The average price comes from the sum of all nightly prices divided by the number of
        // nights.
        double price = 0;
        List<NcHotelDayPriceModel> rates =priceInfo.getRates();
        for(NcHotelDayPriceModel dayPriceInfo:rates){
            price+=dayPriceInfo.getPrice();
            if(dayPriceInfo.getCount()<count){
                count=dayPriceInfo.getCount();
            }
        }
        // Dividing only when there are nights avoids a division by zero; nightly prices 300 and
        // 500 give 400, and no rates leave 0.
        if(rates.size()>0){
            price=price/rates.size();
        }
        // Math.round shows the nearest whole amount, so 399.5 shows as 400; the currency text is
        // 12 and the number 18 in the price colour.
        Spans spans = Spans.builder().text("均￥", 12, getResources().getColor(R.color.hotel_price_color)).text(Math.round(price)+"", 18, getResources().getColor(R.color.hotel_price_color)).style(TextStyle.BOLD_ITALIC).build();
        tvPrice.setText(spans);
        // The minimum room count must be a numeric string or parsing throws; "2" shows 至少预订2间,
        // while "1" shows the remaining rooms, e.g. 剩3间.
        if(Integer.parseInt(priceInfo.getMinRoomCount())>1){
            tvMinBookNum.setText(String.format("至少预订%S间",priceInfo.getMinRoomCount()));
        }else {
            tvMinBookNum.setText(String.format("剩%S间",count));
        }
        if(priceInfo.isCanBook()){
            tvBook.setBackgroundResource(R.drawable.btn_radius_orange_selector);
            tvReason.setVisibility(GONE);
            llBook.setClickable(true);
            // The click listener captures the bound arguments, so it builds the order from the
            // data given to this bind.
            llBook.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NcHotelOrderModel hotelOrderModel = new NcHotelOrderModel();
                    hotelOrderModel.setMinRoomCount(Integer.parseInt(priceInfo.getMinRoomCount()));
                    // The remaining count is read from the field when the button is tapped.
                    hotelOrderModel.setCount(count);
                    hotelOrderModel.setHotelid(hotel.getHotelid());
                    hotelOrderModel.setCountryId(hotel.getCountryid());
                    hotelOrderModel.setHotelname(hotel.getHotelname());
                    hotelOrderModel.setRoomid(priceInfo.getRoomId());
                    hotelOrderModel.setRatePlanId(priceInfo.getRatePlanId());
                    hotelOrderModel.setRoomname(ncHotelRoomModel.getRoomName());
                    hotelOrderModel.setRatePlanName(priceInfo.getRatePlanName());
                    hotelOrderModel.setHasNet(ncHotelRoomModel.getHasNet());
                    hotelOrderModel.setIsNetFee(ncHotelRoomModel.getIsNetFee());
                    hotelOrderModel.setNetFee(ncHotelRoomModel.getNetFee());
                    hotelOrderModel.setPersonCount(priceInfo.getPersonCount());
                    hotelOrderModel.setBedtype(ncHotelRoomModel.getBedType());
                    hotelOrderModel.setBreakfast(priceInfo.getBreakfaseDesc());
                    try {
                        // Dates are converted from the criteria's date strings to millisecond
                        // strings; if parsing fails the trace is printed, these fields stay unset
                        // and the order screen still opens.
                        hotelOrderModel.setCheckin(""+DateUtils.getStringToLong(where.getCheckIn()));
                        hotelOrderModel.setCheckout(""+DateUtils.getStringToLong(where.getCheckOut()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    //fillingData
                    List<OrderInfo> orderDetails = new ArrayList<>();
                    // One order detail per night, carrying that night's price as text and its
                    // date.
                    for(NcHotelDayPriceModel model:priceInfo.getRates()){
                        OrderInfo orderInfo = new OrderInfo();
                        orderInfo.setPrice(model.getPrice()+"");
                        orderInfo.setData(model.getDate());
                        orderDetails.add(orderInfo);
                    }
                    hotelOrderModel.setOrderDetails(orderDetails);
                    Intent intent = new Intent(context, NcHotel_OrderWrite_AbroundActivity.class);
                    intent.putExtra(NcHotel_OrderWrite_AbroundActivity.ROOMINOF,hotelOrderModel);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });
        }else{
            tvBook.setBackgroundResource(R.drawable.btn_radius_light_gray);
            llBook.setClickable(false);
            tvReason.setVisibility(VISIBLE);
            // Falls back to 已售空 when the plan gives no booking message.
            tvReason.setText(TextUtils.isEmpty(priceInfo.getBookMsg())? "已售空":priceInfo.getBookMsg());
            llBook.setClickable(false);
        }
    }

}
