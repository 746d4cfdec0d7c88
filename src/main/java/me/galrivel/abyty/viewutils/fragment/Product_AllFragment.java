/*
 * Shows a product list whose data is loaded by the owner, not by this fragment. Refresh and
 * load-more gestures are only forwarded to a registered OnRefreshListener, and load-more is
 * forwarded after a 2000 ms delay. The owner hands results back through setData with the page they
 * belong to. Page 1 replaces the list, and any other page appends to it. Tapping a row opens the
 * product detail screen by proId.
 */
package me.galrivel.abyty.viewutils.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.presenter.ProductPresenter;
import me.galrivel.abyty.viewutils.activity.Product_ProDetailWebViewActivity;
import me.galrivel.abyty.viewutils.adapter.Product_AllAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

public class Product_AllFragment extends Fragment{
    XRefreshView xRefreshView;
    Context context;
   ListView lv_collect_pro;
    Product_AllAdapter adapter;
    ProductPresenter presenter;
    Message_NoContentHeadView headView;
    /**
     * Optional. Gestures are dropped while it is null.
     */
    OnRefreshListener refreshListener;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout= inflater.inflate(R.layout.fragment_product_all, container, false);
        lv_collect_pro=(ListView)layout.findViewById(R.id.lv_collect_pro);
        xRefreshView=(XRefreshView)layout.findViewById(R.id.xRefreshView);
        context=getActivity();
        initData();
        initRefreshView();
        return layout;
    }

    private void initRefreshView() {
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPullRefreshEnable(true);
        // The first load also reaches the owner through onRefresh.
        xRefreshView.setAutoRefresh(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRelease(float direction) {

            }
            @Override
            public void onRefresh() {
                // No page number is kept here; the owner decides which page a refresh or load-more
                // fetches.
                if(refreshListener!=null)refreshListener.onRefresh();
            }
            @Override
            public void onLoadMore(boolean isSlience) {
                // The owner is asked for more only after 2000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(refreshListener!=null)refreshListener.onLoadMore();
                    }
                },2000);
            }
            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
    }

    private void initData() {
        adapter=new Product_AllAdapter(context);
        presenter=new ProductPresenter();
        headView=new Message_NoContentHeadView(context);
        lv_collect_pro.addHeaderView(headView,null,false);
        lv_collect_pro.setHeaderDividersEnabled(false);
        lv_collect_pro.setAdapter(adapter);


        lv_collect_pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts the header view, so resolve the item through the wrapped adapter
                ProductModel model=(ProductModel) parent.getAdapter().getItem(position);
                Intent intent=new Intent(context,Product_ProDetailWebViewActivity.class);
                intent.putExtra(Product_ProDetailWebViewActivity.PRO_ID_PARAMS_KEY,model.getProId());
                startActivity(intent);
            }
        });
    }

    /**
     * Must run after onCreateView, since headView and adapter are created there. pageIndex 1
     * decides the empty header and clears the rows. Any other value appends, and an empty later
     * page adds nothing without a message.
     */
    public void setData(int pageIndex, List<ProductModel> lists) {
        if (pageIndex == 1) {
            if (lists.size() <= 0) {
                headView.showHeadView();
            } else {
                headView.hideHeadView();
            }
            adapter.clear();
        }
        adapter.addList(lists);
        adapter.notifyDataSetChanged();
        // Ends both indicators, whichever gesture led to this data.
        stopRefresh();

    }

    /**
     * Public so the owner can end the indicators when its load fails and setData is not called.
     */
    public void stopRefresh() {
        xRefreshView.stopLoadMore();
        xRefreshView.stopRefresh();
    }

    public void registerRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener=refreshListener;
    }


    public interface OnRefreshListener{
        void onRefresh();
        void onLoadMore();
    }

}
