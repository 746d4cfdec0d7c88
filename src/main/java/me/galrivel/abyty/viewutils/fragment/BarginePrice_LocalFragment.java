/*
 * Shows a paged, pull-to-refresh list of bargain-price items filtered by a type code and an
 * optional city, loaded through `OverPlusPresenter`. `setClearType` has to be called before the
 * view is created, because `initData` reads it to choose the empty-list message; `getData` reads
 * the type and city on every request. A refresh sets `pageNum` back to 1 and replaces the rows. A
 * load-more fetches the current `pageNum` and appends. Each successful load moves the page
 * forward. Tapping an item opens a product web detail when it has a product id, otherwise a
 * generic bargain detail screen.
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

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.BargainPriceModel;
import me.galrivel.abyty.presenter.OverPlusPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.BargainPriceDetailActivity;
import me.galrivel.abyty.viewutils.activity.Product_ProDetailWebViewActivity;
import me.galrivel.abyty.viewutils.adapter.BargainPrice_GroupLocalAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

public class BarginePrice_LocalFragment extends Fragment {
    ListView lv_barginPrice;
    /**
     * Accumulates every page loaded since the last refresh; load-more appends to it.
     */
    BargainPrice_GroupLocalAdapter adapter;
    OverPlusPresenter presenter;
    Context context;
    /**
     * Added as a non-selectable header and shown as the empty-state message when the first page is
     * empty.
     */
    Message_NoContentHeadView headView;
    // 列表类型
    String clearType;
    // 城市名称
    String cityName;
    // 刷新控件
    XRefreshView xRefreshView;
    // 记录页码
    int pageNum=1;

    /**
     * `context` is assigned before `initData`, which needs it for the adapter and header;
     * `initRefreshView` comes last so no load starts before the list is set up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bargine_price,
                container, false);
        lv_barginPrice= (ListView) view.findViewById(R.id.lv_barginPrice);
        xRefreshView= (XRefreshView) view.findViewById(R.id.xRefreshView);
        context=getActivity();
        initData();
        initRefreshView();
        return view;
    }

    public void setClearType(String type){
        clearType=type;
    }

    public void setClearCity(String city){
        cityName=city;

    }

    /**
     * Callable only once `onCreateView` has run, since `xRefreshView` is null before that.
     */
    public void startRefresh() {
        xRefreshView.startRefresh();
    }
    private void initRefreshView(){
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setAutoRefresh(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onRefresh() {
                // Setting 1 here is what makes the success handler drop the previous rows.
                pageNum=1;
                getData();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // Leaves `pageNum` as is, because it already names the next page to fetch.
                getData();
            }

            @Override
            public void onHeaderMove(double offset, int offsetY) {

            }
        });

    }

    private void initData(){

        adapter=new BargainPrice_GroupLocalAdapter(context);
        presenter=new OverPlusPresenter();
        headView=new Message_NoContentHeadView(context);
        // Once a header exists, `ListView` wraps the adapter, so `getItem(position)` on
        // `parent.getAdapter()` accounts for the header row.
        lv_barginPrice.addHeaderView(headView,null,false);
        lv_barginPrice.setHeaderDividersEnabled(false);
        lv_barginPrice.setAdapter(adapter);

        // Only codes "10" and "20" change the message; other codes keep the header view's default
        // text.
        if(!TextUtils.isEmpty(clearType)){
            switch (clearType){
                case "10":
                    headView.setMessage("暂无机票特价信息~~");
                    break;
                case "20":
                    headView.setMessage("暂无线路特价信息~~");
                    break;
            }
        }
        lv_barginPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                BargainPriceModel item=(BargainPriceModel)parent.getAdapter().getItem(position);
                // An item with a non-empty product id opens the product web page with that id, the
                // clear id and source type "clear"; a null or empty id falls back to the detail
                // screen keyed by clear id.
                if(!TextUtils.isEmpty(item.getProId())){
                    intent=new Intent(context,Product_ProDetailWebViewActivity.class);
                    intent.putExtra(Product_ProDetailWebViewActivity.PRO_ID_PARAMS_KEY,item.getProId());
                    intent.putExtra(Product_ProDetailWebViewActivity.S_ID_KEY,item.getClearId());
                    intent.putExtra(Product_ProDetailWebViewActivity.STYPE_KEY,"clear");
                    startActivity(intent);
                }else{
                    intent=new Intent(context,BargainPriceDetailActivity.class);
                    intent.putExtra(BargainPriceDetailActivity.BARGINEPRICE_ID_KEY, item.getClearId());
                    startActivity(intent);
                }
            }
        });
    }

    public void getData(){
        // The filter is rebuilt each time; the city is set only when non-empty, so a null or empty
        // city stays out of the filter.
        BargainPriceModel where=new BargainPriceModel();
        where.setClearType(clearType);
        if(!TextUtils.isEmpty(cityName)){
            where.setCityName(cityName);
        }
        presenter.getBargainPriceList(new IViewBase<List<BargainPriceModel>>(){

            @Override
            public void OnSuccess(List<BargainPriceModel> list) {
                // Example: on a refresh, an empty first page shows the header, empties the list
                // and sets `pageNum` to 2; a later empty load-more only shows a toast, and
                // `pageNum` still moves to 3.
                if(pageNum==1){
                    if(list.size()>0){
                        headView.hideHeadView();
                    }else{
                        headView.showHeadView();
                    }
                    adapter.clear();
                }else{
                    if(list.size()<=0){
                        Toast.makeText(context,"暂无更多数据",Toast.LENGTH_SHORT).show();
                    }
                }
                adapter.addAll(list);
                pageNum++;
                adapter.notifyDataSetChanged();
                // Both stop calls run because the handler cannot tell which gesture triggered the
                // request.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
            @Override
            public void OnFailed(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
        }, AppContext.getInstance().getUser_token(),pageNum,where);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name must be passed to `onPageEnd` for the analytics start and end to pair
        // up.
        MobclickAgent.onPageStart("机票和线路（BarginePrice_TicketFragment）");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("机票和线路（BarginePrice_TicketFragment）");
    }
}
