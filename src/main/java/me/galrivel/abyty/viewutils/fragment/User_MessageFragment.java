package me.galrivel.abyty.viewutils.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import io.rong.imlib.model.Conversation;

import me.galrivel.abyty.R;
import me.galrivel.abyty.rong.fragment.MyConversationsListFragment;

/**
 * 我的消息---会话列表. Hosts the conversation list, shown the same way as in
 * User_MessageCenterActivity.
 */
public class User_MessageFragment extends BaseFragment {

    /**
     * Assigned only in initData, and replaced if initData runs again.
     */
    MyConversationsListFragment listFragment;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_user_message;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        listFragment = new MyConversationsListFragment();
        // The authority is the running app's package name, so the Uri follows the application id.
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//设置群组会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")//设置讨论组会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")//公共服务号
                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")//订阅号
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")//系统通知
                .build();
        //设置 ConversationListFragment 显示的 uri。
        listFragment.setUri(uri);
        // replace leaves a single list fragment in fl_message even if initData runs twice. commit
        // is carried out later on the main thread, so the child is not yet attached when initData
        // returns.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_message, listFragment).commit();
    }

    /**
     * 更新好友验证消息的数量和标题
     */
    public void refreshFriendVerifyCnt(int cnt, String msgTitle) {
        // Null until initData has run, so early calls are ignored.
        if (listFragment != null) {
            // The count and title go straight to the list fragment, which does the display.
            listFragment.refreshFriendVerifyCnt(cnt, msgTitle);
        }
    }
}
