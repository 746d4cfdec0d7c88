package me.galrivel.abyty.presenter;

import me.galrivel.abyty.data.net.Record_ReadCntNet;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 新增用户读取日志 mvp presenter
 */

public class CpUserLogPresenter {
    /**
     * bizCode: 需要记录日志的实体id
     * @param view
     * @param user_token
     * @param bizCode
     */
    public void newRecordUserLog(IViewBase<String> view, String user_token ,String bizCode,String bizType){
        // Every recorder here goes through Record_ReadCntNet. They differ only in the bizType code
        // sent.
        new Record_ReadCntNet(view).beginRequest(user_token,bizCode,bizType);
    }

    /**
     * 记录 首页浏览次数
     * @param view
     * @param user_token
     * @param bizCode
     */
    public void recordMainReadCnt(IViewBase<String> view ,String user_token ,String bizCode){
        // The fixed methods each send their own code (1000, 1001, 1002, 2001, 2002, 2003). Reusing
        // one code would merge their counts.
        new Record_ReadCntNet(view).beginRequest(user_token,bizCode,Record_ReadCntNet.RECORD_MAINPAGE);
    }

    /**
     * 记录 首页电话联系 次数
     * @param view
     * @param user_token
     * @param bizCode
     */
    public void recordPhoneReadCnt(IViewBase<String> view ,String user_token ,String bizCode){
        new Record_ReadCntNet(view).beginRequest(user_token,bizCode,Record_ReadCntNet.RCORD_CANTACT_PHONE);
    }


    /**
     * 记录/热门产品 饭来电话
     * 热门产品 用的是 查询返回到实体
     * @param view
     * @param user_token
     * @param bizCode
     */
    public void recordCallReadCnt(IViewBase<String> view ,String user_token ,String bizCode){
        new Record_ReadCntNet(view).beginRequest(user_token,bizCode,Record_ReadCntNet.RECORD_CALL);
    }

    /**
     * 记录电话联系
     * 记录拨打电话， 统一调用
     * @param view
     * @param user_token
     * @param bizCode
     */
    public void recordCallCnt(IViewBase<String> view ,String user_token ,String bizCode ,String bizType){
        // bizType comes from the caller unchanged, unlike the fixed-code recorders.
        new Record_ReadCntNet(view).beginRequest(user_token,bizCode,bizType);
    }

    /**
     * 记录 结算 销售拨打电话次数
     * 分享前 原始结算的id
     * @param view
     * @param user_token
     * @param bizCode
     */
    public void recordClearReadCnt(IViewBase<String> view ,String user_token ,String bizCode){
        // bizCode is the original settlement id from before sharing. recordSpreadReadCnt instead
        // takes the id of the order submitted after sharing.
        new Record_ReadCntNet(view).beginRequest(user_token,bizCode,Record_ReadCntNet.RECORD_CLEAR);
    }


    /**
     * 记录 结算 带推广人
     * 分享后提交订单的id
     * @param view
     * @param user_token
     * @param bizCode
     */
    public void recordSpreadReadCnt(IViewBase<String> view ,String user_token ,String bizCode){
        new Record_ReadCntNet(view).beginRequest(user_token,bizCode,Record_ReadCntNet.RECORD_SPREAD);
    }


    /**
     * 记录 product 连续阅读次数
     * bizcode:productId
     * @param view
     * @param user_token
     * @param bizCode
     */
    public void recordProductCnt(IViewBase<String> view ,String user_token ,String bizCode){
        // bizCode is the productId here.
        new Record_ReadCntNet(view).beginRequest(user_token,bizCode,Record_ReadCntNet.RECORD_PRODUCT);
    }


    /**
     * 记录 首页 底部导航栏菜单点击次数
     * @param view
     * @param user_token
     * @param bizCode
     * @param bizType
     */
    public void recordMainBottomMenuCnt(IViewBase<String> view , String user_token , String bizCode ,String bizType){
        // This is the same pass-through as recordCallCnt. The caller chooses the bizType.
        new Record_ReadCntNet(view).beginRequest(user_token,bizCode,bizType);
    }
}
