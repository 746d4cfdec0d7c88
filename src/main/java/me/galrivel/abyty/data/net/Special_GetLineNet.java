/*
 * Fetches one page of travel-line products from cpClear_url and delivers them to the view as a
 * List<ProductModel>. beginRequest builds RequestData from the token, keyword, page number, a
 * LineWhereModel filter and an ordering, then posts it as the "data" form field. Unlike in the
 * hotel and scenic fetchers, the act code is fixed inside RequestData's constructor rather than
 * passed in. The callback parses the reply into ResponseData and forwards proList or the server's
 * message.
 */
package me.galrivel.abyty.data.net;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.LineWhereModel;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class Special_GetLineNet extends BaseHttpServiceProxy{
	IViewBase<List<ProductModel>> view;
	
	public Special_GetLineNet(IViewBase<List<ProductModel>> view){
		super();
		this.view = view;
	}
	
	//CPC100  主题活动-线路
	// user_token: 用户登录的令牌
	// keyWord   : 关键词
	public void beginRequest( String user_token, String keyWord,int pageNum,LineWhereModel where,String orderBy){
		RequestData requestData = new RequestData(user_token,keyWord,pageNum,where, orderBy);
		RequestParams params = new RequestParams();
		params.addBodyParameter("data", gson.toJson(requestData));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, cpClear_url,params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
			}

			@Override
			public void onSuccess(ResponseInfo<String> respInfo) {
				ResponseData resp = null;
				try {
					// Parsing uses Gson's Class overload directly. Any exception is caught and
					// discarded, so resp stays null and the view gets server_error.
					resp = gson.fromJson(respInfo.result, ResponseData.class);
				} catch (Exception e) {
					e.getMessage();
				}
				if(resp != null){
					if("0".equals(resp.getErrorcode())){
						// proList may be null when the reply omits it. The view receives it
						// unchanged.
						view.OnSuccess(resp.proList);
					}else{
						view.OnFailed(resp.getMsg());
					}
				}else{
					view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
				}
			}
		});
	}
	
	private class ResponseData extends ServiceResponse {
		List<ProductModel> proList;
	}
	
	/**
	 * Private and built only by beginRequest. Every instance carries the same act code, set in its
	 * constructor.
	 */
	private class RequestData extends BaseRequestData {
		int pageNum;
		LineWhereModel where;
		String orderBy;
		String keyWord;
		/**
		 * The parameters run keyWord, pageNum, where, orderBy, the same order as beginRequest. The
		 * hotel fetcher's RequestData instead takes pageNum before keyWord.
		 */
		RequestData(String user_token, String keyWord,int pageNum,LineWhereModel where,String orderBy) {
			super(user_token,"CPC100");
			this.pageNum = pageNum;
			this.where = where;
			this.orderBy = orderBy;
			this.keyWord =keyWord;
		}
	}
}
