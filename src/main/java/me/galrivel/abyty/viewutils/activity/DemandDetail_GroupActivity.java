/*
 * Shows one group purchase demand: its id comes from the "PurcaseId" extra or, failing that, the
 * first item of the push-message params list. onCreate runs initData (views, presenter, id), then
 * initTitle, then getData. Only when the detail loads does getData build the two tabs (discussion,
 * call log), wire their count callbacks and set up pull-to-refresh, in that order. discussNum and
 * callNum hold the latest counts so that either callback can rebuild both tab titles. isChange is
 * set after ending the demand or posting a message, and leaving by the title or back key then
 * returns RESULT_OK.
 */
package me.galrivel.abyty.viewutils.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.demand.BaseDemandModel;
import me.galrivel.abyty.presenter.PurchasePresenter;
import me.galrivel.abyty.rong.PushMsgGoActivityHandler;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.FragmentAdapter;
import me.galrivel.abyty.viewutils.control.Group_PurcaseDetailHeadView;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.control.discuss.Demand_GroupDiscussInputView;
import me.galrivel.abyty.viewutils.control.ptrrefresh.PtrClassicFrameLayout;
import me.galrivel.abyty.viewutils.control.ptrrefresh.PtrFrameLayout;
import me.galrivel.abyty.viewutils.control.ptrrefresh.PtrHandler;
import me.galrivel.abyty.viewutils.control.topslidetabview.BounceScrollView;
import me.galrivel.abyty.viewutils.control.topslidetabview.StickyNavLayout;
import me.galrivel.abyty.viewutils.control.topslidetabview.ViewPagerIndicator;
import me.galrivel.abyty.viewutils.fragment.CallLogFragment;
import me.galrivel.abyty.viewutils.fragment.DiscussDetail_GroupFragment;

/**
 * @description :集团采购详情
 */
@ContentView(R.layout.activity_purcase_detail)
public class DemandDetail_GroupActivity extends BaseFragmentActivity {
    /**
     * Always rebuilt as exactly two entries: index 0 is the discussion tab, index 1 the call log
     * tab.
     */
    List<String> tabTitleList;
    List<Fragment> tabFragmentList;
    Demand_GroupDiscussInputView inputView;
    PurchasePresenter presenter;
    BaseDemandModel purchaseModel;
    /**
     * Latest totals from the two fragments; each count callback reads the other one to rebuild
     * both titles.
     */
    int discussNum;
    int callNum;
    String selectId;
    /**
     * Becomes true after a successful end or discussion post; both exit paths turn it into
     * RESULT_OK.
     */
    boolean isChange;
    /**
     * Created only in addFragment after the detail loads, so refresh, reply and post handlers need
     * getData to have succeeded.
     */
    private DiscussDetail_GroupFragment discussFragment;
    private CallLogFragment callFragment;

    @ViewInject(R.id.title)
    TitleBar title;
    @ViewInject(R.id.id_stickynavlayout_topview)
    LinearLayout topView;
    @ViewInject(R.id.id_stickynavlayout_indicator)
    ViewPagerIndicator top_tab;
    @ViewInject(R.id.id_stickynavlayout_viewpager)
    ViewPager vp_content;
    Group_PurcaseDetailHeadView headView;
    FragmentAdapter fragmentAdapter;
    @ViewInject(R.id.ll_discuss)
    LinearLayout ll_discuss;
    public static final String PURCASE_ID_KEY = "PurcaseId";
    @ViewInject(R.id.store_house_ptr_frame)
    PtrClassicFrameLayout mPtrFrame;
    @ViewInject(R.id.scrollview)
    BounceScrollView scrollview;

    @ViewInject(R.id.id_stick)
    StickyNavLayout stickyNavLayout;
    private List<String> paramsObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initData, which adds children to topView and ll_discuss.
        ViewUtils.inject(this);
        initData();
        initTitle();
        // getData runs last because it needs the presenter and selectId that initData sets.
        getData();
    }

    private void initTitle() {
        showProgressDialog("正在结束...");
        title.setTitleButtonOnClickListener(new TitleBar.TitleButtonOnClickListener() {
            // Only opens the confirmation dialog ("Are you sure you want to end this purchase?");
            // confirming it reaches onBtnConfirm below.
            public void RightButtonOnClick(View v) {
                showWarnigDialog("         您确定结束此条采购信息吗？");
            }

            public void LeftButtonOnClick(View v) {
                if (isChange) {
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
    }

    @Override
    public void onBtnConfirm() {
        super.onBtnConfirm();
        finishDemand();
    }

    private void finishDemand() {
        showProgressDialog("正在结束...");
        // Uses the id of the loaded purchaseModel rather than selectId; it is the empty model from
        // initData until getData succeeds.
        presenter.finishPurchase(new IViewBase<String>() {
            @Override
            public void OnSuccess(String t) {
                Toast("已结束");
                isChange = true;
                // Clears the right title text, the same state getData sets for a demand whose
                // select state is "99".
                title.setTitleRightText("");
                headView.setTipsView();
                cancelProgressDialog();
            }

            @Override
            public void OnFailed(String msg) {
                cancelProgressDialog();
                Toast(msg);
            }
        }, AppContext.getInstance().getUser_token(), purchaseModel.getSelectId(), null,
                new ArrayList<>());

    }

    private void addFragment(boolean isFinish) {
        // Both fragments load by selectId; only the discussion fragment is told whether the state
        // is "99".
        discussFragment = new DiscussDetail_GroupFragment(selectId);
        discussFragment.setSelectState(isFinish);
        callFragment = new CallLogFragment(selectId);
        tabFragmentList.add(discussFragment);
        tabFragmentList.add(callFragment);
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), tabFragmentList);

        // Titles start at zero; real totals arrive through the listeners registered in
        // initFragmentCallBack.
        tabTitleList.add("报价留言(" + 0 + ")");
        tabTitleList.add("通话记录(" + 0 + ")");
        top_tab.setVisibleTabCount(2);
        top_tab.setShowLine(true);
        top_tab.setTabItemTitles(tabTitleList);
        vp_content.setAdapter(fragmentAdapter);
        top_tab.setViewPager(vp_content, scrollview, 0);

        // All four callbacks are empty; tab switching is left to the indicator and pager.
        top_tab.setOnPageChangeListener(new ViewPagerIndicator.PageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onClickSelect(int position) {

            }

        });

    }

    private void initFragmentCallBack() {
        discussFragment.registerDiscussListener(new DiscussDetail_GroupFragment.OnDiscussTotalListener() {

            @Override
            public void onTotalDiscussNum(int num) {
                // Clearing before adding keeps exactly two titles, e.g. num 3 with callNum 5 gives
                // "报价留言(3)" and "通话记录(5)".
                tabTitleList.clear();
                discussNum = num;
                tabTitleList.add("报价留言(" + num + ")");
                tabTitleList.add("通话记录(" + callNum + ")");
                top_tab.setShowLine(true);
                top_tab.setTabItemTitles(tabTitleList);
                // Only the discussion total ends a pull-to-refresh; the call total below does not,
                // so the header stays until the discussion count returns.
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onReply(String userId, String cpName) {
                // Replies are allowed only when the select state is not "99"; the input is pointed
                // at this demand and the replied user before it is shown.
                if (!"99".equals(purchaseModel.getSelectState())) {
                    inputView.setSelectId(selectId, userId);
                    ll_discuss.setVisibility(View.VISIBLE);
                    inputView.showInputView(cpName);
                }
            }

            @Override
            public void onDeleteSuccess() {
                // After a deletion the discussion list reloads, which reports a new total through
                // onTotalDiscussNum.
                discussFragment.updataDiscussInfo();
            }
        });
        callFragment.registerCallListener(new CallLogFragment.OnCallTotalListener() {

            @Override
            public void onTotalCallNum(int num) {
                // Mirrors onTotalDiscussNum but keeps the stored discussNum and updates callNum.
                tabTitleList.clear();
                tabTitleList.add("报价留言(" + discussNum + ")");
                tabTitleList.add("通话记录(" + num + ")");
                callNum = num;
                top_tab.setShowLine(true);
                top_tab.setTabItemTitles(tabTitleList);
            }
        });
    }

    private void initData() {
        headView = new Group_PurcaseDetailHeadView(this);
        topView.addView(headView);
        presenter = new PurchasePresenter();
        purchaseModel = new BaseDemandModel();
        selectId = getIntent().getStringExtra(PURCASE_ID_KEY);
        // If neither the extra nor the push params give an id, selectId stays empty and the info
        // request is sent with it.
        if (TextUtils.isEmpty(selectId)) {
            paramsObj = (List<String>) getIntent().getSerializableExtra(PushMsgGoActivityHandler.PARAMS);
            if (paramsObj != null && paramsObj.size() > 0) {
                selectId = paramsObj.get(0);
            }
        }
        tabFragmentList = new ArrayList<Fragment>();
        tabTitleList = new ArrayList<String>();
        inputView = new Demand_GroupDiscussInputView(this);
        ll_discuss.addView(inputView);
        // A successful post marks the activity changed and reloads the discussion list and its
        // count.
        inputView.registerDiscussListener(new Demand_GroupDiscussInputView.OnDiscussSuccessListener() {

            @Override
            public void onDiscussSuccess(String discussContent) {
                isChange = true;
                discussFragment.updataDiscussInfo();

            }
        });
        registerLayoutChangeListener(stickyNavLayout);
    }

    @Override
    protected void onKeyboardDown() {
        super.onKeyboardDown();
        // Hides the input container when the keyboard closes and updates the sticky layout's top
        // views.
        ll_discuss.setVisibility(View.GONE);
        stickyNavLayout.updateTopViews();

    }

    private void initRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reloads both lists; the header stays visible until onTotalDiscussNum calls
                // refreshComplete.
                discussFragment.updataDiscussInfo();
                callFragment.startRefresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the sticky layout is scrolled to its top, so
                // pulling elsewhere scrolls content instead.
                return stickyNavLayout.getScrollY() == 0;
            }
        });
        // With pull-to-refresh off, the library starts refreshing on release rather than as soon
        // as the pull passes the threshold.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void getData() {
        showProgressDialog();
        presenter.getPurchaseInfoById(new IViewBase<BaseDemandModel>() {
            @Override
            public void OnSuccess(BaseDemandModel t) {
                // Fragments must exist before initFragmentCallBack and initRefresh, which register
                // on them.
                addFragment("99".equals(t.getSelectState()));
                initFragmentCallBack();
                initRefresh();
                if ("99".equals(t.getSelectState())) {
                    title.setTitleRightText("");
                } else {
                    title.setTitleRightText("立即结束");
                }
                // The loaded model replaces the placeholder; finishDemand and onReply read its id
                // and select state.
                purchaseModel = t;
                headView.setData(purchaseModel);
                stickyNavLayout.updateTopViews();
                cancelProgressDialog();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token(), selectId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key like the title's left button; repeated key events fall through to
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (isChange) {
                setResult(RESULT_OK);
            }
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
