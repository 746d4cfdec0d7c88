/*
 * Shows the company profile of the logged-in user, taken from the user info held in AppContext.
 * The profile covers name, city, intro, phone numbers passed through SecureAES, logo,
 * qualification images, business scope, routes and deposit status. onCreate injects views with
 * xUtils, wires listeners in initView, then fills everything in setData. For company types "20"
 * and "30" it then asks the presenter for the account count. showViewByshenfenCode hides the
 * scope, route, brand and account rows for type "10". The edit button opens the edit screen for a
 * result, and on RESULT_OK setData rebuilds the view from AppContext.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.order.DepositProcessDescActivity;
import me.galrivel.abyty.viewutils.control.EditHomePage_ImageView;
import me.galrivel.abyty.viewutils.control.OptionBarItem;
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DensityUtils;
import me.galrivel.abyty.viewutils.utils.StringUtils;

/**
 * 用户主页展示界面
 */
@ContentView(R.layout.activity_company_homepage)
public class CompanyHomePageActivity extends BaseActivity {
	/**
	 * Request code for the edit screen; onActivityResult matches it before reloading.
	 */
	public static final int REVISE_INFO_REQUEST = 23432;
    /**
     * Extra key used both to read cpId from the launching intent and to pass the company id to
     * AllAccountActivity.
     */
    public static final String USER_ID_KEY = "cpID";
    public static final String TAG_TYPE_ROAD = "10";
    public static final String TAG_TYPE_RAND = "20";
    protected int position;
    @ViewInject(R.id.tv_cpName)
    TextView tv_cpName;// 公司名称
    @ViewInject(R.id.tv_userName)
    TextView tv_userName;// 用户姓名
    @ViewInject(R.id.ll_pic)
    LinearLayout ll_pic;// 图片容器
    @ViewInject(R.id.tv_message)
    TextView tv_message;// 暂未上传资质图片
    @ViewInject(R.id.tv_back)
    TextViewExpand tv_back; // 返回
    @ViewInject(R.id.tv_edit)
    TextView tv_edit; // 编辑
    @ViewInject(R.id.tv_address)
    TextView tv_address;//城市
    @ViewInject(R.id.tv_cpIntro)
    TextView tv_cpIntro;
    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;
    @ViewInject(R.id.opi_all_account)
    OptionBarItem opi_all_account;
    @ViewInject(R.id.iv_logo)
    ImageView iv_logo;// 公司logo
    @ViewInject(R.id.opi_cpType)
    OptionBarItem opi_cpType; // 资质类型
    @ViewInject(R.id.opi_road)
    OptionBarItem opi_road;// 业务线路
    @ViewInject(R.id.opi_cpAddress)
    OptionBarItem opi_cpAddress;//地址
    @ViewInject(R.id.opi_name)
    OptionBarItem opi_name;// 联系人(代表人姓名)
    @ViewInject(R.id.opi_contact_phone)
    OptionBarItem opi_contact_phone;// 联系人电话（联系人）
    @ViewInject(R.id.opi_phone)
    OptionBarItem opi_phone;// 联系人电话（代表人）
    @ViewInject(R.id.tv_lience)
    TextView tv_lience;
    @ViewInject(R.id.opi_cpMidBrand)//品牌
    OptionBarItem opi_cpMidBrand;
    @ViewInject(R.id.ll_business_range)
    LinearLayout ll_business_range;//经营范围
    @ViewInject(R.id.ll_account)
    LinearLayout ll_account;//账号

    @ViewInject(R.id.ll_deposit)//保证金
    LinearLayout ll_deposit;
    @ViewInject(R.id.tv_deposite)
    TextView tvDeposite;
    @ViewInject(R.id.iv_deposite)
    ImageView ivDeposite;
    @ViewInject(R.id.tvCpRange)
    TextView tvCpRange;
    @ViewInject(R.id.tv_expland)
    CheckBox tv_expland;
    private List<String> cpBusScope;
    UserModel userModel;
    UserRegisterModel cpBasic;
    User_AccountManagePresenter managePresenter;// 账号管理

    String cpId;
    List<String> cpRoute = new ArrayList<String>();
    
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_back:
                    finish();
                    break;
                case R.id.tv_edit://编辑
                    Intent intent = new Intent(CompanyHomePageActivity.this, CompanyHomePage_EditActivity.class);
                    startActivityForResult(intent, REVISE_INFO_REQUEST);
                    break;
                case R.id.iv_logo:
                    List<String> paths = new ArrayList<String>();
                    // The viewer opens only when a logo path exists. It receives a one-element
                    // list cast to Serializable.
                    if (!TextUtils.isEmpty(userModel.getCpBasic().getCpLogo())) {
                        paths.add(userModel.getCpBasic().getCpLogo());
                        intent = new Intent(CompanyHomePageActivity.this, ImagesScanActivity.class);
                        intent.putExtra(ImagesScanActivity.PARAM_PHOTOLIST, (Serializable) paths);
                        startActivity(intent);
                    }
                    break;
                case R.id.opi_all_account:
                    intent = new Intent(CompanyHomePageActivity.this, AllAccountActivity.class);
                    // The company id comes from the cached userModel, not from cpId.
                    intent.putExtra(USER_ID_KEY, userModel.getCpBasic().getCpId());
                	startActivity(intent);

                    break;
                default:
                    break;
            }
        }
    };

    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Injection must run first; until then the @ViewInject fields are null and initView would
        // fail.
        ViewUtils.inject(this);
        initView();
        setData();
        // Reads cpBasic, which setData has just replaced with the cached user's company data.
        switch (cpBasic.getCpBtype()) {
			case "30":
			case "20":
                getAllAccount();
            break;
			case "10"://组团
			break;
		}
	}

    public void initView() {
        // Both pull gestures are disabled, so the view neither refreshes nor loads more.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(false);
        managePresenter = new User_AccountManagePresenter();
        cpBasic = new UserRegisterModel();
        cpId = getIntent().getStringExtra(USER_ID_KEY);
        tv_back.setOnClickListener(listener);
        opi_all_account.setOnClickListener(listener);
        tv_edit.setOnClickListener(listener);
        iv_logo.setOnClickListener(listener);

    }
    public void getAllAccount() {
        showProgressDialog();
        // Both callbacks close the progress dialog opened above. The request sends the user token
        // and the company id.
        managePresenter.getAllAccountByCpId(new IViewBase<List<UserModel>>() {
            @Override
            public void OnSuccess(List<UserModel> userList) {
            	if (userList != null) {
                    // The list size becomes the count text, for example 3 users gives "3位". A null
                    // list leaves the text unchanged.
                    opi_all_account.setOptionBarText(String.format("%S位", userList.size()));
				}
                cancelProgressDialog();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token(), userModel.getCpBasic().getCpId());
    }
    
    private void setData() {
    	// All data comes from the cached user in AppContext, so a reload shows whatever AppContext
    	// holds at that time.
    	userModel = AppContext.getInstance().getUserInfo();          
        cpBasic = userModel.getCpBasic();


            // A failure here skips the remaining fields in this block and is logged. An exception from
            // showDepositeView also leaves both phone fields unset.
            try {
            	//设置保证金
            	showDepositeView();

                //手机号
                if (!TextUtils.isEmpty(cpBasic.getCpHeadPhone())) {
                    // The stored phone value goes through SecureAES.desEncrypt before it is shown.
                    // An empty value leaves the bar unchanged.
                    opi_contact_phone.setOptionBarText(SecureAES.desEncrypt("YOUR_AES_KEY", cpBasic.getCpHeadPhone()));
                }
                if (!TextUtils.isEmpty(cpBasic.getCpTel())) {
                    opi_phone.setOptionBarText(SecureAES.desEncrypt("YOUR_AES_KEY", cpBasic.getCpTel()));
                }
            } catch (Exception e) {
                Log.e("CompanyHomePageActivity", "setData failed", e);
            }
        // Loads the image at cpLogo into the logo view.
        BitmapNetworkDisplay.getInstance(this).display(iv_logo, cpBasic.getCpLogo());

        // Empty fields are skipped, so each option bar keeps whatever text it already shows.
        if (!TextUtils.isEmpty(cpBasic.getCpStypeName())) {
            opi_cpType.setOptionBarText(cpBasic.getCpStypeName());
        }
            if (!TextUtils.isEmpty(cpBasic.getCpAddress())) {
                opi_cpAddress.setOptionBarText(cpBasic.getCpAddress());
            }
        
        if (!TextUtils.isEmpty(cpBasic.getCpHeadName())) {
            opi_name.setOptionBarText(cpBasic.getCpHeadName());
        }
        
        if (!TextUtils.isEmpty(cpBasic.getCpMidBrand())) {
            opi_cpMidBrand.setOptionBarText(cpBasic.getCpMidBrand());
        }
        
        // A missing city shows "城市未设置" instead.
        tv_address.setText(TextUtils.isEmpty(cpBasic.getCpCityName())?"城市未设置":cpBasic.getCpCityName());
        
        if(TextUtils.isEmpty(cpBasic.getCpIntro())){
        	tv_cpIntro.setHint("未设置");
        }else{
        	tv_cpIntro.setText(cpBasic.getCpIntro());
        }
        tv_cpName.setText(cpBasic.getCpName());
        tv_userName.setText(TextUtils.isEmpty(userModel.getUserName())? "未设置" :userModel.getUserName());
        // %S renders the licence value in upper case.
        tv_lience.setText(String.format("营业执照：%S", cpBasic.getCpChartered()));

        List<CpImageModel> cpImageList = cpBasic.getCpImageList();
        addImage(cpImageList);
    	cpBusScope=cpBasic.getCpBusScope();

        // The expand toggle appears only when there is scope text to expand.
        if (cpBusScope != null && cpBusScope.size() > 0) {
            String values = StringUtils.getListValue(cpBusScope);
            tvCpRange.setText(values);
            tv_expland.setVisibility(View.VISIBLE);
		}else{
        	tvCpRange.setHint("未设置");
			tv_expland.setVisibility(View.GONE);
        }
        
        // Checked shows up to 100 lines with the text "收缩"; unchecked collapses to 1 line with
        // "展开". Setting the listener again on reload replaces the earlier one.
        tv_expland.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
				if(isCheck){
					tv_expland.setText("收缩");
					tvCpRange.setMaxLines(100);
				}else{
					tv_expland.setText("展开");
					tvCpRange.setMaxLines(1);
				}
			}
		});
        
        cpRoute = cpBasic.getCpRoute();
        if (cpRoute != null && cpRoute.size() > 0) {
            String content = null;
            // Joins the routes with commas: ["A","B","C"] gives "A,B,C". An empty leading entry is
            // dropped, so ["", "B"] gives "B".
            for (String cpRouteInfo : cpRoute) {
                if (TextUtils.isEmpty(content)) {
                    content = cpRouteInfo;
                } else {
                    content = String.format("%s,%s", content, cpRouteInfo);
                }
            }
            opi_road.setOptionBarText(content);

        }
        // The arrows are hidden last because these rows are display-only here.
        showViewByshenfenCode(cpBasic);
        hideRightImg();
    }

	private void showDepositeView() {
		//非组团显示保证金

    	if("10".equals(AppContext.getInstance().getcpBtype())){
    		ll_deposit.setVisibility(View.GONE);
    	}else{
    		ll_deposit.setVisibility(View.VISIBLE);
    		// Concatenating with "" turns depositType into text, so a null becomes "null" and
    		// falls to the unpaid branch.
    		if("1".equals(""+cpBasic.getDepositType())){
    		    // Builds one 12sp line from three coloured parts: message, deposit amount and
    		    // unit.
    		    Spans spans = Spans.builder()
    		    		.text("您已开通担保支付并缴纳质保金",12, getResources().getColor(R.color.new_orange))
    		    		.text(cpBasic.getDeposit(),12, getResources().getColor(R.color.hotel_price_color))
                        .text("元",12, getResources().getColor(R.color.new_orange))
	                    .build();
    	        tvDeposite.setText(spans);
    		    ivDeposite.setVisibility(View.VISIBLE);
			}else{
                Spans msg = Spans.builder()
                        .text("您尚未缴纳质保金，点击 ",12, getResources().getColor(R.color.red))
                        .text("立即缴纳",12, getResources().getColor(R.color.cya_color))
                        .build();
                tvDeposite.setText(msg);
                ivDeposite.setVisibility(View.GONE);
                // Tapping the unpaid message opens DepositProcessDescActivity through the base
                // class helper, passing null as the second argument.
                tvDeposite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(DepositProcessDescActivity.class, null);

                    }
                });


			}
    	}
	}

    /**
     * 隐藏箭头
     */
    public void hideRightImg() {
        opi_cpType.hideRigntImg();
        opi_road.hideRigntImg();
        opi_cpAddress.hideRigntImg();

        opi_name.hideRigntImg();
        opi_contact_phone.hideRigntImg();
        opi_phone.hideRigntImg();

        opi_cpMidBrand.hideRigntImg();

    }

    /**
     * 根据身份代码显示不同的试图
     *
     * @param user
     */
    private void showViewByshenfenCode(UserRegisterModel user) {
        // Types "20" and "30" show the scope, route, brand and account rows, and "10" hides them.
        // Any other type leaves the layout's visibility as it is.
        switch (user.getCpBtype()) {
		case "30":
		case "20":
			ll_business_range.setVisibility(View.VISIBLE);
            opi_road.setVisibility(View.VISIBLE);
            opi_cpMidBrand.setVisibility(View.VISIBLE);
            opi_all_account.setVisibility(View.VISIBLE);
            ll_account.setVisibility(View.VISIBLE);
			break;
		case "10"://组团
			ll_business_range.setVisibility(View.GONE);
			opi_road.setVisibility(View.GONE);
            opi_cpMidBrand.setVisibility(View.GONE);
            opi_all_account.setVisibility(View.GONE);
            ll_account.setVisibility(View.GONE);
			break;
		default:
			break;
		}
    }


    /**
     * Builds a 12sp label with 8dp side padding, 2dp vertical padding and matching margins.
     */
    public TextView getTextView(String tag) {
        int sidePadding = DensityUtils.dip2px(this, 8);
        int verticalPadding = DensityUtils.dip2px(this, 2);

        TextView tv = new TextView(this);
        tv.setBackgroundResource(R.drawable.btn_main_color_selector);

        tv.setPadding(sidePadding, verticalPadding, sidePadding, verticalPadding);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = sidePadding;
        params.topMargin = verticalPadding;

        params.bottomMargin = verticalPadding;
        tv.setLayoutParams(params);
        tv.setTextSize(12);
        tv.setText(tag);
        return tv;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REVISE_INFO_REQUEST:
                // Only a successful edit reloads; a cancelled edit leaves the screen as it is.
                if (resultCode == RESULT_OK) {
                    setData();

                }
                break;

        }
    }




    /**
     * 添加资质图片
     *
     * @param cpImageList
     */
    private void addImage(List<CpImageModel> cpImageList) {
        if (cpImageList != null && cpImageList.size() > 0) {
            // Old images are cleared before re-adding so a reload does not duplicate them. An
            // empty list clears any earlier images and shows the message.
            if (ll_pic.getChildCount() > 0) {
                ll_pic.removeAllViews();
            }
            for (CpImageModel cpImageModel : cpImageList) {
                // Each image view has its delete control hidden, since this screen only displays
                // the images.
                EditHomePage_ImageView hoImageView = new EditHomePage_ImageView(CompanyHomePageActivity.this);
                hoImageView.hideDelete();
                tv_message.setVisibility(View.GONE);
                hoImageView.setData(cpImageModel);
                ll_pic.addView(hoImageView);
            }
        } else {
            ll_pic.removeAllViews();
            tv_message.setVisibility(View.VISIBLE);
        }


    }
}
