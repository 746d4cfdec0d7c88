/*
 * Shows the user's collected products as a paged list inside an XRefreshView, optionally filtered
 * by the keyword from startSearch. Refresh and startSearch reset pageNum to 1 before calling
 * getData, while load-more calls it with the current pageNum. Each getData bumps requestSeq, and a
 * reply is applied only if its number is still the latest. Because of that, a new search or
 * refresh overrides any request still in flight. Row taps open either a native detail screen or a
 * web page.
 */
package me.galrivel.abyty.viewutils.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.presenter.ProductPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.Product_ProDetailWebViewActivity;
import me.galrivel.abyty.viewutils.activity.WebViewActivity;
import me.galrivel.abyty.viewutils.adapter.Product_CollectAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

public class Product_CollectFragment extends Fragment{
    XRefreshView xRefreshView;
    Context context;
    ListView lv_collect_pro;
    Product_CollectAdapter adapter;
    ProductPresenter presenter;
    /**
     * Next page to request. It is reset only just before a getData call and incremented after each
     * applied success.
     */
    int pageNum=1;
    /** Bumped on every request so only the latest one's callback is applied. */
    int requestSeq;
    Message_NoContentHeadView headView;
    /**
     * Null until startSearch is first called. After that it is sent with every request, including
     * refresh and load-more.
     */
    String keyWord;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout= inflater.inflate(R.layout.fragment_product_collect, container, false);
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
        xRefreshView.setAutoRefresh(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRelease(float direction) {

            }
            @Override
            public void onRefresh() {
                // Reset before the fetch, so this request asks for page 1 and its reply clears the
                // list.
                pageNum = 1;
                getData();
            }
            @Override
            public void onLoadMore(final boolean isSlience) {
                // Uses the current pageNum, which is the page after the last applied success.
                getData();
            }
            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
    }

    private void initData() {
        adapter=new Product_CollectAdapter(context);
        presenter=new ProductPresenter();
        headView=new Message_NoContentHeadView(context);
        headView.setMessage("暂无收藏的产品~~");
        // The grey background is applied to the empty-state header only.
        headView.setBackgroundColor(getResources().getColor(R.color.grey));

        lv_collect_pro.addHeaderView(headView,null,false);
        lv_collect_pro.setHeaderDividersEnabled(false);
        lv_collect_pro.setAdapter(adapter);


        lv_collect_pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProductModel model= (ProductModel) parent.getAdapter().getItem(position);

                // A product without a detail URL opens the native detail screen by proId;
                // otherwise its URL is loaded in WebViewActivity.
                if(TextUtils.isEmpty(model.getDetailUrl())){
                    Intent intent=new Intent(context, Product_ProDetailWebViewActivity.class);
                    intent.putExtra(Product_ProDetailWebViewActivity.PRO_ID_PARAMS_KEY,model.getProId());
                    startActivity(intent);
                }else{
                    Intent intent=new Intent(context, WebViewActivity.class);
                    intent.putExtra(WebViewActivity.URL_KEY, model.getDetailUrl());
                    startActivity(intent);
                }

            }
        });
        }


    /**
     * Calling getData bumps requestSeq, so any reply still pending for an older keyword is
     * dropped.
     */
    public void startSearch(String proName) {
        this.keyWord=proName;
        pageNum=1;
        getData();

    }

    public void getData() {
        // For example, load-more sends seq 4 and a search then sends seq 5. When the seq 4 reply
        // arrives, 4 != 5, so it is ignored.
        final int seq=++requestSeq;
        presenter.getAllProductByMyCollect(new IViewBase<List<ProductModel>>() {
            @Override
            public void OnSuccess(List<ProductModel> models) {
                if (seq!=requestSeq){
                    return;
                }
                // Reading pageNum here gives the page this request sent. pageNum only changes
                // right before a getData call, which would also bump requestSeq, and a success
                // from an older request has already been dropped above.
                if (pageNum == 1) {


                    // A null or empty first page shows the header and is replaced with an empty
                    // list, so addList always gets a non-null list.
                    if (models != null && models.size() > 0) {
                        headView.hideHeadView();
                    } else {
                        models = new ArrayList<>();
                        headView.showHeadView();
                    }

                    adapter.clear();
                } else {
                    // A null later page is taken as empty. An empty page only shows a toast, and
                    // pageNum still advances.
                    if (models == null || models.size() <= 0) {
                        models = new ArrayList<>();
                        Toast.makeText(context, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    }

                }
                adapter.addList(models);
                adapter.notifyDataSetChanged();
                // Advances even after an empty later page, so the next pull-up asks for the page
                // after it.
                pageNum ++;
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();

            }

            @Override
            public void OnFailed(String msg) {
                // A stale failure is also ignored, so it neither shows a toast nor stops the
                // indicators of the newer request.
                if (seq!=requestSeq){
                    return;
                }
                // pageNum is unchanged on failure, so the next pull-up retries the same page.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
        }, AppContext.getInstance().getUser_token(), pageNum, keyWord);
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟页面统计
        MobclickAgent.onPageStart("产品收藏（Product_CollectFragment）"); //统计页面
    }
    @Override
    public void onPause() {
        super.onPause();
        //友盟页面统计
        MobclickAgent.onPageEnd("产品收藏（Product_CollectFragment）");
    }
}
