/*
 * Fetches a page of products tied to a cpId and a getType from cpProduct_url and passes the list
 * to an IViewBase. It first checks connectivity through AppContext and, when offline, fails at
 * once without building or sending anything. Otherwise the arguments become RequestData, are
 * serialized into the body field data and posted. The callbacks then route the reply to OnSuccess
 * or OnFailed.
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
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class Product_GetProByIdNet extends BaseHttpServiceProxy {

    IViewBase<List<ProductModel>> view ;


    public Product_GetProByIdNet(IViewBase<List<ProductModel>> view){
        this.view = view;
    }

    public void beginRequest(String user_token,String cpId,int pageNum,String getType){

        // Offline calls end here with network_not_connect, a message distinct from the
        // server_dont_access one used when a sent request fails.
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));

            return;
        }

        // cpId and getType are passed through without checks.
        RequestData data = new RequestData(user_token,cpId,pageNum,getType);

        RequestParams params = new RequestParams();
        params.addBodyParameter("data", gson.toJson(data));
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                cpProduct_url,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException exception, String s) {
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        String s = response.result;
                        ResponseData data = null;
                        try {
                            // If parsing throws, data remains null and the view receives the
                            // server_error text instead of the exception.
                            data = gson.fromJson(s,ResponseData.class);

                        }catch (Exception e){
                            e.getMessage();
                        }

                        if (data != null) {
                            if ("0".equals(data.getErrorcode())) {
                                // Success hands over productList exactly as parsed, which is null
                                // if the reply lacks that key.
                                view.OnSuccess(data.productList);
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
        String cpId;
        int pageNum;
        String getType;
        RequestData(String user_token, String cpId, int pageNum, String getType) {
            super(user_token, "CPR207");
            this.cpId = cpId;
            this.pageNum = pageNum;
            this.getType = getType;
        }
    }
    private class ResponseData extends ServiceResponse {
        List<ProductModel> productList;

    }
}
