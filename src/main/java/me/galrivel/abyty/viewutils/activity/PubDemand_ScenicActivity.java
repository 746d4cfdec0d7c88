/*
 * Builds the form for publishing a scenic-spot inquiry and sends it through PurchasePresenter.
 * onCreate injects the views, then initView creates the shared Demand_ScenicModel, the presenter
 * and the date popup, and prefills the contact phone. bindPeopleNum and bindSwitchView attach
 * listeners that write the adult count, child count and show-phone flag straight into that model
 * as the user changes them. Pressing send runs checkData, then setDataToModel copies the remaining
 * fields, and the presenter submits the model with the user token. On success the screen either
 * finishes with RESULT_OK or shows a dialog, which onBtnConfirm and onBtnCancel then close by
 * opening the supplier list or by returning RESULT_OK.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.demand.BaseDemandModel;
import me.galrivel.abyty.data.model.demand.Demand_ScenicModel;
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.presenter.PurchasePresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.AddAndSubView;
import me.galrivel.abyty.viewutils.control.ClearEditText;
import me.galrivel.abyty.viewutils.control.SwitchView;
import me.galrivel.abyty.viewutils.popwindow.DateSelectPopwindow;
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.ToastUtils;

/**
 * 发布景点询价
 */
@ContentView(R.layout.activity_pub_demand__scenic)
public class PubDemand_ScenicActivity extends BaseActivity {

    /**
     * Shared by every listener: the count and switch callbacks write into it as the user acts, so
     * checkData reads the adult count from here rather than from any view.
     */
    Demand_ScenicModel purchaseModel;

    @ViewInject(R.id.txt_contactPhone)
    ClearEditText txt_contactPhone;
    @ViewInject(R.id.titleName)
    protected TextView titleName;
    @ViewInject(R.id.iv_intro)
    protected ImageView ivIntro;
    @ViewInject(R.id.btn_send)
    protected Button btnSend;
    @ViewInject(R.id.ll_back)
    protected LinearLayout llBack;
    @ViewInject(R.id.tv_playTime)
    TextView tv_playTime;
    @ViewInject(R.id.view_switch)
    SwitchView view_switch;
    @ViewInject(R.id.et_scenicName)
    ClearEditText et_scenicName;
    @ViewInject(R.id.et_desc)
    ClearEditText et_desc;
    @ViewInject(R.id.ll_people_adult)
    LinearLayout ll_people_adult;
    @ViewInject(R.id.ll_people_kid)
    LinearLayout ll_people_kid;

    PurchasePresenter presenter;
    DateSelectPopwindow goData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initView, because every @ViewInject field is null until this
        // call fills it.
        ViewUtils.inject(this);

        initView();

        bindPeopleNum();

        bindSwitchView();
    }

    private void initView() {
        // Created before bindPeopleNum and bindSwitchView run, since their listeners and the
        // switch's initial flag write into this instance.
        purchaseModel = new Demand_ScenicModel();
        presenter = new PurchasePresenter();
        // One popup instance is reused for every tap on the play-time field.
        goData = new DateSelectPopwindow(this);
        llBack.setOnClickListener(listener);
        ivIntro.setOnClickListener(listener);
        tv_playTime.setOnClickListener(listener);
        btnSend.setOnClickListener(listener);
        // Any exception here, such as missing user info, is only printed and leaves the field
        // empty; setDataToModel tries the same lookup again when the field is empty.
        try {
            String number =
                SecureAES.desEncrypt("YOUR_AES_KEY",
                    AppContext.getInstance().getUserInfo().getUserPhone());
            txt_contactPhone.setText(number);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.iv_intro://说明
                    Intent intent = new Intent(PubDemand_ScenicActivity.this, WebViewActivity.class);
                    intent.putExtra(WebViewActivity.URL_KEY, "http://help.example/wap/help/publishNeed_10.html");
                    startActivity(intent);
                    break;
                case R.id.btn_send://发布
                    postData();
                    break;
                case R.id.tv_playTime:
                    // A new date listener is registered on every tap, before the user picks
                    // anything.
                    goData.showAtLocation(tv_playTime);
                    goData.registerPopClickListener(new DateSelectPopwindow.OnDatePopClcikListener() {

                        @Override
                        public void onTimeValuesClick(long time) {
                            // Rejects any picked time at or before the current millisecond. The
                            // text is what setDataToModel sends; the tag keeps the raw millis.
                            if (System.currentTimeMillis() >= time) {
                                Toast("游玩时间不能小于当前日期");
                            }
                            else {
                                tv_playTime.setText(DateUtils.getDateToString(time));
                                tv_playTime.setTag(time);
                            }
                        }
                    });
                    break;
            }
        }
    };

    /**
     * 绑定成人孩子数，
     */
    private void bindPeopleNum() {
        // Each AddAndSubView reports its count as a string: the adult view feeds peopleNum and the
        // kid view feeds childNum. If the adult view never fires, peopleNum keeps whatever the new
        // model holds.
        AddAndSubView dultView = new AddAndSubView(this);
        ll_people_adult.addView(dultView);
        AddAndSubView kidView = new AddAndSubView(this);
        ll_people_kid.addView(kidView);

        dultView.registerNumListener(new AddAndSubView.OnNumChangeListener() {

            @Override
            public void onNumChange(View view, String num) {
                purchaseModel.setPeopleNum(num);
            }
        });
        kidView.registerNumListener(new AddAndSubView.OnNumChangeListener() {

            @Override
            public void onNumChange(View view, String num) {
                purchaseModel.setChildNum(num);
            }
        });
    }

    /**
     * 绑定开关view
     */
    private void bindSwitchView() {
        // 默认开启，发布
        view_switch.setState(true);
        // The switch starts on, so the flag starts at "0". On means "0" with the phone field
        // shown; off means "1" with the field gone, which also makes checkData skip phone
        // validation.
        purchaseModel.setIsShowPhone("0");
        view_switch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                view_switch.toggleSwitch(true);
                purchaseModel.setIsShowPhone("0");
                txt_contactPhone.setVisibility(View.VISIBLE);
            }

            @Override
            public void toggleToOff(View view) {
                view_switch.toggleSwitch(false);
                purchaseModel.setIsShowPhone("1");
                txt_contactPhone.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 提交数据,发布
     */
    private void postData() {
        if (checkData()) {
            setDataToModel();
            showProgressDialog("正在发布...");
            AppUtils.onUmengRecordCnt(this, "发布询价/招募", "publishInquiryPrice");
            // The call is asynchronous; both callbacks close the progress dialog, so it never
            // stays open after a reply.
            presenter.addNewPurcase(new IViewBase<BaseDemandModel>() {

                @Override
                public void OnSuccess(BaseDemandModel purchaseModel) {
                    // When cpBtype is "10", the screen stays open behind a dialog instead of
                    // finishing. The dialog's buttons lead to onBtnConfirm or onBtnCancel.
                    if ("10".equals(AppContext.getInstance().getcpBtype())) {
                        showWarnigDialog("        景点询价发布成功，请等待供应商联系,您也可以通过首页上的供应商菜单寻找景点门票！", "去看看", "以后再说");
                    }
                    else {
                        Toast("发布成功");
                        setResult(RESULT_OK);
                        finish();

                    }
                    // Runs after either branch, so the progress dialog is closed even while the
                    // warning dialog is up.
                    cancelProgressDialog();
                }

                @Override
                public void OnFailed(String msg) {
                    cancelProgressDialog();
                    ToastUtils.getInstance(PubDemand_ScenicActivity.this).showError("发布景点询价失败:" + msg);
                }
            }, AppContext.getInstance().getUser_token(), purchaseModel);
        }

    }

    @Override
    public void onBtnCancel() {
        super.onBtnCancel();
        setResult(RESULT_OK);
        finish();

    }

    @Override
    public void onBtnConfirm() {
        super.onBtnConfirm();
        Intent intent = new Intent(this, SupplierAllActivity.class);
        startActivity(intent);
        finish();
    }

    private void setDataToModel() {
        purchaseModel.setScenicName(et_scenicName.getText().toString());
        purchaseModel.setPlayScenicTime(tv_playTime.getText().toString());
        // "50" is the same type value that PubDemand_SlelectTypeActivity maps to this screen.
        purchaseModel.setSelectType("50");
        purchaseModel.setSelectDesc(et_desc.getText().toString());
        // An empty field, whether hidden by the switch or cleared by the user, falls back to the
        // stored user phone passed through desEncrypt. If that throws, contactPhone is left as it
        // was.
        if (TextUtils.isEmpty(txt_contactPhone.getText().toString().trim())) {
            try {
                String number =
                    SecureAES.desEncrypt("YOUR_AES_KEY",
                        AppContext.getInstance().getUserInfo().getUserPhone());
                purchaseModel.setContactPhone(number);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            purchaseModel.setContactPhone(txt_contactPhone.getText().toString().trim());
        }
    }

    /**
     * 检测数据输入
     */
    private boolean checkData() {
        // The checks run in order and stop at the first failure, so each tap gives one toast.
        // Example: with both the name and the time empty, only the scenic-name message appears.
        boolean valid = false;
        if (TextUtils.isEmpty(et_scenicName.getText().toString())) {
            et_scenicName.requestFocus();
            et_scenicName.setFocusable(true);
            et_scenicName.setFocusableInTouchMode(true);
            et_scenicName.setShakeAnimation();
            Toast("请输入景点名称");
        }
        else if (TextUtils.isEmpty(tv_playTime.getText().toString())) {
            Toast("请选择出票时间");
        }
        else if (TextUtils.isEmpty(purchaseModel.getPeopleNum())) {
            Toast("请输入成人人数");
        }
        else if ("0".equals(purchaseModel.getPeopleNum())) {
            Toast("成人人数不能为0");
        }
        else if (txt_contactPhone.getVisibility() == View.VISIBLE
                && !AppUtils.isPhoneNum(txt_contactPhone.getText().toString().trim())) {
            Toast("手机号码格式错误");
            txt_contactPhone.requestFocus();
            txt_contactPhone.setFocusable(true);
            txt_contactPhone.setFocusableInTouchMode(true);
            txt_contactPhone.setShakeAnimation();
        }
        else {
            valid = true;
        }
        return valid;
    }
}
