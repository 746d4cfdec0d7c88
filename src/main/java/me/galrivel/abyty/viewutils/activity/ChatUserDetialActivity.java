/*
 * Shows another user's profile from chat and lets the current user add or delete them as a friend,
 * blacklist them or report them. onCreate binds the views, builds the helpers and listeners, then
 * starts a chain of calls. Loading the profile stores userInfo and asks for the friend status.
 * That reply sets isFriend and the action button, then picks what to show under the profile from
 * the company type code cpBtype, loading a product grid for some types. userInfo and isFriend stay
 * null until their calls succeed, and the click handlers read them. Friend and blacklist changes
 * broadcast FriendRefreshReceive's refresh action.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.Product_ChatModel;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.presenter.RongChatPresenter;
import me.galrivel.abyty.presenter.User_CpBasicInfoPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.ChatUserDetail_ProductAdapter;
import me.galrivel.abyty.viewutils.broadcastreceiver.FriendRefreshReceive;
import me.galrivel.abyty.viewutils.control.SwitchView;
import me.galrivel.abyty.viewutils.control.chatmessageview.Chat_UserInfoView;
import me.galrivel.abyty.viewutils.popwindow.TypeWaysSelectPopwindow;
import me.galrivel.abyty.viewutils.utils.ToastUtils;

/****************************************
 * 功能说明: 用户详情
 ******************************************/

public class ChatUserDetialActivity extends BaseActivity {
  protected LinearLayout llUserInfo;//用户基本信息view
  protected LinearLayout ll_product;
  protected LinearLayout ll_read;
  protected TextView tv_message;
  protected TextView tvCpName;//店铺名
  protected LinearLayout llRead;//阅读view
  protected GridView gvProduct;//展示产品
  protected SwitchView svAddBlack;//拉黑按钮
  protected Button btnDelete;//删除好友
  protected TextView tvReport;//举报

  /**
   * Built in initData, added into llUserInfo by initUserInfo, and filled with data only after the
   * profile has loaded.
   */
  Chat_UserInfoView userInfoView;
  User_CpBasicInfoPresenter presenter;
  /**
   * Null until getUserInfo succeeds. The type code and company id it holds drive navigation,
   * product loading and reporting.
   */
  UserModel userInfo;
  ChatUserDetail_ProductAdapter adapter;//产品适配器

  TypeWaysSelectPopwindow typeWaysSelectPopwindow;
  RongChatPresenter chatPresenter;

  /**
   * Read from the intent extra under USERID_KEY and sent with the profile, friend and blacklist
   * requests. It is null when the caller did not put the extra.
   */
  String userId;
  /**
   * Friend status string from the server ("0", "1" or "9"), null until getIsFriend succeeds. Add
   * and delete set it locally afterwards without asking the server again.
   */
  String isFriend;

  /**
   * Callers put the target user's id under this key when starting the screen.
   */
  public static final String USERID_KEY = "userId";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_chat_user_detial);
    // Order matters: initView binds the views that initData attaches listeners to, and initData
    // creates userInfoView before initUserInfo adds it. getUserInfo goes last because it needs the
    // presenter and userId.
    initView();
    initData();
    initUserInfo();
    getUserInfo();
  }

  private void initData() {
    userInfoView = new Chat_UserInfoView(this);
    typeWaysSelectPopwindow = new TypeWaysSelectPopwindow(this);
    adapter = new ChatUserDetail_ProductAdapter(this);
    chatPresenter = new RongChatPresenter();
    presenter = new User_CpBasicInfoPresenter();
    // getStringExtra returns null when the extra is absent, and that null is then passed to every
    // request.
    userId = getIntent().getStringExtra(USERID_KEY);
    btnDelete.setOnClickListener(listener);
    tvReport.setOnClickListener(listener);
    // One listener serves all three views and tells them apart by view id.
    ll_read.setOnClickListener(listener);
    /*****
     * 功能描述：拉到黑名单
      */
    svAddBlack.setOnStateChangedListener(stateChangedListener);
    typeWaysSelectPopwindow.registerPopClickListener(popClcikListener);
    gvProduct.setAdapter(adapter);
    gvProduct.setOnItemClickListener(itemListener);
  }

  //跳转到产品详情方法
  AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // The position indexes the adapter, which getData fills.
      Product_ChatModel model = adapter.getItem(position);
      // The target's type code picks the detail screen. For "20" with an empty detail URL, the
      // product id opens Product_ProDetailWebViewActivity; with a URL, that URL opens in
      // WebViewActivity. "40" opens the hotel page and "50" the scenic page, both by product id.
      // Any other code does nothing.
      switch (userInfo.getCpBasic().getCpBtype()){
        case "20":
          if(TextUtils.isEmpty(model.getDetailUrl())){
              Intent intent = new Intent(ChatUserDetialActivity.this, Product_ProDetailWebViewActivity.class);
              intent.putExtra(Product_ProDetailWebViewActivity.PRO_ID_PARAMS_KEY,model.getpId());
              startActivity(intent);
          }else {
              Intent intent = new Intent(ChatUserDetialActivity.this, WebViewActivity.class);
              intent.putExtra(WebViewActivity.URL_KEY, model.getDetailUrl());
              startActivity(intent);
          }
          break;
        case "40":
          Intent inHotel = new Intent(ChatUserDetialActivity.this, Hotel_DetailWebViewActivity.class);
          inHotel.putExtra(Hotel_DetailWebViewActivity.HOTEl_ID_PARAMS_KEY, model.getpId());
          startActivity(inHotel);
          break;
        case "50":
          Intent inSce = new Intent(ChatUserDetialActivity.this, Scenic_DetailWebViewActivity.class);
          inSce.putExtra(Scenic_DetailWebViewActivity.SCENIC_ID_PARAMS_KEY, model.getpId());
          startActivity(inSce);
          break;
        default:
          break;
      }

    }
  };

  //系列点击事件
  View.OnClickListener listener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Dispatches on the id of the clicked view. Only ll_read, btn_delete and tv_report register
      // this listener.
      switch (v.getId()) {
        case R.id.ll_read://跳转到用户详情
          // Needs userInfo, which is set when the profile loads. Type "10" passes the intent's
          // userId; the other types pass the company id from the loaded profile as cpID.
          if (userInfo == null) break;
          switch (userInfo.getCpBasic().getCpBtype()){
            case "10":
              Intent intent1 = new Intent(ChatUserDetialActivity.this, CompanyHomePage_GroupActivity.class);
              intent1.putExtra(CompanyHomePage_GroupActivity.USER_ID_KEY, userId);
              startActivity(intent1);
              break;
            case "20":
              Intent intent2 = new Intent(ChatUserDetialActivity.this, CompanyHomePage_LocalActivity.class);
              intent2.putExtra(CompanyHomePage_LocalActivity.USER_ID_KEY, userInfo.getCpBasic().getCpId());
              startActivity(intent2);
              break;
            case "30":
              Intent intent = new Intent(ChatUserDetialActivity.this, CompanyHomePage_TicketActivity.class);
              intent.putExtra(CompanyHomePage_TicketActivity.USER_ID_KEY, userInfo.getCpBasic().getCpId());
              startActivity(intent);
              break;
            case "40":
              Intent intentHotel = new Intent(ChatUserDetialActivity.this, CompanyHomepage_HotelActivity.class);
              intentHotel.putExtra(CompanyHomepage_HotelActivity.USER_ID_KEY, userInfo.getCpBasic().getCpId());
              startActivity(intentHotel);
              break;
            case "50":
              Intent intentScenic = new Intent(ChatUserDetialActivity.this, CompanyHomepage_ScenicActivity.class);
              intentScenic.putExtra(CompanyHomepage_ScenicActivity.USER_ID_KEY,userInfo.getCpBasic().getCpId());
              startActivity(intentScenic);
              break;
          }

          break;
        case R.id.btn_delete: //添加好友和删除好友都在这里
          int friendState = 0;
          // Maps the server status to a button action: "0" is waiting for approval, "1" is already
          // a friend and "9" is not a friend. Any other value leaves friendState at 0, so the click
          // does nothing.
          if (isFriend == null) break;
          switch (isFriend){
            case "0":
              friendState = 0;
              break;
            case "1":
              friendState = 1;
              break;
            case "9":
              friendState = 2;
              break;
          }
          // friendState 2 sends a friend request, 1 asks for confirmation before deleting, and 0
          // (pending) ignores the click.
          switch (friendState){

            case 2://未添加好友
              addFriend();
              break;
            case 1://已为好友，点击删除好友
              // The check stops a second popup from opening. The window dims to alpha 0.7 here,
              // and popClcikListener.onDismiss sets it back to 1.
              if (!typeWaysSelectPopwindow.isShowing()) {
                WindowManager.LayoutParams lp = getWindow()
                        .getAttributes();
                lp.alpha = 0.7f;
                getWindow().setAttributes(lp);
                typeWaysSelectPopwindow.showAtLocation(btnDelete);
              }
              break;
            case 0://等待验证
              break;
          }
          break;
        case R.id.tv_report://举报
          Intent intent = new Intent(ChatUserDetialActivity.this, ReportUserActivity.class);
          // Passes the loaded profile to the report screen, so its value depends on whether
          // getUserInfo has finished.
          intent.putExtra(ReportUserActivity.USERINFO_KEY,userInfo);
          startActivity(intent);
          break;
      }
    }
  };
  //popwindow点击事件
  TypeWaysSelectPopwindow.OnPopClcikListener popClcikListener = new TypeWaysSelectPopwindow.OnPopClcikListener() {
    @Override
    public void onOperate() {
      // Chosen in the confirmation popup. The delete request runs without a progress dialog.
      deleteFriend();
    }

    @Override
    public void onDismiss() {
      // Closes the popup and undoes the 0.7 dimming set when it opened.
      typeWaysSelectPopwindow.dismiss();
      WindowManager.LayoutParams lp = getWindow().getAttributes();
      lp.alpha = 1f;
      getWindow().setAttributes(lp);
    }
  };
  //系列事件监听
  SwitchView.OnStateChangedListener stateChangedListener = new SwitchView.OnStateChangedListener() {
    @Override
    public void toggleToOn(View view) {
      // The switch shows the new state as soon as the request is sent. The request's result only
      // shows a success or error toast.
      addBlackUserName();
      svAddBlack.setState(true);
    }

    @Override
    public void toggleToOff(View view) {
      cancelBalckUserName();
      svAddBlack.setState(false);
    }
  };

  /*****
   * 功能描述：添加好友
   */
  private void addFriend() {
    showProgressDialog("正在添加");
    chatPresenter.addChatFriend(new IViewBase<String>() {
      @Override
      public void OnSuccess(String s) {
        // The outcome depends on the target's type. Type "10" only gets a pending request, so
        // isFriend becomes "0" and the button reads as waiting. Any other type becomes a friend at
        // once, so isFriend becomes "1" and the refresh broadcast goes out.
        if("10".equals(userInfo.getCpBasic().getCpBtype())) {
          ToastUtils.getInstance(getBaseContext()).showSuccess("发送好友验证成功,等待对方同意!");
          isFriend = "0";
        }else{
          sendBroadcast(FriendRefreshReceive.NEW_MSG_FRIEND_REFRESH_ACTION);
          ToastUtils.getInstance(getBaseContext()).showSuccess("添加好友成功!");
          isFriend="1";
        }
        // Redraws the button for the new status before the dialog opened at the start of the
        // method closes.
        showDifferentBtn(isFriend);
        cancelProgressDialog();
      }

      @Override
      public void OnFailed(String msg) {
        ToastUtils.getInstance(getApplicationContext()).showError("添加好友失败!");
        cancelProgressDialog();
      }

    }, AppContext.getInstance().getUser_token(),userId, AppContext.getInstance().getcpBtype(), "");
  }

  /**
   * A String overload of Activity.sendBroadcast. It builds an intent with only the action set, so
   * any receiver registered for that action can get it.
   */
  private void sendBroadcast(String actionName){
    Intent intent = new Intent();
    intent.setAction(actionName);
    sendBroadcast(intent);
  }

  /*****
   * 功能描述：删除好友
   */
  private void deleteFriend() {
    chatPresenter.deleteFriend(new IViewBase<String>() {
      @Override
      public void OnSuccess(String s) {
        sendBroadcast(FriendRefreshReceive.NEW_MSG_FRIEND_REFRESH_ACTION);
        ToastUtils.getInstance(getApplicationContext()).showSuccess("删除好友成功!");
        // Setting the status to "9" turns the button into "add friend", so the next click sends a
        // new request.
        isFriend = "9";
        showDifferentBtn(isFriend);
      }

      @Override
      public void OnFailed(String msg) {
        ToastUtils.getInstance(getApplicationContext()).showError("删除好友失败!");
      }
    }, AppContext.getInstance().getUser_token(),userId);
  }

  /*****
   * 功能描述：拉入到黑名单
   */
  private void addBlackUserName() {
    // Blacklisting leaves isFriend and the friend button as they are.
    chatPresenter.addBlackUserName(new IViewBase<String>() {
      @Override
      public void OnSuccess(String s) {
        sendBroadcast(FriendRefreshReceive.NEW_MSG_FRIEND_REFRESH_ACTION);
        ToastUtils.getInstance(getApplicationContext()).showSuccess("拉黑成功！");
      }

      @Override
      public void OnFailed(String msg) {
        ToastUtils.getInstance(getApplicationContext()).showError("拉黑失败！");
      }
    }, AppContext.getInstance().getUser_token(), userId);

  }

  private void cancelBalckUserName() {
    // Reverses addBlackUserName for the same userId and sends the same refresh broadcast on
    // success.
    chatPresenter.cacelBlackUserName(new IViewBase<String>() {
      @Override
      public void OnSuccess(String s) {
        sendBroadcast(FriendRefreshReceive.NEW_MSG_FRIEND_REFRESH_ACTION);
        ToastUtils.getInstance(getApplicationContext()).showSuccess("取消拉黑成功！");
      }

      @Override
      public void OnFailed(String msg) {
        ToastUtils.getInstance(getApplicationContext()).showError("取消拉黑失败！");
      }
    }, AppContext.getInstance().getUser_token(), userId);


  }

  /*****
   * 功能描述：初始化用户信息展示view
   */
  private void initUserInfo() {
    llUserInfo.addView(userInfoView);
  }

  private void initView() {
    llUserInfo = (LinearLayout) findViewById(R.id.ll_userInfo);
    ll_product = (LinearLayout) findViewById(R.id.ll_product);
    // ll_read and llRead bind the same view id, and only ll_read gets the click listener.
    ll_read = (LinearLayout) findViewById(R.id.ll_read);
    tv_message = (TextView) findViewById(R.id.tv_message);
    tvCpName = (TextView) findViewById(R.id.tv_cpName);
    llRead = (LinearLayout) findViewById(R.id.ll_read);
    gvProduct = (GridView) findViewById(R.id.gv_product);
    svAddBlack = (SwitchView) findViewById(R.id.sv_addBlack);
    btnDelete = (Button) findViewById(R.id.btn_delete);
    tvReport = (TextView) findViewById(R.id.tv_report);
  }

  /*****
   * 功能描述：获取用户信息方法
   */
  private void getUserInfo() {
    // The dialog opened here stays up through the whole chain. It closes in getProduct for types
    // "10" and "30", after getData's reply, or in any OnFailed on the way.
    showProgressDialog();
    presenter.getPersonalInfoById(new IViewBase<UserModel>() {
      @Override
      public void OnSuccess(UserModel userModel) {
        // Stored before getIsFriend runs, because that call reads userInfo.getUserId().
        userInfo = userModel;
        tvCpName.setText(userModel.getCpBasic().getCpName());
        userInfoView.setData(userModel);
        getIsFriend();
      }

      @Override
      public void OnFailed(String msg) {
        cancelProgressDialog();
      }
    },AppContext.getInstance().getUser_token(),userId);
  }

  private void getIsFriend(){
    chatPresenter.getIsFriend(new IViewBase<String>() {
      @Override
      public void OnSuccess(String s) {
        isFriend = s;
        showDifferentBtn(isFriend);
        getProduct();
      }

      @Override
      public void OnFailed(String msg) {
        cancelProgressDialog();
      }
    }, AppContext.getInstance().getUser_token(),userInfo.getUserId());
  }

  private void showDifferentBtn(String isFriend){
    // Only "1", "9" and "0" change the button. Any other value leaves the text and background as
    // they were.
    switch (isFriend){
      case "1":
        btnDelete.setText("删除好友");
        btnDelete.setBackgroundResource(R.drawable.btn_red_selector);
        break;
      case "9":
        btnDelete.setText("添加好友");
        btnDelete.setBackgroundResource(R.drawable.btn_main_color_no_radius_selector);
        break;
      case "0":
        btnDelete.setBackgroundResource(R.drawable.btn_noclick_selector);
        btnDelete.setText("等待对方同意");
    }
  }

  private void getProduct(){
    // "10" hides the product area and ends the load. "20", "40" and "50" show it and fetch the
    // products. "30" shows the area but hides the grid and uses tv_message for the company intro.
    // For example, an empty intro shows "暂无简介".
    switch (userInfo.getCpBasic().getCpBtype()){
      case "10":
        ll_product.setVisibility(View.GONE);
        cancelProgressDialog();
        break;
      case "20":
      case "40":
      case "50":
        ll_product.setVisibility(View.VISIBLE);
        getData();
        break;
      case "30":
        ll_product.setVisibility(View.VISIBLE);
        gvProduct.setVisibility(View.GONE);
        if(TextUtils.isEmpty(userInfo.getCpBasic().getCpIntro())){
          tv_message.setText("暂无简介");
        }else{
          tv_message.setText(userInfo.getCpBasic().getCpIntro());
        }
        cancelProgressDialog();
        break;
    }
  }

  private void getData(){
    chatPresenter.getProductList(new IViewBase<List<Product_ChatModel>>() {
      @Override
      public void OnSuccess(List<Product_ChatModel> product_chatModels) {
        // A null or empty list shows the placeholder text instead of the grid. A list of three
        // items hides the text and shows three grid cells.
        if(product_chatModels==null|| product_chatModels.size()<=0){
          tv_message.setVisibility(View.VISIBLE);
          gvProduct.setVisibility(View.GONE);
          tv_message.setText("这位用户太懒了，没有上传任何产品，\n        您可以直接与对方联系哦！");
        }else{
          tv_message.setVisibility(View.GONE);
          gvProduct.setVisibility(View.VISIBLE);
        }
        // Items are added to what the adapter already holds.
        adapter.addAll(product_chatModels);
        adapter.notifyDataSetChanged();
        cancelProgressDialog();
      }

      @Override
      public void OnFailed(String msg) {
        cancelProgressDialog();
      }
    }, AppContext.getInstance().getUser_token(), userInfo.getCpBasic().getCpBtype(), userInfo.getCpBasic().getCpId());
  }
}
