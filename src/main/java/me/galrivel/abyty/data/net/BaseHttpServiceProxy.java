/*
 * Holds what the request classes share: the endpoint URLs, one static Gson, a POST helper and a
 * lenient parser for the common errorcode/msg reply. Subclasses build their own RequestData,
 * serialize it with gson and post it to one of these URLs. The reply is read either through
 * responseToObj or through a subclass of ServiceResponse. The URLs are built once, at class load,
 * from the http scheme, a host constant and a path.
 */
package me.galrivel.abyty.data.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;

/**
 * 根类
 */
public class BaseHttpServiceProxy {
    // 要访问的网络的地址
    private static final String hostname = "www.service-host.example";
    /**
     * These host constants already include a port and a context path, so each URL built from them
     * only adds a path suffix, such as "/NCHotel".
     */
    private static final String hotelHostName = "www.service-host.example:8080/api-ty";
    private static final String stOrderHostName = "www.service-host.example:8080/stOrderWebApi";

    /**
     * String.format runs once when the class loads, so a change to a host constant reaches every
     * URL derived from it.
     */
    public static final String travel_url = String.format("http://%s/aby/user", hostname);
    public static final String user_url = String.format("http://%s/aby/cpUser", hostname);
    public static final String sysdict_url = String.format("http://%s/aby/sysdict", hostname);
    public static final String demand_publish = String.format("http://%s/aby/publish", hostname);
    public static final String interact_url = String.format("http://%s/aby/interact", hostname);
    public static final String cpSelect_url = String.format("http://%s/aby/cpSelect", hostname);
    public static final String cpMarket_url = String.format("http://%s/aby/cpMarket", hostname);
    public static final String cpMsgCenter_url = String.format("http://%s/aby/cpMsgCenter", hostname);
    //主界面url
    public static final String cpIndex_url = String.format("http://%s/aby/cpIndex", hostname);
    //产品管理
    public static final String cpProduct_url = String.format("http://%s/aby/cpProduct", hostname);

    //酒店url
    public static final String hotel_url = String.format("http://%s/aby/cpHotel", hostname);
    /**
     * Points at the cpTicket path, whatever the field name says.
     */
    public static final String scenic_url = String.format("http://%s/aby/cpTicket", hostname);

    public static final String cpUserLog_url = String.format("http://%s/aby/cpUserLog", hostname);

    /**
     * 聊天
     */
    public static final String chat_url = String.format("http://%s/aby/cpIM", hostname);

    /**
     * cpDict
     */
    public static final String cpDict_url = String.format("http://%s/aby/cpDict", hostname);

    public static final String cpGoods_url = String.format("http://%s/aby/cpGoods", hostname);

    public static final String cpClear_url = String.format("http://%s/aby/cpClear", hostname);

    /**
     * 集市圈
     */
    public static final String cpCircle_url = String.format("http://%s/aby/cpCircle", hostname);

    /**
     * 酒店
     */
    public static final String NCHotel_url =  String.format("http://%s/NCHotel", hotelHostName);

    /**
     * 酒店订单
     */
    public static final String NCOrder_url =  String.format("http://%s/NCOrders", hotelHostName);

    /**
     * 获取图片静态资源路径
     */
    public static final String STATIC_RESOURCE_URl = String.format("http://%s/staticResource", hotelHostName);

    /**
     * 支付接口
     */
    public static final String PAY_URL = String.format("http://%s/aby/cpPayment", hostname);

    /**
     * 分销商
     */
    public static final String DISTRIBUTOR_URL = String.format("http://%s/distributor", stOrderHostName);

    /**
     * This URL and the ones below it are all built on stOrderHostName.
     */
    public static final String STORDER_URL = String.format("http://%s/storder", stOrderHostName);

    public static final String STORDERPAY_URL = String.format("http://%s/stpay", stOrderHostName);

    /**
     * 系统类接口
     */
    public static final String STORDER_SYSTEM_URL = String.format("http://%s/system", stOrderHostName);

    /**
     * h5支付
     */
    public static final String STORDER_H5PAY_URL = String.format("http://%s/stpay/h5pay.action", stOrderHostName);

    /**
     * The one Gson used by every subclass for request and response JSON; Gson keeps no per-call
     * state, so one instance can be reused across threads.
     */
    public static Gson gson = new Gson();


    /**
     * Always posts to user_url; the subclasses shown call HttpUtils directly when they need
     * another endpoint.
     */
    public void Request(final RequestParams params,
                        final RequestCallBack<String> callBack) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, user_url, params, callBack);
    }

    /**
     * Parses a reply into the base ServiceResponse, keeping only the shared fields such as
     * errorcode and msg. Any parse exception is swallowed and null is returned, and an empty
     * string also gives null. Callers therefore treat null as an unreadable reply.
     */
    protected static ServiceResponse responseToObj(String result) {

        ServiceResponse r = null;

        try{
            // For this non-generic class, the TypeToken gives the same Type as
            // ServiceResponse.class.
            Type type = new TypeToken<ServiceResponse>() {
            }.getType();
            r = gson.fromJson(result, type);
        } catch (Exception e) {

        }

        return r;
    }

}
