/*
 * Routes purchase, demand, quote, grab-order, discussion and call-log actions to network requests.
 * Each call makes one fresh request object bound to the caller's callback. Methods only forward
 * their arguments to beginRequest, and with no fields the calls are independent and may come in
 * any order. Two of the detail lookups share one request class and differ only in a fixed string
 * placed before the id.
 */
package me.galrivel.abyty.presenter;

import java.util.List;

import me.galrivel.abyty.data.model.CallLogModel;
import me.galrivel.abyty.data.model.DemandDiscussModel;
import me.galrivel.abyty.data.model.PurchaseModel;
import me.galrivel.abyty.data.model.QuotedPriceModel;
import me.galrivel.abyty.data.model.demand.BaseDemandModel;
import me.galrivel.abyty.data.model.demand.DemandWhereModel;
import me.galrivel.abyty.data.net.AllPurcase_Get_LocalNet;
import me.galrivel.abyty.data.net.Demand_CallLogNet;
import me.galrivel.abyty.data.net.Demand_DelteReplyInfoNet;
import me.galrivel.abyty.data.net.Demand_DiscussAndPriceNet;
import me.galrivel.abyty.data.net.Demand_GetByDisucssedNet;
import me.galrivel.abyty.data.net.Demand_GetDiscussDetailNet;
import me.galrivel.abyty.data.net.Demand_ReplyAskInfoNet;
import me.galrivel.abyty.data.net.GrapOder_GetAgentNet;
import me.galrivel.abyty.data.net.GrapOrder_LogByMyNet;
import me.galrivel.abyty.data.net.Log_GetCallNet;
import me.galrivel.abyty.data.net.Purcase_DeleteNet;
import me.galrivel.abyty.data.net.Purcase_GetAllByMySelfNet;
import me.galrivel.abyty.data.net.Purchase_AddPurchaseNet;
import me.galrivel.abyty.data.net.Purchase_FinishPurchaseNet;
import me.galrivel.abyty.data.net.Purchase_GetPurchaseInfoNet;
import me.galrivel.abyty.data.net.Purchase_GetQuotedPriceInfoNet;
import me.galrivel.abyty.data.net.Purchase_QuotedPriceNet;
import me.galrivel.abyty.viewutils.IViewBase;

public class PurchasePresenter {
	//添加新需求
	public void addNewPurcase(IViewBase<BaseDemandModel> vService, String user_token, BaseDemandModel reqModel) {
		Purchase_AddPurchaseNet purchaseService = new Purchase_AddPurchaseNet(vService);
		// reqModel goes out as the caller built it; the callback is typed to BaseDemandModel, the
		// same type as the input.
		purchaseService.beginRequest(user_token, reqModel);
	}
    
	//采购模块几个详情接口
	public void getPurchaseInfoById(IViewBase<BaseDemandModel> vService, String user_token, String selectId) {
		Purchase_GetPurchaseInfoNet cpService = new Purchase_GetPurchaseInfoNet(vService);
		// The fixed string ahead of selectId is all that separates this lookup from
		// getPurchaseDetail_Local, which uses the same request class.
		cpService.beginRequest(user_token,"CPS101",selectId);	
		
	}
	
	/**
	 * Same request class and arguments as getPurchaseInfoById except the fixed string, so the two
	 * methods must keep distinct strings to stay distinct lookups.
	 */
	public void getPurchaseDetail_Local(IViewBase<BaseDemandModel> vService, String user_token, String selectId) {
		Purchase_GetPurchaseInfoNet cpService = new Purchase_GetPurchaseInfoNet(vService);
		cpService.beginRequest(user_token,"CPS105",selectId);	
		
	}
	
	/**
	 * cost is an int, so a quote carries no fractional part. It is not range-checked here, so zero
	 * or negative amounts reach the request unchanged.
	 */
	public void quotedPrice(IViewBase<String> vService, String user_token, String selectId, int cost) {
		Purchase_QuotedPriceNet quotedService = new Purchase_QuotedPriceNet(vService);
		quotedService.beginRequest(user_token, selectId,cost);
	}
	
	public void getAllPurcaseByMeSelf(IViewBase<List<BaseDemandModel>> vService, String user_token, String selectState,
			int pageNum) {
		Purcase_GetAllByMySelfNet myService = new Purcase_GetAllByMySelfNet(vService);
		// selectState is forwarded as text with the page number; no default state is filled in
		// when it is null or empty.
		myService.beginRequest(user_token,selectState,pageNum);
	}
    
	// 本地商获取能接单人信息
	public void getQuotedPriceUserInfo(IViewBase<QuotedPriceModel> vService, String user_token, String userId,
			String selectId) {
		// Both userId and selectId are needed: one names the quoting user and the other the demand
		// being quoted on.
		Purchase_GetQuotedPriceInfoNet quotedInfoService = new Purchase_GetQuotedPriceInfoNet(vService);
		quotedInfoService.beginRequest(user_token, userId, selectId);
		
	}
	
	public void finishPurchase(IViewBase<String> vService, String user_token, String userId, List<String> chooseUserId,
			
			List<String> removeIds) {
		Purchase_FinishPurchaseNet finishService = new Purchase_FinishPurchaseNet(vService);
		// Both lists are handed over as given; null or empty lists are neither checked nor
		// replaced here.
		finishService.beginRequest(user_token, userId, chooseUserId,removeIds);
	}
	
	public void getGrapOrderAgentList(IViewBase<List<QuotedPriceModel>> vService, String user_token, String selectId) {
		GrapOder_GetAgentNet grapService = new GrapOder_GetAgentNet(vService);
		// Only the demand id is sent, and the result is a list of QuotedPriceModel for that
		// demand.
		grapService.beginRequest(user_token,selectId);
	}
	
	public void getGrapOrderInfo(IViewBase<List<PurchaseModel>> vService, String user_token) {
		GrapOrder_LogByMyNet grapService = new GrapOrder_LogByMyNet(vService);
		// Takes only the token, so which records come back depends on the user it identifies.
		grapService.beginRequest(user_token);
		
	}
	
	//删除当前用户添加的数据
		public void deletePurcase(IViewBase<String> vService, String user_token, String selectId) {
			Purcase_DeleteNet deleteService = new Purcase_DeleteNet(vService);
			// Deletes by selectId alone; the token is the only thing tying the call to a user.
			deleteService.beginRequest(user_token,selectId);
		}
   
		//联网获取本地商和平台方的所有数据数据
		public void getAllPurcase(IViewBase<List<BaseDemandModel>> vService, String user_token, String isBid,
				int pageNum, String isScenic, String isLocal,DemandWhereModel where) {
			
			AllPurcase_Get_LocalNet localService = new AllPurcase_Get_LocalNet(vService);
			// isBid, isScenic and isLocal are Strings, not booleans, and are forwarded unchanged
			// with the page number and the DemandWhereModel filter.
			localService.beginRequest(user_token, isBid, pageNum,isScenic, isLocal,where);
		}

		//计划书接口获取讨论接口
		public void getDiscussDetail(IViewBase<List<DemandDiscussModel>> vService, String user_token, String bookId,
				String dataType) {
			Demand_GetDiscussDetailNet detailService = new Demand_GetDiscussDetailNet(vService);
			// bookId and dataType pick the thread; callLog takes the same pair.
			detailService.beginRequest(user_token, bookId,dataType);
		}
    
		//删除回复内容
		public void deleteDemandReplyInfo(IViewBase<String> vService, String user_token, String replyId) {
			Demand_DelteReplyInfoNet delteService = new Demand_DelteReplyInfoNet(vService);
			// Deletes by replyId only; no demand id is needed.
			delteService.beginRequest(user_token, replyId);
		}

		public void sendReplyContent(IViewBase<String> vService, String user_token, String dataFfId,
				String dataBfId, String disContent) {
			Demand_ReplyAskInfoNet replyService = new Demand_ReplyAskInfoNet(vService);
			// sendReplyContent and discussAndPrice take identical parameters but use different
			// request classes, so calling the wrong one compiles yet sends to the other request.
			replyService.beginRequest(user_token, dataFfId, dataBfId,disContent);
		}

		public void discussAndPrice(IViewBase<String> vService, String user_token, String dataFfId, String dataBfId,
				String disContent) {
			Demand_DiscussAndPriceNet priceService = new Demand_DiscussAndPriceNet(vService);
			priceService.beginRequest(user_token, dataFfId,dataBfId,disContent);
		}
		
		//打通电话接口
		public void callLog(IViewBase<String> vService, String user_token, String bookId, String dataType) {
			
			Demand_CallLogNet logService = new Demand_CallLogNet(vService);
			// Records that a call was made against the same bookId and dataType pair used for
			// discussions.
			logService.beginRequest(user_token, bookId,dataType);
		}
		
		//代理人拍打电话后获取
		public void getCallLogList(IViewBase<List<CallLogModel>> vService, String user_token, String selectId) {
			Log_GetCallNet logService = new Log_GetCallNet(vService);
			// The list is typed to CallLogModel and selected by selectId only.
			logService.beginRequest(user_token, selectId);
		}
		
		//获取被讨论过的需求
		public void getDemandByDisucssed(IViewBase<List<BaseDemandModel>> vService, String user_token, int pageNum) {
			
			Demand_GetByDisucssedNet disService = new Demand_GetByDisucssedNet(vService);
			// Paged by pageNum; no filter or keyword is sent.
			disService.beginRequest(user_token, pageNum);
		}
}
