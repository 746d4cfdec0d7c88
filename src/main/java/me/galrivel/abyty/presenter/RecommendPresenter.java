/*
 * Feeds the home and recommendation screens, most methods with a cache-then-network pattern. A new
 * FirstPage_GroupListDataCache is opened for the given Context, and a type code picks the cache
 * key. Any non-empty cached value goes to the view at once through OnSuccess, and then a network
 * request bound to the same callback and Context is always started. So the view can be shown
 * cached data first and be updated again later. Keyword search, keyword suggestions and unread
 * counts skip the cache and only make the request.
 */
package me.galrivel.abyty.presenter;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import me.galrivel.abyty.data.cache.FirstPage_GroupListDataCache;
import me.galrivel.abyty.data.model.AdvertisementModel;
import me.galrivel.abyty.data.model.HotThemeModel;
import me.galrivel.abyty.data.model.HotelModel;
import me.galrivel.abyty.data.model.KeyWordModel;
import me.galrivel.abyty.data.model.LineWhereModel;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.data.model.ScenicModel;
import me.galrivel.abyty.data.model.SysCityModel;
import me.galrivel.abyty.data.model.UnReadCntInfo;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.data.net.FirstPage_Get_AdNet;
import me.galrivel.abyty.data.net.FirstPage_Get_KeyWordNetNet;
import me.galrivel.abyty.data.net.HotDestination_GetNetNet;
import me.galrivel.abyty.data.net.HotTopic_GetNetNet;
import me.galrivel.abyty.data.net.Recommend_Get_HotelNet;
import me.galrivel.abyty.data.net.Recommend_Get_LineNet;
import me.galrivel.abyty.data.net.Recommend_Get_LocalNet;
import me.galrivel.abyty.data.net.Recommend_Get_ScenicNet;
import me.galrivel.abyty.data.net.Search_ResultByKeywordNet;
import me.galrivel.abyty.data.net.UnReadCnt_GetNet;
import me.galrivel.abyty.viewutils.IViewBase;

public class RecommendPresenter {
	// 获取缓存数据，联网获取各个分类数据接口.本地商数据
	public void getRecommedLineList(IViewBase<List<ProductModel>> vService, Context context, String user_token,
			String reUnType, LineWhereModel where, int typeInt) {
		// Stays null when reUnType matches no case, so then only the request runs and nothing is
		// shown from the cache.
		List<ProductModel> recommendLine = null;
		FirstPage_GroupListDataCache<ProductModel> cache = new FirstPage_GroupListDataCache<>(context);
		
		// Switching on a String throws NullPointerException if reUnType is null, before any
		// request starts. For example, reUnType equal to LineWhereModel.CARE reads the
		// INTERERT_LINE_LIST key.
		switch (reUnType) {
		case LineWhereModel.QUALITY:
			recommendLine = cache.getRecommendLineList(FirstPage_GroupListDataCache.RECOMMEND_LINE_LIST);
			break;
		case LineWhereModel.CARE:
			recommendLine = cache.getRecommendLineList(FirstPage_GroupListDataCache.INTERERT_LINE_LIST);
			break;
		case LineWhereModel.SPECIAL:
			recommendLine = cache.getRecommendLineList(FirstPage_GroupListDataCache.SPECIAL_LINE_LIST);
			break;
		case LineWhereModel.AROUND:
			recommendLine = cache.getRecommendLineList(FirstPage_GroupListDataCache.ARROUND_LINE_LIST);
			break;
		default:
			break;
		}

		// A missing or empty cached list is not reported to the view; it simply waits on the
		// request.
		if (recommendLine != null && recommendLine.size() > 0) {
			vService.OnSuccess(recommendLine);
		}

		Recommend_Get_LineNet lineService = new Recommend_Get_LineNet(vService, context);
		// Started even after cached data was shown, so the screen can be refreshed after the
		// cached copy.
		lineService.beginRequest(user_token, reUnType,where, typeInt);
	}

	public void getRecommedLocalList(IViewBase<List<UserRegisterModel>> vService, Context context, String user_token,
			int typeInt) {
		// There is no type code here, only a single cached list of local users.
		FirstPage_GroupListDataCache<UserRegisterModel> cache = new FirstPage_GroupListDataCache<>(context);
		List<UserRegisterModel> recommendLocal = cache.getRecommendLocalList();
		if (recommendLocal != null && recommendLocal.size() > 0) {
			vService.OnSuccess(recommendLocal);
		}

		Recommend_Get_LocalNet localService = new Recommend_Get_LocalNet(vService, context);
		localService.beginRequest(user_token, typeInt);
	}

	/**
	 * Same four type codes as getRecommedLineList, each mapped to its own hotel cache key; any
	 * other code skips the cache.
	 */
	public void getRecommedHotelList(IViewBase<List<HotelModel>> vService, Context context, String user_token,
			String reUnType, LineWhereModel where, int typeInt) {
		List<HotelModel> recommendHotel = null;
		FirstPage_GroupListDataCache<HotelModel> cache = new FirstPage_GroupListDataCache<>(context);
		switch (reUnType) {
		case LineWhereModel.QUALITY:
			recommendHotel = cache.getRecommendHotelList(FirstPage_GroupListDataCache.RECOMMEND_HOTEL_LIST);
			break;
		case LineWhereModel.CARE:
			recommendHotel = cache.getRecommendHotelList(FirstPage_GroupListDataCache.INTERERT_HOTEl_LIST);
			break;
		case LineWhereModel.SPECIAL:
			recommendHotel = cache.getRecommendHotelList(FirstPage_GroupListDataCache.SPECIAL_HOTEl_LIST);
			break;
		case LineWhereModel.AROUND:
			recommendHotel = cache.getRecommendHotelList(FirstPage_GroupListDataCache.ARROUND_HOTEl_LIST);
			break;
		default:
			break;
		}

		if (recommendHotel != null && recommendHotel.size() > 0) {
			vService.OnSuccess(recommendHotel);
		}

		Recommend_Get_HotelNet hotelService = new Recommend_Get_HotelNet(vService, context);
		hotelService.beginRequest(user_token, reUnType,where, typeInt);
	}

	/**
	 * Same pattern again for scenic spots, with four scenic cache keys chosen by reUnType.
	 */
	public void getRecommedScenicList(IViewBase<List<ScenicModel>> vService, Context context, String user_token,
			String reUnType, LineWhereModel where, int typeInt) {
		List<ScenicModel> recommendScenic = null;
		FirstPage_GroupListDataCache<ScenicModel> cache = new FirstPage_GroupListDataCache<>(context);
		switch (reUnType) {
		case LineWhereModel.QUALITY:
			recommendScenic = cache.getRecommendScenicList(FirstPage_GroupListDataCache.RECOMMEND_SCENIC_LIST);
			break;
		case LineWhereModel.CARE:
			recommendScenic = cache.getRecommendScenicList(FirstPage_GroupListDataCache.INTERERT_SCENIC_LIST);
			break;
		case LineWhereModel.SPECIAL:
			recommendScenic = cache.getRecommendScenicList(FirstPage_GroupListDataCache.SPECIAL_SCENIC_LIST);
			break;
		case LineWhereModel.AROUND:
			recommendScenic = cache.getRecommendScenicList(FirstPage_GroupListDataCache.ARROUND_SCENIC_LIST);
			break;
		default:
			break;
		}

		if (recommendScenic != null && recommendScenic.size() > 0) {
			vService.OnSuccess(recommendScenic);
		}

		Recommend_Get_ScenicNet service = new Recommend_Get_ScenicNet(vService, context);
		service.beginRequest(user_token, reUnType,where, typeInt);
	}

	/**
	 * adType is a text code: "1" to "4" each pick one cached advertisement key, and any other
	 * value, such as "5", skips the cache. A null adType throws in the switch.
	 */
	public void getAdInfo(IViewBase<AdvertisementModel> vService, Context context, String user_token, String adType) {
		AdvertisementModel model = null;
		FirstPage_GroupListDataCache<AdvertisementModel> cache = new FirstPage_GroupListDataCache<>(context);
		switch (adType) {
		case "1":
			model = cache.getAdModel(FirstPage_GroupListDataCache.FIRSTPAGE_AD);
			break;
		case "2":
			model = cache.getAdModel(FirstPage_GroupListDataCache.MAINPAGE_LINE_AD);
			break;
		case "3":
			model = cache.getAdModel(FirstPage_GroupListDataCache.MAINPAGE_HOTEL_AD);
			break;
		case "4":
			model = cache.getAdModel(FirstPage_GroupListDataCache.MAINPAGE_SCENIC_AD);
			break;
		default:
			break;
		}

		// A cached ad counts only if it has an image URL. TextUtils.isEmpty treats null and ""
		// alike, so a stored ad without a URL is not shown.
		if (model != null && !TextUtils.isEmpty(model.getAdImgUrl())) {
			vService.OnSuccess(model);
		}

		FirstPage_Get_AdNet adNet = new FirstPage_Get_AdNet(vService, context);
		// Runs whether or not a cached ad was delivered.
		adNet.beginRequest(user_token, adType);
	}

	public void getSearchInfoByKeyword(IViewBase<List<KeyWordModel>> vService, String user_token, String keyWord,
			String isHistory) {
		// No cache and no Context: the request alone answers the search.
		Search_ResultByKeywordNet keywordService = new Search_ResultByKeywordNet(vService);
		keywordService.beginRequest(user_token, keyWord, isHistory);
	}

	public void getFirstPageKeyWord(IViewBase<List<KeyWordModel>> vService, String user_token, String isHistory) {
		FirstPage_Get_KeyWordNetNet keyWordNet = new FirstPage_Get_KeyWordNetNet(vService);
		// isHistory is forwarded as text; the cache is not consulted for keywords.
		keyWordNet.beginRequest(user_token, isHistory);
	}

	public void getLineTopic(IViewBase<List<HotThemeModel>> vService, Context context, String user_token,
			String themenType) {
		List<HotThemeModel> model = null;
		FirstPage_GroupListDataCache<HotThemeModel> cache = new FirstPage_GroupListDataCache<>(context);
		// "10", "40" and "50" select the keys named for line, hotel and scenic topics; any other
		// code leaves model null and only the request runs.
		switch (themenType) {
		case "10":
			model = cache.getHotTopicList(FirstPage_GroupListDataCache.MAINPAGE_LINE_TOPIC);
			break;
		case "40":
			model = cache.getHotTopicList(FirstPage_GroupListDataCache.MAINPGE_HOTEL_TOPIC);
			break;
		case "50":
			model = cache.getHotTopicList(FirstPage_GroupListDataCache.MAINPGE_SCENIC_TOPIC);
			break;
		default:
			break;
		}

		if (model != null && model.size() > 0) {
			vService.OnSuccess(model);
		}

		HotTopic_GetNetNet topicService = new HotTopic_GetNetNet(vService, context);
		topicService.beginRequest(user_token, themenType);
	}

	public void getLineDestination(IViewBase<List<SysCityModel>> vService, Context context, String user_token) {
		FirstPage_GroupListDataCache<SysCityModel> cache = new FirstPage_GroupListDataCache<>(context);
		// A single cached destination list; no type code applies.
		List<SysCityModel> model = cache.getLineDestinationList();
		if (model != null && model.size() > 0) {
			vService.OnSuccess(model);
		}

		HotDestination_GetNetNet hotDestService = new HotDestination_GetNetNet(vService, context);
		// Always issued after any cached list has been delivered.
		hotDestService.beginRequest(user_token);
	}

	// 获取消息未读数据
	public void getUnReadCnt(IViewBase<UnReadCntInfo> vService, String user_token, String lastTime) {
		UnReadCnt_GetNet unReadCntService = new UnReadCnt_GetNet(vService);
		// lastTime is forwarded as text, and no cache is read for unread counts.
		unReadCntService.beginRequest(user_token, lastTime);
	}

}
