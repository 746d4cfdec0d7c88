/*
 * Form for publishing a tour-guide inquiry or recruitment demand, optionally prefilled from a
 * model passed under DEMAND_MODEL_KEY. onCreate reads the passed model, or starts a blank one with
 * the user's name and decrypted phone. It then loads the business-scope choices from the server
 * and builds the sex check boxes. The city, language and address picker screens reply through
 * onActivityResult, which writes into demandModel and the matching view. On publish, send copies
 * the form into demandModel, checks it in a fixed order and posts it. The saved model returned by
 * the server goes back to the caller as RESULT_OK with the extra "data".
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.data.model.TourGuideDemandModel;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.presenter.TourGuideDemandPresenter;
import me.galrivel.abyty.presenter.Travel_VisitCardPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.CheckBoxGroup;
import me.galrivel.abyty.viewutils.control.ClearEditText;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.popwindow.DateSelectPopwindow;
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

/**
 * 描述内容:发布询价/招聘
 */
@ContentView(R.layout.activity_tourguide_demand_publish)
public class TourGuideDemand_PublishActivity extends BaseActivity {
    /**
     * Request codes that separate the three picker replies in onActivityResult; city and address
     * both open the city list screen and differ only by this code.
     */
    private static final int CITY_CHOOSE_REQUESTCODE = 1463722330;
    private static final int LANGUAGE_CHOOSE_REQUESTCODE = 1463723152;
    private static final int RECEIVE_ADDRESS_REQUESTCODE = 1466136693;
    private DateSelectPopwindow datetimeDialog;
    @ViewInject(R.id.title)
    TitleBar title;
    //通过intent传入的要修改的询价信息
    public static final String DEMAND_MODEL_KEY="1463725556";
    //出游城市
    @ViewInject(R.id.tv_travel_city)
    TextView tv_travel_city;
    //出发日期
    @ViewInject(R.id.tv_start_date_content)
    TextView tv_start_date_content;
    //发布询价标题
    @ViewInject(R.id.et_title_content)
    ClearEditText et_title_content;
    //预计出行天数
    @ViewInject(R.id.tv_travel_days_content)
    ClearEditText tv_travel_days_content;
    //预算
    @ViewInject(R.id.tv_budget_content)
    ClearEditText tv_budget_content;
    //其他补充
    @ViewInject(R.id.tv_other_content)
    EditText tv_other_content;
    //语言要求
    @ViewInject(R.id.tv_language_content)
    TextView tv_language_content;
    //性别要求
    @ViewInject(R.id.cbg_sex_content)
    CheckBoxGroup cbg_sex_content;
    //从业年限
    @ViewInject(R.id.tv_job_years_content)
    ClearEditText tv_job_years_content;
    //业务范围
    @ViewInject(R.id.cbg_branched_content)
    CheckBoxGroup cbg_branched_content;
    //联系人
    @ViewInject(R.id.tv_linkman_content)
    ClearEditText tv_linkman_content;
    //联系电话
    @ViewInject(R.id.tv_phoneNum_content)
    ClearEditText tv_phoneNum_content;
    //收货地址
    @ViewInject(R.id.tv_receive_address_content)
    TextView tv_receive_address_content;
    //预付定金
    @ViewInject(R.id.tv_depositFee_content)
    ClearEditText tv_depositFee_content;
    //立即发布按钮
    @ViewInject(R.id.btn_pub)
    Button btn_pub;
    //presenter
    TourGuideDemandPresenter presenter;
    //数据模型
    TourGuideDemandModel demandModel=null;
    UserModel userModel;
    /**
     * branchValue and pbSex hold the edited model's business scope and sex so that the check box
     * builders can pre-check them; both stay null for a new demand.
     */
    String branchValue;
    String pbSex;
    ColorStateList csl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        presenter=new TourGuideDemandPresenter();
        // initData must run before getBranchde and showSex because it sets branchValue and pbSex,
        // which those builders read.
        initData();
        getBranchde();
        showSex();
    }

    /**
     * 初始化资源，事件
     */
    private void initData() {
        demandModel = this.getIntent().getParcelableExtra(DEMAND_MODEL_KEY);
        datetimeDialog = new DateSelectPopwindow(this);
        if(demandModel!=null){
            branchValue=demandModel.getPbBranched();
            pbSex=demandModel.getPbSex();
            // Prefilling from the model happens only in edit mode; a new demand gets just the
            // contact fields below.
            showData();
        }else{
            // A fresh model starts with no languages; setDemandModel fills in a default at send
            // time.
            demandModel=new TourGuideDemandModel();
            try {
                tv_linkman_content.setText(AppContext.getInstance().getUserInfo().getUserName());
                // The stored phone is decrypted with SecureAES before it is shown. Any exception
                // is caught and printed, leaving the phone blank, and the name blank too if that
                // step failed.
                tv_phoneNum_content.setText(SecureAES.desEncrypt("YOUR_AES_KEY",AppContext.getInstance().getUserInfo().getUserPhone()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        btn_pub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }


    public void send(){
        userModel=AppContext.getInstance().getUserInfo();
        // Copying the form into demandModel first lets dataChecked validate the model's values
        // rather than reading the views.
        setDemandModel();
        if(dataChecked()){
            showProgressDialog("正在保存……");
            // The usage count is recorded only for submissions that passed validation, before the
            // request is sent.
            AppUtils.onUmengRecordCnt(this, "发布询价/招募", "publishInquiryPrice");
            presenter.addNewDemand(new IViewBase<TourGuideDemandModel>() {
                @Override
                public void OnSuccess(TourGuideDemandModel t) {
                    Toast("发布成功");
                    Intent intent=new Intent();
                    // The model returned by the server, not the local demandModel, goes back to
                    // the caller, which swaps it into its list.
                    intent.putExtra("data",t);
                    setResult(RESULT_OK,intent);
                    cancelProgressDialog();
                    finish();
                }

                @Override
                public void OnFailed(String msg) {
                    cancelProgressDialog();
                    Toast(msg);
                }
            }, demandModel,AppContext.getInstance().getUser_token());
        }
    }

    /**
     * 用模型数据初始化页面
     */
    private void showData(){
        et_title_content.setText(demandModel.getPbTitle());//发布询价标题
        tv_travel_city.setText(demandModel.getPbRoadLine()); //出游城市
        // Here pbDateTime must be a millisecond timestamp in text form, because Long.parseLong
        // throws NumberFormatException on anything else; DateUtils then formats it for display.
        tv_start_date_content.setText(DateUtils.getDateToString(Long.parseLong(demandModel.getPbDateTime())));//出发日期
        tv_travel_days_content.setText(demandModel.getPbDays());//预计出行天数
        tv_budget_content.setText(demandModel.getPbDayFee());//预算
        tv_other_content.setText(demandModel.getPbDetail());//其他补充
        // Languages are shown as the joined text from getStringLanguages; the list itself stays in
        // the model.
        tv_language_content.setText(demandModel.getStringLanguages());//语言要求
        tv_job_years_content.setText(demandModel.getPbYears());//从业年限
        tv_linkman_content.setText(demandModel.getPbUserName());//联系人姓名
        tv_phoneNum_content.setText(demandModel.getPbTel());//联系人电话
        tv_receive_address_content.setText(demandModel.getPbAddress());
        tv_depositFee_content.setText(demandModel.getPbDepositFee());
    }

    /**
     * 获取用户输入的内容，设到模型内
     */
    private void setDemandModel(){
        demandModel.setPbTitle(et_title_content.getText().toString());//发布询价标题
        // The date is stored as the text shown in the view, which the date popup fills in.
        demandModel.setPbDateTime(tv_start_date_content.getText().toString());//出发日期
        demandModel.setPbDays(tv_travel_days_content.getText().toString());//预计出行天数
        demandModel.setPbDayFee(tv_budget_content.getText().toString());//预算
        demandModel.setPbDetail(tv_other_content.getText().toString());//其他补充
        // getSex and getBranchValue return the tag of the first checked box, or null when none is
        // checked; dataChecked then reports the null.
        demandModel.setPbSex(getSex());//性别要求
        demandModel.setPbYears(tv_job_years_content.getText().toString());//从业年限
        demandModel.setPbUserName(tv_linkman_content.getText().toString());//联系人姓名
        demandModel.setPbTel(tv_phoneNum_content.getText().toString());//联系人电话
        demandModel.setPbDepositFee(tv_depositFee_content.getText().toString());
        demandModel.setPbBranched(getBranchValue());//业务范围
        demandModel.setPbRoadLine(tv_travel_city.getText().toString());//出游城市
       demandModel.setPbAddress(tv_receive_address_content.getText().toString());
        // When no language was chosen, the list defaults to a single "中文" entry, so a sent model
        // always has at least one language.
        if(demandModel.getPbLanguges()==null||demandModel.getPbLanguges().size()<=0){
            List<String> laList=new ArrayList<String>();
            laList.add("中文");
            demandModel.setPbLanguges(laList);
        }

    }

    /**
     * 出游城市被点击
     * @param view
     */
    @OnClick(R.id.ll_travel_city)
    protected void ll_travel_cityOnClick(View view) {
        Intent intent = new Intent(this,CityListUplinkActivity.class);
        startActivityForResult(intent, CITY_CHOOSE_REQUESTCODE);
    }

    /**
     * 语言要求被点击
     * @param view
     */
    @OnClick(R.id.tv_language_content)
    protected void tv_language_content(View view) {
        Intent intent = new Intent(this, User_Visit_LanguageChooseActivity.class);
        // The current languages are passed so the chooser can show them; the cast is needed for
        // putExtra, and the list may be null for a new demand.
        intent.putExtra(User_Visit_LanguageChooseActivity.LANGUAGE_KEY,(Serializable)demandModel.getPbLanguges());
        startActivityForResult(intent, LANGUAGE_CHOOSE_REQUESTCODE);
    }

    /**
     * 出发日期被点击
     * @param view
     */
    @OnClick(R.id.tv_start_date_content)
    protected void tv_start_date_contentOnClick(View view) {
        // Only a non-empty current date is handed to the popup as its starting value.
        if(!TextUtils.isEmpty(tv_start_date_content.getText().toString())){
            datetimeDialog.setCurrentTime(tv_start_date_content.getText().toString());
        }
        datetimeDialog.registerPopClickListener(new DateSelectPopwindow.OnDatePopClcikListener() {
            @Override
            public void onTimeValuesClick(long timeValues) {
                //如果选择的时间小于当前时间，提示错误信息
                if(System.currentTimeMillis()>=timeValues){
                    Toast("出行日期不能小于当前日期");
                }else{
                    // Reached only for times strictly after now; a time equal to now is rejected
                    // as well. The millis are formatted into the text that setDemandModel later
                    // stores.
                    tv_start_date_content.setText(DateUtils.getDateToString(timeValues));
                }
            }
        });
        datetimeDialog.showAtLocation(tv_start_date_content);
    }
    /** 收货地址被点击
     * @param view
     */
    @OnClick(R.id.ll_receive_address)
    protected void ll_receive_addressOnClick(View view) {
        // Reuses the city list screen; its reply is stored as the receiving address instead of the
        // travel city.
        Intent intent = new Intent(this,CityListUplinkActivity.class);
        startActivityForResult(intent, RECEIVE_ADDRESS_REQUESTCODE);
    }
    public void getBranchde(){
        // Fetches the business-scope options from the server. On failure it only shows a toast, so
        // no scope boxes are added.
        new Travel_VisitCardPresenter().getSystemDefineBranched(new IViewBase<List<DefineDataModel>>() {
                    @Override
                    public void OnSuccess(List<DefineDataModel> t) {
                        cancelProgressDialog();
                        showBranchde(t);
                    }

                    @Override
                    public void OnFailed(String msg) {
                        cancelProgressDialog();
                        Toast(msg);
                    }
                }, AppContext.getInstance().getUser_token()
        );
    }
    /**
     * Builds the three sex options; each box is tagged with its own label, which getSex returns.
     */
    public void showSex(){
        List<String> sexList = new ArrayList<String>();
        sexList.add("不限");
        sexList.add("男");
        sexList.add("女");
        List<CheckBox> cpStypeCheckBoxs = new ArrayList<CheckBox>();
        for (int i = 0; i < sexList.size(); i++) {
            CheckBox ckb = getCheckBox(sexList.get(i));
            ckb.setTag(sexList.get(i));
            // In edit mode the box whose label equals pbSex is checked; for example, pbSex "女"
            // checks the third box. With no pbSex the first box, "不限", is checked. If pbSex
            // matches no label, nothing is checked.
            if (!TextUtils.isEmpty(pbSex)) {
                if (pbSex
                        .equals(sexList.get(i))) {
                    ckb.setChecked(true);
                }
            } else {
                if (i == 0) {
                    ckb.setChecked(true);
                }
            }
            cpStypeCheckBoxs.add(ckb);
        }
        cbg_sex_content.setCheckBoxs(cpStypeCheckBoxs);
    }
    public String getSex(){
        List<CheckBox> ckbBoxs = cbg_sex_content.getChecked();
        return ckbBoxs.size() > 0 ? (String) ckbBoxs.get(0).getTag() : null;
    }
    /**
     * 显示业务范围
     * @param branchList
     */
    private void showBranchde(List<DefineDataModel> branchList) {
        List<CheckBox> cpStypeCheckBoxs = new ArrayList<CheckBox>();
        for (int i = 0; i < branchList.size(); i++) {
            CheckBox ckb = getCheckBox(branchList.get(i).getDicName());
            // The tag is the whole DefineDataModel; getBranchValue reads its getDicName back, so
            // the cast there depends on this tag.
            ckb.setTag(branchList.get(i));
            // Same rule as the sex boxes: match the saved value by dictionary name, otherwise
            // pre-check the first option.
            if (!TextUtils.isEmpty(branchValue)) {
                if (branchValue
                        .equals(branchList.get(i).getDicName())) {
                    ckb.setChecked(true);
                }
            } else {
                if (i == 0) {
                    ckb.setChecked(true);
                }
            }
            cpStypeCheckBoxs.add(ckb);
        }
        cbg_branched_content.setCheckBoxs(cpStypeCheckBoxs);
    }
    private String getBranchValue(){
        List<CheckBox> ckbBoxs = cbg_branched_content.getChecked();
        return ckbBoxs.size() > 0 ? ((DefineDataModel)ckbBoxs.get(0).getTag()).getDicName() : null;
    }

    private CheckBox getCheckBox(String tag) {
        // Paddings are converted from dp to pixels so spacing looks the same across screen
        // densities; the same values are reused as margins.
        int horizontalPadding = DensityUtils.dip2px(this, 8.0F);
        int verticalPadding = DensityUtils.dip2px(this, 2.0F);
        CheckBox ckb = new CheckBox(this);
        ckb.setBackgroundResource(R.drawable.bg_checkbox_grey_label_selector);
        ckb.setButtonDrawable(R.drawable.bg_grey_border);
        ColorStateList csl = getResources().getColorStateList(R.color.text_color_white_black_selector);
        if (csl != null) {
            ckb.setTextColor(csl);
        }
        ckb.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = horizontalPadding;
        params.topMargin = verticalPadding;
        params.bottomMargin = verticalPadding;
        ckb.setLayoutParams(params);
        // TextView.setTextSize(float) reads the value as scaled pixels, so the label follows the
        // user's font-size setting.
        ckb.setTextSize(12);
        ckb.setText(tag);

        return ckb;
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with a single toast. Text
     * fields that fail also get focus and a shake; picker fields (city, date, sex, scope) only
     * toast. Language and address are not checked. Returns true only when every listed check
     * passes.
     */
    public boolean dataChecked(){
        boolean valid = false;
        if (TextUtils.isEmpty(demandModel.getPbTitle())) {
            Toast("标题不能为空");
            et_title_content.setFocusableInTouchMode(true);
            et_title_content.requestFocus();
            et_title_content.setShakeAnimation();
        }else if (TextUtils.isEmpty(demandModel.getPbRoadLine())) {
            Toast("请选择目的城市");
        }else if (TextUtils.isEmpty(demandModel.getPbDateTime())) {
            Toast("请选择出行日期");
        }else if (TextUtils.isEmpty(demandModel.getPbDays())) {
            Toast("请输入预计天数");
            tv_travel_days_content.setFocusableInTouchMode(true);
            tv_travel_days_content.requestFocus();
            tv_travel_days_content.setShakeAnimation();
        }else if (TextUtils.isEmpty(demandModel.getPbDayFee())) {
            Toast("请输入每天导游费用");
            tv_budget_content.setFocusableInTouchMode(true);
            tv_budget_content.requestFocus();
            tv_budget_content.setShakeAnimation();
        } else if (TextUtils.isEmpty(demandModel.getPbDepositFee())) {
            Toast("请输入预付定金");
            tv_depositFee_content.setFocusableInTouchMode(true);
            tv_depositFee_content.requestFocus();
            tv_depositFee_content.setShakeAnimation();
        } else if (TextUtils.isEmpty(demandModel.getPbSex())) {
            Toast("请选择性别");
        } else if (TextUtils.isEmpty(demandModel.getPbYears())) {
            Toast("请输入从业年限");
            tv_job_years_content.setFocusableInTouchMode(true);
            tv_job_years_content.requestFocus();
            tv_job_years_content.setShakeAnimation();
        } else if (TextUtils.isEmpty(demandModel.getPbBranched())) {
            Toast("请选择业务范围");
        } else if (TextUtils.isEmpty(demandModel.getPbUserName())) {
            Toast("请输入联系人姓名");
            tv_linkman_content.setFocusableInTouchMode(true);
            tv_linkman_content.requestFocus();
            tv_linkman_content.setShakeAnimation();
        } else if (TextUtils.isEmpty(demandModel.getPbTel())) {
            Toast("请输入联系电话");
            tv_phoneNum_content.setFocusableInTouchMode(true);
            tv_phoneNum_content.requestFocus();
            tv_phoneNum_content.setShakeAnimation();
        }else{
            valid = true;
        }

        return valid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case CITY_CHOOSE_REQUESTCODE:
                if(resultCode==RESULT_OK){
                    // City and address replies both carry the name under SELECTED_CITY_NAME. It is
                    // written to the model and the view, and setDemandModel copies it again from
                    // the view on send.
                    String city=data.getStringExtra(CityListUplinkActivity.SELECTED_CITY_NAME);
                    demandModel.setPbRoadLine(city);
                    tv_travel_city.setText(city);
                }
                break;
            case LANGUAGE_CHOOSE_REQUESTCODE:
                if(resultCode==RESULT_OK){
                    @SuppressWarnings("unchecked")
					List<String> languages= (List<String>) data.getSerializableExtra("data");
                    demandModel.setPbLanguges(languages);
                    tv_language_content.setText(demandModel.getStringLanguages());
                }
                break;
            case RECEIVE_ADDRESS_REQUESTCODE:
                if(resultCode==RESULT_OK){
                    String city=data.getStringExtra(CityListUplinkActivity.SELECTED_CITY_NAME);
                    demandModel.setPbAddress(city);
                    tv_receive_address_content.setText(city);
                }
                break;
        }
    }
}
