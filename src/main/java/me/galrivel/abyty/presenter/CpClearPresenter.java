package me.galrivel.abyty.presenter;

import java.util.List;

import me.galrivel.abyty.data.model.HotelModel;
import me.galrivel.abyty.data.model.HotelWhereModel;
import me.galrivel.abyty.data.model.LineWhereModel;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.data.model.ScenicModel;
import me.galrivel.abyty.data.model.ScenicWhereModel;
import me.galrivel.abyty.data.net.Special_GetHotelNet;
import me.galrivel.abyty.data.net.Special_GetLineNet;
import me.galrivel.abyty.data.net.Special_GetScenicNet;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 房产穿越结算 列表mvp presenter
 */

public class CpClearPresenter {
    /**
     * get线路列表
     * @param view
     * @param user_token
     * @param keyWord
     * @param pageNum
     * @param where
     * @param orderBy
     */
    public void getSpecial_LineList(IViewBase<List<ProductModel>> view, String user_token, String keyWord, int pageNum, LineWhereModel where, String orderBy){
        // keyWord, where and orderBy are forwarded unchanged. No defaults are filled in here.
        new Special_GetLineNet(view).beginRequest(user_token,keyWord,pageNum,where,orderBy);
    }


    /**
     * get酒店列表
     * @param view
     * @param user_token
     * @param pageNum
     * @param keyWord
     * @param where
     * @param orderBy
     */
    public void getSpecial_HotelList(IViewBase<List<HotelModel>> view, String user_token, int pageNum, String keyWord, HotelWhereModel where, String orderBy){
        // For hotels, pageNum comes before keyWord, while lines and scenic spots put keyWord
        // first. Keep this order matched to Special_GetHotelNet.
        new Special_GetHotelNet(view).beginRequest(user_token,pageNum,keyWord,where,orderBy);
    }


    /**
     * get景点列表列表
     * @param view
     * @param user_token
     * @param keyWord
     * @param pageNum
     * @param where
     * @param orderBy
     */
    public void getSpecial_ScenicList(IViewBase<List<ScenicModel>> view, String user_token, String keyWord, int pageNum, ScenicWhereModel where, String orderBy){
        // This uses the same argument order as the line list: keyWord, then pageNum.
        new Special_GetScenicNet(view).beginRequest(user_token,keyWord,pageNum,where,orderBy);
    }
}
