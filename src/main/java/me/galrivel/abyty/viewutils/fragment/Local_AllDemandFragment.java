/*
 * Shows one paged list of purchase requests for a local agency inside a pull-to-refresh view. Pull
 * gestures and the host's calls (updataInfo, startRefresh, setSelectType) all end in getData.
 * getData asks the purchase presenter for page pageNum, using this tab's isAll value and the
 * current selectType. The success callback either replaces the list (page 1) or appends to it,
 * then advances pageNum, so pageNum is the cursor shared between requests. A non-selectable header
 * doubles as the empty-list message, and tapping a row opens the detail screen for that item's
 * selectId.
 */
package me.galrivel.abyty.viewutils.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.demand.BaseDemandModel;
import me.galrivel.abyty.data.model.demand.DemandWhereModel;
import me.galrivel.abyty.presenter.PurchasePresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.Find_DemandDetailActivity;
import me.galrivel.abyty.viewutils.adapter.Local_DemandAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

/**
 * 地接社查看全部采购
 */
public class Local_AllDemandFragment extends BaseFragment {
    /**
     * Tab pages are built with an isAll value that is passed unchanged to the purchase query. The
     * reading screen uses "1" for all purchases and "2" for related ones. The value is kept in the
     * arguments and read back from them in initView.
     */
    @SuppressLint("ValidFragment")
    public Local_AllDemandFragment(String isAll) {
        this.isAll = isAll;
        Bundle args = new Bundle();
        args.putString("isAll", isAll);
        setArguments(args);
    }

    private Message_NoContentHeadView headView;
    PurchasePresenter presenter;
    Local_DemandAdapter adapter;
    /**
     * Used when the system re-creates the fragment; isAll then comes only from the restored
     * arguments.
     */
    public Local_AllDemandFragment() {
    }
    /**
     * Page to request next; 1 means the next successful response replaces the list.
     */
    int pageNum=1;
    @ViewInject(R.id.lv_demand)
    ListView lv_demand;
    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;
   String selectType="";
    String  isAll ;
    @Override
    protected int setLayoutId() {
        return R.layout.local_all_demand_fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Reading from the arguments covers re-creation through the no-argument constructor, which
        // leaves the field null.
        isAll = getArguments().getString("isAll");
        xRefreshView= (XRefreshView) view.findViewById(R.id.xRefreshView);
        lv_demand= (ListView) view.findViewById(R.id.lv_demand);
    }

    @Override
    protected void initData() {
        presenter=new PurchasePresenter();
        headView=new Message_NoContentHeadView(context);
        headView.setMessage("暂无询价信息~~");
        // The header is added before setAdapter, which older Android versions require, and with
        // isSelectable false so it takes no clicks.
        lv_demand.addHeaderView(headView,null,false);
        lv_demand.setHeaderDividersEnabled(false);
        headView.setBackgroundColor(getResources().getColor(R.color.grey));
        adapter=new Local_DemandAdapter(context);
        lv_demand.setAdapter(adapter);
        lv_demand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a header added, the ListView wraps the adapter, and position counts the
                // header row; the wrapping adapter from parent.getAdapter() maps it to the right
                // item.
                BaseDemandModel item= (BaseDemandModel) parent.getAdapter().getItem(position);
                Intent intent=new Intent(context, Find_DemandDetailActivity.class);
                intent.putExtra(Find_DemandDetailActivity.SELECT_ID_KEY,item.getSelectId());
                startActivity(intent);
            }
        });
        initXrefreshView();
    }

    /**
     * Restarts from the first page without the pull gesture; the next success clears the list.
     */
    public void updataInfo(){
        pageNum=1;
        getData();
    }

    public void startRefresh(){
        xRefreshView.startRefresh();
    }

    /**
     * Takes effect on the next getData call; it does not reload by itself.
     */
    public void setSelectType(String selectType) {
        this.selectType = selectType;
    }

    private void initXrefreshView() {
        xRefreshView.setAutoRefresh(true);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1; load-more keeps pageNum, which already
                // points past the last loaded page.
                pageNum=1;
                getData();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                getData();
            }

            @Override
            public void onHeaderMove(double offset, int offsetY) {

            }
        });
    }

    protected void getData() {
       // The request carries the user token, an empty string, the page, this tab's isAll, the
       // filter and an empty DemandWhereModel.
       presenter.getAllPurcase(new IViewBase<List<BaseDemandModel>>() {
           @Override
           public void OnSuccess(List<BaseDemandModel> t) {
               // Example: refresh sets pageNum to 1, and a 10-row reply clears the adapter, hides
               // the empty header, adds the rows and moves pageNum to 2, so the next load-more
               // asks for page 2. A later empty page only shows a toast, and pageNum still
               // advances.
               if (pageNum==1){
                 if (t.size()>0){
                     headView.hideHeadView();
                 }else {
                     headView.showHeadView();
                 }
                   adapter.clear();
               }else {
                   if (t.size()<=0){
                       AppUtils.showToast(context,"暂无更多数据");
                   }
               }
               adapter.addAll(t);
               pageNum++;
               adapter.notifyDataSetChanged();
               // Both indicators are stopped because the same callback serves refresh and
               // load-more and cannot tell which one started it.
               xRefreshView.stopRefresh();
               xRefreshView.stopLoadMore();
           }

           @Override
           public void OnFailed(String msg) {
               AppUtils.showToast(context,msg);
               xRefreshView.stopRefresh();
               xRefreshView.stopLoadMore();
           }
       },AppContext.getInstance().getUser_token(),"",pageNum,isAll,selectType,new DemandWhereModel());
    }
    @Override
    public void onResume() {
        super.onResume();
        // The same page name is passed to onPageEnd in onPause, so start and end are paired.
        MobclickAgent.onPageStart("地接社查看采购列表（Local_AllDemandFragment）");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("地接社查看采购列表（Local_AllDemandFragment）");
    }
}
