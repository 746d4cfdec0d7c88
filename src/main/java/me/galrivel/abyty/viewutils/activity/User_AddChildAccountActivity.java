/*
 * Registers a sub-account from a name, job title, phone number, SMS verification code and a
 * password typed twice. Tapping the code button sends the phone number to
 * User_CpBasicInfoPresenter, stores the returned code and starts a one-second countdown on the
 * same button through handler and myRunnable. Submitting validates the form against that stored
 * code and the countdown, fills cpUserInfo and hands it to
 * User_AccountManagePresenter.addChildAccount. On success it opens
 * User_RefixAccountSuccessActivity, and when that screen returns RESULT_OK, cpUserInfo is passed
 * back to the caller under the "data" extra.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.general.SecureMd5;
import me.galrivel.abyty.presenter.User_AccountManagePresenter;
import me.galrivel.abyty.presenter.User_CpBasicInfoPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.IViewRegister;
import me.galrivel.abyty.viewutils.control.ClearEditText;

/**
 * 添加子账户
 *
 */
@ContentView(R.layout.activity_add_child_account)
public class User_AddChildAccountActivity extends BaseActivity {

    User_AccountManagePresenter presenter;
    User_CpBasicInfoPresenter basicPresenter;
    /**
     * Request code used to recognise the result from the success screen in onActivityResult.
     */
    protected static final int ADD_ACCOUNT_REQUEST = 2561;
    /**
     * Code returned by the server; it stays null until a request succeeds, and isCheckValue
     * compares the user's input against it.
     */
    String verifyCode;
    /**
     * Seconds left in the countdown; isCheckValue rejects the code once this reaches 0.
     */
    int downTime = 0;
    /**
     * Starts empty, is filled by setDataToModel, then is replaced by the server's model on success
     * and returned to the caller.
     */
    UserModel cpUserInfo;
    @ViewInject(R.id.txt_name)
    ClearEditText txt_name;
    @ViewInject(R.id.txt_phoneNum)
    ClearEditText txt_phoneNum;
    @ViewInject(R.id.txt_password)
    ClearEditText txt_password;
    @ViewInject(R.id.txt_password_again)
    ClearEditText txt_password_again;
    @ViewInject(R.id.txt_user_post)
    ClearEditText txt_user_post;
    @ViewInject(R.id.txt_vertifyCode)
    ClearEditText txt_vertifyCode;
    @ViewInject(R.id.tv_get_vertifyCode)
    TextView tv_get_vertifyCode;

    private Handler handler = new Handler();
    /**
     * Each tick re-posts itself before decrementing. Starting from 120, the first tick shows 119,
     * the 120th tick shows 0, and the next tick re-enables the button.
     */
    private Runnable myRunnable = new Runnable() {
        public void run() {
            if (downTime == 0) {
                handler.removeCallbacks(myRunnable);
                tv_get_vertifyCode.setText("重新获取验证码");
                tv_get_vertifyCode.setEnabled(true);
            } else {
                handler.postDelayed(this, 1000);
                downTime--;
                tv_get_vertifyCode.setText(downTime + "秒后重新获取");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initData();
    }

    private void initData() {
        presenter = new User_AccountManagePresenter();
        basicPresenter = new User_CpBasicInfoPresenter();
        cpUserInfo = new UserModel();
    }

    /**
     * Does nothing but warn and shake the field if the phone box is empty; otherwise it moves
     * focus to the code box and requests a code with type argument "1".
     */
    @OnClick(R.id.tv_get_vertifyCode)
    public void getVertifyCodeClick(View v) {
        if (TextUtils.isEmpty(txt_phoneNum.getText().toString())) {
            Toast("请输入手机号");
            txt_phoneNum.setFocusableInTouchMode(true);
            txt_phoneNum.requestFocus();
            txt_phoneNum.setShakeAnimation();
        } else {
            txt_vertifyCode.setFocusableInTouchMode(true);
            txt_vertifyCode.requestFocus();
            basicPresenter.getVertifyCode(new IViewRegister() {
                @Override
                public void showVerifyCode(String verifycode, String downTime) {
                    verifyCode = verifycode;
                    if (!TextUtils.isEmpty(downTime)) {
                        // A non-numeric value would make parseInt throw; an empty value falls back
                        // to 120 seconds.
                        User_AddChildAccountActivity.this.downTime = Integer.parseInt(downTime);
                    } else {
                        User_AddChildAccountActivity.this.downTime = 120;
                    }
                    // The button stays disabled until the countdown ends, which blocks a second
                    // request. If the request fails, the button stays enabled.
                    tv_get_vertifyCode.setEnabled(false);
                    handler.postDelayed(myRunnable, 1000);
                }

                @Override
                public void error(String err) {
                    Toast(err);
                }

            }, txt_phoneNum.getText().toString().trim(), "1");
        }

    }

    @OnClick(R.id.tv_submit)
    public void submitInfoClick(View v) {
        if (isCheckValue()) {
            setDataToModel();
            // Only sent after all checks pass. It passes the stored verifyCode, not the typed
            // text, together with the current user token.
            presenter.addChildAccount(new IViewBase<UserModel>() {

                @Override
                public void OnSuccess(UserModel model) {
                    // Keeping the server's model here means onActivityResult returns what the
                    // server sent back.
                    cpUserInfo = model;
                    Intent intent = new Intent(User_AddChildAccountActivity.this, User_RefixAccountSuccessActivity.class);
                    intent.putExtra(User_RefixAccountSuccessActivity.ACCOUNT_SUCCESS_TYPE, "addsuccess");
                    startActivityForResult(intent, ADD_ACCOUNT_REQUEST);
                }

                @Override
                public void OnFailed(String err) {
                    Toast(err);
                }
            }, AppContext.getInstance().getUser_token(), verifyCode, cpUserInfo);
        }
    }

    /**
     * Checks fields in a fixed order. The first failure shows a toast, focuses and shakes that
     * field and returns false; true means every check passed.
     */
    public boolean isCheckValue() {
        boolean flag = false;
        if (TextUtils.isEmpty(txt_name.getText().toString())) {
            Toast("请输入姓名");
            txt_name.setFocusableInTouchMode(true);
            txt_name.requestFocus();
            txt_name.setShakeAnimation();
        } else if (TextUtils.isEmpty(txt_user_post.getText().toString())) {
            Toast("请输入职位");
            txt_user_post.setFocusableInTouchMode(true);
            txt_user_post.requestFocus();
            txt_user_post.setShakeAnimation();
        } else if (TextUtils.isEmpty(txt_phoneNum.getText().toString())) {
            Toast("请输入手机号");
            txt_phoneNum.setFocusableInTouchMode(true);
            txt_phoneNum.requestFocus();
            txt_phoneNum.setShakeAnimation();
        } else if (TextUtils.isEmpty(txt_vertifyCode.getText().toString())) {
            Toast("请输入验证码");
            txt_vertifyCode.setFocusableInTouchMode(true);
            txt_vertifyCode.requestFocus();
            txt_vertifyCode.setShakeAnimation();
        } else if (TextUtils.isEmpty(verifyCode)) {
            Toast("请获取正确的验证码");
            txt_vertifyCode.setFocusableInTouchMode(true);
            txt_vertifyCode.requestFocus();
            txt_vertifyCode.setShakeAnimation();
        } else if (!verifyCode.equals(txt_vertifyCode.getText().toString().trim()) || downTime == 0) {
            Toast("验证码错误");
            txt_vertifyCode.setFocusableInTouchMode(true);
            txt_vertifyCode.requestFocus();
            txt_vertifyCode.setShakeAnimation();
        } else if (TextUtils.isEmpty(txt_password.getText().toString())) {
            Toast("请输入密码");
            txt_password.setFocusableInTouchMode(true);
            txt_password.requestFocus();
            txt_password.setShakeAnimation();
        } else if (txt_password.getText().toString().trim().length() < 6 || txt_password.getText().toString().trim().length() > 24) {
            Toast("密码长度应为6-24位~");
            txt_password.setFocusableInTouchMode(true);
            txt_password.requestFocus();
            txt_password.setShakeAnimation();
        } else if (!AppUtils.passwordVerify(txt_password.getText().toString().trim())) {
            Toast("密码只能是字母或者是字母和数字组合");
            txt_password.setFocusableInTouchMode(true);
            txt_password.requestFocus();
            txt_password.setShakeAnimation();
        } else if (TextUtils.isEmpty(txt_password_again.getText().toString())) {
            Toast("请输入重复密码");
            txt_password_again.setFocusableInTouchMode(true);
            txt_password_again.requestFocus();
            txt_password_again.setShakeAnimation();
        } else if (!txt_password.getText().toString().trim().equals(txt_password_again.getText().toString().trim())) {
            Toast("密码不一致，请重新输入");
            txt_password_again.setFocusableInTouchMode(true);
            // Clears the repeat box so the user re-enters it rather than editing a wrong value.
            txt_password_again.setText("");
            txt_password_again.requestFocus();
            txt_password_again.setShakeAnimation();
        } else {
            flag = true;
        }

        return flag;
    }

    /**
     * The phone number is stored AES-encrypted and the password as an MD5 hash, while name and job
     * title stay as plain text; the job title is not trimmed. An exception is only printed, so
     * fields set before the failure keep their values and submission goes ahead.
     */
    public void setDataToModel() {
        try {
            cpUserInfo.setUserPhone(SecureAES.encrypt("YOUR_AES_KEY", txt_phoneNum.getText().toString().trim()));
            cpUserInfo.setUserPassword(SecureMd5.md5(txt_password.getText().toString().trim()));
            cpUserInfo.setUserName(txt_name.getText().toString().trim());
            cpUserInfo.setUserPost(txt_user_post.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ADD_ACCOUNT_REQUEST:
                // Only an OK result ends this screen; any other result leaves the user here.
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent();
                    intent.putExtra("data", cpUserInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending ticks stops the runnable from touching views after the activity is
        // destroyed.
        handler.removeCallbacks(myRunnable);
        handler.removeCallbacksAndMessages(null);
    }
}
