/*
 * Shows the logged-in user's shop QR code with the shop logo, shop name and user name, and sets up
 * a share view for it. onCreate fills the header fields from the cached user, then requests the QR
 * code; the reply supplies both the code image URL and the share details. Share settings are built
 * only after that reply, since shareInfo stays null until then. Results returning from other apps
 * are passed on to the share SDK.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.UMShareAPI;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ShareModel;
import me.galrivel.abyty.data.model.ShopModel;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.presenter.User_CpBasicInfoPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.share.ShareView;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

@ContentView(R.layout.activity_my_qrcode)
public class My_QrCodeActivity extends BaseActivity{

    @ViewInject(R.id.ll_back)
    LinearLayout ll_back;
    @ViewInject(R.id.iv_code)
    ImageView iv_code;
    @ViewInject(R.id.iv_logo)
    ImageView iv_logo;
    @ViewInject(R.id.sv_share)
    ShareView sv_share;
    @ViewInject(R.id.tv_cpName)
    TextView tv_cpName;
    @ViewInject(R.id.tv_name)
    TextView tv_name;

    UserModel userModel;
    ShareModel shareInfo;
    User_CpBasicInfoPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // initData must run before getData, which uses the presenter and userModel that initData
        // sets.
        initData();
        getData();
    }

    private void initData(){
        presenter = new User_CpBasicInfoPresenter();
        // The user info is read once here; its shop record supplies the logo, name and the id and
        // type that getData sends.
        userModel = AppContext.getInstance().getUserInfo();
        BitmapNetworkDisplay.getInstance(this).display(iv_logo,userModel.getCpBasic().getCpLogo());
        tv_name.setText(userModel.getUserName());
        tv_cpName.setText(userModel.getCpBasic().getCpName());
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initShare(){
        // Each share field falls back separately: an empty description or an empty title is
        // replaced by the aby_shareContent string resource. For example, a reply with a title but
        // no description shares that title with the resource text as its content.
        String shareContent;
        if(TextUtils.isEmpty(shareInfo.getShareDesc())){
            shareContent = getResources().getString(R.string.aby_shareContent);
        }else{
            shareContent = shareInfo.getShareDesc() ;
        }
        String title;
        if(TextUtils.isEmpty(shareInfo.getShareTitle())){
            title = getResources().getString(R.string.aby_shareContent);
        }else {
            title = shareInfo.getShareTitle() ;
        }
        String targetUrl = shareInfo.getShareUrl();
        // With no share image the local drawable is used; otherwise the image address string is
        // passed as given.
        if(TextUtils.isEmpty(shareInfo.getShareImg())){
            sv_share.setShareContent(shareContent, title, targetUrl, R.drawable.ico_share_logo);
        }else {
            sv_share.setShareContent(shareContent, title, targetUrl, shareInfo.getShareImg());
        }
    }

    public void getData(){
        // The dialog is cancelled in both OnSuccess and OnFailed, so every reply closes it.
        showProgressDialog("加载二维码信息...");
        presenter.getShopQRCode(new IViewBase<ShopModel>() {
            @Override
            public void OnSuccess(ShopModel t) {
                shareInfo = t.getShareInfo();
                // shareInfo must be assigned before initShare, which reads it in every branch.
                initShare();
                BitmapNetworkDisplay.getInstance(My_QrCodeActivity.this).display(iv_code,t.getBarcode());
                cancelProgressDialog();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                cancelProgressDialog();
            }
        },AppContext.getInstance().getUser_token(),userModel.getCpBasic().getCpId(),userModel.getCpBasic().getCpBtype());
    }

    /**
     * 分享回调
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the share SDK finish a share that returned from another app;
        // super is called first so BaseActivity sees the result as well.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
