/*
 * Fetches one page of products from cpGoods_url, narrowed by a keyword, a LineWhereModel filter
 * and a sort order, and reports back to an IViewBase. beginRequest packs its arguments with the
 * token into RequestData, serializes it with the inherited gson and posts it. The reply then
 * arrives through one of the two callbacks. A transport failure, an unparseable body and a
 * non-zero error code each end in OnFailed, and only error code "0" reaches OnSuccess with the
 * proList from the reply.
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

public class Product_GetAllLineNet extends BaseHttpServiceProxy {


    /**
     * Set once by the constructor and read inside the callbacks, so it must not be null when a
     * reply comes back.
     */
    IViewBase<List<ProductModel>> view ;
    public Product_GetAllLineNet(IViewBase<List<ProductModel>> view){
        this.view = view;
    }

    public void beginRequest(String user_token,String keyWord, int pageNum, LineWhereModel where,String orderBy){
        RequestData data = new RequestData(user_token,keyWord,pageNum,where,orderBy);
        RequestParams params = new RequestParams();
        params.addBodyParameter("data", gson.toJson(data));

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                cpGoods_url,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException exception, String s) {
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        String s = response.result;
                        ResponseData data = null;
                        try {
                            // A body that is not valid JSON for ResponseData throws here, leaves
                            // data null and so ends in the server_error message below.
                            data = gson.fromJson(s,ResponseData.class);
                        }catch (Exception e){
                            e.getMessage();
                        }

                        if (data != null) {
                            // A missing errorcode is null, fails this test and falls to OnFailed
                            // with whatever msg the server sent.
                            if ("0".equals(data.getErrorcode())) {
                                view.OnSuccess(data.proList);
                            } else {
                                view.OnFailed(data.getMsg());
                            }
                        } else {
                            view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                        }
                    }
                });
    }
    private class RequestData extends BaseRequestData{
        int pageNum;
        String keyWord;
        LineWhereModel where;
        String orderBy;
        RequestData(String user_token,String keyWord, int pageNum, LineWhereModel where,String orderBy) {
            super(user_token, "CPG100");
            this.pageNum = pageNum;
            this.where = where;
            this.orderBy = orderBy;
            this.keyWord = keyWord;
        }
    }
    private class ResponseData extends ServiceResponse {
        List<ProductModel> proList;

    }
}
