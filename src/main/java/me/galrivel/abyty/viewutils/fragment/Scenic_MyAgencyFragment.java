/*
 * Lists the scenic spots the signed-in user has published, filtered by the state string given at
 * construction, with pull-to-refresh and load-more paging. onCreateView inflates the layout and
 * lets xUtils inject the annotated views, then initData builds the adapter, a state-specific empty
 * message and item clicks, and initXrefreshView routes both gestures to getData. getData fetches
 * page pageNum for sState from ScenicPresenter; page one replaces the rows, later pages append,
 * and each success advances pageNum. Refresh events from the adapter are passed on through
 * OnHotelRefreshListener, and startRefresh lets a host trigger a reload.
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

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ScenicModel;
import me.galrivel.abyty.presenter.ScenicPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.Scenic_DetailWebViewActivity;
import me.galrivel.abyty.viewutils.adapter.Scenic_MyAgencyAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.dialog.SpreadEditDialog;

public class Scenic_MyAgencyFragment extends Fragment {
    public static final int SELECT_CITY_REQUEST = 0x980;

    /**
     * Sent to the presenter as the list filter and used to pick the empty message; "1" and "2"
     * have messages, and any other value leaves the header's default text.
     */
    String sState;
    int pageNum = 1;
    @ViewInject(R.id.lv_hotel)
    ListView lv_scenic;
    View rootView;
    @ViewInject(R.id.xrefreshView)
    XRefreshView xrefreshView;
    Context context;
    ScenicPresenter presenter;
    Message_NoContentHeadView headView;
    Scenic_MyAgencyAdapter adapter;
    SpreadEditDialog spreadEditDialog;
    OnHotelRefreshListener refreshListener;

    public Scenic_MyAgencyFragment() {

    }

    /**
     * Only this constructor sets sState; the no-argument one leaves it null, which initData maps
     * to an empty switch key and getData sends as null.
     */
    public Scenic_MyAgencyFragment(String sState) {
        this.sState=sState;
    }

    /**
     * Implemented by the host and called with whatever state string the adapter passes to its own
     * onRefresh.
     */
    public interface OnHotelRefreshListener {
        public void onRefresh(String hState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Order matters: injection in initView fills lv_scenic and xrefreshView, which initData
        // and initXrefreshView then use.
        initView(inflater);
        initData();
        initXrefreshView();

        return rootView;
    }

    private void initView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_hotel_my_agency, null);
        // Fills the @ViewInject fields from rootView by their ids; until this runs they are null.
        ViewUtils.inject(this,rootView);
    }


    private void initData() {

        presenter=new ScenicPresenter();
        context=getActivity();
        adapter=new Scenic_MyAgencyAdapter(context);
        headView=new Message_NoContentHeadView(context);
        headView.setBackgroundColor(this.getResources().getColor(R.color.grey));
        // The header is added before setAdapter and is non-selectable, so the empty message never
        // counts as a clickable row.
        lv_scenic.addHeaderView(headView,null,false);
        lv_scenic.setHeaderDividersEnabled(false);
        // Switching on a null String throws NullPointerException, so a null sState is mapped to an
        // empty key and falls through to default.
        switch (sState == null ? "" : sState){
            case "1":
                headView.setMessage("暂无上架的景点~~");
                break;
            case "2":
                headView.setMessage("暂无下架的景点~~");
                break;
            default:
                break;
        }
        lv_scenic.setAdapter(adapter);
        lv_scenic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position includes the header row; the header-aware adapter from parent maps it
                // to the correct scenic item.
                ScenicModel model= (ScenicModel) parent.getAdapter().getItem(position);
                Intent intent=new Intent(context, Scenic_DetailWebViewActivity.class);
                intent.putExtra(Scenic_DetailWebViewActivity.SCENIC_ID_PARAMS_KEY,model.getsId());
                // Opens the detail page with ISSELF set to true, since every row here comes from
                // the user's own published list.
                intent.putExtra(Scenic_DetailWebViewActivity.ISSELF,true);
                startActivity(intent);
            }
        });
        adapter.registerListener(new Scenic_MyAgencyAdapter.OnHotelManageListener() {
            @Override
            public void onRefresh(String hState) {
                // registerRefreshListener must have been called before the adapter fires this,
                // otherwise the field is still null.
                refreshListener.onRefresh(hState);
            }

            @Override
            public void onShowView(int size) {
                if (size<=0){
                    headView.showHeadView();
                }
            }
        });

    }

    /**
     * Asks the refresh view to start a refresh; resetting the page and loading belong to the
     * onRefresh handler registered in initXrefreshView.
     */
    public void  startRefresh(){
        xrefreshView.startRefresh();
    }

    private void initXrefreshView() {
        xrefreshView.setPullLoadEnable(true);
        xrefreshView.setPullRefreshEnable(true);
        xrefreshView.setAutoRefresh(true);
        xrefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onRefresh() {
                // Pull-down goes back to page one so the next success clears the adapter;
                // load-more keeps the advanced pageNum.
                pageNum = 1;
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

    /**
     * Arguments go as token, state, page; pageNum is read when the request is sent and advanced
     * only by the success callback.
     */
    public void getData() {
        presenter.getMyPubScenicList(new IViewBase<List<ScenicModel>>() {
            @Override
            public void OnSuccess(List<ScenicModel> t) {
                if (pageNum == 1) {
                    if (t.size()<=0) {
                        headView.showHeadView();
                    }else {
                        headView.hideHeadView();
                    }
                    adapter.clear();
                } else {
                    // An empty later page keeps the current rows and only shows a toast, yet
                    // pageNum still advances below.
                    if (t.size() <= 0)
                        Toast.makeText(context,"暂无更多数据",Toast.LENGTH_SHORT).show();
                }

                adapter.addAll(t);
                adapter.notifyDataSetChanged();
                pageNum++;
                xrefreshView.stopLoadMore();
                xrefreshView.stopRefresh();
            }

            @Override
            public void OnFailed(String msg) {
                // Failure leaves the rows and pageNum untouched, so the next load-more asks for
                // the same page again after the message is shown.
                Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                xrefreshView.stopLoadMore();
                xrefreshView.stopRefresh();
            }
        }, AppContext.getInstance().getUser_token(), sState, pageNum);

    }

    public void registerRefreshListener(OnHotelRefreshListener refreshListener) {
        this.refreshListener=refreshListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的景点列表（Scenic_MyAgencyFragment）");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的景点列表（Scenic_MyAgencyFragment）");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
