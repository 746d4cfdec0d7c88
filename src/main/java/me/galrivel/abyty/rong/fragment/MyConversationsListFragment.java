package me.galrivel.abyty.rong.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import io.rong.imkit.fragment.ConversationListFragment;

import me.galrivel.abyty.data.db.MsgCasheHelper;
import me.galrivel.abyty.viewutils.broadcastreceiver.MessageTypeReceive;
import me.galrivel.abyty.viewutils.control.MessageTypeView;

/**
 * 会话列表. Above the chat conversations it shows the message types (system, travel news,
 * product, discussion, hotel order and, for group agencies, friend requests) with their unread
 * counts and newest titles, kept in step with the local message cache.
 */
public class MyConversationsListFragment extends ConversationListFragment {

    MessageTypeView typeView;
    MsgCasheHelper msgCasheHelper;
    MessageTypeReceive typeReceive;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View listView = super.onCreateView(inflater, container, savedInstanceState);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        typeView = new MessageTypeView(getActivity());
        root.addView(typeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        msgCasheHelper = new MsgCasheHelper(getActivity());
        registerMessageTypeReceive();
        // 同步服务器消息到本地缓存; each type that got new messages is then broadcast.
        msgCasheHelper.getMsgSaveToCache();
        return root;
    }

    /**
     * A broadcast names the message type whose cache changed; only that type is redrawn.
     */
    private void registerMessageTypeReceive() {
        typeReceive = new MessageTypeReceive(getActivity());
        typeReceive.registerListener(new MessageTypeReceive.OnMessageListener() {
            @Override
            public void OnMessageClick(String msgType) {
                showMsgCnt(msgType);
            }
        });
        typeReceive.registerReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from a message screen the read messages no longer count, so every type is redrawn.
        showMsgCnt("system");
        showMsgCnt("travel");
        showMsgCnt("product");
        showMsgCnt("interactMsg");
        showMsgCnt("hotel_order");
    }

    /**
     * 显示该类型的未读数量与最新消息标题
     */
    private void showMsgCnt(String msgType) {
        int cnt = msgCasheHelper.getMsgCntByMsgType(msgType);
        String title = msgCasheHelper.getNewMessage(msgType);
        switch (msgType) {
            case "system":
                typeView.setSysMsgCnt(cnt, title);
                break;
            case "travel":
                typeView.setTravelNewsMsgCnt(cnt, title);
                break;
            case "product":
                typeView.setProductMsgCnt(cnt, title);
                break;
            case "interactMsg":
                typeView.setDiscussMsgCnt(cnt, title);
                break;
            case "hotel_order":
                typeView.setNcorderMsgCnt(cnt, title);
                break;
        }
    }

    /**
     * 更新好友验证消息的数量和标题
     */
    public void refreshFriendVerifyCnt(int cnt, String msgTitle) {
        // Null until the view is created, so early calls are ignored.
        if (typeView != null) {
            typeView.setFriendMsgCnt(cnt, msgTitle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (typeReceive != null) {
            typeReceive.unregisterReceiver();
        }
    }
}
