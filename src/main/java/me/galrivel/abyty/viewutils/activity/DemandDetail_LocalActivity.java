/*
 * Shows one local purchase demand inside a Local_purchaseDetailFragment placed in fl_detail. It
 * adds a discussion input plus call and chat buttons. onCreate runs initData (id, input view),
 * addFragment and initTitle in that order, because initTitle and the input callback both use the
 * fragment. The fragment's data callback decides whether the call and chat buttons show. It also
 * opens the input once when the "isShow" extra was true. The back button returns RESULT_OK when
 * the fragment reports a change.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;

import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.rong.PushMsgGoActivityHandler;
import me.galrivel.abyty.viewutils.control.discuss.Demand_DiscussInputView;
import me.galrivel.abyty.viewutils.fragment.Local_purchaseDetailFragment;

/**
 * @description:采购详情
 */
@ContentView(value = R.layout.activity_local_read_purcase_detail)
public class DemandDetail_LocalActivity extends BaseFragmentActivity {
    Local_purchaseDetailFragment fragment;
    public static final String PURCASE_ID_KEY = "PurcaseId";
    public static final String IS_SHOW_INPUTVIEW = "isShow";
    private FragmentManager fm;
    String selectId;
    Demand_DiscussInputView inputView;
    /**
     * Static, so the flag is shared across instances and outlives this activity; it is set on each
     * post and never reset here.
     */
    public static boolean isChange = false;
    /**
     * One-shot request from the "isShow" extra, consumed by the first data callback.
     */
    boolean isShowInput;
    @ViewInject(R.id.ll_inputView)
    LinearLayout ll_inputView;
    @ViewInject(R.id.ll_back)
    LinearLayout ll_back;
    @ViewInject(R.id.iv_call)
    ImageView iv_call;
    @ViewInject(R.id.iv_chat)
    ImageView iv_chat;
    @ViewInject(R.id.ll_root)
    LinearLayout ll_root;
    @ViewInject(R.id.fl_detail)
    FrameLayout fl_detail;
    private List<String> paramsObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // initData must precede addFragment, which uses fm.
        initData();
        addFragment();
        initTitle();

    }

    private void initData() {
        fm = getSupportFragmentManager();
        selectId = getIntent().getStringExtra(PURCASE_ID_KEY);
        // Falls back to the first item of the push-message params when the extra is missing or
        // empty.
        if (TextUtils.isEmpty(selectId)) {
            paramsObj = (List<String>) getIntent().getSerializableExtra(PushMsgGoActivityHandler.PARAMS);
            if (paramsObj != null && paramsObj.size() > 0) {
                selectId = paramsObj.get(0);
            }
        }
        isShowInput = getIntent().getBooleanExtra(IS_SHOW_INPUTVIEW, false);
        registerLayoutChangeListener(ll_root);
        inputView = new Demand_DiscussInputView(this);
        inputView.setSelectId(selectId);
        ll_inputView.addView(inputView);
        // A post marks both the static flag and the fragment as changed, then reloads the
        // fragment's discussion.
        inputView.registerDiscussListener(new Demand_DiscussInputView.OnDiscussSuccessListener() {

            @Override
            public void onDiscussSuccess(String price, String cpid) {
                isChange = true;
                fragment.setChange(true);
                fragment.updataDiscuss();

            }
        });
    }

    private void initTitle() {
        fragment.registerDataListener(new Local_purchaseDetailFragment.OnGetDataSuccessListener() {

            @Override
            public void onSuccess(boolean isShow) {
                // The call and chat buttons are always shown or hidden together.
                if (isShow) {
                    iv_call.setVisibility(View.VISIBLE);
                    iv_chat.setVisibility(View.VISIBLE);
                } else {
                    iv_call.setVisibility(View.GONE);
                    iv_chat.setVisibility(View.GONE);
                }
                // Cleared before showing, so later data callbacks do not reopen the input.
                if (isShowInput) {
                    isShowInput = false;
                    inputView.showInputView(selectId);
                }
            }

            @Override
            public void onReply() {
                inputView.showInputView(selectId);
            }

            @Override
            public void onReplyShow(boolean isShow) {
                if (isShow) {
                    // Only a true value hides the discussion input; false leaves it unchanged.
                    inputView.hideDiscussInput();
                }
            }
        });
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The result depends on the fragment's flag, not on the static isChange, though a
                // post sets both.
                if (fragment.isChange()) {
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
        iv_call.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent;
                // Any exception while reading the phone or starting the dialer is printed and the
                // tap is ignored.
                try {
                    String number = fragment.getPhone();
                    intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        iv_chat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens a RongIM private chat with the fragment's user id and its cpName as the
                // title.
                RongIM.getInstance().startPrivateChat(DemandDetail_LocalActivity.this,
                        fragment.getUserInfo().getUserId(),
                        fragment.getUserInfo().getCpName());

            }
        });

    }

    @Override
    protected void onKeyboardDown() {
        inputView.hideInputView();
    }

    @SuppressWarnings("unchecked")
    private void addFragment() {
        // This repeats initData's fallback, so it changes nothing once initData has found an id.
        if (TextUtils.isEmpty(selectId)) {
            paramsObj = (List<String>) getIntent().getSerializableExtra(PushMsgGoActivityHandler.PARAMS);
            if (paramsObj != null && paramsObj.size() > 0) {
                selectId = paramsObj.get(0);
            }
        }
        fragment = new Local_purchaseDetailFragment(selectId);
        // Replaces whatever is in fl_detail with the new detail fragment.
        fm.beginTransaction().replace(R.id.fl_detail, fragment).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking needs onResume and onPause called in pairs.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
