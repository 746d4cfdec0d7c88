/*
 * Handles the user's hotel order list, cancellation, detail and deletion. Each method starts a new
 * request object that holds the caller's view, passing it the token and the order arguments.
 */
package me.galrivel.abyty.presenter;

import java.util.List;

import me.galrivel.abyty.data.model.hotel.NcHotelOrderModel;
import me.galrivel.abyty.data.model.hotel.OrderParamsInfo;
import me.galrivel.abyty.data.net.NCHotel_OrderGetAllNet;
import me.galrivel.abyty.data.net.NcHotel_CancelOrderNet;
import me.galrivel.abyty.data.net.NcHotel_DeleteOrderNet;
import me.galrivel.abyty.data.net.NcHotel_GetOrderDetailNet;
import me.galrivel.abyty.viewutils.IViewBase;

public class NcHotel_OrderPresenter {

    /**
     *获得当前自己的所有订单
     * @param view
     * @param user_token
     * @param params
     */
    public void getOrderList(IViewBase<List<NcHotelOrderModel>> view, String user_token, OrderParamsInfo params){
         // OrderParamsInfo is forwarded whole; cancelOrder takes the same type, while the detail
         // and delete calls take a plain String id.
         new NCHotel_OrderGetAllNet(view)
         .beginRequest(user_token,params);
    }
    //取消订单
    public void cancelOrder(IViewBase<String> view, String user_token, OrderParamsInfo params){
        new NcHotel_CancelOrderNet(view)
                .beginRequest(user_token, params);

    }
    //得到当前订单的详细信息
    public void getOrderDetail(IViewBase<NcHotelOrderModel> view, String user_token, String params){
        // The order's NcHotelOrderModel is delivered only through the view.
        new NcHotel_GetOrderDetailNet(view)
                .beginRequest(user_token, params);
    }
    //删除订单
    public void deleteOrder(IViewBase<String> view, String user_token, String uId){
        // uId is passed as given to the delete request.
        new NcHotel_DeleteOrderNet(view)
                .beginRequest(user_token, uId);
    }
}
