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
import me.galrivel.abyty.data.model.Price_SceniclModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * <pre>
 *     item：景区买单--查询所有票类型
 *      服务方法【CPMT311】
 *  </pre>
 *  0、参数列表
 *      user_token	String	不可空
 *	    sId	    String	不可空
 *  1.返回参数
 *  <p>
 *      errorcode	0	成功
 *					-100	服务器异常，请重新请求
 *      msg	-100	服务器异常，请重新请求
 *      	    0	请求服务器成功
 *      	    -102	服务器无该服务方法
 *					-103	用户登录信息已过期,请重新登录
 *      ticketList	List<ticket>			        	景区对应的票种类
 *      	    tId	    String	不可空			        票编号
 *      	    sId	    String	不可空		            景区编号
 *      	    tType	Int	    不可空	               票类型编号（直票1，日历票2，库存票3，交通叠加票4）
 *					tState	Int    	不可空		        票状态（上架1、下架0）
 *      	    tRemark	String	不可空	        	     票介绍
 * </p>
 *      String tId;		//票编号
 *      String tTopPrice;	//最高价格
 *      String SPrice;		//底价
 *      Int tState;		//票状态（上架1、下架0）
 *      String tRemark;		//票型介绍（备注）
 *      Int tType;		//票类型编号（直票1，日历票2，库存票3，交通叠加票4）
 *      Double tNarrowPrice;	//窄口价格
 */
public class ScenicGetTypeNet extends BaseHttpServiceProxy {
    /**
     * Each beginRequest call reports to this view once, through OnFailed or OnSuccess. When
     * offline it fails at once and no request is sent.
     */
    IViewBase<List<Price_SceniclModel>> view;

    public ScenicGetTypeNet(IViewBase<List<Price_SceniclModel>> view) {
        this.view = view;
    }

    /**
     * Sends act CPMT311 to get the ticket types of scenic sId. The network check runs first, so an
     * offline call never reaches the server.
     */
    public void beginRequest(String user_token, String sId) {
        //1.网络检测
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        } else {
            RequetData requetData = new RequetData(user_token, "CPMT311", sId);
            RequestParams params = new RequestParams();
            // The whole request is a single form field "data" holding the JSON of requetData.
            // Field names in RequetData become the JSON keys.
            params.addBodyParameter("data", gson.toJson(requetData));

            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, scenic_url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    //handle data
                    ResponseData response = null;
                    // Any parse exception is swallowed here, so a malformed body falls through to
                    // the server_error message below.
                    try {
                        response = gson.fromJson(responseInfo.result, ResponseData.class);
                    } catch (Exception e) {
                    }
                    if (response != null) {
                        // errorcode is compared as a string. A missing errorcode counts as a
                        // failure, and the server's msg is passed on.
                        if ("0".equals(response.getErrorcode())) {
                            // ticketList is forwarded as parsed, and it is null when the body
                            // omits it.
                            view.OnSuccess(response.ticketList);
                        } else {
                            view.OnFailed(response.getMsg());
                        }
                    } else {
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                    }
                }
            });
        }
    }

    private class ResponseData extends ServiceResponse {
        List<Price_SceniclModel> ticketList;
    }

    /**
     * Gson writes sId under this exact name, so renaming the field changes what the service
     * receives.
     */
    class RequetData extends BaseRequestData {
        String sId;

        RequetData(String user_token, String act, String sId) {
            super(user_token, act);
            this.sId = sId;
        }
    }
}
