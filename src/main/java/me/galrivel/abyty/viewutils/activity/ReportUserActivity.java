/*
 * Lets the user report another user: the reported UserModel comes in through the launching intent,
 * reasons are fetched from the server and shown as check boxes, and an evidence screenshot is
 * picked through a PhotoChoosePopWindow. onCreate injects the views, builds the screen, attaches
 * the photo result listener and then requests the reasons. On send, isCheckValue requires a
 * checked reason and a non-empty screenshot path before sendReport posts the reason name,
 * description and image path with the user token. selectImgPath is the state shared by the photo
 * callback, the delete button and both of these methods.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.presenter.RongChatPresenter;
import me.galrivel.abyty.presenter.SystemDefineDataPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.CheckBoxGroup;
import me.galrivel.abyty.viewutils.control.ClearEditText;
import me.galrivel.abyty.viewutils.control.chatmessageview.Chat_UserInfoView;
import me.galrivel.abyty.viewutils.popwindow.PhotoChoosePopWindow;
import me.galrivel.abyty.viewutils.utils.BitmapHelper;
import me.galrivel.abyty.viewutils.utils.DensityUtils;
import me.galrivel.abyty.viewutils.utils.ToastUtils;

/**
 * 对用户进行举报
 */
@ContentView(R.layout.activity_report_user)
public class ReportUserActivity extends BaseActivity {

    /**
     * Taken from the UserModel in initView and sent as the reported user's id.
     */
    String userId;

    //被举报的用户信息
    UserModel userInfo;
    /**
     * Refilled on every getSelectReasonType call from the group's checked boxes; only its first
     * entry is used.
     */
    private List<CheckBox> checkBoxList;
    Chat_UserInfoView userInfoView;
    RongChatPresenter presenter;

    //举报原因的列表
    List<DefineDataModel> reportReasonList;
    /**
     * Holds the reason read by getSelectReasonType, and is null when no reason is checked.
     */
    String repotReasonType;//举报的类型

    /**
     * onActivityResult forwards the photo request codes to this window so it can deliver the
     * chosen file path.
     */
    PhotoChoosePopWindow choosePopWindow;

    @ViewInject(R.id.rl_showPicture)
    RelativeLayout rl_showPicture;
    @ViewInject(R.id.btn_send)
    protected Button btnSend;//发送
    @ViewInject(R.id.tv_textLength)
    protected TextView tvTextLength;//输入框的字数
    @ViewInject(R.id.cbg_content)
    protected CheckBoxGroup cbgContent;//选择举报类型
    @ViewInject(R.id.et_desc)
    protected ClearEditText etDesc;//描述
    @ViewInject(R.id.iv_showPicture)
    protected ImageView ivShowPicture;//显示选择的截图
    @ViewInject(R.id.iv_takePicture)
    protected ImageView ivTakePicture;//拍照按钮
    @ViewInject(R.id.iv_delete)
    ImageView ivDelete;
    @ViewInject(R.id.ll_userInfo)
    protected LinearLayout llUserInfo;//聊天的用户信息
    /**
     * Path of the chosen screenshot; null before any choice and an empty string after the delete
     * button, and both states fail the TextUtils.isEmpty check in isCheckValue.
     */
    String selectImgPath;
    public static final String USERINFO_KEY = "userInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields; it must run before initView, which uses them.
        ViewUtils.inject(this);
        initView();
        // Runs after initView and replaces the window created there with one that carries the
        // result listener, so this order keeps the listener on the window that onActivityResult
        // forwards to.
        setChoosePhoteResultListener();
        getReportReasonList();
    }

    /**
     * 设置选择 照片或从图库获取相册的 返回值
     */
    private void setChoosePhoteResultListener(){
        choosePopWindow = new PhotoChoosePopWindow(this);
        choosePopWindow.setOnPhotoResultListener(new PhotoChoosePopWindow.OnPhotoResultListener() {
            @Override
            public void onPhotoResult(String filePath) {
                // Storing the path here is what lets isCheckValue pass and sendReport upload it;
                // the preview then takes the place of the take-picture button, and iv_delete swaps
                // them back.
                selectImgPath = filePath;
                Bitmap bm= BitmapHelper.compressBitmapByScreen(filePath);
                ivShowPicture.setImageBitmap(bm);
                rl_showPicture.setVisibility(View.VISIBLE);
                ivTakePicture.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 创建一个举报理由的选项
     */
    private CheckBox getCheckBox(String tag){
        // Sizes are given in dp and converted to pixels, so the reason chips look the same across
        // screen densities.
        int paddingH = DensityUtils.dip2px(this, 8);
        int paddingV = DensityUtils.dip2px(this, 3);
        int margin = DensityUtils.dip2px(this, 5);
        CheckBox ckb = new CheckBox(this);
        ckb.setBackgroundResource(R.drawable.bg_checkbox_lightgreen_label_selector);
        ckb.setButtonDrawable(R.drawable.bg_grey_border);
        ColorStateList csl = getResources().getColorStateList(R.color.text_color_textblack_light_green_selector);
        if(csl!=null)ckb.setTextColor(csl);
        ckb.setPadding(paddingH, paddingV, paddingH, paddingV);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = margin;
        params.topMargin=margin;
        ckb.setLayoutParams(params);
        ckb.setTextSize(12);
        ckb.setText(tag);
        return ckb;
    }


    /**
     * 初始化控件 和 解析数据
     */
    private void initView(){
        presenter = new RongChatPresenter();
        // The launching intent must carry a UserModel under USERINFO_KEY; the user id and the
        // header view both come from it.
        userInfo = (UserModel) getIntent().getParcelableExtra(USERINFO_KEY);
        userId = userInfo.getUserId();
        // Starts empty so the list is non-null before the server reasons arrive.
        reportReasonList = new ArrayList<>();
        userInfoView = new Chat_UserInfoView(this);
        userInfoView.setData(userInfo);
        //选择照片
        choosePopWindow = new PhotoChoosePopWindow(this);
        ivTakePicture.setOnClickListener(listener);

        llUserInfo.addView(userInfoView);
        ivDelete.setOnClickListener(listener);
        etDesc.addTextChangedListener(textWatcher);
        btnSend.setOnClickListener(listener);
    }

    /**
     * 发送 用户举报
     */
    private void sendReport(){
        // The dialog is closed in both callbacks; only success closes the screen, while failure
        // keeps the inputs for another try.
        showProgressDialog("正在提交举报信息...");
        // The reason sent is the dicName of the first checked box, read again at send time; the
        // description may be empty, since only the reason and the screenshot are checked.
        presenter.reportFriend(new IViewBase<String>() {
            @Override
            public void OnSuccess(String s) {
                cancelProgressDialog();
                ToastUtils.getInstance(getApplicationContext()).showSuccess("举报成功!");
                finish();
            }

            @Override
            public void OnFailed(String msg) {
                cancelProgressDialog();
                Toast("举报失败!"+msg);
            }
        }, AppContext.getInstance().getUser_token(),
                userId,getSelectReasonType(),etDesc.getText().toString(),selectImgPath);
    }

    /**
     * 检查输入的值是否正确
     */
    private boolean isCheckValue(){
        // Checks run in order, so with neither a reason nor a screenshot only the reason prompt is
        // shown; the description is not required.
        boolean chick = false;
        if(TextUtils.isEmpty(getSelectReasonType())){
            Toast("请选择一个举报理由...");
        }else if(TextUtils.isEmpty(selectImgPath)){
            Toast("请上传证据截图...");
        }else{
            chick = true;
        }
        return chick;
    }

    View.OnClickListener listener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_takePicture:
                    choosePopWindow.showAtLocation(ivTakePicture);
                    break;
                case R.id.iv_delete:
                    // An empty string, which isCheckValue treats like null, so sending is blocked
                    // until a new picture is chosen.
                    selectImgPath ="";
                    rl_showPicture.setVisibility(View.GONE);
                    ivTakePicture.setVisibility(View.VISIBLE);
                    break;
                case R.id.btn_send:
                    if(isCheckValue()){
                        sendReport();
                    }
                    break;
            }
        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the current length over the fixed 200, e.g. 15 typed characters give "15/200";
            // %S only upper-cases, so the digits are unchanged.
            tvTextLength.setText(String.format("%S/%S",s.length(),"200"));
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    //获取举报原因类型的列表
    private void getReportReasonList(){
        showProgressDialog();
        new SystemDefineDataPresenter().getSysyReportReason(new IViewBase<List<DefineDataModel>>() {
            @Override
            public void OnSuccess(List<DefineDataModel> defineDataModels) {
                // The server list replaces the empty one, and each entry becomes one check box.
                reportReasonList = defineDataModels;
                showReportReasontype();
                cancelProgressDialog();
            }

            @Override
            public void OnFailed(String msg) {
                // On failure no boxes are built, so no reason can be chosen and isCheckValue
                // blocks sending.
                cancelProgressDialog();
            }
        },AppContext.getInstance().getUser_token());
    }

    //显示举报类型的列表
    private void showReportReasontype(){
        List<CheckBox> cpStypeCheckBoxs = new ArrayList<>();
        for(int i = 0; i < reportReasonList.size();i++){
            CheckBox ckb = getCheckBox(reportReasonList.get(i).getDicName());
            // The model is kept as the tag so getSelectReasonType can read its dicName back.
            ckb.setTag(reportReasonList.get(i));
            // Pre-checking the first reason means a reason is selected by default whenever the
            // list is non-empty.
            if (i == 0) {
                ckb.setChecked(true);
            }
            cpStypeCheckBoxs.add(ckb);
        }
        cbgContent.setCheckBoxs(cpStypeCheckBoxs);
    }

    /**
     * 获取选择的举报理由
     *
     */
    private String getSelectReasonType(){
        checkBoxList = cbgContent.getChecked();
        repotReasonType = null;
        if ((checkBoxList != null) && (checkBoxList.size() > 0)) {
            // With several boxes checked, only the first returned by the group counts, e.g.
            // checked boxes for reasons A and B send A's dicName.
            repotReasonType = ((DefineDataModel)(checkBoxList.get(0).getTag())).getDicName();
        }
        return repotReasonType;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            //选择照片的请求码
            case PhotoChoosePopWindow.PHOTO_REQUEST_CUT:
            case PhotoChoosePopWindow.TAKE_PICTURE_CODE:
            case PhotoChoosePopWindow.PICTURE_REQUEST_CODE:
                // Crop, camera and gallery results all go to the pop window, which reports the
                // file path through onPhotoResult; other request codes are ignored.
                choosePopWindow.onActivityResult(requestCode,resultCode,data);
                break;
        }
    }
}
