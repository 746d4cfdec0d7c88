package me.galrivel.abyty.presenter;

import java.util.List;

import me.galrivel.abyty.data.model.CircleModel;
import me.galrivel.abyty.data.model.DiscussCommenModel;
import me.galrivel.abyty.data.model.VideoModel;
import me.galrivel.abyty.data.net.Circle_DelteByIdNet;
import me.galrivel.abyty.data.net.Circle_GetDetailByIdNet;
import me.galrivel.abyty.data.net.Circle_GetMyPubAllNet;
import me.galrivel.abyty.data.net.Circle_PubNet;
import me.galrivel.abyty.data.net.Circle_UploadImgInfoNet;
import me.galrivel.abyty.data.net.Find_Circle_GetAllNet;
import me.galrivel.abyty.data.net.Find_Discuss_DelteByIdNet;
import me.galrivel.abyty.data.net.Find_GetAllDisucssNet;
import me.galrivel.abyty.data.net.Find_SendDiscussNet;
import me.galrivel.abyty.data.net.Video_GetAllNet;
import me.galrivel.abyty.data.net.Video_GetDetailByIdNet;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.IViewWithUploadProgress;

/**
 * 公司 圈子模块 mvp presenter
 */

public class CpCirclePresenter {

    /**
     * 公司 圈子 动态发布
     * @param view
     * @param user_token
     * @param circleInfo
     */
    public void pubCircleInfo(IViewBase<String> view , String user_token, CircleModel circleInfo){
        // Publishing returns only a String, even though a full CircleModel is sent.
        new Circle_PubNet(view).beginRequest(user_token,circleInfo);
    }

    /**
     * 上传 图片
     * @param view
     * @param user_token
     * @param circleId
     * @param imgInfo
     */
    public void upLoadCircleImgInfo(IViewWithUploadProgress<String> view ,String user_token, String circleId ,List<String> imgInfo){
        // Images go in a request separate from publishing and are keyed by circleId. The progress
        // view type means the caller must handle upload progress.
        new Circle_UploadImgInfoNet(view).beginRequest(user_token, circleId, imgInfo);
    }

    /**
     * 获取 圈子 列表
     * @param view
     * @param user_token
     * @param pageNum
     */
    public void getCircleList(IViewBase<List<CircleModel>> view, String user_token,int pageNum){
        new Find_Circle_GetAllNet(view).beginRequest(user_token,pageNum);
    }


    /**
     * 根据id 删除 圈子动态
     * @param view
     * @param user_token
     * @param circleId
     */
    public void deleteCircleById(IViewBase<String> view, String user_token,String circleId){
        // The delete result is a plain String. The id is forwarded unchecked.
        new Circle_DelteByIdNet(view).beginRequest(user_token,circleId);
    }


    /**
     * 获取 圈子详情
     * @param view
     * @param user_token
     * @param circleId
     */
    public void getCircleDetaiById(IViewBase<CircleModel> view , String user_token,String circleId){
        new Circle_GetDetailByIdNet(view).beginRequest(user_token,circleId);
    }


    /**
     * 添加评论 回复
     * @param view
     * @param user_token
     * @param discussInfo
     */
    public void sendDisucss(IViewBase<DiscussCommenModel> view ,String user_token,DiscussCommenModel discussInfo){
        // The view gets a DiscussCommenModel back, not a String like the other write calls in this
        // presenter.
        new Find_SendDiscussNet(view).beginRequest(user_token,discussInfo);
    }


    /**
     * 获取评论列表
     * @param view
     * @param user_token
     * @param cId
     * @param cType
     * @param pageNum
     */
    public void getDisucssListById(IViewBase<List<DiscussCommenModel>> view ,String user_token,String cId,String cType,int pageNum){
        // The argument order is cId, cType, then pageNum. It differs from the other list calls,
        // which put pageNum right after the token.
        new Find_GetAllDisucssNet(view).beginRequest(user_token,cId,cType,pageNum);
    }


    /**
     * 获取自己发布的 圈子朋友圈 列表
     * @param view
     * @param user_token
     * @param pageNum
     */
    public void getMyCircleList(IViewBase<List<CircleModel>> view , String user_token,int pageNum){
        // This returns the same CircleModel list type as getCircleList, but only for the caller's
        // own posts.
        new Circle_GetMyPubAllNet(view).beginRequest(user_token,pageNum);
    }


    /**
     * 删除评论 回复
     * @param view
     * @param user_token
     * @param discussId
     */
    public void deleteDisucssById(IViewBase<String> view ,String user_token,String discussId){
        // A comment or reply is deleted by its own id. The result is a plain String.
        new Find_Discuss_DelteByIdNet(view).beginRequest(user_token,discussId);
    }


    /**
     * 获取视频列表
     * @param view
     * @param user_token
     * @param pageNum
     */
    public void getVideolList(IViewBase<List<VideoModel>> view , String user_token,int pageNum){
        // Only the token and pageNum are sent. There is no keyword or filter for videos.
        new Video_GetAllNet(view).beginRequest(user_token,pageNum);
    }


    /**
     * 获取视频 详情
     * @param view
     * @param user_token
     * @param videoId
     */
    public void getVidelDetailInfo(IViewBase<VideoModel> view , String user_token,String videoId){
        // The detail is keyed by videoId and returned as one VideoModel.
        new Video_GetDetailByIdNet(view).beginRequest(user_token,videoId);
    }
}
