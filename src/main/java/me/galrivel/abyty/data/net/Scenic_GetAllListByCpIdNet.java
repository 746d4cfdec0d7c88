/*
 * Fetches one page of scenic spots for a given cpId through service CPMT500 on scenic_url and
 * passes them to the view as a List<ScenicModel>. beginRequest first checks connectivity, then
 * posts the token, cpId and page number as JSON in the data body field. The callback parses the
 * reply into the inner BaseResponse type through a TypeToken. It delivers scenicList on error code
 * "0", and otherwise calls OnFailed with the server's msg, server_error or server_dont_access.
 */
package me.galrivel.abyty.data.net;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ScenicModel;
import me.galrivel.abyty.viewutils.IViewBase;

/** <pre>
 *     item：根据ID查询景区列表
 *          服务方法【CPMT500】
 *  0、参数列表
 *      user_token,cpId,pageNum
 *  1.返回参数：
 *     errorcode: 0成功，-100服务器异常
 *     		-102服务器无该服务方法
 *     		-103用户登录信息已过期,请重新登录
 *     msg：
 *          scenicList        List<Scenic>		景区列表
 *              @ SeId	        String	        景区Id
 *              @ SeName	   	String	        景区名称
 *              @ seType	   	 Int	        景区类型1.出行票.2.目的票
 *              @ SeIsEnable	 Int            景区状态0停用1启用
 *              @ seIsCollect	 Int            景区收藏状态 1收藏0没收藏
 * </pre>
 */
public class Scenic_GetAllListByCpIdNet extends BaseHttpServiceProxy {
    IViewBase<List<ScenicModel>> view;

    public Scenic_GetAllListByCpIdNet(IViewBase<List<ScenicModel>> view) {
        this.view = view;
    }

    /**
     * cpId and pageNum go to the server unchecked; a page past the end is handled by whatever the
     * server returns.
     */
    public void beginRequest(String user_token, String cpId, int pageNum) {
        //1.网络检测
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        } else {
            RequestData requestData = new RequestData(user_token, "CPMT500", cpId, pageNum);

            RequestParams params = new RequestParams();
            params.addBodyParameter("data", gson.toJson(requestData));
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, scenic_url, params, new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // 开始绑定视图
                            BaseResponse baseResponse = null;
                            //告诉gson解析时候的数据类型
                            Type type = new TypeToken<BaseResponse>() {
                            }.getType();

                            // The TypeToken for the non-generic BaseResponse is the same as
                            // BaseResponse.class. A JsonSyntaxException is printed and leaves
                            // baseResponse null, which reports server_error.
                            try {
                                baseResponse = gson.fromJson(responseInfo.result, type);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }

                            if (baseResponse != null) {
                                // The null-safe comparison treats a missing errorcode as a
                                // failure, so the server's msg goes to OnFailed.
                                if ("0".equals(baseResponse.getErrorcode())) {
                                    // 成功
                                    view.OnSuccess(baseResponse.scenicList);
                                } else {
                                    view.OnFailed(baseResponse.getMsg());
                                }
                            } else {
                                view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                            }
                        }
                    }

            );

        }
    }

    /**
     * Adds the owner id and page number to the token and service code held by the base type.
     */
    class RequestData extends BaseRequestData {
        String cpId;
        int pageNum;

        RequestData(String user_token, String act, String cpId, int pageNum) {
            super(user_token, act);
            this.cpId = cpId;
            this.pageNum = pageNum;
        }
    }

    /**
     * Gson fills scenicList from the reply; it stays null if the field is absent, and the view
     * then gets null on success.
     */
    class BaseResponse extends ServiceResponse {
        List<ScenicModel> scenicList;
    }
}
