/*
 * Shows the signed-in user's collected scenic spots as a paged, pull-to-refresh list, optionally
 * filtered by a keyword set through startSearch. onCreateView binds the views, then initData wires
 * the adapter, the empty-state header and item clicks, and initRefreshView routes pull-down and
 * pull-up gestures to getData. getData asks ScenicPresenter for page pageNum with the user token
 * and keyword; a successful first page replaces the rows, later pages append, and every success
 * advances pageNum. requestSeq ties each callback to its request, so a response that arrives after
 * a newer request has been sent is dropped.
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
import me.galrivel.abyty.data.model.ScenicModel;
import me.galrivel.abyty.presenter.ScenicPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.Scenic_DetailWebViewActivity;
import me.galrivel.abyty.viewutils.adapter.Scenic_MyCollectAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

public class Scenic_CollectFragment extends Fragment {

    ListView lv_scenic;
    XRefreshView xRefreshView;
    Scenic_MyCollectAdapter adapter;
    ScenicPresenter presenter;
    Context context;
    int pageNum =1;
    /** Bumped on every request so only the latest one's callback is applied. */
    int requestSeq;
    String keyWord;
    Message_NoContentHeadView headView;

    public Scenic_CollectFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scenicl_collect, container, false);
        lv_scenic = (ListView) view.findViewById(R.id.lv_scenic);
        xRefreshView = (XRefreshView) view.findViewById(R.id.xRefreshView);
        context=getActivity();
        // initData must run after the lookups above because it attaches the header and adapter to
        // lv_scenic; initRefreshView likewise needs xRefreshView.
        initData();
        initRefreshView();

        return view;
    }

    /**
     * Restarts from page one; the keyword is kept and sent with every later refresh and load-more
     * until it is replaced.
     */
    public void startSearch(String keyWord) {
        this.keyWord=keyWord;
        pageNum =1;
        getData();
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
                // Pull-down resets to page one so the success branch clears the adapter; load-more
                // keeps pageNum where the last success left it.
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

    private void initData() {
        adapter=new Scenic_MyCollectAdapter(context);
        presenter=new ScenicPresenter();
        headView=new Message_NoContentHeadView(context);
        headView.setMessage("暂无收藏的景点~~");
        headView.setBackgroundColor(this.getResources().getColor(R.color.grey));
        // The header is added before setAdapter and marked non-selectable, so tapping the empty
        // message fires no item click.
        lv_scenic.addHeaderView(headView,null,false);
        lv_scenic.setHeaderDividersEnabled(false);
        lv_scenic.setAdapter(adapter);
        lv_scenic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts the header row; parent.getAdapter() is the header-aware wrapper,
                // so getItem maps position 1 to the first scenic item.
                ScenicModel model= (ScenicModel) parent.getAdapter().getItem(position);
                Intent intent=new Intent(context, Scenic_DetailWebViewActivity.class);
                intent.putExtra(Scenic_DetailWebViewActivity.SCENIC_ID_PARAMS_KEY,model.getsId());
                intent.putExtra(Scenic_DetailWebViewActivity.ISSELF,false);
                startActivity(intent);
            }
        });
        adapter.registerListener(new Scenic_MyCollectAdapter.OnHotelManageListener() {
            @Override
            public void onShowView(int size) {
                // The empty-state header is only shown here; hiding it again is left to a
                // non-empty first page in getData.
                if (size<=0){
                    headView.showHeadView();
                }
            }
        });

    }

    public void getData(){
        // Example: a pull refresh sends seq 1, then startSearch sends seq 2; if seq 1's response
        // arrives later, it sees requestSeq 2 and returns without touching rows or spinners, which
        // seq 2's callback stops.
        final int seq=++requestSeq;
        presenter.getMyCollectScenic(new IViewBase<List<ScenicModel>>() {
            @Override
            public void OnSuccess(List<ScenicModel> t) {
                if (seq!=requestSeq){
                    return;
                }
                if (pageNum==1){
                    if (t!=null&&t.size()>0){
                        headView.hideHeadView();
                    }else {
                        headView.showHeadView();
                    }
                    adapter.clear();
                }else {
                    if (t.size()<=0){
                        Toast.makeText(context,"暂无更多数据",Toast.LENGTH_SHORT).show();
                    }
                }
                adapter.addAll(t);
                adapter.notifyDataSetChanged();
                pageNum++;
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();

            }

            @Override
            public void OnFailed(String msg) {
                // Stale failures are ignored too, so they cannot stop the spinner of the request
                // still in flight.
                if (seq!=requestSeq){
                    return;
                }
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
        },AppContext.getInstance().getUser_token(),pageNum,keyWord);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking: this start pairs with onPageEnd in onPause under the same page
        // name.
        MobclickAgent.onPageStart("景点收藏（Scenic_CollectFragment）");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("景点收藏（Scenic_CollectFragment）");
    }
}
