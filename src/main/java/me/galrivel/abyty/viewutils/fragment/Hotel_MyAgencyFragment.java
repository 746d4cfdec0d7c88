/*
 * Shows the hotels the user has published, filtered by the hState given when the fragment was
 * created, as a paged list with pull-to-refresh and load-more. Tapping a row opens the hotel's
 * detail page with ISSELF set to true. ViewUtils.inject fills the annotated fields from the
 * inflated layout. After that, initData builds the adapter and the empty-state header, and
 * initXrefreshView sets up refreshing. Every load goes through getData, which shares pageNum and
 * refreshGen with the refresh listener. The adapter's refresh requests are passed on to the host's
 * OnHotelRefreshListener.
 */
package me.galrivel.abyty.viewutils.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.HotelModel;
import me.galrivel.abyty.presenter.HotelPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.Hotel_DetailWebViewActivity;
import me.galrivel.abyty.viewutils.adapter.Hotel_MyAgencyAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.dialog.SpreadEditDialog;

public class Hotel_MyAgencyFragment extends Fragment {

    View rootView;
    /***
     * 刷新组件
     */
    @ViewInject(R.id.xrefreshView)
    XRefreshView xrefreshView;
    /**
     * 列表
     */
    @ViewInject(R.id.lv_hotel)
    ListView lv_hotel;
    /**
     * 本地变量
     */
    /**
     * 上下文
     */
    Context context;
    /**
     * 适配器
     */
    Hotel_MyAgencyAdapter adapter;
    /**
     * 界面逻辑相关
     */
    HotelPresenter presenter;
    /**
     * 分页
     */
    int pageNum = 1;
    /**
     * Incremented on each refresh so that responses from earlier requests can be ignored
     */
    int refreshGen = 0;
    /**
     * 头部
     */
    Message_NoContentHeadView headView;
    /**
     * 刷新监听事件
     */
    OnHotelRefreshListener refreshListener;
    /**
     * 酒店的状态
     */
    String hState;

    SpreadEditDialog spreadEditDialog;

    /**
     * onActivityResult checks for this request code before it reads a selected city name from the
     * returned intent.
     */
    public static final int SELECT_CITY_REQUEST = 32224;
    List<String> cityList = new ArrayList<>();

    public Hotel_MyAgencyFragment() {
    }

    /**
     * hState is kept only in this field. The no-argument constructor leaves it null, and initData
     * treats null as an empty string.
     */
    @SuppressLint("ValidFragment")
    public Hotel_MyAgencyFragment(String hState) {
        this.hState = hState;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        initView(inflater);
        initData();
        initXrefreshView();
        return rootView;
    }

    /**
     * 初始化界面
     *
     * @param inflater
     */
    private void initView(LayoutInflater inflater) {
        // ViewUtils.inject fills the @ViewInject fields from this root view, so initData and
        // initXrefreshView have to run after it.
        rootView = inflater.inflate(R.layout.fragment_hotel_my_agency, null);
        ViewUtils.inject(this, rootView);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        presenter = new HotelPresenter();
        context = getActivity();
        adapter = new Hotel_MyAgencyAdapter(context);
        headView = new Message_NoContentHeadView(context);
        headView.setBackgroundColor(getResources().getColor(R.color.grey));
        lv_hotel.addHeaderView(headView, null, false);
        lv_hotel.setHeaderDividersEnabled(false);
        // Switching on a null String throws, which is why null is mapped to "". Any value other
        // than "1" or "2" leaves the header message unset.
        switch (hState == null ? "" : hState) {
            case "1":
                headView.setMessage("暂无上架的酒店~~");
                break;
            case "2":
                headView.setMessage("暂无下架的酒店~~");
                break;
        }
        lv_hotel.setAdapter(adapter);
        lv_hotel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parent.getAdapter() wraps the list together with its header, so position lines
                // up with the header row counted in.
                HotelModel item = ((HotelModel) (parent.getAdapter().getItem(position)));
                Intent detailInerint = new Intent(context, Hotel_DetailWebViewActivity.class);
                detailInerint.putExtra(Hotel_DetailWebViewActivity.HOTEl_ID_PARAMS_KEY, item.gethId());
                detailInerint.putExtra(Hotel_DetailWebViewActivity.ISSELF, true);
                startActivity(detailInerint);
            }
        });
        adapter.registerListener(new Hotel_MyAgencyAdapter.OnHotelManageListener() {
            @Override
            public void onRefresh(String hState) {
                // Passes the state named by the adapter on to the host. registerRefreshListener
                // must have been called before the adapter fires this.
                refreshListener.onRefresh(hState);
            }

            @Override
            public void onShowView(int size) {
                if (size <= 0) {
                    headView.showHeadView();
                }
            }
        });

    }


    /**
     * 开始刷新
     */
    public void startRefresh() {
        xrefreshView.startRefresh();
    }

    /**
     * 初始化刷新组件
     */
    private void initXrefreshView() {
        xrefreshView.setPullLoadEnable(true);
        xrefreshView.setPullRefreshEnable(true);
        xrefreshView.setAutoRefresh(true);
        xrefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                // Bumping the generation before getData makes any request still in flight stale.
                // For example, a load-more sent at generation 2 whose page arrives after this
                // refresh sees refreshGen 3 and is discarded in OnSuccess, so old rows cannot land
                // on the fresh first page.
                refreshGen++;
                getData();
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onLoadMore(boolean isSlience) {
                getData();
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
    }

    /**
     * 获取数据
     */
    public void getData() {
        // The generation is captured when the request is sent. Only a pull refresh changes it, so
        // all load-more requests made between two refreshes share one generation.
        final int requestGen = refreshGen;
        presenter.getMyPubHotelList(new IViewBase<List<HotelModel>>() {
            @Override
            public void OnSuccess(List<HotelModel> t) {
                if (requestGen != refreshGen) {
                    return;
                }
                // pageNum is read when the response arrives. Refresh sets it to 1 beforehand, so
                // the first page clears the adapter and decides the header from whether any hotels
                // came back.
                if (pageNum == 1) {
                    if (t.size() <= 0) {
                        headView.showHeadView();
                    } else
                        headView.hideHeadView();

                    adapter.clear();
                } else {
                    if (t.size() <= 0) {
                        Toast.makeText(context, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    }
                }

                adapter.addAll(t);
                adapter.notifyDataSetChanged();
                // The page number goes up after every accepted response, even an empty one, so
                // load-more always asks for the page after the last one received.
                pageNum++;
                xrefreshView.stopLoadMore();
                xrefreshView.stopRefresh();
            }

            @Override
            public void OnFailed(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                xrefreshView.stopLoadMore();
                xrefreshView.stopRefresh();
            }
        }, AppContext.getInstance().getUser_token(), hState, pageNum);
    }

    /**
     * 注册刷新酒店列表的监听事件
     *
     * @param refreshListener
     */
    public void registerRefreshListener(OnHotelRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * 刷新酒店列表的接口
     */
    public interface OnHotelRefreshListener {
        void onRefresh(String hState);
    }


    /**
     * umeng
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("酒店（Grap_OrderFragment）"); //统计页面
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("酒店（Grap_OrderFragment）");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only SELECT_CITY_REQUEST is handled. A result other than RESULT_OK leaves cityList
        // unchanged. Each accepted city name is appended, duplicates included, and the whole list
        // is handed to spreadEditDialog.
        switch (requestCode) {
            case SELECT_CITY_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    String cityName = data.getStringExtra("SELECTED_CITY_NAME");
                    cityList.add(cityName);
                    spreadEditDialog.setCityList(cityList);
                }
                break;
        }
    }
}
