package me.galrivel.abyty.presenter;

import java.util.List;

import me.galrivel.abyty.data.model.BargainPriceModel;
import me.galrivel.abyty.data.model.OverPlusModel;
import me.galrivel.abyty.data.model.UserSimpleInfo;
import me.galrivel.abyty.data.net.BargainPrice_AddNewInfoNet;
import me.galrivel.abyty.data.net.BargainPrice_AllListNet;
import me.galrivel.abyty.data.net.BargainPrice_DeleteNet;
import me.galrivel.abyty.data.net.BargainPrice_GetAllByMyPubNet;
import me.galrivel.abyty.data.net.BargainPrice_GetAllNet;
import me.galrivel.abyty.data.net.BargainPrice_GetInfoByIdNet;
import me.galrivel.abyty.data.net.BargainPrice_GetReadLogNet;
import me.galrivel.abyty.data.net.BargainPrice_RefreshNet;
import me.galrivel.abyty.data.net.OverPlus_AddNewNet;
import me.galrivel.abyty.data.net.OverPlus_DeleteNet;
import me.galrivel.abyty.data.net.OverPlus_GetAllByMyPubNet;
import me.galrivel.abyty.data.net.OverPlus_GetAllPubNet;
import me.galrivel.abyty.data.net.OverPlus_GetInfoByIdNet;
import me.galrivel.abyty.data.net.OverPlus_GetReadLogNet;
import me.galrivel.abyty.data.net.OverPlus_RefreshNet;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.IViewWithUploadProgress;

/**
 * Covers two kinds of listing, overplus (余位) and bargain price (清仓/当地尖货). Each method starts its
 * own request bound to the view.
 */
public class OverPlusPresenter {

    /**
     * 添加新的余位信息
     *
     * @param view 回调
     * @param user_token
     * @param cpOverplus 余位信息
     * @param imgPath    图片
     */
    public void addNewOverPlus(IViewWithUploadProgress<OverPlusModel> view, String user_token, OverPlusModel cpOverplus, List<String> imgPath) {
        // Only this method takes a view with upload progress, because it sends a list of image
        // paths along with the model.
        new OverPlus_AddNewNet(view)
                .beginRequest(user_token, cpOverplus, imgPath);
    }

    /**
     * 获得我发布的余位列表
     *
     * @param user_token
     * @param view
     * @param pageNum
     */
    public void getAllOverPlusByMyPub(IViewBase<List<OverPlusModel>> view, String user_token, int pageNum) {
        // pageNum passes straight through and no filter is sent, unlike getAllOverPlus.
        new OverPlus_GetAllByMyPubNet(view)
                .beginRequest(user_token, pageNum);
    }

    /**
     * 获得所有的余位信息
     *
     * @param view
     * @param user_token
     * @param pageNum
     * @param overPlusWhere
     */
    public void getAllOverPlus(IViewBase<List<OverPlusModel>> view, String user_token, int pageNum, OverPlusModel overPlusWhere) {
        // An OverPlusModel doubles as the filter object.
        new OverPlus_GetAllPubNet(view)
                .beginRequest(user_token, pageNum, overPlusWhere);
    }

    /**
     * 删除余位信息
     *
     * @param view 回调
     * @param user_token
     * @param uId        余位id
     */
    public void deleteOverPlus(IViewBase<String> view, String user_token, String uId) {
        new OverPlus_DeleteNet(view)
                .beginRequest(user_token, uId);
    }

    /**
     * 刷新余位信息
     *
     * @param view 回调
     * @param user_token
     * @param uId        余位id
     */
    public void refreshOverPlus(IViewBase<String> view, String user_token, String uId) {
        new OverPlus_RefreshNet(view)
                .beginRequest(user_token, uId);
    }

    /**
     * 获得余位信息
     *
     * @param view 回调
     * @param user_token
     * @param uId        余位id
     */
    public void getOverPlusInfoById(IViewBase<OverPlusModel> view, String user_token, String uId) {
        new OverPlus_GetInfoByIdNet(view)
                .beginRequest(user_token, uId);
    }

    /**
     * 当地尖货
     *
     * @param view 回调
     * @param user_token 登陆用户的token
     * @param bargainPriceInfo 清仓信息
     * @param imgPath 图片
     */
    public void addNewBargainPriceInfo(IViewBase<BargainPriceModel> view, String user_token, BargainPriceModel bargainPriceInfo, String imgPath) {
        // Unlike addNewOverPlus, this takes a single image path and a plain IViewBase, so no
        // progress is reported.
        new BargainPrice_AddNewInfoNet(view)
                .beginRequest(user_token, bargainPriceInfo, imgPath);
    }

    /**
     * 清仓
     *
     * @param view 回调
     * @param user_token
     * @param pageNum    分页
     */
    public void getAllBargainPriceByMySelf(IViewBase<List<BargainPriceModel>> view, String user_token, int pageNum) {
        new BargainPrice_GetAllByMyPubNet(view)
                .beginRequest(user_token, pageNum);
    }

    /**
     * @param view 回调
     * @param user_token 登陆用户的token
     * @param pageNum    分页
     * @param where      筛选信息
     */
    public void getAllBargainPrice(IViewBase<List<BargainPriceModel>> view, String user_token, int pageNum, BargainPriceModel where) {
        // getAllBargainPrice and getBargainPriceList take the same arguments but use different
        // request classes.
        new BargainPrice_GetAllNet(view)
                .beginRequest(user_token, pageNum, where);
    }
    //获得当地尖货列表
    public void getBargainPriceList(IViewBase<List<BargainPriceModel>> view, String user_token, int pageNum, BargainPriceModel where){
        new BargainPrice_AllListNet(view)
                .beginRequest(user_token,pageNum,where);
    }

    /**
     * 删除信息
     *
     * @param view 回调
     * @param user_token  登陆的token
     * @param clearId    清仓信息id
     */
    public void deleteBargainPrice(IViewBase<String> view, String user_token, String clearId) {
        // clearId is the same bargain-price id used by the refresh, detail and read-log calls.
        new BargainPrice_DeleteNet(view)
                .beginRequest(user_token, clearId);
    }

    /**
     * 刷新数据
     *
     * @param view 回调
     * @param user_token 登陆的token
     * @param clearId    清仓信息id
     */
    public void refreshBargainPrice(IViewBase<String> view, String user_token, String clearId) {
        new BargainPrice_RefreshNet(view)
                .beginRequest(user_token, clearId);
    }

    /**
     * 获得清仓信息
     *
     * @param view 回调
     * @param user_token 登陆的token
     * @param clearId    清仓信息ID
     */
    public void getBargainPriceInfoById(IViewBase<BargainPriceModel> view, String user_token, String clearId) {
        new BargainPrice_GetInfoByIdNet(view)
                .beginRequest(user_token, clearId);
    }

    /**
     * 当地尖货查看的用户记录
     *
     * @param view 回调
     * @param user_token 登陆的token
     * @param clearId    清仓信息Id
     */
    public void getBargainPriceAllReadLog(IViewBase<List<UserSimpleInfo>> view, String user_token, String clearId) {
        new BargainPrice_GetReadLogNet(view)
                .beginRequest(user_token, clearId);
    }
    //余位查看用户记录
    public void getOverPlusAllReadLog(IViewBase<List<UserSimpleInfo>> view, String user_token, String overPlusId){
       // overPlusId is the same id that other methods in this class call uId.
       new OverPlus_GetReadLogNet(view)
               .beginRequest(user_token,overPlusId);

    }



}
