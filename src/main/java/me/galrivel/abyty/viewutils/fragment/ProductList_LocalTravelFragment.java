package me.galrivel.abyty.viewutils.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.presenter.GoodSPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.Product_ProDetailWebViewActivity;
import me.galrivel.abyty.viewutils.activity.WebViewActivity;
import me.galrivel.abyty.viewutils.adapter.Product_ShopAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

public class ProductList_LocalTravelFragment extends Fragment {

    Context context;
    XRefreshView xRefreshView;
    ListView lv_product;
    Message_NoContentHeadView headView;
    Product_ShopAdapter shopAdapter;
    /**
     * Passed to the adapter and sent on every request. An empty value or "1" selects the on-shelf
     * empty message, and "2" selects the off-shelf one.
     */
    String productState;
    GoodSPresenter presenter =null;
    /**
     * Next page to fetch. It is set to 1 by refresh and startRefresh, and set to the answered page
     * plus one after each success.
     */
    int pageIndex=1;
    /**
     * Must be registered before the adapter reports a price change, because the forwarder in
     * initListView calls it without a check.
     */
    OnLocalChangePriceListener priceListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout=inflater.inflate(R.layout.view_product_list,container,false);

        xRefreshView=(XRefreshView)layout.findViewById(R.id.xRefreshView);
        lv_product=(ListView)layout.findViewById(R.id.lv_product);

        initView();
        return layout;
    }

    //设置本页的产品状态（上架/下架）
    public void setProductState(String productState) {
        this.productState = productState;
    }

    private void initView() {
        context=getActivity();
        presenter=new GoodSPresenter();
        headView=new Message_NoContentHeadView(context);
        // The grey background is applied to the empty-state header only.
        headView.setBackgroundColor(getResources().getColor(R.color.grey));
        lv_product.setHeaderDividersEnabled(false);

        // Empty and "1" give the same message. A value other than "1" or "2" leaves the header's
        // default text.
        if (TextUtils.isEmpty(productState)) {
            headView.setMessage("暂无上架产品");
        } else {
            switch (productState) {
                case "1":
                    headView.setMessage("暂无上架产品");
                    break;
                case "2":
                    headView.setMessage("暂无下架产品");
                    break;
            }
        }

        // Added before initListView calls setAdapter, so ListView wraps the adapter with header
        // support.
        lv_product.addHeaderView(headView, null, false);

        initListView();
        initXRefreshView();
    }

    private void initListView() {
        shopAdapter=new Product_ShopAdapter(context);
        // The adapter gets the same state that selected the empty message.
        shopAdapter.setProductState(productState);


        lv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProductModel productModel= (ProductModel) parent.getAdapter().getItem(position);
                // A product without a detail URL opens the native detail screen by proId;
                // otherwise its URL is loaded in WebViewActivity.
                if(TextUtils.isEmpty(productModel.getDetailUrl())){
                    Intent intent=new Intent(context, Product_ProDetailWebViewActivity.class);
                    intent.putExtra(Product_ProDetailWebViewActivity.PRO_ID_PARAMS_KEY,productModel.getProId());
                    context.startActivity(intent);
                }else{
                    Intent intent=new Intent(context, WebViewActivity.class);
                    intent.putExtra(WebViewActivity.URL_KEY, productModel.getDetailUrl());
                    context.startActivity(intent);
                }
            }
        });

        lv_product.setAdapter(shopAdapter);

        // Of the listener's three methods, only onRefresh is invoked in this class.
        shopAdapter.registerPriceListener(new Product_ShopAdapter.OnChangePriceListener() {
            @Override
            public void onRefresh() {
                priceListener.onRefresh();
            }
        });

    }
    private void initXRefreshView() {
        xRefreshView.setAutoLoadMore(false);
        // The first load comes from this auto refresh, which goes through onRefresh and its 200 ms
        // delay.
        xRefreshView.setAutoRefresh(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRelease(float direction) {

            }
            @Override
            public void onRefresh() {
                // Reset right away, before the delayed fetch, so the request that follows asks for
                // page 1.
                pageIndex=1;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }, 200);

            }
            @Override
            public void onLoadMore(boolean isSlience) {
                // pageIndex is not touched, so the delayed fetch asks for the page after the last
                // success.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }, 200);

            }
            @Override
            public void onHeaderMove(double offset, int offsetY) {

            }
        });
    }

    private void getData() {
        ProductModel productModel=new ProductModel();
        productModel.setProState(productState);
        // The callback uses this snapshot, not pageIndex. A page 1 reply therefore clears the list
        // and leaves pageIndex at 2, even if a later request has changed pageIndex in the
        // meantime.
        final int requestPage=pageIndex;
        presenter.getMyPubLineList(new IViewBase<List<ProductModel>>() {
            @Override
            public void OnSuccess(List<ProductModel> lists) {

                if (requestPage == 1) {
                    if (lists.size() <= 0) {
                        headView.showHeadView();
                    } else {
                        headView.hideHeadView();
                    }
                    shopAdapter.clearList();
                }
                // An empty later page appends nothing and shows no message, but pageIndex still
                // moves past it.
                shopAdapter.addList(lists);
                shopAdapter.notifyDataSetChanged();
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
                // Set rather than incremented. For example, a reply for page 3 leaves pageIndex at
                // 4.
                pageIndex=requestPage+1;
            }

            @Override
            public void OnFailed(String msg) {
                // pageIndex is left as is on failure, so the next pull-up retries the same page.
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
                Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();

            }
        },AppContext.getInstance().getUser_token(),pageIndex,productModel);

    }

    /**
     * Fetches page 1 at once, skipping the 200 ms delay used by the gesture callbacks.
     */
    public void startRefresh() {
        pageIndex=1;
        getData();
    }

    public void registerLocalChangeListener(OnLocalChangePriceListener priceListener) {
        this.priceListener=priceListener;
    }


    public interface OnLocalChangePriceListener {
        void onChangeValue(String changeValue);

        void onPubSpread(String proId);

        void onRefresh();
    }
}
