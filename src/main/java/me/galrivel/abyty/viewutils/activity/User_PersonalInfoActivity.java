/*
 * Shows and edits the signed-in user's profile. The UserModel from AppContext fills the read-only
 * summary and the editable name and post rows, a photo popup supplies a new avatar, and Save sends
 * everything through User_CpBasicInfoPresenter. Name and post are edited in
 * User_EditBasicInfoActivity, started for a result, and the field position records which row was
 * opened so onActivityResult knows where the returned text goes. Picker results reaching
 * onActivityResult are forwarded to the popup, and the chosen avatar is carried in the image
 * view's tag until commitInfo reads it.
 */
package me.galrivel.abyty.viewutils.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.presenter.User_CpBasicInfoPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.CircleImageView;
import me.galrivel.abyty.viewutils.control.OptionBarItem;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.popwindow.PhotoChoosePopWindow;
import me.galrivel.abyty.viewutils.utils.BitmapHelper;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

@ContentView(R.layout.activity_personal_info)
public class User_PersonalInfoActivity extends BaseActivity {

    @ViewInject(R.id.ll_gravatar)
    LinearLayout ll_gravatar;
    @ViewInject(R.id.iv_cp_logo)
    ImageView iv_cp_logo;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_post)
    TextView tv_post;
    @ViewInject(R.id.tv_phone)
    TextView tv_phone;
    @ViewInject(R.id.tv_company_name)
    TextView tv_company_name;
    @ViewInject(R.id.tv_address)
    TextView tv_address;
    @ViewInject(R.id.iv_Gravatar)
    CircleImageView iv_Gravatar;
    @ViewInject(R.id.tv_userCuteName)
    OptionBarItem tv_userCuteName;
    @ViewInject(R.id.tv_edit_post)
    OptionBarItem tv_edit_post;
    @ViewInject(R.id.btn_save)
    Button btn_save;

    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;
    @ViewInject(R.id.titleBar)
    TitleBar titleBar;

    User_CpBasicInfoPresenter presenter;
    UserModel userModel;
    PhotoChoosePopWindow choosePopWindow;
    ProgressDialog mProgressDialog;


    /* 头像名称 */
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * onActivityResult hands results carrying any of these three request codes to the photo popup.
     */
    private static final int TAKE_PICTURE_CODE = 14711;
    private static final int PICTURE_REQUEST_CODE = 14712;
    private static final int PHOTO_REQUEST_CUT = 9013;
    /**
     * Request code used by intentToEditView for both the name and the post editor.
     */
    private static final int EDIT_INFO_REQUEST = 3243;
    /**
     * Set to 1 for name or 2 for post just before the editor is launched; onActivityResult reads
     * it to route the edited text, so it always reflects the last row tapped.
     */
    int position;
    protected String tempPhotoName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Field injection has to run before initData, which uses the injected views.
        ViewUtils.inject(this);
        initData();
        // Uses the model loaded in initData, so it must come after it.
        setDataToView(userModel);
        // The popup must exist before the avatar row is tapped or a picker result arrives, since
        // both paths use choosePopWindow.
        setChoosePhoteResultListener();
    }

    public void initData() {
        // commitInfo later writes the edited name and post into this model before sending it.
        userModel = AppContext.getInstance().getUserInfo();
        presenter = new User_CpBasicInfoPresenter();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Both pull-to-load and pull-to-refresh are turned off for this screen.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(false);
        ll_gravatar.setOnClickListener(listener);
        tv_userCuteName.setOnClickListener(listener);
        btn_save.setOnClickListener(listener);
        tv_edit_post.setOnClickListener(listener);
    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_gravatar:
                    // Shown at the bottom of the window's decor view with no offset.
                    choosePopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.tv_userCuteName:
                    position = 1;
                    // Opens the editor with minLines 1, passing the current text as content, or
                    // the hint when the row is empty (see intentToEditView).
                    intentToEditView("姓名", 1, tv_userCuteName.getOptionBarText(), "请填写姓名");
                    break;
                case R.id.tv_edit_post:
                    position = 2;
                    intentToEditView("职位", 1, tv_edit_post.getOptionBarText(), "请填写职位");
                    break;
                case R.id.btn_save:
                    commitInfo();
                    break;

            }
        }

        @SuppressLint("NewApi")
        private void commitInfo() {
            // The dialog is set up again on each submit as horizontal and non-cancellable, so back
            // and outside taps cannot dismiss it; only the two callbacks below cancel it.
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setTitle("正在提交……");
            mProgressDialog.setProgressNumberFormat("%1d kb/%2d kb");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
            userModel.setUserName(tv_userCuteName.getOptionBarText());
            userModel.setUserPost(tv_edit_post.getOptionBarText());
            String userFacePath = null;
            // The tag is set by the photo listener; when it is missing or empty, null is passed as
            // the face path.
            if (iv_Gravatar.getTag() != null && iv_Gravatar.getTag().toString().length() > 0) {
                userFacePath = iv_Gravatar.getTag().toString();
            }
            presenter.revisePersonalInfomation(new IViewBase<UserModel>() {
                @Override
                public void OnSuccess(UserModel t) {
                    Toast("修改成功");
                    // On success the model passed to OnSuccess replaces the stored user, and
                    // RESULT_OK tells the caller the profile changed.
                    AppContext.getInstance().setUserInfo(t);
                    mProgressDialog.cancel();
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void OnFailed(String msg) {
                    // On failure the screen stays open with the edits intact, so the user can save
                    // again.
                    Toast(msg);
                    mProgressDialog.cancel();
                }
            }, AppContext.getInstance().getUser_token(), userModel, userFacePath);
        }
    };

    private void setChoosePhoteResultListener() {
        this.choosePopWindow = new PhotoChoosePopWindow(this);
        this.choosePopWindow
                .setOnPhotoResultListener(new PhotoChoosePopWindow.OnPhotoResultListener() {

                    @Override
                    public void onPhotoResult(String path) {
                        // Two results from one pick: a screen-sized bitmap that is displayed, and
                        // the value from BitmapHelper.compressBitmap stored as the tag, whose
                        // string form commitInfo sends as the face path.
                        Bitmap bitmap = BitmapHelper.compressBitmapByScreen(path);
                        iv_Gravatar.setTag(BitmapHelper.compressBitmap(User_PersonalInfoActivity.this, path));
                        iv_Gravatar.setImageBitmap(bitmap);
                    }
                });
    }

    private void intentToEditView(String titleName, int minLines, String cotent, String hint) {
        Intent intent = new Intent(this, User_EditBasicInfoActivity.class);
        intent.putExtra(User_EditBasicInfoActivity.TITLE_NAME_VALUE, titleName);
        intent.putExtra(User_EditBasicInfoActivity.MIN_LINES_VALUE, minLines);
        // Exactly one of the content and hint extras is sent; for example, an empty name sends the
        // hint 请填写姓名 and no content.
        if (!TextUtils.isEmpty(cotent)) {
            intent.putExtra(User_EditBasicInfoActivity.EDIT_CONTENT_VALUE, cotent);
        } else {
            intent.putExtra(User_EditBasicInfoActivity.HINT_CONTENT_VALUE, hint);
        }
        this.startActivityForResult(intent, EDIT_INFO_REQUEST);
    }

    public void setDataToView(final UserModel userModel) {
        try {

            // If anything throws, such as a missing company block, the catch below prints it;
            // views set before that point keep their values and the rest stay unfilled.
            final UserRegisterModel registerModel = userModel.getCpBasic();
            BitmapNetworkDisplay.getInstance(this).display(iv_cp_logo, userModel.getUserFace());
            // An empty name shows 未设置 in place of the name.
            tv_name.setText(String.format("姓名：%s", TextUtils.isEmpty(userModel.getUserName()) ? "未设置" : userModel.getUserName()));
            if (!TextUtils.isEmpty(userModel.getUserPost())) {
                // %S renders the post in upper case, for example "mgr" shows as "MGR"; an empty
                // post leaves tv_post untouched.
                tv_post.setText(String.format("职位：%S", userModel.getUserPost()));
            }
            // The stored phone value passes through SecureAES.desEncrypt with a fixed key string
            // before it is displayed.
            tv_phone.setText(String.format("电话：%S", SecureAES.desEncrypt("YOUR_AES_KEY", userModel.getUserPhone())));
            tv_company_name.setText(String.format("公司：%S", registerModel.getCpName()));
            tv_address.setText(String.format("地址：%s", registerModel.getCpAddress()));
            // The same face URL fills both the logo view and the avatar; the avatar can later be
            // replaced by a picked photo.
            BitmapNetworkDisplay.getInstance(this).display(iv_Gravatar, userModel.getUserFace());
            if (TextUtils.isEmpty(userModel.getUserName())) {
                tv_userCuteName.setOptionHint("未设置");
            } else {
                tv_userCuteName.setOptionBarText(userModel.getUserName());
            }
            if (TextUtils.isEmpty(userModel.getUserPost())) {
                tv_edit_post.setOptionHint("未设置");
            } else {
                tv_edit_post.setOptionBarText(userModel.getUserPost());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker codes go to the popup, EDIT_INFO_REQUEST is routed by position, and any other
        // code is ignored.
        switch (requestCode) {
            case TAKE_PICTURE_CODE:
            case PHOTO_REQUEST_CUT:
            case PICTURE_REQUEST_CODE:
                choosePopWindow.onActivityResult(requestCode, resultCode, data);
                break;
            case EDIT_INFO_REQUEST:
                switch (position) {
                    case 1:
                        // Applied only on RESULT_OK, so a cancelled edit keeps the old text.
                        if (resultCode == RESULT_OK)
                            tv_userCuteName.setOptionBarText(data.getStringExtra(User_EditBasicInfoActivity.EDIT_CONTENT_VALUE));
                        break;
                    case 2:
                        if (resultCode == RESULT_OK)
                            tv_edit_post.setOptionBarText(data.getStringExtra(User_EditBasicInfoActivity.EDIT_CONTENT_VALUE));
                        break;
                }
                break;
            default:
                break;
        }
    }
}
