/*
 * Forwards child-account operations to one request class each: listing, adding, stopping, detail
 * lookup and listing every account under an id. Each method creates a new request object around
 * the caller's view and begins it immediately. No fields are kept, so the calls need no order, and
 * results reach the caller only through the view's callbacks.
 */
package me.galrivel.abyty.presenter;

import java.util.List;

import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.data.net.User_AddChildAccountNet;
import me.galrivel.abyty.data.net.User_GetAccountDetailNet;
import me.galrivel.abyty.data.net.User_GetAllAccountByCpIdNet;
import me.galrivel.abyty.data.net.User_GetChildAccountNet;
import me.galrivel.abyty.data.net.User_StopChildAccountNet;
import me.galrivel.abyty.viewutils.IViewBase;

public class User_AccountManagePresenter {

    public void getChildAccount(IViewBase<List<UserModel>> iViewBase, String user_tocken) {
        new User_GetChildAccountNet(iViewBase).beginRequest(user_tocken);
    }

    public void addChildAccount(IViewBase<UserModel> iViewBase, String user_tocken, String isAdmin, UserModel cpBasicInfo) {
        new User_AddChildAccountNet(iViewBase).beginRequest(user_tocken, isAdmin, cpBasicInfo);
    }

    /**
     * Takes the user id before the token, unlike the other methods here, and forwards them in that
     * order.
     */
    public void stopChildAccount(IViewBase<UserModel> iViewBase, String userid, String user_tocken, String userStatus) {
        new User_StopChildAccountNet(iViewBase).beginRequest(userid, user_tocken, userStatus);
    }

    public void getAccountDetailById(IViewBase<UserModel> iViewBase, String user_tocken, String userid) {
        new User_GetAccountDetailNet(iViewBase).beginRequest(user_tocken, userid);
    }

    public void getAllAccountByCpId(IViewBase<List<UserModel>> iViewBase, String user_tocken, String userid) {
        new User_GetAllAccountByCpIdNet(iViewBase).beginRequest(user_tocken, userid);
    }
}
