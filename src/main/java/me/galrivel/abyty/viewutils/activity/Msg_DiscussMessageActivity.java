/*
 * Shows cached interaction messages from the local message store in a list and opens the screen
 * each message points to when tapped. onCreate binds the views, creates the store helper and a
 * header tip, and sets up the list. It then disables both pull gestures and schedules a single
 * load 500 ms later. That load appends the "interactMsg" messages to the adapter, shows the empty
 * tip only when nothing was added, and then clears their unread state.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.db.MsgCasheHelper;
import me.galrivel.abyty.data.model.MessageParamsModel;
import me.galrivel.abyty.data.model.Message_BaseModel;
import me.galrivel.abyty.rong.PushMsgGoActivityHandler;
import me.galrivel.abyty.viewutils.adapter.Msg_DiscussAdapter;
import me.galrivel.abyty.viewutils.control.ListViewHeaderTips;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

@ContentView(R.layout.activity_msg_dicusss)
public class Msg_DiscussMessageActivity extends BaseActivity {

    MsgCasheHelper msgCasheHelper;
    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;
    @ViewInject(R.id.lv_msg)
    ListView lv_msg;
    Msg_DiscussAdapter adapter;
    ListViewHeaderTips headerTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        msgCasheHelper=new MsgCasheHelper(this);
        headerTips = new ListViewHeaderTips(this);

        initListView();
        initRefreshView();
    }


    private void initListView(){
        headerTips.setTips("暂无消息");
        // The header is added without data, so tapping it makes getItem return null, which the
        // click handler uses to ignore the tap.
        lv_msg.addHeaderView(headerTips);
        adapter = new Msg_DiscussAdapter(this);
        lv_msg.setAdapter(adapter);
        lv_msg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到相对应的界面 Action的类型,参数Params 根据参数跳转到订单详情界面,或者其它界面
                Message_BaseModel item = (Message_BaseModel) parent.getAdapter().getItem(position);
                //点击的是头部提示，没有消息
                if (item == null) {
                    return;
                }
                //取出参数信息
                MessageParamsModel actionParams = MessageParamsModel.jsonToBean(item.getMsgParams());
                //跳转
                Intent intent=new Intent();
                intent.setAction(actionParams.getActionPath());
                //添加到extra里面
                intent.putExtra(PushMsgGoActivityHandler.PARAMS, (Serializable) actionParams.getParam());
                startActivity(intent);
            }
        });
    }

    /**
     * Both pull gestures are disabled, so the listener methods stay empty and data comes only from
     * the delayed load below.
     */
    private void initRefreshView() {
        //限制是否加载更多
        xRefreshView.setPullLoadEnable(false);
        //限制是否刷新
        xRefreshView.setPullRefreshEnable(false);
        //设置自动加载更多
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setAutoRefresh(false);

        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore(boolean isSlience) {
            }

            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onHeaderMove(double offset, int offsetY) {

            }
        });
        // The Handler is created on the main thread, so getMsgData runs there 500 ms after
        // onCreate.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                //先加载数据
                getMsgData();
            }
        }, 500);
    }

    private void getMsgData() {
        //获取所有的交流消息
        adapter.addAll(msgCasheHelper.getMessageListByMsgType("interactMsg"));

        // The count is taken after addAll; zero means the store had no interaction messages.
        if (adapter.getCount() == 0) {
            headerTips.setVisibility(View.VISIBLE);
        } else {
            headerTips.setVisibility(View.GONE);
        }

        // The unread state for interactMsg is cleared after the list is filled, so opening this
        // screen marks all of those messages as read.
        adapter.notifyDataSetChanged();
        //清除未读消息状态
        msgCasheHelper.clearNoReadState("interactMsg");
    }
}
