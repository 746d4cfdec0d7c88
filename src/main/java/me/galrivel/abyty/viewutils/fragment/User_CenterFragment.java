/*
 * Shows the signed-in user's avatar, organization name and nickname, read from AppContext, above a
 * menu of rows whose visibility depends on the company business type code. The root view is built
 * once and kept, so a later onCreateView only detaches it from its old parent. Data is reloaded on
 * every onCreateView and again when the personal-info or settings screen returns RESULT_OK. Most
 * rows share one click listener that switches on view id. The account-management and company-info
 * rows are bound through xUtils @OnClick methods instead.
 */
package me.galrivel.abyty.viewutils.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.viewutils.activity.BargainPrice_MyPubActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_EditActivity;
import me.galrivel.abyty.viewutils.activity.GrapOrder_LogActivity;
import me.galrivel.abyty.viewutils.activity.ManagePurcaseByMyPubActivity;
import me.galrivel.abyty.viewutils.activity.OverPlus_MyPubActivity;
import me.galrivel.abyty.viewutils.activity.ProductLibrary_GroupActivity;
import me.galrivel.abyty.viewutils.activity.ProductList_LocalTravelActivity;
import me.galrivel.abyty.viewutils.activity.Product_ManageApplyDistributionActivity;
import me.galrivel.abyty.viewutils.activity.Product_WebLoginByScanBarCodeActivity;
import me.galrivel.abyty.viewutils.activity.Spread_MyPubActivity;
import me.galrivel.abyty.viewutils.activity.User_ManageChildAccountActivity;
import me.galrivel.abyty.viewutils.activity.User_PersonalInfoActivity;
import me.galrivel.abyty.viewutils.activity.User_SettingActivity;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

public class User_CenterFragment extends Fragment {
    View rootView;
    Activity activity;
    /**
     * Request codes let onActivityResult tell apart the screens that were started for a result;
     * only their difference matters, not their values.
     */
    private final static int EDIT_PERSONALINFO_REQUEST = 3829;
    protected static final int LOGIN_OUT_REQUEST = 4234;
    @ViewInject(R.id.ll_userInfo)
    LinearLayout ll_userInfo;
    @ViewInject(R.id.tv_userName)
    TextView tv_userName;
    @ViewInject(R.id.tv_organName)
    TextView tv_organName;
    @ViewInject(R.id.iv_Gravatar)
    ImageView iv_Gravatar;
    @ViewInject(R.id.ll_overplus)
    LinearLayout ll_overplus;
    @ViewInject(R.id.ll_bargain_price)
    LinearLayout ll_bargain_price;
    @ViewInject(R.id.ll_grap_order)
    LinearLayout ll_grap_order;
    @ViewInject(R.id.ll_purcase)
    LinearLayout ll_purcase;
    @ViewInject(R.id.ll_spread)
    LinearLayout ll_spread;
    @ViewInject(R.id.ll_set)
    LinearLayout ll_set;
    @ViewInject(R.id.ll_product)
    LinearLayout ll_product;
    @ViewInject(R.id.ll_apply)
    LinearLayout ll_apply;
    @ViewInject(R.id.ll_scan)
    LinearLayout ll_scan;
    @ViewInject(R.id.ll_user_info_set)
    LinearLayout ll_user_info_set;
    @ViewInject(R.id.iv_business_license_flag)
    ImageView iv_business_license_flag;
    @ViewInject(R.id.iv_idcard_flag)
    ImageView iv_idcard_flag;
    @ViewInject(R.id.iv_safe_flag)
    ImageView iv_safe_flag;
    UserModel userModel;

    @ViewInject(R.id.ll_account_manage)
    LinearLayout ll_account_manage;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Taken again on each call so that intents and image loading use the activity that
        // currently hosts the fragment.
        activity=getActivity();
        if (rootView == null) {
            initView(inflater);
        } else {
            // The cached view may still be attached to the container from a previous creation, and
            // Android refuses to add a view that already has a parent, so it is removed first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Runs on both the first and the cached path, so any change made to the user in AppContext
        // shows up whenever the view is recreated.
        initData(); //重新加载数据
        return rootView;
    }

    private void initView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_user_center, null);
        // Must come before the listener calls below, because until it runs every injected field is
        // still null; it also wires the two @OnClick methods.
        ViewUtils.inject(this, rootView);
        // ll_account_manage and ll_user_info_set are left out here on purpose, since their clicks
        // go through the @OnClick methods.
        ll_userInfo.setOnClickListener(listener);
        iv_Gravatar.setOnClickListener(listener);
        ll_overplus.setOnClickListener(listener);
        ll_bargain_price.setOnClickListener(listener);
        ll_purcase.setOnClickListener(listener);
        ll_grap_order.setOnClickListener(listener);
        ll_set.setOnClickListener(listener);
        ll_spread.setOnClickListener(listener);
        ll_product.setOnClickListener(listener);
        ll_apply.setOnClickListener(listener);
        ll_scan.setOnClickListener(listener);
    }

    /**
     * When AppContext has no user, the views keep their layout defaults or the values from the
     * last load, and showViewByShenfeng returns at once.
     */
    private void initData() {
        //加载个人信息
        userModel = AppContext.getInstance().getUserInfo();
        if (userModel != null) {
            //加载头像
            BitmapNetworkDisplay.getInstance(activity).display(iv_Gravatar, userModel.getUserFace());
            //设置机构名称
            tv_organName.setText(TextUtils.isEmpty(userModel.getCpBasic().getCpName())?"未设置":userModel.getCpBasic().getCpName());
            //设置简称
            tv_userName.setText(TextUtils.isEmpty(userModel.getUserCuteName())?"未设置":userModel.getUserCuteName());

            // Only a host account sees the child-account management row; every other account has
            // it set to GONE so it takes no space.
            if (userModel.isHostAccount()) {
                ll_account_manage.setVisibility(View.VISIBLE);
            } else {
                ll_account_manage.setVisibility(View.GONE);
            }
        }
        showViewByShenfeng();
    }

    /**
     * Sets row visibility from the company business type: "10" shows purchase, product and scan;
     * "20" shows every row except purchase; "30" shows grab order and bargain price only. Any
     * other code leaves each row as it was, whether from the layout or from an earlier call.
     */
    public void showViewByShenfeng() {
        if (userModel == null) {
            return;
        }
        switch (userModel.getCpBasic().getCpBtype()) {
            case "10"://trade
                ll_grap_order.setVisibility(View.GONE);
                ll_spread.setVisibility(View.GONE);
                ll_overplus.setVisibility(View.GONE);
                ll_bargain_price.setVisibility(View.GONE);
                ll_purcase.setVisibility(View.VISIBLE);
                ll_product.setVisibility(View.VISIBLE);
                ll_apply.setVisibility(View.GONE);
                ll_scan.setVisibility(View.VISIBLE);
                break;

            case "20": //地接
                ll_purcase.setVisibility(View.GONE);
                ll_grap_order.setVisibility(View.VISIBLE);
                ll_spread.setVisibility(View.VISIBLE);
                ll_overplus.setVisibility(View.VISIBLE);
                ll_bargain_price.setVisibility(View.VISIBLE);
                ll_product.setVisibility(View.VISIBLE);
                ll_apply.setVisibility(View.VISIBLE);
                ll_scan.setVisibility(View.VISIBLE);
                break;

            case "30": //票务
                ll_purcase.setVisibility(View.GONE);
                ll_spread.setVisibility(View.GONE);
                ll_grap_order.setVisibility(View.VISIBLE);
                ll_overplus.setVisibility(View.GONE);
                ll_bargain_price.setVisibility(View.VISIBLE);
                ll_product.setVisibility(View.GONE);
                ll_apply.setVisibility(View.GONE);
                ll_scan.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Built in a field initializer, so it already exists when initView attaches it to each row.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = null;
            switch (v.getId()) {
                // Opened with plain startActivity, so returning from this path never triggers a
                // reload, unlike the avatar path below.
                case R.id.ll_userInfo:
                    //个人信息页
                    intent = new Intent(activity,
                            User_PersonalInfoActivity.class);
                    startActivity(intent);
                    break;
                case R.id.iv_Gravatar:
                    intent = new Intent(activity,
                            User_PersonalInfoActivity.class);
                    // Started for a result so that a RESULT_OK from the personal-info screen
                    // reaches onActivityResult and refreshes the name and avatar.
                    startActivityForResult(intent, EDIT_PERSONALINFO_REQUEST);
                    break;
                case R.id.ll_set:
                    intent = new Intent(activity,
                            User_SettingActivity.class);
                    startActivityForResult(intent, LOGIN_OUT_REQUEST);
                    break;
                case R.id.ll_grap_order:
                    intent = new Intent(activity,
                            GrapOrder_LogActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_purcase:
                    intent = new Intent(activity,
                            ManagePurcaseByMyPubActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_spread:

                    intent = new Intent(activity,
                            Spread_MyPubActivity.class);
                    startActivity(intent);

                    break;
                case R.id.ll_bargain_price:

                    intent = new Intent(activity,
                            BargainPrice_MyPubActivity.class);
                    startActivity(intent);

                    break;
                case R.id.ll_overplus:
                    intent = new Intent(activity,
                            OverPlus_MyPubActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_product:
                    // The same row opens a different screen per business type: "10" opens the
                    // product library and "20" opens the local-travel product list. "30" and
                    // unknown codes start nothing, and the row is already hidden for "30".
                    switch (userModel.getCpBasic().getCpBtype()) {
                        case "10":
                            intent = new Intent(activity,
                                    ProductLibrary_GroupActivity.class);
                            startActivity(intent);
                            break;
                        case "20":
                            intent = new Intent(activity,
                                    ProductList_LocalTravelActivity.class);
                            startActivity(intent);
                            break;
                        case "30":
                            break;
                    }
                    break;
                case R.id.ll_apply:
                    intent = new Intent(activity,
                            Product_ManageApplyDistributionActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_scan:
                    intent = new Intent(activity,
                            Product_WebLoginByScanBarCodeActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    //点击子账号管理
    @OnClick(R.id.ll_account_manage)
    protected void ll_account_manageOnClick(View v) {
        // Started through the host activity rather than the fragment, so any result would not come
        // back to this fragment's onActivityResult.
        Intent intent = new Intent(activity, User_ManageChildAccountActivity.class);
        activity.startActivity(intent);
    }

    @OnClick(R.id.ll_user_info_set)
    protected void ll_user_info_setOnclick(View v) {
        Intent intent = new Intent(activity, CompanyHomePage_EditActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Both request codes fall through to the same reload, and only a RESULT_OK causes it, so a
     * cancelled return leaves the screen as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case EDIT_PERSONALINFO_REQUEST:
            case LOGIN_OUT_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    initData();
                }
                break;
            default:
                break;
        }
    }

}
