/*
 * Second step of changing a password: it reads the verification code and phone number put in the
 * Intent by User_ChangePwdActivity, then checks the new password and its repeat. On submit it
 * shows a progress dialog and calls refixPassword with the phone number, the trimmed new password
 * and the code. Success calls ActivityWays.finishAll, which both steps registered with, and shows
 * a toast; failure shows the server's message. The dialog is dismissed in both cases.
 */
package me.galrivel.abyty.viewutils.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.presenter.User_CpBasicInfoPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.ClearEditText;
import me.galrivel.abyty.viewutils.utils.ActivityWays;

/**
 * 修改密码第二步
 *
 */
@ContentView(R.layout.activity_change_pwd_final)
public class User_ChangePwdFinalActivity extends BaseActivity {

    /**
     * view定义
     */
    @ViewInject(R.id.txt_password)
    ClearEditText txt_password;
    @ViewInject(R.id.txt_password_again)
    ClearEditText txt_password_again;

    /**
     * Extra keys that User_ChangePwdActivity must use when starting this screen.
     */
    public static final String VERTIFYCODE = "vertifyCode";
    public static final String PHONENUM = "phone";
    String verifyCode;

    String loginId;

    User_CpBasicInfoPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        ActivityWays.pushActivity(this);
        // Both values are null if the extra is missing; they are passed on unchecked.
        verifyCode = getIntent().getStringExtra(VERTIFYCODE);
        loginId = getIntent().getStringExtra(PHONENUM);
        presenter = new User_CpBasicInfoPresenter();
    }

    @OnClick(R.id.tv_submit)
    public void confixOnclick(View v) {
        if (isCheckValue()) {
            showProgressDialog("正在修改...");
            // Unlike the sub-account screen, the password is sent here as trimmed plain text
            // without an MD5 hash.
            presenter.refixPassword(new IViewBase<String>() {

                @Override
                public void OnSuccess(String model) {
                    // Closes the activities registered through ActivityWays before showing the
                    // toast.
                    ActivityWays.finishAll();
                    Toast("修改成功");
                    cancelProgressDialog();
                }

                @Override
                public void OnFailed(String err) {
                    Toast(err);
                    cancelProgressDialog();
                }
            }, loginId, txt_password.getText().toString().trim(), verifyCode);
        }

    }

    /**
     * Checks run in order and stop at the first failure. The password must be 6 to 24 characters
     * after trim, pass AppUtils.passwordVerify and equal the repeat; a mismatch clears the repeat
     * box.
     */
    public boolean isCheckValue() {
        boolean flag = false;
        if (TextUtils.isEmpty(txt_password.getText().toString())) {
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
            txt_password_again.setText("");
            txt_password_again.requestFocus();
            txt_password_again.setShakeAnimation();
        } else {
            flag = true;
        }

        return flag;
    }
}
