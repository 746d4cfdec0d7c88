/*
 * Supplies order counts and a payment record list built from fixed literal values, with no request
 * object involved. Both methods call view.OnSuccess on the calling thread before they return, and
 * neither reads user_token or pageIndex.
 */
package me.galrivel.abyty.presenter;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.data.model.order.OrderModel;
import me.galrivel.abyty.data.model.order.OrderNumModel;
import me.galrivel.abyty.data.model.order.RecordModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class OrderPresenter {
    public void getOrderNum(IViewBase<OrderNumModel> view, String user_token) {
        OrderNumModel orderNumModel = new OrderNumModel();
        orderNumModel.setRefundNum("2");
        orderNumModel.setWaitDiscussNum("1");
        orderNumModel.setWaitFinishNum("0");
        orderNumModel.setWaitPayNum("8");
        // The callback fires before getOrderNum returns, so the view must be ready to handle a
        // result during the call itself.
        view.OnSuccess(orderNumModel);
    }
    public void getRecordList(IViewBase<RecordModel> view, String user_token, int pageIndex) {
        RecordModel recordModel = new RecordModel();
        recordModel.setTotalCharge("88999");
        List<OrderModel> list = new ArrayList<>();
        // Builds fifteen OrderModel entries with identical fields for every pageIndex, so page 1
        // and page 2 give the same list.
        for (int i=0; i<15; i++) {
            OrderModel orderModel = new OrderModel();
            orderModel.setCpLogo("http://img5.imgtn.bdimg.com/it/u=2056231335,4212597522&fm=26&gp=0.jpg");
            orderModel.setCpName("南京中青旅国际旅行社");
            orderModel.setOrderTitle("泰国普吉岛七日游国庆特价线路");
            orderModel.setPayFee("2899");
            orderModel.setPayTime("1496913439");
            list.add(orderModel);
        }
        recordModel.setRecordList(list);
        view.OnSuccess(recordModel);
    }

}
