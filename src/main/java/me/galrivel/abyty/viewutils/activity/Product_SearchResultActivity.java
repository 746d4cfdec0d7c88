/*
 * Shows paged product search results for the keyword passed under "keywords". Pull-down resets
 * pageNum to 1 and reloads, while pull-up asks for the next page. Both go through getAllData,
 * which sends the token, keyWords, pageNum and an empty ProductModel filter to
 * ProductPresenter.getAllLocalProduct. pageNum is shared between the listener and the callback and
 * advances after each successful response. Tapping a product opens its detail web page, and
 * tapping the search bar returns to Product_SearchActivity.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.presenter.ProductPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.Product_AllAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

@ContentView(R.layout.activity_product_search_result)
/**
 * 产品搜索结果页面
 */
public class Product_SearchResultActivity extends BaseActivity {
    public static final String SEARCH_VALUE_KEY = "keywords";
    @ViewInject(R.id.lv_product)
    ListView lv_product;
    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;
    @ViewInject(R.id.iv_back)
    ImageView iv_back;
    @ViewInject(R.id.tv_search)
    TextView tv_search;
    ProductPresenter presenter;
    Product_AllAdapter adapter;
    Message_NoContentHeadView headView;
    ProductModel where;
    String keyWords;
    /**
     * Next page to request. It starts at 1, onRefresh resets it to 1, and each successful response
     * adds 1, so once page 1 loads it is 2 and pull-up asks for page 2.
     */
    int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initData();
        initRefreshView();
    }

    private void initData() {
        presenter = new ProductPresenter();
        where = new ProductModel();
        keyWords = getIntent().getStringExtra(SEARCH_VALUE_KEY);
        // The current keyword is shown as the search bar's hint rather than its text.
        tv_search.setHint(keyWords);
        adapter = new Product_AllAdapter(this);
        headView = new Message_NoContentHeadView(this);
        headView.setMessage("暂无搜索结果~~");
        // The header is added before setAdapter and marked not selectable, so it holds the "no
        // results" message and ignores taps.
        lv_product.addHeaderView(headView,null,false);
        lv_product.setHeaderDividersEnabled(false);
        lv_product.setAdapter(adapter);
        tv_search.setOnClickListener(clickListener);
        iv_back.setOnClickListener(clickListener);
        lv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // With a header present, parent.getAdapter() is the header-wrapping adapter, so
                // position counts the header and getItem still returns the right product.
                ProductModel item = (ProductModel) parent.getAdapter().getItem(position);
                // An empty or null detail URL opens the in-app detail page by proId; otherwise the
                // URL is loaded in WebViewActivity.
                if (TextUtils.isEmpty(item.getDetailUrl())) {
                    Intent intent = new Intent(Product_SearchResultActivity.this, Product_ProDetailWebViewActivity.class);
                    intent.putExtra(Product_ProDetailWebViewActivity.PRO_ID_PARAMS_KEY, item.getProId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Product_SearchResultActivity.this, WebViewActivity.class);
                    intent.putExtra(WebViewActivity.URL_KEY, item.getDetailUrl());
                    startActivity(intent);
                }

            }
        });
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_search:
                    // Opens the search page without IS_INTENT, so it defaults to launching
                    // Product_AllActivity for the next keyword, and this page closes instead of
                    // staying underneath.
                    Intent intent = new Intent(Product_SearchResultActivity.this,Product_SearchActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.iv_back:
                    finish();
                    break;
            }
        }
    };

    private void initRefreshView() {
        // 设置是否可以上拉加载
        xRefreshView.setPullLoadEnable(true);
        // 设置是否可以下拉刷新
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setAutoRefresh(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                getAllData();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                getAllData();

            }

            @Override
            public void onHeaderMove(double moveYRate, int lastState) {
            }

            @Override
            public void onRelease(float direction) {
            }
        });
    }

    private void getAllData() {// getAllLocalProduct
        presenter.getAllLocalProduct(new IViewBase<List<ProductModel>>() {
            @Override
            public void OnSuccess(List<ProductModel> t) {
                // Page 1 replaces the list and shows or hides the empty header by result size.
                // Later pages append, and an empty later page shows a "no more data" toast.
                if(pageNum == 1){
                    if(t.size() > 0 ){
                        headView.hideHeadView();
                    }else{
                        headView.showHeadView();
                    }
                    adapter.clear();
                }else{
                    if(t.size() <= 0){
                        Toast.makeText(Product_SearchResultActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    }
                }
                adapter.addList(t);
                adapter.notifyDataSetChanged();
                // pageNum also advances after an empty page, so the next pull-up asks for the page
                // after it.
                pageNum++;
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }

            @Override
            public void OnFailed(String msg) {
                // pageNum is left unchanged on failure, so the next pull retries the same page.
                Toast(msg);
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }
        }, AppContext.getInstance().getUser_token(), keyWords, pageNum, where);
    }
}
