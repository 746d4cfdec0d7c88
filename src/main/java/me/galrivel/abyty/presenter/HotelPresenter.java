package me.galrivel.abyty.presenter;

import java.util.List;

import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.data.model.DetailBaseModel;
import me.galrivel.abyty.data.model.HotelModel;
import me.galrivel.abyty.data.model.HotelWhereModel;
import me.galrivel.abyty.data.model.ImageBaseModel;
import me.galrivel.abyty.data.model.Price_HotelModel;
import me.galrivel.abyty.data.model.RoomModel;
import me.galrivel.abyty.data.model.UserSimpleInfo;
import me.galrivel.abyty.data.net.First_HotelNewPubNet;
import me.galrivel.abyty.data.net.Hotel_CollectInfoNet;
import me.galrivel.abyty.data.net.Hotel_CollectUserNet;
import me.galrivel.abyty.data.net.Hotel_DelteByUidNet;
import me.galrivel.abyty.data.net.Hotel_DelteHotelTypeHourseNet;
import me.galrivel.abyty.data.net.Hotel_DelteHotelTypePriceNet;
import me.galrivel.abyty.data.net.Hotel_FirstPageListNet;
import me.galrivel.abyty.data.net.Hotel_GetAllHotelListNet;
import me.galrivel.abyty.data.net.Hotel_GetDetailNet;
import me.galrivel.abyty.data.net.Hotel_GetDicDataNet;
import me.galrivel.abyty.data.net.Hotel_GetHotelistByCpIdNet;
import me.galrivel.abyty.data.net.Hotel_GetImgNet;
import me.galrivel.abyty.data.net.Hotel_GetMyListNet;
import me.galrivel.abyty.data.net.Hotel_GetMyPubNet;
import me.galrivel.abyty.data.net.Hotel_MyCollectListNet;
import me.galrivel.abyty.data.net.Hotel_PutOrSoldNet;
import me.galrivel.abyty.data.net.Hotel_confixPriceNet;
import me.galrivel.abyty.data.net.Room_DetailNet;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * Keeps no state: every method creates a fresh Net object bound to the given view and starts it,
 * so one instance can serve many screens and calls never share request state.
 */
public class HotelPresenter {

    /**
     * 获取酒店字典值
     *
     * @param view 通用回调
     * @param user_token
     * @param cName hStarlevel-星级    hCategory-性质   hKeepPet-是否宠物房   hSmoke-是否吸烟区   hFacBaseName-基础设施   hFacServiceName-服务设施
     *              hFacCateringName-餐饮设施       hFacTrafficName-交通设施  hFacLeisurName-休闲娱乐      hFacFaciName-会议设施 countryList-国家  priceType-价格类型
     */
    public void getHotelDicName(IViewBase<List<DefineDataModel>> view, String user_token, String cName) {
        // cName picks which dictionary is fetched. It is passed through unchecked, so an unknown
        // name reaches the request unchanged.
        new Hotel_GetDicDataNet(view)
                .beginRequest(user_token, cName);
    }

    /**
     * 我自己发布的酒店类表
     *
     * @param view 回调
     * @param user_token
     * @param hState -1-全部 0-已下线  1-已上线
     * @param pageNum     分页
     */
    public void getMyHotelList(IViewBase<List<HotelModel>> view, String user_token, String hState, int pageNum) {
        // hState is a String, so the "-1" for all must be sent as text. pageNum goes through
        // unchanged.
        new Hotel_GetMyListNet(view)
                .beginRequest(user_token, hState, pageNum);
    }

    /**
     * 酒店删除
     *
     * @param view    回调
     * @param uid
     * @param user_token
     */
    public void deleteHotelByUid(IViewBase<String> view, String user_token, String uid) {
        // The token goes to the request first and the hotel uid second, whatever order the javadoc
        // lists them in.
        new Hotel_DelteByUidNet(view)
                .beginRequest(user_token, uid);
    }

    /**
     * 酒店上下架
     *
     * @param view    回调
     * @param user_token
     * @param hState  状态值  0-下架  1-上架
     */
    public void putOrSoldHotel(IViewBase<String> view, String user_token, String uid, String hState) {
        // uid, the hotel to change, is not in the javadoc but sits between the token and hState.
        new Hotel_PutOrSoldNet(view)
                .beginRequest(user_token, uid, hState);
    }

    /**
     * 获得酒店详情
     *
     * @param view 回调
     * @param user_token
     * @param hId
     */
    public void getHotelDetail(IViewBase<DetailBaseModel> view, String user_token, String hId) {
        new Hotel_GetDetailNet(view)
                .beginRequest(user_token, hId);
    }

    /**
     * 删除房型
     *
     * @param view     回调
     * @param user_token
     * @param hId
     * @param rId
     */
    public void deleteHotelTypeHourse(IViewBase<String> view, String user_token, String hId, String rId) {
        // Both the hotel id and the room id are sent, in that order.
        new Hotel_DelteHotelTypeHourseNet(view)
                .beginRequest(user_token, hId, rId);
    }

    /**
     * 删除房型对应的价格
     *
     * @param view
     * @param user_token
     * @param pId        酒店房型价格id
     */
    public void deleteHotelTypePrice(IViewBase<String> view, String user_token, String pId) {
        new Hotel_DelteHotelTypePriceNet(view)
                .beginRequest(user_token, pId);
    }

    /**
     * 修改房型对应的价格
     *
     * @param view
     * @param user_token
     * @param priceInfo
     */
    public void confixPrice(IViewBase<String> view, String user_token, Price_HotelModel priceInfo) {
        // The whole Price_HotelModel is handed over; this method reads none of its fields.
        new Hotel_confixPriceNet(view)
                .beginRequest(user_token, priceInfo);
    }

    /**
     * 获得全部酒店信息
     *
     * @param view 回调
     * @param user_token
     * @param pageNum    分页 千万不要忘记
     * @param keyWords   关键字
     * @param where      筛选信息
     */
    public void getAllHotelInfoList(IViewBase<List<HotelModel>> view, String user_token, int pageNum, String keyWords, HotelWhereModel where) {
        // keyWords and where are passed through without null checks; the request class decides how
        // to treat them.
        new Hotel_GetAllHotelListNet(view)
                .beginRequest(user_token, pageNum, keyWords, where);
    }

    /**
     * 操作收藏酒店
     *
     * @param view 回调
     * @param user_token
     * @param hid
     * @param aState     1-收藏 0-不收藏
     */
    public void collectHotelInfo(IViewBase<String> view, String user_token, String hid, String aState) {
        new Hotel_CollectInfoNet(view)
                .beginRequest(user_token, hid, aState);
    }

    /**
     * 主页面第一页获得的酒店表
     *
     * @param view 回调
     * @param user_token
     */
    public void getFirstPageHotelList(IViewBase<List<HotelModel>> view, String user_token) {
        new Hotel_FirstPageListNet(view)
                .beginRequest(user_token);
    }

    /**
     * 获得酒店相关的图片
     *
     * @param view
     * @param user_token
     * @param pId
     */
    public void getHotelImag(IViewBase<List<ImageBaseModel>> view, String user_token, String pId) {
        new Hotel_GetImgNet(view)
                .beginRequest(user_token, pId);
    }

    /**
     * 获得房型的信息
     *
     * @param view
     * @param user_token
     * @param rId
     * @param pId
     */
    public void getRoomDetail(IViewBase<RoomModel> view, String user_token, String rId, String pId) {
        // rId comes before pId, matching the parameter order.
        new Room_DetailNet(view).beginRequest(user_token, rId, pId);
    }

    /**
     * 得到我的同行酒店的收藏
     *
     * @param view    回调
     * @param user_token 登陆的token
     * @param pageNum    分页
     * @param keyWord    关健字
     */
    public void getMyCollectHotel(IViewBase<List<HotelModel>> view, String user_token, int pageNum, String keyWord) {
        new Hotel_MyCollectListNet(view)
                .beginRequest(user_token, pageNum, keyWord);
    }

    /**
     * Lists the hotels for the given hCpid, one page per call; it follows the same
     * one-Net-per-call pattern.
     */
    public void getHotelListByCpId(IViewBase<List<HotelModel>> view, String user_token, String hCpid, int pageNum){
        new Hotel_GetHotelistByCpIdNet(view)
                .beginRequest(user_token, hCpid, pageNum);
    }

    /**
     * 获得收藏过该线路酒店的用户
     *
     * @param view 回调
     * @param user_token
     * @param orderNo
     */
    public void getHotelCollectUserLog(IViewBase<List<UserSimpleInfo>> view, String user_token, String orderNo) {
        // orderNo is the only lookup key sent along with the token.
        new Hotel_CollectUserNet(view)
                .beginRequest(user_token, orderNo);
    }

    /**
     * 主页面第一页获得的最新发布酒店列表
     *
     * @param view 回调
     * @param user_token
     */
    public void getFirstNewPubHotelList(IViewBase<List<HotelModel>> view, String user_token) {
        new First_HotelNewPubNet(view)
                .beginRequest(user_token);
    }

    /**
     * 我的发布
     *
     * @param view 回调
     * @param user_token
     * @param hState -1-全部 0-已下线  1-已上线
     */
    public void getMyPubHotelList(IViewBase<List<HotelModel>> view, String user_token, String hState, int pageNum) {
        // Takes the same arguments as getMyHotelList but uses a different request class, so the
        // two cannot be swapped.
        new Hotel_GetMyPubNet(view)
                .beginRequest(user_token, hState, pageNum);
    }





}
