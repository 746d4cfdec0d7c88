/*
 * Shows the guarantee-payment agreement screen. The user can hide the tips panel, agree, or
 * refuse. Agreeing sends the agreement through User_CpBasicInfoPresenter with the user token. Only
 * after the server accepts does it open the distributor order detail with the id it received and
 * close itself. Refusing asks for confirmation first, and confirming opens the same detail screen
 * the same way.
 */
package me.galrivel.abyty.viewutils.activity.order;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.presenter.User_CpBasicInfoPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.BaseActivity;
import me.galrivel.abyty.viewutils.dialog.NormalDialog;

/**
 * 担保支付协议页：同意或拒绝后进入分销订单详情
 */
@ContentView(R.layout.activity_gll_pay_agreement)
public class GllPayAgreementActivity extends BaseActivity {
    protected LinearLayout llTips;
    protected ImageView ivHide;
    protected TextView tvAgree;
    protected TextView tvRefuse;
    /**
     * The id is read under this key and forwarded under the same key, so the detail screen reads
     * it the same way.
     */
    public static final String DISTRIBUTOR_ID_KEY="orderId";
    String distributorId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // initView must run before initData, because initData attaches listeners to the views that
        // initView looks up.
        initView();
        initData();
    }

    private void initData() {
        ivHide.setOnClickListener(listener);
        tvAgree.setOnClickListener(listener);
        tvRefuse.setOnClickListener(listener);
        // The launching intent must carry extras; if the key itself is absent, distributorId is
        // null and is forwarded as null.
        distributorId=getIntent().getExtras().getString(DISTRIBUTOR_ID_KEY);
    }

    /**
     * One listener serves all three views and picks the action by view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_hide://hide
                    llTips.setVisibility(View.GONE);
                    break;
                case R.id.tv_agree://agree
                    commitPayAgreement();
                    break;
                case R.id.tv_refuse://refuse
                    showRefuceDialog();
                    break;
            }
        }
    };

    private void commitPayAgreement(){
        //commit
        new User_CpBasicInfoPresenter().agreePayAgreement(new IViewBase<UserRegisterModel>() {
            @Override
            public void OnSuccess(UserRegisterModel data) {
                Bundle bundle=new Bundle();
                bundle.putString(DISTRIBUTOR_ID_KEY,distributorId);
                // Uses the same bundle and request code as the refuse-confirm path, so both
                // choices end on the same screen.
                startActivityForResult(StOrder_BuyerDistributorDetailActivity.class,bundle,12);//分销订单
                finish();
            }

            @Override
            public void OnFailed(String msg) {
                // On failure the page stays open so the user can retry or refuse.
                Toast(msg);
            }
        }, AppContext.getInstance().getUser_token());
    }

    //show the dialog
    public void showRefuceDialog() {
        // The explanation becomes the dialog's title, while the question goes into the big title.
        String msg1 = "如果您拒绝协议，将无法对协议进行操作并无法使用担保支付功能";
        NormalDialog.Builder builder = new NormalDialog.Builder(this);
        builder.setTitle(msg1);
        builder.setBigTitle("确定要拒绝协议吗？");
        builder.setPositiveButton("确定",new NormalDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                Bundle bundle=new Bundle();
                bundle.putString(DISTRIBUTOR_ID_KEY,distributorId);
                startActivityForResult(StOrder_BuyerDistributorDetailActivity.class,bundle,12);//分销订单
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling only closes the dialog and leaves the agreement page open.
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void initView() {
        ivHide = (ImageView) findViewById(R.id.iv_hide);
        tvAgree = (TextView) findViewById(R.id.tv_agree);
        tvRefuse= (TextView) findViewById(R.id.tv_refuse);
        llTips= (LinearLayout) findViewById(R.id.ll_tips);
    }
}
