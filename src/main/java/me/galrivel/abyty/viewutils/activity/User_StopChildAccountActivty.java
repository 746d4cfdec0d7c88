/*
 * Shows a stop-account screen with a phone-number field, a verification-code field, a get-code
 * label and a stop button. onCreate only binds these views and attaches no behaviour to them.
 */
package me.galrivel.abyty.viewutils.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.control.ClearEditText;

@ContentView(R.layout.activity_stop_child_account)
public class User_StopChildAccountActivty extends BaseActivity {

    @ViewInject(R.id.btn_stop)
    Button btn_stop;
    @ViewInject(R.id.txt_phoneNum)
    ClearEditText txt_phoneNum;
    @ViewInject(R.id.txt_vertifyCode)
    ClearEditText txt_vertifyCode;
    @ViewInject(R.id.tv_get_vertifyCode)
    TextView tv_get_vertifyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inject applies the @ContentView layout and fills the @ViewInject fields, which stay null
        // until it runs.
        ViewUtils.inject(this);


    }
}
