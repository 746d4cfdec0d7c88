/*
 * Fetches the system dictionary lists used by hotel forms: brands, breakfast, facility types,
 * features and star levels. Each method creates a new Hotel_GetSystemDefineDataNet that holds the
 * caller's view, then starts it with the token and one of that class's key constants. The
 * presenter has no fields, and the methods return void, so a List<DefineDataModel> can reach the
 * caller only through the view.
 */
package me.galrivel.abyty.presenter;

import java.util.List;

import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.data.net.Hotel_GetSystemDefineDataNet;
import me.galrivel.abyty.viewutils.IViewBase;

//获取系统字典相关的数据
public class Hotel_SystemPresenter {
     //获得品牌数据
    public void getSystem_HotelBrand(IViewBase<List<DefineDataModel>> view,
                                     String user_token) {
        // These methods differ only in the dictionary key they pass. Nothing here checks
        // the key.
        new Hotel_GetSystemDefineDataNet(view).beginRequest(
                user_token, Hotel_GetSystemDefineDataNet.HOTEL_BRANDS);
    }
     //获得自助早餐数据
    public void getSysytem_BreakFirst(IViewBase<List<DefineDataModel>> view,
                                      String user_token) {
        // Same request shape as the brand lookup; only the HOTEL_BREAK key selects the breakfast
        // list instead.
        new Hotel_GetSystemDefineDataNet(view).beginRequest(
                user_token, Hotel_GetSystemDefineDataNet.HOTEL_BREAK);
    }

    /**
     *获得酒店设施类型
     * @param view
     * @param user_token
     */
    public void getSystem_HotelFacName(IViewBase<List<DefineDataModel>> view, String user_token) {
        // HOTEL_FACNAME picks the facility type list; the token is forwarded unchanged.
        new Hotel_GetSystemDefineDataNet(view).beginRequest(
                user_token, Hotel_GetSystemDefineDataNet.HOTEL_FACNAME);
    }

    /**
     *  获得酒店特色
     * @param view
     * @param user_token
     */
    public void getSystem_HotelTopic(IViewBase<List<DefineDataModel>> view, String user_token) {
        // HOTEL_TOPICNAME picks the hotel feature list.
        new Hotel_GetSystemDefineDataNet(view).beginRequest(
                user_token, Hotel_GetSystemDefineDataNet.HOTEL_TOPICNAME);
    }

    /**
     * 获得酒店星级
     *
     * @param view
     * @param user_token
     */
    public void getSystem_HotelStar(IViewBase<List<DefineDataModel>> view, String user_token) {
        new Hotel_GetSystemDefineDataNet(view).beginRequest(
                user_token, Hotel_GetSystemDefineDataNet.HOTEL_STAR);
    }


    /**
     * Sends exactly the same HOTEL_STAR key as getSystem_HotelStar, so the two methods give the
     * same request, and a change to one should be mirrored in the other.
     */
    public void getHotelStar(IViewBase<List<DefineDataModel>> view,String user_token){
        new Hotel_GetSystemDefineDataNet(view).beginRequest(user_token,Hotel_GetSystemDefineDataNet.HOTEL_STAR);
    }

}
