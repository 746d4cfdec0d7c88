/*
 * Shows a paged, pull-to-refresh list of overplus orders, with an empty-state header when the
 * first page is empty. XRefreshView callbacks call getData: page 1 clears the adapter, and later
 * pages append or show a toast when empty. Each request sends a new empty OverPlusModel, so no
 * filter is applied. Tapping a row opens its detail screen with the row's overplus id.
 */
package me.galrivel.abyty.viewutils.fragment.firstpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.OverPlusModel;
import me.galrivel.abyty.presenter.OverPlusPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.Find_OverPlusDetailActivity;
import me.galrivel.abyty.viewutils.adapter.Find_OverPlusAllAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.fragment.BaseFragment;

/**
 * 文件描述 ：查看尾单列表
 */
public class Find_OverPlusFragment extends BaseFragment {

    protected ListView lvOverplus;
    protected XRefreshView xRefreshView;

    OverPlusPresenter presenter;
    Find_OverPlusAllAdapter adapter;

    Message_NoContentHeadView headView;

    OnOverplusRefreshListener overplusdRefreshListener; //尾单列表刷新监听

    int pageNum = 1;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_find_end_order;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Views are looked up in rootView rather than in the view parameter.
        lvOverplus = (ListView) rootView.findViewById(R.id.lv_overplus);
        xRefreshView = (XRefreshView) rootView.findViewById(R.id.xrefreshView);
    }

    @Override
    protected void initData() {
        presenter = new OverPlusPresenter();
        headView = new Message_NoContentHeadView(context);
        // The non-selectable header is added before setAdapter, and clicks resolve rows through
        // the wrapping adapter, so the header's position 0 is accounted for.
        lvOverplus.addHeaderView(headView, null, false);
        lvOverplus.setHeaderDividersEnabled(false);
        headView.setMessage("暂无尾单信息~~");
        adapter = new Find_OverPlusAllAdapter(context);
        lvOverplus.setAdapter(adapter);

        // Auto refresh is enabled here, so the first page loads without a call from outside.
        initXrefreshView();

        lvOverplus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OverPlusModel item = (OverPlusModel) parent.getAdapter().getItem(position);
                Intent intent = new Intent(context, Find_OverPlusDetailActivity.class);
                intent.putExtra(Find_OverPlusDetailActivity.OVERPLUS_ID_KEY, item.getOverplusId());
                startActivity(intent);
            }
        });
    }

    public void startRefreshByXrefresh() {
        xRefreshView.startRefresh();
    }

    private void initXrefreshView() {
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setAutoRefresh(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // A refresh starts over at page 1, while load-more reuses pageNum, which already
                // points at the next page.
                pageNum = 1;
                getData();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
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

    //注册尾单列表刷新监听
    public void registerDemandRefreshListener(OnOverplusRefreshListener overplusdRefreshListener) {
        this.overplusdRefreshListener = overplusdRefreshListener;
    }

    private void getData() {
        presenter.getAllOverPlus(new IViewBase<List<OverPlusModel>>() {
            @Override
            public void OnSuccess(List<OverPlusModel> overPlusModels) {
                // Page 1 replaces the rows and toggles the empty header; later empty pages keep
                // the existing rows.
                if (pageNum == 1) {
                    if (overPlusModels.size() > 0) {
                        headView.hideHeadView();
                    } else {
                        headView.showHeadView();
                    }
                    adapter.clear();
                } else if (overPlusModels.size() <= 0) {
                    Toast.makeText(context, "暂无更多数据", Toast.LENGTH_SHORT).show();
                }
                if (overplusdRefreshListener != null) {
                    overplusdRefreshListener.onOverplusRefresh();
                }
                adapter.addList(overPlusModels);
                // Raised even after an empty page; failures leave it unchanged, so a retry asks
                // for the same page.
                pageNum++;
                adapter.notifyDataSetChanged();
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void OnFailed(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
        }, AppContext.getInstance().getUser_token(), pageNum, new OverPlusModel());
    }


    /**
     * 尾单列表刷新监听
     */
    public interface OnOverplusRefreshListener {
        /**
         * Called after every successful load, before the new rows are added.
         */
        void onOverplusRefresh();
    }
}
