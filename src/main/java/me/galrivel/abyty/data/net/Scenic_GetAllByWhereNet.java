/*
 * Loads one page of scenic spots filtered by a keyword, a ScenicWhereModel and a sort code, using
 * service CPG102. Unlike the other scenic calls it posts to cpGoods_url. beginRequest checks
 * connectivity, packs all five values into RequestData and sends them as JSON in the data body
 * field. The callback parses the reply into the inner BaseResponse. It hands scenicList to
 * OnSuccess when the error code is "0", and otherwise calls OnFailed with the server's msg or a
 * local message.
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
import me.galrivel.abyty.data.model.ScenicWhereModel;
import me.galrivel.abyty.viewutils.IViewBase;

/** <pre>
 *     item：景区信息列表（往代码中一个传递参数）
 *          服务方法【CPG102】
 *  0、参数列表
 *      user_token,keyWord,pageNum,where,orderBy
 *  1.返回参数：
 *     errorcode: 0成功，-100服务器异常
 *     		-102服务器无该服务方法
 *     		-103用户登录信息已过期,请重新登录
 *     msg：
 *          scenicList        List<Scenic>		景区列表
 *              @ SeId	        String	       	景区Id
 *              @ SeName	   	String	        景区名称
 * </pre>
 */
public class Scenic_GetAllByWhereNet extends BaseHttpServiceProxy {
    IViewBase<List<ScenicModel>> view;

    public Scenic_GetAllByWhereNet(IViewBase<List<ScenicModel>> view) {
        this.view = view;
    }

    /**
     * Every argument is forwarded unchanged. pageNum and orderBy are not range-checked, and the
     * page numbering base is whatever the server expects.
     */
    public void beginRequest(String user_token, String keyWord, int pageNum, ScenicWhereModel where, String orderBy) {
        //1.网络检测
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        } else {
            RequestData requestData = new RequestData(user_token, "CPG102", keyWord, pageNum, where, orderBy);

            RequestParams params = new RequestParams();
            params.addBodyParameter("data", gson.toJson(requestData));
            HttpUtils http = new HttpUtils();
            // The goods endpoint is used here, not scenic_url, so the service code must match that
            // endpoint.
            http.send(HttpRequest.HttpMethod.POST, cpGoods_url, params, new RequestCallBack<String>() {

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

                            // BaseResponse is not generic, so the TypeToken resolves to
                            // BaseResponse itself. Only JsonSyntaxException is caught; such a
                            // failure leaves baseResponse null and reports server_error.
                            try {
                                baseResponse = gson.fromJson(responseInfo.result, type);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }

                            if (baseResponse != null) {
                                // For example, an errorcode of "-103" sends the server's msg to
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
     * Carries the search inputs with the token and service code from the base type; the filter
     * object is serialized as a nested value.
     */
    class RequestData extends BaseRequestData {
        String keyWord;
        int pageNum;
        ScenicWhereModel where;
        //0-按上次更新时间升序排序、1-按上次更新时间降序排序、2-按上次录入时间升序排序,3-按最新录入时间降序排序、4-按高度排序、5-按距离排序
        String orderBy;

        RequestData(String user_token, String act, String keyWord, int pageNum, ScenicWhereModel where, String orderBy) {
            super(user_token, act);
            this.keyWord = keyWord;
            this.pageNum = pageNum;
            this.where = where;
            this.orderBy = orderBy;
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
