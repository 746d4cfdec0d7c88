/*
 * Shows a paged list of discounted scenic spots, filtered and sorted through a
 * ScenicSearchTopView. Each filter callback writes a star level, topic names, price range or sort
 * key into where or orderBy, then asks xRefreshView to refresh. The onRefresh listener sets
 * pageNum to 1 and calls getData, while load more calls getData with the current page. getData
 * sends the token, keyword, page, conditions and sort to the presenter and merges the answer into
 * the adapter. A header explains an empty result with an optional clear button, a footer marks the
 * end, and a tap opens the spot's detail page by id.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.FilterPriceModel;
import me.galrivel.abyty.data.model.ScenicModel;
import me.galrivel.abyty.data.model.ScenicWhereModel;
import me.galrivel.abyty.presenter.CpClearPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.Special_ScenicAdapter;
import me.galrivel.abyty.viewutils.control.MessageBottomView;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.control.searchTopView.ScenicSearchTopView;

@ContentView(R.layout.activity_special_scenic)
public class Special_ScenicActivity extends BaseActivity {
    /**
     * Container for the search bar; it is emptied and refilled when the conditions are cleared.
     */
    @ViewInject(R.id.ll_where)
    LinearLayout ll_where;
    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;
    @ViewInject(R.id.lv_scenic)
    ListView lv_scenic;

    Message_NoContentHeadView headView;
    /**
     * Footer shown when a later page is empty while the list already has rows.
     */
    MessageBottomView bottomView;

    Special_ScenicAdapter adapter;
    CpClearPresenter presenter;
    ScenicSearchTopView filterView;

    /**
     * Next page to request: reset to 1 on refresh and raised by one after each successful fetch,
     * even when that fetch is empty.
     */
    int pageNum = 1;
    /**
     * Sort key for every request; onSortBy replaces it, and clearing the conditions keeps it.
     */
    String orderBy = "1";
    String keyWords;
    String cityName;
    ScenicWhereModel where;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ViewInject fields stay null until this runs, and initData uses them at once.
        ViewUtils.inject(this);
        // initData comes first because the listeners set up afterwards read where, the adapter and
        // the presenter that it creates.
        initData();
        initFilterView();
        initXrefreshView();
    }

    private void initData() {
        presenter = new CpClearPresenter();
        where = new ScenicWhereModel();
        where.setCityName(cityName);
        headView = new Message_NoContentHeadView(this);
        bottomView = new MessageBottomView(this);
        headView.setMessage("暂无特价景点搜索结果~~");
        // The header and footer are added before setAdapter, as older Android versions require;
        // false keeps taps on them away from the item listener.
        lv_scenic.addHeaderView(headView, null, false);
        lv_scenic.setHeaderDividersEnabled(false);
        lv_scenic.addFooterView(bottomView, null, false);
        lv_scenic.setFooterDividersEnabled(false);
        adapter = new Special_ScenicAdapter(this);
        lv_scenic.setAdapter(adapter);
        lv_scenic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header-wrapping adapter maps a position that counts the header row to the
                // right ScenicModel.
                ScenicModel item = (ScenicModel) parent.getAdapter().getItem(position);
                Intent intent = new Intent(Special_ScenicActivity.this, Scenic_DetailWebViewActivity.class);
                intent.putExtra(Scenic_DetailWebViewActivity.SCENIC_ID_PARAMS_KEY, item.getsId());
                startActivity(intent);
            }
        });

        // Clear rebuilds the search bar, which drops every filter it showed, then replaces the
        // condition model and refreshes from page 1.
        headView.registerClearListener(new Message_NoContentHeadView.onClearListener() {
            @Override
            public void onClear() {
                // The old bar is removed first because initFilterView adds a new one.
                ll_where.removeAllViews();
                initFilterView();
                where = new ScenicWhereModel();
                xRefreshView.startRefresh();
            }
        });
    }

    /**
     * Creates a new bar on every call; each condition callback stores its value and requests a
     * refresh, and the onRefresh listener is what resets pageNum.
     */
    private void initFilterView() {
        filterView = new ScenicSearchTopView(this);
        filterView.getFaceName();
        ll_where.addView(filterView);
        filterView.registerSearchListener(new ScenicSearchTopView.OnSearchResultListener() {
            @Override
            public void onStarLevelValue(String value) {
                where.setsStarlevel(value);
                xRefreshView.startRefresh();
            }

            @Override
            public void onSortBy(String value) {
                orderBy = value;
                xRefreshView.startRefresh();
            }

            @Override
            public void onTopicList(List<String> faceNameList) {
                where.setsFaceName(faceNameList);
                xRefreshView.startRefresh();
            }

            @Override
            public void onPriceValue(FilterPriceModel priceModel) {
                // Index 0 is the lower bound and index 1 the upper bound, so a lower price of 50
                // and an upper price of 200 give [50, 200].
                List<String> priceList = new ArrayList<>();
                priceList.add(priceModel.getLowerPrice());
                priceList.add(priceModel.getHighPrice());
                where.setPriceList(priceList);
                xRefreshView.startRefresh();
            }

            @Override
            public void setAlpha(float alpha) {
                // Only changes the list's opacity; no reload is started.
                lv_scenic.setAlpha(alpha);
            }
        });
    }


    private void getData() {
        // pageNum is read both when the request is sent and when the answer arrives; the second
        // read picks between replacing and appending rows.
        presenter.getSpecial_ScenicList(new IViewBase<List<ScenicModel>>() {
            @Override
            public void OnSuccess(List<ScenicModel> t) {
                // A first page replaces the list: the footer is hidden, the header appears only
                // for an empty page, and its clear button is shown only when where holds
                // conditions.
                if (pageNum == 1) {
                    bottomView.hideBottomView();
                    if (t.size() > 0) {
                        headView.hideHeadView();
                    } else {
                        if(where.isHasWhere()){
                            headView.showOrHideClear(View.VISIBLE);
                        } else {
                            headView.showOrHideClear(View.GONE);
                        }
                        headView.showHeadView();
                    }
                    adapter.clear();
                } else {
                    // A later empty page marks the end only when rows already exist.
                    if (t.size() <= 0 && adapter.getCount() > 0) {
                        bottomView.showBottomView();
                    }
                }
                // Page 1 rows land after the clear, and later pages append. For example, a refresh
                // returns 8 rows and pageNum becomes 2; an empty load more then shows the footer
                // and pageNum becomes 3.
                adapter.addAll(t);
                adapter.notifyDataSetChanged();
                pageNum++;
                // Both indicators are stopped because one callback serves both refresh and load
                // more.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void OnFailed(String msg) {
                // pageNum is left as it was on failure, so the next load more retries the same
                // page.
                Toast(msg);
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
        }, AppContext.getInstance().getUser_token(), keyWords, pageNum, where, orderBy);
    }

    private void initXrefreshView() {
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setAutoRefresh(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onRefresh() {
                // Only a refresh resets the page; a load more keeps the pageNum from the last
                // success.
                pageNum = 1;
                getData();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                getData();
            }

            @Override
            public void onHeaderMove(double offset, int offsetY) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to BaseActivity; nothing in this class handles a result.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
