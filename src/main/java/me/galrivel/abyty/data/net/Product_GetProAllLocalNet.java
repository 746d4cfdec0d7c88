/*
 * Searches products through cpProduct_url by keyword, page number and a ProductModel used as a
 * filter, and returns the matching list to an IViewBase. The arguments go into RequestData with a
 * fixed code, become one JSON string in the body field data, and are posted. The callbacks then
 * map the reply either to OnSuccess with productList or to OnFailed with a local or server
 * message. Several classes here post to the same cpProduct_url and differ in that code and in
 * their payload fields.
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

public class Product_GetProAllLocalNet extends BaseHttpServiceProxy {

    IViewBase<List<ProductModel>> view ;
    public Product_GetProAllLocalNet(IViewBase<List<ProductModel>> view){
        this.view = view;
    }
    /**
     * where is serialized whole as a nested object, so the fields set on it are sent with the
     * request.
     */
    public void beginRequest(String user_token,String keyWord, int pageNum, ProductModel where){
        RequestData data = new RequestData(user_token,keyWord,pageNum,where);
        RequestParams params = new RequestParams();
        params.addBodyParameter("data", gson.toJson(data));

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                cpProduct_url,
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
                            // Parse errors leave data null, which routes to the server_error
                            // branch.
                            data = gson.fromJson(s,ResponseData.class);
                        }catch (Exception e){
                            e.getMessage();
                        }

                        if (data != null) {
                            // Error code "0" is the only success value; any other code, or none,
                            // sends the server's msg to OnFailed.
                            if ("0".equals(data.getErrorcode())) {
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
        int pageNum;
        ProductModel where;
        String keyWord;
        RequestData(String user_token, String keyWord, int pageNum, ProductModel where) {
            super(user_token, "CPR200");
            this.pageNum = pageNum;
            this.where = where;
            this.keyWord = keyWord;
        }
    }
    private class ResponseData extends ServiceResponse {
        List<ProductModel> productList;
    }
}
