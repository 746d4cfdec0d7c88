/*
 * Starts requests for the current user's basic info, a chat token and another user's info by id.
 * Only send uses the stored view; the other two take their view as an argument.
 */
package me.galrivel.abyty.presenter;

import me.galrivel.abyty.data.model.TravelModel;
import me.galrivel.abyty.data.net.Travel_GetUserInfuByIdNet;
import me.galrivel.abyty.data.net.User_GetChatToken;
import me.galrivel.abyty.data.net.User_MyBasicInfoNet;
import me.galrivel.abyty.viewutils.IViewBase;

public class User_BasicInfoPresenter {

    public interface IView_BasicInfo {

        public abstract void OnSuccess(Object result);

        public abstract void OnFail(String msg);

    }

    /**
     * Set only by the one-argument constructor. After the no-argument constructor it stays null,
     * and send then hands that null to its request.
     */
    IView_BasicInfo view;

    public User_BasicInfoPresenter() {}

    public User_BasicInfoPresenter(IView_BasicInfo view) {
        this.view = view;
    }

    public void send(final String user_tocken) {
        User_MyBasicInfoNet net = new User_MyBasicInfoNet(view);
        net.beginRequest(user_tocken);
    }

    public void getChatToken(final String user_tocken, IViewBase<String> iViewBase) {
        new User_GetChatToken(iViewBase).beginRequest(user_tocken);
    }

    public void getUserInfoById(String user_token, String userid, IViewBase<TravelModel> iViewBase) {
        new Travel_GetUserInfuByIdNet(iViewBase).beginRequest(user_token, userid);
    }
}
