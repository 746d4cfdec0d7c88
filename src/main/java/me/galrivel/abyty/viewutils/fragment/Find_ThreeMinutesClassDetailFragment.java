/*
 * Shows one VideoModel in a list header above a paged, pull-to-refresh list of its comments.
 * getData is private and is called only from onRefresh, which first sets pageNum to 1. It fetches
 * the video through CpCirclePresenter, stores and binds it, passes the video title to the
 * registered listener and then requests comment page 1. Later pull-ups fetch further pages by
 * pageNum. The listener is used without a null check, so it must be registered before loading
 * completes.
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
import me.galrivel.abyty.data.model.VideoModel;
import me.galrivel.abyty.presenter.CpCirclePresenter;
import me.galrivel.abyty.presenter.OverPlusPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.Find_DiscussCommonAdapter;
import me.galrivel.abyty.viewutils.control.Find_ThreeeCalssDetailHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

public class Find_ThreeMinutesClassDetailFragment extends BaseFragment {

    /**
     * Next comment page to request; it is set to 1 on refresh and incremented after each
     * successful page.
     */
    int pageNum;

    CpCirclePresenter cpCirclePresenter;
    protected XRefreshView xrefreshView;
    protected ListView lvDiscuss;
    Find_DiscussCommonAdapter adapter;
    Find_ThreeeCalssDetailHeadView detailHeadView;
    OverPlusPresenter presenter;

    String videoId;

    OnDisucssListner disucssListener;

    VideoModel videoModel;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_overplus_detail;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The argument, not the field, carries the id across recreation through the no-arg
        // constructor.
        videoId = getArguments().getString("videoId");

        lvDiscuss = (ListView) rootView.findViewById(R.id.lv_discuss);
        xrefreshView = (XRefreshView) rootView.findViewById(R.id.xrefreshView);
    }

    @Override
    protected void initData() {
        presenter = new OverPlusPresenter();
        cpCirclePresenter = new CpCirclePresenter();
        adapter = new Find_DiscussCommonAdapter(context);

        detailHeadView = new Find_ThreeeCalssDetailHeadView(context);
        // The header precedes setAdapter as older ListView versions require, and false keeps it
        // from being clickable.
        lvDiscuss.addHeaderView(detailHeadView, null, false);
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
     * videoModel is read directly, so this must not run before a successful getData. The count is
     * rebound only for a model without replies.
     */
    public void updataDisucssInfo(DiscussCommenModel model) {

        if (model.getReplyList() == null || model.getReplyList().size() <= 0) {
            detailHeadView.bindDisucssCnt(videoModel.getDiscussCnt());
        }
        detailHeadView.setShowOrHideTips(View.GONE);
        adapter.updateDiscuss(model);
    }


    private void getData() {
        cpCirclePresenter.getVidelDetailInfo(new IViewBase<VideoModel>() {
            @Override
            public void OnSuccess(VideoModel model) {
                // Stored so that updataDisucssInfo can later read its discussion count.
                videoModel = model;
                detailHeadView.bindData(model);

                // Unlike the other detail screens, the summary passed on here is just the video
                // title, with no formatting.
                disucssListener.onLoadSuccess(model.getVideoTitle());

                // The comment request follows the detail load, so a failed video fetch leaves the
                // old comments shown.
                getDiscussInfo();

            }

            @Override
            public void OnFailed(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                xrefreshView.stopRefresh();
                xrefreshView.stopLoadMore();
            }
        }, AppContext.getInstance().getUser_token(), videoId);
    }

    private void getDiscussInfo() {
        cpCirclePresenter.getDisucssListById(new IViewBase<List<DiscussCommenModel>>() {
            @Override
            public void OnSuccess(List<DiscussCommenModel> circleModelList) {
                // Page 1 clears the old rows and shows the empty tip only if nothing came back.
                // Later pages append, with a toast when empty. For example, page 1 returning 5
                // items leaves pageNum at 2 for the next pull-up.
                if (pageNum == 1) {
                    if (circleModelList.size() > 0) {
                        detailHeadView.setShowOrHideTips(View.GONE);
                    } else {
                        detailHeadView.setShowOrHideTips(View.VISIBLE);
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
                // pageNum is not advanced on failure, so the same page is retried next time.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                xrefreshView.stopRefresh();
                xrefreshView.stopLoadMore();
            }
        }, AppContext.getInstance().getUser_token(), videoId, DiscussCommenModel.TYPE_RADIOROOM, pageNum);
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
                // The reset must precede getData, since getDiscussInfo clears the list only when
                // pageNum is 1.
                pageNum = 1;//设置第一页
                getData();
            }

            // Pull-up only fetches more comments; the video header is not reloaded.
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

    public Find_ThreeMinutesClassDetailFragment() {
    }

    /**
     * Putting the id into the arguments keeps it available after the system recreates the
     * fragment.
     */
    public Find_ThreeMinutesClassDetailFragment(String videoId) {
        this.videoId = videoId;
        Bundle args = new Bundle();
        args.putString("videoId", videoId);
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
