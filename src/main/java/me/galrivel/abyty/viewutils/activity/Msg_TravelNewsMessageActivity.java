/*
 * Lists the messages cached under type "travel" under a fixed title, with a "no messages" header
 * tip that shows only when the list is empty. onCreate injects the views, sets the title, creates
 * the cache helper and header, wires the list, and then sets up the refresh view, whose method
 * also posts the single delayed load. The load adds the cached list to the adapter, toggles the
 * tip by the adapter's row count, refreshes the list and clears the unread state for "travel".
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
import me.galrivel.abyty.viewutils.adapter.Msg_TravelNewsAdapter;
import me.galrivel.abyty.viewutils.control.ListViewHeaderTips;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

@ContentView(R.layout.activity_message_layout)
public class Msg_TravelNewsMessageActivity extends BaseActivity {


    @ViewInject(R.id.titleBar)
    TitleBar titleBar;

    Msg_TravelNewsAdapter adapter;
    @ViewInject(R.id.lv_msg)
    ListView lv_msg;

    ListViewHeaderTips headerTips;
    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;

    MsgCasheHelper msgCasheHelper = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before setTitleName and the list setup, since titleBar and the other
        // injected fields are null until then.
        ViewUtils.inject(this);
        titleBar.setTitleName("旅游资讯");
        msgCasheHelper = new MsgCasheHelper(this);
        initData();
        initListView();
        // Runs last because its delayed post calls getMsgData, which needs the adapter and header
        // created above.
        initRefreshView();
    }


    private void initData() {
        headerTips = new ListViewHeaderTips(this);
    }

    private void initRefreshView(){
        // All pull and auto modes are disabled, leaving the listener callbacks empty; the only
        // load is the one posted below.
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
        // Posts to the main thread's queue, so getMsgData runs there after 500 ms rather than
        // inside onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getMsgData();
            }
        }, 500);
    }


    private void initListView() {

        headerTips.setTips("暂无消息");
        // Added before setAdapter, as older ListView versions require for header views.
        lv_msg.addHeaderView(headerTips);
        adapter = new Msg_TravelNewsAdapter(this);
        lv_msg.setAdapter(adapter);
    }


    private void getMsgData(){
        adapter.addList(msgCasheHelper.getMessageListByMsgType("travel"));
        // The adapter's own count excludes the header, so an empty cache result shows the tip and
        // any row hides it.
        if (adapter.getCount() == 0) {
            headerTips.setVisibility(View.VISIBLE);
        } else {
            headerTips.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        // Done after the list is shown, so the unread state for "travel" is cleared only once
        // these messages have been loaded into view.
        msgCasheHelper.clearNoReadState("travel");
    }
}
