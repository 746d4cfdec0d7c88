/*
 * Shows the scenic-side user center. It has a header built from the app's cached user model, a set
 * of rows that each open another screen, and an order-count panel filled from the network.
 * onCreateView inflates and injects the views, fills the header, requests the order counts, and
 * then sets up pull-to-refresh, whose refresh runs the same count request. The header is filled
 * again in onResume, and again when the settings or profile-edit screen returns OK. In that second
 * case a registered clear listener is also told to refresh its page. Analytics page start and end
 * calls are paired across onResume and onPause.
 */
package me.galrivel.abyty.viewutils.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.marsor.common.utils.AndroidUtils;
import com.umeng.analytics.MobclickAgent;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.data.model.order.StOrderNumBean;
import me.galrivel.abyty.presenter.StOrderPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_EditActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_Hotel_ByMyActivity;
import me.galrivel.abyty.viewutils.activity.MyCircleActivity;
import me.galrivel.abyty.viewutils.activity.My_QrCodeActivity;
import me.galrivel.abyty.viewutils.activity.Product_WebLoginByScanBarCodeActivity;
import me.galrivel.abyty.viewutils.activity.Scenic_MyAgencyActivity;
import me.galrivel.abyty.viewutils.activity.User_ManageChildAccountActivity;
import me.galrivel.abyty.viewutils.activity.User_SettingActivity;
import me.galrivel.abyty.viewutils.activity.WebViewActivity;
import me.galrivel.abyty.viewutils.activity.order.StOrder_MyCreateDistributotActivity;
import me.galrivel.abyty.viewutils.activity.order.StOrder_MyPurchaseActivity;
import me.galrivel.abyty.viewutils.control.order.OrderSellerCountView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.autoUpdate.UpdateAgent;

/**
 * 用户个人中心界面（景点）
 */
public class User_CenterScenicFragment extends Fragment {
    /**
     * Request code for the settings screen. On RESULT_OK, onActivityResult matches it to reload
     * the header and notify the clear listener.
     */
    protected static final int LOGIN_OUT_REQUEST = 4234;
    /**
     * Request code for the profile-edit screen, handled in onActivityResult by the same branch as
     * the settings code.
     */
    private static final int EDIT_PERSONALINFO_REQUEST = 3829;


    /**
     * Host activity, cached in onCreateView. The click listener and initData use it as their
     * context, so both assume the view has already been created.
     */
    Activity activity;
    View rootView;
    UserModel userModel;
    /**
     * Company type, read from the user model each time initData gets past its null check.
     */
    String cpBtype;
    @ViewInject(R.id.ll_userInfo)
    LinearLayout ll_userInfo;
    @ViewInject(R.id.ll_phone)
    LinearLayout ll_phone;
    @ViewInject(R.id.ll_saoma)
    LinearLayout ll_saoma;
    @ViewInject(R.id.ll_circle)
    LinearLayout ll_circle;
    @ViewInject(R.id.ll_feedBack)
    LinearLayout ll_feedBack;
    @ViewInject(R.id.iv_Gravatar)
    ImageView iv_Gravatar;
    @ViewInject(R.id.iv_userInfotips)
    ImageView iv_userInfotips;
    @ViewInject(R.id.tv_organName)
    TextView tv_organName;
    @ViewInject(R.id.tv_userName)
    TextView tv_userName;
    @ViewInject(R.id.rl_set)
    RelativeLayout rl_set;
    @ViewInject(R.id.ll_edit_info)
    LinearLayout ll_edit_info;
    @ViewInject(R.id.ll_scenic)
    LinearLayout ll_scenic;
    @ViewInject(R.id.iv_isTogether)
    ImageView iv_isTogether;
    @ViewInject(R.id.ll_scan)
    LinearLayout ll_scan;
    @ViewInject(R.id.dot)
    ImageView dot;
    @ViewInject(R.id.tv_my_purchase)
    TextView tvMyPurchase;
    @ViewInject(R.id.ll_my_distributor)
    LinearLayout ll_my_distributor;

    @ViewInject(R.id.ll_account_manage)
    LinearLayout ll_account_manage;

    /**
     * Pull-to-refresh container; initXrefreshView turns on only pull-down refresh.
     */
    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;
    /**
     * Panel showing per-state order counts; getOrDerNum hands it each successful result.
     */
    @ViewInject(R.id.orderView)
    OrderSellerCountView orderView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // initView must come first, because initData and the count request write into fields that
        // stay null until injection.
        initView(inflater);
        initData();
        // Loads the counts once on creation. Later reloads come from a pull-down refresh or from
        // an OK result carrying the order panel's request code.
        getOrDerNum();
        initXrefreshView();
        return rootView;
    }

    private void initXrefreshView() {
        // Only pull-down refresh is enabled. Automatic refresh and load-more stay off, so
        // onLoadMore and the other callbacks can stay empty.
        xRefreshView.setAutoRefresh(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the counts, and getOrDerNum's callbacks stop the refresh
                // animation on both success and failure.
                getOrDerNum();
            }

            @Override
            public void onLoadMore(boolean isSlience) {

            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });


    }

    private void initView(LayoutInflater inflater) {
        // Inflated with no parent; the fragment manager attaches the returned view after
        // onCreateView returns.
        rootView = inflater.inflate(R.layout.fragment_user_scenic_center, null);
        // Fills every @ViewInject field from rootView and also binds the @OnClick method for the
        // account-manage row. That is why the row is not given the shared listener below.
        ViewUtils.inject(this, rootView);
        ll_userInfo.setOnClickListener(listener);
        rl_set.setOnClickListener(listener);
        ll_scan.setOnClickListener(listener);
        ll_edit_info.setOnClickListener(listener);
        ll_scenic.setOnClickListener(listener);
        ll_phone.setOnClickListener(listener);
        ll_saoma.setOnClickListener(listener);
        ll_circle.setOnClickListener(listener);
        ll_feedBack.setOnClickListener(listener);
        tvMyPurchase.setOnClickListener(listener);
        ll_my_distributor.setOnClickListener(listener);
    }

    /**
     * One listener serves every row bound in initView and dispatches on the clicked view's id; an
     * id with no case does nothing.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_userInfo:
                    // intent is declared in this first case and reused by the later cases, because
                    // all cases share one switch scope.
                    Intent intent = new Intent(activity, CompanyHomePage_Hotel_ByMyActivity.class);
                    activity.startActivity(intent);
                    break;
                // ACTION_DIAL opens the dialer prefilled with the number from resources. It does
                // not place the call, so no call permission is needed.
                case R.id.ll_phone:
                    // 打电话
                    intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + AppContext.getInstance().getString(R.string.phone_number)));
                    startActivity(intent);
                    break;

                case R.id.ll_scan://扫码
                    intent = new Intent(activity, Product_WebLoginByScanBarCodeActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_scenic:
                    intent = new Intent(activity, Scenic_MyAgencyActivity.class);
                    startActivity(intent);
                    break;
                case R.id.rl_set:
                    // Started from the fragment rather than the activity, so the result comes back
                    // to this fragment's onActivityResult under LOGIN_OUT_REQUEST.
                    intent = new Intent(User_CenterScenicFragment.this.activity, User_SettingActivity.class);
                    startActivityForResult(intent, LOGIN_OUT_REQUEST);
                    break;

                case R.id.ll_edit_info:
                    intent = new Intent(User_CenterScenicFragment.this.activity, CompanyHomePage_EditActivity.class);
                    startActivityForResult(intent, EDIT_PERSONALINFO_REQUEST);
                    break;
                case R.id.ll_saoma:
                    intent = new Intent(User_CenterScenicFragment.this.activity, My_QrCodeActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_circle:
                    intent = new Intent(User_CenterScenicFragment.this.activity, MyCircleActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_feedBack:
                    intent = new Intent(User_CenterScenicFragment.this.activity, WebViewActivity.class);
                    // The user token is percent-encoded before going into the query string, so
                    // reserved characters in it cannot break the URL.
                    intent.putExtra(WebViewActivity.URL_KEY, String.format("https://m.feedback-host.example/feedBack/index.html?user_token=%s", Uri.encode(AppContext.getInstance().getUser_token())));
                    startActivity(intent);
                    break;

                case R.id.tv_my_purchase://我的采购
                    intent = new Intent(activity, StOrder_MyPurchaseActivity.class);
                    startActivity(intent);
                    // Applies the push-left animations to the order screen, right after
                    // startActivity, which is when a transition override takes effect.
                    activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    break;
                case R.id.ll_my_distributor://我的发单
                    intent = new Intent(activity, StOrder_MyCreateDistributotActivity.class);
                    startActivity(intent);
                    activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    break;
            }
        }
    };


    private void initData() {
        // Shows the update dot when UpdateAgent's static flag reports a newer version.
        if (UpdateAgent.hasNewVerson) {
            dot.setVisibility(View.VISIBLE);
        }
        // With no cached user, the method returns before touching any header view, leaving the
        // layout defaults in place.
        userModel = AppContext.getInstance().getUserInfo();
        if (userModel == null) {
            return;
        }
        cpBtype = userModel.getCpBasic().getCpBtype();
        // The badge is shown only for the exact string "1"; any other value, including null, hides
        // it.
        if ("1".equals(userModel.getCpBasic().getIsTogether())) {
            iv_isTogether.setVisibility(View.VISIBLE);
        } else {
            iv_isTogether.setVisibility(View.GONE);
        }
        // The completeness tip is decided for host accounts only: a value of 3 shows it and 2
        // hides it. For other accounts its visibility is left as it was.
        if (userModel.isHostAccount()) {
            if (userModel.getUserInfoCompletely() >= 3) {
                iv_userInfotips.setVisibility(View.VISIBLE);
            } else {
                iv_userInfotips.setVisibility(View.GONE);
            }
        }

        if (userModel != null) {
            BitmapNetworkDisplay.getInstance(activity).display(iv_Gravatar, userModel.getCpBasic().getCpLogo());
            // Empty or null names fall back to the "未设置" placeholder.
            tv_organName.setText(TextUtils.isEmpty(userModel.getCpBasic().getCpName()) ? "未设置" : userModel.getCpBasic().getCpName());
            tv_userName.setText(TextUtils.isEmpty(userModel.getUserName()) ? "未设置" : userModel.getUserName());
            // Only host accounts see the child-account management row.
            if (userModel.isHostAccount()) {
                ll_account_manage.setVisibility(View.VISIBLE);
            } else {
                ll_account_manage.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 获取各状态订单数量
     */
    public void getOrDerNum() {
        // Builds a new presenter on each call and makes the request with the current user token
        // and the "seller" role string.
        new StOrderPresenter().getOrderNum(new IViewBase<StOrderNumBean>() {
            @Override
            public void OnSuccess(StOrderNumBean data) {
                orderView.bindData(data);
                // Both callbacks stop refresh and load-more, so the pull header resets whether the
                // request succeeds or fails.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void OnFailed(String message) {
                // The failure message is shown as a toast, and the panel keeps its old counts.
                AndroidUtils.Toast(message);
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
        }, AppContext.getInstance().getUser_token(), "seller");
    }

    /**
     * Bound by ViewUtils.inject through this annotation, not by the shared listener.
     */
    @OnClick(R.id.ll_account_manage)
    protected void ll_account_manageOnClick(View view) {
        Intent intent = new Intent(activity, User_ManageChildAccountActivity.class);
        // Started from the activity, so no result is delivered back to this fragment.
        activity.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Results carrying the order panel's request code reload the counts when OK; any other
            // result code leaves the counts as they are.
            case OrderSellerCountView.ORDER_STATE_CHANGE_CODE:
                if (resultCode == activity.RESULT_OK) {
                    getOrDerNum();
                }
                break;
            case EDIT_PERSONALINFO_REQUEST:
            // Edit and settings results share one branch. On OK, the header is rebuilt from the
            // possibly changed user model, and the clear listener, if one is set, is notified so
            // the main page can refresh.
            case LOGIN_OUT_REQUEST: {

                if (resultCode == activity.RESULT_OK) {
                    initData();
                    //需要刷新主页面
                    if (clearListener != null)
                        clearListener.onClearFragment();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * A single listener slot: registerClearListener replaces any earlier listener, and null means
     * no one is notified.
     */
    onClearListener clearListener;

    public interface onClearListener {
        void onClearFragment();
    }

    public void registerClearListener(onClearListener listener) {
        this.clearListener = listener;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the header each time the page shows. On first display initData therefore runs
        // twice, once from onCreateView and once here.
        initData();
        // Paired with onPageEnd in onPause under the same page name, so the analytics library can
        // time this page.
        MobclickAgent.onPageStart("景点用户中心（User_CenterScenicFragment）");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("景点用户中心（User_CenterScenicFragment）");
    }

}
