/*
 * Shows one category of bargain-price items as a paged, pull-to-refresh list. The items are
 * fetched through OverPlusPresenter with a filter built from clearType and an optional city. The
 * host sets the type and city through the setters before the view is created, and can force a
 * reload later with startRefresh. The refresh listener and getData share pageNum: a pull-down
 * resets it to 1, a load-more keeps it, and each successful response advances it. Tapping a row
 * opens either a web detail page or a native detail page, and the visible time is reported to
 * MobclickAgent.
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
import me.galrivel.abyty.viewutils.activity.Scenic_DetailWebViewActivity;
import me.galrivel.abyty.viewutils.adapter.BargainPrice_GroupScenicAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

/**
 * A simple {@link Fragment} subclass.
 */
public class BarginePrice_ScenicFragment extends Fragment {


    public BarginePrice_ScenicFragment() {
        // Required empty public constructor
    }

    ListView lv_barginPrice;
    XRefreshView xRefreshView;
    Context context;
    BargainPrice_GroupScenicAdapter adapter;
    /**
     * Next page to request; while it is 1, the next response replaces the rows instead of
     * appending to them.
     */
    int pageNum = 1;
    OverPlusPresenter presenter;
    Message_NoContentHeadView headView;
    String clearType;
    String cityName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bargine_price, container, false);
        lv_barginPrice = (ListView) view.findViewById(R.id.lv_barginPrice);
        xRefreshView = (XRefreshView) view.findViewById(R.id.xRefreshView);
        context = getActivity();
        initData();
        initRefreshView();
        return view;
    }

    /**
     * Must be called before onCreateView, because initData reads clearType there to pick the
     * empty-list message; getData reads it again on every request.
     */
    public void setClearType(String clearType){
        this.clearType=clearType;
    }
    public void setClearCity(String cityName){
        this.cityName=cityName;
    }

    /**
     * Needs the view to exist, since xRefreshView is only assigned in onCreateView.
     */
    public void startRefresh(){
        xRefreshView.startRefresh();
    }

    private void initRefreshView(){
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setAutoRefresh(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Resetting first makes getData request page 1 and lets OnSuccess clear the old
                // rows.
                pageNum = 1;
                getData();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // pageNum is left as OnSuccess advanced it, so this asks for the page after the
                // last one loaded.
                getData();
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
    }

    private void initData(){
        adapter=new BargainPrice_GroupScenicAdapter(context);
        presenter=new OverPlusPresenter();
        headView=new Message_NoContentHeadView(context);

        // Added before setAdapter and marked non-selectable, so the header sits at position 0 and
        // does not react to taps.
        lv_barginPrice.addHeaderView(headView,null,false);
        lv_barginPrice.setHeaderDividersEnabled(false);
        lv_barginPrice.setAdapter(adapter);

        // Only types "30" and "40" get their own empty message; any other type, or an empty one,
        // keeps the header's default text.
        if(!TextUtils.isEmpty(clearType)) {
            switch (clearType) {
                case "30":
                    headView.setMessage("暂无酒店特价信息~~");
                    break;
                case "40":
                    headView.setMessage("暂无门票特价信息~~");
                    break;
                default:
                    break;
            }
        }
        lv_barginPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parent.getAdapter() is the header-wrapping adapter that ListView builds, so
                // position already counts the header and maps to the right model.
                BargainPriceModel item=(BargainPriceModel)parent.getAdapter().getItem(position);
                // A row with a product id opens the web detail page with both ids and the stype
                // "clear"; a row without one opens the native detail page by clear id alone.
                if(!TextUtils.isEmpty(item.getProId())){
                    Intent intent=new Intent(context, Scenic_DetailWebViewActivity.class);
                    intent.putExtra(Scenic_DetailWebViewActivity.SCENIC_ID_PARAMS_KEY,item.getProId());
                    intent.putExtra(Scenic_DetailWebViewActivity.S_ID_KEY,item.getClearId());
                    intent.putExtra(Scenic_DetailWebViewActivity.STYPE_KEY,"clear");
                    startActivity(intent);
                }else{
                 Intent intent=new Intent(context, BargainPriceDetailActivity.class);
                 intent.putExtra(BargainPriceDetailActivity.BARGINEPRICE_ID_KEY,item.getClearId());
                    startActivity(intent);
                }


            }
        });
    }

    public void getData(){
        // The filter always carries clearType, but cityName only when it is non-empty, so an empty
        // city means no city filter.
        BargainPriceModel where=new BargainPriceModel();
        where.setClearType(clearType);
       if( !TextUtils.isEmpty(cityName)){
           where.setCityName(cityName);
       }
        // pageNum is passed as the call is made, and OnSuccess reads it again when the response
        // arrives to tell a first page from a later one.
        presenter.getBargainPriceList(new IViewBase<List<BargainPriceModel>>() {
            @Override
            public void OnSuccess(List<BargainPriceModel> bargainPriceModels) {
                // Example: a refresh that returns 0 rows shows the empty header, clears the
                // adapter and leaves pageNum at 2; a later load-more that returns 0 rows only
                // shows a "no more data" toast, and pageNum becomes 3.
                if(pageNum==1){
                    if(bargainPriceModels.size()>0){
                        headView.hideHeadView();
                    }else{
                        headView.showHeadView();
                    }
                    adapter.clear();
                }else{
                    if(bargainPriceModels.size()<=0){
                        Toast.makeText(context, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    }
                }
                adapter.addAll(bargainPriceModels);
                pageNum++;
                adapter.notifyDataSetChanged();
                // Both stops run whichever gesture started the request, because the callback does
                // not track which one it was.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void OnFailed(String errotMsg) {
                // pageNum is not advanced, so the next load-more retries the same page.
                Toast.makeText(context, errotMsg, Toast.LENGTH_SHORT).show();
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
        },AppContext.getInstance().getUser_token(),pageNum,where);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same name, so the analytics page time spans
        // resume to pause.
        MobclickAgent.onPageStart("酒店和门票（BarginePrice_ScenicFragment）");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("酒店和门票（BarginePrice_ScenicFragment）");
    }
}
