/*
 * Collects a ticket inquiry (cities, outbound date and optional return date, adult and child
 * counts, ticket type, description and contact phone) and publishes it through PurchasePresenter.
 * onCreate builds the shared Demand_TicketModel and the popups, then wires the phone switch, the
 * two people counters and the ticket-type checkboxes. The counters and the switch write into the
 * model as soon as they change, while the text fields are copied in only at send time. Pressing
 * send runs checkData, then setDataToModel, then the network call. On success the screen either
 * finishes with RESULT_OK or shows a warning dialog, whose confirm and cancel overrides both
 * finish the screen.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import me.galrivel.abyty.data.model.demand.Demand_TicketModel;
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.presenter.PurchasePresenter;
import me.galrivel.abyty.presenter.SystemDefineDataPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.AddAndSubView;
import me.galrivel.abyty.viewutils.control.CheckBoxGroup;
import me.galrivel.abyty.viewutils.control.ClearEditText;
import me.galrivel.abyty.viewutils.control.SwitchView;
import me.galrivel.abyty.viewutils.popwindow.DateSelectPopwindow;
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.DensityUtils;
import me.galrivel.abyty.viewutils.utils.ToastUtils;

@ContentView(R.layout.activity_pub_demand__ticket)
public class PubDemand_TicketActivity extends BaseActivity {
    /**
     * Intent extra key; its string value becomes the page title in initView.
     */
    public static final String TITLENAME_KWY = "titleName";
    @ViewInject(R.id.btn_send)
    protected Button btnSend;
    @ViewInject(R.id.ll_back)
    protected LinearLayout llBack;
    @ViewInject(R.id.titleName)
    protected TextView tvTitleName;
    @ViewInject(R.id.et_setOut_city)
    protected ClearEditText etSetOutCity;
    @ViewInject(R.id.et_reach_city)
    protected ClearEditText etReachCity;
    @ViewInject(R.id.tv_goTime)
    protected TextView tvGoTime;
    @ViewInject(R.id.ll_backTime)
    LinearLayout ll_backTime;
    @ViewInject(R.id.ll_people_adult)
    protected LinearLayout llPeopleAdult;
    @ViewInject(R.id.ll_people_kid)
    protected LinearLayout llPeopleKid;
    @ViewInject(R.id.iv_intro)
    protected ImageView ivIntro;
    @ViewInject(R.id.view_switch)
    protected SwitchView viewSwitch;
    @ViewInject(R.id.txt_contactPhone)
    protected ClearEditText txtContactPhone;
    @ViewInject(R.id.tv_backTime)
    TextView tv_backTime;
    @ViewInject(R.id.cbg_ticketType)
    CheckBoxGroup cbg_ticketType;
    @ViewInject(R.id.et_desc)
    ClearEditText et_desc;
    ColorStateList csl;
    // region 变量
    Demand_TicketModel purchaseModel;
    /**
     * Separate popups for the outbound date and the return date, so each keeps its own listener.
     */
    DateSelectPopwindow goData;
    DateSelectPopwindow backData;
    PurchasePresenter presenter;
    /**
     * True only while the checked ticket type is the "往返" (round-trip) entry. It gates the
     * return-date check in checkData and whether the return date is copied into the model.
     */
    boolean isShowBackTime;
    /**
     * Ticket types from the server. This stays null until the fetch succeeds, and each entry also
     * becomes the tag of its checkbox.
     */
    List<DefineDataModel> trafficTypes;
    // endregion
    // region 初始化

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // initView must run first because it creates purchaseModel, which bindSwitchView and
        // bindPeopleNum write into right away.
        initView();
        bindSwitchView();
        bindPeopleNum();
        bindTicketType();
    }

    private void initView() {
        purchaseModel = new Demand_TicketModel();
        presenter = new PurchasePresenter();
        goData = new DateSelectPopwindow(this);
        backData = new DateSelectPopwindow(this);
        String titleName = getIntent().getStringExtra(TITLENAME_KWY);
        tvTitleName.setText(titleName);
        llBack.setOnClickListener(listener);
        ivIntro.setOnClickListener(listener);
        btnSend.setOnClickListener(listener);
        tvGoTime.setOnClickListener(listener);
        tv_backTime.setOnClickListener(listener);
        // Prefills the contact phone with the decrypted stored phone. If anything in this chain
        // throws, the field keeps its layout value and the exception is only printed.
        try {
            String number = SecureAES.desEncrypt("YOUR_AES_KEY",
                    AppContext.getInstance().getUserInfo().getUserPhone());
            txtContactPhone.setText(number);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 绑定客票类型
     */
    private void bindTicketType() {
        // The server is asked only when no list is cached yet; otherwise the cached list is shown
        // again.
        if (trafficTypes == null) {
            new SystemDefineDataPresenter().getDefineTicTicketType(new IViewBase<List<DefineDataModel>>() {
                @Override
                public void OnSuccess(List<DefineDataModel> t) {
                    trafficTypes = t;
                    showTicketType();
                }

                @Override
                public void OnFailed(String msg) {
                    Toast(msg);
                }
            }, AppContext.getInstance().getUser_token());
        } else {
            showTicketType();
        }
    }

    /**
     * 显示机票类型
     */
    private void showTicketType() {
        List<CheckBox> trafficCheckBoxs = new ArrayList<CheckBox>();
        // The checkboxes are created in list order, so position i in the group matches
        // trafficTypes.get(i), which the change listener relies on.
        for (int i = 0; i < trafficTypes.size(); i++) {
            CheckBox ckb = getCheckBox(trafficTypes.get(i).getDicName());
            ckb.setTag(trafficTypes.get(i));
            trafficCheckBoxs.add(ckb);

        }
        cbg_ticketType.setCheckBoxs(trafficCheckBoxs);
        cbg_ticketType.registerChangeListener(new CheckBoxGroup.OnCheckedHasChangeListener() {
            @Override
            public void onChangeClick(int position) {
                // Round-trip is recognised by the entry's display name, not by an id. Any other
                // type hides the return-date row.
                if ("往返".equals(trafficTypes.get(position).getDicName())) {
                    ll_backTime.setVisibility(View.VISIBLE);
                    isShowBackTime = true;
                } else {
                    ll_backTime.setVisibility(View.GONE);
                    isShowBackTime = false;
                }
            }
        });

    }

    /**
     * 获取机票类型value
     */
    private String getTicketTYpeValue() {
        List<CheckBox> ckbBoxs = cbg_ticketType.getChecked();
        // The tag holds the DefineDataModel set in showTicketType. The method returns the name of
        // the first checked box, or null when none is checked, which checkData treats as empty.
        return ckbBoxs.size() > 0 ? ((DefineDataModel) ckbBoxs.get(0).getTag()).getDicName() : null;
    }
    // endregion
    // region 获取-设置数据

    /**
     * 发送数据
     */
    private void postData() {
        // If any check fails, the model is not touched and no request is sent.
        if (checkData()) {
            setDataToModel();
            showProgressDialog("正在发布...");
            AppUtils.onUmengRecordCnt(this, "发布询价/招募", "publishInquiryPrice");
            presenter.addNewPurcase(new IViewBase<BaseDemandModel>() {
                @Override
                public void OnSuccess(BaseDemandModel purchaseModel) {

                    // When the app context's cp type is "10", success is reported in a warning
                    // dialog and the screen is not finished here. Otherwise it closes at once with
                    // RESULT_OK.
                    if ("10".equals(AppContext.getInstance().getcpBtype())) {
                        showWarnigDialog("        机票询价发布成功，请等待供应商联系,您也可以通过首页上的供应商菜单寻找机票！", "去看看", "以后再说");

                    } else {
                        Toast("发布成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                    // The progress dialog is dismissed after either success branch.
                    cancelProgressDialog();
                }

                @Override
                public void OnFailed(String msg) {
                    cancelProgressDialog();
                    ToastUtils.getInstance(PubDemand_TicketActivity.this).showError("发布机票询价失败:" + msg);
                }
            }, AppContext.getInstance().getUser_token(), purchaseModel);
        }
    }

    @Override
    public void onBtnConfirm() {
        super.onBtnConfirm();
        // Opens the supplier list and closes this screen. This override sets no result itself.
        Intent intent = new Intent(this, SupplierAllActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBtnCancel() {
        super.onBtnCancel();
        // The caller sees a successful publish even when the user declines to browse suppliers.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 设置数据到model中
     */
    private void setDataToModel() {
        purchaseModel.setFromCity(etSetOutCity.getText().toString());
        purchaseModel.setGoCity(etReachCity.getText().toString());
        purchaseModel.setFromTime(tvGoTime.getText().toString());
        purchaseModel.setSelectDesc(et_desc.getText().toString());
        // The return date is copied only for round trips; otherwise the model's back time is left
        // as it was.
        if (isShowBackTime) {
             purchaseModel.setBackTime(tv_backTime.getText().toString());
        }
        purchaseModel.setSelectType("30");
        purchaseModel.setTicketType(getTicketTYpeValue());
        // The field can be empty when the switch hides it, because checkData validates it only
        // while it is visible. In that case the decrypted stored phone is used; if decryption
        // throws, the contact phone stays unset.
        if (TextUtils.isEmpty(txtContactPhone.getText().toString().trim())) {
            try {
                String number = SecureAES.desEncrypt("YOUR_AES_KEY",
                        AppContext.getInstance().getUserInfo().getUserPhone());
                purchaseModel.setContactPhone(number);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            purchaseModel.setContactPhone(txtContactPhone.getText().toString().trim());
        }


    }

    /**
     * 检查数据的格式是否正确
     */
    private boolean checkData() {
        // The checks run top to bottom and stop at the first failure, each showing its own toast;
        // true is returned only when all of them pass. For example, with both cities filled but no
        // departure date, the departure-time toast appears and false is returned.
        boolean format = false;
        if (TextUtils.isEmpty(etSetOutCity.getText().toString())) {
            etSetOutCity.requestFocus();
            etSetOutCity.setFocusable(true);
            etSetOutCity.setFocusableInTouchMode(true);
            etSetOutCity.setShakeAnimation();
            Toast("请输入出发城市");
        } else if (TextUtils.isEmpty(etReachCity.getText().toString())) {
            etReachCity.requestFocus();
            etReachCity.setFocusable(true);
            etReachCity.setFocusableInTouchMode(true);
            etReachCity.setShakeAnimation();
            Toast("请输入目的地");
        } else if (TextUtils.isEmpty(tvGoTime.getText().toString())) {
            Toast("请选择出发时间");
        } else if (TextUtils.isEmpty(getTicketTYpeValue())) {
            Toast("请选择航程类型");
        } else if (isShowBackTime && TextUtils.isEmpty(tv_backTime.getText().toString())) {
            Toast("请选择返程时间");

        } else if (TextUtils.isEmpty(purchaseModel.getPeopleNum())) {
            Toast("请填写成人人数");
        } else if ("0".equals(purchaseModel.getPeopleNum())) {
            Toast("成人人数不能为0");
        } else if (txtContactPhone.getVisibility() == View.VISIBLE
                && !AppUtils.isPhoneNum(txtContactPhone.getText().toString().trim())) {
            Toast("手机号码格式错误");
            txtContactPhone.requestFocus();
            txtContactPhone.setFocusable(true);
            txtContactPhone.setFocusableInTouchMode(true);
            txtContactPhone.setShakeAnimation();
        } else {
            format = true;
        }
        return format;

    }
    // endregion

    /**
     * 成人-小孩视图绑定
     */
    private void bindPeopleNum() {
        // Each counter is added to its container in code. The adult counter feeds peopleNum and
        // the kid counter feeds childNum, both as the strings the control passes.
        AddAndSubView dultView = new AddAndSubView(this);
        llPeopleAdult.addView(dultView);
        AddAndSubView kidView = new AddAndSubView(this);
        llPeopleKid.addView(kidView);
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
     * switch控件绑定
     */
    private void bindSwitchView() {
        // The switch starts on, with isShowPhone "0" and the phone field visible. Turning it off
        // sets "1" and hides the field, which also skips phone validation in checkData.
        viewSwitch.setState(true);
        purchaseModel.setIsShowPhone("0");
        viewSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                viewSwitch.toggleSwitch(true);
                purchaseModel.setIsShowPhone("0");
                txtContactPhone.setVisibility(View.VISIBLE);

            }

            @Override
            public void toggleToOff(View view) {
                viewSwitch.toggleSwitch(false);
                purchaseModel.setIsShowPhone("1");
                txtContactPhone.setVisibility(View.GONE);
            }
        });
    }

    /**
     * One listener serves every clickable view and dispatches on the view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.iv_intro:
                    Intent intent = new Intent(PubDemand_TicketActivity.this, WebViewActivity.class);
                    intent.putExtra(WebViewActivity.URL_KEY, "http://m.app.example/wap/help/publishNeed_10.html");
                    startActivity(intent);
                    break;
                case R.id.tv_goTime:
                    goData.showAtLocation(tvGoTime);
                    // The date listener is registered again on each tap. A time that is not later
                    // than now is rejected. An accepted time is stored both as text and as a
                    // millisecond tag. If an existing return tag is at or before the new
                    // departure, the return date is cleared: a return of 1000 with a new departure
                    // of 1000 is cleared.
                    goData.registerPopClickListener(new DateSelectPopwindow.OnDatePopClcikListener() {
                        @Override
                        public void onTimeValuesClick(long time) {
                            if (System.currentTimeMillis() >= time) {
                                Toast("出发时间不能小于当前日期");
                            } else {
                                tvGoTime.setText(DateUtils.getDateToString(time));
                                tvGoTime.setTag(time);
                                if (tv_backTime.getTag() != null && (long) tv_backTime.getTag() <= time) {
                                    tv_backTime.setText("");
                                    tv_backTime.setTag(null);
                                }
                            }
                        }
                    });
                    break;
                case R.id.tv_backTime:
                    backData.showAtLocation(tv_backTime);
                    backData.registerPopClickListener(new DateSelectPopwindow.OnDatePopClcikListener() {
                        @Override
                        public void onTimeValuesClick(long time) {
                            if (System.currentTimeMillis() >= time) {
                                Toast("返程时间不能小于当前日期");
                            } else if (tvGoTime.getTag() != null && (long) tvGoTime.getTag() >= time) {
                                Toast("返程时间不能小于出发时间");
                            } else {
                                tv_backTime.setText(DateUtils.getDateToString(time));
                                tv_backTime.setTag(time);
                            }
                        }
                    });
                    break;
                case R.id.btn_send:
                    postData();
                    break;
            }
        }
    };

    /**
     * 获得多选按钮
     */
    private CheckBox getCheckBox(String tag) {
        // paddingH is 8dp and is used for horizontal padding and the left margin. paddingV is 2dp and is used
        // for vertical padding and the top and bottom margins.
        int paddingH = DensityUtils.dip2px(PubDemand_TicketActivity.this, 8);
        int paddingV = DensityUtils.dip2px(PubDemand_TicketActivity.this, 2);
        CheckBox ckb = new CheckBox(PubDemand_TicketActivity.this);
        ckb.setBackgroundResource(R.drawable.bg_checkbox_grey_label_selector);
        ckb.setButtonDrawable(R.drawable.bg_grey_border);
        ColorStateList csl = getResources().getColorStateList(R.color.text_color_white_black_selector);
        if (csl != null) {
            ckb.setTextColor(csl);
        }
        ckb.setPadding(paddingH, paddingV, paddingH, paddingV);
        // The 8dp value doubles as the left margin and the 2dp value as the top and bottom
        // margins, spacing the labels inside the group.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = paddingH;
        params.topMargin = paddingV;
        params.bottomMargin = paddingV;
        ckb.setLayoutParams(params);
        // setTextSize(float) takes scaled pixels, so the labels are 12sp.
        ckb.setTextSize(12);
        ckb.setText(tag);
        return ckb;
    }

}
