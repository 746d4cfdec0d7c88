/*
 * Edits a sub-account's name and post. The caller passes a Parcelable UserModel under
 * USER_MODEL_VALUE and the form is filled from it. On submit the trimmed name and post are written
 * back into that model and sent through User_AccountManagePresenter. On success the returned model
 * goes back to the caller in the "data" extra with RESULT_OK; on failure only a toast is shown and
 * the screen stays open.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.presenter.User_AccountManagePresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.CircleImageView;
import me.galrivel.abyty.viewutils.control.ClearEditText;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

/**
 * 修改子账户资料
 */

@ContentView(R.layout.activity_refix_child_account)
public class User_RefixChildAccountActivity extends BaseActivity {
    /*intent userModel value name*/
    public static final String USER_MODEL_VALUE="userModel";
    @ViewInject(R.id.btn_submit)
    Button btn_submit;
    UserModel userModel;
    User_AccountManagePresenter presenter;
    @ViewInject(R.id.et_userpost)
    ClearEditText et_userpost;
    @ViewInject(R.id.et_name)
    ClearEditText et_name;
    @ViewInject(R.id.et_phone)
    EditText et_phone;
    @ViewInject(R.id.et_address)
    EditText et_address;
    @ViewInject(R.id.iv_userface)
    CircleImageView iv_userface;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initData();
    }

    private void initData() {
        presenter=new User_AccountManagePresenter();
        userModel=new UserModel();
        // The model from the intent replaces the one created on the line above, so the caller has
        // to supply it.
        userModel=getIntent().getParcelableExtra(USER_MODEL_VALUE);
        // A failure while filling the form is printed and stops filling at that point, but the
        // submit listener below is still attached.
        try{
            BitmapNetworkDisplay.getInstance(this).display(iv_userface,userModel.getUserFace());
            et_name.setText(userModel.getUserName());
            et_userpost.setText(userModel.getUserPost());
            // The stored phone value passes through SecureAES.desEncrypt with a fixed key string
            // before it is shown.
            et_phone.setText(SecureAES.desEncrypt("YOUR_AES_KEY",userModel.getUserPhone()));
            // The address is set only when it is non-empty, so otherwise the layout's own text or
            // hint remains.
            if(!TextUtils.isEmpty(userModel.getCpBasic().getCpAddress())){
                et_address.setText(userModel.getCpBasic().getCpAddress());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        btn_submit.setOnClickListener(listener);
    }
    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only name and post are read back from the form; the phone and address fields are not
            // copied into the model.
            userModel.setUserName(et_name.getText().toString().trim());
            userModel.setUserPost(et_userpost.getText().toString().trim());
            startRefix();
        }

    };
    public void startRefix(){
        // Calls addChildAccount with the token from AppContext, null as the third argument, and
        // the edited model last.
        presenter.addChildAccount(new IViewBase<UserModel>() {
            @Override
            public void OnSuccess(UserModel t) {
                // The returned model replaces the local one and travels back as the "data" extra;
                // failure leaves the form as it is so the user can submit again.
                userModel=t;
                Intent intent=new Intent();
                intent.putExtra("data",userModel);
                setResult(RESULT_OK,intent);
                Toast("修改成功");
                finish();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
            }
        },AppContext.getInstance().getUser_token(),null,userModel);
    }
}
