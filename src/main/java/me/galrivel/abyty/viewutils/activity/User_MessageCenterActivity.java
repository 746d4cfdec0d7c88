/*
 * Builds a conversation-list URI that carries a "false" flag for each of six conversation types
 * and installs the list fragment with it. It then keeps the fragment's friend-request entry
 * current. The first count comes from a request at startup, and each later broadcast from the
 * receiver triggers the same request again. Leaving through the close icon or the back key returns
 * RESULT_OK to the caller.
 */
package me.galrivel.abyty.viewutils.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import io.rong.imlib.model.Conversation;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.IViewBaseTwo;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.FriendVertifyModel;
import me.galrivel.abyty.presenter.RongChatPresenter;
import me.galrivel.abyty.rong.fragment.MyConversationsListFragment;
import me.galrivel.abyty.viewutils.broadcastreceiver.FriendVertifyReceive;

/**
 * Hosts the conversation list fragment and fills its friend-request entry on opening and on a
 * broadcast.
 */
@ContentView(R.layout.activity_user_message_center)
public class User_MessageCenterActivity extends BaseFragmentActivity {

	@ViewInject(R.id.iv_finish)
	ImageView iv_finish;

	MyConversationsListFragment listFragment;

	FriendVertifyReceive friendVertifyReceive;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// The fragment has to exist before getFriendVerifyNum runs, because its callback writes
		// into listFragment through refreshFriendVerifyCnt.
		initRongMessage();
		registerFriendReceive();
		initData();
		getFriendVerifyNum();
	}

	private void initData() {
		iv_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result carries no Intent data, only the RESULT_OK code.
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	private void initRongMessage() {
		listFragment = new MyConversationsListFragment();
		Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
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
		//Fragment事务
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_message,listFragment).commit();
	}

	public void refreshFriendVerifyCnt(int cnt,String msgTitle){
		listFragment.refreshFriendVerifyCnt(cnt,msgTitle);
	}

	private void registerFriendReceive(){
		friendVertifyReceive = new FriendVertifyReceive(this);
		friendVertifyReceive.registerListener(new FriendVertifyReceive.OnMessageListener() {
			@Override
			public void OnFriendVerify( int cnt) {
				// The count carried by the broadcast is ignored; the list is fetched again so the
				// count and the title both come from the server.
				getFriendVerifyNum();
			}
		});
		friendVertifyReceive.registerReceiver();
	}

	/**
	 * 获取好友请求
	 */
	private void getFriendVerifyNum() {
		new RongChatPresenter().getRequestFriendList(new IViewBaseTwo<List<FriendVertifyModel>>() {
			@Override
			public void OnSuccess(List<FriendVertifyModel> friendVertifyModels,String num) {
				int friendCnt = 0;
				if(!TextUtils.isEmpty(num))
				{
					// A non-empty num is parsed as the pending count, and the first request's
					// username, if any, becomes the entry title. An empty num shows zero with a
					// placeholder title.
					friendCnt = Integer.parseInt(num);
					refreshFriendVerifyCnt(friendCnt,friendVertifyModels.isEmpty() ? "暂无新消息" : friendVertifyModels.get(0).getUsername());
				}
				else
				{
					refreshFriendVerifyCnt(friendCnt,"暂无新消息");
				}
			}

			// A failed request leaves the entry as it was and shows no message.
			@Override
			public void OnFailed(String msg) {

			}
		}, AppContext.getInstance().getUser_token());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate so it does not outlive the activity.
		friendVertifyReceive.unregisterReceiver();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is handled here, giving the same RESULT_OK as the close icon;
		// repeated events from a held key go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			setResult(RESULT_OK);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
