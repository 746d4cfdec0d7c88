/*
 * Confirmation screen shown after a sub-account is added, modified or stopped. The caller picks
 * the message through the ACCOUNT_SUCCESS_TYPE extra and, for a stop, also passes the account
 * name. The confirm button and the back key both close it with RESULT_OK, so the caller handles
 * either exit the same way.
 */
package me.galrivel.abyty.viewutils.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.control.TextViewExpand;

/**
 * 子账户管理状态页提示框（添加、修改、停用）
 */
@ContentView(R.layout.activity_refix_account_success)
public class User_RefixAccountSuccessActivity extends BaseActivity {
    /*status intent key name*/
    public static final String ACCOUNT_SUCCESS_TYPE="success_type";
    /*status intent value name*/
    public static final String ADD_ACCOUNT_SUCCESS="addsuccess",
            CONFIX_ACCOUNT_SUCESS="confixsuccess",
            STOP_ACCOUNT_SUCCESS="stopsuccess";
    public static final String ACCOUNT_NAME="account_name";//被停用帐号的名称
    String type;
    @ViewInject(R.id.tv_edit)
    TextViewExpand tv_edit;
    @ViewInject(R.id.tv_desc)
    TextView tv_desc;
    @ViewInject(R.id.btn_confirm)
    Button btn_confirm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        type=getIntent().getStringExtra(ACCOUNT_SUCCESS_TYPE);
        // A string switch compares with equals; a value that matches none of the three cases
        // leaves the layout's own texts.
        switch (type){
            case ADD_ACCOUNT_SUCCESS:
                tv_edit.setText("添加成功");
                tv_desc.setText("您已成功新增了一个账号");
                break;
            case CONFIX_ACCOUNT_SUCESS:
                tv_edit.setText("修改成功");
                tv_desc.setText("数据已更新，请刷新后查看");
                break;
            case STOP_ACCOUNT_SUCCESS:
                tv_edit.setText("停用成功");
                // The name comes from the ACCOUNT_NAME extra; for example "a01" gives
                // 您已成功停用了子账号a01.
                tv_desc.setText(String.format("您已成功停用了子账号%s",getIntent().getStringExtra(ACCOUNT_NAME)));
                break;
        }
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled, and repeats from holding the key go to the
        // superclass; returning true skips the default finish, which would not set RESULT_OK.
        if(keyCode== KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
