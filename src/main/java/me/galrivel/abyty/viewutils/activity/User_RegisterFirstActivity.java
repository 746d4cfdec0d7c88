/*
 * First registration step: it collects a phone number, an SMS verification code, a password typed
 * twice and agreement to the terms, then submits them through User_CpBasicInfoPresenter.
 * Requesting a code stores the code the presenter returns and starts a countdown. A Handler
 * re-posts myRunnable once a second until downTime reaches zero. The Next button fills userModel,
 * runs isCheckValue and only then calls startRegister. On success the returned token goes into
 * AppContext and User_RegisterSecondActivity opens. The back key is intercepted with a confirm
 * dialog that closes every activity through ActivityWays.finishAll.
 */
package me.galrivel.abyty.viewutils.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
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
import me.galrivel.abyty.presenter.User_CpBasicInfoPresenter;
import me.galrivel.abyty.viewutils.IViewCheckBase;
import me.galrivel.abyty.viewutils.IViewRegister;
import me.galrivel.abyty.viewutils.control.ClearEditText;
import me.galrivel.abyty.viewutils.utils.ActivityWays;

/**
 * 注册（首步）
 */
@ContentView(R.layout.activity_register_first)
public class User_RegisterFirstActivity extends BaseActivity {
    /**
     * Local asset page that tvAdreementClick passes to WebViewActivity under URL_KEY.
     */
    private static final String htmlPage = "file:///android_asset/html/registeragre.html";//注册协议

    @ViewInject(R.id.txt_phoneNumber)
    ClearEditText txt_phoneNumber;//手机号码
    @ViewInject(R.id.txt_vertifyCode)
    ClearEditText txt_vertifyCode;//验证码
    @ViewInject(R.id.txt_password)
    ClearEditText txt_password;//密码
    @ViewInject(R.id.txt_password_again)
    ClearEditText txt_password_again;//重复密码
    @ViewInject(R.id.tv_get_vertifyCode)
    TextView tv_get_vertifyCode;//获取验证码
    @ViewInject(R.id.cb_agree)
    CheckBox cb_agree;//同意契约书

    /**
     * Created in initData and used for both the code request and the final submit.
     */
    User_CpBasicInfoPresenter presenter;

    /**
     * Filled in btnNextClick before validation runs, but sent to the presenter only when
     * isCheckValue passes.
     */
    UserModel userModel;
    /**
     * Code handed back by the presenter in showVerifyCode. It stays null until a request succeeds,
     * which makes isCheckValue ask the user to fetch a code.
     */
    String vertifyCode;
    /**
     * Seconds left on the code window; zero means no live code. isCheckValue rejects even a
     * matching code once this reaches zero.
     */
    int downTime = 0;
    private Handler handler = new Handler();
    /**
     * One countdown tick. With downTime 3 the label shows 2, 1 and then 0 after one, two and three
     * seconds, and the fourth tick sees 0 and re-enables the button.
     */
    private Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
            if (downTime == 0) {
                handler.removeCallbacks(myRunnable);
                tv_get_vertifyCode.setText("重新获取验证码");
                tv_get_vertifyCode.setEnabled(true);
            } else {
                // The next tick is re-posted before decrementing, so the chain keeps running until
                // a tick finds zero.
                handler.postDelayed(this, 1000);
                downTime--;
                tv_get_vertifyCode.setText(downTime + "秒后重新获取");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields and @OnClick handlers, so it must run before any view field
        // is touched.
        ViewUtils.inject(this);
        // Registers this activity with ActivityWays, whose finishAll is what the back-key dialog
        // calls.
        ActivityWays.pushActivity(this);
        AppUtils.onUmengRecordCnt(this, "打开注册页面", "openRegisterPage");
        initData();
    }

    private void initData() {
        presenter = new User_CpBasicInfoPresenter();
        userModel = new UserModel();
    }

    @OnClick(R.id.btnLoginNext)
    public void btnNextClick(View v) {
        try {
            // The phone is trimmed and then encrypted. The password is hashed exactly as typed,
            // without trimming.
            userModel.setUserPhone(SecureAES.encrypt("YOUR_AES_KEY", txt_phoneNumber.getText().toString().trim()));
            userModel.setUserPassword(SecureMd5.md5(txt_password.getText().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isCheckValue()) {
            startRegister();
        }
    }

    /**
     * 提交注册信息
     */
    private void startRegister() {
        // Sends the token currently held in AppContext along with userModel.
        presenter.startRegister(new IViewCheckBase<String>() {
            @Override
            public void OnSuccess(String user_token) {
                AppUtils.onUmengRecordCnt(User_RegisterFirstActivity.this, "提交注册信息", "registerAccount");
                // Replaces the stored token with the one returned and resets user info to an empty
                // model. This activity is not finished, so it stays in the back stack.
                AppContext.getInstance().setUser_token(user_token);
                AppContext.getInstance().setUserInfo(new UserModel());
                Intent intent = new Intent(User_RegisterFirstActivity.this, User_RegisterSecondActivity.class);
                startActivity(intent);
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
            }

            @Override
            public void onNonSupport(String msg) {
                Toast(msg);
            }
        }, userModel, AppContext.getInstance().getUser_token());
    }


    /**
     * 注册协议
     */
    @OnClick(R.id.tvAdreement)
    public void tvAdreementClick(View v) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(WebViewActivity.TITLE_NAME_KEY, "注册协议");
        intent.putExtra(WebViewActivity.URL_KEY, htmlPage);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press, so the activity is not finished unless the user
        // confirms.
        if (keyCode == event.KEYCODE_BACK) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("是否确认退出注册流程？");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ActivityWays.finishAll();
                }
            });

            builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击获取验证码按钮
     */
    @OnClick(R.id.tv_get_vertifyCode)
    public void tvGetVertifiCodeClick(View v) {
        // Nothing is requested unless the phone passes isCheckPhone; focus then moves to the code
        // field ahead of the request.
        if (isCheckPhone()) {
            txt_vertifyCode.setFocusableInTouchMode(true);
            txt_vertifyCode.requestFocus();
            presenter.getVertifyCode(new IViewRegister() {
                @Override
                public void showVerifyCode(String code, String time) {
                    AppUtils.onUmengRecordCnt(User_RegisterFirstActivity.this, "获取验证码", "getVerifyCode");
                    vertifyCode = code;
                    // An empty time falls back to 120 seconds. A non-numeric time makes parseInt
                    // throw NumberFormatException.
                    if (!TextUtils.isEmpty(time))
                        downTime = Integer.parseInt(time);
                    else
                        downTime = 120;
                    // The button stays disabled until a tick finds downTime at zero; the first
                    // tick fires one second from now.
                    tv_get_vertifyCode.setEnabled(false);
                    handler.postDelayed(myRunnable, 1000);
                }

                @Override
                public void error(String msg) {
                    Toast(msg);
                }
            }, txt_phoneNumber.getText().toString(), "1");

        }
    }

    /**
     * The empty test uses the untrimmed text, while the format test uses the trimmed text. Each
     * failure shows a toast, focuses the field and shakes it, and only a number that passes both
     * tests returns true.
     */
    public boolean isCheckPhone() {
        boolean b = false;
        if (TextUtils.isEmpty(txt_phoneNumber.getText().toString())) {
            Toast("请输入手机号");
            txt_phoneNumber.setFocusableInTouchMode(true);
            txt_phoneNumber.requestFocus();
            txt_phoneNumber.setShakeAnimation();
        } else if (!AppUtils.isPhoneNum(txt_phoneNumber.getText().toString().trim())) {
            Toast("手机号格式错误");
            txt_phoneNumber.setFocusableInTouchMode(true);
            txt_phoneNumber.requestFocus();
            txt_phoneNumber.setShakeAnimation();
        } else {
            b = true;
        }
        return b;
    }


    /**
     * Checks run in a fixed order and stop at the first failure, so at most one toast appears.
     * Every field failure focuses and shakes that field, and the agreement checkbox only gets a
     * toast.
     */
    public boolean isCheckValue() {
        boolean b = false;
        if (isCheckPhone()) {
            if (TextUtils.isEmpty(txt_vertifyCode.getText().toString())) {
                Toast("请输入验证码");
                txt_vertifyCode.setFocusableInTouchMode(true);
                txt_vertifyCode.requestFocus();
                txt_vertifyCode.setShakeAnimation();
            } else if (TextUtils.isEmpty(vertifyCode)) {
                Toast("请获取正确的验证码");
                txt_vertifyCode.setFocusableInTouchMode(true);
                txt_vertifyCode.requestFocus();
                txt_vertifyCode.setShakeAnimation();
            } else if (!vertifyCode.equals(txt_vertifyCode.getText().toString().trim()) || downTime == 0) {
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
                Toast("密码只能是字母或者是字母和数字组合。");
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
                // The repeat field is cleared on a mismatch so the user must retype it.
                txt_password_again.setText("");
                txt_password_again.requestFocus();
                txt_password_again.setShakeAnimation();
            } else if (!cb_agree.isChecked()) {
                Toast("请先同意我们的协议");
            } else {
                b = true;
            }
        }
        return b;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so myRunnable cannot touch views after destruction. Passing null
        // also clears anything else posted on this handler.
        handler.removeCallbacks(myRunnable);
        handler.removeCallbacksAndMessages(null);
    }


}
