/*
 * First step of changing a password: the user enters a phone number, requests an SMS code with
 * type argument "2" and types the code. The returned code and a one-second countdown run the same
 * way as on the sub-account screen. Once isCheckValue passes, the stored code and the trimmed
 * phone number go to User_ChangePwdFinalActivity as extras. The activity registers itself with
 * ActivityWays.pushActivity, and the final step calls ActivityWays.finishAll after a successful
 * change. Page start and end are reported to MobclickAgent in onResume and onPause.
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
import com.umeng.analytics.MobclickAgent;

import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.presenter.User_CpBasicInfoPresenter;
import me.galrivel.abyty.viewutils.IViewRegister;
import me.galrivel.abyty.viewutils.control.ClearEditText;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.utils.ActivityWays;

/**
 * 修改密码第一步
 *
 */
@ContentView(R.layout.activity_password_change)
public class User_ChangePwdActivity extends BaseActivity {

    /**
     * view 定义
     */
    @ViewInject(R.id.titleBar)
    TitleBar titleBar;
    @ViewInject(R.id.btn_getVerifyCode)
    TextView btn_getVerifyCode;
    @ViewInject(R.id.txt_phoneNumber)
    ClearEditText txt_phoneNumber;
    @ViewInject(R.id.txt_verifyCode)
    ClearEditText txt_vertifyCode;

    User_CpBasicInfoPresenter presenter;
    /**
     * Starts as "" rather than null, so isCheckValue's emptiness check covers the state before any
     * code was received.
     */
    String verifycode = "";
    /**
     * Seconds left on the code; 0 makes isCheckValue reject the code as expired.
     */
    int downTime = 0;

    private Handler handler = new Handler();
    /**
     * Re-posts before decrementing, so a value of 120 shows 119 after one second and re-enables
     * the button one tick after reaching 0.
     */
    private Runnable myRunnable = new Runnable() {
        public void run() {
            if (downTime == 0) {
                handler.removeCallbacks(myRunnable);
                btn_getVerifyCode.setText("重新获取验证码");
                btn_getVerifyCode.setEnabled(true);
            } else {
                handler.postDelayed(this, 1000);
                downTime--;
                btn_getVerifyCode.setText(downTime + "秒后重新获取");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        ActivityWays.pushActivity(this);
        presenter = new User_CpBasicInfoPresenter();
    }

    /**
     * Sends the code received from the server, not the typed one; the two are equal once
     * validation passes.
     */
    @OnClick(R.id.btn_submit)
    public void btn_submitOnClick(View v) {
        if (isCheckValue()) {
            Intent intent = new Intent(this, User_ChangePwdFinalActivity.class);
            intent.putExtra(User_ChangePwdFinalActivity.VERTIFYCODE, verifycode);
            intent.putExtra(User_ChangePwdFinalActivity.PHONENUM, txt_phoneNumber.getText().toString().trim());
            startActivity(intent);
        }
    }

    @OnClick(R.id.btn_getVerifyCode)
    public void btn_getVerifyCodeOnClick(View v) {
        if (TextUtils.isEmpty(txt_phoneNumber.getText().toString().trim())) {
            Toast("请输入手机号");
            txt_phoneNumber.setFocusableInTouchMode(true);
            txt_phoneNumber.requestFocus();
            txt_phoneNumber.setShakeAnimation();
        } else {
            txt_vertifyCode.setFocusableInTouchMode(true);
            txt_vertifyCode.requestFocus();
            // Logs one count event to the analytics library before the request is sent.
            AppUtils.onUmengRecordCnt(this, "获取验证码", "getVerifyCode");
            presenter.getVertifyCode(new IViewRegister() {

                @Override
                public void showVerifyCode(String verifycode, String downTimes) {
                    User_ChangePwdActivity.this.verifycode = verifycode;
                    // A non-numeric countdown string would make parseInt throw; an empty one
                    // defaults to 120 seconds.
                    if (!TextUtils.isEmpty(downTimes))
                        downTime = Integer.parseInt(downTimes);
                    else
                        downTime = 120;
                    // Disabling blocks repeated requests while the countdown runs; a failed
                    // request leaves the button enabled.
                    btn_getVerifyCode.setEnabled(false);
                    handler.postDelayed(myRunnable, 1000);
                }

                @Override
                public void error(String err) {
                    Toast(err);
                }

            }, txt_phoneNumber.getText().toString().trim(), "2");
        }
    }

    /**
     * The first failing check shows a toast, focuses and shakes its field and returns false. A
     * typed code only passes if it equals the received code and the countdown has not reached 0.
     */
    public boolean isCheckValue() {
        boolean flag = false;
        if (TextUtils.isEmpty(txt_phoneNumber.getText().toString().trim())) {
            Toast("请输入手机号");
            txt_phoneNumber.setFocusableInTouchMode(true);
            txt_phoneNumber.requestFocus();
            txt_phoneNumber.setShakeAnimation();
        } else if (TextUtils.isEmpty(txt_vertifyCode.getText().toString())) {
            Toast("请输入验证码");
            txt_vertifyCode.setFocusableInTouchMode(true);
            txt_vertifyCode.requestFocus();
            txt_vertifyCode.setShakeAnimation();
        } else if (TextUtils.isEmpty(verifycode)) {
            Toast("请获取正确的验证码");
            txt_vertifyCode.setFocusableInTouchMode(true);
            txt_vertifyCode.requestFocus();
            txt_vertifyCode.setShakeAnimation();
        } else if (!verifycode.equals(txt_vertifyCode.getText().toString().trim()) || downTime == 0) {
            Toast("验证码错误");
            txt_vertifyCode.setFocusableInTouchMode(true);
            txt_vertifyCode.requestFocus();
            txt_vertifyCode.setShakeAnimation();
        } else {
            flag = true;
        }

        return flag;
    }

    /**
     * 友盟统计接口
     */
    @Override
    protected void onPause() {
        super.onPause();
        // 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息
        MobclickAgent.onPageEnd("修改密码（User_ChangePwdActivity）");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("修改密码（User_ChangePwdActivity）");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending countdown ticks so none run after the views are gone.
        handler.removeCallbacks(myRunnable);
        handler.removeCallbacksAndMessages(null);
    }
}
