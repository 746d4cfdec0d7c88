/*
 * Shows a user-center screen that fills its header from the cached user info, shows order counts
 * fetched through a presenter, and opens other screens when its rows are tapped. onCreateView
 * inflates and injects the views, wires the shared click listener, fills the profile and then
 * requests the counts before enabling pull-to-refresh. onResume refills the profile each time the
 * fragment returns. Results from the settings, edit and distributor screens arrive in
 * onActivityResult, which reloads the profile or the counts and may notify a registered clear
 * listener.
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
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.data.model.order.StOrderNumBean;
import me.galrivel.abyty.presenter.StOrderPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.CompanyHomePageActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_EditActivity;
import me.galrivel.abyty.viewutils.activity.Demand_Manage_MyPubActivity;
import me.galrivel.abyty.viewutils.activity.MyCircleActivity;
import me.galrivel.abyty.viewutils.activity.My_QrCodeActivity;
import me.galrivel.abyty.viewutils.activity.Product_WebLoginByScanBarCodeActivity;
import me.galrivel.abyty.viewutils.activity.TourGuideDemand_MyPublishActivity;
import me.galrivel.abyty.viewutils.activity.UserGroup_MyCollectActivity;
import me.galrivel.abyty.viewutils.activity.User_ManageChildAccountActivity;
import me.galrivel.abyty.viewutils.activity.User_SettingActivity;
import me.galrivel.abyty.viewutils.activity.WebViewActivity;
import me.galrivel.abyty.viewutils.activity.order.StOrder_MyReceiveDistributotActivity;
import me.galrivel.abyty.viewutils.control.order.OrderBuyerCountView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.autoUpdate.UpdateAgent;

public class User_CenterGroupFragment extends Fragment {
    public interface onClearListener {
        void onClearFragment();
    }

    /**
     * Request codes let onActivityResult tell which launched screen returned; the edit and
     * settings codes share one handling branch.
     */
    private static final int EDIT_PERSONALINFO_REQUEST = 3829;
    protected static final int LOGIN_OUT_REQUEST = 4234;

    @ViewInject(R.id.ll_purcase)
    LinearLayout ll_purcase;
    @ViewInject(R.id.ll_scan)
    LinearLayout ll_scan;
    @ViewInject(R.id.ll_collect)
    LinearLayout ll_collect;
    @ViewInject(R.id.ll_guilder)
    LinearLayout ll_guilder;
    @ViewInject(R.id.ll_phone)
    LinearLayout ll_phone;
    @ViewInject(R.id.ll_saoma)
    LinearLayout ll_saoma;
    @ViewInject(R.id.ll_circle)
    LinearLayout ll_circle;
    @ViewInject(R.id.ll_feedBack)
    LinearLayout ll_feedBack;
    @ViewInject(R.id.ll_Receivedistributor)
    LinearLayout ll_Receivedistributor;
    @ViewInject(R.id.ll_edit_info)
    LinearLayout ll_edit_info;
    @ViewInject(R.id.ll_userInfo)
    LinearLayout ll_userInfo;
    @ViewInject(R.id.ll_account_manage)
    LinearLayout ll_account_manage;
    @ViewInject(R.id.rl_set)
    RelativeLayout rl_set;
    @ViewInject(R.id.iv_Gravatar)
    ImageView iv_Gravatar;
    @ViewInject(R.id.iv_userInfotips)
    ImageView iv_userInfotips;
    @ViewInject(R.id.tv_organName)
    TextView tv_organName;
    @ViewInject(R.id.tv_userName)
    TextView tv_userName;
    @ViewInject(R.id.dot)
    ImageView dot;
    @ViewInject(R.id.orderView)
    OrderBuyerCountView orderView;
    @ViewInject(R.id.tv_newDistributorNum)
    TextView tv_newDistributorNum;
    /**
     * Cached once in onCreateView and used for intents, toasts and image loading.
     */
    Activity activity;
    View rootView;
    UserModel userModel;
    /**
     * Filled from the company info on each initData run.
     */
    String cpBtype;

    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;
    @ViewInject(R.id.iv_isTogether)
    ImageView iv_isTogether;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The activity must be cached before initView and initData, which use it for intents and
        // image loading.
        activity = getActivity();
        initView(inflater);
        initData();
        getOrDerNum();
        initXrefreshView();
        return rootView;
    }

    private void initView(LayoutInflater inflater) {

        // Inflated without a parent, so the root's layout attributes are not applied; inject must
        // follow because it binds every @ViewInject field and the @OnClick handler to this view
        // tree.
        rootView = inflater.inflate(R.layout.fragment_user_group_center, null);
        ViewUtils.inject(this,rootView);

        // All rows share one listener that switches on the view id; the account-manage row is left
        // out because it gets its handler from the @OnClick annotation through inject.
        ll_userInfo.setOnClickListener(listener);
        ll_purcase.setOnClickListener(listener);
        rl_set.setOnClickListener(listener);
        ll_scan.setOnClickListener(listener);
        ll_edit_info.setOnClickListener(listener);
        ll_collect.setOnClickListener(listener);
        ll_guilder.setOnClickListener(listener);
        ll_phone.setOnClickListener(listener);
        ll_saoma.setOnClickListener(listener);
        ll_circle.setOnClickListener(listener);
        ll_feedBack.setOnClickListener(listener);
        ll_Receivedistributor.setOnClickListener(listener);


    }

    /**
     * Only pull-down refresh is enabled, and auto refresh is off, so the call in onCreateView is
     * the only automatic fetch and later counts come from a pull or a returned result.
     */
    private void initXrefreshView() {
        xRefreshView.setAutoRefresh(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            /**
             * 刷新
             */
            @Override
            public void onRefresh() {
                // A pull reloads only the order counts, not the profile header.
                getOrDerNum();

            }
            /**
             * 加载
             */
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
    View.OnClickListener listener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            // Screens opened with startActivityForResult on the fragment report back to this
            // fragment's onActivityResult; the others use plain startActivity and return nothing.
            switch (v.getId()) {
                case R.id.ll_userInfo:
                    intent = new Intent(activity, CompanyHomePageActivity.class);
                    activity.startActivity(intent);
                    break;
                case R.id.ll_collect:
                    intent = new Intent(activity, UserGroup_MyCollectActivity.class);
                    startActivity(intent);
                    break;

                case R.id.ll_phone:
                    // ACTION_DIAL opens the dialer with the number filled in, so the call is
                    // placed by the user and not by the app.
                    intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ AppContext.getInstance().getString(R.string.phone_number)));
                    startActivity(intent);
                    break;

                case R.id.ll_scan:
                    intent = new Intent(activity, Product_WebLoginByScanBarCodeActivity.class);
                    startActivity(intent);
                    break;

                case R.id.rl_set:
                    intent = new Intent(activity, User_SettingActivity.class);
                    // Settings returns RESULT_OK when the profile header must be reloaded, handled
                    // together with the edit screen's result.
                    startActivityForResult(intent, LOGIN_OUT_REQUEST);
                    break;
                case R.id.ll_Receivedistributor:
                    intent = new Intent(activity, StOrder_MyReceiveDistributotActivity.class);
                    // The request code comes from the count view so a returned RESULT_OK triggers
                    // a new count fetch.
                    startActivityForResult(intent, OrderBuyerCountView.ORDER_STATE_CHANGE_CODE);
                    activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    break;

                case R.id.ll_edit_info:
                    intent = new Intent(activity, CompanyHomePage_EditActivity.class);
                    startActivityForResult(intent, EDIT_PERSONALINFO_REQUEST);
                    break;
                case R.id.ll_saoma:
                    intent = new Intent(activity, My_QrCodeActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_circle:
                    intent = new Intent(activity, MyCircleActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_purcase:
                    intent = new Intent(activity, Demand_Manage_MyPubActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_guilder:
                    intent = new Intent(activity, TourGuideDemand_MyPublishActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_feedBack:
                    intent = new Intent(activity, WebViewActivity.class);
                    // The token is URL-encoded before being put into the query string so that
                    // reserved characters in it do not break the parameter.
                    intent.putExtra(WebViewActivity.URL_KEY, String.format("https://m.feedback.example/feedback/index.html?user_token=%s", Uri.encode(AppContext.getInstance().getUser_token())));
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Runs on create and again on every resume, so it must be safe to repeat; each branch sets
     * visibility explicitly, except the update dot, which is only ever made visible here.
     */
    private void initData() {

        if (UpdateAgent.hasNewVerson) {
            dot.setVisibility(View.VISIBLE);
        }

        userModel = AppContext.getInstance().getUserInfo();
        // With no cached user the header keeps whatever it last showed; the update dot above is
        // still applied.
        if (userModel == null) {
            return;
        }
        cpBtype = userModel.getCpBasic().getCpBtype();

        // The together badge shows only for the exact string "1"; any other value, including null,
        // hides it.
        if ("1".equals(userModel.getCpBasic().getIsTogether())){
            iv_isTogether.setVisibility(View.VISIBLE);
        }else {
            iv_isTogether.setVisibility(View.GONE);
        }
        // The info tip is changed only for host accounts; for other accounts its visibility stays
        // as the layout or an earlier run left it. For example, a completeness value of 3 or more
        // shows it, while 2 hides it.
        if (userModel.isHostAccount()){
            if (userModel.getUserInfoCompletely() >= 3){
                iv_userInfotips.setVisibility(View.VISIBLE);
            }else{
                iv_userInfotips.setVisibility(View.GONE);
            }
        }

        if (userModel != null) {
            BitmapNetworkDisplay.getInstance(activity).display(iv_Gravatar, userModel.getCpBasic().getCpLogo());
            // An empty or null company or user name falls back to a fixed placeholder text instead
            // of a blank label.
            tv_organName.setText(TextUtils.isEmpty(userModel.getCpBasic().getCpName()) ? "未设置" : userModel.getCpBasic().getCpName());
            tv_userName.setText(TextUtils.isEmpty(userModel.getUserName()) ? "未设置" : userModel.getUserName());

            // The account-manage row, which opens sub-account management, is shown only to host
            // accounts.
            if (userModel.isHostAccount()){
                ll_account_manage.setVisibility(View.VISIBLE);
            }else{
                ll_account_manage.setVisibility(View.GONE);
            }
        }

    }



    /**
     * Builds a fresh presenter on each call and asks for the buyer-side counts with the current
     * user token; results come back through the callback.
     */
    public void getOrDerNum() {
        StOrderPresenter stOrderPresenter = new StOrderPresenter();
        stOrderPresenter.getOrderNum(new IViewBase<StOrderNumBean>() {
            @Override
            public void OnSuccess(StOrderNumBean stOrderNumBean) {
                orderView.bindData(stOrderNumBean);
                // A count of zero hides the badge; for example a value of 5 shows the badge with
                // the text "5".
                if (stOrderNumBean.getWaitConfrimDisNum() == 0){
                    tv_newDistributorNum.setVisibility(View.GONE);
                } else {
                    tv_newDistributorNum.setVisibility(View.VISIBLE);
                    tv_newDistributorNum.setText(stOrderNumBean.getWaitConfrimDisNum() + "");
                }
                // Both the success and the failure path stop the refresh and load-more states, so
                // the pull spinner always ends however the request finishes.
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }

            @Override
            public void OnFailed(String msg) {
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
                // The failure message from the presenter is shown as is.
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        },
                AppContext.getInstance().getUser_token(), "buyer");
    }

    /**
     * Bound by the inject call in initView rather than by the shared listener.
     */
    @OnClick(R.id.ll_account_manage)
    protected void ll_account_manageOnClick(View v){
        Intent intent = new Intent(activity, User_ManageChildAccountActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case EDIT_PERSONALINFO_REQUEST:
            case LOGIN_OUT_REQUEST:
                // Only RESULT_OK reloads; a cancelled settings or edit screen leaves the header
                // unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    initData();
                    // The clear listener is optional; without a registered one only the header is
                    // refreshed.
                    if (clearListener != null)
                        clearListener.onClearFragment();
                }
                break;
            // Must match the request code passed when opening the distributor screen;
            // changing one without the other silently stops the order counts from refreshing.
            case OrderBuyerCountView.ORDER_STATE_CHANGE_CODE:
                // Only RESULT_OK refetches; other results keep the counts already shown.
                if (resultCode == Activity.RESULT_OK) {
                getOrDerNum();
                }
                break;
        }
    }

    /**
     * Holds one listener; registering again replaces the previous one.
     */
    onClearListener clearListener;

    public void registerClearListener(onClearListener listener) {
        this.clearListener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refills the header on every return, so changes made elsewhere show without a result
        // code.
        initData();
        // Page start and end are paired by the same name string, which must stay identical in
        // onPause for the visit to be tracked as one page.
        MobclickAgent.onPageStart("组团社用户中心（User_CenterGroupFragment）"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("组团社用户中心（User_CenterGroupFragment）"); //统计页面
    }

}
