package me.galrivel.abyty.viewutils.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.CircleModel;
import me.galrivel.abyty.presenter.CpCirclePresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.Find_MyCircleAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

/**
 * 我的圈子列表
 */
@ContentView(R.layout.activity_my_circle)
public class MyCircleActivity extends BaseActivity{
    /**
     * Request code for the publish screen; onActivityResult matches on it to decide whether to
     * reload the list.
     */
    public static final int PUB_SUCCESS_REQUEST = 0x53ad;
    @ViewInject(R.id.title)
    TitleBar title;
    @ViewInject(R.id.lv_circle)
    protected ListView lvCircle; //圈子列表显示
    @ViewInject(R.id.xrefreshView)
    protected XRefreshView xRefreshView; //下拉刷新控件

    CpCirclePresenter presenter;
    Find_MyCircleAdapter circleAdapter; //圈子列表适配器
    Message_NoContentHeadView headView;

    /**
     * Next page to request, starting at 1. A pull refresh resets it to 1, and each successful
     * response adds 1. For example, the first refresh fetches page 1 and leaves 2, and a following
     * load more fetches page 2 and leaves 3. A failed request leaves it unchanged, so the next
     * attempt asks for the same page.
     */
    int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initData();
        // Auto refresh is enabled in initXrefreshView, which starts the first load, so initData
        // must run first to create the presenter and adapter.
        initXrefreshView();
    }

    /**
     * 初始化数据
     */
    private void initData(){
        presenter = new CpCirclePresenter();
        headView = new Message_NoContentHeadView(this);
        // Added with isSelectable false, so taps on this header do not reach the item click
        // listener below.
        lvCircle.addHeaderView(headView,null,false);
        lvCircle.setHeaderDividersEnabled(false);
        headView.setMessage("暂未发布圈子信息~~");
        circleAdapter = new Find_MyCircleAdapter(this);
        lvCircle.setAdapter(circleAdapter);
        //为Title设置监听
        title.setTitleButtonOnClickListener(new TitleBar.TitleButtonOnClickListener() {
            @Override
            public void LeftButtonOnClick(View v) {
                finish();
            }

            @Override
            public void RightButtonOnClick(View v) {
                //跳转到发布圈子页面
                Intent intent = new Intent(MyCircleActivity.this, Find_PubCircleActivity.class);
                startActivityForResult(intent,PUB_SUCCESS_REQUEST);
            }
        });

        //设置ListView的条目点击事件
        lvCircle.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parent.getAdapter() is the list's header-wrapping adapter, so position counts
                // the header and getItem maps it to the right circle without manual offset.
                CircleModel item = (CircleModel)parent.getAdapter().getItem(position);
                Intent intent = new Intent(MyCircleActivity.this, Find_CircleDetailActivity.class);
                intent.putExtra(Find_CircleDetailActivity.CIRCLE_ID_KEY, item.getCircleId());
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化下拉刷新和加载更多
     */
    private void initXrefreshView(){
        //设置允许进行上拉加载功能
        xRefreshView.setPullLoadEnable(true);
        //设置允许进行下拉刷新功能
        xRefreshView.setPullRefreshEnable(true);
        //设置刚进入页面的时候就启动下拉刷新
        xRefreshView.setAutoRefresh(true);
        //设置上拉和下拉的监听
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onLoadMore(boolean isSlience) {
                //上拉加载更多的时候会进入到这个方法
                getData();
            }
            @Override
            public void onRefresh() {
                //下拉刷新的时候会进入到这个方法
                pageNum = 1;
                // The reset must come before getData, because the success callback reads pageNum
                // both to send the page and to decide whether to clear the adapter.
                getData();
            }
            @Override
            public void onRelease(float direction) {
            }
            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
            }
        });
    }

    /**
     * 获取我的圈子列表数据
     */
    private void getData(){
        // Sends pageNum as it is now; OnSuccess reads pageNum again, and nothing else changes it
        // between send and reply except a new refresh.
        presenter.getMyCircleList(new IViewBase<List<CircleModel>>() {
            @Override
            public void OnSuccess(List<CircleModel> circleList) {
                // Page 1 replaces the list: the empty-message header follows whether any circle
                // came back, and old rows are cleared before new ones are added. Later pages only
                // append, with a toast when a page is empty.
                if(pageNum==1){
                    if(circleList.size()>0){
                        headView.hideHeadView();
                    }else{
                        headView.showHeadView();
                    }
                    circleAdapter.clear();
                }else{
                    if(circleList.size()<=0){
                        Toast("暂无更多数据");
                    }
                }
                circleAdapter.addAll(circleList);
                circleAdapter.notifyDataSetChanged();
                pageNum++;
                // Both stops are called because this callback cannot tell whether a refresh or a
                // load more started the request.
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }
            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }
        },AppContext.getInstance().getUser_token(),pageNum);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PUB_SUCCESS_REQUEST:
                // Only a publish that ended with RESULT_OK triggers a new refresh, so a newly
                // published circle shows in the list.
                if(resultCode== Activity.RESULT_OK){
                    xRefreshView.startRefresh();
                }
                break;
        }
    }
}
