/*
 * Lets the user review and edit the company home page profile and their own personal fields,
 * starting from the user model cached in AppContext. setData fills the views, then
 * showViewByshenfenCode and showByIsHostAccount decide which rows are visible and clickable. Taps
 * open edit or selection screens with startActivityForResult, and onActivityResult writes each
 * result into its view and into cpBasic while setting hasChanged. Saving first submits the
 * personal info, and only on success submits cpBasic with an optional logo, then refreshes the
 * cache and finishes. Leaving with unsaved changes asks for confirmation, and on first entry into
 * the app leaving opens MainActivity.
 */
package me.galrivel.abyty.viewutils.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.CpImageModel;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.presenter.CompanyMessagePresenter;
import me.galrivel.abyty.presenter.SystemDefineDataPresenter;
import me.galrivel.abyty.presenter.User_AccountManagePresenter;
import me.galrivel.abyty.presenter.User_CpBasicInfoPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.CircleImageView;
import me.galrivel.abyty.viewutils.control.EditHomePage_ImageView;
import me.galrivel.abyty.viewutils.control.OptionBarItem;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.control.refreshview.XScrollView;
import me.galrivel.abyty.viewutils.dialog.ConfixInfolDialog;
import me.galrivel.abyty.viewutils.popwindow.PhotoChoosePopWindow;
import me.galrivel.abyty.viewutils.utils.BitmapHelper;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DensityUtils;
import me.galrivel.abyty.viewutils.utils.ShaDowWindowUtils;
import me.galrivel.abyty.viewutils.utils.StringUtils;
import me.galrivel.abyty.viewutils.utils.ToastCommom;

@ContentView(R.layout.activity_company_homepage_edit)
public class CompanyHomePage_EditActivity extends BaseActivity {

	/**
	 * Shared request code for every text-edit screen; onActivityResult relies on the position
	 * field to know which row the returned text belongs to.
	 */
	private static final int EDIT_INFO_REQUEST = 3243;
	private static final int SELECT_CPTYPE_REQUEST = 3213;
	/**
	 * Request code for the multi-select business scope screen opened by getCpBusScopeData.
	 */
	public static final int SELECT_TYPE_REQUEST = 2321;
	/**
	 * Request code for the multi-select route screen opened by getCpRoadData.
	 */
	public static final int SELECT_TYPE_ROADRE_QUEST = 8432;
	/**
	 * Passed as the tag type when cpBtype is "10"; TAG_TYPE_RAND below is used when cpBtype is
	 * "20", so for both codes the type sent equals cpBtype.
	 */
	public static final String TAG_TYPE_ROAD = "10";
	public static final String TAG_TYPE_RAND = "20";
	/**
	 * Used both for adding a new image and for editing an existing one; either way a RESULT_OK
	 * reply rebuilds the image strip from the cache.
	 */
	public static final int ADD_IMAGE_REQUEST = 32234;
	/**
	 * Becomes true when an edit or selection screen returns RESULT_OK and is never reset, so from
	 * then on back and the left title button show the exit confirmation.
	 */
	private boolean hasChanged;
	/**
	 * Set just before the photo pop window is shown so onPhotoResult knows whether the picked file
	 * is the company logo (true) or the avatar (false).
	 */
	public boolean isCpLogo;
	/**
	 * Row code for the open text editor: 1 address, 2 contact name, 3 contact phone, 4 intro, 5
	 * fixed phone, 6 cpMidBrand, 7 user name, 8 post, 9 weixin.
	 */
	protected int position;

	@ViewInject(R.id.title)
	TitleBar title;
	@ViewInject(R.id.scollView)
	XScrollView scollView;
	@ViewInject(R.id.iv_background)
	ImageView iv_background;
	@ViewInject(R.id.ll_title)
	LinearLayout ll_title;
	@ViewInject(R.id.iv_Gravatar)
	CircleImageView iv_Gravatar;
	@ViewInject(R.id.tv_edit_post)
	OptionBarItem tv_edit_post;// 职位
	@ViewInject(R.id.tv_userCuteName)
	OptionBarItem tv_userCuteName;// 姓名

	@ViewInject(R.id.iv_logo)
	ImageView iv_logo;// 公司图标
	@ViewInject(R.id.tvCpRange)
	TextView tvCpRange;// 公司业务范围
	@ViewInject(R.id.opi_cpType)
	OptionBarItem opi_cpType;// 公司类型
	@ViewInject(R.id.opi_road)
	OptionBarItem opi_road;// 公司路线
	@ViewInject(R.id.opi_cpAddress)
	OptionBarItem opi_cpAddress;// 公司地址
	@ViewInject(R.id.opi_name)
	OptionBarItem opi_name;// 联系人名称
	@ViewInject(R.id.opi_contact_phone)
	OptionBarItem opi_contact_phone;// 联系电话
	@ViewInject(R.id.tv_cpIntro)
	TextView tv_cpIntro;// 公司简介
	@ViewInject(R.id.opi_phone)
	OptionBarItem opi_phone;// 公司固定电话
	@ViewInject(R.id.ll_userInfo)
	LinearLayout ll_userInfo;// 个人信息布局
	@ViewInject(R.id.ll_gravatar)
	LinearLayout ll_gravatar;// 修改头像
	@ViewInject(R.id.iv_right)
	ImageView iv_right;// 修改logo 图标
	@ViewInject(R.id.tv_right)
	TextView tv_right;// 修改图片文案
	@ViewInject(R.id.ll_pic)
	LinearLayout ll_pic;// 主页图片布局
	@ViewInject(R.id.tv_weixin)
	OptionBarItem tv_weixin;// 微信信息
	@ViewInject(R.id.xRefreshView)
	XRefreshView xRefreshView;
	@ViewInject(R.id.ll_business_range)
	LinearLayout ll_business_range;
	@ViewInject(R.id.opi_cpMidBrand)
	OptionBarItem opi_cpMidBrand;
	@ViewInject(R.id.ll_cpLogo)
	LinearLayout ll_cpLogo;
	@ViewInject(R.id.ll_cpIntro)
	LinearLayout ll_cpIntro;
	@ViewInject(R.id.tv_revise)
	TextView tv_revise;
	@ViewInject(R.id.tv_add_new_pic)
	TextView tv_add_new_pic;
	@ViewInject(R.id.tv_message)
	TextView tv_message;
	/**
	 * Filled by getType's success callback and read later to map the chosen type name back to its
	 * dicValue; it stays empty until a type list has been loaded.
	 */
	List<DefineDataModel> defineList = new ArrayList<DefineDataModel>();
	/**
	 * After setData this is the same list object returned by cpBasic.getCpRoute(); the route
	 * result is written into it in place.
	 */
	List<String> cpRoute = new ArrayList<String>();
	PhotoChoosePopWindow choosePopWindow;
	User_AccountManagePresenter managePresenter;
	/**
	 * Working copy of the company data; edits are written here and it is replaced by the server's
	 * model after a successful save. The instance made in initView is overwritten in setData.
	 */
	UserRegisterModel cpBasic;
	ToastCommom toastCommom;
	/**
	 * Current business scope list, also sent as the preselection to the scope screen; it may be
	 * null.
	 */
	private List<String> cpBusScope;
	User_CpBasicInfoPresenter presenter;
	UserModel userModel;

	/**
	 * Injection must come first because initView uses the views; initView creates the presenters
	 * and toastCommom before setData runs, and choosePopWindow is only needed later when a photo
	 * row is tapped.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initView();
		setData();
		setChoosePhoteResultListener();
	}

	/**
	 * Disables pull refresh and load more and creates helpers. The personal rows are always
	 * clickable, while the company rows get the listener only later, in showByIsHostAccount.
	 */
	public void initView() {
		xRefreshView.setPullLoadEnable(false);
		xRefreshView.setPullRefreshEnable(false);
		toastCommom = new ToastCommom(this);
		managePresenter = new User_AccountManagePresenter();
		cpBasic = new UserRegisterModel();
		presenter = new User_CpBasicInfoPresenter();
		ll_gravatar.setOnClickListener(listener);
		tv_userCuteName.setOnClickListener(listener);
		tv_weixin.setOnClickListener(listener);
		tv_edit_post.setOnClickListener(listener);
		// The right button saves; the left button follows the same leave logic as onKeyDown.
		title.setTitleButtonOnClickListener(new TitleBar.TitleButtonOnClickListener() {

			@Override
			public void RightButtonOnClick(View v) {
				commitPersonalInfo();
			}

			@Override
			public void LeftButtonOnClick(View v) {
				if (hasChanged)
					showOutDialog();
				else {
					// The flag is cleared before MainActivity is started so that the redirect
					// happens only once.
					if (AppContext.getInstance().getIsFirstEnterAppCache()) {
						AppContext.getInstance().setIsFirstEnterAppCache(false);
						Intent intent = new Intent(CompanyHomePage_EditActivity.this, MainActivity.class);
						startActivity(intent);
					}
					finish();
				}
			}
		});
	}

	/**
	 * Builds the photo chooser used for both the avatar and the logo; its dismiss listener removes
	 * the dim shadow.
	 */
	private void setChoosePhoteResultListener() {
		choosePopWindow = new PhotoChoosePopWindow(this);
		choosePopWindow.setIsCorp(true);
		choosePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				ShaDowWindowUtils.cancleShadow(CompanyHomePage_EditActivity.this);
			}
		});
		choosePopWindow.setOnPhotoResultListener(new PhotoChoosePopWindow.OnPhotoResultListener() {

			@Override
			public void onPhotoResult(String filePath) {
				// The file path stored as the view tag is what commitPersonalInfo reads to decide
				// what to upload; the compressed bitmap is only a preview.
				if (isCpLogo) {
					iv_logo.setTag(filePath);
					Bitmap bm = BitmapHelper.compressBitmapByScreen(filePath);
					iv_logo.setImageBitmap(bm);
				} else {
					iv_Gravatar.setTag(filePath);
					Bitmap bm = BitmapHelper.compressBitmapByScreen(filePath);
					iv_Gravatar.setImageBitmap(bm);
				}
			}
		});
	}

	/**
	 * Reads the cached user and fills every row; empty values show "未设置" as a hint or text instead
	 * of a blank.
	 */
	private void setData() {
		userModel = AppContext.getInstance().getUserInfo();
		cpBasic = userModel.getCpBasic();
		BitmapNetworkDisplay.getInstance(this).display(iv_Gravatar, userModel.getUserFace());
		if (TextUtils.isEmpty(userModel.getUserName())) {
			tv_userCuteName.setOptionHint("未设置");
		} else {
			tv_userCuteName.setOptionBarText(userModel.getUserName());
		}
		tv_weixin.setOptionBarText(TextUtils.isEmpty(cpBasic.getWeixin()) ? "未设置" : cpBasic.getWeixin());
		tv_edit_post.setOptionBarText(TextUtils.isEmpty(userModel.getUserPost()) ? "未设置" : userModel.getUserPost());

		// The phone values are stored in their encrypted form and passed through desEncrypt only
		// for display. One try covers both calls, so an exception on the contact phone also skips
		// the fixed phone.
		try {
			if (!TextUtils.isEmpty(cpBasic.getCpHeadPhone()))
				opi_contact_phone.setOptionBarText(SecureAES.desEncrypt("YOUR_AES_KEY", cpBasic.getCpHeadPhone()));
			if (!TextUtils.isEmpty(cpBasic.getCpTel()))
				opi_phone.setOptionBarText(SecureAES.desEncrypt("YOUR_AES_KEY", cpBasic.getCpTel()));
		} catch (Exception e) {

		}
		opi_cpMidBrand.setOptionBarText(TextUtils.isEmpty(cpBasic.getCpMidBrand()) ? "未设置" : cpBasic.getCpMidBrand());
		BitmapNetworkDisplay.getInstance(this).display(iv_logo, cpBasic.getCpLogo());
		if (!TextUtils.isEmpty(cpBasic.getCpStypeName())) {
			opi_cpType.setOptionBarText(cpBasic.getCpStypeName());
		}
		if (!TextUtils.isEmpty(cpBasic.getCpAddress())) {
			opi_cpAddress.setOptionBarText(cpBasic.getCpAddress());
		}
		if (!TextUtils.isEmpty(cpBasic.getCpHeadName())) {
			opi_name.setOptionBarText(cpBasic.getCpHeadName());
		}
		if (TextUtils.isEmpty(cpBasic.getCpIntro())) {
			tv_cpIntro.setHint("未设置");
		} else {
			tv_cpIntro.setText(cpBasic.getCpIntro());
		}
		List<CpImageModel> cpImageList = cpBasic.getCpImageList();
		addImage(cpImageList);
		// A null or empty scope list shows the hint; otherwise StringUtils.getListValue builds the
		// displayed text.
		cpBusScope = cpBasic.getCpBusScope();
		if (cpBusScope != null && cpBusScope.size() > 0) {
			tvCpRange.setText(StringUtils.getListValue(cpBusScope));
		} else {
			tvCpRange.setHint("未设置");
		}
		cpRoute = cpBasic.getCpRoute();
		// Joins the routes with commas: for ["A","B","C"], content goes null → "A" → "A,B" →
		// "A,B,C". With no routes the row keeps its layout text.
		String content = null;
		if (cpRoute != null && cpRoute.size() > 0) {
			for (String cpRouteInfo : cpRoute) {
				if (TextUtils.isEmpty(content)) {
					content = cpRouteInfo;
				} else {
					content = String.format("%s,%s", content, cpRouteInfo);
				}
			}
			opi_road.setOptionBarText(content);
		}
		if (!TextUtils.isEmpty(cpBasic.getCpFace())) {
			BitmapNetworkDisplay.getInstance(this).display(iv_background, cpBasic.getCpFace());
		}
		// 根据身份代码显示不同的界面
		showViewByshenfenCode(cpBasic);
		// Runs last so that the rows made visible by the identity code get click handlers only for
		// a host account.
		showByIsHostAccount();
	}

	/**
	 * 主账户是否能够编辑如果不能编辑则隐藏修改按钮
	 */
	private void showByIsHostAccount() {
		// Only a host account may edit company data; for other accounts the company rows keep no
		// click listener and their edit arrows and buttons are hidden.
		if (userModel.isHostAccount()) {
			ll_cpLogo.setOnClickListener(listener);
			tv_add_new_pic.setOnClickListener(listener);
			ll_business_range.setOnClickListener(listener);
			opi_cpType.setOnClickListener(listener);
			opi_road.setOnClickListener(listener);
			opi_cpAddress.setOnClickListener(listener);
			opi_name.setOnClickListener(listener);
			opi_contact_phone.setOnClickListener(listener);
			ll_cpIntro.setOnClickListener(listener);
			opi_phone.setOnClickListener(listener);
			opi_cpMidBrand.setOnClickListener(listener);
		} else {
			tv_add_new_pic.setVisibility(View.GONE);
			tv_revise.setVisibility(View.GONE);
			hideRightImg();
		}
	}

	/**
	 * Hides the right-hand arrow of every company row plus the logo edit icon and text.
	 */
	public void hideRightImg() {
		iv_right.setVisibility(View.GONE);
		tv_right.setVisibility(View.GONE);
		opi_cpType.hideRigntImg();
		opi_road.hideRigntImg();
		opi_cpAddress.hideRigntImg();
		opi_name.hideRigntImg();
		opi_contact_phone.hideRigntImg();
		opi_phone.hideRigntImg();
		opi_cpMidBrand.hideRigntImg();
	}

	/**
	 * 根据身份代码显示不同的界面
	 * 
	 * @param cpBasic
	 */
	private void showViewByshenfenCode(UserRegisterModel cpBasic) {
		// Switching on a String needs a non-null cpBtype, or a NullPointerException is thrown.
		// "10" hides scope, route and cpMidBrand; "20" and "30" show them; "40" and "50" also hide
		// the type row. Other codes leave the layout defaults.
		switch (cpBasic.getCpBtype()) {
		case "10":
			ll_business_range.setVisibility(View.GONE);
			opi_road.setVisibility(View.GONE);
			opi_cpMidBrand.setVisibility(View.GONE);
			ll_gravatar.setVisibility(View.GONE);
			opi_cpType.setVisibility(View.VISIBLE);
			break;
		case "20":
		case "30":
			ll_business_range.setVisibility(View.VISIBLE);
			opi_road.setVisibility(View.VISIBLE);
			opi_cpMidBrand.setVisibility(View.VISIBLE);
			ll_gravatar.setVisibility(View.GONE);
			opi_cpType.setVisibility(View.VISIBLE);
			break;
		case "40":
		case "50":
			ll_business_range.setVisibility(View.GONE);
			opi_road.setVisibility(View.GONE);
			opi_cpMidBrand.setVisibility(View.GONE);
			ll_gravatar.setVisibility(View.GONE);
			opi_cpType.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	/**
	 * 动态创建textView
	 * 
	 * @param tag
	 * @return
	 */
	public TextView getTextView(String tag) {
		// Builds a tag-style TextView with 8dp horizontal padding and left margin and 2dp vertical
		// padding and margins, converted to pixels for the current density.
		int dimen1 = DensityUtils.dip2px(this, 8);
		int dimen2 = DensityUtils.dip2px(this, 2);
		TextView tv = new TextView(this);
		tv.setBackgroundResource(R.drawable.btn_main_color_selector);
		tv.setPadding(dimen1, dimen2, dimen1, dimen2);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = dimen1;
		params.topMargin = dimen2;
		params.bottomMargin = dimen2;
		tv.setLayoutParams(params);
		tv.setTextSize(12);
		tv.setText(tag);
		return tv;
	}

	/**
	 * Only cpBtype "10", "20" and "30" open the route picker; any other code makes the tap do
	 * nothing.
	 */
	public void getCpRoadList() {
		switch (cpBasic.getCpBtype()) {
		case "10":
			getCpRoadData(TAG_TYPE_ROAD);
			break;
		case "20":
			getCpRoadData(TAG_TYPE_RAND);
			break;
		case "30":
			getCpRoadData("30");
			break;

		default:
			break;
		}
	}

	/**
	 * @param type
	 */
	public void getCpRoadData(String type) {
		// Loads the selectable route tags for the given type (the last argument is "10" here, "20"
		// for business scope). On success it opens a multi-select screen that has the current
		// routes preselected and allows new entries.
		new SystemDefineDataPresenter().getDefineTagType(new IViewBase<List<String>>() {

			@Override
			public void OnSuccess(List<String> t) {
				Intent intent = new Intent(CompanyHomePage_EditActivity.this, User_SelectCpTypeActivity.class);
				intent.putExtra(User_SelectCpTypeActivity.SHOWLIST_KEY, (Serializable) t);
				intent.putExtra(User_SelectCpTypeActivity.SINGLE_PARAMS_KEY, false);
				intent.putExtra(User_SelectCpTypeActivity.TITLENAME_KEY, "熟悉路线");
				intent.putExtra(User_SelectCpTypeActivity.PARAMS_KEY, (Serializable) cpRoute);
				intent.putExtra(User_SelectCpTypeActivity.ISAGREE_ADD, true);
				startActivityForResult(intent, SELECT_TYPE_ROADRE_QUEST);
			}

			@Override
			public void OnFailed(String msg) {
				CompanyHomePage_EditActivity.this.Toast(msg);
			}
		}, AppContext.getInstance().getUser_token(), type, "10");
	}

	/**
	 * 获取公司业务范围数据
	 */
	public void getCpBusScopeList() {
		// Same mapping as getCpRoadList, but it feeds the business scope picker.
		switch (cpBasic.getCpBtype()) {
		case "10":
			getCpBusScopeData(TAG_TYPE_ROAD);
			break;
		case "20":
			getCpBusScopeData(TAG_TYPE_RAND);
			break;
		case "30":
			getCpBusScopeData("30");
			break;

		default:
			break;
		}
	}

	/**
	 * @param type
	 */
	private void getCpBusScopeData(String type) {
		// On success it opens a multi-select screen with the current cpBusScope preselected and
		// adding allowed; its reply arrives as SELECT_TYPE_REQUEST.
		new SystemDefineDataPresenter().getDefineTagType(new IViewBase<List<String>>() {

			@Override
			public void OnSuccess(List<String> t) {
				Intent intent = new Intent(CompanyHomePage_EditActivity.this, User_SelectCpTypeActivity.class);
				intent.putExtra(User_SelectCpTypeActivity.SHOWLIST_KEY, (Serializable) t);
				intent.putExtra(User_SelectCpTypeActivity.SINGLE_PARAMS_KEY, false);
				intent.putExtra(User_SelectCpTypeActivity.TITLENAME_KEY, "业务范围");
				intent.putExtra(User_SelectCpTypeActivity.PARAMS_KEY, (Serializable) cpBusScope);
				intent.putExtra(User_SelectCpTypeActivity.ISAGREE_ADD, true);
				startActivityForResult(intent, SELECT_TYPE_REQUEST);
			}

			@Override
			public void OnFailed(String msg) {
				CompanyHomePage_EditActivity.this.Toast(msg);
			}
		}, AppContext.getInstance().getUser_token(), type, "20");
	}

	/**
	 * One listener serves every clickable row and dispatches on the view id; each text row sets
	 * position before launching the shared EDIT_INFO_REQUEST editor.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.opi_cpMidBrand:
				position = 6;
				intentToEditView("中性名称", 1, opi_cpMidBrand.getOptionBarText(), "请填写中性名称~",
						InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				break;
			case R.id.opi_cpType:
				seletType();
				break;
			case R.id.ll_business_range:
				getCpBusScopeList();
				break;
			case R.id.opi_road:
				getCpRoadList();
				break;
			case R.id.opi_cpAddress:
				position = 1;
				intentToEditView("公司地址", 8, opi_cpAddress.getOptionBarText(), "请填写公司详细地址~",
						InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				break;
			case R.id.opi_name:
				position = 2;
				// The two name rows use User_EditBasicInfo_InputTypeActivity, which gets no
				// min-lines or input-type extras, unlike intentToEditView.
				Intent intent1 = new Intent(CompanyHomePage_EditActivity.this,
						User_EditBasicInfo_InputTypeActivity.class);
				intent1.putExtra(User_EditBasicInfo_InputTypeActivity.TITLE_NAME_VALUE, "联系人");
				if (!TextUtils.isEmpty(opi_name.getOptionBarText())) {
					intent1.putExtra(User_EditBasicInfo_InputTypeActivity.EDIT_CONTENT_VALUE, opi_name.getOptionBarText());
				} else {
					intent1.putExtra(User_EditBasicInfo_InputTypeActivity.HINT_CONTENT_VALUE, "请填写联系人姓名");
				}
				startActivityForResult(intent1, EDIT_INFO_REQUEST);
				break;
			case R.id.opi_contact_phone:
				position = 3;
				intentToEditView("联系电话", 1, opi_contact_phone.getOptionBarText(), "请填写联系号码~", InputType.TYPE_CLASS_PHONE);
				break;
			case R.id.opi_phone:
				position = 5;
				intentToEditView("固定电话", 1, opi_phone.getOptionBarText(), "请填写公司固定电话~", InputType.TYPE_CLASS_PHONE);
				break;
			case R.id.ll_cpIntro:
				position = 4;
				intentToEditView("公司简介", 8, tv_cpIntro.getText().toString(), "请填写公司简介", InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				break;
			case R.id.ll_gravatar:
				// Cleared before showing the chooser so that the picked photo replaces the avatar.
				isCpLogo = false;
				choosePopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				break;
			case R.id.tv_userCuteName:
				position = 7;
				Intent intent = new Intent(CompanyHomePage_EditActivity.this,
						User_EditBasicInfo_InputTypeActivity.class);
				intent.putExtra(User_EditBasicInfo_InputTypeActivity.TITLE_NAME_VALUE, "姓名");
				if (!TextUtils.isEmpty(tv_userCuteName.getOptionBarText())) {
					intent.putExtra(User_EditBasicInfo_InputTypeActivity.EDIT_CONTENT_VALUE, tv_userCuteName.getOptionBarText());
				} else {
					intent.putExtra(User_EditBasicInfo_InputTypeActivity.HINT_CONTENT_VALUE, "请填写姓名");
				}
				startActivityForResult(intent, EDIT_INFO_REQUEST);
				break;
			case R.id.tv_edit_post:
				position = 8;
				intentToEditView("职位", 1, tv_edit_post.getOptionBarText(), "请填写职位",
						InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				break;
			case R.id.ll_cpLogo:
				// Set before showing the chooser so that the picked photo becomes the logo; the
				// shadow shown here is removed by the pop window's dismiss listener.
				isCpLogo = true;
				ShaDowWindowUtils.showShadow(CompanyHomePage_EditActivity.this);
				choosePopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				break;
			case R.id.tv_weixin:
				position = 9;
				intentToEditView("微信号", 1, tv_weixin.getOptionBarText(), "请填写微信号", InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				break;
			case R.id.tv_add_new_pic:
				// Opens the photo editor with no image extra, so it adds a new image.
				Intent chooseintent = new Intent(CompanyHomePage_EditActivity.this, HomePagePhotoEditActivity.class);
				startActivityForResult(chooseintent, ADD_IMAGE_REQUEST);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 编辑框界面
	 */
	private void intentToEditView(String title, int minLines, String content, String hint, int inputType) {
		// Existing text is passed for editing; an empty or null value sends the hint instead, so
		// the editor never gets both extras.
		Intent intent = new Intent(this, User_EditBasicInfoActivity.class);
		intent.putExtra(User_EditBasicInfoActivity.TITLE_NAME_VALUE, title);
		intent.putExtra(User_EditBasicInfoActivity.MIN_LINES_VALUE, minLines);
		intent.putExtra(User_EditBasicInfoActivity.INPUT_TYPE, inputType);
		if (!TextUtils.isEmpty(content)) {
			intent.putExtra(User_EditBasicInfoActivity.EDIT_CONTENT_VALUE, content);
		} else {
			intent.putExtra(User_EditBasicInfoActivity.HINT_CONTENT_VALUE, hint);
		}
		startActivityForResult(intent, EDIT_INFO_REQUEST);
	}

	/**
	 * Loads the type list only for cpBtype "10", "20" or "30"; for any other code the tap does
	 * nothing.
	 */
	private void seletType() {
		switch (cpBasic.getCpBtype()) {
		case "20":
			getType("20");
			break;
		case "10":
			getType("10");
			break;
		case "30":
			getType("30");
			break;

		default:
			break;
		}
	}

	/**
	 * 获取公司类型
	 * 
	 * @param dicValue
	 */
	private void getType(String dicValue) {
		// Builds the display names from the returned models. The current type, if any, is passed
		// as a one-element preselection, and single choice is enforced.
		final List<String> showList = new ArrayList<String>();
		new SystemDefineDataPresenter().getCpSType(new IViewBase<List<DefineDataModel>>() {

			@Override
			public void OnSuccess(List<DefineDataModel> t) {
				// Keeping the models lets SELECT_CPTYPE_REQUEST turn the chosen name back into its
				// dicValue.
				defineList = t;
				for (DefineDataModel model : t) {
					showList.add(model.getDicName());
				}
				Intent intent = new Intent(CompanyHomePage_EditActivity.this, User_SelectCpTypeActivity.class);
				List<String> list = new ArrayList<String>();
				if (!TextUtils.isEmpty(opi_cpType.getOptionBarText())) {
					list.add(opi_cpType.getOptionBarText());
				}
				intent.putExtra(User_SelectCpTypeActivity.SHOWLIST_KEY, (Serializable) showList);
				intent.putExtra(User_SelectCpTypeActivity.SINGLE_PARAMS_KEY, true);
				intent.putExtra(User_SelectCpTypeActivity.TITLENAME_KEY, "企业类型");
				intent.putExtra(User_SelectCpTypeActivity.PARAMS_KEY, (Serializable) list);
				startActivityForResult(intent, SELECT_CPTYPE_REQUEST);
			}

			@Override
			public void OnFailed(String msg) {
				CompanyHomePage_EditActivity.this.Toast(msg);
			}
		}, AppContext.getInstance().getUser_token(), dicValue);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each request code writes its result into both the view and cpBasic; personal rows 7 and
		// 8 update only the view, because commitPersonalInfo later copies their text into
		// userModel.
		switch (requestCode) {
		case EDIT_INFO_REQUEST:
			if (resultCode == RESULT_OK) {
				// The editors return the text under the "content" key; a RESULT_OK reply without
				// data would make data null here.
				String content = data.getStringExtra("content");
				switch (position) {
				case 1:
					opi_cpAddress.setOptionBarText(content);
					cpBasic.setCpAddress(content);
					break;
				case 2:
					opi_name.setOptionBarText(content);
					cpBasic.setCpHeadName(content);
					break;
				case 3:
					try {
						opi_contact_phone.setOptionBarText(content);
						// The view shows the plain number while cpBasic keeps the encrypted form,
						// which matches how setData reads it back.
						cpBasic.setCpHeadPhone(SecureAES.encrypt("YOUR_AES_KEY", content));
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 4:
					tv_cpIntro.setText(content);
					cpBasic.setCpIntro(content);
					break;
				case 5:
					try {
						opi_phone.setOptionBarText(content);
						cpBasic.setCpTel(SecureAES.encrypt("YOUR_AES_KEY", content));
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 6:
					opi_cpMidBrand.setOptionBarText(content);
					cpBasic.setCpMidBrand(content);
					break;
				case 7:
					tv_userCuteName.setOptionBarText(content);
					break;
				case 8:
					tv_edit_post.setOptionBarText(content);
					break;
				case 9:
					tv_weixin.setOptionBarText(content);
					cpBasic.setWeixin(content);
					break;
				}
				// Set only for RESULT_OK, so a cancelled editor leaves the change flag as it was.
				hasChanged = true;
			}
			break;
		case SELECT_CPTYPE_REQUEST:
			if (resultCode == RESULT_OK) {
				hasChanged = true;
				List<String> list = (List<String>) data.getSerializableExtra("data");
				if (list != null && list.size() > 0) {
					opi_cpType.setOptionBarText(list.get(0));
					// Matches the chosen name against the loaded models; if no name matches,
					// cpStype keeps its old value while the row already shows the new name.
					for (DefineDataModel model : defineList) {
						if (model.getDicName().equals(list.get(0))) {
							cpBasic.setCpStype(model.getDicValue());
						}
					}
				}
			}
			break;
		case SELECT_TYPE_REQUEST:
			if (resultCode == RESULT_OK) {
				hasChanged = true;
				// A null or empty selection clears the text and shows the hint, and cpBusScope
				// takes the returned list as it is, even null.
				List<String> list = (List<String>) data.getSerializableExtra("data");
				if (list != null && list.size() > 0) {
					tvCpRange.setText(StringUtils.getListValue(list));
				} else {
					tvCpRange.setText("");
					tvCpRange.setHint("未设置");
				}
				cpBusScope = list;
				cpBasic.setCpBusScope(cpBusScope);
			}
			break;
		case SELECT_TYPE_ROADRE_QUEST:
			if (resultCode == RESULT_OK) {
				hasChanged = true;
				List<String> list = (List<String>) data.getSerializableExtra("data");
				if (list != null && list.size() >= 0) {
					// The returned routes replace the old ones inside the same list, which is then
					// joined with commas as in setData; an empty list leaves content null.
					if (cpRoute == null) {
						cpRoute = new ArrayList<String>();
					}
					if (cpRoute.size() > 0) {
						cpRoute.clear();
					}
					String content = null;
					for (String cpRouteInfo : list) {
						cpRoute.add(cpRouteInfo);
						if (TextUtils.isEmpty(content)) {
							content = cpRouteInfo;
						} else {
							content = String.format("%s,%s", content, cpRouteInfo);
						}
					}
					opi_road.setOptionBarText(content);
				}
				cpBasic.setCpRoute(cpRoute);
			}
			break;
		// 拍照/相册选择的结果交给选择弹窗处理
		case PhotoChoosePopWindow.PHOTO_REQUEST_CUT:
		case PhotoChoosePopWindow.TAKE_PICTURE_CODE:
		case PhotoChoosePopWindow.PICTURE_REQUEST_CODE:
			choosePopWindow.onActivityResult(requestCode, resultCode, data);
			break;
		case ADD_IMAGE_REQUEST:
			if (resultCode == RESULT_OK) {
				// The image strip is rebuilt from the cached user info, not from the returned
				// intent.
				UserModel userInfo = AppContext.getInstance().getUserInfo();
				List<CpImageModel> cpImageList = userInfo.getCpBasic().getCpImageList();
				addImage(cpImageList);
			}
			break;
		// Any reply with request code 100 shows the permission toast, whatever resultCode is.
		case 100:
			Toast.makeText(getApplicationContext(), "您需要在设置中打开权限", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@SuppressLint("NewApi")
	public void conmmitInfo(UserRegisterModel model, final String logoPath) {
		showProgressDialog("正在保存");
		presenter.reviseCompanyInformation(new IViewBase<UserRegisterModel>() {

			@Override
			public void OnSuccess(UserRegisterModel t) {
				cancelProgressDialog();
				UserModel userInfo = AppContext.getInstance().getUserInfo();
				userInfo.setCpBasic(t);
				cpBasic = t;
				AppContext.getInstance().setUserInfo(userInfo);
				// The logo is redisplayed from the server URL only when a new logo file was
				// uploaded.
				if (!TextUtils.isEmpty(logoPath)) {
					BitmapNetworkDisplay.getInstance(CompanyHomePage_EditActivity.this).display(iv_logo, t.getCpLogo());
					BitmapNetworkDisplay.getInstance(CompanyHomePage_EditActivity.this).display(iv_logo, t.getCpLogo());
				}
				if (AppContext.getInstance().getIsFirstEnterAppCache()) {
					AppContext.getInstance().setIsFirstEnterAppCache(false);
					Intent intent = new Intent(CompanyHomePage_EditActivity.this, MainActivity.class);
					startActivity(intent);
					toastCommom.toastShow("保存成功", R.drawable.ico_refund_success);
					finish();
				} else {
					toastCommom.toastShow("保存成功", R.drawable.ico_refund_success);
					setResult(RESULT_OK);
					finish();
				}
			}

			@Override
			public void OnFailed(String msg) {
				cancelProgressDialog();
				CompanyHomePage_EditActivity.this.Toast(msg);
			}
		}, AppContext.getInstance().getUser_token(), model, logoPath);
	}

	/**
	 * Copies name and post from the views into userModel and compresses the avatar only if a new
	 * one was picked. Company data is submitted in the success callback, so a personal-info
	 * failure stops the whole save.
	 */
	private void commitPersonalInfo() {
		showProgressDialog("正在提交..");
		userModel.setUserName(tv_userCuteName.getOptionBarText());
		userModel.setUserPost(tv_edit_post.getOptionBarText());
		String userFacePath = null;
		if (iv_Gravatar.getTag() != null && iv_Gravatar.getTag().toString().length() > 0) {
			userFacePath = BitmapHelper.compressBitmap(CompanyHomePage_EditActivity.this, iv_Gravatar.getTag()
					.toString());
		}
		presenter.revisePersonalInfomation(new IViewBase<UserModel>() {

			@Override
			public void OnSuccess(UserModel t) {
				AppContext.getInstance().setUserInfo(t);
				// A logo tag means a newly picked logo that must be compressed and uploaded;
				// otherwise null is passed and the logo is left as it is.
				if (iv_logo.getTag() != null && iv_logo.getTag().toString().length() > 0) {
					conmmitInfo(cpBasic,
							BitmapHelper.compressBitmap(CompanyHomePage_EditActivity.this, iv_logo.getTag().toString()));
				} else {
					conmmitInfo(cpBasic, null);
				}
			}

			@Override
			public void OnFailed(String msg) {
				cancelProgressDialog();
				CompanyHomePage_EditActivity.this.Toast(msg);
			}
		}, AppContext.getInstance().getUser_token(), userModel, userFacePath);
	}

	/**
	 * 给主页添加图片
	 * 
	 * @param cpImageList
	 */
	private void addImage(List<CpImageModel> cpImageList) {
		// Rebuilds the strip from scratch so repeated calls don't duplicate images. With a null or
		// empty list only tv_message is shown. The delete button appears only for a host account.
		if (cpImageList != null && cpImageList.size() > 0) {
			if (ll_pic.getChildCount() > 0) {
				ll_pic.removeAllViews();
			}
			for (final CpImageModel cpImageModel : cpImageList) {
				final EditHomePage_ImageView hoImageView = new EditHomePage_ImageView(this);
				if (userModel.isHostAccount()) {
					hoImageView.showDelete();
				} else {
					hoImageView.hideDelete();
				}
				tv_message.setVisibility(View.GONE);
				hoImageView.setData(cpImageModel);
				ll_pic.addView(hoImageView);
				// Each callback captures its own model and view, so delete and edit act on the
				// image that was tapped.
				hoImageView.registerHomaPageListener(new EditHomePage_ImageView.OnManageHomaPageImageListener() {

					@Override
					public void deleteImage() {
						deleteImageDialog(cpImageModel, hoImageView);
					}

					@Override
					public void editImg() {
						Intent intent = new Intent(CompanyHomePage_EditActivity.this, HomePagePhotoEditActivity.class);
						intent.putExtra(HomePagePhotoEditActivity.IMAGEMODEL_KEY, cpImageModel);
						startActivityForResult(intent, ADD_IMAGE_REQUEST);
					}
				});
			}
		} else {
			tv_message.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 删除图片
	 * 
	 * @param cpImageModel
	 * @param hoImageView
	 */
	public void deleteImageDialog(final CpImageModel cpImageModel, final EditHomePage_ImageView hoImageView) {
		// Asks for confirmation before deleting by the image uid. On success the model is removed
		// from the cached image list and its view from ll_pic; the dialog closes right away
		// without waiting for the server.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认删除此张图片吗？");
		builder.setTitle("呱啦啦友情提示！");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				CompanyHomePage_EditActivity.this.showProgressDialog("正在删除图片...");
				new CompanyMessagePresenter().deleteHomePageImage(new IViewBase<String>() {
					@Override
					public void OnSuccess(String t) {
						CompanyHomePage_EditActivity.this.Toast(t);
						UserModel userInfo = AppContext.getInstance().getUserInfo();
						UserRegisterModel cpBasicModel = userInfo.getCpBasic();
						List<CpImageModel> imageList = cpBasicModel.getCpImageList();
						imageList.remove(cpImageModel);
						cpBasicModel.setCpImageList(imageList);
						userInfo.setCpBasic(cpBasicModel);
						AppContext.getInstance().setUserInfo(userInfo);
						ll_pic.removeView(hoImageView);
						cancelProgressDialog();
					}

					@Override
					public void OnFailed(String msg) {
						CompanyHomePage_EditActivity.this.Toast(msg);
						cancelProgressDialog();
					}
				}, AppContext.getInstance().getUser_token(), cpImageModel.getUid());
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled (repeat count 0), using the same logic as the left
		// title button; returning true consumes the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (hasChanged)
				showOutDialog();
			else {
				if (AppContext.getInstance().getIsFirstEnterAppCache()) {
					AppContext.getInstance().setIsFirstEnterAppCache(false);
					Intent intent = new Intent(CompanyHomePage_EditActivity.this, MainActivity.class);
					startActivity(intent);
				}
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 展示退出提示框
	 */
	public void showOutDialog() {
		// Confirming drops the unsaved edits and leaves, with the same first-entry redirect to
		// MainActivity; "继续编辑" only closes the dialog.
		ConfixInfolDialog.Builder builder = new ConfixInfolDialog.Builder(CompanyHomePage_EditActivity.this);
		builder.setTitle("您还未保存已修改的信息，确定退出吗？");
		builder.setPositiveButton("确定退出", new ConfixInfolDialog.OnClickListener() {

			@Override
			public void onConfirmClick(DialogInterface dialog, int which) {
				if (AppContext.getInstance().getIsFirstEnterAppCache()) {
					AppContext.getInstance().setIsFirstEnterAppCache(false);
					Intent intent = new Intent(CompanyHomePage_EditActivity.this, MainActivity.class);
					startActivity(intent);
				}
				finish();
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("继续编辑", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
