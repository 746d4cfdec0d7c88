/*
 * Fetches one page of scenic spots for a keyword and a ScenicModel used as a filter, through
 * service CPMT800 on scenic_url. beginRequest checks connectivity, then posts the token, keyword,
 * page number and filter as JSON in the data body field. The callback parses the reply into the
 * inner BaseResponse type. On error code "0" it passes scenicList to OnSuccess; otherwise it
 * reports the server's msg, server_error or server_dont_access through OnFailed. Each call
 * produces one callback.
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

/**
 *     item：景区列表
 *          服务方法【CPMT800】
 *  0、参数列表
 *      user_token,keyWord,pageNum,where
 *  1.返回参数：
 *     errorcode: 0成功，-100服务器异常
 *     		-102服务器无该服务方法
 *     		-103用户登录信息已过期,请重新登录
 *     msg：
 *          scenicList        List<Scenic>		景区列表
 *              @ SeId	        String	       	景区Id
 *              @ SeName	   	String	        景区名称
 * 字典信息：
 *          景区状态1启用0停用
 *
 */
public class Scenic_GetAllListNet extends BaseHttpServiceProxy {
    IViewBase<List<ScenicModel>> view;

    public Scenic_GetAllListNet(IViewBase<List<ScenicModel>> view) {
        this.view = view;
    }

    /**
     * The keyWords argument is stored in the keyWord field, and the filter object is sent whole.
     * Nothing is checked, so a null filter or a negative page goes to the server as is.
     */
    public void beginRequest(String user_token, String keyWords, int pageNum, ScenicModel where) {
        //1.网络检测
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        } else {
            RequestData requestData = new RequestData(user_token, "CPMT800", keyWords, pageNum, where);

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
                            // BaseResponse.class. Only JsonSyntaxException is caught; it leaves
                            // baseResponse null, which reports server_error.
                            try {
                                baseResponse = gson.fromJson(responseInfo.result, type);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }

                            if (baseResponse != null) {
                                // For example, errorcode "-102" sends the server's msg to
                                // OnFailed; a missing errorcode also counts as failure.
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
     * Adds the search keyword, page number and filter to the token and service code held by the
     * base type.
     */
    class RequestData extends BaseRequestData {
        String keyWord;
        int pageNum;
        ScenicModel where;

        RequestData(String user_token, String act, String keyWord, int pageNum, ScenicModel where) {
            super(user_token, act);
            this.keyWord = keyWord;
            this.pageNum = pageNum;
            this.where = where;
        }
    }

    /**
     * Reply type for this call; scenicList stays null when the reply omits it, and OnSuccess then
     * receives null.
     */
    class BaseResponse extends ServiceResponse {
        List<ScenicModel> scenicList;
    }
}
