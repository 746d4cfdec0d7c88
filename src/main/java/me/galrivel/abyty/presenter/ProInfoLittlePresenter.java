/*
 * Loads compact summaries for display: clearance, special route, remaining seats, route, hotel and
 * scenic items. Each method builds a new request object that holds the caller's view, then starts
 * it with the token and the item id. The clearance and special route lookups also pass a type
 * string. The class keeps no state, and results come back only through the view, with a model type
 * for each kind of item.
 */
package me.galrivel.abyty.presenter;

import me.galrivel.abyty.data.model.BargainPriceModel;
import me.galrivel.abyty.data.model.HotelModel;
import me.galrivel.abyty.data.model.OverPlusModel;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.data.model.ScenicModel;
import me.galrivel.abyty.data.model.SpreadInfoModel;
import me.galrivel.abyty.data.net.Clear_DetailNet;
import me.galrivel.abyty.data.net.Hotel_GetLittleInfoNet;
import me.galrivel.abyty.data.net.Line_GetLittleInfoNet;
import me.galrivel.abyty.data.net.OverPlusInfo_DetailNet;
import me.galrivel.abyty.data.net.Scenic_GetLittleInfoNet;
import me.galrivel.abyty.data.net.Spread_DetailNet;
import me.galrivel.abyty.viewutils.IViewBase;

public class ProInfoLittlePresenter {

    /**
     * 获得清仓信息
     *
     * @param view
     * @param user_token
     * @param clearId
     * @param clearType
     */
    public void getClearInfo(IViewBase<BargainPriceModel> view, String user_token, String clearId, String clearType) {
        // clearType is forwarded beside clearId, so this method does not choose a type itself.
        new Clear_DetailNet(view)
                .beginRequest(user_token, clearId, clearType);
    }

    /**
     * 特价线路
     *
     * @param view
     * @param user_token
     * @param spreadId
     * @param spreadType
     */
    public void getSpreadInfo(IViewBase<SpreadInfoModel> view, String user_token, String spreadId, String spreadType) {
        // Like the clearance lookup, this sends both an id and a type string to the request
        // object.
        new Spread_DetailNet(view)
                .beginRequest(user_token, spreadId, spreadType);
    }

    /**
     * 获得余位信息详情
     *
     * @param view
     * @param user_token
     * @param uId
     */
    public void getOverPlusInfo(IViewBase<OverPlusModel> view, String user_token, String uId) {
        // Gives an OverPlusModel, the same type as OverPlusPresenter.getOverPlusInfoById, but
        // through a different request class.
        new OverPlusInfo_DetailNet(view)
                .beginRequest(user_token, uId);
    }

    /**
     * 小概略线路
     *
     * @param view
     * @param user_token
     * @param pId
     */
    public void getLineInfo(IViewBase<ProductModel> view, String user_token, String pId) {
        new Line_GetLittleInfoNet(view)
                .beginRequest(user_token, pId);
    }

    /**
     * 小概略酒店
     *
     * @param view
     * @param user_token
     * @param hId
     */
    public void getHotelInfo(IViewBase<HotelModel> view, String user_token, String hId) {
        // Gives a HotelModel rather than the DetailBaseModel that HotelPresenter.getHotelDetail
        // produces.
        new Hotel_GetLittleInfoNet(view)
                .beginRequest(user_token, hId);
    }

    /**
     * 小概略景点
     *
     * @param view
     * @param user_token
     * @param sId
     */
    public void getScenicInfo(IViewBase<ScenicModel> view, String user_token, String sId) {
        // The scenic summary arrives as a ScenicModel through the view.
        new Scenic_GetLittleInfoNet(view)
                .beginRequest(user_token, sId);
    }
}
