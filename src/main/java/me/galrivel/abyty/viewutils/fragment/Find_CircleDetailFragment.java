/*
 * Shows one circle's details in a list header and its discussions as a paged list inside a
 * pull-to-refresh view. A pull-down refresh resets the page to 1 and calls getData, which fetches
 * the circle by id, binds it to the header and reports its content to the registered
 * OnDisucssListner. It then fetches the first discussion page, and a pull-up loads the next page.
 * Discussions added elsewhere are merged in through updataDisucssInfo, and taps on a discussion in
 * the adapter are passed on to the listener.
 */
package me.galrivel.abyty.viewutils.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.CircleModel;
import me.galrivel.abyty.data.model.DiscussCommenModel;
import me.galrivel.abyty.presenter.CpCirclePresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.Find_DiscussCommonAdapter;
import me.galrivel.abyty.viewutils.control.Find_CircleDetailHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

public class Find_CircleDetailFragment extends BaseFragment {


    /**
     * circleId is set by the constructor, which keeps it in the arguments, and is read back from
     * them in initView. It is used in both the circle request and the discussion request.
     */
    String circleId;
    /**
     * pageNum is the next discussion page to request; it starts at 0, each refresh sets it to 1,
     * and it rises by one after every successful page load.
     */
    int pageNum;
    protected ListView lvDiscuss;
    protected XRefreshView xrefreshView;
    Find_CircleDetailHeadView circleDetailHeadView;
    CpCirclePresenter cpCirclePresenter;
    Find_DiscussCommonAdapter adapter;
    OnDisucssListner disucssListener;
    CircleModel model;

    public Find_CircleDetailFragment() {
    }

    public Find_CircleDetailFragment(String circleId) {
        this.circleId = circleId;
        Bundle args = new Bundle();
        args.putString("circleId", circleId);
        setArguments(args);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_overplus_detail;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Reading from the arguments rather than the field also covers a fragment the system
        // rebuilt through the no-argument constructor.
        circleId = getArguments().getString("circleId");
        lvDiscuss = (ListView) rootView.findViewById(R.id.lv_discuss);
        xrefreshView = (XRefreshView) rootView.findViewById(R.id.xrefreshView);
    }

    @Override
    protected void initData() {
        cpCirclePresenter = new CpCirclePresenter();

        adapter = new Find_DiscussCommonAdapter(context);
        circleDetailHeadView = new Find_CircleDetailHeadView(context);
        lvDiscuss.addHeaderView(circleDetailHeadView, null, false);
        lvDiscuss.setHeaderDividersEnabled(false);
        lvDiscuss.setAdapter(adapter);
        initXrefreshView();
        adapter.registerDisucssListener(new Find_DiscussCommonAdapter.OnDisucssListner() {
            @Override
            public void onDisucss(DiscussCommenModel model) {
                disucssListener.onDisucss(model);
            }
        });
    }


    public void getData() {
        cpCirclePresenter.getCircleDetaiById(new IViewBase<CircleModel>() {
            @Override
            public void OnSuccess(CircleModel t) {
                model = t;
                circleDetailHeadView.bindCircleData(t);
                // disucssListener is called without a null check, so it must be registered before
                // a refresh succeeds; the discussion request starts only after the circle has
                // loaded.
                disucssListener.onLoadSuccess(t.getCircleContent());
                getDiscussInfo();
            }

            @Override
            public void OnFailed(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                // Both indicators are stopped because the same request path serves pull-down
                // refresh and pull-up load more.
                xrefreshView.stopRefresh();
                xrefreshView.stopLoadMore();
            }
        }, AppContext.getInstance().getUser_token(), circleId);
    }

    public void updataDisucssInfo(DiscussCommenModel discussModel) {
        // model holds the circle from the last successful getData, so this method needs a loaded
        // circle. A discussion with a null or empty reply list makes the header rebind its count
        // from that model, and the tips are hidden in every case.
        if (discussModel.getReplyList() == null || discussModel.getReplyList().size() <= 0) {
            circleDetailHeadView.bindDisucssCnt(model.getDiscussCnt());
        }
        circleDetailHeadView.setShowOrHideTips(View.GONE);
        adapter.updateDiscuss(discussModel);
    }

    /**
     * 按页获取评论信息
     */
    private void getDiscussInfo() {
        cpCirclePresenter.getDisucssListById(new IViewBase<List<DiscussCommenModel>>() {
            @Override
            public void OnSuccess(List<DiscussCommenModel> circleModelList) {
                // Page 1 replaces the adapter's contents and shows the header tips only when the
                // page is empty; later pages append, with a toast when nothing more came back. For
                // example, a refresh sets pageNum to 1, page 1 loads and pageNum becomes 2, so the
                // next load more asks for page 2.
                if (pageNum == 1) {
                    if (circleModelList.size() > 0) {
                        circleDetailHeadView.setShowOrHideTips(View.GONE);
                    } else {
                        circleDetailHeadView.setShowOrHideTips(View.VISIBLE);
                    }
                    adapter.clear();
                } else {
                    if (circleModelList.size() <= 0) {
                        Toast.makeText(context, "暂无更多评论", Toast.LENGTH_SHORT).show();
                    }
                }
                adapter.addAll(circleModelList);
                adapter.notifyDataSetChanged();
                // pageNum advances only on success, so a page that failed is requested again on
                // the next load more.
                pageNum++;
                xrefreshView.stopRefresh();
                xrefreshView.stopLoadMore();
            }

            @Override
            public void OnFailed(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                xrefreshView.stopRefresh();
                xrefreshView.stopLoadMore();
            }
        }, AppContext.getInstance().getUser_token(), circleId, DiscussCommenModel.TYPE_CIRCLE, pageNum);
    }


    private void initXrefreshView() {
        xrefreshView.setPullLoadEnable(true);
        xrefreshView.setPullRefreshEnable(true);
        xrefreshView.setAutoRefresh(true);
        //下拉，上拉加载事件
        xrefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                getData();
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
            }

            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                getDiscussInfo();
            }
        });

    }

    public void registerDisucssListener(OnDisucssListner disucssListener) {
        this.disucssListener = disucssListener;
    }

    public interface OnDisucssListner {
        void onDisucss(DiscussCommenModel model);

        void onLoadSuccess(String Content);
    }
}
