/*
 * Shows the list of users who viewed one tail-order listing, whose id comes from the launching
 * intent. The refresh view starts a refresh as soon as it is set up, which calls getData. The
 * presenter's result replaces the adapter contents, and a header message is shown when there are
 * no entries. Load-more fetches nothing and only closes its indicators after two seconds.
 */
package me.galrivel.abyty.viewutils.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserSimpleInfo;
import me.galrivel.abyty.presenter.OverPlusPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.Product_ReadGroupLogAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

@ContentView(R.layout.activity_bargainprice_read_log)
public class OverPlus_ReadLogActivity extends BaseActivity {

    @ViewInject(R.id.xRefreshView) XRefreshView xRefreshView;
    @ViewInject(R.id.lv_user) ListView lv_user;
    Product_ReadGroupLogAdapter adapter;
    Message_NoContentHeadView headView;
    /**
     * Intent extra key for the listing id; a missing extra leaves overplusId null, and that null
     * is passed to the presenter as is.
     */
    public static final String OVERPLUSID_KEY = "overplusId";
    String overplusId;
    OverPlusPresenter presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initData();
        initRefreshView();
    }
    public void initData(){
        presenter = new OverPlusPresenter();
        headView = new Message_NoContentHeadView(this);
        headView.setMessage("暂无浏览记录~~");
        // Added as a non-selectable header before setAdapter, which older Android versions require
        // for header views.
        lv_user.addHeaderView(headView,null,false);
        lv_user.setHeaderDividersEnabled(false);
        adapter = new Product_ReadGroupLogAdapter(this);
        overplusId = getIntent().getStringExtra(OVERPLUSID_KEY);
        lv_user.setAdapter(adapter);
    }
    private void initRefreshView() {

        xRefreshView.setPullLoadEnable(true);

        xRefreshView.setPullRefreshEnable(true);

        // The automatic refresh fires onRefresh, so the first load happens without any user
        // gesture.
        xRefreshView.setAutoRefresh(true);

        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {//初始化刷新数据
                getData();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // Load-more has no paging; both indicators are simply stopped after 2000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        xRefreshView.stopLoadMore();
                        xRefreshView.stopRefresh();
                    }
                }, 2000);
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });

    }
    public void getData(){
        // The result replaces the whole list rather than appending to it, and both indicators are
        // stopped on every path so neither stays spinning.
        presenter.getOverPlusAllReadLog(new IViewBase<List<UserSimpleInfo>>() {
            @Override
            public void OnSuccess(List<UserSimpleInfo> t) {
                if(t != null){
                    // An empty list shows the "no views" header message; a non-empty one hides it.
                    if(t.size()>0)headView.hideHeadView();
                    else headView.showHeadView();
                    adapter.clear();
                    adapter.addList(t);
                    adapter.notifyDataSetChanged();
                    xRefreshView.stopLoadMore();
                    xRefreshView.stopRefresh();
                }else{
                    // A null list shows the empty message and closes the indicators; the list is
                    // not touched.
                    headView.showHeadView();
                    xRefreshView.stopLoadMore();
                    xRefreshView.stopRefresh();
                }
            }

            @Override
            public void OnFailed(String msg) {
                // On failure the current list is kept and only the message is shown.
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
                OverPlus_ReadLogActivity.this.Toast(msg);
            }
        }, AppContext.getInstance().getUser_token(),overplusId);
    }
}
