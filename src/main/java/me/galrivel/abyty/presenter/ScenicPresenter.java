/*
 * Thin layer over the scenic-product request classes. Each method builds a new request object
 * around the caller's view and at once calls its beginRequest, sending the user token first and
 * then the remaining arguments in the order received. The presenter has no fields, so one instance
 * can serve any number of screens, and concurrent calls never share a request object. Every method
 * returns void, so the caller learns the outcome through the view it passes in, whose type
 * argument matches the data the request is typed for.
 */
package me.galrivel.abyty.presenter;

import java.util.List;

import me.galrivel.abyty.data.model.DetailBaseModel;
import me.galrivel.abyty.data.model.ImageBaseModel;
import me.galrivel.abyty.data.model.Price_SceniclModel;
import me.galrivel.abyty.data.model.ScenicModel;
import me.galrivel.abyty.data.model.UserSimpleInfo;
import me.galrivel.abyty.data.net.First_GetNewPubScecnicNet;
import me.galrivel.abyty.data.net.Scenic_CollectInfoNet;
import me.galrivel.abyty.data.net.Scenic_CollectUserNet;
import me.galrivel.abyty.data.net.Scenic_DelteByIdNet;
import me.galrivel.abyty.data.net.Scenic_DelteTicketNet;
import me.galrivel.abyty.data.net.Scenic_GetAllListByCpIdNet;
import me.galrivel.abyty.data.net.Scenic_GetAllListNet;
import me.galrivel.abyty.data.net.Scenic_GetDetailNet;
import me.galrivel.abyty.data.net.Scenic_GetFirstPageListNet;
import me.galrivel.abyty.data.net.Scenic_GetImgNet;
import me.galrivel.abyty.data.net.Scenic_GetMyListNet;
import me.galrivel.abyty.data.net.Scenic_GetMyPubNet;
import me.galrivel.abyty.data.net.Scenic_GetPriceDetailNet;
import me.galrivel.abyty.data.net.Scenic_MyCollectListNet;
import me.galrivel.abyty.data.net.Scenic_PutOrDownNet;
import me.galrivel.abyty.data.net.Scenic_confixPriceNet;
import me.galrivel.abyty.viewutils.IViewBase;

public class ScenicPresenter {

	public void getFirstPageScenic(IViewBase<List<ScenicModel>> view,String user_token){
		// Only the token is sent; unlike the paged list methods below, there is no page number or
		// filter to pass.
		new Scenic_GetFirstPageListNet(view).beginRequest(user_token);
	}
	
	public void getMyScenicList(final IViewBase<List<ScenicModel>> view,String user_token,final String sState,int pageNum){
		// sState is passed as a raw String, the same form putOrDownScenic and getMyPubScenicList
		// use, and it is not checked here.
		new Scenic_GetMyListNet(view).beginRequest(user_token, sState, pageNum);
	}
	
	public void deleteScenicById(final IViewBase<String> view,String user_token,String sId){
		new Scenic_DelteByIdNet(view).beginRequest(user_token,sId);
	}
	
	public void getScenicDetail(IViewBase<DetailBaseModel> view,String user_token,String sId){
		// 景点-详情
		new Scenic_GetDetailNet(view).beginRequest(user_token,sId);
	}

	public void deleteTickeInfo(IViewBase<String> view,String user_token,String tId){
		// 景点-删除门票
		new Scenic_DelteTicketNet(view).beginRequest(user_token,tId);
	}

	public void putOrDownScenic(IViewBase<String> view,String user_token,String sId,String sState){
		// 上下架
		new Scenic_PutOrDownNet(view).beginRequest(user_token,sId,sState);
	}
	
	/**
	 * The whole Price_SceniclModel goes out in one request; getPriceDetail yields the same model
	 * type for a tId, so a caller can load a price, edit it and send it back.
	 */
	public void confixTicketPrice(IViewBase<String> view,String user_token,Price_SceniclModel priceInfo){
		 new Scenic_confixPriceNet(view).beginRequest(user_token,priceInfo);
	}
	
	
	public void getScenicImg(IViewBase<List<ImageBaseModel>> view,String user_token,String sId){
		  new Scenic_GetImgNet(view).beginRequest(user_token, sId);
	}

	//搜索景区产品
	public void getAllScenicList(IViewBase<List<ScenicModel>> view,String user_token,String keyWords, int pageNum,ScenicModel where){
		 // keyWords and where are forwarded together, so free-text and structured filters go out
		 // in the same request; pageNum is not range-checked here.
		 new Scenic_GetAllListNet(view).beginRequest(user_token,keyWords, pageNum, where);
	}
	//我的关注景区产品 分页
	public void getMyCollectScenic(IViewBase<List<ScenicModel>> view,String user_token,int pageNum,String keyWord){
		new Scenic_MyCollectListNet(view).beginRequest(user_token,pageNum,keyWord);
	}

	//供应商产品列表-公开景区产品
	public void getScenicListByCpId(IViewBase<List<ScenicModel>> view,String user_token,String cpId,int pageNum){
		new Scenic_GetAllListByCpIdNet(view).beginRequest(user_token,cpId,pageNum);
	}
	
	//关注或取消关注景区产品
	public void collecScenic(IViewBase<String> view,String user_token,String sId,String collectState){
		// One method serves both following and unfollowing; which one happens depends only on
		// collectState, which is forwarded without any check.
		new Scenic_CollectInfoNet(view).beginRequest(user_token,sId,collectState);
	}
	
	//取得门票的详细
	public void getPriceDetail(IViewBase<Price_SceniclModel> view,String user_token,String tId){
		 new Scenic_GetPriceDetailNet(view).beginRequest(user_token, tId);
	}
	
	//景区产品关注者列表
	public void getScenicCollectUserLog(IViewBase<List<UserSimpleInfo>> view,String user_token,String proId){
		new Scenic_CollectUserNet(view).beginRequest(user_token, proId);
	}

	//我发布的景区产品
	public void getMyPubScenicList(final IViewBase<List<ScenicModel>> view,String user_token,String sState, int pageNum){
		new Scenic_GetMyPubNet(view).beginRequest(user_token,sState,pageNum);
	}

	public void getFirstNewPubSceniclList(IViewBase<List<ScenicModel>> view,String user_token){
			// Distinct from getFirstPageScenic even though both send only the token: each uses its
			// own request class, so the two are not interchangeable.
			new First_GetNewPubScecnicNet(view).beginRequest(user_token);
	}

}
