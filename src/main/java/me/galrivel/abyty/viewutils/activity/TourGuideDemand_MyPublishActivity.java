/*
 * Shows the signed-in user's own published tour-guide demands in a pull-to-refresh list, and opens
 * the publish or detail screen from it. onCreate injects the views, builds the presenter, wires
 * the title bar, then sets up the list before the refresh view. A refresh calls getData, which
 * asks the presenter for the user's list with the session token. getData either shows an
 * empty-state header or fills the adapter. A reply from the publish or detail screen swaps one
 * item in the adapter instead of reloading the whole list.
 */
package me.galrivel.abyty.viewutils.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.TourGuideDemandModel;
import me.galrivel.abyty.presenter.TourGuideDemandPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.TourGudeDemand_MyPublishAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

@ContentView(R.layout.activity_tourguide_demand_my_publish)
public class TourGuideDemand_MyPublishActivity extends BaseActivity {

    TourGuideDemandPresenter presenter;
    TourGudeDemand_MyPublishAdapter adapter;
    Message_NoContentHeadView headView;
    /**
     * Request codes let onActivityResult tell which screen replied; both codes are handled the
     * same way.
     */
    public static final int MODIFY_REQUEST_CODE=1463813157;
    public static final int DEMAND_DETAIL_REQUEST=2987343;
    @ViewInject(R.id.title)
    TitleBar titleBar;

    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;
    @ViewInject(R.id.lv)
    ListView lv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        presenter=new TourGuideDemandPresenter();
        titleBar.setTitleButtonOnClickListener(new TitleBar.TitleButtonOnClickListener() {
            @Override
            public void RightButtonOnClick(View view) {
                Intent intent=new Intent(TourGuideDemand_MyPublishActivity.this,TourGuideDemand_PublishActivity.class);
                // Started for a result so that a newly published demand comes back through
                // onActivityResult and appears without a reload.
                startActivityForResult(intent,MODIFY_REQUEST_CODE);
            }

            @Override
            public void LeftButtonOnClick(View view) {
                TourGuideDemand_MyPublishActivity.this.finish();
            }
        });
        // initListView creates adapter and headView, which getData uses, so it runs before the
        // refresh view is set up and can trigger a load.
        initListView();
        initXrefreshView();
    }

    private void getData(){
        presenter.getDemandListSelfPublish(new IViewBase<List<TourGuideDemandModel>>() {
            @Override
            public void OnSuccess(List<TourGuideDemandModel> t) {
                // Clearing first makes each refresh replace the list instead of appending to it;
                // an empty result leaves only the header message visible.
                adapter.clear();
                if(t.size()<=0){
                    headView.showHeadView();
                }else{
                    headView.hideHeadView();
                    adapter.addAll(t);
                    adapter.notifyDataSetChanged();
                }

                // Both stop calls run on success and on failure, so the refresh indicator is ended
                // on either path.
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }
        }, AppContext.getInstance().getUser_token());

    }

    /**
     * 初始化刷新加载视图
     */
    public void initXrefreshView(){
        xRefreshView.setAutoRefresh(true);
        // Load-more is off because getData passes no page and fetches the list in one call; only
        // pull-down refresh reloads it.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {

            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
    }

    @SuppressLint("ResourceAsColor")
    private void initListView(){
        adapter=new TourGudeDemand_MyPublishAdapter(this);
        headView=new Message_NoContentHeadView(this);
        headView.setMessage("暂无信息，点击右上角按钮立即发布~~");
        headView.setBackgroundColor(getResources().getColor(R.color.grey));
        // The header is added as not selectable (isSelectable false), so tapping the empty-state
        // message fires no item click.
        lv.addHeaderView(headView, null, false);
        lv.setHeaderDividersEnabled(false);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // parent.getAdapter() is the ListView's header-wrapping adapter, so a position
                // that counts the header row still maps to the right model item.
                TourGuideDemandModel model = (TourGuideDemandModel) parent
                        .getAdapter().getItem(position);
                Intent intent = new Intent(TourGuideDemand_MyPublishActivity.this,TourGuideDemand_DetailActivity.class);
                intent.putExtra(TourGuideDemand_DetailActivity.TOUR_GUIDE_DETAIL_ID,model.getPbId());
                TourGuideDemand_MyPublishActivity.this.startActivityForResult(intent, DEMAND_DETAIL_REQUEST);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case DEMAND_DETAIL_REQUEST:
            case MODIFY_REQUEST_CODE:
                // For either request, a RESULT_OK reply carries the changed model under the extra
                // "data"; adapter.replace puts it into the list, and the empty-state header is
                // hidden because a demand now exists.
                if(RESULT_OK==resultCode){
                    TourGuideDemandModel model=data.getParcelableExtra("data");
                    adapter.replace(model);
                    headView.hideHeadView();
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
