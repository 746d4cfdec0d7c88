/*
 * Login screen: it checks the trimmed phone number and password, sends them through
 * User_CpBasicInfoPresenter, and on success stores the token and user in AppContext, connects the
 * chat system and routes by the company audit state. For an approved account, the route depends on
 * the Log extra read in onCreate and on a flag in the "register" preferences, and it may hand
 * RESULT_OK back to the caller instead of opening a new screen. Other taps open registration,
 * password recovery, the agreement page or a web introduction, and back finishes every activity.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import me.galrivel.abyty.presenter.User_CpBasicInfoPresenter;
import me.galrivel.abyty.viewutils.IViewLogin;
import me.galrivel.abyty.viewutils.control.ClearEditText;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.utils.ActivityWays;

// 登录

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @ViewInject(R.id.txt_phoneNumber)
    ClearEditText txt_phoneNumber;

    @ViewInject(R.id.txt_pwd)
    ClearEditText txt_pwd;

    @ViewInject(R.id.titleBar)
    TitleBar titleBar;

    @ViewInject(R.id.tv_introduce)
    TextView tv_introduce;

    User_CpBasicInfoPresenter presenter;

    protected SharedPreferences share;

    String Log;

    /**
     * Starts true but is overwritten in onCreate from the AppContext cache; intentToAct reads it
     * to choose between the company edit page and MainActivity.
     */
    boolean isFirstEnterApp = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        AppUtils.onUmengRecordCnt(this, "打开登录页面","openLoginPage");

        presenter = new User_CpBasicInfoPresenter();

        // Log holds the LOGING_KEY extra from the launching intent and is null when the screen was
        // opened without it; a non-empty value later makes an approved login return to the caller
        // instead of opening a home screen.
        Log = getIntent().getStringExtra(User_SettingActivity.LOGING_KEY);

        // 标记是否是第一次进入app
        isFirstEnterApp = AppContext.getInstance().getIsFirstEnterAppCache();

        // 1. 设置下划线
        tv_introduce.setText(Html.fromHtml("<u>app功能介绍</u>"));

        // 2. 给tv_introduce设置点击事件
        tv_introduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this,WebViewActivity.class);
                intent.putExtra(WebViewActivity.URL_KEY,"http://m.app.example/preview/");
                intent.putExtra(WebViewActivity.TITLE_NAME_KEY,"app功能介绍");
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.tv_register)
    public void register(View v) {
        Intent intent = new Intent(this, User_RegisterFirstActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_login)
    public void btn_loginOnClick(View v) {
        // The request is sent only when both fields are non-empty after trimming; otherwise
        // isCheckValue has already shown the toast and focused the empty field.
        boolean result = isCheckValue();
        if(result) {
            startLogin();
        }
    }

    /**
     * 登录
     */
    private void startLogin() {
        // The progress dialog stays up until one of the two callbacks runs, and both of them
        // cancel it.
        showProgressDialog("正在登录...");
        presenter.startLoginByPassword(new IViewLogin() {
            @Override
            public void LoginSuccess(String user_token, UserModel user) {

                // Token and user are saved before routing because intentToAct reads the user back
                // from AppContext to check profile completeness.
                AppContext.getInstance().setUser_token(user_token);
                AppContext.getInstance().setUserInfo(user);
                AppContext.getInstance().uploadLication();
                // 登录聊天系统
                AppContext.getInstance().RongIM_Connect();
                cancelProgressDialog();
                goActivityByState(user);

            }

            @Override
            public void LoginFail(String msg) {
                Toast(msg);
                cancelProgressDialog();
            }
        }, txt_phoneNumber.getText().toString().trim(), txt_pwd.getText().toString().trim());
    }

    /**
     * 根据用户状态跳转到相应页面
     *
     * @param user
     */
    private void goActivityByState(UserModel user) {
        // A null user or a missing cpBasic leaves this screen open with no message, and the
        // progress dialog is already cancelled by then.
        if (user == null || user.getCpBasic() == null) {

        } else {
            String cpAuditState = user.getCpBasic().getCpAuditState();
            // States "0" and "2" both open the state screen, with state and reason passed. "1" logs
            // an analytics event by business type. "4" opens the unverified screen. Any other
            // value leaves this screen as it is.
            switch (cpAuditState) {
                case "0":// 待审核
                    Intent intent = new Intent(LoginActivity.this,
                            User_RegisterInfoStateActivity.class);
                    intent.putExtra(User_RegisterInfoStateActivity.REGISTER_AUDITING, cpAuditState);
                    intent.putExtra(User_RegisterInfoStateActivity.AUDIT_DESC, user.getCpBasic().getAuditDesc());
                    startActivity(intent);
                    finish();
                    break;
                case "2":// 认证失败
                    Intent intent1 = new Intent(LoginActivity.this,
                            User_RegisterInfoStateActivity.class);
                    intent1.putExtra(User_RegisterInfoStateActivity.REGISTER_AUDITING, cpAuditState);
                    intent1.putExtra(User_RegisterInfoStateActivity.AUDIT_DESC, user.getCpBasic().getAuditDesc());
                    startActivity(intent1);
                    finish();
                    break;
                case "1":// 认证成功
                    // Calling equals on the literal lets a null cpBtype fall to the second event
                    // name without throwing; only "10" selects the first.
                    if ("10".equals(AppContext.getInstance().getcpBtype())) {
                        AppUtils.onUmengRecordCnt(this, "已认证组团社登录", "loginAuthedUser");
                    } else {
                        AppUtils.onUmengRecordCnt(this, "已认证供应商登录", "loginAuthedSeller");
                    }

                    // share is assigned only here and intentToAct uses it, so the call to
                    // intentToAct must stay after this assignment.
                    share = LoginActivity.this.getSharedPreferences("register",
                            Context.MODE_PRIVATE);

                    boolean isRegister = share.getBoolean("state", false);

                    // Example: opened with a non-empty Log and "state" false, it returns RESULT_OK
                    // and finishes; with Log null or empty, or "state" true, it goes to
                    // intentToAct instead.
                    if (!TextUtils.isEmpty(Log) && !isRegister) {
                        this.setResult(RESULT_OK);
                        finish();
                    } else {
                        intentToAct();
                    }
                    break;
                case "4":// 未认证
                    AppUtils.onUmengRecordCnt(this, "未认证用户登录", "loginNormalUser");
                    Intent intent3 = new Intent(LoginActivity.this,
                            User_NoVerrifyActivity.class);
                    startActivity(intent3);
                    finish();
                    break;
            }
        }
    }

    private void intentToAct() {
        // 删除缓存值
        SharedPreferences.Editor editor = share.edit();
        // Clears every key in the "register" file, not just "state", so the flag reads false again
        // on the next approved login.
        editor.clear();
        editor.commit();

        // Example: first entry with completeness 3 opens CompanyHomePage_EditActivity;
        // completeness 2, or any entry that is not the first, opens MainActivity. Both branches
        // finish this screen.
        if (isFirstEnterApp && AppContext.getInstance().getUserInfo().getUserInfoCompletely() >= 3){
            Intent intent2 = new Intent(LoginActivity.this,
                    CompanyHomePage_EditActivity.class);
            startActivity(intent2);
            finish();
        } else {
            Intent intent2 = new Intent(LoginActivity.this,
                    MainActivity.class);
            startActivity(intent2);
            finish();
        }
    }

    /**
     * 找回密码
     *
     * @param v
     */
    @OnClick(R.id.tv_findPwd)
    public void tv_findPwd_OnClick(View v) {
        Intent intent = new Intent(LoginActivity.this, User_ChangePwdActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转到登录协议页面
     */
    @OnClick(R.id.tv_readAgreement)
    public void tv_readAgreementOnclick(View v) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(WebViewActivity.TITLE_NAME_KEY, "登录协议");
        intent.putExtra(WebViewActivity.URL_KEY, "");
        startActivity(intent);
    }

    // 判断手机号和密码的合法性
    public boolean isCheckValue() {
        // 1. 判断phoneNum是否合法
        boolean result = false;
        // Checks run in order and stop at the first empty field, so when both are empty only the
        // phone field is flagged. Trimming makes whitespace-only input count as empty and matches
        // the trimmed values startLogin sends.
        String phoneNum = txt_phoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            Toast("请输入用户名");
            // 光标定位到输入框
            txt_phoneNumber.setFocusableInTouchMode(true);
            txt_phoneNumber.requestFocus();
            // 输入框抖动
            txt_phoneNumber.setShakeAnimation();
            return result;
        }
        // 2. 判断pwd是否合法
        String pwd = txt_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            Toast("请输入密码");
            // 光标定位到输入框
            txt_pwd.setFocusableInTouchMode(true);
            txt_pwd.requestFocus();
            // 输入框抖动
            txt_pwd.setShakeAnimation();
            return result;
        }

        result = true;
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled; repeats from a held key go to super. Returning
        // true consumes the event so the default back handling does not also run.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            // 在登录界面按返回键时，finish所有的Activity
            ActivityWays.finishAll();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
