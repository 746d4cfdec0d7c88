/*
 * Shows the current user's collected hotels as a paged, searchable list with pull-to-refresh and
 * load-more, and opens a hotel's detail page when its row is tapped. onCreateView finds the views,
 * initData wires up the adapter, the empty-state header and the listeners, and initRefreshView
 * configures refreshing. Refresh, load-more and startSearch all go through getData, which reads
 * the shared pageNum and keyWord fields. requestSeq lets only the newest response change the list.
 */
package me.galrivel.abyty.viewutils.fragment;

import android.annotation.SuppressLint;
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
import me.galrivel.abyty.data.model.HotelModel;
import me.galrivel.abyty.presenter.HotelPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.Hotel_DetailWebViewActivity;
import me.galrivel.abyty.viewutils.adapter.Hotel_MyCollectAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

public class Hotel_CollectFragment extends Fragment {

    XRefreshView xRefreshView;
    Context context;
    ListView lv_hotel;
    Hotel_MyCollectAdapter adapter;
    HotelPresenter presenter;
    /**
     * This is the next page to request. Refresh and search reset it to 1, and each accepted
     * response advances it.
     */
    int pageNum = 1;
    /**
     * Incremented by each getData call; only the response to the latest request is applied.
     */
    int requestSeq = 0;
    Message_NoContentHeadView headView;
    /**
     * Stays null until startSearch is first called, and is then sent with every later refresh and
     * load-more request.
     */
    String keyWord;


    /**
     * 界面初始化
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View collectview = inflater.inflate(R.layout.fragment_hotel_collect, container, false);
        lv_hotel = (ListView) collectview.findViewById(R.id.lv_hotel);
        xRefreshView = (XRefreshView) collectview.findViewById(R.id.xRefreshView);
        context = getActivity();
        initData();
        initRefreshView();
        return collectview;
    }

    /**
     * 开始搜索回调
     * @param keyWord
     */
    public void startSearch(String keyWord) {
        // Resetting the page means the response clears the adapter, so search results replace the
        // old rows instead of being appended to them.
        this.keyWord = keyWord;
        pageNum = 1;
        getData();
    }

    /**
     * 刷新组件
     */
    private void initRefreshView() {
        /**
         * 设置刷新组件属性
         */
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setAutoRefresh(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

            /**
             * 下拉刷新
             */
            @Override
            public void onRefresh() {
                pageNum = 1;
                getData();
            }

            @Override
            public void onRelease(float direction) {

            }

            /**
             * 上拉加载
             */
            @Override
            public void onLoadMore(boolean isSlience) {
                // pageNum is left as it is, so this requests the page after the last accepted one
                // and appends it.
                getData();
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }

        });
    }

    /**
     * 数据初始化
     */
    @SuppressLint("ResourceAsColor")
    private void initData() {
        adapter = new Hotel_MyCollectAdapter(context);
        presenter = new HotelPresenter();
        headView = new Message_NoContentHeadView(context);
        headView.setMessage("暂无收藏的酒店~~");
        headView.setBackgroundColor(getResources().getColor(R.color.grey));
        lv_hotel.addHeaderView(headView, null, false);
        lv_hotel.setHeaderDividersEnabled(false);
        lv_hotel.setAdapter(adapter);
        lv_hotel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parent.getAdapter() is the ListView's header-wrapping adapter, so position
                // already counts the header row. Indexing Hotel_MyCollectAdapter directly would be
                // off by one.
                HotelModel item = (HotelModel) parent.getAdapter().getItem(position);
                Intent hotelDetailIntent = new Intent(context, Hotel_DetailWebViewActivity.class);

                hotelDetailIntent.putExtra(Hotel_DetailWebViewActivity.HOTEl_ID_PARAMS_KEY, item.gethId());
                hotelDetailIntent.putExtra(Hotel_DetailWebViewActivity.ISSELF, false);
                startActivity(hotelDetailIntent);
            }
        });
        // Only a size of zero or less changes the header, by showing it. A positive size leaves
        // the header as it is.
        adapter.registerManageListener(new Hotel_MyCollectAdapter.OnHotelManageListener() {
            @Override
            public void onShowView(int size) {
                if (size <= 0) {
                    headView.showHeadView();
                }
            }
        });
    }

    /**
     * 获取数据
     */
    public void getData() {
        // Example: a refresh sends seq 4, then startSearch sends seq 5 before the first reply
        // arrives. When the seq 4 response comes back, requestSeq is already 5, so that response
        // is dropped and only the search results are shown.
        final int seq = ++requestSeq;
        presenter.getMyCollectHotel(new IViewBase<List<HotelModel>>() {
            @Override
            public void OnSuccess(List<HotelModel> t) {
                if (seq != requestSeq) {
                    return;
                }
                // pageNum is read when the response arrives, not when the request was sent. That
                // is why refresh and search set it to 1 before calling getData.
                if (pageNum == 1) {
                    if (t != null && t.size() > 0) {
                        headView.hideHeadView();
                    } else {
                        headView.showHeadView();
                    }
                    // The adapter is cleared only for page 1, which is what makes refresh and
                    // search replace the rows while later pages append to them.
                    adapter.clear();
                } else {
                    if (t.size() <= 0) {
                        Toast.makeText(context, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    }
                }

                adapter.addAll(t);
                adapter.notifyDataSetChanged();
                // The page number advances even when the page comes back empty, so the next
                // load-more asks for the page after it.
                pageNum++;
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void OnFailed(String msg) {
                if (seq != requestSeq) {
                    return;
                }
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
        }, AppContext.getInstance().getUser_token(), pageNum, keyWord);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("酒店收藏（Hotel_CollectFragment）"); //统计页面
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("酒店收藏（Hotel_CollectFragment）");
    }
}
