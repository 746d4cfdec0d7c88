/*
 * Shows the signed-in user's own published spread entries in a pull-to-refresh list, with a header
 * message that appears when the first page comes back empty. Every reload goes through getData,
 * which sends the user token and the shared pageNum to the presenter. On success it replaces the
 * rows when pageNum is 1 and appends them otherwise. A pull-down refresh, the adapter's refresh
 * callback and an OK result from the edit or detail screen all set pageNum back to 1 before
 * calling getData. Item taps open the detail screen and edit taps open the publishing screen, both
 * started for a result so that a change triggers a reload.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.SpreadInfoModel;
import me.galrivel.abyty.presenter.SpreadPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.Spread_MyPubAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

/**
 * @ClassName: Spread_MyPubActivity
 * @Description: 我的推广
 */
@ContentView(R.layout.activity_spread_mypub)
public class Spread_MyPubActivity extends BaseActivity {
    /**
     * Request codes for the detail and edit screens; onActivityResult handles both the same way,
     * reloading from page 1 on RESULT_OK.
     */
    protected static final int DETAIL_HAS_CHANGE_REQUEST = 9932;
    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;
    @ViewInject(R.id.lv_spread)
    ListView lv_spread;
    SpreadPresenter presenter;
    Spread_MyPubAdapter adapter;
    /**
     * Next page to request: set to 1 before any full reload and raised by one after each non-null
     * success, so a refresh loads page 1 and leaves pageNum at 2.
     */
    int pageNum = 1;
    protected static final int REVISE_SPREAD_REQUEST = 3212;
    Message_NoContentHeadView headView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initData();
        initRefreShView();
    }

    private void initData() {
        headView = new Message_NoContentHeadView(this);
        // The header is added before setAdapter, which older Android versions require, and
        // isSelectable is false so taps on the empty-state message never reach itemListener.
        lv_spread.addHeaderView(headView, null, false);
        lv_spread.setHeaderDividersEnabled(false);
        headView.setMessage("您还没有发布过推广信息~~");
        presenter = new SpreadPresenter();
        adapter = new Spread_MyPubAdapter(this);
        lv_spread.setAdapter(adapter);
        lv_spread.setOnItemClickListener(itemListener);
        // Edit taps pass the whole model to PubSpreadActivity for a result; the adapter's success
        // callback reloads from page 1 so the list shows its change.
        adapter.registerSpreadListener(new Spread_MyPubAdapter.SpreadManageListener() {
            @Override
            public void reviseSpreadInfoClick(SpreadInfoModel model) {
                Intent intent = new Intent(Spread_MyPubActivity.this, PubSpreadActivity.class);
                intent.putExtra(PubSpreadActivity.SPREAD_MODEL_KEY, model);
                startActivityForResult(intent, REVISE_SPREAD_REQUEST);
            }

            @Override
            public void onRefreshSuccess() {
                pageNum = 1;
                getData();
            }
        });
    }


    //上下刷新控件事件
    private void initRefreShView() {
        // Pull-up loading is off, so only pull-down and auto refresh fire here; auto refresh calls
        // onRefresh, which loads the first page.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setAutoRefresh(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onRefresh() {
                pageNum = 1;
                getData();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                //延时2000毫秒后加载数据并结束刷新
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        getData();
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                    }
                }, 2000);
            }

            @Override
            public void onHeaderMove(double offset, int offsetY) {

            }
        });

    }

    //获取推广List数据
    public void getData() {
        presenter.getSpreadListByMyPub(new IViewBase<List<SpreadInfoModel>>() {
            @Override
            public void OnSuccess(List<SpreadInfoModel> spreadInfoModels) {
                if (spreadInfoModels != null) {
                    // Page 1 means a full reload: the empty-state header follows this batch's size
                    // and old rows are cleared before adding; later pages only append.
                    if (pageNum == 1) {
                        if (spreadInfoModels.size() > 0) {
                            headView.hideHeadView();
                        } else {
                            headView.showHeadView();
                        }
                        adapter.clear();

                    }
                    adapter.addList(spreadInfoModels);
                    adapter.notifyDataSetChanged();
                    pageNum++;
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                }
            }

            @Override
            public void OnFailed(String Msg) {
                Toast(Msg);
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();

            }
        }, AppContext.getInstance().getUser_token(), pageNum);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REVISE_SPREAD_REQUEST:
            case DETAIL_HAS_CHANGE_REQUEST:
                if (resultCode == RESULT_OK) {
                    pageNum = 1;
                    getData();
                }
                break;
        }
    }

    AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(Spread_MyPubActivity.this, SpreadDetailActivity.class);
            // With a header attached, parent.getAdapter() returns the ListView's header-wrapping
            // adapter, whose positions include the header and map back to the right data row.
            SpreadInfoModel spreadInfoModel= (SpreadInfoModel) ((Adapter)parent.getAdapter()).getItem(position);
            //传主键，查询
            intent.putExtra(SpreadDetailActivity.SPREAD_ID_KEY, spreadInfoModel.getSpreadId());
            startActivityForResult(intent, DETAIL_HAS_CHANGE_REQUEST);
        }
    };
}
