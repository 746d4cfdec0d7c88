/*
 * Connects chat and friend screens to network requests. Each method makes one new request object
 * tied to the caller's callback and passes its arguments to beginRequest unchanged. The presenter
 * keeps no state, so calls may come in any order from any screen that holds an instance. The
 * friend-request list is the one call whose callback is an IViewBaseTwo instead of an IViewBase.
 */
package me.galrivel.abyty.presenter;

import io.rong.imlib.model.Message;

import java.util.List;

import me.galrivel.abyty.IViewBaseTwo;
import me.galrivel.abyty.data.model.FriendVertifyModel;
import me.galrivel.abyty.data.model.Product_ChatModel;
import me.galrivel.abyty.data.model.UserMessage_FriendModel;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.data.net.Chat_GetIsFriendNet;
import me.galrivel.abyty.data.net.Chat_GetProductListNet;
import me.galrivel.abyty.data.net.Chat_ReportFriendNet;
import me.galrivel.abyty.data.net.FriendRequest_GetAllNet;
import me.galrivel.abyty.data.net.Friend_AddBlackUserNameNet;
import me.galrivel.abyty.data.net.Friend_AddChatUserNet;
import me.galrivel.abyty.data.net.Friend_CancelBlackUserNameNet;
import me.galrivel.abyty.data.net.Friend_ChatDeleteNet;
import me.galrivel.abyty.data.net.Friend_DealRequestNet;
import me.galrivel.abyty.data.net.Friend_DeleteRequestNet;
import me.galrivel.abyty.data.net.Friend_GetAllListNet;
import me.galrivel.abyty.data.net.Friend_SearchResultNet;
import me.galrivel.abyty.data.net.RongChatContentUploadNet;
import me.galrivel.abyty.viewutils.IViewBase;

public class RongChatPresenter {
	public void uplodadChatContent(IViewBase<String> vService, String user_token, String targetId,
			String messageType, Message message, String imgPath) {
		RongChatContentUploadNet rongService = new RongChatContentUploadNet(vService);
		// The Rong IM Message object goes out together with targetId, messageType and imgPath;
		// this method neither reads nor changes the message.
		rongService.beginRequest(user_token, targetId,messageType, message, imgPath);
	}

	public void getAllFriend(IViewBase<List<UserMessage_FriendModel>> vService, String user_token) {
		Friend_GetAllListNet friendNet = new Friend_GetAllListNet(vService);
		// Takes only the token; the list returned is of UserMessage_FriendModel.
		friendNet.beginRequest(user_token);
	}

	public void addChatFriend(IViewBase<String> vService, String user_token, String userId, String dataState,
			String extraMsg) {
		Friend_AddChatUserNet chatService = new Friend_AddChatUserNet(vService);
		// dataState and extraMsg are forwarded as text with the target userId and are not checked
		// here.
		chatService.beginRequest(user_token, userId, dataState, extraMsg);
	}

	public void dealFriendRequest(IViewBase<String> vService, String user_token, String userId, String dataState) {
		Friend_DealRequestNet requestNet = new Friend_DealRequestNet(vService);
		// Accepting or refusing is carried by dataState, not by separate methods.
		requestNet.beginRequest(user_token, userId, dataState);
	}

	public void addBlackUserName(IViewBase<String> vService, String user_token, String userId) {
		// Blocking and unblocking take the same arguments and differ only in request class.
		Friend_AddBlackUserNameNet blackService = new Friend_AddBlackUserNameNet(vService);
		blackService.beginRequest(user_token, userId);

	}
	
	public void cacelBlackUserName(IViewBase<String> vService, String user_token, String userId) {
		Friend_CancelBlackUserNameNet blackCancelService = new Friend_CancelBlackUserNameNet(vService);
		blackCancelService.beginRequest(user_token, userId);

	}

	public void deleteFriend(IViewBase<String> vService, String user_token, String userId) {
		Friend_ChatDeleteNet chatDeleteService = new Friend_ChatDeleteNet(vService);
		// Removes the friend by userId alone.
		chatDeleteService.beginRequest(user_token, userId);
	}

	public void reportFriend(IViewBase<String> vService, String user_token, String userId, String recoType,
			String recoDes, String fileName) {
		Chat_ReportFriendNet reportService = new Chat_ReportFriendNet(vService);
		// fileName is forwarded only as a name; no file is opened or checked in this method.
		reportService.beginRequest(user_token, userId, recoType, recoDes, fileName);
	}

	public void getRequestFriendList(IViewBaseTwo<List<FriendVertifyModel>> vService, String user_token) {
		// This method requires an IViewBaseTwo, so a plain IViewBase callback does not compile
		// here.
		FriendRequest_GetAllNet requestNet = new FriendRequest_GetAllNet(vService);
		requestNet.beginRequest(user_token);

	}
	
	public void getProductList(IViewBase<List<Product_ChatModel>> vService, String user_token, String proType,
			String userId) {
		Chat_GetProductListNet proService = new Chat_GetProductListNet(vService);
		// proType and userId go out together to pick whose products, and of which type, are
		// listed.
		proService.beginRequest(user_token, proType, userId);
	}
	
	
	//删除好友验证请求接口
	public void deleteFriendRequest(IViewBase<String> vService, String user_token, String userId) {
		Friend_DeleteRequestNet deleteService = new Friend_DeleteRequestNet(vService);
		// Removes a pending friend request by the sender's userId.
		deleteService.beginRequest(user_token, userId);
		
	}
	
	//通过userId判断两个人是否是好友接口
	public void getIsFriend(IViewBase<String> vService, String user_token, String userId) {
		Chat_GetIsFriendNet getService = new Chat_GetIsFriendNet(vService);
		// The answer is typed as a String, not a boolean, so callers read it as text.
		getService.beginRequest(user_token, userId);
	}
    
	// 添加好友搜索接口
	public void getFriendSerchResult(IViewBase<List<FriendVertifyModel>> vService, String user_token, String keyWord,
			int pageNum, UserRegisterModel where) {
		Friend_SearchResultNet friendService = new Friend_SearchResultNet(vService);
		// keyWord, pageNum and the UserRegisterModel filter are forwarded together, keyword first.
		friendService.beginRequest(user_token, keyWord, pageNum,where);

	}
}
