/*
 * Collects a hotel-booking request (location, check-in and check-out dates, room count, star
 * standard, description and an optional contact phone) and submits it through PurchasePresenter.
 * onCreate injects the views, builds the shared Demand_HotelModel, wires the phone switch and room
 * counter to it, and loads the star options from Hotel_SystemPresenter. The date pickers keep each
 * chosen time as epoch millis in the view tag and the formatted date as its text. Pressing send
 * validates the fields with checkData, copies them into the model with setDataToModel, and shows a
 * result that depends on the user's business type.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.data.model.demand.BaseDemandModel;
import me.galrivel.abyty.data.model.demand.Demand_HotelModel;
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.presenter.Hotel_SystemPresenter;
import me.galrivel.abyty.presenter.PurchasePresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.AddAndSubView;
import me.galrivel.abyty.viewutils.control.CheckBoxGroup;
import me.galrivel.abyty.viewutils.control.ClearEditText;
import me.galrivel.abyty.viewutils.control.SwitchView;
import me.galrivel.abyty.viewutils.popwindow.DateSelectPopwindow;
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.DensityUtils;
import me.galrivel.abyty.viewutils.utils.ToastUtils;

/**
 * description: 酒店需求发布
 */
@ContentView(R.layout.activity_pub_demand__hotel)
public class PubDemand_HotelActivity extends BaseActivity {

    //----------------------------关键字-----------------------------
    public static final String TITLENAME_KWY = "titleName";

    //-----------------------------控件-----------------------------
    @ViewInject(R.id.ll_back)
    protected LinearLayout llBack;
    @ViewInject(R.id.titleName)
    protected TextView tvTitleName;
    @ViewInject(R.id.iv_intro)
    protected ImageView ivIntro;
    @ViewInject(R.id.et_setOut_city)
    protected ClearEditText etHotelAddress;
    /**
     * Shows the check-in date; its tag holds the chosen time in millis, which both date callbacks
     * read to enforce ordering.
     */
    @ViewInject(R.id.tv_goTime)
    protected TextView tvLiveTime;
    @ViewInject(R.id.tv_leaveTime)
    TextView tv_leaveTime;
    @ViewInject(R.id.ll_roomNum)
    protected LinearLayout ll_roomNum;
    @ViewInject(R.id.btn_send)
    protected Button btnSend;
    @ViewInject(R.id.txt_contactPhone)
    protected ClearEditText txtContactPhone;
    @ViewInject(R.id.view_switch)
    protected SwitchView viewSwitch;
    @ViewInject(R.id.et_desc)
    ClearEditText et_desc;
    @ViewInject(R.id.cbg_star)
    CheckBoxGroup cbg_star;

    /**
     * Separate popups for check-in and check-out, each reused on every click of its date field.
     */
    DateSelectPopwindow goData, leaveData;

    //-----------------------------Model-----------------------------
    Demand_HotelModel purchaseModel;
    /**
     * Star options returned by the server; stays empty until getHotelStar succeeds.
     */
    protected List<DefineDataModel> defineModelList;

    Hotel_SystemPresenter systemPresenter;


    //---------------------------变量-----------------------------
    PurchasePresenter presenter;

    /**
     * initView must run first because it creates purchaseModel, which bindSwitchView and
     * bindPeopleNum then write into.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initView();
        bindSwitchView();
        bindPeopleNum();
        getHotelStar();

    }

    private void initView() {
        purchaseModel = new Demand_HotelModel();
        systemPresenter=new Hotel_SystemPresenter();
        goData = new DateSelectPopwindow(this);
        leaveData = new DateSelectPopwindow(this);

        presenter = new PurchasePresenter();
        defineModelList = new ArrayList<>();

        // The title comes from the launching Intent under TITLENAME_KWY; a missing extra leaves
        // the text null.
        Intent intent = getIntent();
        String titleName = intent.getStringExtra(TITLENAME_KWY);
        tvTitleName.setText(titleName);
        llBack.setOnClickListener(listener);
        ivIntro.setOnClickListener(listener);
        btnSend.setOnClickListener(listener);
        tvLiveTime.setOnClickListener(listener);
        tv_leaveTime.setOnClickListener(listener);

        // Prefills the phone field from the stored user phone via SecureAES.desEncrypt; any
        // exception is only logged and the field stays blank.
        try {
            String number = SecureAES.desEncrypt("YOUR_AES_KEY", AppContext.getInstance().getUserInfo().getUserPhone());
            txtContactPhone.setText(number);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //点击监听
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.iv_intro:
                    Intent intent = new Intent(PubDemand_HotelActivity.this, WebViewActivity.class);
                    intent.putExtra(WebViewActivity.URL_KEY, "http://help.example/wap/help/publishNeed_10.html");
                    startActivity(intent);
                    break;
                case R.id.tv_goTime:
                    goData.showAtLocation(tvLiveTime);
                    // The listener is registered again on every show, so each callback reads the
                    // current tags of both date fields at selection time.
                    goData.registerPopClickListener(new DateSelectPopwindow.OnDatePopClcikListener() {
                        @Override
                        public void onTimeValuesClick(long time) {
                            //判断日期，入住小于离店
                            if (tv_leaveTime.getTag() != null) {
                                long leaveTime = (long) tv_leaveTime.getTag();
                                if (leaveTime <= time) {
                                    Toast("入住时间不能大于离店时间");
                                    return;
                                }
                            }
                            //当前日期小于入住日期
                            if (System.currentTimeMillis() >= time) {
                                Toast("入住时间不能小于当前日期");
                            } else {
                                tvLiveTime.setText(DateUtils.getDateToString(time));
                                tvLiveTime.setTag(time);
                            }
                        }
                    });
                    break;
                case R.id.tv_leaveTime:
                    leaveData.showAtLocation(tv_leaveTime);
                    leaveData.registerPopClickListener(new DateSelectPopwindow.OnDatePopClcikListener() {
                        @Override
                        public void onTimeValuesClick(long time) {
                            // Check-out must be strictly after check-in when one is set; with no
                            // check-in chosen it must only be after the current time.
                            if (tvLiveTime.getTag() != null) {
                                long liveTime = (long) tvLiveTime.getTag();
                                if (liveTime >= time) {
                                    Toast("离店时间不能小于入住日期");
                                    return;
                                }
                            } else {
                                long liveTime = System.currentTimeMillis();
                                if (liveTime >= time) {
                                    Toast("离店时间不能小于当前日期");
                                    return;
                                }
                            }
                            // Text and tag are updated together, so the tag is never stale
                            // relative to the shown date.
                            tv_leaveTime.setText(DateUtils.getDateToString(time));
                            tv_leaveTime.setTag(time);
                        }
                    });
                    break;
                case R.id.btn_send:
                    //发布采购需求
                    postData();
                    break;
            }
        }
    };

    /**
     * Nothing is sent unless every check passes; the model is filled only after validation so a
     * rejected attempt leaves it untouched except for the room count and phone flag.
     */
    private void postData() {
        if (checkData()) {
            setDataToModel();
            showProgressDialog("正在发布...");
            presenter.addNewPurcase(new IViewBase<BaseDemandModel>() {
                @Override
                public void OnSuccess(BaseDemandModel result) {
                    AppUtils.onUmengRecordCnt(PubDemand_HotelActivity.this,"发布询价/招募","publishInquiryPrice");
                    // Business type "10" gets a dialog whose buttons lead to onBtnConfirm or
                    // onBtnCancel; any other type toasts, returns RESULT_OK and closes
                    // immediately.
                    if ("10".equals(AppContext.getInstance().getcpBtype())){
                        showWarnigDialog("        酒店询价发布成功，请等待供应商联系,您也可以通过首页上的供应商菜单寻找酒店！","去看看", "以后再说");
                    }else {
                        Toast("发布成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                    cancelProgressDialog();
                }

                @Override
                public void OnFailed(String msg) {
                    ToastUtils.getInstance(PubDemand_HotelActivity.this).showError("发布酒店询价失败:" + msg);
                    cancelProgressDialog();
                }
            },AppContext.getInstance().getUser_token(), purchaseModel);
        }
    }

    /**
     * The "以后再说" choice of the success dialog; still reports RESULT_OK because the request was
     * already published.
     */
    @Override
    public void onBtnCancel() {
        super.onBtnCancel();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The "去看看" choice opens the supplier list and closes this screen without setting a result.
     */
    @Override
    public void onBtnConfirm() {
        super.onBtnConfirm();
        Intent intent=new Intent(this,SupplierAllActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Dates are sent as their displayed strings, not the millis in the tags, and the selection
     * type is fixed to "20" for every hotel request.
     */
    private void setDataToModel() {
        purchaseModel.setHotelAddress(etHotelAddress.getText().toString());
        purchaseModel.setLiveTime(tvLiveTime.getText().toString());
        purchaseModel.setLeaveTime(tv_leaveTime.getText().toString());

        purchaseModel.setHotelStar(getHotelStarValue());
        purchaseModel.setSelectDesc(et_desc.getText().toString());
        purchaseModel.setSelectType("20");
        // An empty phone field, including one hidden by the switch, falls back to the value
        // derived from the stored user phone; failure there leaves the model's phone unchanged.
        if(TextUtils.isEmpty(txtContactPhone.getText().toString().trim())){
            try {
                String number = SecureAES.desEncrypt("YOUR_AES_KEY", AppContext.getInstance().getUserInfo().getUserPhone());
                purchaseModel.setContactPhone(number);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            purchaseModel.setContactPhone(txtContactPhone.getText().toString().trim());
        }
    }

    /**
     * Checks run in screen order and stop at the first failure, so only one message is shown per
     * attempt.
     */
    private boolean checkData() {
        boolean valid = false;
        if (TextUtils.isEmpty(etHotelAddress.getText().toString())) {
            etHotelAddress.requestFocus();
            etHotelAddress.setFocusable(true);
            etHotelAddress.setFocusableInTouchMode(true);
            etHotelAddress.setShakeAnimation();
            Toast("请输入酒店地点");
        } else if (TextUtils.isEmpty(tvLiveTime.getText().toString())) {
            Toast("请选择入住时间");
        } else if (TextUtils.isEmpty(purchaseModel.getRoomNum())) {
            Toast("请填写房间数");
        } else if ("0".equals(purchaseModel.getRoomNum())) {
            Toast("房间数不能为0");
        } else if (TextUtils.isEmpty(getHotelStarValue())) {
            Toast("请选择酒店标准");
        } else if (txtContactPhone.getVisibility() == View.VISIBLE
                && !AppUtils.isPhoneNum(txtContactPhone.getText().toString().trim())) {
            Toast("手机号码格式错误");
            txtContactPhone.requestFocus();
            txtContactPhone.setFocusable(true);
            txtContactPhone.setFocusableInTouchMode(true);
            txtContactPhone.setShakeAnimation();
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * 绑定数目组件
     */
    private void bindPeopleNum() {
        // The counter is created in code and appended to the room row; each change writes its
        // string value straight into the model.
        AddAndSubView dultView = new AddAndSubView(this);
        ll_roomNum.addView(dultView);
        dultView.registerNumListener(new AddAndSubView.OnNumChangeListener() {
            @Override
            public void onNumChange(View view, String num) {
                purchaseModel.setRoomNum(num);
            }
        });
    }

    private void bindSwitchView() {
        // Starts with the phone shown, matching the "0" flag; "1" is stored when the switch is
        // turned off and the field hidden.
        viewSwitch.setState(true);
        purchaseModel.setIsShowPhone("0");
        viewSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View v) {
                viewSwitch.toggleSwitch(true);
                purchaseModel.setIsShowPhone("0");
                txtContactPhone.setVisibility(View.VISIBLE);
            }

            @Override
            public void toggleToOff(View v) {
                viewSwitch.toggleSwitch(false);
                purchaseModel.setIsShowPhone("1");
                txtContactPhone.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 绑定酒店星级
     */
    private void bindHotelStar() {
        // Each checkbox keeps its DefineDataModel in the tag so getHotelStarValue can map a
        // checked box back to its name.
        List<CheckBox> cpStypeCheckBoxs = new ArrayList<>();
        for (int i = 0; i < defineModelList.size(); i++) {
            CheckBox ckb = getCheckBox(defineModelList.get(i).getDicName());
            ckb.setTag(defineModelList.get(i));
            // The first option is pre-checked, so a successful load always satisfies the star
            // check unless the user unchecks it.
            if (i == 0) {
                ckb.setChecked(true);
            }
            cpStypeCheckBoxs.add(ckb);
        }
        cbg_star.setCheckBoxs(cpStypeCheckBoxs);
    }

    private void getHotelStar() {
        // On failure nothing is bound.
        systemPresenter.getSystem_HotelStar(new IViewBase<List<DefineDataModel>>() {
            @Override
            public void OnSuccess(List<DefineDataModel> defineDataModels) {
                defineModelList=defineDataModels;
                bindHotelStar();
            }

            @Override
            public void OnFailed(String msg) {

            }
        },AppContext.getInstance().getUser_token());
    }

    private String getHotelStarValue() {
        List<CheckBox> ckbBoxs = cbg_star.getChecked();
        // Returns the name of the first checked option, or null when none is checked, which
        // checkData treats as empty.
        return ckbBoxs.size() > 0 ? ((DefineDataModel) ckbBoxs.get(0).getTag()).getDicName() : null;
    }

    /**
     * 获取CheckBox
     */
    private CheckBox getCheckBox(String tag) {
        // 8 dp and 2 dp are converted to pixels and reused both as inner padding and as outer
        // margins, giving each label the same spacing inside and out.
        int sidePadding = DensityUtils.dip2px(this, 8);
        int verticalPadding = DensityUtils.dip2px(this, 2);
        CheckBox ckb = new CheckBox(this);
        ckb.setBackgroundResource(R.drawable.bg_checkbox_grey_label_selector);
        ckb.setButtonDrawable(R.drawable.bg_grey_border);
        // The color state list switches the text color with the checked state; the null guard
        // leaves the default color if none is returned.
        ColorStateList csl = getResources().getColorStateList(R.color.text_color_white_black_selector);
        if (csl != null) {
            ckb.setTextColor(csl);
        }
        ckb.setPadding(sidePadding, verticalPadding, sidePadding, verticalPadding);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = sidePadding;
        params.topMargin = verticalPadding;
        params.bottomMargin = verticalPadding;
        ckb.setLayoutParams(params);
        ckb.setTextSize(12);
        ckb.setText(tag);
        return ckb;
    }
}
