/*
 * Shows the ticket-side user center. It has a header built from the cached user model (logo,
 * company and user names, a joined badge, a completeness tip, and the child-account row for host
 * accounts), rows that each open another screen, and a per-state order-count panel loaded over the
 * network. onCreateView inflates and injects the views, fills the header, starts the count
 * request, and then enables pull-down refresh, which repeats that request. onResume and an OK
 * result from the settings or profile-edit screen both rebuild the header, and the latter also
 * notifies a registered clear listener. onResume and onPause bracket the page for the analytics
 * library.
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
import me.galrivel.abyty.viewutils.activity.CompanyHomePageActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_EditActivity;
import me.galrivel.abyty.viewutils.activity.MyCircleActivity;
import me.galrivel.abyty.viewutils.activity.My_QrCodeActivity;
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
 * 用户个人中心 (机票)
 */
public class User_CenterTicketFragment extends Fragment {
    /**
     * Settings request code. An OK result with it rebuilds the header and notifies the clear
     * listener.
     */
    protected static final int LOGIN_OUT_REQUEST = 4234;
    /**
     * Profile-edit request code, handled by the same branch as the settings code.
     */
    private static final int EDIT_PERSONALINFO_REQUEST = 3829;

    /**
     * Set in onCreateView and used as the context by the listener and initData, so both rely on
     * the view having been created.
     */
    Activity activity;
    View rootView;
    UserModel userModel;
    String cpBtype;
    @ViewInject(R.id.iv_isTogether)
    ImageView iv_isTogether;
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
    @ViewInject(R.id.dot)
    ImageView dot;
    @ViewInject(R.id.tv_my_purchase)
    TextView tvMyPurchase;
    @ViewInject(R.id.ll_my_distributor)
    LinearLayout ll_my_distributor;
    @ViewInject(R.id.ll_account_manage)
    LinearLayout ll_account_manage;
    /**
     * Pull container whose refresh animation getOrDerNum stops when a request ends.
     */
    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;
    /**
     * Receives each successful order-count result through bindData.
     */
    @ViewInject(R.id.orderView)
    OrderSellerCountView orderView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = getActivity();
        // Must run before initData and getOrDerNum, which write to fields that stay null until
        // ViewUtils injects them.
        initView(inflater);
        initData();
        getOrDerNum();
        initXrefreshView();
        return rootView;
    }

    private void initXrefreshView() {
        // Only pull-down refresh is switched on. With load-more and auto modes off, the other
        // callbacks are left empty.
        xRefreshView.setAutoRefresh(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {


            @Override
            public void onRefresh() {
                // A pull reloads the counts, and the request's callbacks end the refresh
                // animation.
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
        // Inflated without a parent; the fragment manager attaches the returned view after
        // onCreateView.
        rootView = inflater.inflate(R.layout.fragment_user_ticket_center, null);
        // Injection also binds the @OnClick handler for the account-manage row, so that row is
        // left out of the shared listener calls below.
        ViewUtils.inject(this, rootView);
        ll_userInfo.setOnClickListener(listener);
        rl_set.setOnClickListener(listener);
        ll_edit_info.setOnClickListener(listener);
        ll_phone.setOnClickListener(listener);
        ll_saoma.setOnClickListener(listener);
        ll_circle.setOnClickListener(listener);
        ll_feedBack.setOnClickListener(listener);
        tvMyPurchase.setOnClickListener(listener);
        ll_my_distributor.setOnClickListener(listener);
    }

    /**
     * Dispatches on the clicked view's id for the rows registered in initView; unmatched ids do
     * nothing.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_userInfo:
                    // intent is declared here and reassigned in later cases because the switch
                    // cases share one scope. This screen is started from the activity, so no
                    // result returns to this fragment.
                    Intent intent = new Intent(activity, CompanyHomePageActivity.class);
                    activity.startActivity(intent);
                    break;
                // ACTION_DIAL only opens the dialer with the configured number filled in; the user
                // still places the call.
                case R.id.ll_phone:
                    // 打电话
                    intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + AppContext.getInstance().getString(R.string.phone_number)));
                    startActivity(intent);
                    break;
                case R.id.rl_set:
                    intent = new Intent(User_CenterTicketFragment.this.activity, User_SettingActivity.class);
                    // Calling startActivityForResult on the fragment routes the result to this
                    // fragment's onActivityResult.
                    startActivityForResult(intent, LOGIN_OUT_REQUEST);
                    break;

                case R.id.ll_edit_info:
                    intent = new Intent(User_CenterTicketFragment.this.activity, CompanyHomePage_EditActivity.class);
                    startActivityForResult(intent, EDIT_PERSONALINFO_REQUEST);
                    break;
                case R.id.ll_saoma:
                    intent = new Intent(User_CenterTicketFragment.this.activity, My_QrCodeActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_circle:
                    intent = new Intent(User_CenterTicketFragment.this.activity, MyCircleActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_feedBack:
                    intent = new Intent(User_CenterTicketFragment.this.activity, WebViewActivity.class);
                    // Uri.encode keeps reserved characters in the token from breaking the query
                    // string.
                    intent.putExtra(WebViewActivity.URL_KEY, String.format("https://m.feedback-host.example/feedBack/index.html?user_token=%s", Uri.encode(AppContext.getInstance().getUser_token())));
                    startActivity(intent);
                    break;

                case R.id.tv_my_purchase://我的采购
                    intent = new Intent(activity, StOrder_MyPurchaseActivity.class);
                    startActivity(intent);
                    // Applies the push-left transition right after startActivity, which is when
                    // the override takes effect.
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
        // The update dot follows UpdateAgent's static new-version flag.
        if (UpdateAgent.hasNewVerson) {
            dot.setVisibility(View.VISIBLE);
        }
        userModel = AppContext.getInstance().getUserInfo();
        // With no cached user, returns before reading any field of it, leaving the header at its
        // layout defaults.
        if (userModel == null)
            return;
        cpBtype = userModel.getCpBasic().getCpBtype();
        // Only the exact string "1" shows the badge; null or any other value hides it.
        if ("1".equals(userModel.getCpBasic().getIsTogether())) {
            iv_isTogether.setVisibility(View.VISIBLE);
        } else {
            iv_isTogether.setVisibility(View.GONE);

        }
        if (userModel.isHostAccount()) {
            // Decided for host accounts only: a completeness value of 4 shows the tip and 1 hides
            // it. Other accounts keep their current visibility.
            if (userModel.getUserInfoCompletely() >= 3) {
                iv_userInfotips.setVisibility(View.VISIBLE);
            } else {
                iv_userInfotips.setVisibility(View.GONE);
            }
        }

        if (userModel != null) {
            BitmapNetworkDisplay.getInstance(activity).display(iv_Gravatar, userModel.getCpBasic().getCpLogo());
            // Null or empty names show "未设置" instead.
            tv_organName.setText(TextUtils.isEmpty(userModel.getCpBasic().getCpName()) ? "未设置" : userModel.getCpBasic().getCpName());
            tv_userName.setText(TextUtils.isEmpty(userModel.getUserName()) ? "未设置" : userModel.getUserName());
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
        // Each call builds a fresh presenter and asks for counts with the current user token and
        // the "seller" role.
        new StOrderPresenter().getOrderNum(new IViewBase<StOrderNumBean>() {
            @Override
            public void OnSuccess(StOrderNumBean data) {
                orderView.bindData(data);
                // Refresh and load-more are stopped in both callbacks, so the pull header returns
                // whatever the outcome.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void OnFailed(String message) {
                // The error message is toasted, and the panel keeps its previous counts.
                AndroidUtils.Toast(message);
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
        }, AppContext.getInstance().getUser_token(), "seller");
    }

    /**
     * Wired by ViewUtils.inject through this annotation; initData shows the row only for host
     * accounts.
     */
    @OnClick(R.id.ll_account_manage)
    protected void ll_account_manageOnClick(View view) {
        Intent intent = new Intent(activity, User_ManageChildAccountActivity.class);
        activity.startActivity(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // OK results tagged with the order panel's code trigger a count reload.
            case OrderSellerCountView.ORDER_STATE_CHANGE_CODE:
                if (resultCode == activity.RESULT_OK) {
                    getOrDerNum();
                }
                break;
            case EDIT_PERSONALINFO_REQUEST:
            // Settings and edit results fall into one branch. On OK it rebuilds the header and
            // lets the registered listener refresh the main page.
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
     * Holds at most one listener. A new registration overwrites it, and null leaves the branch
     * above silent.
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
        // Refreshes the header on every return to the page, which means initData also runs right
        // after onCreateView on first display.
        initData();
        // Started here and ended in onPause with the same name, so the analytics library counts
        // time spent on this page.
        MobclickAgent.onPageStart("机票用户中心（User_CenterTicketFragment）");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("机票用户中心（User_CenterTicketFragment）");
    }

}
