/*
 * Turns each product screen action into one network call. Every method builds a fresh request
 * object bound to the caller's IViewBase callback and passes its arguments straight to
 * beginRequest. There are no fields, so calls share no state, need no set order, and one instance
 * can serve any number of screens. Each callback's generic type matches the result that call
 * carries: a list of ProductModel for paged listings, a DetailBaseModel for one product, or a
 * String for actions that change data. The user_token always goes first to the request.
 */
package me.galrivel.abyty.presenter;

import java.util.List;

import me.galrivel.abyty.data.model.DetailBaseModel;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.data.model.UserSimpleInfo;
import me.galrivel.abyty.data.net.Product_ApplyDistributionNet;
import me.galrivel.abyty.data.net.Product_CollectNet;
import me.galrivel.abyty.data.net.Product_CollectUserNet;
import me.galrivel.abyty.data.net.Product_DealGroupDistributionNet;
import me.galrivel.abyty.data.net.Product_DeleteNet;
import me.galrivel.abyty.data.net.Product_GetDistributeLogNet;
import me.galrivel.abyty.data.net.Product_GetFirstProNet;
import me.galrivel.abyty.data.net.Product_GetPriceInfoNet;
import me.galrivel.abyty.data.net.Product_GetProAllLocalNet;
import me.galrivel.abyty.data.net.Product_GetProByIdNet;
import me.galrivel.abyty.data.net.Product_GetProCollectNet;
import me.galrivel.abyty.data.net.Product_GetProDetailNet;
import me.galrivel.abyty.data.net.Product_GetProGroupWaitingAgreeNet;
import me.galrivel.abyty.data.net.Product_GetProListByWhereNet;
import me.galrivel.abyty.data.net.Product_GetProLocalDistributionApplyNet;
import me.galrivel.abyty.data.net.Product_GetReadLogNet;
import me.galrivel.abyty.data.net.Product_ProEditNet;
import me.galrivel.abyty.data.net.Product_SaleStateNet;
import me.galrivel.abyty.viewutils.IViewBase;

public class ProductPresenter {

	/**
	 * get all product of my company
	 * @param vService
	 */
	public void getAllProductByMyShop(IViewBase<List<ProductModel>> vService,
			String user_token, String keyWord, int pageNum,ProductModel where) {
		Product_GetProListByWhereNet proService = new Product_GetProListByWhereNet(
				vService);
		// Paging is left to the caller: pageNum is forwarded as given, with no check for zero or
		// negative values, alongside the filter model.
		proService.beginRequest(user_token, pageNum,where);
	}

	/**
	 * get all product i collected
	 * 
	 * @param vService
	 */
	public void getAllProductByMyCollect(
			IViewBase<List<ProductModel>> vService, String user_token,
			int pageNum, String keyWord) {
		Product_GetProCollectNet proService = new Product_GetProCollectNet(
				vService);
		// The keyword goes after the page number here, while getAllLocalProduct sends the keyword
		// first, so the two listing calls are not interchangeable.
		proService.beginRequest(user_token, pageNum, keyWord);
	}

	/**
	 * get product detail according to ProId
	 * 
	 * @param vService
	 * @param proId
	 */
	public void getProductDetailById(IViewBase<DetailBaseModel> vService,
			String user_token, String proId) {
		Product_GetProDetailNet proDetailService = new Product_GetProDetailNet(
				vService);
		// proId is passed as given; a null or empty id is not screened in this presenter.
		proDetailService.beginRequest(user_token, proId);
	}

	/**
	 * change the product sale state
	 * 
	 * @param vService
	 * @param proId
	 * @param proState
	 */
	public void changeProductState(IViewBase<String> vService,
			String user_token, String proId, String proState) {
		Product_SaleStateNet proStateService = new Product_SaleStateNet(
				vService);
		// proState is free text forwarded unchanged; this presenter does not limit it to a set of
		// accepted states.
		proStateService.beginRequest(user_token, proId, proState);
	}

	/**
	 * delete a product
	 * 
	 * @param vService
	 * @param proId
	 */
	public void deleteProduct(IViewBase<String> vService, String user_token,
			String proId) {
		Product_DeleteNet proDeleteService = new Product_DeleteNet(vService);
		// Needs only the token and the product id; no confirmation or local state change happens
		// here.
		proDeleteService.beginRequest(user_token, proId);
	}

	/**
	 * collect or cancel collect
	 * 
	 * @param vService
	 * @param collectState
	 */
	public void collectedProduct(IViewBase<String> vService,
			String user_token, String collectState, String proId) {
		Product_CollectNet proCollectService = new Product_CollectNet(vService);
		// One call both collects and cancels a collect; collectState picks which, and it is sent
		// before proId.
		proCollectService.beginRequest(user_token, collectState, proId);
	}

	/**
	 * get all local product that I am applying
	 * 
	 * @param vService
	 */
	public void getLocalAllDistrbutionApply(
			IViewBase<List<ProductModel>> vService, String user_token,
			int pageNum) {
		Product_GetProLocalDistributionApplyNet proService = new Product_GetProLocalDistributionApplyNet(
				vService);
		// Only the token and page are sent; unlike the other product listings, there is no keyword
		// or filter.
		proService.beginRequest(user_token, pageNum);
	}

	/**
	 * apply distribution
	 * 
	 * @param vService
	 * @param proId
	 */
	public void applyDistribution(IViewBase<String> vService,
			String user_token, String proId) {
		Product_ApplyDistributionNet proApplyService = new Product_ApplyDistributionNet(
				vService);
		// Applies for the single product in proId; the applicant is whoever the token identifies,
		// since no user id is passed.
		proApplyService.beginRequest(user_token, proId);
	}

	/**
	 * deal the others apply of distribution of my product
	 * 
	 * @param vService
	 * @param proId
	 * @param distUserId
	 * @param distState
	 */
	public void dealGroupDistribution(IViewBase<String> vService,
			String user_token, String proId, String distUserId, String distState) {
		Product_DealGroupDistributionNet proDealService = new Product_DealGroupDistributionNet(
				vService);
		// Sent in the order token, product, applicant user, decision. proId, distUserId and
		// distState are all Strings, so swapping two of them would still compile but send the
		// wrong values.
		proDealService.beginRequest(user_token, proId, distUserId, distState);
	}

	/**
	 * get the people who have read the product
	 * 
	 * @param vService
	 * @param proId
	 */
	public void getAllReadLog(IViewBase<List<UserSimpleInfo>> vService,
			String user_token, String proId) {
		Product_GetReadLogNet proReadService = new Product_GetReadLogNet(
				vService);
		// The read log, distribution log and collect-user log share one shape: token plus product
		// id in, List<UserSimpleInfo> out.
		proReadService.beginRequest(user_token, proId);
	}

	/**
	 * get all apply distribution logs of my products
	 * 
	 * @param vService
	 * @param proId
	 */
	public void getAllDistributionLog(IViewBase<List<UserSimpleInfo>> vService,
			String user_token, String proId) {
		Product_GetDistributeLogNet productGagentService = new Product_GetDistributeLogNet(
				vService);
		productGagentService.beginRequest(user_token, proId);
	}

	/**
	 * get line all log of people who collected the product
	 * 
	 * @param vService
	 * @param proId
	 */
	public void getLineCollectUserLog(IViewBase<List<UserSimpleInfo>> vService,
			String user_token, String proId) {
		Product_CollectUserNet proService = new Product_CollectUserNet(vService);
		proService.beginRequest(user_token, proId);
	}

	// 首页选择产品接口，获取推荐和我关心的线路数据
	public void getFirstSelectProduct(IViewBase<List<ProductModel>> vService,
			String user_token) {
		Product_GetFirstProNet proService = new Product_GetFirstProNet(vService);
		// Takes only the token; no argument here narrows which products come back.
		proService.beginRequest(user_token);
	}

	// 修改价格库存信息接口
	public void modifyProducePriceInfo(IViewBase<String> vService,
			String user_token, ProductModel model) {
		Product_ProEditNet proService = new Product_ProEditNet(vService);
		// The whole ProductModel is handed to the request as it stands; nothing in it is checked
		// or changed in this method.
		proService.beginRequest(user_token, model);
	}
	
	// 获取价格和库存信息
	public void getProductPriceInfo(IViewBase<ProductModel> vService,
			String user_token, String proId,String date){
		Product_GetPriceInfoNet priceService = new Product_GetPriceInfoNet(vService);
		// date travels as an unparsed String, so no format check happens before the request.
		priceService.beginRequest(user_token, proId, date);
	}

	/**
	 * Lists products for the id in cpId; getType and the page number are forwarded unchanged.
	 */
	public void getCpProductById(IViewBase<List<ProductModel>> vService,
			String user_token, String cpId, int pageNum, String getType) {
		Product_GetProByIdNet proService = new Product_GetProByIdNet(vService);
		proService.beginRequest(user_token, cpId, pageNum, getType);
	}

	public void getAllLocalProduct(IViewBase<List<ProductModel>> vService,
			String user_token, String keyWord, int pageNum,ProductModel where) {
		Product_GetProAllLocalNet localProService = new Product_GetProAllLocalNet(
				vService);
		// Keyword, page and filter model are all forwarded here, with the keyword first.
		localProService.beginRequest(user_token, keyWord, pageNum, where);

	}

	// 获取获取供应商等待同意产品数据
	public void getProductByWaitingAgree(
			IViewBase<List<ProductModel>> vService, String user_token,
			int pageNum) {
		Product_GetProGroupWaitingAgreeNet waitingAgreeService = new Product_GetProGroupWaitingAgreeNet(
				vService);
		// Paged by pageNum alone; no keyword or filter is sent.
		waitingAgreeService.beginRequest(user_token, pageNum);
	}

}
