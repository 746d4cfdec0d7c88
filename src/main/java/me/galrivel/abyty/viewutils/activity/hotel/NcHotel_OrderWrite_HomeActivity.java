/*
 * Shows a hotel booking form for the room passed in the launching Intent, and submits it as a new
 * order. onCreate injects the views and then wires listeners, the room counter and the room
 * summary, in that order. The shared model holds the room, its nightly prices and the current room
 * count, and the price popup reads it. A submit from the confirm button or the popup runs isCheck,
 * then postOrderInfo, which fills orderModel from the inputs. A successful submit opens the order
 * detail screen; the back key and the title's left button ask before leaving.
 */
package me.galrivel.abyty.viewutils.activity.hotel;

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

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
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
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.dialog.NormalDialog;
import me.galrivel.abyty.viewutils.popwindow.Hotel_OrderPriceDetailPopWindow;
import me.galrivel.abyty.viewutils.utils.DateUtils;

/**
 * @title: 酒店预订
 * @描述: 酒店预订
 */
@ContentView(R.layout.activity_hotel_home_order_write)
public class NcHotel_OrderWrite_HomeActivity extends BaseActivity {

    /**
     * Intent extra key for the Parcelable NcHotelOrderModel that setBasicHotelInfo reads.
     */
    public static final String ROOMINOF = "roomInfo";


    @ViewInject(R.id.et_CheckSurname)
    protected ClearEditText etCheckSurname;

    @ViewInject(R.id.et_CheckPhone)
    protected ClearEditText etCheckPhone;

    @ViewInject(R.id.et_iDCardNum)
    protected ClearEditText et_iDCardNum;



    @ViewInject(R.id.et_bookSurname)
    protected ClearEditText etBookSurname;

    @ViewInject(R.id.et_bookPhone)
    protected ClearEditText etBookPhone;

    @ViewInject(R.id.et_desc)
    protected ClearEditText etDesc;

    @ViewInject(R.id.title)
    protected TitleBar title;


    @ViewInject(R.id.tv_hotelName)
    protected TextView tvHotelName;

    @ViewInject(R.id.tv_checkTime)
    protected TextView tvCheckTime;

    @ViewInject(R.id.tv_bedName)
    protected TextView tvBedName;

    @ViewInject(R.id.tv_bedType)
    protected TextView tvBedType;

    @ViewInject(R.id.tv_breakfast)
    protected TextView tvBreakfast;

    @ViewInject(R.id.tv_roomNum)
    protected AddSubNumView tvRoomNum;

    @ViewInject(R.id.tv_totalPrice)
    protected TextView tvTotalPrice;

    @ViewInject(R.id.ll_priceDetail)
    protected LinearLayout llPriceDetail;


    @ViewInject(R.id.btn_confirm)
    protected Button btnConfirm;

    /**
     * Popup showing the price breakdown, with its own confirm button that submits the order.
     */
    Hotel_OrderPriceDetailPopWindow priceDetailPop;

    /**
     * Room and pricing data from the Intent; the room-count listener and the price-detail click
     * write the room count and the remark back into it.
     */
    NcHotelOrderModel model;
    /**
     * Request body built once in initData; getOrderData overwrites its fields before each submit,
     * so a retry sends the current inputs.
     */
    CommitOrderInfo orderModel;

    /**入住的晚数*/
    long days;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        // initData needs the injected views. initRoomNumView must run before setBasicHotelInfo,
        // because setBasicHotelInfo reads the counter's value for the first total.
        initData();
        initTitle();
        initRoomNumView();
        setBasicHotelInfo();
    }



    //---------------------------------------------------------------------------
    //---------------------------------------------------------------------------
    //
    //
    //                                初始化/回调
    //
    //
    //---------------------------------------------------------------------------
    //---------------------------------------------------------------------------

    private void initData(){
        orderModel = new CommitOrderInfo();
        priceDetailPop = new Hotel_OrderPriceDetailPopWindow(this);
        // The listener field is set when the activity is constructed, so it already exists here in
        // onCreate.
        llPriceDetail.setOnClickListener(listener);
        btnConfirm.setOnClickListener(listener);

        priceDetailPop.registerConfirmListener(new Hotel_OrderPriceDetailPopWindow.OnConfirmOrderListener() {
            @Override
            public void onConfirmOrder() {
                // The popup's confirm runs the same validation and submit as the page's confirm
                // button.
                if (isCheck()){
                    postOrderInfo();
                }
            }
        });
    }

    /**标题回调*/
    private void initTitle(){
        title.setTitleButtonOnClickListener(new TitleBar.TitleButtonOnClickListener() {
            @Override
            public void LeftButtonOnClick(View v) {
                // The title's left button gives the same leave prompt as the back key.
                showExitDialog();
            }

            @Override
            public void RightButtonOnClick(View v) {

            }
        });
    }

    /**显示或者修改基本信息*/
    private void setBasicHotelInfo(){
        // Without the extra, model is null and the next line throws.
        model = getIntent().getParcelableExtra(ROOMINOF);

        tvHotelName.setText(model.getHotelname());
        // %S upper-cases its argument; for example, "deluxe" and "bb" show as "DELUXE,BB".
        tvBedName.setText(String.format("%S,%S", model.getRoomname(), model.getRatePlanName()));
        String netDesc;
        // Net codes: "0" or any unknown value means no network, "1" broadband, "2" wifi. Within
        // those, an isNetFee of "0" shows free, otherwise the fee. A null code throws
        // NullPointerException in the string switch.
        switch (model.getHasNet()){
            case "0":
                netDesc = "无网络";
                break;
            case "1":
                netDesc = "0".equals(model.getIsNetFee()) ? "宽带：免费" : String.format("宽带：%S", model.getNetFee());
                break;
            case "2":
                netDesc = "0".equals(model.getIsNetFee()) ? "wifi：免费" : String.format("wifi：%s",model.getNetFee());
                break;
            default:
                netDesc = "无网络";
                break;
        }
        tvBedType.setText(String.format("床型：%S    %s",model.getBedtype(),netDesc));

        tvBreakfast.setText(String.format("餐食：%S",model.getBreakfast()));
        // Check-in and check-out are millisecond timestamps stored as strings; a value that is not
        // numeric throws NumberFormatException.
        long liveTimeMillis = Long.parseLong(model.getCheckin());
        long outTimeMillis = Long.parseLong(model.getCheckout());
        days = DateUtils.dateDiff(DateUtils.DAY, liveTimeMillis, outTimeMillis);
        // The night count is computed by DateUtils.dateDiff and only shown here; it plays no part
        // in the price.
        tvCheckTime.setText(String.format("%S-%S    共%S晚",
                DateUtils.getDateOfMonthAndDays(liveTimeMillis),
                DateUtils.getDateOfMonthAndDays(outTimeMillis), days));

        // The first total uses the counter's default of one room.
        setTotalPrice(tvRoomNum.getNumValue());
    }

    /**设置总价*/
    private void setTotalPrice(String num) {
        // Each night's price is parsed with Integer.parseInt, so a decimal price such as "300.5"
        // throws. An empty list shows ￥0.0.
        List<OrderInfo> orderDetails = model.getOrderDetails();
        double totalPrice = 0;
        // Each entry is one night and adds price × rooms. For example, prices 300 and 350 with 2
        // rooms give 600 + 700 = 1300, shown as "￥1300.0" because the total is a double.
        for (OrderInfo orderInfo : orderDetails) {
            int dayPrice = Integer.parseInt(orderInfo.getPrice());
            //单价 * 间数
            totalPrice += (dayPrice * Integer.parseInt(num)) ;
        }

        tvTotalPrice.setText(Spans.builder().text("在线支付：",14, getResources().getColor(R.color.text_black)).
                text("￥"+totalPrice,14, getResources().getColor(R.color.hotel_price_color)
                ).build());
    }

    /**初始化间数回调*/
    private void initRoomNumView() {
        // At least one room can be booked; each change stores the new count in model and redraws
        // the total.
        tvRoomNum.setNumRange(1, Integer.MAX_VALUE);
        tvRoomNum.setDefaultNum(1,true);
        tvRoomNum.registerNumListener(new AddSubNumView.OnNumChangeListener() {
            @Override
            public void onNumChange(View view, String num) {
                model.setRoomcnt(num);
                setTotalPrice(num);
            }
        });

    }



    //---------------------------------------------------------------------------
    //---------------------------------------------------------------------------
    //
    //
    //                                 网络请求接口
    //
    //
    //---------------------------------------------------------------------------
    //---------------------------------------------------------------------------

    /**提交新增订单*/
    private void postOrderInfo(){
        // The dialog stays up until a success or failure callback cancels it.
        showProgressDialog("正在下单...");
        // getOrderData must run first, because orderModel is sent below.
        getOrderData();

        // A new presenter is made for each submit; the user token comes from AppContext.
        NcHotelPrsenter presenter = new NcHotelPrsenter();
        presenter.postNcHotelOrder(new IViewBase<NcHotelOrderModel>() {
            @Override
            public void OnSuccess(NcHotelOrderModel ncHotelOrderModel) {
                cancelProgressDialog();
                Intent intent = new Intent(NcHotel_OrderWrite_HomeActivity.this,NcHotel_OrderDetailActivity.class);
                // The id of the returned order is handed to the detail screen.
                intent.putExtra(NcHotel_OrderDetailActivity.ORDERNUM_KEY,ncHotelOrderModel.getId());
                startActivity(intent);
                // Finishing takes the form off the back stack, so back from the detail screen does
                // not return to a submitted form.
                finish();
            }

            @Override
            public void OnFailed(String msg) {
                // On failure the form stays open with its inputs, so the user can fix them and
                // submit again.
                Toast(msg);
                cancelProgressDialog();
            }
        },AppContext.getInstance().getUser_token(),orderModel);
    }


    //---------------------------------------------------------------------------
    //---------------------------------------------------------------------------
    //
    //
    //                                 通用方法
    //
    //
    //---------------------------------------------------------------------------
    //---------------------------------------------------------------------------

    /**响应事件集合*/
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One handler serves both the price-detail row and the confirm button, told apart by
            // view id.
            switch (v.getId()){
                case R.id.ll_priceDetail:
                    // 价格详情
                    //更新输入信息
                    model.setSpecialremark(etDesc.getText().toString().trim());
                    // The current remark and room count are copied into model before the popup
                    // gets it, so the popup shows what is on screen.
                    model.setRoomcnt(tvRoomNum.getNumValue());
                    priceDetailPop.setData(model);
                    priceDetailPop.showAtLocation(llPriceDetail);

                    break;
                case R.id.btn_confirm:
                    // 确认提交订单
                    if (isCheck()){
                        postOrderInfo();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**验证输入内容*/
    private boolean isCheck(){
        // Checks run in a fixed order and stop at the first failure: guest name, guest phone,
        // phone format, ID number, ID format, booker name, booker phone, booker phone format. Only
        // that field shakes and takes focus. The remark is optional and is not checked.
        boolean flag = false;
        if (TextUtils.isEmpty(etCheckSurname.getText().toString().trim())){
            etCheckSurname.setShakeAnimation();
            // In touch mode, requestFocus does nothing unless the view is focusable in touch mode,
            // so that is set first.
            etCheckSurname.setFocusableInTouchMode(true);
            etCheckSurname.requestFocus();
            Toast("请输入入住人的姓名");
        }
        else if (TextUtils.isEmpty(etCheckPhone.getText().toString().trim())){
            etCheckPhone.setShakeAnimation();
            etCheckPhone.setFocusableInTouchMode(true);
            etCheckPhone.requestFocus();
            Toast("请输入入住人的手机号");
        }
        else if (!AppUtils.isPhoneNum(etCheckPhone.getText().toString().trim())){
            etCheckPhone.setShakeAnimation();
            etCheckPhone.setFocusableInTouchMode(true);
            etCheckPhone.requestFocus();
            Toast("入住人手机号格式错误");
        }

        else if (TextUtils.isEmpty(et_iDCardNum.getText().toString().trim())){
            et_iDCardNum.setShakeAnimation();
            et_iDCardNum.setFocusableInTouchMode(true);
            et_iDCardNum.requestFocus();
            Toast("请输入入住人的身份证号");
        }
        else if (!AppUtils.isIdNum(et_iDCardNum.getText().toString().trim())){
            et_iDCardNum.setShakeAnimation();
            et_iDCardNum.setFocusableInTouchMode(true);
            et_iDCardNum.requestFocus();
            Toast("身份证号格式错误");
        }
        else if (TextUtils.isEmpty(etBookSurname.getText().toString().trim())){
            etBookSurname.setShakeAnimation();
            etBookSurname.setFocusableInTouchMode(true);
            etBookSurname.requestFocus();
            Toast("请输入预订人的姓名");
        }
        else if (TextUtils.isEmpty(etBookPhone.getText().toString().trim())){
            etBookPhone.setShakeAnimation();
            etBookPhone.setFocusableInTouchMode(true);
            etBookPhone.requestFocus();
            Toast("请输入预订人的手机号");
        }
        else if (!AppUtils.isPhoneNum(etBookPhone.getText().toString().trim())){
            etBookPhone.setShakeAnimation();
            etBookPhone.setFocusableInTouchMode(true);
            etBookPhone.requestFocus();
            Toast("预订人手机号格式错误");
        }
        else {
            flag = true;
        }

        return flag ;
    }


    /**创建提交订单参数*/
    private void getOrderData(){
        // Every value is trimmed, matching the trimmed values isCheck validated.
        BookInfo bookInfo = new BookInfo();
        bookInfo.setBookName(etBookSurname.getText().toString().trim());
        bookInfo.setBookPhone(etBookPhone.getText().toString().trim());

        GuestInfo guestInfo = new GuestInfo();
        guestInfo.setGuestPhone(etCheckPhone.getText().toString().trim());
        guestInfo.setGuestName(etCheckSurname.getText().toString().trim());
        // A fixed guest type code is sent with every order.
        guestInfo.setGuestType("013002");
        //入住人的身份证号
        guestInfo.setCardNum(et_iDCardNum.getText().toString().trim());


        orderModel.setHotelId(model.getHotelid());
        orderModel.setRoomId(model.getRoomid());
        orderModel.setRateplanId(model.getRatePlanId());
        orderModel.setCountryId(model.getCountryId());
        // The count is read from the counter, which the change listener keeps equal to model's
        // room count.
        orderModel.setRoomCount(tvRoomNum.getNumValue());
        long liveTimeMillis = Long.parseLong(model.getCheckin());
        long outTimeMillis = Long.parseLong(model.getCheckout());
        // Check-in and check-out go out in the format DateUtils.getTimeMillToSpriteTime produces,
        // not as raw milliseconds.
        orderModel.setCheckIn(DateUtils.getTimeMillToSpriteTime(liveTimeMillis));
        orderModel.setCheckOut(DateUtils.getTimeMillToSpriteTime(outTimeMillis));
        orderModel.setSpecialRemark(etDesc.getText().toString().trim());
        // The currency is always CNY, whatever the country id.
        orderModel.setCurrency("CNY");
        orderModel.setBookInfo(bookInfo);
        orderModel.setGuestInfo(guestInfo);
    }



    /**
     * 退出提示框
     */
    public void showExitDialog() {
        String msgStr = "订单尚未提交，确定离开当前页面?";
        NormalDialog.Builder builder = new NormalDialog.Builder(this);
        builder.setTitle(msgStr);
        builder.setBigTitle("提示");
        builder.setPositiveButton("离开", new NormalDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int id) {
                // The slide animation is set right after finish, so it plays as this screen
                // closes.
                finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
            }
        });

        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog and keeps the form as it was.
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        // Only the first event of a back press opens the dialog and consumes it. Repeats from
        // holding the key, and all other keys, get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // 退出提示框
            showExitDialog();
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }
}
