/*
 * Gathers the account requests: login, registration and verification, password reset, profile
 * edits and lookups, and several state queries. Each method wraps the caller's view in a newly
 * built request object and starts it immediately. The class has no fields, so calls need no
 * particular order, and results reach the caller only through the view's callbacks.
 */
package me.galrivel.abyty.presenter;

import java.util.List;
import java.util.Map;

import me.galrivel.abyty.data.model.CpVertifyImgModel;
import me.galrivel.abyty.data.model.DepositeModel;
import me.galrivel.abyty.data.model.ShopModel;
import me.galrivel.abyty.data.model.StatisticModel;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.data.net.Cp_GetUserInfoByIdNet;
import me.galrivel.abyty.data.net.FirstPage_PersonalInfoNet;
import me.galrivel.abyty.data.net.GetPersonalUserInfoByIdNet;
import me.galrivel.abyty.data.net.GetShopCodeInfoByIdNet;
import me.galrivel.abyty.data.net.User_AgreePayAgreementNet;
import me.galrivel.abyty.data.net.User_CheckIsSupportNet;
import me.galrivel.abyty.data.net.User_GetDepositeStateNet;
import me.galrivel.abyty.data.net.User_GetGllPayAgreementStateNet;
import me.galrivel.abyty.data.net.User_GetVertifyImgNet;
import me.galrivel.abyty.data.net.User_LoginByPasswordNet;
import me.galrivel.abyty.data.net.User_LoginByScanBarcodeNet;
import me.galrivel.abyty.data.net.User_LoginByTokenNet;
import me.galrivel.abyty.data.net.User_RefixPasswordNet;
import me.galrivel.abyty.data.net.User_RegisterNet;
import me.galrivel.abyty.data.net.User_ReordDownloadNet;
import me.galrivel.abyty.data.net.User_ReviseCompanyInfomationNet;
import me.galrivel.abyty.data.net.User_RevisePersonalInformationNet;
import me.galrivel.abyty.data.net.User_VerrifyNet;
import me.galrivel.abyty.data.net.Verify_GetCodeNet;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.IViewCheckBase;
import me.galrivel.abyty.viewutils.IViewLogin;
import me.galrivel.abyty.viewutils.IViewRegister;
import me.galrivel.abyty.viewutils.IViewWithUploadProgress;

public class User_CpBasicInfoPresenter {

    public void getFirstPagePersonalInfo(IViewBase<StatisticModel> iViewBase, String user_tocken) {
        new FirstPage_PersonalInfoNet(iViewBase).beginRequest(user_tocken);
    }

    /**
     * Reports through the register view type rather than IViewBase, so a screen asking for a code
     * must implement that interface. The phone and need_exist flag are passed through unchanged.
     */
    public void getVertifyCode(IViewRegister iViewRegister, String user_phone, String need_exist) {
        Verify_GetCodeNet verify_getCodeNet = new Verify_GetCodeNet(iViewRegister);
        verify_getCodeNet.beginRequest(user_phone, need_exist);
    }

    /**
     * Uses the same view type as startLoginByToken, so one login screen can handle both ways of
     * signing in.
     */
    public void startLoginByPassword(IViewLogin iViewLogin, String loginName, String loginPwd) {
        User_LoginByPasswordNet user_login = new User_LoginByPasswordNet(iViewLogin);
        user_login.beginRequest(loginName, loginPwd);
    }

    public void startLoginByToken(final IViewLogin iViewLogin, final String user_token) {
        new User_LoginByTokenNet(iViewLogin).beginRequest(user_token);
    }

    /**
     * Sends the current token together with the scanned barcode; the view receives a String
     * result.
     */
    public void startLoginByScanBarcode(final IViewBase<String> iViewBase, final String user_token, final String barcode) {
        new User_LoginByScanBarcodeNet(iViewBase).beginRequest(user_token, barcode);
    }

    /**
     * Forwards parentUserId along with the user model, and reports through the check-style view
     * rather than the plain one.
     */
    public void startRegister(IViewCheckBase<String> iViewCheckBase, UserModel cpUserInfo, String parentUserId) {
        User_RegisterNet registerNet = new User_RegisterNet(iViewCheckBase);
        registerNet.beginRequest(cpUserInfo, parentUserId);
    }

    /**
     * Passes the attached-image map as given, together with the registration model and fatherId.
     * The view is the progress-reporting type, which only this method in this class uses.
     */
    public void startVerrify(IViewWithUploadProgress<String> iViewWithUploadProgress, UserRegisterModel cpBasicInfo, Map<String, String> attachImg, String fatherId) {
        User_VerrifyNet user_verrifyNet = new User_VerrifyNet(iViewWithUploadProgress);
        user_verrifyNet.beginRequest(cpBasicInfo, attachImg, fatherId);
    }

    public void getVertifyImg(IViewBase<List<CpVertifyImgModel>> iViewBase, String user_tocken) {
        User_GetVertifyImgNet net = new User_GetVertifyImgNet(iViewBase);
        net.beginRequest(user_tocken);
    }

    /**
     * Sends phone, new password and verification code, and no user token; the code is the kind
     * getVertifyCode requests.
     */
    public void refixPassword(IViewBase<String> iViewBase, String user_phone, String password, String verify_code) {
        User_RefixPasswordNet user_refixPasswordNet = new User_RefixPasswordNet(iViewBase);
        user_refixPasswordNet.beginRequest(user_phone, password, verify_code);
    }

    /**
     * Sends the path string with the revised company model; the view gets the model type back.
     */
    public void reviseCompanyInformation(IViewBase<UserRegisterModel> iViewBase, String user_tocken,
                                         UserRegisterModel cpBasicInfo, String logofilePath) {
        User_ReviseCompanyInfomationNet net = new User_ReviseCompanyInfomationNet(iViewBase);
        net.beginRequest(user_tocken, cpBasicInfo, logofilePath);
    }

    public void revisePersonalInfomation(IViewBase<UserModel> iViewBase, String user_tocken,
                                         UserModel cpUserInfo, String userFilePath) {
        User_RevisePersonalInformationNet net = new User_RevisePersonalInformationNet(iViewBase);
        net.beginRequest(user_tocken, cpUserInfo, userFilePath);
    }

    /**
     * The company lookup by cpId yields the registration model, while getPersonalInfoById below
     * yields a UserModel; User_GetCharUserSynchronized relies on the latter.
     */
    public void getCpUserInfoById(IViewBase<UserRegisterModel> iViewBase, String user_tocken, String cpId) {
        Cp_GetUserInfoByIdNet net = new Cp_GetUserInfoByIdNet(iViewBase);
        net.beginRequest(user_tocken, cpId);
    }

    public void getPersonalInfoById(IViewBase<UserModel> iViewBase, String user_tocken, String userId) {
        GetPersonalUserInfoByIdNet net = new GetPersonalUserInfoByIdNet(iViewBase);
        net.beginRequest(user_tocken, userId);
    }

    public void checkIsSupport(IViewCheckBase<String> iViewBase, String cpBtype) {
        new User_CheckIsSupportNet(iViewBase).beginRequest(cpBtype);
    }

    /**
     * The channel name is a fixed literal, so every call records the same value.
     */
    public void recordDownloadChanel(IViewBase<String> iViewBase) {
        new User_ReordDownloadNet(iViewBase).beginRequest("测试渠道");
    }

    /**
     * Forwards btype with the token and user id; the shop code info comes back as a ShopModel.
     */
    public void getShopQRCode(IViewBase<ShopModel> iViewBase, String user_token, String user_id, String btype) {
        new GetShopCodeInfoByIdNet(iViewBase).beginRequest(user_token, user_id, btype);
    }

    public void getDepositeState(IViewBase<DepositeModel> iViewBase,String user_token,String user_id){
        new User_GetDepositeStateNet(iViewBase).beginRequest(user_token,user_id);
    }

    /**
     * This method and agreePayAgreement send only the token and share the UserRegisterModel result
     * type, so one view class can serve both.
     */
    public void getGllPayAgreementState(IViewBase<UserRegisterModel> iViewBase, String user_token) {
        new User_GetGllPayAgreementStateNet(iViewBase).beginRequest(user_token);
    }

    public void agreePayAgreement(IViewBase<UserRegisterModel> iViewBase, String user_token) {
        new User_AgreePayAgreementNet(iViewBase).beginRequest(user_token);
    }

}
