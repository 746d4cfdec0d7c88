/*
 * Retrieves the detail record of one product by id from cpProduct_url and delivers it as a
 * DetailBaseModel to an IViewBase. The id and token travel in RequestData as JSON under the body
 * field data. The reply's proInfo object is passed on when errorcode is "0", and every other
 * outcome reports OnFailed.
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
import me.galrivel.abyty.data.model.DetailBaseModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class Product_GetProDetailNet extends BaseHttpServiceProxy {

    IViewBase<DetailBaseModel> view ;

    public Product_GetProDetailNet(IViewBase<DetailBaseModel> view){
        this.view = view;
    }
    public void beginRequest(String user_token,String proId){
        RequestData data = new RequestData(user_token, proId);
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
                        // The empty catch leaves data null on a parse error, so the view gets
                        // server_error without any trace being logged.
                        try {   data = gson.fromJson(s,ResponseData.class);

                        }catch (Exception e){
                        }
                        if (data != null) {
                            if ("0".equals(data.getErrorcode())) {
                                // proInfo is whatever Gson built from the reply, or null if the
                                // key is absent.
                                view.OnSuccess(data.proInfo);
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
        String proId;
        RequestData( String user_token, String proId) {
            super(user_token, "CPR104");
            // proId is sent as given, with no check for null or empty here.
            this.proId = proId;
        }
    }


    private class ResponseData extends ServiceResponse {
        /**
         * Typed as DetailBaseModel rather than ProductModel, so the reply's proInfo object is
         * mapped onto that class's fields.
         */
        DetailBaseModel proInfo;

    }

}
