/*
 * Provides a screen for publishing a discounted room offer for one hotel, which is passed in
 * through the launching intent. onCreate binds the views, creates the date popups and the
 * presenter, and reads the intent extras. It then shows the hotel summary and loads the hotel's
 * room types. If the hotel has no room types, a placeholder replaces the form; otherwise each room
 * type becomes a checkbox. The two date popups keep the start and end times ordered by storing the
 * chosen epoch milliseconds as tags on the time TextViews. The publish button copies the form into
 * one shared BargainPrice_HotelModel and validates it in a fixed order; it is submitted through
 * the presenter only if every check passes, and on success the screen opens the user's
 * published-offers list and closes.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.BargainPriceModel;
import me.galrivel.abyty.data.model.BargainPrice_HotelModel;
import me.galrivel.abyty.data.model.ClearModel;
import me.galrivel.abyty.data.model.HotelModel;
import me.galrivel.abyty.data.model.SpreadProductModel;
import me.galrivel.abyty.data.model.SystemDefineValue;
import me.galrivel.abyty.presenter.ClearPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.CheckBoxGroup;
import me.galrivel.abyty.viewutils.control.ClearEditText;
import me.galrivel.abyty.viewutils.control.FlowLayout;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.popwindow.DateSelectPopwindow;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

public class Pub_BargainPrice_HotelActivity extends BaseActivity {

    /**
     * Intent extra key under which a serializable BargainPriceModel is read into priceModel.
     */
    public static final String BARGAINPRICE_MODEL_KEY="bargainPriceInfo";
    /**
     * Intent extra key for the parcelable HotelModel; its id is used both for the room-type
     * request and for the published offer.
     */
    public static final String SELECR_HOTEL="hotelInfo";
    Message_NoContentHeadView headView;
    DateSelectPopwindow startData, endData;
    ClearPresenter presenter;
    LinearLayout ll_back;
    ImageView iv_intro, iv_hotel;
    TextView tv_title, tv_price, tv_address;
    FlowLayout fly_topic;
    protected LinearLayout ll_pub;
    CheckBoxGroup cbg_room;
    protected RadioButton rbHasBreak;
    protected RadioButton rbNoBreak;
    protected RadioGroup radioGroup1;
    protected TextView tvStartTime;
    protected TextView tvEndTime;
    protected ClearEditText etOPrice;
    protected ClearEditText etDPrice;
    protected ClearEditText etSPrice;
    protected ClearEditText etDesc;
    protected Button btnPub;
    ClearEditText tv_pTitle, et_num;
    protected LinearLayout ll_noRoom;
    protected LinearLayout ll_product;
    /**
     * Hotel from the intent; it is set in initView and read by bindSlectHotel, getRoomList and
     * setDataToModel.
     */
    HotelModel hotelInfo;
    BargainPriceModel priceModel;
    /**
     * The one model that is sent to the server; it is created once and refilled by setDataToModel
     * on every publish tap.
     */
    BargainPrice_HotelModel bargainPriceModel;
    private ColorStateList csl;
    /**
     * pId of the last room type read from the checkboxes. It preselects the matching checkbox when
     * the list is bound, and it is returned again when no box is checked.
     */
    String roomType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: findId must fill the view fields before initView attaches listeners,
        // and initView must set presenter and hotelInfo before bindSlectHotel and getRoomList use
        // them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pub__bargain_price__hotel);
        findId();
        initView();
        initTitle();
        bindSlectHotel();
        getRoomList();

    }

    /**
     * 初始化头部
     */
    private void initTitle() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed help page in the in-app web view when the intro icon is tapped.
                Intent intent=new Intent(Pub_BargainPrice_HotelActivity.this,WebViewActivity.class);
                intent.putExtra(WebViewActivity.URL_KEY,"http://m.help-site.example/wap/help/publishSale_40.html");
                Pub_BargainPrice_HotelActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * 绑定控件
     */
    private void findId() {
        tv_pTitle = (ClearEditText) findViewById(R.id.tv_pTitle);
        ll_noRoom = (LinearLayout) findViewById(R.id.ll_noRoom);
        et_num = (ClearEditText) findViewById(R.id.et_num);
        ll_pub = (LinearLayout) findViewById(R.id.ll_pub);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        iv_intro = (ImageView) findViewById(R.id.iv_intro);
        iv_hotel = (ImageView) findViewById(R.id.iv_hotel);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_address = (TextView) findViewById(R.id.tv_address);
        fly_topic = (FlowLayout) findViewById(R.id.fly_topic);
        cbg_room = (CheckBoxGroup) findViewById(R.id.cbg_room);
        rbHasBreak = (RadioButton) findViewById(R.id.rb_hasBreak);
        rbNoBreak = (RadioButton) findViewById(R.id.rb_noBreak);
        radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        etOPrice = (ClearEditText) findViewById(R.id.et_oPrice);
        etDPrice = (ClearEditText) findViewById(R.id.et_dPrice);
        etSPrice = (ClearEditText) findViewById(R.id.et_sPrice);
        etDesc = (ClearEditText) findViewById(R.id.et_desc);
        btnPub = (Button) findViewById(R.id.btn_pub);
        ll_product = (LinearLayout) findViewById(R.id.ll_product);
    }

    /**
     * Creates one checkbox per room type and stores the room model in its tag, so getSelectBreak
     * can map a checked box back to its pId. If roomType is set, only the box whose pId matches is
     * checked. Otherwise the first box is checked, so with three rooms and a null roomType, room 0
     * starts selected.
     */
    private void bindRoomList(List<BargainPrice_HotelModel> roomList) {
        List<CheckBox> cpStypeCheckBoxs = new ArrayList<CheckBox>();
        for (int i = 0; i < roomList.size(); i++) {
            CheckBox ckb = getCheckBox(roomList.get(i).getpName());
            ckb.setTag(roomList.get(i));
            if(!TextUtils.isEmpty(roomType)) {
                if (roomType.equals(roomList.get(i).getpId())) {
                    ckb.setChecked(true);
                }
            }else{
                if(i==0){
                    ckb.setChecked(true);
                }
            }
            cpStypeCheckBoxs.add(ckb);
        }
        cbg_room.setCheckBoxs(cpStypeCheckBoxs);

    }
    /**
     * Builds a room-type checkbox whose sizes are given in dp and converted to pixels, with 10dp
     * horizontal padding and left margin, 2dp vertical padding and 3dp top and bottom margins.
     */
    private CheckBox getCheckBox (String tag){
        int horizontalSpace= DensityUtils.dip2px(this,10);
        int verticalSpace=DensityUtils.dip2px(this,2);
        int verticalMargin=DensityUtils.dip2px(this,3);
        CheckBox ckb=new CheckBox(this);
        ckb.setBackgroundResource(R.drawable.bg_checkbox_grey_label_selector);
        ckb.setButtonDrawable(R.drawable.bg_grey_border);
        ColorStateList csl=getResources().getColorStateList(R.color.text_color_white_black_selector);
        // The text colour selector is applied only if the resource lookup returned one; otherwise
        // the checkbox keeps its default text colour.
        if (csl!=null)
            ckb.setTextColor(csl);
        ckb.setPadding(horizontalSpace,verticalSpace,horizontalSpace,verticalSpace);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = horizontalSpace;
        params.topMargin = verticalMargin;
        params.bottomMargin = verticalMargin;
        ckb.setLayoutParams(params);
        ckb.setTextSize(12f);
        ckb.setText(tag);
        return ckb;
    }

    /**
     * 获取房型列表
     */
    private void getRoomList() {
        // Requests the room types of the current hotel with the user's token.
        presenter.getHotelRoomList(new IViewBase<List<BargainPrice_HotelModel>>() {
            @Override
            public void OnSuccess(List<BargainPrice_HotelModel> price_hotelModels) {
                // A null list and an empty list are handled the same way: the form and the publish
                // button are hidden and the "no room types, add them on the web first" placeholder
                // is shown.
                if(price_hotelModels!=null&&price_hotelModels.size()>0){
                    headView.hideHeadView();
                    ll_pub.setVisibility(View.VISIBLE);
                    btnPub.setVisibility(View.VISIBLE);
                    bindRoomList(price_hotelModels);
                }else{
                    btnPub.setVisibility(View.GONE);
                    headView.showHeadView();
                    ll_pub.setVisibility(View.GONE);
                }
            }

            @Override
            public void OnFailed(String msg) {
                // On failure only a toast is shown; the visibility of the form and the placeholder
                // is not changed.
                Toast(msg);
            }
        }, AppContext.getInstance().getUser_token(), hotelInfo.gethId());
    }

    /**
     * 获取选中的房型Id
     */
    private String getSelectBreak() {
        // Reads the pId from the tag of the first checked box and stores it in roomType. If
        // nothing is checked, roomType keeps its earlier value, which may be null.
        List<CheckBox> ckbBoxs = cbg_room.getChecked();
        if (ckbBoxs.size() > 0) {
            roomType=((BargainPrice_HotelModel) ckbBoxs.get(0).getTag()).getpId();
        }
        return roomType;
    }

    /**
     * 初始化页面功能
     */
    private void initView() {
        startData = new DateSelectPopwindow(this);
        endData = new DateSelectPopwindow(this);
        presenter = new ClearPresenter();
        // The placeholder is added to ll_noRoom once here, and getRoomList then only shows or
        // hides it.
        headView = new Message_NoContentHeadView(Pub_BargainPrice_HotelActivity.this);
        headView.setMessage("没有可用的房型，请到网页端先添加房型...");
        ll_noRoom.addView(headView);
        bargainPriceModel=new BargainPrice_HotelModel();
        // hotelInfo is read as a Parcelable and priceModel as a Serializable, so the caller must
        // put the extras in those forms under the keys above.
        hotelInfo = (HotelModel) getIntent().getParcelableExtra(SELECR_HOTEL);
        priceModel = (BargainPriceModel) getIntent().getSerializableExtra(BARGAINPRICE_MODEL_KEY);
        // One shared listener serves both time fields and the publish button; it tells them apart
        // by view id.
        tvStartTime.setOnClickListener(listener);
        tvEndTime.setOnClickListener(listener);
        btnPub.setOnClickListener(listener);

    }

    private void bindSlectHotel(SpreadProductModel hotelInfo){
        if(hotelInfo!=null){
            ll_product.setVisibility(View.VISIBLE);
            BitmapNetworkDisplay.getInstance(this).display(iv_hotel, hotelInfo.gethFaceImg());
            if (!TextUtils.isEmpty(hotelInfo.gethName())) {
                tv_title.setText(hotelInfo.gethName());
            }
            tv_price.setText(hotelInfo.gethPrice());
            String html = String.format("<font color=\"#2091e1\">[%S]</font> <font color=\"#323232\">%S",
                    TextUtils.isEmpty(hotelInfo.gethCityName()) ? "未设置" : hotelInfo.gethCityName()
                    , TextUtils.isEmpty(hotelInfo.gethAddress()) ? ""
                            : hotelInfo.gethAddress());
            tv_address.setText(Html.fromHtml(html));

            List<SystemDefineValue> gethTopicName=hotelInfo.gethTopicName();
            fly_topic.setLineListener(false);
            if(fly_topic.getChildCount()>0){
                fly_topic.removeAllViews();
            }
            for(SystemDefineValue value:gethTopicName){
                fly_topic.addView(getTextView(value.getDictName()));
            }

        }else{
            ll_product.setVisibility(View.GONE);
        }
    }
    /**
     * 绑定选择的酒店
     */
    private void bindSlectHotel() {
        // If no hotel was passed in, the summary block is hidden and nothing else in it is filled.
        if(hotelInfo!=null){
            ll_product.setVisibility(View.VISIBLE);
            BitmapNetworkDisplay.getInstance(this).display(iv_hotel, hotelInfo.gethFaceImg());
            if (!TextUtils.isEmpty(hotelInfo.gethName())) {
                tv_title.setText(hotelInfo.gethName());
            }
            tv_price.setText(hotelInfo.gethPrice());
            // Builds the address line as HTML: the city in blue brackets, or a "not set" text when
            // the city is empty, followed by the address in dark grey, or nothing when the address
            // is empty.
            String html = String.format("<font color=\"#2091e1\">[%S]</font> <font color=\"#323232\">%S",
                    TextUtils.isEmpty(hotelInfo.gethCityName()) ? "未设置" : hotelInfo.gethCityName()
                    , TextUtils.isEmpty(hotelInfo.gethAddress()) ? ""
                            : hotelInfo.gethAddress());
            tv_address.setText(Html.fromHtml(html));

            List<String> gethTopicName=hotelInfo.gethTopicName();
            fly_topic.setLineListener(false);
            // Existing topic labels are removed before new ones are added, so binding the hotel
            // twice does not duplicate them.
            if(fly_topic.getChildCount()>0){
                fly_topic.removeAllViews();
            }
            for(String topicName : gethTopicName){
                fly_topic.addView(getTextView(topicName));
            }
        }else{
            ll_product.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a grey rounded topic label with 8dp horizontal and 2dp vertical padding, and a 5dp
     * left and top margin, for the flow layout.
     */
    private TextView getTextView(String tag) {
        int horizontalSpace = DensityUtils.dip2px(this, 8);
        int verticalSpace = DensityUtils.dip2px(this, 2);
        int verticalMargin = DensityUtils.dip2px(this, 5);
        TextView tv = new TextView(this);
        tv.setBackgroundResource(R.drawable.et_radius_grey);
        tv.setPadding(horizontalSpace, verticalSpace, horizontalSpace, verticalSpace);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = verticalMargin;
        params.topMargin = verticalMargin;
        tv.setLayoutParams(params);
        tv.setTextSize(12f);
        tv.setText(tag);
        tv.setTextColor(getResources().getColor(R.color.gray));
        return tv;
    }


    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_start_time:
                    startData.showAtLocation(tvStartTime);
                    // The callback rejects a start time that is earlier than now, or that is equal
                    // to or later than a chosen end time. Only a time that passes both checks is
                    // shown and stored in the tag. For example, with an end tag of 1000 ms,
                    // picking 1000 is rejected.
                    startData.registerPopClickListener(new DateSelectPopwindow.OnDatePopClcikListener() {
                        @Override
                        public void onTimeValuesClick(long timeValues) {
                            if (System.currentTimeMillis() > timeValues) {
                                Toast("特价开始时间不能小于当前时间");
                                return;
                            } else if (tvEndTime.getTag() != null && timeValues >= (Long) tvEndTime.getTag()) {
                                Toast("特价开始时间不能大于结束时间...");
                                return;
                            } else {
                                tvStartTime.setText(DateUtils.getDateToString(timeValues));
                                tvStartTime.setTag(timeValues);
                            }
                        }
                    });
                    break;
                case R.id.tv_end_time:
                    endData.showAtLocation(tvEndTime);
                    endData.registerPopClickListener(new DateSelectPopwindow.OnDatePopClcikListener() {
                        @Override
                        public void onTimeValuesClick(long timeValues) {
                            // An end time must be strictly after the stored start time. There is
                            // no check against the current time here, and when no start has been
                            // chosen yet, any end time is accepted.
                            if (tvStartTime.getTag() != null && timeValues <= (Long) tvStartTime.getTag()) {
                                Toast("特价结束时间不能小于开始时间...");
                                return;
                            } else {
                                tvEndTime.setText(DateUtils.getDateToString(timeValues));
                                tvEndTime.setTag(timeValues);
                            }
                        }
                    });
                    break;
                case R.id.btn_pub:
                    postData();
                    break;
            }

        }
    };

    /**
     * 提交数据
     */
    private void postData() {
        // The model is filled first because isCheckValue reads its values from the model, not from
        // the views.
        setDataToModel();
        if (isCheckValue()) {
            showProgressDialog("正在发布...");
            presenter.addClear_Hotel(new IViewBase<String>() {
                @Override
                public void OnSuccess(String result) {
                    // The progress dialog is dismissed in both outcomes. On success the screen
                    // opens the published list and finishes, so returning does not show the filled
                    // form again.
                    Toast("发布成功");
                    cancelProgressDialog();
                    Intent intent = new Intent(Pub_BargainPrice_HotelActivity.this, BargainPriceMyPub_HotelActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void OnFailed(String msg) {
                    Toast(msg);
                    cancelProgressDialog();
                }
            }, AppContext.getInstance().getUser_token(), bargainPriceModel);
        }
    }

    /**
     * 添加数据到model上
     */
    private void setDataToModel() {
        // The dates are copied as the displayed text, not as the millisecond tags, so validation
        // only sees whether some text is present.
        ClearModel clearModel = new ClearModel();
        clearModel.setStartDate(tvStartTime.getText().toString());
        clearModel.setEndDate(tvEndTime.getText().toString());
        // The offer quantity is trimmed, but the title and the prices are stored as typed.
        clearModel.setIsClear("true");
        clearModel.setClearNum(et_num.getText().toString().trim());
        bargainPriceModel.sethId(hotelInfo.gethId());
        SystemDefineValue defineValue=new SystemDefineValue();
        // Breakfast is decided only by rbHasBreak: if it is checked, the value is "Y" with the
        // label "includes breakfast"; any other state gives "N".
        if(rbHasBreak.isChecked()){
            defineValue.setDictName("含早");
            defineValue.setDictValue("Y");
        }else{
            defineValue.setDictName("不含早");
            defineValue.setDictValue("N");
        }
        bargainPriceModel.setpBreakFirst(defineValue);
        bargainPriceModel.setpName(tv_pTitle.getText().toString());
        // The fields map as follows: etOPrice holds the listed price (pSPrice), etDPrice the group
        // price (pGPrice) and etSPrice the walk-in price (pFPrice), as the validation messages
        // show.
        bargainPriceModel.setpSPrice(etOPrice.getText().toString());
        bargainPriceModel.setpGPrice(etDPrice.getText().toString());
        bargainPriceModel.setpFPrice(etSPrice.getText().toString());
        bargainPriceModel.setpDesc(etDesc.getText().toString());
        // Reading the selected room also updates roomType as a side effect.
        bargainPriceModel.setpId(getSelectBreak());
        bargainPriceModel.setClearInfo(clearModel);

    }

    /**
     * 验证填写的值
     * @return  是：填写正确
     */
    private boolean isCheckValue() {
        // The checks run in a fixed order, and only the first failure is reported. Where a text
        // field is at fault, it gets focus and a shake animation along with the toast.
        boolean isValid = false;
        if(TextUtils.isEmpty(bargainPriceModel.getpName())){
            tv_pTitle.requestFocus();
            tv_pTitle.setFocusable(true);
            tv_pTitle.setShakeAnimation();
            Toast("请填写标题");
        }else if(tv_pTitle.getText().toString().length()>30){
            tv_pTitle.requestFocus();
            tv_pTitle.setFocusable(true);
            tv_pTitle.setShakeAnimation();
            Toast("标题字数不能超过30...");
        }else if(TextUtils.isEmpty(bargainPriceModel.getClearInfo().getStartDate())){
            Toast("请选择特价开始时间...");
        }else if(TextUtils.isEmpty(bargainPriceModel.getClearInfo().getEndDate())){
            Toast("请选择特价结束时间...");
        }else if(TextUtils.isEmpty(bargainPriceModel.getpSPrice())){
            etOPrice.requestFocus();
            etOPrice.setFocusable(true);
            etOPrice.setShakeAnimation();
            Toast("请填写挂牌价...");
        }else if(TextUtils.isEmpty(bargainPriceModel.getpGPrice())){
            etDPrice.requestFocus();
            etDPrice.setFocusable(true);
            etDPrice.setShakeAnimation();
            Toast("请填写团队价...");
        }else if(TextUtils.isEmpty(bargainPriceModel.getpFPrice())){
            etSPrice.requestFocus();
            etSPrice.setFocusable(true);
            etSPrice.setShakeAnimation();
            Toast("请填写散客价...");
        }else if(Double.parseDouble(bargainPriceModel.getpGPrice())>= Double.parseDouble(bargainPriceModel.getpSPrice())){
            etDPrice.requestFocus();
            etDPrice.setFocusable(true);
            etDPrice.setShakeAnimation();
            Toast("团队价要小于挂牌价...");
        }else if(Double.parseDouble(bargainPriceModel.getpFPrice())<=Double.parseDouble(bargainPriceModel.getpGPrice())){
            etSPrice.requestFocus();
            etSPrice.setFocusable(true);
            etSPrice.setShakeAnimation();
            Toast("散客价要大于团队价...");
        }else if(TextUtils.isEmpty(bargainPriceModel.getClearInfo().getClearNum())){
            et_num.requestFocus();
            et_num.setFocusable(true);
            et_num.setShakeAnimation();
            Toast("请输入特价数量...");
        }else if(TextUtils.isEmpty(bargainPriceModel.getpDesc())){
            etDesc.requestFocus();
            etDesc.setFocusable(true);
            etDesc.setShakeAnimation();
            Toast("请填写附加说明...");
        }else{
            isValid=true;
        }
        return isValid;
    }
}
