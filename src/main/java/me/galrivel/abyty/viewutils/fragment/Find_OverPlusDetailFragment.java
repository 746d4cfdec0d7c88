/*
 * Shows one OverPlusModel record in a list header above a paged, pull-to-refresh list of its
 * comments. onRefresh sets pageNum to 1 and calls getData, which fetches the record through
 * OverPlusPresenter. On success it stores and binds the model, formats a summary for the
 * registered listener and only then requests comment page 1. Each later pull-up requests the
 * current pageNum, which advances only after a successful page. The listener is called without a
 * null check, so it has to be registered before loading finishes or a comment is tapped.
 */
package me.galrivel.abyty.viewutils.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DiscussCommenModel;
import me.galrivel.abyty.data.model.OverPlusModel;
import me.galrivel.abyty.presenter.CpCirclePresenter;
import me.galrivel.abyty.presenter.OverPlusPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.Find_DiscussCommonAdapter;
import me.galrivel.abyty.viewutils.control.Find_OverPlusHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

public class Find_OverPlusDetailFragment extends BaseFragment {

    /**
     * Next comment page to request; it is 0 until onRefresh sets it to 1, then grows after each
     * successful page.
     */
    int pageNum;

    CpCirclePresenter cpCirclePresenter;
    protected XRefreshView xrefreshView;
    protected ListView lvDiscuss;
    Find_DiscussCommonAdapter adapter;
    Find_OverPlusHeadView overPlusDetailHeadView;
    OverPlusPresenter presenter;
    String overplusId;

    OnDisucssListner disucssListener;

    OverPlusModel overPlusModel;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_overplus_detail;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The id comes from the arguments so that it survives recreation through the no-arg
        // constructor.
        overplusId = getArguments().getString("overplusId");

        lvDiscuss = (ListView) rootView.findViewById(R.id.lv_discuss);
        xrefreshView = (XRefreshView) rootView.findViewById(R.id.xrefreshView);
    }

    @Override
    protected void initData() {
        presenter = new OverPlusPresenter();
        cpCirclePresenter = new CpCirclePresenter();
        adapter = new Find_DiscussCommonAdapter(context);

        overPlusDetailHeadView = new Find_OverPlusHeadView(context);
        // The header is added before setAdapter, as older ListView versions require, and is not
        // selectable.
        lvDiscuss.addHeaderView(overPlusDetailHeadView, null, false);
        lvDiscuss.setHeaderDividersEnabled(false); // 取消分割线
        lvDiscuss.setAdapter(adapter);
        presenter = new OverPlusPresenter();

        initXrefreshView();
        adapter.registerDisucssListener(new Find_DiscussCommonAdapter.OnDisucssListner() {
            @Override
            public void onDisucss(DiscussCommenModel model) {
                disucssListener.onDisucss(model);
            }
        });
    }

    /**
     * The header count is rebound from overPlusModel only when the changed comment has no replies.
     * getData must have succeeded first, since overPlusModel is read without a check.
     */
    public void updataDisucssInfo(DiscussCommenModel model) {

        if (model.getReplyList() == null || model.getReplyList().size() <= 0) {
            overPlusDetailHeadView.bindDisucssCnt(overPlusModel.getDiscussCnt());
        }
        overPlusDetailHeadView.setShowOrHideTips(View.GONE);
        adapter.updateDiscuss(model);
    }


    public void getData() {
        presenter.getOverPlusInfoById(new IViewBase<OverPlusModel>() {
            @Override
            public void OnSuccess(OverPlusModel model) {

                // Kept so that updataDisucssInfo can later read the record's discussion count.
                overPlusModel = model;
                overPlusDetailHeadView.bidtOverPlusData(model);

                // %S upper-cases every argument, so Latin letters in the cities, time or price
                // text appear in capitals.
                String content = String.format("出港地：%S；目的地：%S；截止：%S；数量：%S；价格：%S",
                        model.getFromCity(),model.getGoCity(),
                        model.getValidTime(),model.getSeats(),
                        model.getDiscountPrice());


                disucssListener.onLoadSuccess(content);
                // Comments are requested only after the record loads, and pageNum was already set
                // to 1 by onRefresh.
                getDiscussInfo();

            }

            @Override
            public void OnFailed(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                xrefreshView.stopRefresh();
                xrefreshView.stopLoadMore();
            }
        }, AppContext.getInstance().getUser_token(), overplusId);
    }

    private void getDiscussInfo() {
        cpCirclePresenter.getDisucssListById(new IViewBase<List<DiscussCommenModel>>() {
            @Override
            public void OnSuccess(List<DiscussCommenModel> circleModelList) {
                // On page 1 the old rows are cleared and the empty tip is shown only when the list
                // is empty; on later pages an empty result only produces a toast. For example,
                // page 1 with 8 items moves pageNum to 2, and the next pull-up asks for page 2.
                if (pageNum == 1) {
                    if (circleModelList.size() > 0) {
                        overPlusDetailHeadView.setShowOrHideTips(View.GONE);
                    } else {
                        overPlusDetailHeadView.setShowOrHideTips(View.VISIBLE);
                    }
                    adapter.clear();

                } else {
                    if (circleModelList.size() <= 0) {
                        Toast.makeText(context, "暂无更多评论", Toast.LENGTH_SHORT).show();
                    }
                }

                adapter.addAll(circleModelList);
                adapter.notifyDataSetChanged();
                pageNum++;
                xrefreshView.stopRefresh();
                xrefreshView.stopLoadMore();
            }

            @Override
            public void OnFailed(String msg) {
                // Failure leaves pageNum as it was, so a retry asks for the same page.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                xrefreshView.stopRefresh();
                xrefreshView.stopLoadMore();
            }
        }, AppContext.getInstance().getUser_token(), overplusId, DiscussCommenModel.TYPE_OVERPLUS, pageNum);
    }

    private void initXrefreshView() {
        xrefreshView.setPullLoadEnable(true);
        xrefreshView.setPullRefreshEnable(true);
        // Auto refresh is enabled, so the initial load relies on onRefresh rather than on a direct
        // getData call from this class.
        xrefreshView.setAutoRefresh(true);
        xrefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onRefresh() {
                // Resetting first makes the comment response replace the list rather than append
                // to it.
                pageNum = 1;//设置第一页
                getData();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // 获取数据（上拉加载更多）
                getDiscussInfo();
            }

            @Override
            public void onHeaderMove(double offset, int offsetY) {
            }
        });
    }

    public Find_OverPlusDetailFragment() {
    }

    /**
     * Storing the id in the arguments lets it outlive recreation, unlike the field.
     */
    public Find_OverPlusDetailFragment(String overplusId) {
        this.overplusId = overplusId;
        Bundle args = new Bundle();
        args.putString("overplusId", overplusId);
        setArguments(args);
    }

    public interface OnDisucssListner {
        void onDisucss(DiscussCommenModel model);

        void onLoadSuccess(String content);
    }

    public void registerDisucssListener(OnDisucssListner disucssListener) {
        this.disucssListener = disucssListener;
    }
}
