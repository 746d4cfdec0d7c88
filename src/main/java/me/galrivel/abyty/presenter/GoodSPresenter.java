package me.galrivel.abyty.presenter;

import java.util.List;

import me.galrivel.abyty.data.model.HotelModel;
import me.galrivel.abyty.data.model.HotelWhereModel;
import me.galrivel.abyty.data.model.LineWhereModel;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.data.model.ScenicModel;
import me.galrivel.abyty.data.model.ScenicWhereModel;
import me.galrivel.abyty.data.net.First_LocalNewPubLineNet;
import me.galrivel.abyty.data.net.Hotel_GetAllByWhereNet;
import me.galrivel.abyty.data.net.LineGetAllByCpIdNet;
import me.galrivel.abyty.data.net.Local_GetMyPubLineNet;
import me.galrivel.abyty.data.net.Product_GetAllLineNet;
import me.galrivel.abyty.data.net.Scenic_GetAllByWhereNet;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 房产穿越 货源搜索 页 mvp presenter
 */

public class GoodSPresenter {

    /**
     * 查询全部线路 货源
     *
     * @param view
     * @param user_token
     */
    public void getAllLineByWhere(IViewBase<List<ProductModel>> view, String user_token, String keyWord, int pageNum, LineWhereModel where, String orderBy) {
        // This has the same argument order as CpClearPresenter.getSpecial_LineList but uses a
        // different request class.
        new Product_GetAllLineNet(view).beginRequest(user_token, keyWord, pageNum, where, orderBy);
    }

    /**
     * 查询 全部酒店 货源
     * @param view
     * @param user_token
     * @param pageNum
     * @param keyWord
     * @param where
     * @param orderBy
     */
    public void getAllHotelByWhere(IViewBase<List<HotelModel>> view, String user_token, int pageNum, String keyWord, HotelWhereModel where, String orderBy) {
        // For hotels, pageNum comes before keyWord, while lines and scenic spots put keyWord
        // first. Keep the order matched to Hotel_GetAllByWhereNet.
        new Hotel_GetAllByWhereNet(view).beginRequest(user_token, pageNum, keyWord, where, orderBy);
    }

    /**
     * 查询 全部 景点 门票 货源
     * @param view
     * @param user_token
     * @param keyWord
     * @param pageNum
     * @param where
     * @param orderBy
     */
    public void getAllScenicList(IViewBase<List<ScenicModel>> view, String user_token, String keyWord, int pageNum, ScenicWhereModel where, String orderBy) {
        // The order is keyWord, pageNum, where, orderBy, the same as the line search.
        new Scenic_GetAllByWhereNet(view).beginRequest(user_token, keyWord, pageNum, where, orderBy);
    }

    /**
     * 根据公司id 查询 该公司 全部发布线路
     * @param view
     * @param user_token
     * @param keyWord
     * @param pageNum
     * @param where
     */
    public void getLineListByCpId(IViewBase<List<ProductModel>> view, String user_token, String keyWord, String cpId, int pageNum, LineWhereModel where) {
        // cpId sits between keyWord and pageNum. No orderBy is sent for this list.
        new LineGetAllByCpIdNet(view).beginRequest(user_token, keyWord, cpId, pageNum, where);
    }

    /**
     * 边游各地最新的 货源
     * @param view
     * @param user_token
     */
    public void getFirstNewPubLineList(IViewBase<List<ProductModel>> view , String user_token){
        // Only the token is sent. There is no paging, keyword or filter.
        new First_LocalNewPubLineNet(view).beginRequest(user_token);
    }

    /**
     * 我的 发布 线路列表
     *
     * @param view
     * @param user_token
     * @param pageNum
     */
    public void getMyPubLineList(IViewBase<List<ProductModel>> view, String user_token, int pageNum, ProductModel where) {
        // The filter is a ProductModel, not a LineWhereModel, and no keyword is sent.
        new Local_GetMyPubLineNet(view).beginRequest(user_token, pageNum, where);
    }
}
