/*
 * Front for hotel search, city lookup, hotel detail, favourites and order requests. Each method
 * forwards its arguments to a freshly made request object that holds the caller's view. No method
 * returns a value, so results reach the caller only through that view. The class has no fields, so
 * one instance can serve many screens and calls in any order. Every method takes the token as an
 * argument except getHotelImg, which reads it from the AppContext singleton.
 */
package me.galrivel.abyty.presenter;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.data.model.hotel.CityInfo;
import me.galrivel.abyty.data.model.hotel.CommitOrderInfo;
import me.galrivel.abyty.data.model.hotel.HotelCityInfo;
import me.galrivel.abyty.data.model.hotel.HotelFilterParamsInfo;
import me.galrivel.abyty.data.model.hotel.HotelWhereInfo;
import me.galrivel.abyty.data.model.hotel.ImageInfo;
import me.galrivel.abyty.data.model.hotel.NcHotelBasicInfoModel;
import me.galrivel.abyty.data.model.hotel.NcHotelOrderModel;
import me.galrivel.abyty.data.model.hotel.NcHotelResultModel;
import me.galrivel.abyty.data.net.CityId_GetByCityNameNet;
import me.galrivel.abyty.data.net.City_GetAbroadAllNet;
import me.galrivel.abyty.data.net.City_GetAllNet;
import me.galrivel.abyty.data.net.Collect_NcHotelNet;
import me.galrivel.abyty.data.net.GetCollect_StateByIdNet;
import me.galrivel.abyty.data.net.GetHotelImgByIdNet;
import me.galrivel.abyty.data.net.GetMyCollectHotelNet;
import me.galrivel.abyty.data.net.Hotel_AllByFilterNet;
import me.galrivel.abyty.data.net.Hotel_FilterParamsNet;
import me.galrivel.abyty.data.net.Hotel_KeyWordSearchResultNet;
import me.galrivel.abyty.data.net.NCHotel_CreateOrderNet;
import me.galrivel.abyty.data.net.NcHotel_GetDetailNet;
import me.galrivel.abyty.data.net.OrderPay_GetOrderInfoNet;
import me.galrivel.abyty.viewutils.IViewBase;

public class NcHotelPrsenter {

    /**
     * 通过关键字进行模糊查询得到结果显示在下拉选择框中
     *
     * @param view
     * @param user_token token码
     * @param item        传入分类 cityType 查询类型 keyWords关键字
     */
    public void getkeyWordSearchResult(IViewBase<List<NcHotelResultModel>> view, String user_token, HotelWhereInfo item) {
        // This method only forwards item and sets none of its fields, so the category and keywords
        // must already be in it.
        new Hotel_KeyWordSearchResultNet(view)
                .beginRequest(user_token, item);
    }

    /**
     * 获取城市列表
     *
     * @param view
     * @param user_token
     */
    public void getCityList(IViewBase<List<HotelCityInfo>> view, String user_token) {
        // Domestic and abroad city lists use separate request classes but the same
        // List<HotelCityInfo> callback type, so one view handler can serve both.
        new City_GetAllNet(view)
                .beginRequest(user_token);
    }

    /**
     * 获取国外城市列表
     *
     * @param view
     * @param user_token
     */
    public void getAbroadCityList(IViewBase<List<HotelCityInfo>> view, String user_token) {
        new City_GetAbroadAllNet(view)
                .beginRequest(user_token);
    }

    /**
     * 通过城市name获得当前城市的信息
     *
     * @param view     回调
     * @param user_token 登陆的token
     * @param cityName   获得城市名称
     */
    public void getCityIdByName(IViewBase<CityInfo> view, String user_token, String cityName) {
        // The city name is passed as given; any CityInfo comes back through the view, not as a
        // return value.
        new CityId_GetByCityNameNet(view)
                .beginRequest(user_token, cityName);
    }

    /**
     * 获得我的同行酒店的收藏
     *
     * @param view
     * @param user_token
     * @param maxid
     */
    public void getMyCollectHotel(IViewBase<List<NcHotelBasicInfoModel>> view, String user_token, int maxid) {
        // maxid is forwarded as given; this method does no paging arithmetic on it.
        new GetMyCollectHotelNet(view)
                .beginRequest(user_token, maxid);
    }

    /**
     * 获得筛选的参数
     *
     * @param view
     * @param user_token
     * @param cityId
     */
    public void getHotelFilterParams(IViewBase<HotelFilterParamsInfo> view, String user_token, String cityId) {
        new Hotel_FilterParamsNet(view)
                .beginRequest(user_token, cityId);
    }

    /**
     * 通过筛选条件获得同行酒店
     *
     * @param view
     * @param user_token
     * @param where
     */
    public void getHotelByWhere(IViewBase<List<NcHotelBasicInfoModel>> view, String user_token, HotelWhereInfo where) {
        // Takes the same HotelWhereInfo type as the keyword search and the detail lookup.
        new Hotel_AllByFilterNet(view)
                .beginRequest(user_token, where);
    }

    /**
     * 获得酒店的详情
     *
     * @param view
     * @param user_token
     * @param where
     */
    public void getNcHotelDetailByHotelId(IViewBase<NcHotelBasicInfoModel> view, String user_token, HotelWhereInfo where) {
        new NcHotel_GetDetailNet(view)
                .beginRequest(user_token, where);
    }
    //订单付款
    public void orderPay(IViewBase<String> view, String uesr_token, String id,NcHotelOrderModel model){
        // model has the same NcHotelOrderModel type that postNcHotelOrder delivers to its view,
        // and it is forwarded with the order id and the token.
        new OrderPay_GetOrderInfoNet(view)
                .beginRequest(uesr_token,id,model);

    }
    //获得酒店的图片相关信息
    public void getHotelImg(IViewBase<List<ImageInfo>> view, String params){
        // The token is read from AppContext at the moment this runs, not passed in, so the request
        // uses whatever value the singleton holds then.
        new GetHotelImgByIdNet(view).
                beginRequest(AppContext.getInstance().getUser_token(), params);
    }

    //创建订单信息
    public void postNcHotelOrder(IViewBase<NcHotelOrderModel> view, String user_token, CommitOrderInfo orderInfo){
        new NCHotel_CreateOrderNet(view)
                .beginRequest(user_token,orderInfo);
    }
    //收藏酒店
    public void collectNcHotel(IViewBase<String> view, String user_token, String params){
        // params is a single String forwarded unchanged; this method builds nothing from it.
        new Collect_NcHotelNet(view)
                .beginRequest(user_token, params);
    }
    //酒店详情页，获得当前的收藏状态
    public void getCollectStateById(IViewBase<String> view, String user_token, String params){
        // The collection state arrives as a String through the view; this method does not
        // interpret it.
        new GetCollect_StateByIdNet(view)
                .beginRequest(user_token, params);
    }
}
