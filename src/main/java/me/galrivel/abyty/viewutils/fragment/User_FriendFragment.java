/*
 * Shows the user's friend list as an expandable list, with a non-selectable header that tells the
 * user there are no friends yet when the list is empty. Friend data comes from
 * RongChatPresenter.getAllFriend, called with the current user token. The list is reloaded on
 * pull-to-refresh, which auto-refresh also triggers at start, and whenever the
 * FriendRefreshReceive listener fires. The receiver is registered in initData and unregistered in
 * onDestroy. Tapping the search bar opens the friend search screen, and analytics page timing runs
 * from resume to pause.
 */
package me.galrivel.abyty.viewutils.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserMessage_FriendModel;
import me.galrivel.abyty.presenter.RongChatPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.Chat_FriendSearchResultActivity;
import me.galrivel.abyty.viewutils.adapter.UserMessage_FriendAdapter;
import me.galrivel.abyty.viewutils.broadcastreceiver.FriendRefreshReceive;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;


/**
 * 我的消息---好友列表
 */

public class User_FriendFragment extends BaseFragment {

    ExpandableListView elv_friend;
    XRefreshView xRefreshView;
    UserMessage_FriendAdapter adapter;
    LinearLayout ll_search;


    RongChatPresenter prenter;
    FriendRefreshReceive refreshReceive;
    Message_NoContentHeadView headView;

    /**
     * Opens the friend search result screen with no extras; it is attached to ll_search at the end
     * of initData.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, Chat_FriendSearchResultActivity.class);
            startActivity(intent);
        }
    };

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_user__friend;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        elv_friend = (ExpandableListView) rootView.findViewById(R.id.elv_friend);
        xRefreshView = (XRefreshView) rootView.findViewById(R.id.xRefreshView);
        ll_search = (LinearLayout) rootView.findViewById(R.id.ll_search);
    }

    @Override
    protected void initData() {
        // Passing null removes the default expand and collapse arrow from the group rows.
        elv_friend.setGroupIndicator(null);
        prenter = new RongChatPresenter();

        // The header is kept in a field so that every getData result can show or hide it; its text
        // is the empty-state message.
        headView = new Message_NoContentHeadView(context);
        headView.setMessage("您暂未添加好友~~");

        elv_friend.addHeaderView(headView, null, false);// 设置头View；该方法必须在setAdapter() 方法之前调用。如果是 scrollable long 不可选择
        elv_friend.setHeaderDividersEnabled(false);// 设置头View是否有分割线。

        adapter = new UserMessage_FriendAdapter(context);
        elv_friend.setAdapter(adapter);
        // initData never calls getData itself, so the first load relies on the auto-refresh
        // enabled in initRefreshView.
        initRefreshView();
        registerRefreshReceive();
        ll_search.setOnClickListener(clickListener);
    }

    /**
     * 当好友有变化时，进行更新的广播接收器
     */

    private void registerRefreshReceive() {
        // Each friend-change broadcast handled here reloads the whole list through getData. The
        // receiver stays registered until onDestroy, so a reload can also arrive while the
        // fragment is paused.
        refreshReceive = new FriendRefreshReceive(context);
        refreshReceive.registerListener(new FriendRefreshReceive.OnMessageListener() {
            @Override
            public void OnFriendRefresh() {
                getData();
            }
        });
        refreshReceive.registerReceiver();
    }

    private void initRefreshView() {
        // Load-more is turned off because getAllFriend takes no page number; only pull-down
        // refresh and the receiver reload data.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setAutoRefresh(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
            }

            @Override
            public void onHeaderMove(double offset, int offsetY) {
            }
        });
    }


    /**
     * Both callbacks stop refresh and load-more, so the spinner ends whether the request succeeds
     * or fails. A null or empty result shows the empty header; for example, a result with three
     * groups hides it.
     */
    private void getData() {
        prenter.getAllFriend(new IViewBase<List<UserMessage_FriendModel>>() {
            @Override
            public void OnSuccess(List<UserMessage_FriendModel> groupList) {
                if (groupList != null && groupList.size() > 0) {
                    headView.hideHeadView();// 隐藏“暂无好友”信息
                } else {
                    headView.showHeadView();
                }
                adapter.addAll(groupList);
                adapter.notifyDataSetChanged();

                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }

            @Override
            public void OnFailed(String msg) {
                // On failure the message is shown as a toast and the list keeps whatever it showed
                // before.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }
        }, AppContext.getInstance().getUser_token());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one in onPageEnd so that the analytics start and end calls
        // pair up.
        MobclickAgent.onPageStart("好友列表（User_FriendFragment）"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("好友列表（User_FriendFragment）"); //统计页面
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initData created the receiver.
        if (refreshReceive != null) {
            refreshReceive.unregisterReceiver();
        }
    }
}
