/*
 * Shows the logged-in hotel company's own profile as read-only: setData fills the header, the
 * option rows, the intro, the licence text, a deposit banner and an image strip from the user
 * cached in AppContext, without a network call. The edit button opens CompanyHomePage_EditActivity
 * for a result, and on RESULT_OK setData redraws from the cached user. Tapping the logo opens
 * ImagesScanActivity with that one image. When no deposit has been paid, the banner offers a
 * confirm dialog that opens the dialer.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tortenix.spanbuilder.Spans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.CpImageModel;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.presenter.User_AccountManagePresenter;
import me.galrivel.abyty.presenter.User_CpBasicInfoPresenter;
import me.galrivel.abyty.viewutils.control.EditHomePage_ImageView;
import me.galrivel.abyty.viewutils.control.OptionBarItem;
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.dialog.NormalDialog;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

/**
 * 公司主页(宾馆，预定端)
 */
@ContentView(R.layout.activity_company_homepage_hotel)
public class CompanyHomePage_Hotel_ByMyActivity extends BaseActivity {

    @ViewInject(R.id.tv_back)
    TextViewExpand tv_back;

    @ViewInject(R.id.tv_edit)
    TextView tv_edit;

    @ViewInject(R.id.tv_userName)
    TextView tv_userName;

    @ViewInject(R.id.tv_cpName)
    TextView tv_cpName;

    @ViewInject(R.id.iv_logo)
    ImageView iv_logo;

    @ViewInject(R.id.tv_address)
    TextView tv_address;

    @ViewInject(R.id.opi_cpAddress)
    OptionBarItem opi_cpAddress;

    @ViewInject(R.id.opi_name)
    OptionBarItem opi_name;

    @ViewInject(R.id.opi_contact_phone)
    OptionBarItem opi_contact_phone;

    @ViewInject(R.id.opi_phone)
    OptionBarItem opi_phone;

    @ViewInject(R.id.tv_cpIntro)
    TextView tv_cpIntro;

    /**
     * Request code sent with the edit screen and matched in onActivityResult.
     */
    public static final int COMPANYINFO_CHANGED = 45489;

    @ViewInject(R.id.ll_pic)
    LinearLayout ll_pic;

    String cpId;
    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;

    @ViewInject(R.id.tv_message)
    TextView tv_message;

    UserRegisterModel cpBasic;
    @ViewInject(R.id.tv_lience)
    TextView tv_lience;

    @ViewInject(R.id.tv_deposite)
    TextView tvDeposite;
    @ViewInject(R.id.iv_deposite)
    ImageView ivDeposite;

    User_CpBasicInfoPresenter presenter;

    User_AccountManagePresenter managePresenter;

    UserModel userModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initView();
        hideRightImg();
        // Data comes only from the locally cached user, so this screen shows what AppContext holds
        // at this moment.
        setData(AppContext.getInstance().getUserInfo());
    }

    public void initView() {

        // Both pull gestures are off, so the refresh view only acts as the scrolling container.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(false);
        cpBasic = new UserRegisterModel();
        presenter = new User_CpBasicInfoPresenter();
        managePresenter = new User_AccountManagePresenter();
        tv_back.setOnClickListener(listener);
        iv_logo.setOnClickListener(listener);
        tv_edit.setOnClickListener(listener);
    }

    private void setData(UserModel userInfo) {
        // cpBasic must be set before showDepositeView, which reads depositType and deposit from
        // it.
        cpBasic = userInfo.getCpBasic();
        showDepositeView();
        // Each phone number is passed through SecureAES.desEncrypt with a fixed key, and an empty
        // value shows "未设置" instead. If only the second call throws, the contact phone row has
        // already been updated.
        try {
            opi_contact_phone.setOptionBarText(TextUtils.isEmpty(cpBasic.getCpHeadPhone()) ? "未设置" : SecureAES.desEncrypt("YOUR_AES_KEY", cpBasic.getCpHeadPhone()));
            opi_phone.setOptionBarText(TextUtils.isEmpty(cpBasic.getCpTel()) ? "未设置" : SecureAES.desEncrypt("YOUR_AES_KEY", cpBasic.getCpTel()));
        } catch (Exception e) {
            // 解密失败时不更新电话显示
        }
        BitmapNetworkDisplay.getInstance(this).display(iv_logo, cpBasic.getCpLogo());
        opi_cpAddress.setOptionBarText(TextUtils.isEmpty(cpBasic.getCpAddress()) ? "未设置" : cpBasic.getCpAddress());
        opi_name.setOptionBarText(TextUtils.isEmpty(cpBasic.getCpHeadName()) ? "未设置" : cpBasic.getCpHeadName());
        tv_cpName.setText(cpBasic.getCpName());
        tv_address.setText(TextUtils.isEmpty(cpBasic.getCpCityName()) ? "城市未设置" : cpBasic.getCpCityName());
        // The text is cleared so that the "未设置" hint becomes visible; the hint only shows while
        // the text is empty.
        if (TextUtils.isEmpty(cpBasic.getCpIntro())) {
            tv_cpIntro.setText("");
            tv_cpIntro.setHint("未设置");
        } else {
            tv_cpIntro.setText(cpBasic.getCpIntro());
        }
        List<CpImageModel> cpImageList = cpBasic.getCpImageList();
        addImage(cpImageList);
        tv_userName.setText(TextUtils.isEmpty(userInfo.getUserName()) ? "未设置" : userInfo.getUserName());
        // %S upper-cases the formatted value, and prints "NULL" if the licence value is null.
        tv_lience.setText(String.format("营业执照：%S", cpBasic.getCpChartered()));
    }

    private void showDepositeView() {
        // With depositType 1 the banner shows the paid amount with the check image. Any other
        // value shows the customer-service number, hides the image and makes the banner clickable.
        if (cpBasic.getDepositType() == 1) {
            Spans spans = Spans.builder()
                    .text("您已开通担保支付并缴纳保证金", 12, getResources().getColor(R.color.new_orange))
                    .text(cpBasic.getDeposit(), 12, getResources().getColor(R.color.hotel_price_color))
                    .text("元", 12, getResources().getColor(R.color.new_orange))
                    .build();
            tvDeposite.setText(spans);
            ivDeposite.setVisibility(View.VISIBLE);
        } else {
            Spans spans = Spans.builder()
                    .text("您尚未缴纳保证金，拨打蓝海客服电话  ", 12, getResources().getColor(R.color.new_orange))
                    .text(getResources().getString(R.string.DepositContactPhone), 12, getResources().getColor(R.color.cya_color))
                    .text("  缴纳保证金", 12, getResources().getColor(R.color.new_orange))
                    .build();
            tvDeposite.setText(spans);
            ivDeposite.setVisibility(View.GONE);
            tvDeposite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String msg = "是否拨打电话给蓝海客服缴纳保证金？";
                    NormalDialog.Builder builder = new NormalDialog.Builder(CompanyHomePage_Hotel_ByMyActivity.this);
                    builder.setTitle(msg);
                    builder.setBigTitle("蓝海友情提醒");
                    builder.setPositiveButton("确定", new NormalDialog.OnClickListener() {
                        @Override
                        public void onConfirmClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // ACTION_DIAL only opens the dialer with the number filled in and does
                            // not place the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL,
                                    Uri.parse("tel:" + getResources().getString(R.string.DepositContactPhone)));
                            startActivity(intent);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });
        }
    }

    /**
     * The arrows are hidden because these rows are not editable here.
     */
    public void hideRightImg() {
        opi_cpAddress.hideRigntImg();
        opi_name.hideRigntImg();
        opi_contact_phone.hideRigntImg();
        opi_phone.hideRigntImg();
    }

    private void addImage(List<CpImageModel> cpImageList) {
        // Old thumbnails are cleared before any new list is shown. Images are shown
        // read-only, with the delete control hidden.
        if (ll_pic.getChildCount() > 0) {
            ll_pic.removeAllViews();
        }
        // A null or empty list leaves the strip empty and shows tv_message instead.
        if (cpImageList != null && cpImageList.size() > 0) {
            for (CpImageModel cpImageModel : cpImageList) {
                EditHomePage_ImageView hoImageView = new EditHomePage_ImageView(this);
                hoImageView.hideDelete();
                // Hiding the empty message inside the loop means it is hidden as soon as there is
                // at least one image.
                tv_message.setVisibility(View.GONE);
                hoImageView.setData(cpImageModel);
                ll_pic.addView(hoImageView);
            }
        } else {
            tv_message.setVisibility(View.VISIBLE);
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_back:
                    finish();
                    break;
                case R.id.tv_edit:
                    // The request code lets onActivityResult know this result came from the edit
                    // screen.
                    Intent intent = new Intent(CompanyHomePage_Hotel_ByMyActivity.this, CompanyHomePage_EditActivity.class);
                    startActivityForResult(intent, COMPANYINFO_CHANGED);
                    break;
                case R.id.iv_logo:
                    List<String> paths = new ArrayList<>();
                    // With no logo set the tap does nothing. Otherwise the viewer gets a one-item
                    // path list, which is passed as Serializable because ArrayList implements it.
                    if (!TextUtils.isEmpty(cpBasic.getCpLogo())) {
                        paths.add(cpBasic.getCpLogo());
                        Intent intent1 = new Intent(CompanyHomePage_Hotel_ByMyActivity.this, ImagesScanActivity.class);
                        intent1.putExtra(ImagesScanActivity.PARAM_PHOTOLIST, (Serializable) paths);
                        startActivity(intent1);
                    }
                    break;

            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned intent is ignored; the screen redraws from the cached user in AppContext,
        // and only when the edit screen returns RESULT_OK.
        switch (requestCode) {
            case COMPANYINFO_CHANGED:
                if (resultCode == RESULT_OK) {
                    setData(AppContext.getInstance().getUserInfo());
                }
                break;
        }
    }

}
