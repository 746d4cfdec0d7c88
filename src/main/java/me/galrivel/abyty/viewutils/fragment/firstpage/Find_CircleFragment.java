/*
 * Shows a paged list of circles with pull-to-refresh, load-more, an empty-state header, a publish
 * button and item taps that open a circle's detail screen. pageNum holds the next page to request.
 * Refresh resets it to 1, each successful load increments it, and load-more requests whatever
 * value it holds. A page-1 result clears the adapter and toggles the empty header, while later
 * pages only append. A successful publish result, or an outside call to startRefreshByXrefresh,
 * reloads from page 1, and an optional CircleRefreshListener is told about every successful load.
 */
package me.galrivel.abyty.viewutils.fragment.firstpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.CircleModel;
import me.galrivel.abyty.presenter.CpCirclePresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.Find_CircleDetailActivity;
import me.galrivel.abyty.viewutils.activity.Find_PubCircleActivity;
import me.galrivel.abyty.viewutils.adapter.Find_CircleAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.fragment.BaseFragment;

/**
 * 发现主界面 圈子frg
 */
public class Find_CircleFragment extends BaseFragment {
    TextView tv_pub;
    /**
     * Request code for the publish screen; it is passed to startActivityForResult and matched
     * again in onActivityResult.
     */
    public static final int PUB_SUCCESS_REQUEST = 21421;

    protected ListView lvCircle;
    protected XRefreshView xRefreshView;
    Find_CircleAdapter circleAdapter;

    /**
     * This is the 1-based next page. For example, refresh sets it to 1, a page-1 success makes it
     * 2, load-more then requests 2, and that success makes it 3. A failed request leaves it
     * unchanged, so a retry asks for the same page.
     */
    int pageNum = 1;

    CpCirclePresenter presenter;

    Message_NoContentHeadView headView;
    /**
     * Only one listener is held; each call to registerCircleRefreshListener replaces the previous
     * one.
     */
    CircleRefreshListener circleRefreshListener;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_find_circle;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        lvCircle = (ListView) rootView.findViewById(R.id.lv_circle);
        xRefreshView = (XRefreshView) rootView.findViewById(R.id.xrefreshView);
        tv_pub = (TextView) rootView.findViewById(R.id.tv_pub);
    }

    /**
     * A parent can call this to force a reload. It needs initView to have run first, and the
     * view's refresh goes through onRefresh, which resets pageNum to 1.
     */
    public void startRefreshByXrefresh() {
        xRefreshView.startRefresh();
    }

    @Override
    protected void initData() {
        circleAdapter = new Find_CircleAdapter(context);
        headView = new Message_NoContentHeadView(context);
        lvCircle.addHeaderView(headView, null, false);
        lvCircle.setHeaderDividersEnabled(false);
        headView.setMessage("暂无圈子信息~~");
        lvCircle.setAdapter(circleAdapter);
        presenter = new CpCirclePresenter();
        initXrefreshView();
        tv_pub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Find_PubCircleActivity.class);
                startActivityForResult(intent, PUB_SUCCESS_REQUEST);
            }
        });
        lvCircle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from parent.getAdapter() instead of circleAdapter because the
                // header view makes ListView wrap the adapter. Positions therefore count the
                // header at 0, and the wrapper maps them to the right item.
                CircleModel circleInfo = (CircleModel) parent.getAdapter().getItem(position);
                Intent intent = new Intent(context, Find_CircleDetailActivity.class);
                intent.putExtra(Find_CircleDetailActivity.CIRCLE_ID_KEY, circleInfo.getCircleId());
                startActivity(intent);
            }
        });
    }

    private void getData() {
        presenter.getCircleList(new IViewBase<List<CircleModel>>() {
            @Override
            public void OnSuccess(List<CircleModel> circleList) {
                // A pageNum of 1 means this result answers a refresh, so old items are cleared
                // before the new ones are added. On later pages an empty result only shows the
                // no-more-data toast, and pageNum still advances.
                if (pageNum == 1) {
                    if (circleList.size() > 0) {
                        headView.hideHeadView();// 隐藏“暂无圈子”信息
                    } else {
                        headView.showHeadView();
                    }
                    circleAdapter.clear();
                } else {
                    if (circleList.size() <= 0) {
                        Toast.makeText(context, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    }
                }

                // The listener is called on every success, including empty pages, and it runs
                // before the adapter receives the new items.
                if (circleRefreshListener != null) {
                    circleRefreshListener.onCircleRefresh();
                }
                circleAdapter.addAll(circleList);
                circleAdapter.notifyDataSetChanged();

                pageNum++;
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }

            @Override
            public void OnFailed(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }
        }, AppContext.getInstance().getUser_token(), pageNum);
    }

    private void initXrefreshView() {
        // Both pull directions are enabled, and auto-refresh starts the first load through
        // onRefresh.
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setAutoRefresh(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onRefresh() {
                // The reset must come before getData so that the request asks for page 1 and the
                // success branch clears the adapter.
                pageNum = 1;
                getData();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // There is no reset here, so this requests the page stored after the last success.
                getData();
            }

            @Override
            public void onHeaderMove(double offset, int offsetY) {
            }
        });
    }

    public void registerCircleRefreshListener(CircleRefreshListener circleRefreshListener) {
        this.circleRefreshListener = circleRefreshListener;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the publish request is handled. RESULT_OK starts a view refresh that reloads from
        // page 1, and any other result code is ignored.
        switch (requestCode) {
            case PUB_SUCCESS_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    xRefreshView.startRefresh();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Callback that a host registers to hear when a circle load has succeeded.
     */
    public interface CircleRefreshListener {
        void onCircleRefresh();
    }
}
