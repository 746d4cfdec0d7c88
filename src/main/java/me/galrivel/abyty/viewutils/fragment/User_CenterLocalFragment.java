/*
 * Shows the user centre for a local-operator account: it fills a profile header from the cached
 * user model and lists seller order counts fetched through StOrderPresenter. onCreateView captures
 * the host activity first, then inflates and injects the views, and only after that reads data and
 * fetches counts, because both of those steps touch the injected fields. Menu rows share one click
 * listener that opens activities by view id. The settings and edit-profile screens are opened for
 * a result, and an OK reply reloads the header and tells a registered clear listener.
 * Pull-to-refresh and order-state results both fetch the counts again.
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
import me.galrivel.abyty.viewutils.activity.Demand_Manage_MyPubActivity;
import me.galrivel.abyty.viewutils.activity.MyCircleActivity;
import me.galrivel.abyty.viewutils.activity.My_QrCodeActivity;
import me.galrivel.abyty.viewutils.activity.OverPlus_MyPubActivity;
import me.galrivel.abyty.viewutils.activity.ProductList_LocalTravelActivity;
import me.galrivel.abyty.viewutils.activity.Product_WebLoginByScanBarCodeActivity;
import me.galrivel.abyty.viewutils.activity.TourGuideDemand_MyPublishActivity;
import me.galrivel.abyty.viewutils.activity.UserLocal_MyCollectActivity;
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
 * 地接商
 */
public class User_CenterLocalFragment extends Fragment {


	@ViewInject(R.id.tv_organName)
	TextView tv_organName;//单位名称

    @ViewInject(R.id.tv_userName)
    TextView tv_userName;//联系人姓名

    @ViewInject(R.id.iv_Gravatar)
    ImageView iv_Gravatar;//头像

	@ViewInject(R.id.ll_userInfo)
	LinearLayout ll_userInfo;//个人信息

	@ViewInject(R.id.ll_overplus)
	LinearLayout ll_overplus;//机票

	@ViewInject(R.id.ll_purcase)
	LinearLayout ll_purcase;//定制需求

	@ViewInject(R.id.ll_edit_info)
	LinearLayout ll_edit_info;//编辑个人信息

	@ViewInject(R.id.ll_product)
	LinearLayout ll_product;//产品管理

	@ViewInject(R.id.ll_scan)
	LinearLayout ll_scan;//扫一扫

	@ViewInject(R.id.ll_collect)
	LinearLayout ll_collect;//产品收藏

	@ViewInject(R.id.ll_guilder)
	LinearLayout ll_guilder;//导游

	@ViewInject(R.id.ll_phone)
	LinearLayout ll_phone;//客服电话

	@ViewInject(R.id.rl_set)
	RelativeLayout rl_set;//设置

	@ViewInject(R.id.ll_saoma)
	LinearLayout ll_saoma;//我的二维码

	@ViewInject(R.id.iv_isTogether)
	ImageView iv_isTogether;//有无挂靠

	@ViewInject(R.id.iv_userInfotips)
	ImageView iv_userInfotips;//信息完整度

	@ViewInject(R.id.tv_my_purchase)
	TextView tvMyPurchase;

	@ViewInject(R.id.ll_my_distributor)
	LinearLayout ll_my_distributor;

	@ViewInject(R.id.orderView)
	OrderSellerCountView orderView;
	@ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;
	@ViewInject(R.id.dot)
	ImageView dot;

	@ViewInject(R.id.ll_account_manage) //帐号管理
	LinearLayout ll_account_manage;

	@ViewInject(R.id.ll_circle)
	LinearLayout ll_circle; //我的圈子
	
	@ViewInject(R.id.ll_feedBack) //意见反馈
	LinearLayout ll_feedBack;

	/**
	 * Inflated anew on each onCreateView and returned as the fragment's view.
	 */
	View rootView;
	UserModel userModel;
	/**
	 * Copied from the user model's company record in initData; it keeps its old value when no user
	 * is cached.
	 */
	String cpBtype;

	/**
	 * Captured in onCreateView and used as the Intent context and image-loader context.
	 */
	Activity activity;

	/**
	 * The two request codes are what onActivityResult switches on to tell the edit screen's reply
	 * from the settings screen's reply.
	 */
	private static final int EDIT_PERSONALINFO_REQUEST = 3829;
	protected static final int LOGIN_OUT_REQUEST = 4234;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This must come first because initData passes activity to the image loader; initView must
        // run before initData and getOrDerNum because both of those use injected views.
        this.activity = getActivity();
		initView(inflater);
		initData();
		getOrDerNum();
        initXrefreshView();

        return rootView;
	}

    private void initXrefreshView() {
        // Only pull-down refresh is enabled, so the load-more and move callbacks below never need
        // to do anything.
        xRefreshView.setAutoRefresh(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // This fetches the counts again; the callbacks in getOrDerNum stop the refresh
                // header when the request ends.
                getOrDerNum();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double offset, int offsetY) {

            }
        });
    }

    private void initView(LayoutInflater inflater) {
		rootView=inflater.inflate(R.layout.fragment_user_local_center,null);
		// Injection has to happen before the setOnClickListener calls below. ll_account_manage is
		// left out of this list because its click is bound by the @OnClick annotation during the
		// same inject call.
		ViewUtils.inject(this, rootView);

        ll_userInfo.setOnClickListener(listener);
		ll_overplus.setOnClickListener(listener);
		ll_purcase.setOnClickListener(listener);
		rl_set.setOnClickListener(listener);
		ll_product.setOnClickListener(listener);
		ll_scan.setOnClickListener(listener);

		ll_edit_info.setOnClickListener(listener);
		ll_collect.setOnClickListener(listener);
		ll_guilder.setOnClickListener(listener);
		ll_phone.setOnClickListener(listener);
		ll_saoma.setOnClickListener(listener);
		ll_circle.setOnClickListener(listener); //我的圈子
		ll_feedBack.setOnClickListener(listener); //意见反馈
		tvMyPurchase.setOnClickListener(listener);
		ll_my_distributor.setOnClickListener(listener);
	}

	private void initData() {
		// The update dot is only ever made visible here, from a static flag on UpdateAgent.
		if(UpdateAgent.hasNewVerson)
		{
			dot.setVisibility(View.VISIBLE);
		}
		userModel= AppContext.getInstance().getUserInfo();
		// When no user is cached, the header keeps whatever the layout shows by default.
		if (userModel == null) {
			return;
		}
		cpBtype = userModel.getCpBasic().getCpBtype();

		String isTogether = userModel.getCpBasic().getIsTogether();
		// Only the exact string "1" shows the icon; null or any other value hides it, and the
		// constant-first equals is null-safe.
		if("1".equals(isTogether))
		{
			iv_isTogether.setVisibility(View.VISIBLE);
		}else {
			iv_isTogether.setVisibility(View.GONE);
		}

		//主账号才显示信息完整度提示
		if(userModel.isHostAccount()) {
			// A completeness score of 3 or more shows the tip (for example 3 shows it, 2 hides
			// it); for sub-accounts its visibility is never changed.
			if(userModel.getUserInfoCompletely()>=3) {
				iv_userInfotips.setVisibility(View.VISIBLE);
			}else {
				iv_userInfotips.setVisibility(View.GONE);
			}
		}

		if (userModel != null) {

			//头像、单位名称、联系人
			BitmapNetworkDisplay.getInstance(activity).display(iv_Gravatar, userModel.getCpBasic().getCpLogo());
			// A null or empty company name shows the placeholder "未设置" instead of a blank line.
			tv_organName.setText(TextUtils.isEmpty(userModel.getCpBasic().getCpName()) ? "未设置" : userModel.getCpBasic().getCpName());
			tv_userName.setText(TextUtils.isEmpty(userModel.getUserName()) ? "未设置" : userModel.getUserName());
			if(userModel.isHostAccount()){
				ll_account_manage.setVisibility(View.VISIBLE);
			}else{
				ll_account_manage.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 获取订单数量
	 */
    public void getOrDerNum() {
	    // A new presenter is made on every call, passing the current user token and the "seller"
	    // role.
	    StOrderPresenter orderPresenter = new StOrderPresenter();
		orderPresenter.getOrderNum(new IViewBase<StOrderNumBean>() {
			@Override
			public void OnSuccess(StOrderNumBean stOrderNumBean) {
				orderView.bindData(stOrderNumBean);
				// Success and failure both stop refresh and load-more so the pull header never
				// stays spinning.
				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();
			}

			@Override
			public void OnFailed(String msg) {
				// On failure the message is shown as a toast and the order view keeps its last
				// bound counts.
				AndroidUtils.Toast(msg);
				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();
			}
		},AppContext.getInstance().getUser_token(),"seller");
	}

	@OnClick(R.id.ll_account_manage)
	protected void ll_account_manageOnClick(View view){
		Intent intent = new Intent(activity, User_ManageChildAccountActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * One listener serves every menu row, switching on the clicked view's id; any id not listed
	 * falls to default and does nothing.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ll_userInfo: //单位信息
					Intent intent = new Intent(activity, CompanyHomePageActivity .class);
					activity.startActivity(intent);
					break;
				case R.id.ll_product: //产品管理
					intent = new Intent(activity, ProductList_LocalTravelActivity.class);
					startActivity(intent);
					break;
				case R.id.ll_collect: //产品收藏
					intent = new Intent(activity, UserLocal_MyCollectActivity.class);
					startActivity(intent);
					break;
				case R.id.ll_phone:
					// ACTION_DIAL only opens the dialer with the configured number filled in, so
					// no call is placed without the user.
					intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AppContext.getInstance().getString(R.string.phone_number)));
					startActivity(intent);
					break;
				case R.id.ll_scan:
					intent = new Intent(activity, Product_WebLoginByScanBarCodeActivity.class);
					startActivity(intent);
					break;
				case R.id.rl_set:
					intent = new Intent(activity, User_SettingActivity.class);
					// Started through the fragment's startActivityForResult so this fragment's
					// onActivityResult receives LOGIN_OUT_REQUEST.
					startActivityForResult(intent, LOGIN_OUT_REQUEST);
					break;
				case R.id.ll_edit_info: //编辑个人信息
					intent = new Intent(activity, CompanyHomePage_EditActivity.class);
					startActivityForResult(intent, EDIT_PERSONALINFO_REQUEST);
					break;
				case R.id.ll_saoma: //我的二维码
					intent = new Intent(activity, My_QrCodeActivity.class);
					startActivity(intent);
					break;
				case R.id.ll_circle: //我的圈子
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
				case R.id.ll_feedBack: //意见反馈
					intent = new Intent(activity, WebViewActivity.class);
					// The current user token is put into the feedback page's query string through
					// String.format.
					intent.putExtra(WebViewActivity.URL_KEY, String.format("https://m.feedback-host.example/gllFeedBack/index.html?user_token=%s", AppContext.getInstance().getUser_token()));
					startActivity(intent);
					break;
				case R.id.tv_my_purchase: //我的采购单
					intent = new Intent(activity, StOrder_MyPurchaseActivity.class);
					startActivity(intent);
					// The slide transition is set right after startActivity so it applies to this
					// launch.
					activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					break;
				case R.id.ll_my_distributor: //我的分销商
					intent = new Intent(activity, StOrder_MyCreateDistributotActivity.class);
					startActivity(intent);
					activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					break;
				case R.id.ll_overplus: //我发布的机位
					intent = new Intent(activity, OverPlus_MyPubActivity.class);
					startActivity(intent);
					break;
				default:
					break;
			}

		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
            case OrderSellerCountView.ORDER_STATE_CHANGE_CODE: //刷新订单数
                // Only an OK result refreshes the counts; a cancelled screen leaves them as they
                // were.
                if(resultCode == Activity.RESULT_OK){
                    getOrDerNum();
                }
			    break;
			case EDIT_PERSONALINFO_REQUEST: //编辑个人信息
			// Both request codes fall through to the same handling: on OK the header is reloaded,
			// and the clear listener is notified if one is registered.
			case LOGIN_OUT_REQUEST:
				if(resultCode == Activity.RESULT_OK){
					initData();
					if (clearListener!=null)clearListener.onClearFragment();
				}
				break;
			default:
				break;
		}
	}


	/**
	 * Holds at most one listener; each registerClearListener call replaces the previous one.
	 */
	onClearListener clearListener;


	public void registerClearListener(onClearListener clearListener) {
		this.clearListener = clearListener;
	}


	/**
	 * Lets the host react once the edit-profile or settings screen returns OK.
	 */
	public interface onClearListener {
		void onClearFragment();
	}


	public void onResume() {
		super.onResume();
		// Reloading on every resume picks up profile changes made elsewhere; on first display
		// initData therefore runs both here and in onCreateView.
		initData();
		// The page name must match the one passed to onPageEnd in onPause so that start and end
		// pair up.
		MobclickAgent.onPageStart("地接用户中心（User_CenterLocalFragment）");
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("地接用户中心（User_CenterLocalFragment）");
	}
}
