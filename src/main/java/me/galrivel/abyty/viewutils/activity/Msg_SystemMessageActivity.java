/*
 * Shows the messages cached under type "system" in a list, with a header tip that appears only
 * when there are none. onCreate injects the annotated views, builds the header, attaches it and
 * the adapter to the list, then sets up the refresh view, which also schedules the one data load
 * half a second later. That load fills the adapter from the cache helper and then clears the
 * unread state for the same type. Pull refresh and load more are switched off, so the screen loads
 * once.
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
import me.galrivel.abyty.viewutils.adapter.Msg_SystemMessageAdapter;
import me.galrivel.abyty.viewutils.control.ListViewHeaderTips;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

@ContentView(R.layout.activity_message_layout)
public class Msg_SystemMessageActivity extends BaseActivity {


    @ViewInject(R.id.titleBar)
    TitleBar titleBar;

    Msg_SystemMessageAdapter adapter;
    @ViewInject(R.id.lv_msg)
    ListView lv_msg;

    ListViewHeaderTips headerTips;
    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;

    MsgCasheHelper msgCasheHelper = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields marked @ViewInject stay null until this call, and every setup step below uses
        // them, so it must come first.
        ViewUtils.inject(this);
        msgCasheHelper = new MsgCasheHelper(this);
        // initData must run before initListView, because initListView adds headerTips to the list.
        initData();
        initListView();
        initRefreshView();
    }


    private void initData() {
        headerTips = new ListViewHeaderTips(this);
    }

    private void initRefreshView(){
        // With pull and auto actions all off, the empty listener callbacks below do no work; data
        // arrives only through the delayed post at the end.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setAutoRefresh(false);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
            }
            @Override
            public void onRelease(float direction) {

            }
            @Override
            public void onLoadMore(boolean isSlience) {
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
        // The Handler is made on the main thread in onCreate, so getMsgData runs on that thread
        // 500 ms later, after the adapter exists.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getMsgData();
            }
        }, 500);
    }


    private void initListView() {

        headerTips.setTips("暂无消息");
        // The header goes in before setAdapter, the order older ListView versions require.
        lv_msg.addHeaderView(headerTips);
        adapter = new Msg_SystemMessageAdapter(this);
        lv_msg.setAdapter(adapter);
    }


    private void getMsgData(){
        adapter.addList(msgCasheHelper.getMessageListByMsgType("system"));
        // getCount is asked of the adapter itself, so the header row is not counted; zero messages
        // shows the tip and any message hides it.
        if (adapter.getCount() == 0) {
            headerTips.setVisibility(View.VISIBLE);
        } else {
            headerTips.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        // Called only after the list has been filled, so the messages are read before their unread
        // state is cleared.
        msgCasheHelper.clearNoReadState("system");
    }
}
