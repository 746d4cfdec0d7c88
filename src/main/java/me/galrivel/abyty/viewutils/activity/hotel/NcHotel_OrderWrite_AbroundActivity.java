/*
 * Shows a booking form for one hotel room offer that arrives as a parcelable in the launching
 * intent, and submits it as an order. onCreate injects the views, then derives the room-count
 * limits, the labels and the price total from that offer. The guest and booker fields, the phone
 * area codes picked in another screen and the nationality popup selection are read only at submit
 * time. Submitting from the confirm button or from the price-detail popup always validates first,
 * then builds a CommitOrderInfo and posts it. On success it opens the order detail screen and
 * closes itself.
 */
package me.galrivel.abyty.viewutils.activity.hotel;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tortenix.spanbuilder.Spans;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.data.model.hotel.BookInfo;
import me.galrivel.abyty.data.model.hotel.CommitOrderInfo;
import me.galrivel.abyty.data.model.hotel.GuestInfo;
import me.galrivel.abyty.data.model.hotel.NcHotelOrderModel;
import me.galrivel.abyty.data.model.hotel.OrderInfo;
import me.galrivel.abyty.presenter.NcHotelPrsenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.BaseActivity;
import me.galrivel.abyty.viewutils.control.AddSubNumView;
import me.galrivel.abyty.viewutils.control.ClearEditText;
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.dialog.NormalDialog;
import me.galrivel.abyty.viewutils.popwindow.Hotel_OrderPriceDetailPopWindow;
import me.galrivel.abyty.viewutils.popwindow.SingleSelectPopwindow;
import me.galrivel.abyty.viewutils.utils.DateUtils;

@ContentView(R.layout.activity_hotel_abroad_order_write)
public class NcHotel_OrderWrite_AbroundActivity extends BaseActivity {
    /**
     * Intent extra key under which the launching screen must put the NcHotelOrderModel; initData
     * reads it and later steps dereference it without a null check.
     */
    public static final String  ROOMINOF="roomInfo";
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to decide which
     * area-code view receives the picked code.
     */
    public static final int GUEST_PHONECODE = 1510;
    public static final int BOOK_PHONECODE = 1511;
    @ViewInject(R.id.title)
    protected TitleBar title;
    @ViewInject(R.id.tv_roomNum)
    protected AddSubNumView tvRoomNum;
    @ViewInject(R.id.btn_confirm)
    protected Button btnConfirm;

    @ViewInject(R.id.et_bookSurname)
    protected ClearEditText etBookSurname;
    @ViewInject(R.id.et_bookPhone)
    protected ClearEditText etBookPhone;
    @ViewInject(R.id.tv_bookPhoneCode)
    protected TextViewExpand tv_bookPhoneCode;
    @ViewInject(R.id.et_CheckSurname)
    protected ClearEditText etCheckSurname;
    @ViewInject(R.id.et_CheckPhone)
    protected ClearEditText etCheckPhone;
    @ViewInject(R.id.tv_guestphoneCode)
    protected TextViewExpand tv_guestphoneCode;
    @ViewInject(R.id.et_iDCardNum)
    protected ClearEditText et_iDCardNum;

    @ViewInject(R.id.et_desc)
    protected ClearEditText etDesc;

    @ViewInject(R.id.tv_totalPrice)
    protected TextView tvTotalPrice;
    @ViewInject(R.id.ll_priceDetail)
    protected LinearLayout llPriceDetail;

    @ViewInject(R.id.tv_hotelName)
    protected TextView tvHotelName;
    @ViewInject(R.id.tv_bedName)
    protected TextView tvBedName;

    @ViewInject(R.id.tv_checkTime)
    protected TextView tvCheckTime;
    @ViewInject(R.id.tv_country)
    TextView tv_country;
    @ViewInject(R.id.tv_roomips)
    TextView tv_roomips;
    //境外相关
    @ViewInject(R.id.tv_personCount)
    protected TextView tvPersonCount;
    @ViewInject(R.id.tv_bedType)
    protected TextView tvBedType;
    @ViewInject(R.id.tv_breakfast)
    protected TextView tvBreakfast;

    /**
     * Shared offer model: read for labels and prices, and written back with the room count and
     * remark before the price popup shows it.
     */
    Hotel_OrderPriceDetailPopWindow priceDetailPop;

    NcHotelOrderModel model;

    /**
     * Filled by getOrderData immediately before each post, so it always reflects the form as it
     * was when submitted.
     */
    CommitOrderInfo orderModel;

    /**
     * Night count between check-in and check-out, set once in setBasicHotelInfo and used only in
     * the stay text.
     */
    private long days;


     SingleSelectPopwindow nationalPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // xUtils sets the layout named in @ContentView and assigns every @ViewInject field from
        // it.
        ViewUtils.inject(this);
        initData();
        initTitle();
        initRoomNumView();
        initNationalPop();
        setBasicHotelInfo();
    }



    private void initData() {
        orderModel = new CommitOrderInfo();
        model = getIntent().getParcelableExtra(ROOMINOF);
        priceDetailPop = new Hotel_OrderPriceDetailPopWindow(this);
        llPriceDetail.setOnClickListener(listener);
        btnConfirm.setOnClickListener(listener);
        tv_country.setOnClickListener(listener);
        tv_bookPhoneCode.setOnClickListener(listener);
        tv_guestphoneCode.setOnClickListener(listener);
        // A second submit path: confirming inside the price-detail popup runs the same validation
        // and post as the confirm button.
        priceDetailPop.registerConfirmListener(new Hotel_OrderPriceDetailPopWindow.OnConfirmOrderListener() {
            @Override
            public void onConfirmOrder() {
                if (isCheck()) {
                    postOrderInfo();
                }
            }
        });

    }

    /**
     * 初始化房间选择控件
     */
    private void initRoomNumView() {
        // The lower bound is the offer's minimum room count when it exceeds one, otherwise one;
        // the upper bound is the offer's available count. For example, minimum 2 and count 5 give
        // the range 2 to 5, starting at 2.
        if (model.getMinRoomCount() > 1) {
            tvRoomNum.setNumRange(model.getMinRoomCount(), model.getCount());
            tvRoomNum.setDefaultNum(model.getMinRoomCount(), false);
        } else {
            tvRoomNum.setNumRange(1, model.getCount());
            tvRoomNum.setDefaultNum(1, false);
        }
        //房间数量变化时更新总金额
        tvRoomNum.registerNumListener(new AddSubNumView.OnNumChangeListener() {
            @Override
            public void onNumChange(final View view, String num) {
                // A "0" value is ignored, so the model's room count and the displayed total keep
                // their last non-zero values.
                if (!"0".equals(num)) {
                    model.setRoomcnt(num);
                    //设置金额
                    setTotalPrice(num);
                }

            }
        });

    }



    /**
     * Builds three fixed options, each a display name paired with a code; picking one shows the
     * name in tv_country and stores the code as its tag, which getOrderData sends as the guest
     * type.
     */
    private void initNationalPop() {
        List<DefineDataModel> list = new ArrayList<>();
        DefineDataModel anyModel=new DefineDataModel("不限","013001");
        DefineDataModel domesticModel=new DefineDataModel("内宾","013002");
        DefineDataModel foreignModel=new DefineDataModel("外宾","013003");
        list.add(anyModel);
        list.add(domesticModel);
        list.add(foreignModel);
        nationalPop = new SingleSelectPopwindow(this);
        nationalPop.setPopValue(list,"");
        nationalPop.registerPopClickListener(new SingleSelectPopwindow.OnSelecValueListener() {
            @Override
            public void onSelectValues(String dicName, String dicValue) {
                tv_country.setText(dicName);
                tv_country.setTag(dicValue);
            }
        });
    }

    private void setBasicHotelInfo() {
        tvHotelName.setText(model.getHotelname());
        // Upper-case %S converts its arguments to upper case, so any Latin letters in room and
        // rate-plan names are shown capitalised.
        tvBedName.setText(String.format("%S,%S", model.getRoomname(), model.getRatePlanName()));

        // Shows either the minimum booking requirement or the remaining stock, matching the branch
        // that chose the room-count range.
        if (model.getMinRoomCount() > 1) {
            tv_roomips.setText("至少预订" + model.getMinRoomCount() + "间");
        } else {
            tv_roomips.setText("房间剩余" + model.getCount() + "间");
        }

        String netDesc;
        // hasNet "1" means broadband and "2" means wifi; either is labelled free when isNetFee is
        // "0" and otherwise shows the fee text. Any other value falls back to the no-network
        // label.
        switch (model.getHasNet()) {
            case "0":
                netDesc = "无网络";
                break;
            case "1":
                if("0".equals(model.getIsNetFee())){
                    netDesc = "宽带：免费";
                }else {
                    netDesc = String.format("宽带：%S", model.getNetFee());
                }
                break;
            case "2":
                if("0".equals(model.getIsNetFee())){
                    netDesc ="wifi：免费";
                }else{
                    netDesc=String.format("wifi：%S",model.getNetFee());
                }
                break;
            default:
                netDesc = "无网络";
                break;
        }


        // An empty or "0" person count is shown as no limit.
        if(TextUtils.isEmpty(model.getPersonCount())||"0".equals(model.getPersonCount())){
            tvPersonCount.setText("每间房最多入住：不限");
        }else {
            tvPersonCount.setText(String.format("每间房最多入住：%S人",model.getPersonCount()));
        }
        tvBedType.setText(String.format("床型：%S,%S",model.getBedtype(),netDesc));
        tvBreakfast.setText(String.format("餐食：%S",model.getBreakfast()));

        // Check-in and check-out are epoch milliseconds held as strings; a non-numeric value
        // throws NumberFormatException here and again in getOrderData.
        long liveTimeMillis=Long.parseLong(model.getCheckin());
        long outTimeMillis = Long.parseLong(model.getCheckout());
        days = DateUtils.dateDiff(DateUtils.DAY, liveTimeMillis, outTimeMillis);
        tvCheckTime.setText(String.format("%S-%S  共%S晚",DateUtils.getDateOfMonthAndDays(liveTimeMillis),DateUtils.getDateOfMonthAndDays(outTimeMillis),days));
        //初始化总金额
        setTotalPrice(tvRoomNum.getNumValue());
    }

    /**
     * Each detail line is one night and adds price × room count, e.g. two lines at 300 with 1 room
     * give 600.00. Integer.parseInt throws if num is not a whole number.
     */
    private void setTotalPrice(String num) {
        List<OrderInfo> orderDetails = model.getOrderDetails();
        double totalPrice = 0.0D;
        // An empty detail list leaves the total at zero.
        for (OrderInfo orderInfo : orderDetails) {
           double price=Double.parseDouble(orderInfo.getPrice());
           int roomnumer=Integer.parseInt( num);
            totalPrice+=price*roomnumer;
        }
        // The "#.00" pattern keeps two decimals but drops a leading zero, so 0 shows as ".00" and
        // 0.5 as ".50".
        DecimalFormat df=new DecimalFormat("#.00");
        tvTotalPrice.setText(Spans.builder().text("在线支付：", 14, getResources().getColor(R.color.text_black)).
                text("￥"+df.format(totalPrice), 14, getResources().getColor(R.color.hotel_price_color)).build());

    }

    private void initTitle() {
        // The left title button goes through the same leave confirmation as the back key; the
        // right button does nothing.
        title.setTitleButtonOnClickListener(new TitleBar.TitleButtonOnClickListener() {
            @Override
            public void LeftButtonOnClick(View v) {
                showExitDialog();
            }

            @Override
            public void RightButtonOnClick(View v) {

            }
        });
    }

    private void postOrderInfo() {
        showProgressDialog("正在下单...");
        // orderModel must be filled before the presenter call, because the same instance is passed
        // as the request body.
        getOrderData();
        new NcHotelPrsenter().postNcHotelOrder(new IViewBase<NcHotelOrderModel>() {
            @Override
            public void OnSuccess(NcHotelOrderModel ncHotelOrderModel) {
                cancelProgressDialog();
                // On success the new order's id is handed to the detail screen and this form is
                // closed, so going back does not return to a submitted form.
                Intent intent = new Intent(NcHotel_OrderWrite_AbroundActivity.this, NcHotel_OrderDetailActivity.class);
                intent.putExtra(NcHotel_OrderDetailActivity.ORDERNUM_KEY, ncHotelOrderModel.getId());
                startActivity(intent);
                finish();

            }

            @Override
            public void OnFailed(String msg) {
                cancelProgressDialog();
                Toast(msg);
            }
        }, AppContext.getInstance().getUser_token(), orderModel);
    }

    /**
     * Checks run in a fixed order: guest name, guest phone, optional ID number, booker name,
     * booker phone. Only the first failing field shakes, takes focus and shows a toast; the rest
     * are not checked until it is corrected. The ID number is validated only when something was
     * typed.
     */
    private boolean isCheck(){
        boolean result=false;
        //检测入住人
        if (TextUtils.isEmpty(etCheckSurname.getText().toString().trim())) {
            etCheckSurname.setShakeAnimation();
            etCheckSurname.setFocusableInTouchMode(true);
            etCheckSurname.requestFocus();
            Toast("请输入入住人的姓名");
            //检测入住人电话
        } else if (TextUtils.isEmpty(etCheckPhone.getText().toString().trim())) {
            etCheckPhone.setShakeAnimation();
            etCheckPhone.setFocusableInTouchMode(true);
            etCheckPhone.requestFocus();
            Toast("请输入入住人的手机号");
        }else if (!TextUtils.isEmpty(et_iDCardNum.getText().toString().trim())&&!AppUtils.isIdNum(et_iDCardNum.getText().toString().trim())) {
            et_iDCardNum.setShakeAnimation();
            et_iDCardNum.setFocusableInTouchMode(true);
            et_iDCardNum.requestFocus();
            Toast("身份证号格式错误");
        } else if (TextUtils.isEmpty(etBookSurname.getText().toString().trim())) {
            etBookSurname.setShakeAnimation();
            etBookSurname.setFocusableInTouchMode(true);
            etBookSurname.requestFocus();
            Toast("请输入预订人的姓名");
        } else if (TextUtils.isEmpty(etBookPhone.getText().toString().trim())) {
            etBookPhone.setShakeAnimation();
            etBookPhone.setFocusableInTouchMode(true);
            etBookPhone.requestFocus();
            Toast("请输入预订人的手机号");
        }else{
            result=true;
        }
        return result;
    }
    private void getOrderData() {
        BookInfo bookInfo = new BookInfo();
        bookInfo.setBookName(etBookSurname.getText().toString().trim());
        // Each phone is sent as the area-code text followed directly by the typed number, e.g.
        // "+86" and "13800000000" become "+8613800000000".
        bookInfo.setBookPhone(tv_bookPhoneCode.getText().toString().trim()+etBookPhone.getText().toString().trim());

        GuestInfo guestInfo = new GuestInfo();
        guestInfo.setGuestPhone(tv_guestphoneCode.getText().toString().trim()+etCheckPhone.getText().toString().trim());
        guestInfo.setGuestName(etCheckSurname.getText().toString().trim());
        // The tag is set only by the nationality popup callback in this class, so it carries a
        // selection code only after the user has picked an option.
        guestInfo.setGuestType((String) tv_country.getTag());
        guestInfo.setCardNum(et_iDCardNum.getText().toString().trim());

        orderModel.setHotelId(model.getHotelid());
        orderModel.setRoomId(model.getRoomid());
        orderModel.setRateplanId(model.getRatePlanId());
        orderModel.setCountryId(model.getCountryId());
        // The room count comes from the room view at submit time, not from model.
        orderModel.setRoomCount(tvRoomNum.getNumValue());

        long liveTimeMillis=Long.parseLong(model.getCheckin());
        long outTimeMillis = Long.parseLong(model.getCheckout());
        orderModel.setCheckIn(DateUtils.getTimeMillToSpriteTime(liveTimeMillis));
        orderModel.setCheckOut(DateUtils.getTimeMillToSpriteTime(outTimeMillis));

        orderModel.setSpecialRemark(etDesc.getText().toString().trim());
        // The currency is fixed; totals shown on this screen carry the yuan sign to match.
        orderModel.setCurrency("CNY");
        orderModel.setBookInfo(bookInfo);
        orderModel.setGuestInfo(guestInfo);

    }




    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            // The two area-code views open the same picker screen and are told apart only by their
            // request codes.
            switch (v.getId()){
                case R.id.tv_guestphoneCode:
                    intent = new Intent(NcHotel_OrderWrite_AbroundActivity.this, NcHotel_PhoneCodeActivity.class);
                    startActivityForResult(intent, GUEST_PHONECODE);
                    break;
                case R.id.tv_country:
                    nationalPop.showAtLocation(tv_country);
                    break;
                case R.id.tv_bookPhoneCode:
                    intent = new Intent(NcHotel_OrderWrite_AbroundActivity.this, NcHotel_PhoneCodeActivity.class);
                    startActivityForResult(intent, BOOK_PHONECODE);
                    break;
                case R.id.ll_priceDetail:
                    //设置房间数量，房间特殊请求
                    model.setSpecialremark(etDesc.getText().toString().trim());
                    model.setRoomcnt(tvRoomNum.getNumValue());
                    priceDetailPop.setData(model);
                    priceDetailPop.showAtLocation(llPriceDetail);
                    break;
                case R.id.btn_confirm:

                    if(isCheck()){
                        postOrderInfo();
                    }
                    break;
            }
        }
    };

    /**
     * 退出检测提示
     */
    public void showExitDialog() {
        // Leaving finishes with a slide-out transition; cancelling only dismisses the dialog and
        // keeps the form as entered.
        String msg = "订单尚未提交，确定离开当前页面?";
        NormalDialog.Builder builder = new NormalDialog.Builder(NcHotel_OrderWrite_AbroundActivity.this);
        builder.setTitle(msg);
        builder.setBigTitle("提示");
        builder.setPositiveButton("离开", new NormalDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                NcHotel_OrderWrite_AbroundActivity.this.finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the initial back press, with repeat count 0, is consumed to show the confirmation;
        // auto-repeat events from a held key and all other keys go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择区号后，设置对应的区号
        if(resultCode==Activity.RESULT_OK){
            String phoneCode = data.getStringExtra(NcHotel_PhoneCodeActivity.PHONE_CODE);
            switch (requestCode){
                case GUEST_PHONECODE:
                    tv_guestphoneCode.setText(phoneCode);
                    break;
                case BOOK_PHONECODE:
                    tv_bookPhoneCode.setText(phoneCode);
                    break;
            }
        }
    }
}
