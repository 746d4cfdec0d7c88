/*
 * Fetches the order-type list by passing the caller's view and user token to a new request object;
 * the presenter itself keeps no state.
 */
package me.galrivel.abyty.presenter;

import java.util.List;

import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.data.net.StOrder_GetOrderTypeListNet;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 功能 : 取得订单类型列表
 * 
 */
public class StOrderSystemPresenter {

	public void getOrderTypeList(IViewBase<List<DefineDataModel>> viewBase, String user_token) {
		new StOrder_GetOrderTypeListNet(viewBase).beginRequest(user_token);
	}

}
