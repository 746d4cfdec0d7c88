/*
 * Shows a paged, pull-to-refresh list of distribution requests still waiting for the
 * manufacturer's approval. Auto-refresh loads page 1 when the view is set up. Pull-down resets
 * pageNum to 1 and pull-up requests the next page, both through getData. When the adapter reports
 * that an item's state changed, the fragment starts a full refresh so the list matches the server
 * again. Tapping a row opens the product detail page.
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
import me.galrivel.abyty.viewutils.adapter.Product_WaitingAgreeAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.utils.ToastCommom;

/**
 * 等待厂家同意Fragment
 */
public class Product_WaitingAgreeFragment extends Fragment{

    Context context;
    private ListView lv_agree;
    private Product_WaitingAgreeAdapter adapter;
    ProductPresenter presenter;
    ToastCommom toastCommom;
    /**
     * Next page to request. It starts at 1 and is incremented on each successful response.
     */
    int pageNum = 1;
    Message_NoContentHeadView headView;
    XRefreshView xRefreshView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_wait_agree, container, false);
        context =getActivity();
        lv_agree = (ListView) view.findViewById(R.id.lv_agree);
        xRefreshView = (XRefreshView) view.findViewById(R.id.xRefreshView);
        headView = new Message_NoContentHeadView(context);
        headView.setMessage("暂无分销申请~~");
        // Added before setAdapter below, so the ListView wraps the adapter with this empty-state
        // header. It is non-selectable, so taps on it do not reach the item listener.
        lv_agree.addHeaderView(headView,null,false);
        lv_agree.setHeaderDividersEnabled(false);
        presenter =new ProductPresenter();
        initData();
        initRefreShView();
        return view;
    }

    private void initData() {
        adapter = new Product_WaitingAgreeAdapter(context);
        toastCommom=new ToastCommom(context);
        lv_agree.setAdapter(adapter);
        //状态改变成功监听
        adapter.registerRefreshListener(new Product_WaitingAgreeAdapter.OnChangeStateRefreshListener() {
            @Override
            public void onRefresh() {

                // Takes the same onRefresh path as a pull-down, so the list is reloaded from page
                // 1 after a state change.
                xRefreshView.startRefresh();
            }
        });
        lv_agree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Taken from parent's adapter, which includes the header row, so the position maps
                // to the right item.
                ProductModel model = (ProductModel) parent.getAdapter().getItem(position);
                Intent intent=new Intent(context,Product_ProDetailWebViewActivity.class);
                intent.putExtra(Product_ProDetailWebViewActivity.PRO_ID_PARAMS_KEY,model.getProId());
                startActivity(intent);
            }
        });
    }

    private void initRefreShView() {
        xRefreshView.setPullLoadEnable(true);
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
                getData();
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
    }

    private void  getData() {

        presenter.getProductByWaitingAgree(new IViewBase<List<ProductModel>>() {
            @Override
            public void OnSuccess(List<ProductModel> t) {
                // pageNum is read when the response arrives, not when the request was sent. A
                // first page replaces the list and shows the empty header only when it has no
                // items.
                if(pageNum == 1){
                    if(t.size()>0){
                        headView.hideHeadView();
                    }else {
                        headView.showHeadView();
                    }
                    adapter.clearList();
                }else if(t.size()<=0){
                    Toast.makeText(context,"暂无更多数据",Toast.LENGTH_SHORT).show();
                }
                adapter.addList(t);
                // Incremented even when the page is empty, so a later load-more asks for the page
                // after that one.
                pageNum++;
                adapter.notifyDataSetChanged();
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }

            @Override
            public void OnFailed(String msg) {
                // A failure leaves pageNum unchanged, so the next pull asks for the same page
                // again.
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }
        }, AppContext.getInstance().getUser_token(), pageNum);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics tool records how long this page is
        // visible.
        MobclickAgent.onPageStart("等待同意（Product_WaitingAgreeFragment）");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("等待同意（Product_WaitingAgreeFragment）");
    }
}
