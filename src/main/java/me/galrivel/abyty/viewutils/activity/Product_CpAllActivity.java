/*
 * Shows the paged product list of one entity whose id arrives in the launch intent under CPID_KEY.
 * ProductPresenter.getCpProductById is called with the user token, that id, the page number and
 * the fixed GETTYPE_LIST value. A refresh sets pageNum to 1 and replaces the list, and load-more
 * requests the current pageNum and appends. When page 1 is empty, a "暂无产品~~" header is shown.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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
import me.galrivel.abyty.viewutils.adapter.Product_CpAllAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

@ContentView(R.layout.activity_cp_product_all)
public class Product_CpAllActivity extends BaseActivity {

    public static final String CPID_KEY = "cpId";
    /**
     * Fixed value sent as the last argument of every product request.
     */
    public static final String GETTYPE_LIST="list";
    String cpId;

    @ViewInject(R.id.lv_product)
    ListView lv_product;
    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;

    Product_CpAllAdapter adapter;
    ProductPresenter presenter;
    Message_NoContentHeadView headView;
    int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initData();
        initRefreshView();
    }

    private void initData() {
        // May be null if the caller omitted the extra; it is passed to the presenter unchanged.
        this.cpId = getIntent().getStringExtra(CPID_KEY);
        this.adapter = new Product_CpAllAdapter(this);
        this.presenter = new ProductPresenter();
        this.headView = new Message_NoContentHeadView(this);
        headView.setMessage("暂无产品~~");
        // Added as non-selectable before setAdapter, so tapping the empty-state header never
        // reaches the item click handler.
        this.lv_product.addHeaderView(headView, null, false);
        this.lv_product.setHeaderDividersEnabled(false);
        this.lv_product.setAdapter(this.adapter);
        this.lv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The wrapping adapter offsets the header, so position resolves to the tapped
                // product; an empty detail URL opens the detail screen by product id, otherwise
                // the URL opens in the web view.
                ProductModel item = (ProductModel) parent.getAdapter().getItem(position);
                if(TextUtils.isEmpty(item.getDetailUrl())){
                    Intent intent = new Intent(Product_CpAllActivity.this, Product_ProDetailWebViewActivity.class);
                    intent.putExtra(Product_ProDetailWebViewActivity.PRO_ID_PARAMS_KEY, item.getProId());
                    startActivity(intent);
                }else{
                    Intent intent=new Intent(Product_CpAllActivity.this,WebViewActivity.class);
                    intent.putExtra(WebViewActivity.URL_KEY,item.getDetailUrl());
                    startActivity(intent);
                }
            }
        });
    }


    private void initRefreshView() {
        this.xRefreshView.setPullLoadEnable(true);
        this.xRefreshView.setPullRefreshEnable(true);
        this.xRefreshView.setAutoRefresh(true);
        this.xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onLoadMore(boolean isSlience) {
                getData();
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onRefresh() {
                // Resetting first makes getData request page 1 and makes OnSuccess replace rather
                // than append.
                pageNum = 1;
                getData();
            }
        });
    }

    public void getData() {
        this.presenter.getCpProductById(new IViewBase<List<ProductModel>>() {
            @Override
            public void OnSuccess(List<ProductModel> t) {
                // For page 1 the header reflects whether any item came back and the old items are
                // cleared. On later pages an empty result only shows a toast, although pageNum
                // still advances, for example from 3 to 4.
                if (pageNum == 1) {
                    if (t.size() > 0) {
                        headView.hideHeadView();
                    } else {
                        headView.showHeadView();
                    }
                    adapter.clear();
                } else {
                    if (!(t.size() > 0)) {
                        Toast.makeText(Product_CpAllActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    }
                }
                adapter.addList(t);
                pageNum++;
                adapter.notifyDataSetChanged();
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }

            @Override
            public void OnFailed(String msg) {
                // pageNum is not advanced on failure, so a retry requests the same page.
                Toast(msg);
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }
        }, AppContext.getInstance().getUser_token(), cpId, pageNum, GETTYPE_LIST);
    }
}
