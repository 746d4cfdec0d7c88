/*
 * Loads one tour guide demand by id and shows its fields. The buttons depend on the viewer: the
 * logged-in poster can edit or end recruiting, while others can chat with the poster or call. The
 * id comes from the Intent, and getData fetches the model. Its callback runs showDifferentBtnText
 * and then showData, both of which need model set. Editing starts the publish screen for a result,
 * and any OK result reloads the demand. Leaving by the back key or the title bar's left button
 * returns the current model as the "data" extra.
 */
package me.galrivel.abyty.viewutils.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

import io.rong.imkit.RongIM;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.TourGuideDemandModel;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.presenter.TourGuideDemandPresenter;
import me.galrivel.abyty.presenter.Travel_VisitCardPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.CircleImageView;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.control.share.ContentShare;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DateUtils;

/**
 * 导游需求详情页
 *
 */
@ContentView(R.layout.activity_tour_guide_demand_detail)
public class TourGuideDemand_DetailActivity extends BaseActivity {
    /**
     * Intent key whose value may be either a String id or a serialized List of String ids;
     * initData accepts both.
     */
    public final static String TOUR_GUIDE_DETAIL_ID="params";
    /**
     * Request code used when the poster opens the demand for editing.
     */
    public final static int MODIFY_REQUEST_CODE=19367;

    @ViewInject(R.id.iv_Gravatar)
    CircleImageView iv_Gravatar;
    @ViewInject(R.id.tv_nickName)
    TextView tv_nickName;
    @ViewInject(R.id.tv_shareCnt)
    TextView tv_shareCnt;
    @ViewInject(R.id.tv_readCnt)
    TextView tv_readCnt;
    @ViewInject(R.id.tv_address)
    TextView tv_address;
    @ViewInject(R.id.tv_branched)
    TextView tv_branched;
    @ViewInject(R.id.tv_depositfee)
    TextView tv_depositFee;
    @ViewInject(R.id.tv_expense)
    TextView tv_expense;
    @ViewInject(R.id.tv_day)
    TextView tv_day;
    @ViewInject(R.id.tv_start_time)
    TextView tv_start_time;
    @ViewInject(R.id.tv_place)
    TextView tv_place;
    @ViewInject(R.id.tv_sex)
    TextView tv_sex;
    @ViewInject(R.id.tv_language)
    TextView tv_language;
    @ViewInject(R.id.tv_work_year)
    TextView tv_work_year;
    @ViewInject(R.id.tv_detail)
    TextView tv_detail;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.btn_chat)
    TextView tv_chat;
    @ViewInject(R.id.btn_call)
    TextView tv_call;
    @ViewInject(R.id.tv_post_time)
    TextView tv_post_time;
    @ViewInject(R.id.ll_user)
    LinearLayout ll_user;
    @ViewInject(R.id.title)
    TitleBar title;
    @ViewInject(R.id.ll_chat)
    LinearLayout ll_chat;
    @ViewInject(R.id.ll_call)
    LinearLayout ll_call;
    @ViewInject(R.id.iv_chat)
    ImageView iv_chat;
    @ViewInject(R.id.iv_call)
    ImageView iv_call;
    @ViewInject(R.id.iv_state)
    ImageView iv_state;
    Dialog tipDialog;
    ContentShare shareView;
    TourGuideDemandPresenter presenter;
    /**
     * Id of the demand to load. If it stays empty, getData does nothing and model stays null.
     */
    String pbId;
    /**
     * Set only by a successful load. The click and title listeners read it, and they are attached
     * only after that load.
     */
    TourGuideDemandModel model;
    Travel_VisitCardPresenter visitCardPresenter;
    protected UserModel userModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initData();
        getData();
    }


    private void initData() {
        shareView = ContentShare.getInstance(this);
        tipDialog = new Dialog(this, R.style.Dialog);
        visitCardPresenter = new Travel_VisitCardPresenter();
        // The string form is tried first. If it is empty, the first element of a List extra under
        // the same key is used.
        pbId = getIntent().getStringExtra(TOUR_GUIDE_DETAIL_ID);
        if (TextUtils.isEmpty(pbId)){
            List<String> list = (List<String>) getIntent().getSerializableExtra(TOUR_GUIDE_DETAIL_ID);
            if (list != null && list.size() > 0) {
                pbId = list.get(0);
            }
        }
        ll_user.setOnClickListener(listener);
    }

    private void getData() {
        // With no id, no request is made and no progress dialog is shown.
        if (!TextUtils.isEmpty(pbId)) {
            showProgressDialog();
            // The presenter is created here. finishDemand reuses it, which works because its
            // button is wired only after this load succeeds.
            presenter = new TourGuideDemandPresenter();
            presenter.getDemandById(new IViewBase<TourGuideDemandModel>() {
                @Override
                public void OnSuccess(TourGuideDemandModel t) {
                    if (t != null) {
                        model = t;
                        // The buttons are set before the fields. Both read model, so it must be
                        // assigned first.
                        showDifferentBtnText();
                        showData();
                        cancelProgressDialog();
                    } else {
                        cancelProgressDialog();
                        Toast("参数错误");
                    }
                }

                @Override
                public void OnFailed(String msg) {
                    cancelProgressDialog();
                    Toast(msg);
                }
            }, AppContext.getInstance().getUser_token(), pbId);
        }
    }

    /**
     * The avatar and nickname are the poster's, taken from the demand, so a viewer who is not
     * logged in sees them too. getPbDateTime() must hold a numeric millisecond value, or
     * Long.parseLong throws.
     */
    private void showData() {
        tv_title.setText(model.getPbTitle());

        title.setTitleName("需求详情");
        // The title listener is set only here, so the left title button does nothing until a load
        // succeeds.
        title.setTitleButtonOnClickListener(titleBtnClickListener);
        BitmapNetworkDisplay.getInstance(this).display(iv_Gravatar, model.getPbUserFace());
        tv_nickName.setText(model.getPbUserCute());
        tv_expense.setText(model.getPbDayFee() + "元/天");
        tv_day.setText(model.getPbDays() + "天");
        tv_post_time.setText(DateUtils.getOralDate(model.getPostTime()));
        tv_start_time.setText(DateUtils.getDateToString(Long.parseLong(model.getPbDateTime())));
        tv_place.setText(TextUtils.isEmpty(model.getPbRoadLine()) ? "不限" : model.getPbRoadLine());
        tv_sex.setText(TextUtils.isEmpty(model.getSex()) ? "不限" : model.getSex());
        if (TextUtils.isEmpty(model.getPbYears())) {
            tv_work_year.setText("不限");
        } else {
            tv_work_year.setText(model.getPbYears() + "年");
        }
        if (TextUtils.isEmpty(model.getStringLanguages())) {
            tv_language.setText("不限");
        } else {
            tv_language.setText(model.getStringLanguages());
        }
        // A non-empty deposit gets a currency prefix; an empty one shows the "none" text rather
        // than a zero amount.
        if (TextUtils.isEmpty(model.getPbDepositFee())) {
            tv_depositFee.setText("无");
        } else {
            tv_depositFee.setText("￥" + model.getPbDepositFee());
        }
        if (TextUtils.isEmpty(model.getPbAddress())) {
            tv_address.setText("不限");
        } else {
            tv_address.setText(model.getPbAddress());
        }
        if (TextUtils.isEmpty(model.getPbBranched())) {
            tv_branched.setText("不限");
        } else {
            tv_branched.setText(model.getPbBranched());
        }
        if (TextUtils.isEmpty(model.getReadCnt())) {
            tv_readCnt.setText("浏览(0)");
        } else {
            // The " | " separator follows the read count only when a count exists. The empty case
            // shows "浏览(0)" without it.
            tv_readCnt.setText(String.format("浏览(%S) | ", model.getReadCnt()));
        }
        if (TextUtils.isEmpty(model.getShareCnt())) {
            tv_shareCnt.setText("分享(0)");
        } else {
            tv_shareCnt.setText(String.format("分享(%s)", model.getShareCnt()));
        }
        // The detail is parsed as HTML, so its markup is rendered rather than shown as text.
        tv_detail.setText(Html.fromHtml(model.getPbDetail()));

    }

    /**
     * 分享次数记录
     *
     * @param channel 分享平台
     */
    private void recordShareCnt(String channel) {
        // Reads model.getPbId(), so it needs a loaded model. Success is ignored, and failure only
        // shows a toast.
        visitCardPresenter.shareCntRecord(new IViewBase<String>() {
            @Override
            public void OnSuccess(String t) {

            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
            }
        }, AppContext.getInstance().user_token,
                model.getPbId(),
                "1",
                channel);
    }

    public void finishDemand() {
        // Asks for confirmation first; only the positive button sends the status change.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认停止招募吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showProgressDialog("正在停止...");
                // The status is set before the request because the full model is sent. The change
                // is undone on the local model if the request fails.
                final String oldStatus = model.getPbAuditStatus();
                // showDifferentBtnText treats any status other than "1" as ended, so after this
                // change the demand shows as ended on the next render.
                model.setPbAuditStatus("2");
                presenter.addNewDemand(new IViewBase<TourGuideDemandModel>() {
                    @Override
                    public void OnSuccess(TourGuideDemandModel t) {
                        // Switches the buttons to the ended layout directly, so no reload is
                        // needed after success.
                        tv_call.setText("已结束");
                        ll_call.setClickable(false);
                        ll_chat.setClickable(false);
                        ll_chat.setVisibility(View.GONE);
                        cancelProgressDialog();
                    }

                    @Override
                    public void OnFailed(String msg) {
                        model.setPbAuditStatus(oldStatus);
                        Toast(msg);
                        cancelProgressDialog();
                    }
                }, model, AppContext.getInstance().getUser_token());
            }
        });

        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_user:
                    // Taps on the user area are received but do nothing.
                    break;
                case R.id.ll_chat:
                    // The poster edits the demand; anyone else opens a private chat with the
                    // poster. This button gets a listener only when a user token exists, so user
                    // info is read only for a logged-in viewer.
                    if (model.getPbUserId().equals(AppContext.getInstance().getUserInfo().getUserId())){
                        Intent intent=new Intent(TourGuideDemand_DetailActivity.this,TourGuideDemand_PublishActivity.class);
                        intent.putExtra(TourGuideDemand_PublishActivity.DEMAND_MODEL_KEY,model);
                        startActivityForResult(intent,MODIFY_REQUEST_CODE);
                    } else {
                        RongIM.getInstance().startPrivateChat(TourGuideDemand_DetailActivity.this, model.getPbUserId(), model.getPbUserCute());
                    }
                    break;
                case R.id.ll_call:
                    // Without a token, the tap does nothing.
                    if (!TextUtils.isEmpty(AppContext.getInstance().getUser_token())) {
                        if (model.getPbUserId().equals(AppContext.getInstance().getUserInfo().getUserId())) {
                            finishDemand();
                        } else {
                            userModel = AppContext.getInstance().getUserInfo();
                            Intent intentcall = new Intent();
                            // ACTION_CALL dials at once instead of opening the dialer. Android
                            // requires the CALL_PHONE permission for it.
                            intentcall.setAction(Intent.ACTION_CALL);
                            intentcall.setData(Uri.parse("tel:" + model.getPbTel()));
                            startActivity(intentcall);
                        }
                    }
                    break;
            }
        }
    };

    TitleBar.TitleButtonOnClickListener titleBtnClickListener = new TitleBar.TitleButtonOnClickListener() {

        @Override
        public void RightButtonOnClick(View v) {

        }

        @Override
        public void LeftButtonOnClick(View v) {
            // Does the same as the back key handler: it returns the possibly updated model to the
            // caller.
            Intent intent=new Intent();
            intent.putExtra("data",model);
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
    };

    /**
     * With no user token, nothing here runs, so both buttons keep their layout defaults and get no
     * listeners.
     */
    public void showDifferentBtnText() {
        if (!TextUtils.isEmpty(AppContext.getInstance().getUser_token())) {
            if (model.getPbUserId().equals(AppContext.getInstance().getUserInfo().getUserId())) {
                // Status "1" is treated as open recruiting, where the poster can end or edit it.
                // Any other value shows the ended state with the status icon and disables both
                // buttons.
                if ("1".equals(model.getPbAuditStatus())) {
                    tv_call.setText("结束招募");
                    tv_chat.setText("修改");
                    iv_state.setVisibility(View.GONE);
                    ll_chat.setVisibility(View.VISIBLE);
                    ll_chat.setOnClickListener(listener);
                    ll_call.setOnClickListener(listener);
                } else {
                    tv_call.setText("已结束");
                    iv_state.setVisibility(View.VISIBLE);
                    ll_chat.setVisibility(View.GONE);
                    ll_chat.setClickable(false);
                    ll_call.setClickable(false);
                }
                iv_call.setVisibility(View.GONE);
                iv_chat.setVisibility(View.GONE);
            } else {
                // A viewer who is not the poster always gets active contact buttons, whatever the
                // status.
                ll_chat.setOnClickListener(listener);
                ll_call.setOnClickListener(listener);
                tv_call.setText("电话联系");
                tv_chat.setText("在线联系");
                iv_call.setVisibility(View.VISIBLE);
                iv_chat.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to the share SDK so that its share callbacks complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Any OK result reloads, whatever the request code, such as a return from the edit screen.
        // The reload refreshes both the fields and the buttons.
        if (resultCode==RESULT_OK){
            getData();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down event is handled, so holding the key does not finish the
        // activity more than once.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            Intent intent=new Intent();
            // model may still be null here if the load failed or no id was given.
            intent.putExtra("data",model);
            setResult(Activity.RESULT_OK,intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
