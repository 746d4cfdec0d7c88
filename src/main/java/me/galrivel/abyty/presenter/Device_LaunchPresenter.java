package me.galrivel.abyty.presenter;

import me.galrivel.abyty.data.model.FirstPageTipsModel;
import me.galrivel.abyty.data.model.LaunchLog;
import me.galrivel.abyty.data.net.Tips_FirstPageNet;
import me.galrivel.abyty.data.net.User_LaunchLogNet;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * APP启动 页 mvp presenter
 */

public class Device_LaunchPresenter {
    /**
     * APP 本次启动次数
     * @param view
     * @param user_token
     */
    public void deviceLaunch(IViewBase<String> view , String user_token , LaunchLog log){
        // The LaunchLog is sent as given together with the token. The result is only a String.
        new User_LaunchLogNet(view).beginRequest(user_token,log);
    }


    /**
     * 获取 APP首页 温馨提示
     * @param view
     * @param user_token
     */
    public void getFirstPageTips(IViewBase<FirstPageTipsModel> view , String user_token){
        // The tips come back as one FirstPageTipsModel, not a list.
        new Tips_FirstPageNet(view).beginRequest(user_token);
    }
}
