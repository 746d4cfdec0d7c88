/*
 * Lists ProductModel items page by page and filters them through a ProductSearchTopView. Each
 * callback of the bar stores a group type, day count, line quality, traffic type, city or sort
 * key, then asks xRefreshView to refresh. The onRefresh listener resets pageNum to 1 and calls
 * getAllData, while load more calls it with the current page; the result replaces or extends the
 * adapter. The bar's city picker starts CityListUplinkActivity for a result, and onActivityResult
 * passes the chosen name back to the bar. An empty first page shows a header with an optional
 * clear button.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.LineWhereModel;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.presenter.CpClearPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.Special_LineAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.control.searchTopView.ProductSearchTopView;

@ContentView(R.layout.activity_special_line)
public class Special_LineActivity extends BaseActivity {

    /**
     * Holds the single ProductSearchTopView; it is emptied and refilled when the conditions are
     * cleared.
     */
    @ViewInject(R.id.ll_serch)
    LinearLayout ll_serch;
    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;
    @ViewInject(R.id.lv_product)
    ListView lv_product;

    /**
     * Created once in initData and reused afterwards; initTopView only re-adds it and registers a
     * new listener on it.
     */
    ProductSearchTopView topView;
    Message_NoContentHeadView headView;

    Special_LineAdapter adapter;
    CpClearPresenter presenter;

    /**
     * Next page to request: reset to 1 on refresh and raised by one after every successful fetch.
     */
    int pageNum = 1;
    /**
     * Sort key sent with every request; onSortBy replaces it, and clearing the conditions keeps
     * it.
     */
    String orderBy = "1";
    String keyWords;
    LineWhereModel where;

    /**
     * Request code that ties the city picker launched in onselectCity to the matching branch in
     * onActivityResult.
     */
    public static final int CITY_SELECT_CODE = 3432;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills the ViewInject fields, which initData uses right away.
        ViewUtils.inject(this);
        initData();

        // initData must run first because initTopView uses topView, and the refresh listeners use
        // the presenter and adapter that initData creates.
        initRefreshView();
        initTopView();
    }


    private void initData() {
        presenter = new CpClearPresenter();
        where = new LineWhereModel();
        adapter = new Special_LineAdapter(this);
        headView = new Message_NoContentHeadView(this);
        headView.setMessage("暂无搜索结果~~");
        // The header is added before setAdapter, as older Android versions require; false keeps it
        // from being clicked as an item.
        lv_product.addHeaderView(headView, null, false);
        lv_product.setHeaderDividersEnabled(false);
        topView = new ProductSearchTopView(this);
        // Runs only once, because the clear action re-adds this same bar instead of building a new
        // one.
        topView.getGroupTypeList();

        lv_product.setAdapter(adapter);
        lv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Going through the header-wrapping adapter lets a position that counts the header
                // row map to the right item.
                ProductModel item = (ProductModel) parent.getAdapter().getItem(position);
                // An item with no detail URL opens the product detail screen by its id; an item
                // with a URL opens that URL in the generic web view.
                if (TextUtils.isEmpty(item.getDetailUrl())) {
                    Intent intent = new Intent(Special_LineActivity.this, Product_ProDetailWebViewActivity.class);
                    intent.putExtra(Product_ProDetailWebViewActivity.PRO_ID_PARAMS_KEY, item.getProId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Special_LineActivity.this, WebViewActivity.class);
                    intent.putExtra(WebViewActivity.URL_KEY, item.getDetailUrl());
                    startActivity(intent);
                }
            }
        });
        // Clear takes the bar out and puts the same instance back with a newly registered
        // listener, swaps in a new condition model and refreshes from page 1; orderBy keeps its
        // value.
        headView.registerClearListener(new Message_NoContentHeadView.onClearListener() {
            @Override
            public void onClear() {
                ll_serch.removeAllViews();
                initTopView();
                where = new LineWhereModel();
                xRefreshView.startRefresh();
            }
        });
    }

    /**
     * Adding a view that already has a parent throws, so ll_serch must be emptied before this is
     * called again, as the clear action does.
     */
    public void initTopView() {
        ll_serch.addView(topView);
        topView.registerSearchListener(new ProductSearchTopView.OnSearchResultListener() {
            @Override
            public void onGroupTypeValue(String value) {
                where.setGroupType(value);
                // The reload is requested through xRefreshView; only its onRefresh listener resets
                // pageNum to 1 before fetching.
                xRefreshView.startRefresh();
            }

            @Override
            public void onSortBy(String value) {
                orderBy = value;
                xRefreshView.startRefresh();
            }

            @Override
            public void onGetWhereValue(String lineQuality, String trafficType, String cityName) {
                where.setLineQuality(lineQuality);
                where.setTrafficType(trafficType);
                where.setCityName(cityName);
                // The three conditions arrive together and cause a single refresh instead of
                // three.
                xRefreshView.startRefresh();
            }

            @Override
            public void onDaysValue(String value) {
                where.setDays(value);
                xRefreshView.startRefresh();
            }

            @Override
            public void setAlpha(float alpha) {
                // Only dims or restores the list; no reload is started.
                lv_product.setAlpha(alpha);
            }

            @Override
            public void onselectCity() {
                Intent intent = new Intent(Special_LineActivity.this, CityListUplinkActivity.class);
                // The chosen city comes back through onActivityResult under CITY_SELECT_CODE.
                startActivityForResult(intent, CITY_SELECT_CODE);
            }
        });
    }

    private void initRefreshView() {
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setAutoRefresh(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onRefresh() {
                // Only a refresh resets the page; a load more requests pageNum as the last success
                // left it.
                pageNum = 1;
                getAllData();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                getAllData();
            }

            @Override
            public void onHeaderMove(double offset, int offsetY) {
            }
        });
    }

    private void getAllData() {
        // The presenter receives the token, keyword, page, conditions and sort, with the keyword
        // placed before the page number in this call.
        presenter.getSpecial_LineList(new IViewBase<List<ProductModel>>() {
            @Override
            public void OnSuccess(List<ProductModel> t) {
                // On a first page, the header is shown only for an empty result, its clear button
                // appears only when where holds conditions, and the old rows are then dropped.
                if (pageNum == 1) {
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
                } else if (t.size() <= 0) {
                    Toast.makeText(Special_LineActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                }
                // Rows from page 1 land after the clear, and later pages are appended. pageNum
                // rises even for an empty page, so page 3 returning nothing leaves pageNum at 4.
                adapter.addList(t);
                adapter.notifyDataSetChanged();
                pageNum++;
                // Both indicators are stopped because one callback serves both refresh and load
                // more.
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }

            @Override
            public void OnFailed(String msg) {
                // pageNum stays the same on failure, so the next load more retries the same page.
                Toast(msg);
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }
        }, AppContext.getInstance().getUser_token(), keyWords, pageNum, where, orderBy);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the city picker request is handled, and only when it returned RESULT_OK; a
        // cancelled picker leaves the filter as it was.
        switch (requestCode) {
            case CITY_SELECT_CODE:
                if (resultCode == RESULT_OK) {
                    String cityName = data.getStringExtra(CityListUplinkActivity.SELECTED_CITY_NAME);
                    // Only the search bar is updated here; this method starts no refresh itself.
                    topView.setFilterCiyName(cityName);
                }
                break;
            default:
                break;
        }
    }
}
