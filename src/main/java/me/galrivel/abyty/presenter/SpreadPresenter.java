/*
 * Forwards every promotion-info operation to its own request class. Each call creates a new
 * request object around the caller's view and starts it with the user token followed by the
 * method's arguments. The presenter keeps no state, so calls are independent, and results reach
 * the caller through the view rather than a return value.
 */
package me.galrivel.abyty.presenter;

import java.util.List;

import me.galrivel.abyty.data.model.SpreadInfoModel;
import me.galrivel.abyty.data.model.UserSimpleInfo;
import me.galrivel.abyty.data.net.Spread_AddNewInfoNet;
import me.galrivel.abyty.data.net.Spread_AddNewNet;
import me.galrivel.abyty.data.net.Spread_DeleteNet;
import me.galrivel.abyty.data.net.Spread_GetAllByMyPubNet;
import me.galrivel.abyty.data.net.Spread_GetAllNet;
import me.galrivel.abyty.data.net.Spread_GetMyPubNet;
import me.galrivel.abyty.data.net.Spread_GetReadLogNet;
import me.galrivel.abyty.data.net.Spread_GetSpreadDetailNet;
import me.galrivel.abyty.data.net.Spread_RefreshNet;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 宣传信息
 * 
 */
public class SpreadPresenter {

	/**
	 * 获得宣传信息详细描述
	 */
	public void getSpreadDetail(IViewBase<SpreadInfoModel> vBase, String user_token, String spreadId) {
		new Spread_GetSpreadDetailNet(vBase).beginRequest(user_token, spreadId);
	}

	/**
	 * 发布宣传信息（带图片）
	 */
	public void addSpreadInfo(IViewBase<SpreadInfoModel> vBase, String user_token, SpreadInfoModel cpSpread,
			String imagPath) {
		// Differs from addNewSpread only by imagPath, which is passed through as given; both hand
		// a SpreadInfoModel view to their request.
		new Spread_AddNewInfoNet(vBase).beginRequest(user_token, cpSpread, imagPath);
	}

	/**
	 * 发布宣传
	 */
	public void addNewSpread(IViewBase<SpreadInfoModel> vBase, String user_token, SpreadInfoModel cpSpread) {
		new Spread_AddNewNet(vBase).beginRequest(user_token, cpSpread);
	}

	/**
	 * cp的自己的宣传单列表
	 */
	public void getMySpreadList(IViewBase<List<SpreadInfoModel>> vBase, String user_token, int pageIndex, String spreadType) {
		// Unlike getSpreadListByMyPub, this one also filters by spreadType and uses a different
		// request class, so the two cannot stand in for each other.
		new Spread_GetMyPubNet(vBase).beginRequest(user_token, pageIndex, spreadType);
	}

	/**
	 * 所有宣传列表
	 * 
	 */
	public void getAllSpread(IViewBase<List<SpreadInfoModel>> vBase, String user_token, int pageIndex, String keyWords,
			SpreadInfoModel where) {
		// pageIndex comes before keyWords here, the reverse of the scenic search order, so
		// argument order must follow each request class's signature.
		new Spread_GetAllNet(vBase).beginRequest(user_token, pageIndex, keyWords, where);
	}

	/**
	 * 我发布的宣传列表
	 */
	public void getSpreadListByMyPub(IViewBase<List<SpreadInfoModel>> vBase, String user_token, int pageIndex) {
		new Spread_GetAllByMyPubNet(vBase).beginRequest(user_token, pageIndex);
	}

	/**
	 * 删除宣传信息
	 */
	public void deleteSpread(IViewBase<String> vBase, String user_token, String spreadId) {
		new Spread_DeleteNet(vBase).beginRequest(user_token, spreadId);
	}

	/**
	 * 刷新宣传信息
	 */
	public void refreshSpread(IViewBase<String> vBase, String user_token, String spreadId) {
		new Spread_RefreshNet(vBase).beginRequest(user_token, spreadId);
	}

	/**
	 * 宣传信息读取记录
	 */
	public void getSpreadAllReadLog(IViewBase<List<UserSimpleInfo>> vBase, String user_token, String spreadId) {
		new Spread_GetReadLogNet(vBase).beginRequest(user_token, spreadId);
	}

}
