/*
 * Sends fire-and-forget user-activity log records to the server through one shared
 * CpUserLogPresenter. Callers get the single instance from getInstance and call one record method
 * per user action. Each method passes the presenter the current user token, a Record_ReadCntNet
 * constant naming the action, and one string such as an id, a search term or a title. The
 * callbacks are empty, so neither success nor failure reaches the caller and nothing is retried.
 */
package me.galrivel.abyty.viewutils.utils;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.data.net.Record_ReadCntNet;
import me.galrivel.abyty.presenter.CpUserLogPresenter;
import me.galrivel.abyty.viewutils.IViewBase;

public class RecordUserLogUtils {
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile RecordUserLogUtils userLogUtils = null;



    private RecordUserLogUtils(){

    }

    /**
     * Created once with the singleton and shared by all record methods, so every log request goes
     * through this one presenter.
     */
    CpUserLogPresenter presenter = new CpUserLogPresenter();
    public static RecordUserLogUtils getInstance(){
        // The first check skips the lock once the instance exists. The second check inside the
        // lock stops two threads that both saw null from each creating an instance.
        if (userLogUtils == null){
            synchronized (RecordUserLogUtils .class) {
                if (userLogUtils == null) {
                    userLogUtils = new RecordUserLogUtils ();
                }
            }
        }
        return userLogUtils;
    }

    /*首页会议圈*/
    public void recordMainPage(String userId) {
        // The token is read from AppContext on every call rather than cached, so a record carries
        // whatever token is current at that moment. The empty callbacks discard the result.
        presenter.newRecordUserLog(new IViewBase<String> () {
            @Override
            public void OnSuccess(String s) {

            }

            @Override
            public void OnFailed(String msg) {

            }
        }, AppContext.getInstance ().getUser_token (),Record_ReadCntNet.RECORD_MAINPAGE , userId);
    }

    public void recordMainPageCall(String bizType) {
        presenter.newRecordUserLog(new IViewBase<String> () {
            @Override
            public void OnSuccess(String s) {

            }

            @Override
            public void OnFailed(String msg) {

            }
        }, AppContext.getInstance ().getUser_token (),Record_ReadCntNet.RECORD_CALL , bizType);
    }

    /**
     * Chat and call on the same circle are told apart only by the constant, CICLE_CHAT versus
     * CICLE_CALL; the circle id sent is the same.
     */
    public void recordCircleChat(String circleId) {
        presenter.newRecordUserLog(new IViewBase<String> () {
            @Override
            public void OnSuccess(String s) {

            }

            @Override
            public void OnFailed(String msg) {

            }
        }, AppContext.getInstance ().getUser_token (),Record_ReadCntNet.CICLE_CHAT , circleId);
    }

    public void recordCircleCall(String circleId) {
        presenter.newRecordUserLog(new IViewBase<String> () {
            @Override
            public void OnSuccess(String s) {

            }

            @Override
            public void OnFailed(String msg) {

            }
        }, AppContext.getInstance ().getUser_token (),Record_ReadCntNet.CICLE_CALL , circleId);
    }

    public  void recordOverPlusChat(String overPlusId){
        presenter.newRecordUserLog(new IViewBase<String> () {
            @Override
            public void OnSuccess(String s) {

            }

            @Override
            public void OnFailed(String msg) {

            }
        }, AppContext.getInstance ().getUser_token (),Record_ReadCntNet.OVERPLUS_CHAT , overPlusId);
    }

    public void recordOverPlusCall(String overPlusId){
        presenter.newRecordUserLog(new IViewBase<String> () {
            @Override
            public void OnSuccess(String s) {

            }

            @Override
            public void OnFailed(String msg) {

            }
        }, AppContext.getInstance ().getUser_token (),Record_ReadCntNet.OVERPLUS_CALL , overPlusId);
    }

    /**
     * Pairs with recordDemandCall: both send the same kind of id and differ only in the DEAMND_
     * constant.
     */
    public  void recordDemandChat(String selectId){
        presenter.newRecordUserLog(new IViewBase<String> () {
            @Override
            public void OnSuccess(String s) {

            }

            @Override
            public void OnFailed(String msg) {

            }
        }, AppContext.getInstance ().getUser_token (),Record_ReadCntNet.DEAMND_CHAT , selectId);
    }

    public void recordDemandCall(String selecId){
        presenter.newRecordUserLog(new IViewBase<String> () {
            @Override
            public void OnSuccess(String s) {

            }

            @Override
            public void OnFailed(String msg) {

            }
        }, AppContext.getInstance ().getUser_token (),Record_ReadCntNet.DEAMND_CALL , selecId);
    }
    /*记录搜索*/
    public void recordNcHotelSearch(String searchName){
        // The search text itself is the logged value, and an empty or null search string is passed
        // on unchanged.
        presenter.newRecordUserLog(new IViewBase<String> () {
            @Override
            public void OnSuccess(String s) {

            }

            @Override
            public void OnFailed(String msg) {

            }
        }, AppContext.getInstance ().getUser_token (),Record_ReadCntNet.NCHOTEL_SEARCH , searchName);
    }
    /*记录预定*/
    public void recordNcHotelBook(String hotelId){
        presenter.newRecordUserLog(new IViewBase<String> () {
            @Override
            public void OnSuccess(String s) {

            }

            @Override
            public void OnFailed(String msg) {

            }
        }, AppContext.getInstance ().getUser_token (),Record_ReadCntNet.NCHOTER_BOOK , hotelId);
    }

    /*首页banner点击*/
    public void recordBannerClick(String title){
        // The banner title, not an id, is what identifies the click in the log.
        presenter.newRecordUserLog(new IViewBase<String> () {
            @Override
            public void OnSuccess(String s) {

            }

            @Override
            public void OnFailed(String msg) {

            }
        }, AppContext.getInstance ().getUser_token (),Record_ReadCntNet.BANNER_CLICK , title);
    }
    /*记录产品点击*/
    public void recordProDetail(String proId){
        presenter.newRecordUserLog(new IViewBase<String> () {
            @Override
            public void OnSuccess(String s) {

            }

            @Override
            public void OnFailed(String msg) {

            }
        }, AppContext.getInstance ().getUser_token (),Record_ReadCntNet.RECORD_PRODUCT , proId);
    }

    /*首页的几个微传播位置点击*/
    public void recordMenuClick(String  menuName){
        // Same pattern as the other methods, using the RECORD_MENU constant with the menu name as
        // the value.
        presenter.newRecordUserLog(new IViewBase<String> () {
            @Override
            public void OnSuccess(String s) {

            }

            @Override
            public void OnFailed(String msg) {

            }
        }, AppContext.getInstance ().getUser_token (),Record_ReadCntNet.RECORD_MENU , menuName);
    }
}
