/*
 * Collects company certification details and three credential images, then submits them through
 * the presenter while a progress dialog tracks the upload. onCreate wires the views and listeners.
 * When a user token is already stored, it fetches earlier uploaded images, which fill the image
 * views and then the text fields. Each image view keeps its current image path or URL in its view
 * tag, and the isLicense, isCard and isPersonal flags mark images that came from the server.
 * Tapping an empty slot stores the slot in imgPostion and opens the photo picker, whose result
 * reaches showSelectImg. On submit the fields are validated, copied into registerModel and imgMap,
 * and sent with user_token.
 */
package me.galrivel.abyty.viewutils.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.CpVertifyImgModel;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.presenter.User_CpBasicInfoPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.IViewWithUploadProgress;
import me.galrivel.abyty.viewutils.control.ClearEditText;
import me.galrivel.abyty.viewutils.popwindow.PhotoChoosePopWindow;
import me.galrivel.abyty.viewutils.utils.ActivityWays;
import me.galrivel.abyty.viewutils.utils.BitmapHelper;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.FileUtils;

/**
 * 类描述：提交认证资料
 */
@ContentView(R.layout.activity_register_final)
public class User_RegisterFinalActvity extends BaseActivity {
    @ViewInject(R.id.iv_license)
    ImageView iv_license;
    @ViewInject(R.id.iv_idCard)
    ImageView iv_idCard;
    @ViewInject(R.id.iv_personalInfo)
    ImageView iv_personalInfo;
    @ViewInject(R.id.btn_register)
    Button btn_register;
    @ViewInject(R.id.tv_read_photor)
    TextView tv_read_photor;
    @ViewInject(R.id.tv_why_upload)
    TextView tv_why_upload;

    @ViewInject(R.id.iv_delete_license)
    ImageView iv_delete_license;
    @ViewInject(R.id.iv_delete_card)
    ImageView iv_delete_card;
    @ViewInject(R.id.iv_delete_personalInfo)
    ImageView iv_delete_personalInfo;
    @ViewInject(R.id.txt_company_name)
    ClearEditText txt_company_name;
    @ViewInject(R.id.txt_licenseNum)
    ClearEditText txt_licenseNum;
    @ViewInject(R.id.txt_legal_name)
    ClearEditText txt_legal_name;
    @ViewInject(R.id.txt_cardNum)
    ClearEditText txt_cardNum;

    /**
     * Intent extra key. setData reads it into cpBtype, and setDataToModel copies cpBtype into
     * registerModel before submitting.
     */
    public static final String COMPANY_TYPE = "companyType";

    /**
     * onActivityResult forwards results with either request code to choosePopWindow and ignores
     * all other codes.
     */
    private static final int TAKE_PICTURE_CODE = 0x3977;
    private static final int PICTURE_REQUEST_CODE = 0x3978;
    /**
     * Slot ids stored in imgPostion so that showSelectImg knows which image view receives the
     * picked photo.
     */
    private static final int IV_LIENCE_POSITION = 0x001;
    private static final int IV_CARD_POSITION = 0x002;
    private static final int IV_PESONAL_POSITION = 0x003;
    /**
     * The value -1 means no slot is pending, and showSelectImg matches no case for it. Because the
     * field is static, every instance of this activity shares it.
     */
    private static int imgPostion = -1;

    /**
     * Local asset pages opened in WebViewActivity by the "picture example" link and the "why
     * upload" link.
     */
    private static final String htmlPage = "file:///android_asset/html/picExample.html";
    private static final String htmlPage2 = "file:///android_asset/html/picWhy.html";
    PhotoChoosePopWindow choosePopWindow;
    User_CpBasicInfoPresenter presenter;
    UserRegisterModel registerModel;
    ProgressDialog mProgressDialog;
    /**
     * Maps a credential type key ("10", "20" or "30") to the path of an image picked on this
     * device. setDataToModel rebuilds it before each submit.
     */
    Map<String, String> imgMap;
    List<CpVertifyImgModel> imagList = new ArrayList<>();
    /**
     * Tags of the filled slots, in the order license, id card, personal. getImgList rebuilds it
     * just before the image viewer opens.
     */
    List<String> imageScan = new ArrayList<>();
    String cpBtype;
    /**
     * Set to true when setImgToView loads a slot's image from the server, and set to false when
     * the user picks a new one. While a flag is true, isCheckValue accepts the slot and
     * setDataToModel leaves it out of imgMap.
     */
    public boolean isLicense;
    public boolean isCard;
    public boolean isPersonal = false;
    /**
     * Filled only in setData, which runs only after the image fetch succeeds. Otherwise it stays
     * empty when passed to startVerrify.
     */
    String user_token = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initData, because initData attaches listeners to the injected
        // views.
        ViewUtils.inject(this);
        // Registers this activity with ActivityWays, so that the finishAll calls here can close it
        // together with the other registered activities.
        ActivityWays.pushActivity(this);
        AppUtils.onUmengRecordCnt(this, "打开认证页面", "openAuthenPage");
        initData();
        // Earlier images are fetched only when a token exists, because the same token is sent with
        // the request.
        if (!TextUtils.isEmpty(AppContext.getInstance().getUser_token())) {
            setImgToView();
        }
        // Creates the photo popup. Every image-slot tap and every forwarded activity result needs
        // choosePopWindow.
        setChoosePhoteResultListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted. Confirming closes every activity registered with ActivityWays, and
        // cancelling keeps the user on this page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("是否确认退出注册流程？");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ActivityWays.finishAll();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
            // Returning true consumes the key, so the default back handling does not also finish
            // this activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setData() {
        UserModel userModel = AppContext.getInstance().getUserInfo();
        // The token and company type are read before the null checks, so they are set even when
        // there is no stored user or company data.
        user_token = AppContext.getInstance().getUser_token();
        cpBtype = getIntent().getStringExtra(COMPANY_TYPE);
        if (userModel == null) {
            return;
        }
        if (userModel.getCpBasic() == null) {
            return;
        }
        // registerModel is swapped for the stored company object, so a later submit sends that
        // object with its fields overwritten. Only non-empty values are prefilled, and empty
        // fields keep their hints.
        registerModel = userModel.getCpBasic();
        if (!TextUtils.isEmpty(registerModel.getCpName())) {
            txt_company_name.setText(registerModel.getCpName());
        }
        if (!TextUtils.isEmpty(registerModel.getCpChartered())) {
            txt_licenseNum.setText(registerModel.getCpChartered());
        }
        if (!TextUtils.isEmpty(registerModel.getCpCorpName())) {
            txt_legal_name.setText(registerModel.getCpCorpName());
        }
        if (!TextUtils.isEmpty(registerModel.getCpCorpID())) {
            txt_cardNum.setText(registerModel.getCpCorpID());
        }
    }

    public void setImgToView() {
        // Uses the presenter created in initData, so initData must run first.
        presenter.getVertifyImg(new IViewBase<List<CpVertifyImgModel>>() {
            @Override
            public void OnSuccess(List<CpVertifyImgModel> models) {
                AppUtils.onUmengRecordCnt(User_RegisterFinalActvity.this, "提交认证资料", "identityAuth");
                imagList = models;
                // The text fields are prefilled only on this success path.
                setData();
                for (CpVertifyImgModel cpVertifyImgModel : models) {
                    // Each image's credential type picks its slot, and other types are skipped.
                    // The tag receives the image URL, so a later tap opens the viewer instead of
                    // the picker, and the true flag lets validation pass without a re-upload.
                    switch (cpVertifyImgModel.getCredType()) {
                        //营业执照
                        case "10":
                            BitmapNetworkDisplay.getInstance(User_RegisterFinalActvity.this).display(iv_license, cpVertifyImgModel.getCredImg());
                            isLicense = true;
                            iv_delete_license.setVisibility(View.VISIBLE);
                            iv_license.setTag(cpVertifyImgModel.getCredImg());
                            break;
                        //身份证正反面
                        case "20":
                            BitmapNetworkDisplay.getInstance(User_RegisterFinalActvity.this).display(iv_idCard, cpVertifyImgModel.getCredImg());
                            isCard = true;
                            iv_idCard.setTag(cpVertifyImgModel.getCredImg());
                            iv_delete_card.setVisibility(View.VISIBLE);
                            break;
                        //个人名片
                        case "30":
                            BitmapNetworkDisplay.getInstance(User_RegisterFinalActvity.this).display(iv_personalInfo, cpVertifyImgModel.getCredImg());
                            isPersonal = true;
                            iv_delete_personalInfo.setVisibility(View.VISIBLE);
                            iv_personalInfo.setTag(cpVertifyImgModel.getCredImg());
                            break;
                    }
                }
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
            }
        }, AppContext.getInstance().getUser_token());
    }

    /**
     * One shared listener handles every clickable view, and its switch on the view id chooses the
     * action.
     */
    private void initData() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCanceledOnTouchOutside(false);// 设置点击对话框外部是否可以取消
        presenter = new User_CpBasicInfoPresenter();
        registerModel = new UserRegisterModel();
        imgMap = new HashMap<>();
        tv_read_photor.setOnClickListener(listener);
        btn_register.setOnClickListener(listener);
        iv_idCard.setOnClickListener(listener);
        iv_license.setOnClickListener(listener);
        iv_personalInfo.setOnClickListener(listener);
        iv_delete_personalInfo.setOnClickListener(listener);
        iv_delete_card.setOnClickListener(listener);
        iv_delete_license.setOnClickListener(listener);
        tv_why_upload.setOnClickListener(listener);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_license:
                    // A slot whose tag is a non-empty string counts as filled. Tapping it opens
                    // the viewer with all filled images, and "location" passes this slot's fixed
                    // index 0.
                    if (iv_license.getTag() != null && iv_license.getTag().toString().length() > 0) {
                        getImgList();
                        Intent gravatarIntent = new Intent(User_RegisterFinalActvity.this, ImagesScanActivity.class);
                        gravatarIntent.putExtra(ImagesScanActivity.PARAM_PHOTOLIST, (Serializable) imageScan);
                        gravatarIntent.putExtra("location", 0);
                        startActivity(gravatarIntent);
                        return;
                    }

                    // An empty slot records which view the next picked photo belongs to, then
                    // shows the picker at the bottom of the window.
                    imgPostion = IV_LIENCE_POSITION;
                    choosePopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.iv_delete_license:
                    // Deleting restores the placeholder and clears the tag. A null tag is what
                    // marks the slot as empty for taps, validation and getImgList.
                    iv_license.setImageResource(R.drawable.ico_licence);
                    iv_license.setTag(null);
                    iv_delete_license.setVisibility(View.GONE);
                    break;
                case R.id.iv_idCard:
                    if (iv_idCard.getTag() != null && iv_idCard.getTag().toString().length() > 0) {
                        getImgList();
                        Intent gravatarIntent = new Intent(User_RegisterFinalActvity.this, ImagesScanActivity.class);
                        gravatarIntent.putExtra(ImagesScanActivity.PARAM_PHOTOLIST, (Serializable) imageScan);
                        gravatarIntent.putExtra("location", 1);
                        startActivity(gravatarIntent);
                        return;
                    }
                    imgPostion = IV_CARD_POSITION;
                    choosePopWindow.showAtLocation(getWindow()
                            .getDecorView(), Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.iv_delete_card:
                    iv_idCard.setImageResource(R.drawable.btn_uploaduserid);
                    iv_idCard.setTag(null);
                    iv_delete_card.setVisibility(View.GONE);
                    break;
                case R.id.iv_personalInfo:
                    if (iv_personalInfo.getTag() != null && iv_personalInfo.getTag().toString().length() > 0) {
                        getImgList();
                        Intent gravatarIntent = new Intent(User_RegisterFinalActvity.this, ImagesScanActivity.class);
                        gravatarIntent.putExtra(ImagesScanActivity.PARAM_PHOTOLIST, (Serializable) imageScan);
                        gravatarIntent.putExtra("location", 2);
                        startActivity(gravatarIntent);
                        return;
                    }
                    imgPostion = IV_PESONAL_POSITION;
                    choosePopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

                    break;
                case R.id.iv_delete_personalInfo:
                    iv_personalInfo.setImageResource(R.drawable.btn_uploadcard);
                    iv_personalInfo.setTag(null);
                    iv_delete_personalInfo.setVisibility(View.GONE);
                    break;
                case R.id.tv_read_photor://图片示例
                    Intent intent = new Intent(User_RegisterFinalActvity.this, WebViewActivity.class);
                    intent.putExtra(WebViewActivity.TITLE_NAME_KEY, "图片示例");
                    intent.putExtra(WebViewActivity.URL_KEY, htmlPage);
                    startActivity(intent);
                    break;
                case R.id.tv_why_upload://为什么要上传
                    Intent intent2 = new Intent(User_RegisterFinalActvity.this, WebViewActivity.class);
                    intent2.putExtra(WebViewActivity.TITLE_NAME_KEY, "");
                    intent2.putExtra(WebViewActivity.URL_KEY, htmlPage2);
                    startActivity(intent2);
                    break;
                case R.id.btn_register:
                    // The order is validate, then copy into the model, then submit. A failed check
                    // stops the flow before anything is sent.
                    if (isCheckValue()) {
                        setDataToModel();
                        startRegister();
                    }
                    break;
                default:
                    break;
            }
        }

        @SuppressLint("NewApi")
        private void startRegister() {
            // The dialog is switched to a horizontal bar with a kilobyte count on each submit. It
            // cannot be cancelled, so it stays up until the presenter calls back.
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setTitle("正在提交……");
            mProgressDialog.setProgressNumberFormat("%1d kb/%2d kb");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
            presenter.startVerrify(new IViewWithUploadProgress<String>() {
                @Override
                public void OnSuccess(String user_token) {
                    mProgressDialog.cancel();
                    // Stores the returned token, opens the success screen, then closes the
                    // activities registered with ActivityWays.
                    AppContext.getInstance().setUser_token(user_token);
                    Intent intent = new Intent(User_RegisterFinalActvity.this, User_RegisterSuccessActivity.class);
                    startActivity(intent);
                    ActivityWays.finishAll();
                }

                @Override
                public void OnProgress(long total, long current) {
                    // Bytes are shown in kilobytes, so a total of 2048000 and a current value of
                    // 512000 give a max of 2000 and a progress of 500. Updates happen only while
                    // current is still below total.
                    if (total > current) {
                        mProgressDialog.setMax((int) total / 1024);
                        mProgressDialog.setProgress((int) current / 1024);
                    }
                }

                @Override
                public void OnFailed(String msg) {
                    mProgressDialog.cancel();
                    Toast(msg);
                }
            }, registerModel, imgMap, user_token);
        }
    };

    /**
     * 设置数据
     */
    public void setDataToModel() {
        // Copies the four text fields into the model as they are. isCheckValue has already
        // rejected empty values.
        registerModel.setCpName(txt_company_name.getText().toString());
        registerModel.setCpChartered(txt_licenseNum.getText().toString());
        registerModel.setCpCorpName(txt_legal_name.getText().toString());
        registerModel.setCpCorpID(txt_cardNum.getText().toString());

        // Clearing first means an image that was deleted or replaced since the last attempt is not
        // sent again.
        if (imgMap.size() > 0) imgMap.clear();
        // Only images picked on the device (flag false) are added, under their credential type
        // key. For example, with the license loaded from the server and the id card newly picked,
        // the map ends up as {"20": card path}.
        if (iv_license.getTag() != null && !isLicense)
            imgMap.put("10", iv_license.getTag().toString());
        if (iv_idCard.getTag() != null && !isCard)
            imgMap.put("20", iv_idCard.getTag().toString());
        if (iv_personalInfo.getTag() != null && !isPersonal)
            imgMap.put("30", iv_personalInfo.getTag().toString());
        registerModel.setCpBtype(cpBtype);
    }

    public boolean isCheckValue() {
        // The checks run in a fixed order and stop at the first failure. A failing text field gets
        // focus and a shake animation so the user sees which field to fix.
        if (TextUtils.isEmpty(txt_company_name.getText().toString())) {
            Toast("请输入企业名称");
            txt_company_name.setFocusableInTouchMode(true);
            txt_company_name.requestFocus();
            txt_company_name.setShakeAnimation();
            return false;
        } else if (TextUtils.isEmpty(txt_licenseNum.getText().toString())) {
            Toast("请输入营业执照号");
            txt_licenseNum.setFocusableInTouchMode(true);
            txt_licenseNum.requestFocus();
            txt_licenseNum.setShakeAnimation();
            return false;
        } else if (TextUtils.isEmpty(txt_legal_name.getText().toString())) {
            Toast("请输入法人姓名");
            txt_legal_name.setFocusableInTouchMode(true);
            txt_legal_name.requestFocus();
            txt_legal_name.setShakeAnimation();
            return false;
        } else if (TextUtils.isEmpty(txt_cardNum.getText().toString())) {
            Toast("请输入法人身份证号");
            txt_cardNum.setFocusableInTouchMode(true);
            txt_cardNum.requestFocus();
            txt_cardNum.setShakeAnimation();
            return false;
        } else if (!AppUtils.isIdNum(txt_cardNum.getText().toString())) {
            Toast("身份证号格式错误");
            txt_cardNum.setFocusableInTouchMode(true);
            txt_cardNum.requestFocus();
            txt_cardNum.setShakeAnimation();
            return false;
        } else if ((iv_license.getTag() == null || iv_license.getTag().toString().length() == 0) && !isLicense) {
            Toast("请上传营业执照图片");
            return false;

        } else if ((iv_idCard.getTag() == null || iv_idCard.getTag().toString().length() == 0) && !isCard) {
            Toast("请上传身份证图片");
            return false;
        } else if ((iv_personalInfo.getTag() == null || iv_personalInfo.getTag().toString().length() == 0) && !isPersonal) {
            Toast("请上传个人名片图片");
            return false;
        } else return true;

    }

    /**
     * 图片选择结果监听
     */
    private void setChoosePhoteResultListener() {
        // The popup hands back a file path through the listener. showSelectImg then uses
        // imgPostion to decide which slot gets it.
        choosePopWindow = new PhotoChoosePopWindow(this);
        choosePopWindow.setOnPhotoResultListener(new PhotoChoosePopWindow.OnPhotoResultListener() {
            @Override
            public void onPhotoResult(String filePath) {
                showSelectImg(filePath);
            }
        });
    }

    private void showSelectImg(String filePath) {
        // A path with no existing file is ignored, and the slot is left unchanged.
        if (FileUtils.isFileExist(filePath)) {
            // This decodes a small preview only. RGB_565 uses 2 bytes per pixel, and the decoder
            // rounds the sample size 5 down to a power of two, 4, so a 4000x3000 photo shows as
            // 1000x750.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inJustDecodeBounds = false;
            options.inSampleSize = 5;
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
            // The tag receives compressBitmap's result, and that value later goes to the viewer
            // and into imgMap. The false flag marks the image as new, so it will be uploaded.
            switch (imgPostion) {
                case IV_LIENCE_POSITION:
                    iv_license.setImageBitmap(bitmap);
                    isLicense = false;
                    iv_license.setTag(BitmapHelper.compressBitmap(this, filePath));
                    iv_delete_license.setVisibility(View.VISIBLE);
                    break;
                case IV_CARD_POSITION:
                    iv_idCard.setImageBitmap(bitmap);
                    isCard = false;
                    iv_idCard.setTag(BitmapHelper.compressBitmap(this, filePath));
                    iv_delete_card.setVisibility(View.VISIBLE);
                    break;
                case IV_PESONAL_POSITION:
                    iv_personalInfo.setImageBitmap(bitmap);
                    isPersonal = false;
                    iv_personalInfo.setTag(BitmapHelper.compressBitmap(this, filePath));
                    iv_delete_personalInfo.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and gallery results go to the popup, which delivers the chosen path through
        // onPhotoResult.
        switch (requestCode) {
            case TAKE_PICTURE_CODE:
            case PICTURE_REQUEST_CODE:
                choosePopWindow.onActivityResult(requestCode, resultCode, data);
                break;
        }
        // The reset follows the forward. A photo that reaches showSelectImg after this point
        // matches no slot and is dropped.
        imgPostion = -1;
    }


    public void getImgList() {
        // Rebuilt on each call in the fixed order license, id card, personal. Empty slots are
        // skipped, so the list holds zero to three entries.
        imageScan.clear();
        if (iv_license.getTag() != null && iv_license.getTag().toString().length() > 0) {
            imageScan.add(iv_license.getTag().toString());
        }
        if (iv_idCard.getTag() != null && iv_idCard.getTag().toString().length() > 0) {
            imageScan.add(iv_idCard.getTag().toString());
        }
        if (iv_personalInfo.getTag() != null && iv_personalInfo.getTag().toString().length() > 0) {
            imageScan.add(iv_personalInfo.getTag().toString());
        }
    }
}
