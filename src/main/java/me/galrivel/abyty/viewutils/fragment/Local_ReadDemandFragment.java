/*
 * Hosts two purchase-list tabs, all and related, in a ViewPager with a tab indicator, plus a
 * filter popup and a reply-count badge. onCreateView injects the views and then runs the setup
 * steps in a fixed order. initView goes first because it builds the popup, presenter and tips
 * cache that the later steps use. Tapping the first tab opens a popup of purchase categories
 * loaded by getSelectType; picking one renames that tab and refreshes the all tab with the chosen
 * value. A broadcast receiver reloads the tips on each new reply and redraws the badge from the
 * cache, and the title button clears the count before opening the discussion log.
 */
package me.galrivel.abyty.viewutils.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.cache.NewTipsCache;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.data.model.FirstPageTipsModel;
import me.galrivel.abyty.presenter.Device_LaunchPresenter;
import me.galrivel.abyty.presenter.SystemDefineDataPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.Demand_MyDiscussLogActivity;
import me.galrivel.abyty.viewutils.adapter.FragmentAdapter;
import me.galrivel.abyty.viewutils.broadcastreceiver.NewSelectReplyReceive;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.control.topslidetabview.BounceScrollView;
import me.galrivel.abyty.viewutils.control.topslidetabview.ViewPagerIndicator;
import me.galrivel.abyty.viewutils.popwindow.CustomPopupWindow;
import me.galrivel.abyty.viewutils.popwindow.DemandFilterPopwindowView;
import me.galrivel.abyty.viewutils.popwindow.PopwindowBaseView;
import me.galrivel.abyty.viewutils.utils.ScreenUtils;

/**
 * 地接社看需求 界面
 */
public class Local_ReadDemandFragment extends Fragment{
    @ViewInject(R.id.titleBar)
   TitleBar titleBar;
    @ViewInject(R.id.scrollview)
    BounceScrollView scrollview;
    @ViewInject(R.id.top_tab)
    ViewPagerIndicator top_tab;
    @ViewInject(R.id.vp_content)
    ViewPager vp_content;
    @ViewInject(R.id.tv_pub)
    TextView tv_pub;
    @ViewInject(R.id.tv_replyCnt)
    TextView tv_replyCnt;
    /**
     * Kept on the fragment instance, so it outlives the view and can still hold tabs when
     * onCreateView runs again.
     */
    List<Fragment> tabFragment = new ArrayList<>();
    List<String> tabList;
    Local_AllDemandFragment relativeFragment;
    Local_AllDemandFragment allFragment;
    FragmentAdapter fragmentAdapter;
    View rootView;
    CustomPopupWindow popWindow;
    SystemDefineDataPresenter systemDefineDataPresenter;
    Context context;
   /**
    * Empty until getSelectType succeeds; a popup opened earlier gets this empty list.
    */
   List<DefineDataModel> selectTypeList;
    NewSelectReplyReceive replyReceive;
    NewTipsCache newTipsCache;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      rootView=inflater.inflate(R.layout.activity_read_local_demand,null);
        // Fills the @ViewInject fields from rootView; every later step reads those fields, so this
        // must run first.
        ViewUtils.inject(this,rootView);
        // initView must precede initTitleBar and setReplyCnt, which use the newTipsCache created
        // there.
        initView();
        initTitleBar();
        initData();
        getSelectType();
        setReplyCnt();
        registerNewReplyReceiver();
        return rootView ;
    }

    private void initView(){
        context=getActivity();
        popWindow=new CustomPopupWindow(context);
        systemDefineDataPresenter=new SystemDefineDataPresenter();
        selectTypeList=new ArrayList<>();
        popWindow.setOnDismissListener(dismissListener);
        newTipsCache=new NewTipsCache(context);
    }

    private void showSearchPopWindow(){
        // Dims the whole window to 0.7 alpha while the popup is open; dismissListener sets it back
        // to 1.
        WindowManager.LayoutParams params=getActivity().getWindow().getAttributes();
        params.alpha=0.7f;
        getActivity().getWindow().setAttributes(params);
        // A new popup view is built on each open, so it shows whatever selectTypeList holds at
        // that moment.
        DemandFilterPopwindowView popwindowView=new DemandFilterPopwindowView(context);
        popwindowView.addData(selectTypeList);
        popWindow.setWidth(ScreenUtils.getInstance().getScreenWidth()/2);
        popwindowView.setOnSelectedListener(new PopwindowBaseView.OnSelectedListener() {
            @Override
            public void onSelected(Object select) {
                // Example: picking an entry named A with value X gives the titles "A▼" and "与我相关"
                // and sets the all tab's filter to X. The added "全部" entry restores "全部▼" with an
                // empty filter. Only the all tab gets the filter.
                DefineDataModel item= (DefineDataModel) select;
                String selectValue=item.getDicName()+"▼";
                tabList.clear();
                tabList.add(selectValue);
                tabList.add("与我相关");
                top_tab.setTabItemTitles(tabList);
                allFragment.setSelectType(item.getDicValue());
                allFragment.startRefresh();
            }
        });
        popWindow.setView(popwindowView);
        popWindow.showAsDropDown(scrollview);
    }

    private void initData(){
         // Clears tabs left from an earlier view, so the adapter holds exactly the two fragments
         // set below.
         if (tabFragment != null && tabFragment.size() > 0){
             tabFragment.clear();
         }
         tabList = new ArrayList<>();
         allFragment = new Local_AllDemandFragment("1");
         relativeFragment = new Local_AllDemandFragment("2");
         // After a re-creation the pager shows the tabs the child manager kept, not the ones built
         // above, so the fields point at those.
         for (Fragment kept : getChildFragmentManager().getFragments()) {
             if ("1".equals(kept.getArguments().getString("isAll"))) {
                 allFragment = (Local_AllDemandFragment) kept;
             } else {
                 relativeFragment = (Local_AllDemandFragment) kept;
             }
         }
        // The add order fixes page indices: 0 is the all tab, whose title carries the ▼ marker and
        // opens the filter, and 1 is the related tab.
        tabFragment.add(allFragment);
        tabFragment.add(relativeFragment);
        fragmentAdapter = new FragmentAdapter(getChildFragmentManager(),tabFragment);
        tabList.add("全部▼");
        tabList.add("与我相关");
        top_tab.setVisibleTabCount(tabList.size());
        top_tab.setShowLine(true);
        top_tab.setTabItemTitles(tabList);
        vp_content.setAdapter(fragmentAdapter);
        top_tab.setViewPager(vp_content,scrollview,0);
        // Only onClickSelect reacts; the paging callbacks are left empty.
        top_tab.setOnPageChangeListener(pageChangeListener);
    }

    PopupWindow.OnDismissListener dismissListener=new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            WindowManager.LayoutParams params=getActivity().getWindow().getAttributes();
            params.alpha=1f;
            getActivity().getWindow().setAttributes(params);
        }
    };

    /**
     * Reloads page 1 of both tabs. This needs initData to have run here and in both tabs, since
     * updataInfo reaches their presenter and adapter.
     */
    public void startRefreshView(){
        allFragment.updataInfo();
        relativeFragment.updataInfo();
    }

    ViewPagerIndicator.PageChangeListener pageChangeListener=new ViewPagerIndicator.PageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onClickSelect(int position) {
            // Only the first tab opens the filter; clicks on the related tab do nothing here.
            if (position==0){
                showSearchPopWindow();
            }
        }
    };


    private void initTitleBar(){
        tv_pub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The badge is hidden and the cached count cleared before leaving, so it stays
                // hidden on return until a new reply arrives.
                tv_replyCnt.setVisibility(View.GONE);
                newTipsCache.clearSelectReplyCnt();
                Intent intent=new Intent(context, Demand_MyDiscussLogActivity.class);
                startActivity(intent);
            }
        });
    }

    private  void setReplyCnt(){
        // A count of zero or less hides the badge, while a count of 3 shows "3". Concatenating
        // with an empty string gives setText text rather than an int, which it would take as a
        // resource id.
        if (newTipsCache.getSelectReplyCnt()<=0){
            tv_replyCnt.setVisibility(View.GONE);
        }else {
            tv_replyCnt.setText(""+newTipsCache.getSelectReplyCnt());
            tv_replyCnt.setVisibility(View.VISIBLE);
        }
    }


    private void registerNewReplyReceiver(){
        replyReceive=new NewSelectReplyReceive(context);
        // The listener is set before registering, so the first broadcast already has a target.
        replyReceive.registerListener(new NewSelectReplyReceive.OnReplyMessageListener() {
            @Override
            public void onNewReply() {
                getTipsDot();
            }
        });
        // Unregistered in onDestroy, not onDestroyView, so it lives as long as the fragment.
        replyReceive.registerReceiver();
    }

    private void getTipsDot(){
        // The badge is redrawn from the cache after every successful call, even when the body is
        // null and nothing new was saved. A failure leaves the badge as it was.
        new Device_LaunchPresenter().getFirstPageTips(new IViewBase<FirstPageTipsModel>() {
            @Override
            public void OnSuccess(FirstPageTipsModel t) {
                if (t!=null){
                    newTipsCache.saveData(t);
                }
                setReplyCnt();
            }

            @Override
            public void OnFailed(String msg) {
            }
        }, AppContext.getInstance().getUser_token());
    }

    private void getSelectType() {
        systemDefineDataPresenter.getSysySelectType(new IViewBase<List<DefineDataModel>>() {
            @Override
            public void OnSuccess(List<DefineDataModel> defineDataModels) {
                // Added first entry whose empty value clears the filter.
                DefineDataModel model=new DefineDataModel();
                model.setDicName("全部");
                model.setDicValue("");
                // The presenter's list object is kept and changed in place.
                selectTypeList=defineDataModels;
                // Drops the first entry whose value is "60". The break leaves the loop right after
                // the removal, before the for-each iterator steps over the changed list. Example:
                // [A, 60, B] becomes [全部, A, B].
                for (DefineDataModel data:selectTypeList){
                    if ("60".equals(data.getDicValue())){
                        selectTypeList.remove(data);
                        break;
                    }
                }
                selectTypeList.add(0,model);
            }

            @Override
            public void OnFailed(String msg) {
            }
        }, AppContext.getInstance().getUser_token());
    }
    @Override
    public void onResume() {
        super.onResume();
        // Session tracking paired with onPause, using the activity context stored in initView.
        MobclickAgent.onResume(context);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent. onPause(context);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onCreateView never ran, since the receiver is created there.
        if (replyReceive!=null){
            replyReceive.unregisterReceiver();
        }
    }
}
