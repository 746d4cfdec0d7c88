package me.galrivel.abyty.presenter;

import java.util.List;

import me.galrivel.abyty.data.model.IndexRecommendModel;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.data.net.Cp_GetAllByTypeNet;
import me.galrivel.abyty.data.net.Delete_HomePageCpImgNet;
import me.galrivel.abyty.data.net.GetAllGroupByTypeNet;
import me.galrivel.abyty.data.net.HomePage_UploadImageNet;
import me.galrivel.abyty.data.net.RecommendAgencyNet;
import me.galrivel.abyty.data.net.Upload_CpFaceNet;
import me.galrivel.abyty.data.net.User_ReviseCompanyInfomationNet;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.IViewWithUploadProgress;
import me.galrivel.abyty.viewutils.activity.HomePagePhotoEditActivity;

/**
 * 公司消息模块 mvp presenter
 */

public class CompanyMessagePresenter {
    /**
     * 获取 房产穿越-房管家推荐列表
     *
     * @param view
     * @param user_token
     */
    public void getRecommendAgency(IViewBase<IndexRecommendModel> view, String user_token) {
        new RecommendAgencyNet(view).beginRequest(user_token);
    }

    /**
     * 删除 主页照片
     *
     * @param view
     * @param user_token
     * @param uid
     */
    public void deleteHomePageImage(IViewBase<String> view, String user_token, String uid) {
        // uid picks the image to delete. The result is only a String.
        new Delete_HomePageCpImgNet(view).beginRequest(user_token, uid);
    }


    /**
     * 上传 主页 照片
     *
     * @param view
     * @param user_token
     * @param model
     */
    public void uploadHomePageImage(IViewWithUploadProgress<UserRegisterModel> view, String user_token, HomePagePhotoEditActivity.PhotoModel model) {
        // This uses the upload-progress view type, so the caller must handle progress callbacks as
        // well as the UserRegisterModel result.
        new HomePage_UploadImageNet(view).beginRequest(user_token, model);
    }

    /**
     * 编辑 企业注册信息
     *
     * @param view
     * @param user_token
     * @param cpBasic
     */
    public void reviseHomePageInfo(IViewBase<UserRegisterModel> view, String user_token, UserRegisterModel cpBasic) {
        // The third argument is always null from this entry point. Only the token and cpBasic
        // vary.
        new User_ReviseCompanyInfomationNet(view).beginRequest(user_token, cpBasic, null);
    }


    /**
     * 我的好友 列表
     * @param view
     * @param user_token
     * @param pageNum
     */
    public void getAllCpListByType(IViewBase<List<UserRegisterModel>> view , String user_token,int pageNum ,UserRegisterModel where ,String keyWords){
        // pageNum, where and keyWords go through in that order. No null check or default happens
        // here.
        new Cp_GetAllByTypeNet(view).beginRequest(user_token,pageNum,where,keyWords);
    }

    /**
     * 上传 公司头像
     * @param view
     * @param user_token
     * @param cpId
     * @param imgPath
     */
    public void uploadCpFace(IViewBase<String> view , String user_token,String cpId,String imgPath){
        // cpId and imgPath are forwarded as given. The path is not checked here.
        new Upload_CpFaceNet(view).beginRequest(user_token,cpId,imgPath);
    }

    /**
     * 根据公司身份 筛选 公司信息
     * @param view
     * @param user_token
     */
    public void getAllGroupByType(IViewBase<List<UserModel>> view, String user_token ,int pageNum ,UserRegisterModel where){
        // This takes the same where model as getAllCpListByType, but sends no keyword and gets
        // UserModel items back.
        new GetAllGroupByTypeNet(view).beginRequest(user_token,pageNum,where);
    }
}
