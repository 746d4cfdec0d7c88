package me.galrivel.abyty.presenter;

import java.util.List;

import me.galrivel.abyty.data.model.order.DistributorWhere;
import me.galrivel.abyty.data.model.order.InvoiceBean;
import me.galrivel.abyty.data.model.order.StDistributorContractModel;
import me.galrivel.abyty.data.net.Dsitributor_ConfirmNet;
import me.galrivel.abyty.data.net.Dsitributor_DeleteNet;
import me.galrivel.abyty.data.net.Dsitributor_GetDetailByIdNet;
import me.galrivel.abyty.data.net.Dsitributor_GetMyCreateNet;
import me.galrivel.abyty.data.net.Dsitributor_GetMyReceiveNet;
import me.galrivel.abyty.data.net.Dsitributor_SendNet;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 分销商 列表 mvp presenter
 */

public class DistributionPresenter {

    /**
     * 获取 我发出的 分销商列表
     * @param view
     * @param user_token
     * @param params
     */
    public void getMyCreateDistributionList(IViewBase<List<StDistributorContractModel>> view , String user_token , DistributorWhere params){
        // The sent and received lists share DistributorWhere and the result type. Only the request
        // class decides the direction.
        new Dsitributor_GetMyCreateNet(view).beginRequest(user_token, params);
    }


    /**
     * 获取 我收到的的 分销商列表
     * @param view
     * @param user_token
     * @param params
     */
    public void getMyReceiveDistributionList(IViewBase<List<StDistributorContractModel>> view , String user_token , DistributorWhere params){
        // This mirrors getMyCreateDistributionList with the same params and result types.
        new Dsitributor_GetMyReceiveNet(view).beginRequest(user_token, params);
    }

    /**
     * 根据id 删除 分销商
     * @param view
     * @param user_token
     * @param params
     */
    public void deleteDistributor(IViewBase<String> view ,String user_token ,String params){
        // Here params is a String id, not a DistributorWhere.
        new Dsitributor_DeleteNet(view).beginRequest(user_token,params);
    }


    /**
     * 确定 接受 分销商的结算请求
     * @param view
     * @param user_token
     * @param params
     */
    public void confirmDistributor(IViewBase<String> view , String user_token ,InvoiceBean params){
        // Confirming sends an InvoiceBean, and the result is only a String.
        new Dsitributor_ConfirmNet(view).beginRequest(user_token,params);
    }


    /**
     * 根据id 获取分销商详情
     * @param view
     * @param user_token
     * @param id
     */
    public void getDistributorDetail(IViewBase<StDistributorContractModel> view ,String user_token ,String id){
        // The id is forwarded unchecked, and one StDistributorContractModel comes back.
        new Dsitributor_GetDetailByIdNet(view).beginRequest(user_token,id);
    }

    /**
     * 请求 发送新的 结算 协议书
     * @param view
     * @param user_token
     * @param params
     */
    public void sendDistributor(IViewBase<StDistributorContractModel> view ,String user_token ,StDistributorContractModel params){

        // The view gets back a StDistributorContractModel, the same type that was sent.
        new Dsitributor_SendNet(view).beginRequest(user_token,params);
    }
}
