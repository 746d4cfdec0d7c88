/*
 * Shows a paged, pull-to-refresh list of the products in the user's own distribution shop,
 * filtered by a product state. setProState must be called before the view is created, because
 * initData reads that filter and getData sends it with every request. Refresh sets the page back
 * to 1 and replaces the list, and load-more appends the next page. Both go through getData, whose
 * callback moves pageNum forward only after a successful response. Price changes that the adapter
 * reports are passed up to the host through OnLocalChangePriceListener.
 */
package me.galrivel.abyty.viewutils.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.presenter.ProductPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.Product_ProDetailWebViewActivity;
import me.galrivel.abyty.viewutils.adapter.Product_ShopAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.utils.ToastCommom;

/**
 * 我的分销商品
 */
public class Product_MyShopFragment extends Fragment{

    private ListView lv_shop;
    private Product_ShopAdapter adapter;
    Message_NoContentHeadView headView;
    Context context;
    /**
     * Filter sent with every request. Only its product state is set, and it stays null until
     * setProState runs.
     */
    ProductModel where;
    ProductPresenter presenter;
    ToastCommom toastCommom;
    XRefreshView xRefreshView;
    int pageNum;
    OnLocalChangePriceListener priceListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_my_shop, container, false);
        lv_shop = (ListView) view.findViewById(R.id.lv_shop);
        xRefreshView = (XRefreshView) view.findViewById(R.id.xrefreshView);
        initData();
        initRefreShView();
        return view;
    }
    //设置筛选状态
    public void setProState(String state) {
        where = new ProductModel();
        where.setProState(state);
    }

    //开始刷新
    public void startRefresh() {
        pageNum = 1;
        getData();
    }

    private void getData() {
        // Captures the page at call time, so the callback moves forward from the page that was
        // actually requested, not from whatever pageNum holds when the response arrives.
        final int requestPage=pageNum;
        presenter.getAllProductByMyShop(new IViewBase<List<ProductModel>>() {
            @Override
            public void OnSuccess(List<ProductModel> productModels) {
                // A first page replaces the list. An empty or null first page shows the "no
                // products" header instead of a blank list.
                if(requestPage==1){
                    if(productModels==null||productModels.size()<=0){
                        headView.showHeadView();
                    }else {
                        headView.hideHeadView();
                    }
                    adapter.clearList();
                }else if(productModels.size()<=0){
                    Toast.makeText(context,"暂无更多数据",Toast.LENGTH_SHORT).show();
                }
                // For example, a refresh requests page 1 and sets pageNum to 2. The next load-more
                // then requests page 2 and sets it to 3.
                pageNum = requestPage+1;
                adapter.addList(productModels);
                adapter.notifyDataSetChanged();
                // Both indicators are stopped on success and on failure, so whichever gesture
                // started the request is released.
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }

            @Override
            public void OnFailed(String msg) {
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }
        },AppContext.getInstance().getUser_token(),"",pageNum,where);
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // parent.getAdapter() is the ListView's header-wrapping adapter, so the position,
            // which counts the header row, maps to the right product.
            ProductModel model = (ProductModel) parent.getAdapter().getItem(position);
            Intent intent = new Intent(context, Product_ProDetailWebViewActivity.class);
            intent.putExtra(Product_ProDetailWebViewActivity.PRO_ID_PARAMS_KEY, model.getProId());
            intent.putExtra(Product_ProDetailWebViewActivity.IS_SHARE,true);
            startActivity(intent);
        }
    };
    private void initData() {
        context = getActivity();
        headView = new Message_NoContentHeadView(context);
        headView.setMessage("暂无产品~~");
        lv_shop.addHeaderView(headView,null,false);
        lv_shop.setHeaderDividersEnabled(false);
        presenter = new ProductPresenter();
        adapter = new Product_ShopAdapter(context);
        // Reads where, so setProState must have been called before this fragment's view is
        // created.
        adapter.setProductState(where.getProState());
        toastCommom = new ToastCommom(context);
        lv_shop.setAdapter(adapter);
        adapter.registerPriceListener(pricesListener);

        lv_shop.setOnItemClickListener(itemClickListener);
    }
    Product_ShopAdapter.OnChangePriceListener pricesListener = new Product_ShopAdapter.OnChangePriceListener() {
        @Override
        public void onRefresh() {
                // Forwards the adapter's refresh to the host, so registerLocalChangeListener must
                // have been called before the adapter reports a price change.
                priceListener.onRefresh();
        }
    };
    private void initRefreShView() {
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPullRefreshEnable(true);
        // Auto-refresh makes the list load its first page as soon as the view is set up, through
        // onRefresh below.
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
                // Leaves pageNum as the last success set it, so this requests the page after the
                // last one loaded.
                getData();
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("店铺产品（Product_MyShopFragment）");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("店铺产品（Product_MyShopFragment）");
    }

    //注册修改价差成功监听
    public void registerLocalChangeListener(OnLocalChangePriceListener priceListener){
        this.priceListener=priceListener;
    }
    /**
     * Callbacks the host implements to react to price-difference changes made in this list. Only
     * onRefresh is called from this class.
     */
    public interface OnLocalChangePriceListener{
        //分享修改价差成功监听
        public void onChangeValue(String s);
        //修改价差成功监听
        public void onPubSpread(String s);
        //刷新 局域
        public void onRefresh();
    }

}
