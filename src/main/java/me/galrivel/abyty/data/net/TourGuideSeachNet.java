/*
 * Requests a page of user entries from travel_url with code "19778", a page index and a
 * TourGuideFilterModel, and returns them to the view as TravelModel objects. beginRequest stops
 * with network_not_connect when offline; otherwise it posts RequestData as JSON in the "data"
 * field. On errorcode "0" the callback converts each TravelEntity in userlist into a fresh list.
 * Other codes report the server msg, unparseable replies give server_error, and transport failures
 * give server_dont_access.
 */
package me.galrivel.abyty.data.net;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.TourGuideFilterModel;
import me.galrivel.abyty.data.model.TravelModel;
import me.galrivel.abyty.data.model.entity.TravelEntity;
import me.galrivel.abyty.viewutils.IViewBase;

public class TourGuideSeachNet extends BaseHttpServiceProxy {
    IViewBase<List<TravelModel>> view;

    public TourGuideSeachNet(IViewBase<List<TravelModel>> view){
        this.view=view;
    }

    public void beginRequest(String user_token,int pageIndex,TourGuideFilterModel filterModel)
    {
        // This check runs before the request is built, so an offline device gets one immediate
        // OnFailed and no HTTP call.
        if (!AppContext.getInstance().isNetworkConnected()){
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
            return;
        }

        RequestData mRequestData = new RequestData(user_token,pageIndex,filterModel);
        RequestParams params = new RequestParams();
        params.addBodyParameter("data", gson.toJson(mRequestData));
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, travel_url,params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResponseData mResponseData=null;
                Type mType = new TypeToken<ResponseData>(){}.getType();
                try{
                    mResponseData=gson.fromJson(responseInfo.result, mType);
                }catch(Exception ex){
                    mResponseData=null;
                }

                if(mResponseData!=null)
                {
                    if("0".equals(mResponseData.getErrorcode()))
                    {
                        // Each TravelEntity is mapped with UserModelMapper into a new list in the
                        // same order. For example, a userlist of three entities yields three
                        // TravelModel objects, and an empty userlist yields an empty list passed
                        // to OnSuccess.
                        List<TravelModel>list=new ArrayList<>();
                        for(int i=0;i<mResponseData.userlist.size();i++){
                            list.add(mResponseData.userlist.get(i).UserModelMapper());
                        }
                        view.OnSuccess(list);
                    }
                    else {
                        view.OnFailed(mResponseData.getMsg());
                    }

                }
                else{
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                }
            }
        });
    }

    private class ResponseData extends ServiceResponse{
        List<TravelEntity> userlist;
    }
    private class RequestData extends BaseRequestData{
        int pageIndex;
        /**
         * The caller's filter object is assigned here by reference and serialized together with
         * the page index.
         */
        TourGuideFilterModel where;

        private RequestData(String user_token,int pageIndex,TourGuideFilterModel filterModel) {
            super(user_token, "19778");
            this.pageIndex = pageIndex;
            this.where = filterModel;
        }
    }
}
