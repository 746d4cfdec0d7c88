/*
 * Loads dictionary entries of one type from the sysdict service (S0004) and reports them to an
 * IViewBase as a list of DefineDataModel. The public constants are the dicType values that callers
 * pass as dataType, and dicPValue is sent along with it unchanged. beginRequest checks
 * connectivity, serializes RequestData with gson into a single "data" body parameter and posts it
 * to sysdict_url. The callback parses the reply into ResponseData.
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
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * <p/>
 * 服务： S0004 描述：运营库接口-基础数据接口
 */
public class Sys_GetSystemDefineDataNet extends BaseHttpServiceProxy {
    
    /**SysDict*/
    
    public static final String DATATYPE_LANGUAGE="vsLanguges"; //语言信息
    
    public static final String DATATYPE_SKILLLEVEL="vsSkillLevel"; //技能信息
    
    public static final String DATATYPE_JOBTYPE="vsJobType"; //工作性质信息
    
    public static final String DATATYPE_BRANCHED="vsBranched"; //所在单位信息	
    
    public static final String DATATYPE_TAG="vsTags"; // 产品TAG	
    
    public static final String DATATYPE_clearType="clearType"; //定金清算数据	根据cpStype确定

    public static final String DATATYPE_CpStype="cpStype"; // 供应商服务类型	
    
    public static final String DATATYPE_CpBtype="cpBtype"; //供应商业务类型	

    public static final String DATATYPE_trafficType="trafficType"; //交通工具信息	
    
    public static final String DATATYPE_spreadTarget="spreadTarget"; //营销目标	
    
    public static final String DATATYPE_spreadType="spreadType"; //营销渠道
    
    public static final String DATATYPE_ticketType="ticketType"; //机票类型
    
    public static final String DATATYPE_groupPro="groupPro"; //成团性
    
    /**
     * This is not the same as DATATYPE_CpStype above: the two names differ only in case, but they
     * send targetCpStype versus cpStype, so pick by value.
     */
    public static final String DATATYPE_cpStype="targetCpStype"; //我群接口服务使用，按服务类型
    
    public static final String REPOTREASONTYPE="repotReasonType"; //销售提报中报销原因

    /**升舱理由*/
    
    public static final String OVERPLUS_TYPE="overplusType";
    
    public static final String SELECT_TYPE = "selectType";
    
    /**PLS*/
    
    public static final String PRODUCT_DAYS = "proDays";//产品天数
    public static final String PRODUCT_GROUP_TYPE = "groupType";
    public static final String PRODUCT_LINE_TYPE = "lineType";
    public static final String PRODUCT_PRICE = "proPrice";
    public static final String LINE_GROUP_QUALITY = "lineQuality";
    
    public static final String PRODUCT_KEYWORDS = "keyWord";
    
    /**
     * gson.toJson serializes this object whole, so the field names dicType and dicPValue become
     * the JSON keys; renaming either changes the request.
     */
    private class RequestData extends BaseRequestData {
        String dicType;
        String dicPValue;
        private RequestData(String user_token, String dataType, String dicPValue) {
            // Passes the S0004 code named in the class header alongside the token.
            super(user_token, "S0004");
            this.dicType = dataType;
            this.dicPValue = dicPValue;
        }

    }

    /**
     * In this reply the list arrives under dicList, not under data as in the StOrder replies.
     */
    private class ResponseData extends ServiceResponse {
        List<DefineDataModel> dicList;
    }

    /**
     * Set by the constructor and read by both callbacks when they fire.
     */
    IViewBase<List<DefineDataModel>> view;

    public Sys_GetSystemDefineDataNet(IViewBase<List<DefineDataModel>> view) {
        this.view = view;
    }


    /**
     * 获取自定义数据
     *
     * @param user_token
     * @param dataType
     * @param dicPValue
     */
    public void beginRequest(String user_token, String dataType, String dicPValue) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            // 显示提示信息，总得告诉用户网络没连接
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
            return;
        }
        // 构建数据
        RequestData data = new RequestData(user_token, dataType, dicPValue);

        RequestParams params = new RequestParams();
        // The body is a form field named data that holds the JSON text, unlike the StOrder
        // classes, which go through BaseRequestParams.
        params.addBodyParameter("data", gson.toJson(data));
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, sysdict_url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        ResponseData response = null;
                        Type type = new TypeToken<ResponseData>() {
                        }.getType();
                        // Any exception during parsing is swallowed, which leaves response null so
                        // the view gets server_error instead of a crash.
                        try {
                            response = gson.fromJson(arg0.result,
                                    type);
                        } catch (Exception e) {

                        }

                        if (response != null) {
                            if ("0".equals(response.getErrorcode())) {
                                // Copies the entries into a fresh list so the view never gets null
                                // on success. A missing dicList yields an empty list, and three
                                // entries yield the same three in order.
                                List<DefineDataModel> list = new ArrayList<DefineDataModel>();
                                for (int i = 0; response.dicList != null && i < response.dicList.size(); i++) {
                                    DefineDataModel dataObj = response.dicList
                                            .get(i);
                                    list.add(dataObj);
                                }
                                view.OnSuccess(list);
                            } else {
                                view.OnFailed(response.getMsg());
                            }
                        } else {
                            view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                        }
                    }

                    // Transport errors report server_dont_access, which is distinct from the
                    // server_error used for unreadable replies.
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                    }

                });
    }


}
