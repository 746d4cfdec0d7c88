/*
 * Routes each order operation to a dedicated request class. Every call builds a new request object
 * around the supplied view and starts it with the user token plus the call's arguments, in
 * unchanged order. The presenter holds no state, so one instance can issue any mix of list,
 * detail, status-change and refund calls, and each result comes back through its own view. Most
 * operations that change an order identify it by orderId. Applying for and refusing a refund take
 * a whole OrderRefundBean instead, and the fee calculation takes a RefundFeeBean.
 */
package me.galrivel.abyty.presenter;

import java.util.List;

import me.galrivel.abyty.data.model.order.OrderRefundBean;
import me.galrivel.abyty.data.model.order.RefundFeeBean;
import me.galrivel.abyty.data.model.order.StOrderModel;
import me.galrivel.abyty.data.model.order.StOrderNumBean;
import me.galrivel.abyty.data.model.order.StOrderWhere;
import me.galrivel.abyty.data.net.StOrder_AddNoteNet;
import me.galrivel.abyty.data.net.StOrder_AgreeOrderRefundNet;
import me.galrivel.abyty.data.net.StOrder_ApplyRefundNet;
import me.galrivel.abyty.data.net.StOrder_CancelApplyRefundNet;
import me.galrivel.abyty.data.net.StOrder_CancelNet;
import me.galrivel.abyty.data.net.StOrder_CancelPayNet;
import me.galrivel.abyty.data.net.StOrder_CompleteOrderNet;
import me.galrivel.abyty.data.net.StOrder_DeleteNet;
import me.galrivel.abyty.data.net.StOrder_GetDetailByIdNet;
import me.galrivel.abyty.data.net.StOrder_GetMyAllListNet;
import me.galrivel.abyty.data.net.StOrder_GetOrderNumNet;
import me.galrivel.abyty.data.net.StOrder_GetRefundAllListNet;
import me.galrivel.abyty.data.net.StOrder_GetRefundFeeNet;
import me.galrivel.abyty.data.net.StOrder_ModifyPriceNet;
import me.galrivel.abyty.data.net.StOrder_RefuceOrderRefundNet;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 功能 : CP相关订单数据处理
 * 
 */
public class StOrderPresenter {

	/**
	 * CP根据搜索条件取得CPorder列表
	 */
	public void getMyStOrderList(IViewBase<List<StOrderModel>> viewBase, String user_token, int pageNum, String keyWords, StOrderWhere StOrderWhere) {
		// The parameter StOrderWhere shares its type's name, so inside this body the identifier
		// refers to the value passed in, not to the class.
		new StOrder_GetMyAllListNet(viewBase).beginRequest(user_token, pageNum, keyWords, StOrderWhere);
	}

	/**
	 * 根据orderId取得CpOrder
	 */
	public void getOrderDetailById(IViewBase<StOrderModel> viewBase, String user_token, String orderId) {
		new StOrder_GetDetailByIdNet(viewBase).beginRequest(user_token, orderId);
	}

	/**
	 * 根据orderId取消订单
	 */
	public void cacelOrder(IViewBase<String> viewBase, String user_token, String orderId) {
		new StOrder_CancelNet(viewBase).beginRequest(user_token, orderId);
	}

	public void modifyOrderPrice(IViewBase<String> viewBase, String user_token, String orderId, String payment) {
		// payment travels as a String and is neither parsed nor validated before it is sent.
		new StOrder_ModifyPriceNet(viewBase).beginRequest(user_token, orderId, payment);
	}

	public void addOrderNote(IViewBase<String> viewBase, String user_token, String orderId, String note) {
		new StOrder_AddNoteNet(viewBase).beginRequest(user_token, orderId, note);
	}

	public void deleteOrder(IViewBase<String> viewBase, String user_token, String orderId) {
		new StOrder_DeleteNet(viewBase).beginRequest(user_token, orderId);
	}

	public void getOrderNum(IViewBase<StOrderNumBean> viewBase, String user_token, String cpId) {
		// Counts are requested by cpId rather than by order and arrive as a single StOrderNumBean.
		new StOrder_GetOrderNumNet(viewBase).beginRequest(user_token, cpId);
	}

	public void applyRefund(IViewBase<String> viewBase, String user_token, OrderRefundBean refundBean) {
		// Applying for and refusing a refund both carry an OrderRefundBean, whereas
		// cancelApplyRefund and agreeOrderRefund need only the orderId.
		new StOrder_ApplyRefundNet(viewBase).beginRequest(user_token, refundBean);
	}

	public void cancelApplyRefund(IViewBase<String> viewBase, String user_token, String orderId) {
		new StOrder_CancelApplyRefundNet(viewBase).beginRequest(user_token, orderId);
	}

	public void refuceOrderRefund(IViewBase<String> viewBase, String user_token, OrderRefundBean refundBean) {
		new StOrder_RefuceOrderRefundNet(viewBase).beginRequest(user_token, refundBean);
	}

	public void agreeOrderRefund(IViewBase<String> viewBase, String user_token, String orderId) {
		new StOrder_AgreeOrderRefundNet(viewBase).beginRequest(user_token, orderId);
	}

	public void cancelPay(IViewBase<String> viewBase, String user_token, String orderId) {
		new StOrder_CancelPayNet(viewBase).beginRequest(user_token, orderId);
	}

	public void completeOrder(IViewBase<String> viewBase, String user_token, String orderId) {
		new StOrder_CompleteOrderNet(viewBase).beginRequest(user_token, orderId);
	}

	/**
	 * 功能 : CP 退单列表
	 */
	public void getRefundOrderList(IViewBase<List<StOrderModel>> viewBase, String user_token, int pageNum, String keyWords, StOrderWhere StOrderWhere) {
		// Takes the same argument shape as getMyStOrderList, so one StOrderWhere can drive both
		// lists; only the request class differs.
		new StOrder_GetRefundAllListNet(viewBase).beginRequest(user_token, pageNum, keyWords, StOrderWhere);
	}

	/**
	 * 功能 : 退单费用计算
	 */
	public void getRefundFee(IViewBase<String> viewBase, String user_token, RefundFeeBean refundFeeBean) {
		// The fee comes back to the view typed as a String, not a number, so a caller must convert
		// it before doing any arithmetic.
		new StOrder_GetRefundFeeNet(viewBase).beginRequest(user_token, refundFeeBean);
	}

}
