/*
 * Requests price details for one product on a given day from cpProduct_url and delivers a single
 * ProductModel, not a list, to the IViewBase. beginRequest wraps the token, product id and date in
 * RequestData and posts it as the JSON form field data. The success callback parses the reply and
 * picks OnSuccess or OnFailed by its errorcode.
 */
package me.galrivel.abyty.data.net;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class Product_GetPriceInfoNet extends BaseHttpServiceProxy {
    IViewBase<ProductModel> view ;
    public Product_GetPriceInfoNet(IViewBase<ProductModel> view){
        this.view = view;
    }

    /**
     * date is forwarded untouched; nothing here parses or checks its format.
     */
    public void beginRequest(String user_token, String proId, String date){
        RequestData data = new RequestData(user_token,proId,date);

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
                        try {   data = gson.fromJson(s,ResponseData.class);

                        }catch (Exception e){
                            // The trace is only printed; data stays null and the view still gets
                            // server_error.
                            e.printStackTrace();
                        }
                        if (data != null) {
                            if ("0".equals(data.getErrorcode())) {
                                // productInfo is null if the reply omits it, and that null goes to
                                // OnSuccess as is.
                                view.OnSuccess(data.productInfo);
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
        /**
         * Holds the date argument; the JSON key is day, not date, because Gson names keys after
         * fields by default.
         */
        String day;
        String proId;
        RequestData( String user_token, String proId, String date) {
            super(user_token, "CPR108");
            this.day = date;
            this.proId = proId;
        }
    }
    private class ResponseData extends ServiceResponse {
        ProductModel productInfo;

    }
}
