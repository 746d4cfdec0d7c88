/*
 * Shows a paged list of OverPlusModel items of one type, optionally filtered by city, inside an
 * XRefreshView. Pulling down resets pageNum to 1 and fetches; pulling up fetches pageNum as it
 * stands. Each accepted success either replaces the list (page 1) or appends to it, then advances
 * pageNum. setOverPlusType is read once at view creation to pick the empty message and again on
 * every request, while cityName is read only per request. Tapping a row opens the detail screen
 * for that item's id.
 */
package me.galrivel.abyty.viewutils.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import me.galrivel.abyty.data.model.OverPlusModel;
import me.galrivel.abyty.presenter.OverPlusPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.Find_OverPlusDetailActivity;
import me.galrivel.abyty.viewutils.adapter.OverPlus_AllAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

public class OverPlusFragment extends Fragment{
    XRefreshView xRefreshView;

    Context context;
ListView lv_barginPrice;
    /**
     * Next page to request. It is set to 1 by a pull-down and incremented after every accepted
     * success, so pull-up asks for the page after the last one loaded.
     */
    int pageNum=1;
    /**
     * Sent with every request. At view creation "10" and "20" also pick the empty-list message;
     * any other value keeps the header's default text.
     */
    String overplusType;
    OverPlus_AllAdapter adapter;
    OverPlusPresenter presenter;
    Message_NoContentHeadView headView;
    /**
     * Set through setClearCity and added to the request filter only when non-empty.
     */
    String cityName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout= inflater.inflate(R.layout.fragment_bargine_price, container, false);
        lv_barginPrice=(ListView)layout.findViewById(R.id.lv_barginPrice);
        xRefreshView=(XRefreshView)layout.findViewById(R.id.xRefreshView);
        context = getActivity();
        initData();
        initRefreshView();
        return layout;
    }

    public void setOverPlusType(String overplusType) {
        this.overplusType = overplusType;
    }

    public void setClearCity(String cityName) {
        this.cityName = cityName;
    }

    /**
     * pageNum is not reset here; the reset happens in the listener's onRefresh.
     */
    public void startRefresh(){
        xRefreshView.startRefresh();
    }

    private void initRefreshView() {
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPullRefreshEnable(true);
        // Nothing in onCreateView calls getData, so the first load depends on this auto refresh.
        xRefreshView.setAutoRefresh(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRelease(float direction) {

            }
            @Override
            public void onRefresh() {
                // Reset before fetching, so the request asks for page 1 and its success clears the
                // old rows.
                pageNum=1;
                getData();
            }
            @Override
            public void onLoadMore(boolean isSlience) {
                // pageNum is left as is, so this requests the page after the last one that
                // succeeded.
                getData();
            }
            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
    }

    private void initData() {
        adapter=new OverPlus_AllAdapter(context);
        presenter=new OverPlusPresenter();
        headView=new Message_NoContentHeadView(context);

        // The header holds the empty-state message and is not selectable. It is added before
        // setAdapter, so ListView wraps the adapter with header support.
        lv_barginPrice.addHeaderView(headView,null,false);
        lv_barginPrice.setHeaderDividersEnabled(false);
        lv_barginPrice.setAdapter(adapter);

        if (!TextUtils.isEmpty(overplusType)) {
            switch (overplusType) {
                case "10":
                    headView.setMessage("暂无机票尾单信息~~");
                    break;
                case "20":
                    headView.setMessage("暂无线路尾单信息~~");
                    break;
            }
        }

        lv_barginPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // parent.getAdapter() is the header-wrapping adapter, so position, which
                    // counts the header, maps to the right row item.
                    OverPlusModel model= (OverPlusModel) parent.getAdapter().getItem(position);
                    Intent intent=new Intent(context, Find_OverPlusDetailActivity.class);
                    intent.putExtra(Find_OverPlusDetailActivity.OVERPLUS_ID_KEY, model.getOverplusId());
                    startActivity(intent);
            }
        });


    }

    public void getData() {
        OverPlusModel where = new OverPlusModel();
        where.setOverplusType(overplusType);
        if (!TextUtils.isEmpty(cityName)) {
            where.setCityName(cityName);
        }
        // Snapshot of the page this request asks for. For example, load-more sends page 3 and a
        // refresh then resets pageNum to 1. When the page 3 reply arrives, 3 != 1, so it is
        // dropped.
        final int requestPage = pageNum;
        presenter.getAllOverPlus(new IViewBase<List<OverPlusModel>>() {
            @Override
            public void OnSuccess(List<OverPlusModel> models) {
                // A response for a page other than the one now expected is outdated.
                if (requestPage != pageNum) {
                    return;
                }
                // Only a page 1 reply decides whether the empty header shows and clears the old
                // rows.
                if (pageNum == 1) {

                    if (models.size() <= 0) {
                        headView.showHeadView();
                    } else {
                        headView.hideHeadView();
                    }


                    adapter.clear();
                } else {
                    if (models.size() <= 0) {
                        Toast.makeText(context, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    }
                }
                adapter.addList(models);
                // Advances even after an empty later page, so the next pull-up asks for the page
                // after that one.
                pageNum++;
                adapter.notifyDataSetChanged();

                // Both indicators are stopped because the reply does not record which gesture
                // started it.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void OnFailed(String msg) {
                // pageNum is not changed on failure, so the next pull-up retries the same page.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
        }, AppContext.getInstance().getUser_token(), pageNum, where);


    }


    @Override
    public void onResume() {
        super.onResume();
        //友盟页面统计
        MobclickAgent.onPageStart("尾单（OverPlusFragment）"); //统计页面
    }
    @Override
    public void onPause() {
        super.onPause();
        //友盟页面统计
        MobclickAgent.onPageEnd("尾单（OverPlusFragment）");
    }
}
