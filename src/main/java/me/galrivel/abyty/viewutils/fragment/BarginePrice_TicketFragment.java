/*
 * Pages through bargain-price items of one clearType, optionally narrowed to a city, and shows
 * them in a pull-to-refresh list backed by BargainPrice_AirOrRoadAdapter. The host sets the type
 * and city before the view exists, and can reload from outside with startRefresh. pageNum is
 * shared by the refresh listener and the response callback: a pull-down resets it to 1, a
 * load-more reuses it, and each successful response increments it. Every tapped row opens
 * BargainPriceDetailActivity by its clear id.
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
import me.galrivel.abyty.viewutils.adapter.BargainPrice_AirOrRoadAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

/**
 * A simple {@link Fragment} subclass.
 */
public class BarginePrice_TicketFragment extends Fragment {


    public BarginePrice_TicketFragment() {
        // Required empty public constructor
    }

    ListView lv_barginPrice;
    XRefreshView xRefreshView;
    Context context;
    BargainPrice_AirOrRoadAdapter adapter;
    /**
     * Page number sent with the next request; a value of 1 marks that request as a full reload.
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
     * initData reads this during onCreateView for the empty message, so it has to be set before
     * the fragment's view is created.
     */
    public void setClearType(String clearType){
        this.clearType=clearType;
    }

    public void setClearCity(String cityName){
        this.cityName=cityName;
    }

    /**
     * Only valid after onCreateView has assigned xRefreshView.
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
                // Back to the first page, so OnSuccess clears the adapter before adding the new
                // rows.
                pageNum = 1;
                getData();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // Requests whatever page pageNum now holds, which is one past the last successful
                // load.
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
        adapter=new BargainPrice_AirOrRoadAdapter(context);
        presenter=new OverPlusPresenter();
        headView=new Message_NoContentHeadView(context);

        // The non-selectable header takes list position 0 and stays out of item clicks.
        lv_barginPrice.addHeaderView(headView,null,false);
        lv_barginPrice.setHeaderDividersEnabled(false);
        lv_barginPrice.setAdapter(adapter);

        // Types "10" and "20" set their own empty-list text; other values leave the header's
        // default.
        if(!TextUtils.isEmpty(clearType)) {
            switch (clearType) {
                case "10":
                    headView.setMessage("暂无机票特价信息~~");
                    break;
                case "20":
                    headView.setMessage("暂无线路特价信息~~");
                    break;
                default:
                    break;
            }
        }
        lv_barginPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position includes the header row because the adapter returned here wraps the
                // header, so the cast gets the tapped model.
                BargainPriceModel item=(BargainPriceModel)parent.getAdapter().getItem(position);
                Intent intent=new Intent(context, BargainPriceDetailActivity.class);
                intent.putExtra(BargainPriceDetailActivity.BARGINEPRICE_ID_KEY,item.getClearId());
                startActivity(intent);

            }
        });
    }

    public void getData(){
        // clearType is always set on the filter; the city is added only when non-empty.
        BargainPriceModel where=new BargainPriceModel();
        where.setClearType(clearType);
        if( !TextUtils.isEmpty(cityName)){
            where.setCityName(cityName);
        }
        presenter.getBargainPriceList(new IViewBase<List<BargainPriceModel>>() {
            @Override
            public void OnSuccess(List<BargainPriceModel> bargainPriceModels) {
                // On page 1 the header follows the result: 0 rows shows it, any rows hide it, and
                // old rows are cleared either way. On later pages an empty result only shows a
                // toast.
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
                // Appends to whatever the adapter holds; on page 1 that is nothing, because it was
                // just cleared.
                adapter.addList(bargainPriceModels);
                // Incremented even when the page is empty, e.g. an empty page 2 leaves pageNum at
                // 3.
                pageNum++;
                adapter.notifyDataSetChanged();
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void OnFailed(String errotMsg) {
                // The error text is shown as given, and pageNum stays unchanged so the next load
                // asks for the same page again.
                Toast.makeText(context, errotMsg, Toast.LENGTH_SHORT).show();
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
        },AppContext.getInstance().getUser_token(),pageNum,where);
    }
    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onPageEnd use the same name, so analytics pairs them into one page
        // visit.
        MobclickAgent.onPageStart("机票和线路（BarginePrice_TicketFragment）");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("机票和线路（BarginePrice_TicketFragment）");
    }
}
