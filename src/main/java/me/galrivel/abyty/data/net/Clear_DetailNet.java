/*
 * Fetches the detail of one discounted item as a BargainPriceModel. beginRequest picks an action
 * code from the item's type and sends token, action and id as JSON in the "data" field to
 * cpMarket_url. The asynchronous callback decodes ResponseData and hands its clearInfo to the
 * view, or passes a message to OnFailed.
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
import me.galrivel.abyty.data.model.BargainPriceModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class Clear_DetailNet extends BaseHttpServiceProxy {

    IViewBase<BargainPriceModel> view;

    public Clear_DetailNet(IViewBase<BargainPriceModel> view)
    {
        this.view=view;
    }

    /**
     * clearType must be non-null when the device is online, because switching on a null String
     * throws NullPointerException; when offline it is never read.
     */
    public void beginRequest(String token, String clearId, String clearType)
    {
        // Default used when clearType matches none of the four cases, so an unrecognised type is
        // requested with the same code as the road type.
        String action="CPIM001";

        if(!AppContext.getInstance().isNetworkConnected())
        {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        }else{

            // map the clear type to the detail action code
            switch (clearType)
            {
                case BargainPriceModel.TYPE_ROAD:
                    action="CPIM001";
                    break;
                case BargainPriceModel.TYPE_HOTEL:
                    action="CPIM002";
                    break;
                // Air maps to CPIM004 and ticket maps to CPIM003, so the codes do not follow the
                // case order; keep each code paired with its type, not with its position.
                case BargainPriceModel.TYPE_AIR:
                    action="CPIM004";
                    break;
                case BargainPriceModel.TYPE_TICKET:
                    action="CPIM003";
                    break;
            }

            RequetData data=new RequetData(token,action,clearId);

            RequestParams params=new RequestParams();
            params.addBodyParameter("data",gson.toJson(data));

            HttpUtils utils=new HttpUtils();
            utils.send(HttpRequest.HttpMethod.POST, cpMarket_url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    ResponseData responseData=null;
                    try
                    {
                        // One parse fills both the common status fields and clearInfo; malformed
                        // JSON leaves responseData null.
                        responseData=gson.fromJson(responseInfo.result,ResponseData.class);
                    }
                    catch (Exception e){}

                    if(responseData!=null)
                    {
                        if("0".equals(responseData.getErrorcode()))
                        {
                            // clearInfo is null if a success reply carries no such key, and the
                            // view receives that null unchanged.
                            view.OnSuccess(responseData.clearInfo);
                        }
                        else{
                            view.OnFailed(responseData.getMsg());
                        }
                    }else{
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                    }
                }
            });
        }
    }

    private class ResponseData extends ServiceResponse{
        /**
         * Filled by Gson from the reply key clearInfo, so the field name must match the reply's
         * JSON.
         */
        BargainPriceModel clearInfo;
    }

    class RequetData extends BaseRequestData
    {
        String clearId;

        /**
         * Takes the action as a parameter instead of fixing it, because one class serves all four
         * detail types.
         */
        RequetData(String token, String action,String id)
        {
            super(token,action);
            this.clearId=id;
        }
    }
}
