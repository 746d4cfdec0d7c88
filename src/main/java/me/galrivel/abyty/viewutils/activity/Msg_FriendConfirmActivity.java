/*
 * Shows the current user's friend verification requests in a swipe-menu list, loaded through
 * RongChatPresenter with the user token from AppContext. onCreate binds the views first. initData
 * then wires the empty-state header, adapter, item click and swipe menu, and only after that does
 * getData fill the list, so lv_user and adapter exist before any callback runs. Tapping a request
 * opens one of four company home pages, chosen by its business type. Swiping reveals a delete item
 * that removes the request on the server and then from the adapter, and may broadcast a
 * friend-verification action. The header doubles as the empty-state message and is toggled after
 * every load or delete.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.IViewBaseTwo;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.db.MsgCasheHelper;
import me.galrivel.abyty.data.model.FriendVertifyModel;
import me.galrivel.abyty.presenter.RongChatPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.Msg_FriendConfirmAdapter;
import me.galrivel.abyty.viewutils.broadcastreceiver.FriendVertifyReceive;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.swipemenulistview.SwipeMenu;
import me.galrivel.abyty.viewutils.control.swipemenulistview.SwipeMenuCreator;
import me.galrivel.abyty.viewutils.control.swipemenulistview.SwipeMenuItem;
import me.galrivel.abyty.viewutils.control.swipemenulistview.SwipeMenuListView;
import me.galrivel.abyty.viewutils.utils.DensityUtils;
import me.galrivel.abyty.viewutils.utils.ToastUtils;

/**
 * 好友验证
 */
@ContentView(R.layout.activity_friend_confirm)
public class Msg_FriendConfirmActivity extends BaseActivity {

    /**
     * Does the network calls for loading and deleting requests; it is created in initData, so it
     * stays null until onCreate has run.
     */
    RongChatPresenter presenter;
    @ViewInject(R.id.lv_user)
    SwipeMenuListView lv_user;
    /**
     * Raw list adapter; the header is attached to lv_user, not to this adapter, so getItem and
     * getCount on this field never include the header.
     */
    Msg_FriendConfirmAdapter adapter;
    /**
     * Empty-state header, added as unselectable so that tapping it never fires itemClickListener.
     */
    Message_NoContentHeadView headView;
    MsgCasheHelper msgCasheHelper;
    /**********项目功能实现********/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the xUtils @ContentView layout and fills the @ViewInject fields; this must come
        // before initData, which calls methods on lv_user.
        ViewUtils.inject(this);
        initData();
        // Starts the asynchronous load only after the adapter and header are attached, because
        // both of its callbacks write to them.
        getData();
    }
    /*************回调事件*********/
    SwipeMenuListView.OnMenuItemClickListener menuItemClickListener=new SwipeMenuListView.OnMenuItemClickListener() {

        @Override
        public void onMenuItemClick(int position, SwipeMenu menu, int index) {
            // creator adds a single menu item, so index 0 is the delete item; any other index is
            // ignored.
            switch (index) {
                case 0:
                    deleteFriendRequest(position);
                    break;
            }
        }
    };

    AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Records a count event with the given label and key before navigating.
            AppUtils.onUmengRecordCnt(Msg_FriendConfirmActivity.this,"点击消息详情","openMsgDetail");
            // parent.getAdapter() is the list's header-wrapping adapter, so a position that counts
            // the header still maps to the right request.
            FriendVertifyModel model=(FriendVertifyModel)parent.getAdapter().getItem(position);
            Intent intent;
            // Chooses the page by the business type string: "30" ticket, "20" local, "40" hotel
            // and "50" scenic home page, each given the request's cp id under its own USER_ID_KEY;
            // any other type opens nothing.
            switch (model.getCpBtype()){
                case "30":
                    intent=new Intent(Msg_FriendConfirmActivity.this,CompanyHomePage_TicketActivity.class);
                    intent.putExtra(CompanyHomePage_TicketActivity.USER_ID_KEY,model.getCpId());
                    startActivity(intent);
                    break;
                case "20":
                    intent=new Intent(Msg_FriendConfirmActivity.this,CompanyHomePage_LocalActivity.class);
                    intent.putExtra(CompanyHomePage_LocalActivity.USER_ID_KEY,model.getCpId());
                    startActivity(intent);
                    break;
                case "40":
                    intent=new Intent(Msg_FriendConfirmActivity.this,CompanyHomepage_HotelActivity.class);
                    intent.putExtra(CompanyHomepage_HotelActivity.USER_ID_KEY,model.getCpId());
                    startActivity(intent);
                    break;
                case "50":
                    intent=new Intent(Msg_FriendConfirmActivity.this,CompanyHomepage_ScenicActivity.class);
                    intent.putExtra(CompanyHomepage_ScenicActivity.USER_ID_KEY,model.getCpId());
                    startActivity(intent);
                    break;
            }
        }
    };

    SwipeMenuCreator creator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            // Builds the one delete item shown for every row, with a red background, the
            // ico_delete icon and a width of 90 dp converted to pixels for the screen density.
            SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
            deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
            deleteItem.setWidth(DensityUtils.dip2px(Msg_FriendConfirmActivity.this,90));
            deleteItem.setIcon(R.drawable.ico_delete);
            menu.addMenuItem(deleteItem);
        }
    };

    /***********项目方法************/
    private void initData(){
        presenter=new RongChatPresenter();
        headView=new Message_NoContentHeadView(this);
        headView.setMessage("暂无好友请求信息");
        headView.setBackgroundColor(getResources().getColor(R.color.grey));
        // Passing null data and false makes the header unselectable; it is added before
        // setAdapter, which older ListView versions require for header views.
        lv_user.addHeaderView(headView,null,false);
        // Hides the divider drawn below the empty-state header.
        lv_user.setHeaderDividersEnabled(false);

        msgCasheHelper=new MsgCasheHelper(this);
        adapter=new Msg_FriendConfirmAdapter(this);
        lv_user.setOnItemClickListener(itemClickListener);
        lv_user.setMenuCreator(creator);
        lv_user.setOnMenuItemClickListener(menuItemClickListener);
        lv_user.setAdapter(adapter);
    }

    /**
     * 删除验证请求
     * @param position
     */
    private void deleteFriendRequest(final int position){
        // The request is read before the call so that the success callback can still check its
        // deal result after the row has been removed.
        final FriendVertifyModel model=adapter.getItem(position);
        // Both callbacks below cancel this dialog.
        showProgressDialog("正在删除...");
        presenter.deleteFriendRequest(new IViewBase<String>() {
            @Override
            public void OnSuccess(String s) {
                ToastUtils.getInstance(getApplicationContext()).showSuccess("删除好友请求成功!");
                // Removes the row at the position the swipe menu reported, then toggles the
                // empty-state header from the new count.
                adapter.removeItem(position);
                if(adapter.getCount()<=0){
                    headView.showHeadView();
                }else{
                    headView.hideHeadView();
                }
                adapter.notifyDataSetChanged();
                // The FriendVertifyReceive action is broadcast only when the removed request's
                // deal result is "0"; requests with any other result are removed without a
                // broadcast.
                if("0".equals(model.getDealResult())){
                    sendBroadcast(FriendVertifyReceive.NEW_MSG_FRIEND_VERTIFT_ACTION);
                }
                cancelProgressDialog();
            }

            @Override
            public void OnFailed(String msg) {
                ToastUtils.getInstance(getApplicationContext()).showError("删除好友请求失败!");
                cancelProgressDialog();
            }
        },AppContext.getInstance().getUser_token(),model.getFriendUserId());
    }
    /**
     * 发广播
     * @param action
     */
    private  void sendBroadcast(String action){
        // Builds an intent with only an action (no extras, no target) and hands it to
        // Context.sendBroadcast.
        Intent intent = new Intent();
        intent.setAction(action);
        sendBroadcast(intent);
    }
    /**
     * 加载数据
     */
    private void getData(){
        // Opens the default progress dialog, which both callbacks cancel.
        showProgressDialog();
        presenter.getRequestFriendList(new IViewBaseTwo<List<FriendVertifyModel>>() {
            @Override
            public void OnSuccess(List<FriendVertifyModel> friendVertifyModels, String num) {
                // A null or empty response shows the empty-state header; any rows make it hidden.
                if(friendVertifyModels!=null&&friendVertifyModels.size()>0){
                    headView.hideHeadView();
                }else{
                    headView.showHeadView();
                }
                // Appends rather than replaces; getData is called once from onCreate, so the
                // adapter starts empty.
                adapter.addAll(friendVertifyModels);
                adapter.notifyDataSetChanged();
                cancelProgressDialog();
            }

            @Override
            public void OnFailed(String msg) {
                // On failure the adapter is left untouched and only an error toast is shown.
                ToastUtils.getInstance(getApplicationContext()).showError("加载好友验证信息失败!");
                cancelProgressDialog();
            }
        },AppContext.getInstance().getUser_token());
    }
}
