package me.galrivel.abyty.presenter;

import java.util.List;

import me.galrivel.abyty.data.model.BargainPriceModel;
import me.galrivel.abyty.data.model.BargainPrice_HotelModel;
import me.galrivel.abyty.data.model.Price_SceniclModel;
import me.galrivel.abyty.data.model.Product_DayPriceModel;
import me.galrivel.abyty.data.net.BargainPrice_GetMyPubNet;
import me.galrivel.abyty.data.net.Clear_Add_HotelNet;
import me.galrivel.abyty.data.net.Clear_Add_LineNet;
import me.galrivel.abyty.data.net.Clear_Add_ScenicNet;
import me.galrivel.abyty.data.net.HotelGetRoomListNet;
import me.galrivel.abyty.data.net.ScenicGetTypeNet;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 房产渠道 结算mvp presenter
 */

public class ClearPresenter {
    /**
     * 新增 线路结算
     * @param view
     * @param user_token
     * @param productPrice
     */
    public void addClear_Line(IViewBase<String> view , String user_token , List<Product_DayPriceModel> productPrice){
        // Each call builds a new request object bound to the given view, so the result goes back
        // to that view. The price list is forwarded as is.
        new Clear_Add_LineNet(view).beginRequest(user_token,productPrice);
    }


    /**
     * 新增酒店 结算
     * @param view
     * @param user_token
     * @param priceInfo
     */
    public void addClear_Hotel(IViewBase<String> view ,String user_token,BargainPrice_HotelModel priceInfo){
        // The hotel price model sent here is the same type getHotelRoomList returns.
        new Clear_Add_HotelNet(view).beginRequest(user_token,priceInfo);
    }

    /**
     * 新增景点 结算
     * @param view
     * @param user_token
     * @param ticketInfo
     */
    public void addClear_Scenic(IViewBase<String> view, String user_token,Price_SceniclModel ticketInfo){
        new Clear_Add_ScenicNet(view).beginRequest(user_token,ticketInfo);
    }


    /**
     * 我的结算 列表
     * @param view
     * @param user_token
     * @param pageNum
     * @param clearType
     */
    public void getMyBargainPriceList(IViewBase<List<BargainPriceModel>> view , String user_token , int pageNum , String clearType){
        // clearType and pageNum are passed through unchanged. Neither is checked here.
        new BargainPrice_GetMyPubNet(view).beginRequest(user_token,pageNum,clearType);
    }


    /**
     * 改善酒店 结算 获取酒店房型列表
     * @param view
     * @param user_token
     * @param hId
     */
    public void getHotelRoomList(IViewBase<List<BargainPrice_HotelModel>> view, String user_token, String hId){
        // Room types are looked up by hId. The result items are BargainPrice_HotelModel, the same
        // type addClear_Hotel submits.
        new HotelGetRoomListNet(view).beginRequest(user_token,hId);
    }

    /**
     * 景点 结算 获取景点门票列表接口
     * @param view
     * @param user_token
     * @param sId
     */
    public void getScenicTypeList(IViewBase<List<Price_SceniclModel>> view, String user_token, String sId){
        // Ticket types are looked up by sId. The result items are Price_SceniclModel, the same
        // type addClear_Scenic submits.
        new ScenicGetTypeNet(view).beginRequest(user_token,sId);
    }
}
