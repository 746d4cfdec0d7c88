/*
 * Shows the logged-in user's company profile from the cached user info and, for a host account,
 * lets the user edit it and send it to the server. onCreate reads the cached company model, fills
 * the views from it and prepares a photo chooser. Row clicks open either a selection screen, fed
 * by dictionary data fetched through SystemDefineDataPresenter, or the shared text editor.
 * onActivityResult writes each returned value back into the views or into the cpBusScope and
 * cpRoute lists. Saving builds a new model from the current view texts, those lists and the logo
 * path kept in the logo view's tag, then stores the server's returned model in AppContext.
 */
package me.galrivel.abyty.viewutils.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.presenter.SystemDefineDataPresenter;
import me.galrivel.abyty.presenter.User_CpBasicInfoPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.FlowLayout;
import me.galrivel.abyty.viewutils.control.OptionBarItem;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.popwindow.PhotoChoosePopWindow;
import me.galrivel.abyty.viewutils.utils.BitmapHelper;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

/**
 * <pre>
 * 用户 企业基本资料
 * </pre>
 */
@ContentView(R.layout.activity_company_basicinfo)
public class User_CompanyBasicInfoActivity extends BaseActivity {
    /**
     * Request codes tell onActivityResult which child screen returned; they must stay distinct
     * from each other and from 2321, 8432, 14712 and 14711 used below.
     */
    private static final int SELECT_CPTYPE_REQUEST = 3213;
    private static final int EDIT_INFO_REQUEST = 3243;
    @ViewInject(R.id.titleBar)
    TitleBar titleBar;

    @ViewInject(R.id.iv_cpLogo)
    ImageView iv_cpLogo;

    @ViewInject(R.id.tv_cpNames)
    TextView tv_cpNames;

    @ViewInject(R.id.tv_cpType)
    OptionBarItem tv_cpType;

    @ViewInject(R.id.tv_cpAddress)
    OptionBarItem tv_cpAddress;

    @ViewInject(R.id.tv_cpIntro)
    OptionBarItem tv_cpIntro;

    @ViewInject(R.id.tv_lience)
    TextView tv_lience;

    @ViewInject(R.id.tv_legal_name)
    TextView tv_legal_name;

    @ViewInject(R.id.tv_legal_code)
    TextView tv_legal_code;

    @ViewInject(R.id.tv_name)
    OptionBarItem tv_name;

    @ViewInject(R.id.tv_phone)
    OptionBarItem tv_phone;

    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;
    @ViewInject(R.id.btn_save)
    Button btn_save;

    @ViewInject(R.id.fly_rand)
    FlowLayout fly_rand;

    @ViewInject(R.id.ll_rand)
    LinearLayout ll_rand;

    @ViewInject(R.id.tv_rand_message)
    TextView tv_rand_message;

    @ViewInject(R.id.ll_road)
    LinearLayout ll_road;

    @ViewInject(R.id.tv_road_message)
    TextView tv_road_message;

    /**
     * Company part of the cached user; its business type code decides which tag lists the scope
     * and route rows fetch.
     */
    UserRegisterModel cpBasic;
    /**
     * Cached user; setDataToModel takes the company id and the fallback contact name and phone
     * from it.
     */
    UserModel userModel;
    User_CpBasicInfoPresenter presenter;

    /**
     * Filled only during save from the logo view's tag; null means no new logo was picked.
     */
    private String logoPath;

    /**
     * Created in onCreate and needed both for the logo click and for forwarding picture results.
     */
    PhotoChoosePopWindow choosePopWindow;

    /**
     * Results with these codes are handed to choosePopWindow, so they have to match the codes the
     * popup launches with.
     */
    private static final int PICTURE_REQUEST_CODE = 14712;
    private static final int TAKE_PICTURE_CODE = 14711;

    /**
     * 业务范围
     */
    List<String> cpBusScope = new ArrayList<>();

    /**
     * 熟悉路线
     */
    List<String> cpRoute = new ArrayList<>();

    /**
     * 企业类型字典，选择后按名称取值
     */
    List<DefineDataModel> cpStypeList = new ArrayList<>();

    /**
     * Order matters: views must be injected before initData touches them, and userModel must be
     * loaded before setDataToView reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without injection every @ViewInject field stays null.
        ViewUtils.inject(this);
        initData();
        setDataToView(userModel.getCpBasic());

        setChoosePhoteResultListener();
    }


    /**
     * Loads the cached user, turns off pull-to-refresh and load-more so the scroll container only
     * scrolls, and wires edit handlers only for a host account; any other account gets read-only
     * rows and no save button.
     */
    private void initData() {
        userModel = AppContext.getInstance().getUserInfo();
        cpBasic = userModel.getCpBasic();
        presenter = new User_CpBasicInfoPresenter();
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(false);

        if (userModel.isHostAccount()) {
            btn_save.setVisibility(View.VISIBLE);
            iv_cpLogo.setOnClickListener(listener);
            tv_cpNames.setOnClickListener(listener);
            tv_cpType.setOnClickListener(listener);
            tv_cpAddress.setOnClickListener(listener);
            tv_cpIntro.setOnClickListener(listener);
            btn_save.setOnClickListener(listener);
            ll_road.setOnClickListener(listener);
            ll_rand.setOnClickListener(listener);

            tv_name.setOnClickListener(listener);
            tv_phone.setOnClickListener(listener);
        } else {
            btn_save.setVisibility(View.GONE);
        }
    }

    /**
     * The popup's callback gets the chosen file path, which is then compressed, shown and
     * remembered for upload.
     */
    private void setChoosePhoteResultListener() {
        choosePopWindow = new PhotoChoosePopWindow(this);
        choosePopWindow.setOnPhotoResultListener(new PhotoChoosePopWindow.OnPhotoResultListener() {
            @Override
            public void onPhotoResult(String filePath) {
                changePathToBiamap(filePath);
            }
        });
    }

    /**
     * Dispatches by view id. Each text row sets position to 1 to 4 before opening the shared
     * editor, because all four use one request code and the result is routed back by position; ids
     * with no case do nothing.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_cpLogo:
                    choosePopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.tv_cpType:
                    seletType();
                    break;
                case R.id.ll_rand:
                    getCpBusScopeList();
                    break;
                case R.id.ll_road:
                    getCpRoadList();
                    break;
                case R.id.tv_cpAddress:
                    position = 1;
                    // Passes 8 as the minimum line count and the current text, or the hint when
                    // the row is empty.
                    intentToEditView("公司地址", 8, tv_cpAddress.getOptionBarText(), "请填写公司详细地址~");
                    break;
                case R.id.tv_cpIntro:
                    position = 2;
                    intentToEditView("公司简介", 8, tv_cpIntro.getOptionBarText(), "填写公司简介，会让更多的人了解贵公司哦~~");
                    break;
                case R.id.tv_name:
                    position = 3;
                    intentToEditView("联系人", 8, tv_name.getOptionBarText(), "请填写联系人姓名");
                    break;
                case R.id.tv_phone:
                    position = 4;
                    intentToEditView("联系电话", 8, tv_phone.getOptionBarText(), "请填写联系号码~");
                    break;
                case R.id.btn_save:
                    conmitInfo();
                    break;
            }
        }
    };

    /**
     * Only business type codes "10", "20" and "30" start a fetch; any other value does nothing,
     * and a null code throws NullPointerException from the string switch.
     */
    public void getCpBusScopeList() {
        switch (cpBasic.getCpBtype()) {
            case "10":
                getCpBusScopeData("10");// 业务范围标签
                break;
            case "20":
                getCpBusScopeData("20");// 业务范围标签
                break;
            case "30":
                getCpBusScopeData("30");// 业务范围标签
                break;
        }
    }

    /**
     * Same type-code gate as the business-scope row, but for the route tag list.
     */
    public void getCpRoadList() {
        switch (cpBasic.getCpBtype()) {
            case "10":
                getCpRoadData("10");// 熟悉路线标签
                break;
            case "20":
                getCpRoadData("20");// 熟悉路线标签
                break;
            case "30":
                getCpRoadData("30");// 熟悉路线标签
                break;
        }

    }

    /*
     * 获取熟悉路线数据
     *
     * @param type
     */
    public void getCpRoadData(String type) {
        // Fetches the route tags for the given business type with TAG_TYPE_ROAD, then opens a
        // multi-select screen with cpRoute preselected and adding allowed; the answer arrives
        // under SELECT_TYPE_ROADRE_QUEST, and a failure is only toasted.
        SystemDefineDataPresenter dataPresenter = new SystemDefineDataPresenter();
        dataPresenter.getDefineTagType(new IViewBase<List<String>>() {
            @Override
            public void OnSuccess(List<String> data) {
                Intent intent = new Intent(User_CompanyBasicInfoActivity.this, User_SelectCpTypeActivity.class);
                // The casts only satisfy putExtra's Serializable overload; a runtime list that is
                // not Serializable throws ClassCastException here.
                intent.putExtra(User_SelectCpTypeActivity.SHOWLIST_KEY, (Serializable) data);
                intent.putExtra(User_SelectCpTypeActivity.SINGLE_PARAMS_KEY, false);
                intent.putExtra(User_SelectCpTypeActivity.TITLENAME_KEY, "熟悉路线");
                intent.putExtra(User_SelectCpTypeActivity.PARAMS_KEY, (Serializable) cpRoute);
                intent.putExtra(User_SelectCpTypeActivity.ISAGREE_ADD, true);
                startActivityForResult(intent, SELECT_TYPE_ROADRE_QUEST);
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
            }
        }, AppContext.getInstance().getUser_token(), type, TAG_TYPE_ROAD);
    }

    /**
     * Same flow as getCpRoadData but with TAG_TYPE_RAND and cpBusScope, answering under
     * SELECT_TYPE_REQUEST.
     */
    private void getCpBusScopeData(String type) {
        SystemDefineDataPresenter dataPresenter = new SystemDefineDataPresenter();

        dataPresenter.getDefineTagType(new IViewBase<List<String>>() {
            @Override
            public void OnSuccess(List<String> data) {
                Intent intent = new Intent(User_CompanyBasicInfoActivity.this, User_SelectCpTypeActivity.class);
                intent.putExtra(User_SelectCpTypeActivity.SHOWLIST_KEY, (Serializable) data);
                intent.putExtra(User_SelectCpTypeActivity.SINGLE_PARAMS_KEY, false);
                intent.putExtra(User_SelectCpTypeActivity.TITLENAME_KEY, "业务范围");
                intent.putExtra(User_SelectCpTypeActivity.PARAMS_KEY, (Serializable) cpBusScope);
                intent.putExtra(User_SelectCpTypeActivity.ISAGREE_ADD, true);
                startActivityForResult(intent, SELECT_TYPE_REQUEST);
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
            }
        }, AppContext.getInstance().getUser_token(), type, TAG_TYPE_RAND);
    }

    /**
     * <pre>
     * 选择企业类型
     * </pre>
     */
    private void seletType() {
        // Shows a progress dialog that both callbacks close, fetches the company type dictionary,
        // and opens a single-select screen listing the dictionary names.
        showProgressDialog();

        // 显示的列表
        final List<String> showList = new ArrayList<>();
        SystemDefineDataPresenter dataPresenter = new SystemDefineDataPresenter();
        dataPresenter.getDefineCpStype(new IViewBase<List<DefineDataModel>>() {

            @Override
            public void OnSuccess(List<DefineDataModel> data) {
                // Keeping the full models lets setDataToModel map the chosen name back to its
                // value; until this succeeds the list is empty and no type is sent on save.
                cpStypeList = data;
                for (DefineDataModel define : data) {
                    showList.add(define.getDicName());
                }

                Intent intent = new Intent(User_CompanyBasicInfoActivity.this, User_SelectCpTypeActivity.class);
                // 仅保存一个对象
                List<String> list = new ArrayList<>();
                // An empty current type means nothing is preselected.
                if (!TextUtils.isEmpty(tv_cpType.getOptionBarText())) {
                    list.add(tv_cpType.getOptionBarText());
                }
                intent.putExtra(User_SelectCpTypeActivity.SHOWLIST_KEY, (Serializable) showList);
                intent.putExtra(User_SelectCpTypeActivity.SINGLE_PARAMS_KEY, true);
                intent.putExtra(User_SelectCpTypeActivity.TITLENAME_KEY, "企业类型");
                intent.putExtra(User_SelectCpTypeActivity.PARAMS_KEY, (Serializable) list);
                startActivityForResult(intent, SELECT_CPTYPE_REQUEST);

                cancelProgressDialog();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token());
    }

    /**
     * <pre>
     * 进入公共编辑界面
     * </pre>
     *
     * @param title
     * @param minLines      最小行
     * @param content       显示内容
     * @param hint
     */
    private void intentToEditView(String title, int minLines, String content, String hint) {
        // Content and hint are exclusive: the editor gets the existing text if there is any,
        // otherwise the hint; its result returns under EDIT_INFO_REQUEST for all four rows.
        Intent intent = new Intent(User_CompanyBasicInfoActivity.this, User_EditBasicInfoActivity.class);
        intent.putExtra(User_EditBasicInfoActivity.TITLE_NAME_VALUE, title);
        intent.putExtra(User_EditBasicInfoActivity.MIN_LINES_VALUE, minLines);
        if (!TextUtils.isEmpty(content)) {
            intent.putExtra(User_EditBasicInfoActivity.EDIT_CONTENT_VALUE, content);
        } else {
            intent.putExtra(User_EditBasicInfoActivity.HINT_CONTENT_VALUE, hint);
        }
        startActivityForResult(intent, EDIT_INFO_REQUEST);
    }

    /**
     * <pre>
     * 从model 设置数据到界面
     * </pre>
     *
     * @param cpBasic
     */
    private void setDataToView(UserRegisterModel cpBasic) {
        // Any exception is printed and stops filling, so later views keep their layout defaults.
        try {
            // An empty logo URL shows the bundled default image; otherwise it is loaded from the
            // network.
            if (TextUtils.isEmpty(cpBasic.getCpLogo())) {
                iv_cpLogo.setImageResource(R.drawable.ico_cp_logo);
            } else {
                BitmapNetworkDisplay.getInstance(this).display(iv_cpLogo, cpBasic.getCpLogo());
            }

            if (!TextUtils.isEmpty(cpBasic.getCpName())) {
                tv_cpNames.setText(String.format("企业名称：%s", cpBasic.getCpName()));
            }
            if (!TextUtils.isEmpty(cpBasic.getCpStype())) {
                tv_cpType.setOptionBarText(cpBasic.getCpStypeName());
            }
            if (!TextUtils.isEmpty(cpBasic.getCpAddress())) {
                tv_cpAddress.setOptionBarText(cpBasic.getCpAddress());
            }
            if (!TextUtils.isEmpty(cpBasic.getCpIntro())) {
                tv_cpIntro.setOptionBarText(cpBasic.getCpIntro());
            }

            // These three are always formatted, so a null field shows as "null" after the label.
            tv_lience.setText(String.format("营业执照：%s", cpBasic.getCpChartered()));
            tv_legal_name.setText(String.format("公司法人：%s", cpBasic.getCpCorpName()));
            tv_legal_code.setText(String.format("身份证号：%s", cpBasic.getCpCorpID()));

            tv_name.setOptionBarText(TextUtils.isEmpty(cpBasic.getCpHeadName()) ? "未设置" : cpBasic.getCpHeadName());
            // Stored phone is passed through SecureAES.desEncrypt before display; an empty one
            // shows the "未设置" marker that setDataToModel later treats as unchanged.
            tv_phone.setOptionBarText(TextUtils.isEmpty(cpBasic.getCpHeadPhone()) ? "未设置" : SecureAES.desEncrypt("YOUR_AES_KEY", cpBasic.getCpHeadPhone()));

            // A null list is replaced by an empty one so later clear and add calls in
            // onActivityResult work.
            this.cpBusScope = cpBasic.getCpBusScope() != null ? cpBasic.getCpBusScope() : new ArrayList<String>();
            this.cpRoute = cpBasic.getCpRoute() != null ? cpBasic.getCpRoute() : new ArrayList<String>();

            // Each item becomes a chip, and the empty-state message is hidden once any chip is
            // added.
            if (cpBusScope != null && cpBusScope.size() > 0) {
                for (String item : cpBusScope) {
                    TextView t = getTextView(item);
                    fly_rand.setVisibility(View.VISIBLE);
                    tv_rand_message.setVisibility(View.GONE);
                    fly_rand.addView(t);
                }
            }
            if (cpRoute != null && cpRoute.size() > 0) {
                // Joins routes with commas, e.g. ["A","B","C"] becomes "A,B,C"; an empty leading
                // entry is overwritten, so ["","B"] becomes "B".
                String cpRoutes = null;
                for (String cpRouteInfo : cpRoute) {
                    if (TextUtils.isEmpty(cpRoutes)) {
                        cpRoutes = cpRouteInfo;
                    } else {
                        cpRoutes = String.format("%s,%s", cpRoutes, cpRouteInfo);
                    }
                }
                tv_road_message.setText(cpRoutes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * <pre>
     * 设置数据到实体
     * </pre>
     */
    public UserRegisterModel setDataToModel() {
        // Builds a fresh model holding only id, address, intro, type, contact fields and the two
        // lists; as a side effect it refreshes logoPath, which conmitInfo reads right after.
        UserRegisterModel cpBasic = new UserRegisterModel();
        try {
            // The tag is set by changePathToBiamap; an absent or empty tag leaves logoPath null so
            // no logo is sent.
            if (iv_cpLogo.getTag() != null && iv_cpLogo.getTag().toString().length() > 0) {
                this.logoPath = iv_cpLogo.getTag().toString();
            } else {
                logoPath = null;
            }

            cpBasic.setCpId(userModel.getCpBasic().getCpId());
            cpBasic.setCpAddress(tv_cpAddress.getOptionBarText());
            cpBasic.setCpIntro(tv_cpIntro.getOptionBarText());
            // Matches by display name; no match leaves the type unset, and with duplicate names
            // the last match wins.
            for (DefineDataModel define : cpStypeList) {
                if (define.getDicName().equals(tv_cpType.getOptionBarText())) {
                    cpBasic.setCpStype(define.getDicValue());
                }
            }

            // 客服专用字段
            String headName = tv_name.getOptionBarText();
            // The "未设置" marker means the field was never set here, so the stored value is sent
            // back; an edited phone is encrypted with SecureAES.encrypt, while the fallback phone
            // is sent as stored.
            cpBasic.setCpHeadName("未设置".equals(headName) ? userModel.getCpBasic().getCpHeadName() : headName);
            String headPhone = tv_phone.getOptionBarText();
            cpBasic.setCpHeadPhone("未设置".equals(headPhone) ? userModel.getCpBasic().getCpHeadPhone() : SecureAES.encrypt("YOUR_AES_KEY", headPhone));

            cpBasic.setCpBusScope(cpBusScope);
            cpBasic.setCpRoute(cpRoute);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return cpBasic;
    }

    /**
     * <pre>
     * 提交
     * </pre>
     */
    @SuppressLint("NewApi")
    public void conmitInfo() {
        // Shows a saving dialog that both callbacks close, and on success replaces the company
        // model in the cached user so later screens see the server's version.
        showProgressDialog("正在保存...");
        // Java evaluates arguments left to right, so setDataToModel runs and sets logoPath before
        // logoPath is read as the last argument.
        presenter.reviseCompanyInformation(new IViewBase<UserRegisterModel>() {
            @Override
            public void OnSuccess(UserRegisterModel data) {
                // 更新到appContext
                UserModel userInfo = AppContext.getInstance().getUserInfo();
                userInfo.setCpBasic(data);
                AppContext.getInstance().setUserInfo(userInfo);
                cancelProgressDialog();
                Toast("保存成功");
            }

            @Override
            public void OnFailed(String msg) {
                cancelProgressDialog();
                Toast(msg);
            }
        }, AppContext.getInstance().getUser_token(), setDataToModel(), logoPath);
    }

    /**
     * <pre>
     * 生成一个Textview 用于显示
     * </pre>
     *
     * @param tag
     * @return
     */
    public TextView getTextView(String tag) {
        // Builds one tag chip; dp values go through DensityUtils so spacing follows screen
        // density, and setTextSize(12) is in sp.
        int dp8 = DensityUtils.dip2px(this, 8);
        int dp2 = DensityUtils.dip2px(this, 2);
        TextView tv = new TextView(this);
        tv.setBackgroundResource(R.drawable.btn_main_color_selector);
        tv.setPadding(dp8, dp2, dp8, dp2);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = dp8;
        params.topMargin = dp2;
        params.bottomMargin = dp2;
        tv.setLayoutParams(params);
        tv.setTextSize(12);
        tv.setText(tag);
        return tv;
    }

    /**
     * Which text row opened the editor: 1 address, 2 intro, 3 contact name, 4 phone; 0 before any
     * row is tapped, in which case an editor result updates nothing.
     */
    private int position;
    public static final int SELECT_TYPE_REQUEST = 2321;
    public static final int SELECT_TYPE_ROADRE_QUEST = 8432;

    /**
     * Tag kind codes passed to getDefineTagType to pick the route or business-scope list.
     */
    public static final String TAG_TYPE_ROAD = "10";
    public static final String TAG_TYPE_RAND = "20";

    /**
     * Routes each result by request code; the selection and editor branches act only on RESULT_OK,
     * and selection screens return their list under the "data" key.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_TYPE_REQUEST:
                if (resultCode == RESULT_OK) {
                    List<String> lg = (List<String>) data.getSerializableExtra("data");
                    if (lg != null && lg.size() > 0) {
                        fly_rand.setVisibility(View.VISIBLE);

                        // 当为0时不进行删除
                        if (fly_rand.getChildCount() > 0) {
                            fly_rand.removeAllViews();
                        }
                        // Clearing before refilling keeps cpBusScope matching the chips one to
                        // one.
                        if (cpBusScope.size() > 0) {
                            cpBusScope.clear();
                        }

                        tv_rand_message.setVisibility(View.GONE);

                        for (String item : lg) {
                            TextView t = getTextView(item);
                            cpBusScope.add(item);
                            fly_rand.addView(t);
                        }
                    } else {
                        // An empty selection keeps the current chips and list; the empty-state
                        // message is shown only when there are no chips.
                        if (fly_rand.getChildCount() > 0) {
                            tv_rand_message.setVisibility(View.GONE);
                        } else {
                            fly_rand.setVisibility(View.GONE);
                            tv_rand_message.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case SELECT_TYPE_ROADRE_QUEST:
                if (resultCode == RESULT_OK) {
                    List<String> lg = (List<String>) data.getSerializableExtra("data");
                    // An empty route selection leaves cpRoute and the route text unchanged.
                    if (lg != null && lg.size() > 0) {
                        // Rebuilds cpRoute and the comma-joined text in one pass, the same format
                        // setDataToView uses.
                        if (cpRoute.size() > 0) {
                            cpRoute.clear();
                        }
                        String cpRoutes = null;
                        for (String cpRouteInfo : lg) {
                            cpRoute.add(cpRouteInfo);
                            if (TextUtils.isEmpty(cpRoutes)) {
                                cpRoutes = cpRouteInfo;
                            } else {
                                cpRoutes = String.format("%s,%s", cpRoutes, cpRouteInfo);
                            }
                        }
                        tv_road_message.setText(cpRoutes);
                    }
                }
                break;
            case SELECT_CPTYPE_REQUEST:
                if (resultCode == RESULT_OK) {
                    List<String> lg = (List<String>) data.getSerializableExtra("data");
                    if (lg != null && lg.size() > 0) {
                        // Single-select, so only the first name is used; setDataToModel maps it
                        // back to its value at save time.
                        tv_cpType.setOptionBarText(lg.get(0));
                    }
                }
                break;
            case EDIT_INFO_REQUEST:
                if (resultCode == RESULT_OK) {
                    // The content may be empty; the phone is kept as plain text here and encrypted
                    // only at save.
                    String content = data.getStringExtra(User_EditBasicInfoActivity.EDIT_CONTENT_VALUE);
                    switch (position) {
                        case 1:
                            tv_cpAddress.setOptionBarText(content);
                            break;
                        case 2:
                            tv_cpIntro.setOptionBarText(content);
                            break;
                        case 3:
                            tv_name.setOptionBarText(content);
                            break;
                        case 4:
                            tv_phone.setOptionBarText(content);
                            break;
                    }
                }
                break;
            case PICTURE_REQUEST_CODE:
            case TAKE_PICTURE_CODE:// code 与 操作返回的code 一样
                // The popup handles the picture result and then calls back into
                // changePathToBiamap.
                choosePopWindow.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Shows a screen-sized compressed bitmap and stores in the logo view's tag the result of
     * compressBitmap, whose string form setDataToModel later uses as the upload path.
     */
    private void changePathToBiamap(String filePath) {
        Bitmap bm = BitmapHelper.compressBitmapByScreen(filePath);
        // 将原路径变成按大小压缩的
        iv_cpLogo.setTag(BitmapHelper.compressBitmap(this, filePath));
        iv_cpLogo.setImageBitmap(bm);
    }
}
