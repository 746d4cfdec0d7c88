/*
 * Builds a hotel user's account-center screen. onCreateView inflates the layout, injects the views
 * with xUtils, fills the profile fields from the app-wide user model, loads seller order counts
 * and turns on pull-to-refresh. Taps on the layout rows go through one shared click listener that
 * opens other activities, two of them started for a result. onActivityResult and onResume re-run
 * initData so the header reflects edits or logout, and a registered onClearListener is told when
 * settings or profile editing return OK. Page start and end are reported to Umeng analytics in
 * onResume and onPause.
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
import me.galrivel.abyty.viewutils.activity.Hotel_MyAgencyActivity;
import me.galrivel.abyty.viewutils.activity.MyCircleActivity;
import me.galrivel.abyty.viewutils.activity.My_QrCodeActivity;
import me.galrivel.abyty.viewutils.activity.Product_WebLoginByScanBarCodeActivity;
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
 * 用户中心
 * 
 */
public class User_CenterHotelFragment extends Fragment {

    /**
     * Pull-down refresh container. Its listener reloads the order counts, and getOrDerNum stops
     * the refresh whichever way the request ends.
     */
    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;

	@ViewInject(R.id.ll_userInfo)
	LinearLayout ll_userInfo;// 用户信息布局

	@ViewInject(R.id.ll_account_manage)
	LinearLayout ll_account_manage;

	@ViewInject(R.id.rl_set)
	RelativeLayout rl_set;

	@ViewInject(R.id.ll_scan)
	LinearLayout ll_scan;// scan

	@ViewInject(R.id.ll_hotel)
	LinearLayout ll_hotel;

	@ViewInject(R.id.ll_edit_info)
	LinearLayout ll_edit_info;//编辑个人资料

	@ViewInject(R.id.ll_phone)
	LinearLayout ll_phone;//联系我们

	@ViewInject(R.id.ll_saoma)
	LinearLayout ll_saoma;// 我的二维码

	@ViewInject(R.id.ll_circle)
	LinearLayout ll_circle;// 我的好友

	@ViewInject(R.id.ll_feedBack)
	LinearLayout ll_feedBack;// 意见反馈

    /**
     * Shows the seller order counts from the StOrderNumBean that getOrDerNum fetches.
     */
    @ViewInject(R.id.orderView)
    OrderSellerCountView orderView;

	@ViewInject(R.id.ll_my_distributor)
	LinearLayout ll_my_distributor;

	@ViewInject(R.id.iv_isTogether)
	ImageView iv_isTogether;

	@ViewInject(R.id.iv_userInfotips)
	ImageView iv_userInfotips;

	@ViewInject(R.id.tv_my_purchase)
	TextView tvMyPurchase;// 我的采购

	@ViewInject(R.id.iv_Gravatar)
	ImageView iv_Gravatar;// 头像

	@ViewInject(R.id.tv_organName)
	TextView tv_organName;// 机构名称

	@ViewInject(R.id.tv_userName)
	TextView tv_userName;// 姓名

	/**
	 * Host activity, captured in onCreateView and used as the context for the intents and the
	 * avatar loader.
	 */
	Activity activity;

	@ViewInject(R.id.dot)
	ImageView dot;

	View rootView;

	UserModel userModel;

	/**
	 * Company business type, read from the user's basic info in initData.
	 */
	String cpBtype;

	/**
	 * Request codes passed to startActivityForResult so onActivityResult can tell which screen
	 * returned; both codes are handled by the same branch.
	 */
	private static final int EDIT_PERSONALINFO_REQUEST = 3829;

	protected static final int LOGIN_OUT_REQUEST = 4234;

    /**
     * Optional callback, set by registerClearListener, invoked after the settings or profile-edit
     * screen returns RESULT_OK.
     */
    onClearListener clearListener;

    public interface onClearListener{
        void onClearFragment();
    }
	
	/**
	 * Order matters here: initView must run first, because initData, getOrDerNum and
	 * initXrefreshView all use views that ViewUtils.inject fills.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		initView(inflater);
		initData();
        getOrDerNum();
        initXrefreshView();
		return rootView;
	}

    /**
     * Enables only pull-down refresh, with auto refresh, auto load-more and pull-up loading all
     * off, so onLoadMore and the other callbacks are left empty.
     */
    private void initXrefreshView() {

        xRefreshView.setAutoRefresh(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView
                .setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(true);

        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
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
		// Inflated without a parent. Injection must happen before any listener is set, or the
		// fields below would still be null.
		rootView = inflater.inflate(R.layout.fragment_user_hotel_center, null);
		ViewUtils.inject(this, rootView);
		// These rows share the single listener below, while ll_account_manage is bound through its
		// @OnClick annotation instead.
		ll_userInfo.setOnClickListener(listener);
		rl_set.setOnClickListener(listener);
		ll_scan.setOnClickListener(listener);
		ll_edit_info.setOnClickListener(listener);
		ll_hotel.setOnClickListener(listener);
		ll_phone.setOnClickListener(listener);
		ll_saoma.setOnClickListener(listener);
		ll_circle.setOnClickListener(listener);
		ll_feedBack.setOnClickListener(listener);
		tvMyPurchase.setOnClickListener(listener);
		ll_my_distributor.setOnClickListener(listener);
	}

	private void initData() {

		// Shows the dot when the update agent has flagged a new version; nothing in this class
		// hides it again.
		if (UpdateAgent.hasNewVerson) {
			dot.setVisibility(View.VISIBLE);
		}

		userModel = AppContext.getInstance().getUserInfo();
		// With no logged-in user, the profile widgets keep their layout values and initData stops
		// here.
		if (userModel == null) {
			return;
		}
		cpBtype = userModel.getCpBasic().getCpBtype();

        // The isTogether flag is compared as the string "1"; any other value, including null,
        // hides the icon.
        if("1".equals(userModel.getCpBasic().getIsTogether())){
            iv_isTogether.setVisibility(View.VISIBLE);
        }else {
            iv_isTogether.setVisibility(View.GONE);
        }


		// For the host account only, the info tip shows when getUserInfoCompletely returns 3 or
		// more; for other accounts the tip's visibility is left as it was.
		if (userModel.isHostAccount() == true) {
			if (userModel.getUserInfoCompletely() >= 3) {
				iv_userInfotips.setVisibility(View.VISIBLE);
			} else {
				iv_userInfotips.setVisibility(View.GONE);
			}
		}

		if (userModel != null) {
			BitmapNetworkDisplay
					.getInstance(activity)
					.display(iv_Gravatar, userModel.getCpBasic().getCpLogo());// 头像
			// An empty or null name falls back to the placeholder "未设置" ("not set").
			tv_organName
					.setText(TextUtils.isEmpty(userModel.getCpBasic()
							.getCpName()) ? "未设置" : userModel.getCpBasic()
							.getCpName());// 机构名称
			tv_userName
					.setText(TextUtils.isEmpty(userModel.getUserName()) ? "未设置"
							: userModel.getUserName());// 姓名

			// Only the host account sees the child-account management row.
			if (userModel.isHostAccount()) {
				ll_account_manage.setVisibility(View.VISIBLE);
			} else {
				ll_account_manage.setVisibility(View.GONE);
			}
		}
	}

    /**
     * Requests order counts for the "seller" role with the current user token. On success the
     * counts are bound to orderView, and on failure the message is toasted; both paths stop the
     * refresh and load-more states so the pull header does not stay open.
     */
    public void getOrDerNum(){
        new StOrderPresenter().getOrderNum(new IViewBase<StOrderNumBean>() {
            @Override
            public void OnSuccess(StOrderNumBean o) {
                orderView.bindData(o);
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void OnFailed(String message) {
                AndroidUtils.Toast(message);
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

        }, AppContext.getInstance().getUser_token(),"seller");
    }

	@OnClick(R.id.ll_account_manage)
	protected void ll_account_manageOnClick(View v) {
		Intent intent = new Intent(activity,
				User_ManageChildAccountActivity.class);
		activity.startActivity(intent);

	}

	/**
	 * One listener dispatches on the clicked view's id, and each case starts a different screen;
	 * unknown ids are ignored.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_userInfo:// 用户信息
				Intent intent = new Intent(activity,
						CompanyHomePage_Hotel_ByMyActivity.class);
				activity.startActivity(intent);
				break;
			case R.id.ll_phone:// 联系我们
				// Opens the dialer pre-filled with the phone number from the app's string
				// resources, without placing the call.
				Intent _intent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:"
								+ AppContext.getInstance().getString(
										R.string.phone_number)));
				startActivity(_intent);
				break;
			case R.id.ll_scan://扫一扫

				Intent intent5 = new Intent(activity,
						Product_WebLoginByScanBarCodeActivity.class);
				startActivity(intent5);
				break;
			case R.id.ll_hotel:// 按法人入住预约
				Intent intent6 = new Intent(activity,
						Hotel_MyAgencyActivity.class);
				startActivity(intent6);
				break;
			// Settings and profile editing are started for a result so onActivityResult can reload
			// the profile when they finish with RESULT_OK.
			case R.id.rl_set:
				intent = new Intent(activity, User_SettingActivity.class);
				startActivityForResult(intent, LOGIN_OUT_REQUEST);
				break;
			case R.id.ll_edit_info:// 编辑个人资料
				intent = new Intent(activity, CompanyHomePage_EditActivity.class);
				startActivityForResult(intent, EDIT_PERSONALINFO_REQUEST);
				break;
			case R.id.ll_saoma:// 我的二维码
				intent = new Intent(activity, My_QrCodeActivity.class);
				startActivity(intent);
				break;

			case R.id.ll_circle:
				intent = new Intent(activity, MyCircleActivity.class);
				startActivity(intent);
				break;

			case R.id.ll_feedBack://意见反馈
				intent = new Intent(activity, WebViewActivity.class);
				// The feedback page gets the user token URL-encoded as a query parameter, so
				// characters such as & or = in the token cannot break the query.
				intent.putExtra(WebViewActivity.URL_KEY, String.format("https://m.service.example/gllFeedBack/index.html?user_token=%s",Uri.encode(AppContext.getInstance().getUser_token())));
				startActivity(intent);
				break;
			case R.id.tv_my_purchase:
				Intent intent2 = new Intent(activity,StOrder_MyPurchaseActivity.class);
				startActivity(intent2);
				// The purchase and distributor screens slide in using custom transitions applied
				// right after startActivity.
				activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.ll_my_distributor:

				intent = new Intent(activity, StOrder_MyCreateDistributotActivity.class);
				startActivity(intent);
				activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			default:
				break;
			}
		}
	};

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Profile-edit and settings results share one branch: on RESULT_OK the header is refreshed
        // and the clear listener, if any, is notified. An order-state-change result triggers a
        // reload of the counts, and non-OK results do nothing.
        switch (requestCode){
            case EDIT_PERSONALINFO_REQUEST:
            case LOGIN_OUT_REQUEST:
                if(resultCode == Activity.RESULT_OK){
                    initData();
                    if(clearListener != null)
                        clearListener.onClearFragment();
                }
                break;
            case OrderSellerCountView.ORDER_STATE_CHANGE_CODE:
                if(resultCode == Activity.RESULT_OK){
                    getOrDerNum();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only one listener is held, so a later call replaces the earlier one, and passing null stops
     * notifications.
     */
    public void registerClearListener(onClearListener clearListener){
        this.clearListener = clearListener;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Re-reads the user model on every resume so changes made elsewhere appear, and the update
        // dot may turn on here too.
        initData();
        // This page name must match the one passed to onPageEnd in onPause so the analytics start
        // and end pair up.
        MobclickAgent.onPageStart("酒店用户中心（User_CenterHotelFragment）"); //统计页面
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("酒店用户中心（User_CenterHotelFragment）");
    }
}
