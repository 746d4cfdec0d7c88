/*
 * Shows another user's card by chaining two network requests: the user's basic profile first, then
 * the card data. The results fill the header, medals, counters, praise state and an info panel
 * chosen by user type. The user id comes from the launching intent under USER_ID_KEY and is shared
 * by every later request. userModel and model start as empty objects and are replaced by the
 * request callbacks. Clicks open the medal page, a call dialog or an image viewer, or submit a
 * praise.
 */
package me.galrivel.abyty.viewutils.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.UMShareAPI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.TravelModel;
import me.galrivel.abyty.data.model.Visiting_GeneralModel;
import me.galrivel.abyty.data.model.Visiting_TourGuideModel;
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.presenter.Travel_VisitCardPresenter;
import me.galrivel.abyty.presenter.User_BasicInfoPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.CircleImageView;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.control.share.ContentShare;
import me.galrivel.abyty.viewutils.control.visit.VisitingGeneralShowView;
import me.galrivel.abyty.viewutils.control.visit.VisitingGuideShowView;
import me.galrivel.abyty.viewutils.popwindow.PhotoChoosePopWindow;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.ImageViewUtils;
import me.galrivel.abyty.viewutils.utils.StringUtils;

/**
 * 用户名片页面
 */
@ContentView(R.layout.activity_visitcard_show)
public class Travel_VisitCardShowActivity extends BaseActivity {

    @ViewInject(R.id.iv_leval)
    ImageView iv_leval;
    @ViewInject(R.id.iv_message)
    ImageView iv_message;
    @ViewInject(R.id.iv_praise)
    ImageView iv_praise;
    @ViewInject(R.id.tv_nickName)
    TextView tv_nickName;
    @ViewInject(R.id.rb_star)
    RatingBar rb_star;
    @ViewInject(R.id.tv_age)
    TextView tv_age;
    @ViewInject(R.id.tv_number)
    TextView tv_number;
    @ViewInject(R.id.iv_Gravatar)
    CircleImageView iv_Gravatar;
    @ViewInject(R.id.tv_guider)
    ImageView tv_guider;
    @ViewInject(R.id.tv_normal)
    ImageView tv_normal;
    @ViewInject(R.id.tv_organization)
    ImageView tv_organization;
    @ViewInject(R.id.sv_all)
    ScrollView sv_all;
    @ViewInject(R.id.rl_all)
    RelativeLayout rl_all;
    @ViewInject(R.id.tv_xun)
    TextView tv_xun;
    @ViewInject(R.id.tv_readCnt)
    TextView tv_readCnt;
    @ViewInject(R.id.tv_shareCnt)
    TextView tv_shareCnt;
    @ViewInject(R.id.tv_praiseCnt)
    TextView tv_praiseCnt;
    @ViewInject(R.id.ll_userinfo_container)
    LinearLayout ll_userinfo_container;
    @ViewInject(R.id.im_user_background)
    ImageView im_user_background;
    @ViewInject(R.id.ll_call)
    LinearLayout ll_call;
    @ViewInject(R.id.ll_chat)
    LinearLayout ll_chat;
    @ViewInject(R.id.title)
    TitleBar title;
    @ViewInject(R.id.tv_state)
    TextView tv_state;
    @ViewInject(R.id.tv_user_state)
    TextView tv_user_state;

    /**
     * Holds the profile from getModelById. getVisitingInfoModel later attaches the card data to
     * it, and setUserBasicInfo and the praise handler read the counts and praise state through it.
     */
    TravelModel userModel = null;

    /**
     * Card data from getVisitingInfoModel. Its type picks the info panel for users who are not
     * authenticated, and it supplies the background image URL.
     */
    Visiting_GeneralModel model;
    String userId;
    String concernState;

    private Intent intent;

    private static final int PICTURE_REQUEST_CODE = 2;
    private static final int PICTURE_CUT_REQUEST_CODE = 3;
    private static final int TAKE_PICTURE_CODE = 1;

    public static final int COFIXT_USER_BASIC_INFO_REQUEST = 2376413;
    public static final int VISITCARD_EDIT_REQUEST = 0x4;
    public static final int REQUEST_CODE_ATTESTATION = 14653642;

    /**
     * Intent extra key under which callers pass the id of the user whose card is shown.
     */
    public static final String USER_ID_KEY = "UserID";

    String tempPhotoName;

    Travel_VisitCardPresenter visitPresenter;

    PhotoChoosePopWindow photoPopWindow;
    ContentShare shareView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        shareView = ContentShare.getInstance(this);
        // initData must run before the request in initWhichUI, because it sets visitPresenter and
        // userId, which the request chain reads.
        initData();
        initTitle();
        initWhichUI();
        initDressImgSize();
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        title.setTitleButtonOnClickListener(new TitleBar.TitleButtonOnClickListener() {
            @Override
            public void RightButtonOnClick(View v) {
            }

            @Override
            public void LeftButtonOnClick(View v) {
                // The title bar's left button reports RESULT_OK to the caller before closing; the
                // right button does nothing.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void initData() {
        visitPresenter = new Travel_VisitCardPresenter();
        model = new Visiting_GeneralModel();
        userModel = new TravelModel();
        photoPopWindow = new PhotoChoosePopWindow(this);

        // This is null if the extra is absent; it is passed unchanged to the requests and the info
        // panels.
        userId = getIntent().getStringExtra(USER_ID_KEY);

        tv_guider.setOnClickListener(listener);
        tv_normal.setOnClickListener(listener);
        tv_organization.setOnClickListener(listener);
        ll_call.setOnClickListener(listener);
        ll_chat.setOnClickListener(listener);
        // One listener handles all seven views by switching on the view id.
        im_user_background.setOnClickListener(listener);
        iv_Gravatar.setOnClickListener(listener);
    }

    /**
     * 启动时界面加载
     */
    public void initWhichUI() {
        getModelById();
    }

    /**
     * 网络请求用户数据
     */
    public void getModelById() {
        // The dialog stays open across both requests. It is closed by whichever callback ends the
        // chain: a failure here, or either outcome of the card request.
        showProgressDialog();
        User_BasicInfoPresenter basicPresenter = new User_BasicInfoPresenter();
        basicPresenter.getUserInfoById(AppContext.getInstance().getUser_token(), userId, new IViewBase<TravelModel>() {
            @Override
            public void OnSuccess(TravelModel t) {
                userModel = t;

                // The title and medal label switch wording on the sex value; any value other than
                // the one checked gets the other wording.
                if (userModel.getSex().equals("女")) {
                    title.setTitleName("她的名片");
                    tv_xun.setText("她的勋章：");
                } else {
                    title.setTitleName("他的名片");
                    tv_xun.setText("他的勋章：");
                }
                // The card request starts only after the profile arrives, and it uses the id the
                // server returned rather than the intent extra.
                getVisitingInfoModel(userModel.getUserId());
            }

            @Override
            public void OnFailed(String msg) {
                cancelProgressDialog();
                Toast(msg);
            }
        });
    }

    /**
     * Fills the header from userModel. The card data must already be attached, as
     * getVisitingInfoModel does just before calling this.
     */
    public void setUserBasicInfo() {
        BitmapNetworkDisplay.getInstance(this).display(iv_Gravatar, userModel.getGravatar());
        tv_nickName.setText(userModel.getNickname());
        // The age line depends on which fields are present. With sex empty and age 30 it shows
        // just 30; with sex set and age empty it shows only the sex; with both empty the view is
        // hidden; with both set it shows sex, age with a suffix, and the city.
        if (TextUtils.isEmpty(userModel.getSex()) && !TextUtils.isEmpty(userModel.getAge())) {
            tv_age.setText(userModel.getAge());
        } else if (!TextUtils.isEmpty(userModel.getSex()) && TextUtils.isEmpty(userModel.getAge())) {
            tv_age.setText(userModel.getSex());
        } else if (TextUtils.isEmpty(userModel.getSex()) && TextUtils.isEmpty(userModel.getAge())) {
            tv_age.setVisibility(View.GONE);
        } else {
            tv_age.setText(String.format("%S  %S岁  %s", userModel.getSex(), userModel.getAge(), userModel.getLocusCity()));
        }
        // A missing rating object shows zero stars and a zero review count instead of reading its
        // fields.
        if (userModel.getRating() == null) {
            rb_star.setRating(0);
        } else {
            rb_star.setRating(userModel.getRating().getRatingScore());
        }

        if (userModel.getRating() == null) {
            tv_number.setText("(0条评价)");
        } else {
            tv_number.setText(String.format("(%S条评价)", userModel.getRating().getRatingCnt()));
        }

        BitmapNetworkDisplay.getInstance(this).display(tv_guider, userModel.getGuideLV().getImgURL());
        BitmapNetworkDisplay.getInstance(this).display(tv_normal, userModel.getVisitorLV().getImgURL());
        BitmapNetworkDisplay.getInstance(this).display(tv_organization, userModel.getOrganigerLV().getImgURL());
        tv_readCnt.setText(StringUtils.getCntMoreThenWan(userModel.getVisitingGeneralModel().getReadCnt()));
        tv_shareCnt.setText(StringUtils.getCntMoreThenWan(userModel.getVisitingGeneralModel().getShareCnt()));
        tv_praiseCnt.setText(StringUtils.getCntMoreThenWan(userModel.getVisitingGeneralModel().getPraiseCnt()));
        //设置赞的样式
        if ("1".equals(userModel.getVisitingGeneralModel().getIsPraised())) {
            iv_praise.setImageResource(R.drawable.ico_praise_green);
        } else {
            iv_praise.setImageResource(R.drawable.ico_praise);
        }
        setGradePic();
    }


    @SuppressLint("NewApi")
    private void setGradePic() {
        // The level badge is shown only for authenticated users; otherwise it is removed from the
        // layout.
        if (userModel.isAuthentic()) {
            iv_leval.setBackground(getResources().getDrawable(
                    R.drawable.lv1));
            iv_leval.setVisibility(View.VISIBLE);
        } else {
            iv_leval.setVisibility(View.GONE);
        }
    }

    @SuppressLint("NewApi")
    public void showForAttestaionState() {

        // Authenticated users get the panel chosen by their profile's identity code, plus its
        // description. Others get the panel for the card's type and a faded, red, non-clickable
        // attestation notice.
        if (userModel.isAuthentic()) {
            showView(userModel.getShenfenCode());
            tv_user_state.setVisibility(View.INVISIBLE);
            tv_state.setText(userModel.getShenfenCodeDescribe());
        } else {
            showView(model.getVisitingType());
            tv_user_state.setVisibility(View.VISIBLE);
            tv_user_state.setText(userModel.getAttestationDescribe());
            tv_user_state.setAlpha(0.5f);
            tv_state.setText(model.getTypeValue());
            tv_user_state.setClickable(false);
            tv_user_state.setBackgroundColor(getResources().getColor(R.color.trans_black));
            tv_user_state.setTextColor(getResources().getColor(R.color.red));
        }
        // An empty background URL falls back to a bundled default image.
        if (!TextUtils.isEmpty(model.getDressImgUrl())) {
            BitmapNetworkDisplay.getInstance(this).display(im_user_background, model.getDressImgUrl());
        } else {
            im_user_background.setImageDrawable(getResources().getDrawable(R.drawable.u01));
        }
    }


    /**
     * 分享数跟新
     *
     * @param shareChannel 分享方式
     */
    public void recordShareCnt(String shareChannel) {
        // Success is ignored and only failures are reported. The 0 argument and shareChannel are
        // passed to the presenter as given.
        visitPresenter.shareCntRecord(new IViewBase<String>() {
            @Override
            public void OnSuccess(String t) {

            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
            }
        }, AppContext.getInstance().user_token, userId, "0", shareChannel);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the share API so that share flows started from this screen
        // can complete; no request code is handled here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Any of the three medal icons opens the same medal introduction page in
                // WebViewActivity.
                case R.id.tv_guider:
                case R.id.tv_normal:
                case R.id.tv_organization:
                    intent = new Intent(Travel_VisitCardShowActivity.this, WebViewActivity.class);
                    intent.putExtra(WebViewActivity.URL_KEY, "http://m.app.example/wap/instruction/medalInstruction.html");
                    intent.putExtra(WebViewActivity.TITLE_NAME_KEY, "勋章介绍");
                    startActivity(intent);
                    break;
                case R.id.ll_call:
                    //call
                    try {
                        // The phone number is encrypted with SecureAES before it is given to the
                        // call dialog. Any exception from encryption or the dialog is caught and
                        // printed, so the tap then does nothing.
                        AppUtils.showCallDialog(Travel_VisitCardShowActivity.this, SecureAES.encrypt("YOUR_AES_KEY", userModel.getPhoneNumber()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.ll_chat:
                    //chat
                    Toast("暂不支持");
                    break;
                // The background and the avatar both open the image viewer with a one-item list at
                // position 0, so the tapped image is the only one shown.
                case R.id.im_user_background:
                    intent = new Intent(Travel_VisitCardShowActivity.this, ImagesScanActivity.class);
                    List<String> gravatyList = new ArrayList<String>();
                    gravatyList.add(userModel.getDressImgUrl());
                    intent.putExtra(ImagesScanActivity.PARAM_PHOTOLIST, (Serializable) gravatyList);
                    intent.putExtra("location", 0);
                    startActivity(intent);
                    break;
                case R.id.iv_Gravatar:
                    intent = new Intent(Travel_VisitCardShowActivity.this, ImagesScanActivity.class);
                    List<String> gravatyList1 = new ArrayList<String>();
                    gravatyList1.add(userModel.getGravatar());
                    intent.putExtra(ImagesScanActivity.PARAM_PHOTOLIST, (Serializable) gravatyList1);
                    intent.putExtra("location", 0);
                    startActivity(intent);
            }
        }
    };


    @OnClick(R.id.ll_praiseCntOnClick)
    protected void ll_praiseCntOnClick(View v) {

        // Only an unpraised card (state 0) can be praised, and taps on a praised card are ignored.
        // A user without a token is sent to login instead of submitting.
        if ("0".equals(userModel.getVisitingGeneralModel().getIsPraised())) {//若为0 则点赞提交
            if (TextUtils.isEmpty(AppContext.getInstance().getUser_token())) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            } else {/*获取点赞信息*/
                visitPresenter.praiseVisitCard(new IViewBase<Travel_VisitCardPresenter.PraiseResult>() {
                    @Override
                    public void OnSuccess(Travel_VisitCardPresenter.PraiseResult t) {
                        // The state and count returned by the server replace the local ones, so
                        // the icon and counter follow the server rather than adding one locally.
                        if ("1".equals(t.praisedState)) {
                            iv_praise.setImageResource(R.drawable.ico_praise_green);
                        } else {
                            iv_praise.setImageResource(R.drawable.ico_praise);
                        }
                        userModel.getVisitingGeneralModel().setIsPraised(t.praisedState);
                        userModel.getVisitingGeneralModel().setPraiseCnt(t.praisedCnt);
                        tv_praiseCnt.setText(StringUtils.getCntMoreThenWan(t.praisedCnt));

                    }

                    @Override
                    public void OnFailed(String msg) {
                        Toast(msg);
                    }
                }, AppContext.getInstance().getUser_token(), userId);
            }
        }
    }

    public void showView(String type) {
        // Only the general and tour guide types build a panel; any other type leaves the container
        // as it was. Each branch clears the container first, so a reload never stacks panels.
        switch (type) {
            case Visiting_GeneralModel.TYPE_GENERAL:
                VisitingGeneralShowView view = new VisitingGeneralShowView(this);
                view.setVisitModel(model, userId);
                ll_userinfo_container.removeAllViews();
                ll_userinfo_container.addView(view);
                break;
            case Visiting_GeneralModel.TYPE_TOURGUIDE:
                VisitingGuideShowView guideView = new VisitingGuideShowView(this);
                // The tour guide panel needs the subtype, so for this type model must have been
                // delivered as a Visiting_TourGuideModel.
                Visiting_TourGuideModel guideModel = (Visiting_TourGuideModel) model;
                guideView.setVisitModel(guideModel, userId);
                ll_userinfo_container.removeAllViews();
                ll_userinfo_container.addView(guideView);
                break;
        }
    }

    //=======================network request=============================

    /**
     * 初始名片
     */
    private void getVisitingInfoModel(String userId) {
        visitPresenter.getVisitCardInfo(new IViewBase<Visiting_GeneralModel>() {
            @Override
            public void OnSuccess(Visiting_GeneralModel t) {
                // Card data is attached to userModel before setUserBasicInfo runs, because that
                // method reads the counts and praise state from it.
                userModel.setVisitingGeneralModel((Visiting_TourGuideModel) t);
                cancelProgressDialog();
                // model must be set before showForAttestaionState, which picks the panel and the
                // background from it.
                model = t;
                setUserBasicInfo();
              showForAttestaionState();
            }

            @Override
            public void OnFailed(String msg) {
                cancelProgressDialog();
                Toast(msg);
            }
        }, AppContext.getInstance().getUser_token(), userId);
    }

    private void initDressImgSize() {
        // Sizing is applied once at creation, whichever image is later loaded into
        // im_user_background.
        ImageViewUtils.getInstance().setImageViewHeightScalt16_9(im_user_background);
    }

}
