/*
 * Shows one child account's details, loaded by the id passed in the launching intent, and lets the
 * user toggle its status or open the edit screen. Loading and status changes both go through one
 * presenter, whose success callbacks replace userModel and refill the views with setDataToView.
 * The stop row and the edit button read that shared userModel. Any status change or successful
 * edit sets isChange, and both the title bar's left button and the back key then return RESULT_OK
 * before finishing.
 */
package me.galrivel.abyty.viewutils.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

/**
 * 子账号详情页面
 * <p/>
 * 1.点击启用或停用子账号 调用停用子账号接口
 * 2.点击确认修改跳转到修改子账号页面，传递当前用户信息
 */
@ContentView(R.layout.activity_child_account_detail)
public class User_ChildAccountDetailActivity extends BaseActivity {

    /**
     * Intent extra key read in initData; without it userId is null and is still passed to the
     * detail request.
     */
    public static final String USER_ID_KEY = "userId";
    @ViewInject(R.id.iv_userface)
    CircleImageView iv_userface;
    @ViewInject(R.id.et_name)
    ClearEditText et_name;
    @ViewInject(R.id.et_userpost)
    ClearEditText et_userpost;
    @ViewInject(R.id.et_phone)
    EditText et_phone;
    @ViewInject(R.id.et_address)
    EditText et_address;
    @ViewInject(R.id.title)
    TitleBar title;
    @ViewInject(R.id.ll_stop_account)
    LinearLayout ll_stop_account;
    @ViewInject(R.id.tv_confix)
    TextViewExpand tv_confix;
    @ViewInject(R.id.tv_state_desc)
    TextView tv_state_desc;

    //存放当前子账号信息，用于显示停用或启用子账号
    UserModel userModel;

    User_AccountManagePresenter presenter;

    String userId;
    /**
     * Request code for the edit screen, matched again in onActivityResult.
     */
    private static final int REFIX_CHILD_ACCOUNT_REQUEST=0xcaa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initData, which sets listeners on the injected views and
        // would otherwise hit null fields.
        ViewUtils.inject(this);

        initData();

        getData();
    }

    private void initData() {
        // This is an empty model until the detail request answers. A tap on the stop row before
        // then is ignored.
        userModel = new UserModel();
        presenter = new User_AccountManagePresenter();

        userId = getIntent().getStringExtra(USER_ID_KEY);

        ll_stop_account.setOnClickListener(onClickListener);
        tv_confix.setOnClickListener(onClickListener);


        title.setTitleButtonOnClickListener(new TitleBar.TitleButtonOnClickListener() {
            @Override
            public void RightButtonOnClick(View v) {
            }

            @Override
            public void LeftButtonOnClick(View v) {
                // Same result rule as the back key in onKeyDown, so the caller learns of changes
                // whichever way the user leaves.
                if(isChange){
                    setResult(RESULT_OK);
                }
                User_ChildAccountDetailActivity.this.finish();
            }
        });
    }

    private void getData() {
        showProgressDialog();

        // The progress dialog opened just above is cancelled on both success and failure.
        presenter.getAccountDetailById(new IViewBase<UserModel>() {
            @Override
            public void OnSuccess(UserModel user) {

                // Kept so the stop row and edit button act on the loaded account rather than the
                // empty placeholder model.
                userModel = user;

                setDataToView(user);

                cancelProgressDialog();
            }

            @Override
            public void OnFailed(String msg) {

                Toast(msg);

                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token(), userId);
    }

    private void setDataToView(UserModel user){
        // An exception is only printed. Fields
        // set before it keep their values, and the status label after it stays unchanged.
        try {
            BitmapNetworkDisplay.getInstance(User_ChildAccountDetailActivity.this).display(iv_userface, user.getUserFace());
            et_name.setText(user.getUserName());
            et_userpost.setText(user.getUserPost());
            // The phone value is passed through SecureAES.desEncrypt with a fixed key string
            // before it is shown.
            et_phone.setText(SecureAES.desEncrypt("YOUR_AES_KEY", user.getUserPhone()));

            // Address text is only overwritten when a non-empty address exists, so an absent one
            // leaves earlier text in place.
            if(user.getCpBasic() != null && !TextUtils.isEmpty(user.getCpBasic().getCpAddress())) et_address.setText(user.getCpBasic().getCpAddress());


            // The label names the action a tap will offer: status "1" shows enable, any other
            // value, including null, shows stop.
            if("1".equals(user.getUserStatus())){
                tv_state_desc.setText("启用子账号");
            }else{
                tv_state_desc.setText("停用子账号");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.tv_confix:
                    intent=new Intent(User_ChildAccountDetailActivity.this, User_RefixChildAccountActivity.class);
                    // Sends whatever model is current, which is the empty one if the detail
                    // request has not answered yet.
                    intent.putExtra(User_RefixChildAccountActivity.USER_MODEL_VALUE,userModel);
                    startActivityForResult(intent, REFIX_CHILD_ACCOUNT_REQUEST);
                    break;
                case R.id.ll_stop_account:
                    if (userModel == null || TextUtils.isEmpty(userModel.getUserId())) {
                        break;
                    }
                    // Status "0" asks to stop and sends "1"; any other status asks to enable and
                    // sends "0". For example, status "0" leads to the stop question and
                    // stopChildAccount with state "1".
                    if ("0".equals(userModel.getUserStatus())) {
                        showLoginDialog("您确定停用此账号吗?","1");
                    } else {
                        showLoginDialog("您确定启用此账号吗?","0");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The first argument becomes the dialog message; the title is fixed. Only the positive button
     * calls the server, while the negative one just closes the dialog.
     */
    private void showLoginDialog(String title,final String state) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(title);
        builder.setTitle("呱啦啦友情提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // No progress dialog is shown here; on failure only a toast appears and userModel
                // and the views stay as they were.
                presenter.stopChildAccount(new IViewBase<UserModel>() {
                    @Override
                    public void OnSuccess(UserModel user) {
                        // The server's returned model replaces the local one, and the toast is
                        // picked from its new status.
                        userModel=user;
                        isChange=true;//状态改变 返回时返回原界面
                        if("0".equals(userModel.getUserStatus())){
                            Toast("已成功开启此账号!");
                        }else{
                            Toast("已成功停用此账号!");
                        }
                      setDataToView(user);//填充数据
                    }

                    @Override
                    public void OnFailed(String msg) {
                        Toast(msg);
                    }
                }, AppContext.getInstance().getUser_token(), userModel.getUserId(),state);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    /**
     * Set after a status change or a successful edit; read when leaving to decide whether to
     * return RESULT_OK.
     */
    protected  boolean isChange;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REFIX_CHILD_ACCOUNT_REQUEST:
                if(resultCode==RESULT_OK){
                    isChange=true;
                    // The edited model comes back under the "data" extra and replaces the current
                    // one before the views are refilled.
                    userModel=data.getParcelableExtra("data");
                    setDataToView(userModel);
                }
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeat count 0 handles only the first back press event, so holding the key does not fire
        // this again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if(isChange){
                setResult(RESULT_OK);
            }
            finish();
            // Returning true consumes the key, so the default back handling does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
