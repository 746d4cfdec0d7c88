/*
 * Lets a signed-in user change their password in two steps: request a verification code for their
 * stored phone number, then submit a new password with that code. initData builds the presenter
 * and derives phoneNumber once. Both click handlers send that phone number to the presenter. When
 * a code arrives, downTime is set and myRunnable ticks on the main-thread handler until the
 * request link is re-enabled. Submission runs only after isCheckValue passes, and a success closes
 * every activity that was registered through ActivityWays.
 */
package me.galrivel.abyty.viewutils.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.presenter.User_CpBasicInfoPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.IViewRegister;
import me.galrivel.abyty.viewutils.control.ClearEditText;
import me.galrivel.abyty.viewutils.utils.ActivityWays;

@ContentView(R.layout.activity_change_pwd)
public class ChangePwdActivity extends BaseActivity {

    protected ClearEditText txtPassword;
    protected ClearEditText txtPasswordAgain;
    protected ClearEditText txtVertifyCode;
    protected TextView tvGetVertifyCode;
    protected Button btnConmmit;
    User_CpBasicInfoPresenter presenter;
    String phoneNumber;
    String verifycode = "";
    /**
     * Seconds left before another code may be requested; 0 means the countdown is idle.
     */
    int downTime = 0;
    private Handler handler = new Handler();
    // Counts down once per second until the verification code may be requested again
    private Runnable myRunnable = new Runnable() {

        @Override
        public void run() {
            // With a 60-second span, the label goes 59, 58 … 0 on successive ticks, and the
            // following tick lands here and re-enables the link.
            if (downTime == 0) {
                handler.removeCallbacks(myRunnable);
                tvGetVertifyCode.setText("重新获取验证码");
                tvGetVertifyCode.setEnabled(true);
            } else {
                // Reposting before decrementing means the tick that reaches 0 still schedules the
                // one that restores the link.
                handler.postDelayed(this, 1000);
                downTime -= 1;
                tvGetVertifyCode.setText(downTime + "秒后重新获取");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be injected and the activity registered before initView and initData run,
        // because initData attaches listeners to the views that initView looks up.
        ViewUtils.inject(this);
        ActivityWays.pushActivity(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Pending ticks are dropped so the runnable cannot update the views of a destroyed
        // activity.
        handler.removeCallbacks(myRunnable);
        super.onDestroy();
    }

    private void initView() {
        txtPassword = (ClearEditText) findViewById(R.id.txt_password);
        txtPasswordAgain = (ClearEditText) findViewById(R.id.txt_password_again);
        txtVertifyCode = (ClearEditText) findViewById(R.id.txt_vertifyCode);
        tvGetVertifyCode = (TextView) findViewById(R.id.tv_get_vertifyCode);
        btnConmmit = (Button) findViewById(R.id.btn_conmmit);
    }

    private void initData() {
        tvGetVertifyCode.setOnClickListener(listener);
        btnConmmit.setOnClickListener(listener);
        presenter = new User_CpBasicInfoPresenter();
        try {
            // The stored phone number is passed through SecureAES.desEncrypt with a fixed key. If
            // that throws, the stack trace is printed and phoneNumber stays null.
            phoneNumber = SecureAES.desEncrypt("YOUR_AES_KEY", AppContext.getInstance().getUserInfo().getUserPhone());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int i = v.getId();
            switch (i) {
                case R.id.tv_get_vertifyCode:
                    getVerrifyCode();
                    break;
                case R.id.btn_conmmit:
                    confixPwd();
                    break;
                default:
                    break;
            }
        }
    };

    private void getVerrifyCode() {
        txtVertifyCode.setFocusableInTouchMode(true);
        txtVertifyCode.requestFocus();
        presenter.getVertifyCode(new IViewRegister() {

            @Override
            public void showVerifyCode(String vertifyCode,String timeSpan) {
                verifycode = vertifyCode;
                if (!TextUtils.isEmpty(timeSpan)) {
                    // The countdown length comes from the server's timeSpan when one is given, and
                    // falls back to 120 seconds otherwise.
                    downTime = Integer.parseInt(timeSpan);
                } else {
                    downTime = 120;
                }
                txtVertifyCode.setEnabled(true);
                // Disabling the link until the countdown ends blocks repeated code requests.
                tvGetVertifyCode.setEnabled(false);
                handler.postDelayed(myRunnable, 1000);
            }

            @Override
            public void error(String msg) {
                Toast(msg);
            }

        }, phoneNumber, "2");
    }

    private void confixPwd() {
        if (isCheckValue()) {
            showProgressDialog("正在修改...");
            presenter.refixPassword(new IViewBase<String>() {

                @Override
                public void OnSuccess(String t) {
                    // finishAll closes the activities pushed through ActivityWays, this one
                    // included, before the success toast is shown.
                    ActivityWays.finishAll();
                    Toast("修改成功");
                    cancelProgressDialog();
                }

                @Override
                public void OnFailed(String msg) {
                    Toast(msg);
                    cancelProgressDialog();
                }

            }, phoneNumber, txtPassword.getText().toString().trim(), txtVertifyCode.getText().toString().trim());
        }
    }

    /**
     * Checks run in a fixed order, and only the first failure is reported. The failing field gets
     * a toast, focus and a shake, and the method returns false.
     */
    public boolean isCheckValue() {

        boolean isEnter = false;
        // The emptiness test uses untrimmed text, so a spaces-only entry passes here and is then
        // caught by the trimmed length check below.
        if (TextUtils.isEmpty(txtPassword.getText().toString())) {
            Toast("请输入密码");
            txtPassword.setFocusableInTouchMode(true);
            txtPassword.requestFocus();
            txtPassword.setShakeAnimation();
        } else if (!(txtPassword.getText().toString().trim().length() >= 6 && txtPassword.getText()
                .toString().trim().length() <= 24)) {
            Toast("密码长度应为6-24位~");
            txtPassword.setFocusableInTouchMode(true);
            txtPassword.requestFocus();
            txtPassword.setShakeAnimation();
        } else if (!AppUtils.passwordVerify(txtPassword.getText().toString().trim())) {
            Toast("密码只能是字母或者是字母和数字组合");
            txtPassword.setFocusableInTouchMode(true);
            txtPassword.requestFocus();
            txtPassword.setShakeAnimation();
        } else if (TextUtils.isEmpty(txtPasswordAgain.getText().toString())) {
            Toast("请输入重复密码");
            txtPasswordAgain.setFocusableInTouchMode(true);
            txtPasswordAgain.requestFocus();
            txtPasswordAgain.setShakeAnimation();
        } else if (!txtPassword.getText().toString().trim()
                .equals(txtPasswordAgain.getText().toString().trim())) {
            Toast("密码不一致，请重新输入");
            txtPasswordAgain.setFocusableInTouchMode(true);
            // On a mismatch only the repeat field is cleared, so the user retypes it against the
            // password that was kept.
            txtPasswordAgain.setText("");
            txtPasswordAgain.requestFocus();
            txtPasswordAgain.setShakeAnimation();
        } else {
            isEnter = true;
        }

        return isEnter;
    }

}
