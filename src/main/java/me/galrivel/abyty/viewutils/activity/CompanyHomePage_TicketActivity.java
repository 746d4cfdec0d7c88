/*
 * Shows one company's read-only homepage, identified by the "cpID" intent extra. onCreate injects
 * the views, creates the presenters and click listeners, hides the arrow icons, then asks the
 * basic-info presenter for the company record. On success that record becomes cpBasic, which fills
 * the header, option bars, deposit line, images, scope and route. A second request then fetches
 * the account count, and section visibility is set by the type code. The progress dialog opened
 * before the first request is closed only when that request fails or the account request finishes,
 * so on success it stays up across both calls.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tortenix.spanbuilder.Spans;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.CpImageModel;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.presenter.User_AccountManagePresenter;
import me.galrivel.abyty.presenter.User_CpBasicInfoPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.CompanyHomepage_HeadView;
import me.galrivel.abyty.viewutils.control.EditHomePage_ImageView;
import me.galrivel.abyty.viewutils.control.OptionBarItem;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DensityUtils;
import me.galrivel.abyty.viewutils.utils.RecordUserLogUtils;
import me.galrivel.abyty.viewutils.utils.StringUtils;

@ContentView(R.layout.activity_company_homepage_ticket)
public class CompanyHomePage_TicketActivity extends BaseActivity {
    /**
     * Intent key read here for the company id and passed on unchanged to AllAccountActivity, so
     * both screens must use the same key.
     */
    public static final String USER_ID_KEY = "cpID";
    @ViewInject(R.id.iv_background)
    ImageView iv_background;
    @ViewInject(R.id.ll_userInfo)
    LinearLayout ll_userInfo;
    @ViewInject(R.id.ll_business_range)
    LinearLayout ll_business_range;
    @ViewInject(R.id.ll_account)
    LinearLayout ll_account;
    @ViewInject(R.id.ll_pic)
    LinearLayout ll_pic;
    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;
    @ViewInject(R.id.tv_cpIntro)
    TextView tv_cpIntro;
    @ViewInject(R.id.opi_cpType)
    OptionBarItem opi_cpType;
    @ViewInject(R.id.opi_cpsType)
    OptionBarItem opi_cpsType;
    @ViewInject(R.id.opi_road)
    OptionBarItem opi_road;
    @ViewInject(R.id.opi_cpAddress)
    OptionBarItem opi_cpAddress;
    @ViewInject(R.id.opi_name)
    OptionBarItem opi_name;
    @ViewInject(R.id.opi_contact_phone)
    OptionBarItem opi_contact_phone;
    @ViewInject(R.id.opi_phone)
    OptionBarItem opi_phone;
    @ViewInject(R.id.opi_all_account)
    OptionBarItem opi_all_account;
    @ViewInject(R.id.tv_message)
    TextView tv_message;
    @ViewInject(R.id.tvCpRange)
    TextView tvCpRange;
    @ViewInject(R.id.tv_expland)
    CheckBox tv_expland;
    @ViewInject(R.id.iv_deposite)
    ImageView ivDeposite;
    @ViewInject(R.id.tv_deposite)
    TextView tvDeposite;
    private List<String> cpBusScope;
    /**
     * Created once in initView and added to ll_userInfo each time the info request succeeds.
     */
    CompanyHomepage_HeadView headView;
    User_CpBasicInfoPresenter presenter;
    User_AccountManagePresenter managePresenter;
    UserModel userModel;
    String cpId;
    protected int position;
    /**
     * Starts as a fresh UserRegisterModel so the click listener can read it before the request
     * returns; the success callback replaces it with the loaded record.
     */
    UserRegisterModel cpBasic;
    List<String> cpRoute = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView and hideRightImg, because the @ViewInject fields stay null
        // until injection fills them.
        ViewUtils.inject(this);
        initView();
        hideRightImg();
        getDataById();
    }

    public void getAllAccount() {
        managePresenter.getAllAccountByCpId(new IViewBase<List<UserModel>>() {
            @Override
            public void OnSuccess(List<UserModel> data) {
                // A null list leaves the bar text as the layout set it, but the dialog is still
                // closed. For three accounts the bar reads "3位".
                if (data != null) {
                    opi_all_account.setOptionBarText(String.format("%S位", data.size()));
                }
                cancelProgressDialog();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token(), cpId);
    }


    public void initView() {
        // Records a page-open event with a display label and an event key.
        AppUtils.onUmengRecordCnt(this, "查看供应商详情", "openSellerDetail");
        // Pull-to-refresh and pull-to-load are both turned off, so the data is loaded once per
        // launch.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(false);
        cpBasic = new UserRegisterModel();
        // May be null if the caller omitted the extra; it is passed to both presenters as is.
        cpId = getIntent().getStringExtra(USER_ID_KEY);
        presenter = new User_CpBasicInfoPresenter();
        managePresenter = new User_AccountManagePresenter();
        headView = new CompanyHomepage_HeadView(this);
        opi_all_account.setOnClickListener(listener);
        opi_contact_phone.setOnClickListener(listener);
        opi_phone.setOnClickListener(listener);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.opi_contact_phone:
                    // Reads the raw number from cpBasic, not the bar text; an empty value or "0"
                    // means no number, so the tap does nothing. Logging or dialog errors are
                    // printed and not rethrown.
                    if (!TextUtils.isEmpty(cpBasic.getCpHeadPhone()) && !"0".equals(cpBasic.getCpHeadPhone()))
                        try {
                            RecordUserLogUtils.getInstance().recordMainPageCall(cpBasic.getCpHeadPhone());
                            AppUtils.showCallDialog(CompanyHomePage_TicketActivity.this, cpBasic.getCpHeadPhone());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    break;
                case R.id.opi_phone:
                    if (!TextUtils.isEmpty(cpBasic.getCpTel()) && !"0".equals(cpBasic.getCpTel()))
                        try {
                            RecordUserLogUtils.getInstance().recordMainPageCall(cpBasic.getCpTel());
                            AppUtils.showCallDialog(CompanyHomePage_TicketActivity.this, cpBasic.getCpTel());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    break;
                case R.id.opi_all_account:
                    Intent intent = new Intent(CompanyHomePage_TicketActivity.this, AllAccountActivity.class);
                    // Hands the same company id on under the same key.
                    intent.putExtra(USER_ID_KEY, cpId);
                    startActivity(intent);
                    break;

            }
        }

    };

    /**
     * 通过ID，获取信息，并设置
     */
    private void getDataById() {
        showProgressDialog("正在加载用户信息...");
        presenter.getCpUserInfoById(new IViewBase<UserRegisterModel>() {
            @Override
            public void OnSuccess(UserRegisterModel data) {
                cpBasic = data;
                // Logs the visit by the loaded record's user id, not by cpId.
                RecordUserLogUtils.getInstance().recordMainPage(cpBasic.getUserId());
                headView.setData(data);
                ll_userInfo.addView(headView);
                setData(data);
                showDepositeView();
                // The account request starts only after the page is filled, and its callbacks
                // close the dialog opened above.
                getAllAccount();
                showViewByshenfenCode(cpBasic);

            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token(), cpId);
    }

    private void showDepositeView() {
        // Concatenating with "" turns any depositType value into a string, null included as
        // "null", so the check holds only when it prints as "1". With type 1 and deposit "500" the
        // text is the paid-deposit label, then "500" in the price color, then "元", all at size 12.
        if ("1".equals("" + cpBasic.getDepositType())) {
            Spans spans = Spans.builder().text(getResources().getString(R.string.hasDepositeBuyer), 12, getResources().getColor(R.color.new_orange))
                    .text(cpBasic.getDeposit(), 12, getResources().getColor(R.color.hotel_price_color))
                    .text("元", 12, getResources().getColor(R.color.new_orange)).build();
            tvDeposite.setText(spans);
            ivDeposite.setVisibility(View.VISIBLE);
        } else {
            tvDeposite.setText(getResources().getString(R.string.noDepositeBuyer));
            ivDeposite.setVisibility(View.GONE);
        }
    }

    /**
     * 设置页面信息
     *
     * @param cpBasic
     */
    private void setData(UserRegisterModel cpBasic) {
        // If the number is empty the bar shows "0", otherwise a "view contact" prompt, so the
        // number itself is reached only through the call dialog. Any exception here is swallowed
        // so the fields below still fill.
        try {
            opi_contact_phone.setOptionBarText(TextUtils.isEmpty(cpBasic.getCpHeadPhone()) ? "0" : "查看联系方式");
            opi_phone.setOptionBarText(TextUtils.isEmpty(cpBasic.getCpTel()) ? "0" : "查看联系方式");
        } catch (Exception e) {
        }
        opi_cpType.setOptionBarText(TextUtils.isEmpty(cpBasic.getCpBtypeName()) ? "未设置" : cpBasic.getCpBtypeName());
        opi_cpsType.setOptionBarText(TextUtils.isEmpty(cpBasic.getCpStypeName()) ? "未设置" : cpBasic.getCpStypeName());
        opi_cpAddress.setOptionBarText(TextUtils.isEmpty(cpBasic.getCpAddress()) ? "未设置" : cpBasic.getCpAddress());
        opi_name.setOptionBarText(TextUtils.isEmpty(cpBasic.getCpHeadName()) ? "未设置" : cpBasic.getCpHeadName());
        // An empty intro is shown as a hint, so the placeholder appears without becoming the
        // view's text.
        if (TextUtils.isEmpty(cpBasic.getCpIntro())) {
            tv_cpIntro.setHint("未设置");
        } else {
            tv_cpIntro.setText(cpBasic.getCpIntro());
        }
        List<CpImageModel> cpImageList = cpBasic.getCpImageList();
        addImage(cpImageList);
        //业务范围-----------------------------

        cpBusScope = cpBasic.getCpBusScope();
        // The expand toggle is shown only when there is scope text to expand.
        if (cpBusScope != null && cpBusScope.size() > 0) {
            String values = StringUtils.getListValue(cpBusScope);
            tvCpRange.setText(values);
            tv_expland.setVisibility(View.VISIBLE);
        } else {
            tvCpRange.setHint("未设置");
            tv_expland.setVisibility(View.GONE);
        }
        // Registered on every setData call, replacing the previous listener. Checked shows up to
        // 100 lines with "收缩"; unchecked folds back to one line with "展开".
        tv_expland.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                if (isCheck) {
                    tv_expland.setText("收缩");
                    tvCpRange.setMaxLines(100);
                } else {
                    tv_expland.setText("展开");
                    tvCpRange.setMaxLines(1);
                }
            }
        });
        //业务范围--------------------------
        //游玩路线-----------------------
        cpRoute = cpBasic.getCpRoute();
        String content = null;
        // Joins routes with commas: ["A","B","C"] gives "A,B,C". Because an empty content is
        // replaced rather than extended, ["", "B"] gives "B". A null or empty list leaves the
        // bar's text unchanged.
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
        // The background image is requested only when a face URL is present.
        if (!TextUtils.isEmpty(cpBasic.getCpFace()))
            BitmapNetworkDisplay.getInstance(this).display(iv_background, cpBasic.getCpFace());
    }

    /**
     * 是否显示业务范围
     *
     * @param cpBasic
     */
    private void showViewByshenfenCode(UserRegisterModel cpBasic) {
        // A null type code, like codes other than "10", "20" and "30", leaves every section as
        // the layout set it.
        if (cpBasic.getCpBtype() == null) return;
        // Type "10" hides the scope section, route bar, account bar and account section. "20" and
        // "30" show the first three but leave ll_account as it is.
        switch (cpBasic.getCpBtype()) {
            case "10":
                ll_business_range.setVisibility(View.GONE);
                opi_road.setVisibility(View.GONE);
                opi_all_account.setVisibility(View.GONE);
                ll_account.setVisibility(View.GONE);
                break;
            case "30":
            case "20":
                ll_business_range.setVisibility(View.VISIBLE);
                opi_road.setVisibility(View.VISIBLE);
                opi_all_account.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Builds a 12sp tag label with 8dp horizontal and 2dp vertical padding, and margins of 8dp on
     * the left and 2dp on the top and bottom, sized to wrap its text inside a LinearLayout.
     */
    public TextView getTextView(String tag) {
        int paddingH = DensityUtils.dip2px(this, 8f);
        int paddingV = DensityUtils.dip2px(this, 2f);
        TextView tv = new TextView(this);
        tv.setBackgroundResource(R.drawable.btn_main_color_selector);
        tv.setPadding(paddingH, paddingV, paddingH, paddingV);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.leftMargin = paddingH;
        ll.topMargin = paddingV;
        ll.bottomMargin = paddingV;
        tv.setLayoutParams(ll);
        tv.setTextSize(12f);
        tv.setText(tag);
        return tv;
    }

    /**
     * Hides the right icon on each display-only bar; opi_all_account, which opens another screen,
     * keeps its icon.
     */
    public void hideRightImg() {
        opi_cpType.hideRigntImg();
        opi_cpsType.hideRigntImg();
        opi_road.hideRigntImg();
        opi_cpAddress.hideRigntImg();
        opi_name.hideRigntImg();
        opi_contact_phone.hideRigntImg();
        opi_phone.hideRigntImg();
    }

    private void addImage(List<CpImageModel> cpImageList) {
        // A null or empty list shows the empty-message view and keeps any existing thumbnails; a
        // non-empty list first clears old thumbnails so repeated loads don't stack.
        if (cpImageList != null && cpImageList.size() > 0) {
            if (ll_pic.getChildCount() > 0) {
                ll_pic.removeAllViews();
            }
            for (CpImageModel cpImageModel : cpImageList) {
                EditHomePage_ImageView hoImageView = new EditHomePage_ImageView(this);
                // Thumbnails are display-only here, so their delete control is hidden.
                hoImageView.hideDelete();
                tv_message.setVisibility(View.GONE);
                hoImageView.setData(cpImageModel);
                ll_pic.addView(hoImageView);
            }
        } else {
            tv_message.setVisibility(View.VISIBLE);
        }
    }
}
