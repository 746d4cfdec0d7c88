/*
 * Shows the review status of a registered account. The state and review reason come from intent
 * extras, and a list under PushMsgGoActivityHandler.PARAMS overrides them (index 0 is the state,
 * index 1 the reason). State "0" shows the in-review view with the resubmit button hidden. State
 * "2" shows the rejected view with a resubmit button. One shared click listener handles switching
 * account, resubmitting and dialling the support number, and confirming the back-key dialog kills
 * the whole process.
 */
package me.galrivel.abyty.viewutils.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.rong.PushMsgGoActivityHandler;
import me.galrivel.abyty.viewutils.utils.ActivityWays;

/**
 * 显示注册状态信息
 */
@ContentView(R.layout.activity_register_state)
public class User_RegisterInfoStateActivity extends BaseActivity {
    /**
     * Intent extra keys read in onCreate; callers put the reason and the state string under them.
     */
    public static final String AUDIT_DESC ="auditDesc" ;
    public static final String REGISTER_AUDITING = "registerState";
    @ViewInject(R.id.tv_state)
    TextView tv_state;
    @ViewInject(R.id.tv_desc)
    TextView tv_desc;
    @ViewInject(R.id.iv_state)
    ImageView iv_state;
    @ViewInject(R.id.ll_phone)
    LinearLayout ll_phone;
    @ViewInject(R.id.btn_reConfix)
    Button btn_reConfix;//重新修改资质按钮
    @ViewInject(R.id.tv_change)
    TextView tv_change;//登陆别的账号
    @ViewInject(R.id.tv_phone)
    TextView tv_phone;//客服电话


    /**
     * Only set when the activity is opened with the PARAMS list extra.
     */
    private List<String> param;//参数集合，0状态 1理由

    String state;//注册状态  0 审核中  2 审核未通过
    String auditDesc;//理由


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        ActivityWays.pushActivity(this);
        state = getIntent().getStringExtra(REGISTER_AUDITING);
        auditDesc = getIntent().getStringExtra(AUDIT_DESC);
        // When present, the list overrides both plain extras.
        param = (List<String>) getIntent().getSerializableExtra(PushMsgGoActivityHandler.PARAMS);
        if (param != null && param.size() > 0) {
            state = param.get(0);
            // A one-element list replaces only the state, so the reason from AUDIT_DESC is kept.
            if (param.size() >= 2) {
                auditDesc = param.get(1);
            }
        }
        // A switch on a String throws NullPointerException when state is null. Any value other
        // than "0" or "2" leaves the layout defaults and gives btn_reConfix no listener.
        switch (state) {
            case "0"://审核中
                //审核状态
                iv_state.setImageResource(R.drawable.ico_audit);
                tv_state.setText("您的账号正在审核中");
                tv_state.setTextColor(getResources().getColor(R.color.state_blue));
                //审核描述
                if (TextUtils.isEmpty(auditDesc)) {
                    tv_desc.setText("您暂时使用不了App哦！\n1-3个工作日内通过审核\n请耐心等待");
                } else {
                    tv_desc.setText(auditDesc);
                }
                //是否重新提交
                btn_reConfix.setVisibility(View.INVISIBLE);
                break;
            case "2"://审核未通过
                //审核状态
                iv_state.setImageResource(R.drawable.ico_audit_defeat);
                tv_state.setText("审核未通过");
                tv_state.setTextColor(getResources().getColor(R.color.text_black));
                //审核描述
                if (TextUtils.isEmpty(auditDesc)) {
                    tv_desc.setText("      可能是内容填写错误\n或者附件照片上传不够清晰");
                } else {
                    tv_desc.setText(auditDesc);
                }
                //是否重新提交
                btn_reConfix.setVisibility(View.VISIBLE);
                // The resubmit button gets the listener only in the rejected state.
                btn_reConfix.setOnClickListener(listener);
                break;

        }
        // The support row and the switch-account link are wired for every state.
        ll_phone.setOnClickListener(listener);
        tv_change.setOnClickListener(listener);


    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dispatches on the id of the clicked view, so the one listener serves all three
            // views.
            switch (v.getId()) {
                case R.id.tv_change://登陆别的账号
                    // Clears the stored token and user info before opening login, then finishes so
                    // back does not return here.
                    AppContext.getInstance().setUser_token("");
                    AppContext.getInstance().setUserInfo(new UserModel());
                    Intent intent = new Intent(User_RegisterInfoStateActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.btn_reConfix://重新修改资质
                    // Opens the second registration step without finishing, so back returns to
                    // this status page.
                    Intent intent2 = new Intent(User_RegisterInfoStateActivity.this, User_RegisterSecondActivity.class);
                    startActivity(intent2);
                    break;
                case R.id.ll_phone://联系客服
                    // ACTION_DIAL only opens the dialer with the number filled in, using the text
                    // shown in tv_phone.
                    String number = tv_phone.getText().toString().trim();
                    Intent intent3 = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + number));
                    startActivity(intent3);
                    break;
            }

        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and a dialog opens; confirming ends the app's process instead of just
        // closing this screen.
        if (keyCode == event.KEYCODE_BACK) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("确认退出吗？");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });

            builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
