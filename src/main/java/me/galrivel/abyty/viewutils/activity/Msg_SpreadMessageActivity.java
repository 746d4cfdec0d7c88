/*
 * Lists cached promotion messages stored under the type "spread" in the local MsgCasheHelper.
 * onCreate binds the views, sets the title, and creates the helper and the header tip before
 * initListView attaches them. initRefreshView turns off every pull and auto action and posts a
 * single load 500 ms after creation. getMsgData appends the cached rows through addList, shows the
 * "no messages" tip when none were found, and then clears the unread state for "spread".
 */
package me.galrivel.abyty.viewutils.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.db.MsgCasheHelper;
import me.galrivel.abyty.viewutils.adapter.Msg_SpreadAdapter;
import me.galrivel.abyty.viewutils.control.ListViewHeaderTips;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

/**
 * 推广通知
 */
@ContentView(R.layout.activity_message_layout)
public class Msg_SpreadMessageActivity extends BaseActivity {

    /**********界面控件********/
    @ViewInject(R.id.titleBar)
    TitleBar titleBar;
    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;
    @ViewInject(R.id.lv_msg)
    ListView lv_msg;
    ListViewHeaderTips headerTips;
    /*****************************/
    Msg_SpreadAdapter adapter=null;
    MsgCasheHelper msgCasheHelper=null;
    /***********项目功能实现***********/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the @ContentView layout and fills the @ViewInject fields; the lines after it
        // depend on those views.
        ViewUtils.inject(this);
        titleBar.setTitleName("推广消息");
        msgCasheHelper=new MsgCasheHelper(this);
        // Created here because initListView adds it as a header right after.
        headerTips=new ListViewHeaderTips(this);
        initListView();
        initRefreshView();
    }
    /************项目方法**************/
    /**
     * initListview
     */
    private void initListView(){
        headerTips.setTips("暂无消息");
        // Added before setAdapter, as older ListView versions require for header views.
        lv_msg.addHeaderView(headerTips);
        adapter=new Msg_SpreadAdapter(this);
        lv_msg.setAdapter(adapter);
    }

    /**
     * 初始化刷新控件
     */
    private void initRefreshView() {
        // Both pull actions and both auto actions are disabled and the listener methods are empty,
        // so the list is filled only by the delayed call below.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setAutoRefresh(false);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore(boolean isSlience) {
            }
        });

        // The Handler is built on the main thread in onCreate, so getMsgData runs there once, 500
        // ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getMsgData();
            }
        }, 500);
    }
    /**
     * 获取消息
     */
    private void getMsgData(){
        adapter.addList(msgCasheHelper.getMessageListByMsgType("spread"));
        // The raw adapter's count excludes the header tip, so zero means the cache had no "spread"
        // messages.
        if(adapter.getCount()==0){
            headerTips.setVisibility(View.VISIBLE);
        }else{
            headerTips.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        // Comes after the read, so the unread state is cleared only for messages already loaded
        // into the list.
        msgCasheHelper.clearNoReadState("spread");
    }
}
