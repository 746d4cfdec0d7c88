/*
 * Forwards tour-guide demand operations to per-operation request classes. Every call creates a new
 * request object around the given view and starts it with the user token first. No state is held,
 * so calls do not interact through the presenter.
 */
package me.galrivel.abyty.presenter;

import java.util.List;

import me.galrivel.abyty.data.model.TourGuideDemandModel;
import me.galrivel.abyty.data.net.TourGuideDemand_AddNewDemandNet;
import me.galrivel.abyty.data.net.TourGuideDemand_DeleteNet;
import me.galrivel.abyty.data.net.TourGuideDemand_GetAllDemandListNet;
import me.galrivel.abyty.data.net.TourGuideDemand_GetDemandByIdNet;
import me.galrivel.abyty.data.net.TourGuideDemand_GetDemandListSelfPublishNet;
import me.galrivel.abyty.data.net.TourGuideDemand_GetRecommandDemandNet;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 功能 : 导游需求相关数据处理
 * 
 */
public class TourGuideDemandPresenter {

	/**
	 * 导游routing 新建routing
	 */
	public void addNewDemand(IViewBase<TourGuideDemandModel> view, TourGuideDemandModel demandTag, String user_token) {
		// Parameters arrive in the order view, model, token, unlike the token-second order used
		// elsewhere, but beginRequest still receives the token first.
		new TourGuideDemand_AddNewDemandNet(view).beginRequest(user_token, demandTag);
	}

	/**
	 * 导游routing 自己的routing list
	 */
	public void getDemandListSelfPublish(IViewBase<List<TourGuideDemandModel>> view, String user_token) {
		new TourGuideDemand_GetDemandListSelfPublishNet(view).beginRequest(user_token);
	}

	/**
	 * 全routing搜索
	 */
	public void getAllDemandList(IViewBase<List<TourGuideDemandModel>> view, String user_token, String lastTimestamp,
			String pbType, int isLoadNew, String pbDays, String pbYears, String pbPlace, String pbFee,
			int pageIndex) {
		// Eight filter and paging values are forwarded by position in the order received, so
		// adding or reordering a parameter must be mirrored in the request class's signature.
		new TourGuideDemand_GetAllDemandListNet(view).beginRequest(user_token, lastTimestamp, pbType, isLoadNew,
				pbDays, pbYears, pbPlace, pbFee, pageIndex);
	}

	/**
	 * 导游routing删除
	 */
	public void deleteDemand(IViewBase<String> view, String user_token, String demandId) {
		new TourGuideDemand_DeleteNet(view).beginRequest(user_token, demandId);
	}

	/**
	 * routing recommand
	 */
	public void getRecommandDemand(IViewBase<List<TourGuideDemandModel>> view, String user_token) {
		new TourGuideDemand_GetRecommandDemandNet(view).beginRequest(user_token);
	}

	/**
	 * 根据id获得routing
	 */
	public void getDemandById(IViewBase<TourGuideDemandModel> view, String user_token, String pbId) {
		new TourGuideDemand_GetDemandByIdNet(view).beginRequest(user_token, pbId);
	}
}
