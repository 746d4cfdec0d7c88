/*
 * Shows the user's collected hotels in a paged pull-to-refresh list, with an empty-state header
 * and an edit mode for selecting and removing entries. The host passes in a HotelWhereInfo and a
 * hide listener, and initData hands the info to the adapter and wires the refresh view. The
 * refresh and load-more callbacks both go through getData, which keeps pageNum, clears the list on
 * page 1 and appends later pages. When the first page comes back empty, getData calls the host
 * listener so the host can hide its edit controls.
 */
package me.galrivel.abyty.viewutils.activity.hotel;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.hotel.HotelWhereInfo;
import me.galrivel.abyty.data.model.hotel.NcHotelBasicInfoModel;
import me.galrivel.abyty.presenter.NcHotelPrsenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.hotel.NcHotel_MyCollectAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.fragment.BaseFragment;

public class NcHotel_MyCollectFragment extends BaseFragment {


    @Override
    protected int setLayoutId() {
        return R.layout.fragment_hotel_my_collect;
    }

    protected ListView lvHotel;

    NcHotel_MyCollectAdapter adapter;

    protected XRefreshView xRefreshView;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        lvHotel = (ListView) rootView.findViewById(R.id.lv_hotel);
        xRefreshView = (XRefreshView) rootView.findViewById(R.id.xRefreshView);

    }

    HotelWhereInfo hotelWhereInfo;

    /**
     * The field is read only in initData, so this must be called before initData for the adapter
     * to receive the info.
     */
    public void setHotelWhereInfo(HotelWhereInfo hotelWhereInfo) {
        this.hotelWhereInfo = hotelWhereInfo;
    }

    NcHotelPrsenter presenter;
    Message_NoContentHeadView headView;

    @Override
    protected void initData() {

        presenter = new NcHotelPrsenter();
        adapter = new NcHotel_MyCollectAdapter(context);

        headView = new Message_NoContentHeadView(context);
        headView.setMessage("暂无收藏的酒店");

        lvHotel.addHeaderView(headView, null, false);
        lvHotel.setHeaderDividersEnabled(false);

        lvHotel.setAdapter(adapter);
        adapter.setHotelWhereInfo(hotelWhereInfo);
        initXrefreshView();

        // Called when the adapter asks for the edit button to be hidden; the fragment shows the
        // empty header and passes the call on to the host's listener.
        adapter.registerHideEditListener(new NcHotel_MyCollectAdapter.OnHideEditBtnListener() {
            @Override
            public void hideBtn() {
                headView.showHeadView();
                listener.hideBtn();
            }
        });
    }

    public void setSelectAll(boolean isSelected) {
        adapter.setSelctAll(isSelected);
        adapter.notifyDataSetChanged();
    }

    public void setShowDelete() {
        adapter.setShowDelete();
        adapter.notifyDataSetChanged();
    }

    public void removeSelectModel() {
        adapter.removeSelectModel();
    }

    int pageNum = 1;

    private void getData() {
        // Snapshot of the page this request asks for. If a pull refresh resets pageNum while a
        // load-more is in flight, for example a page-3 request returning after pageNum became 1,
        // the stale result is dropped.
        final int requestPage = pageNum;

        presenter.getMyCollectHotel(new IViewBase<List<NcHotelBasicInfoModel>>() {
            @Override
            public void OnSuccess(List<NcHotelBasicInfoModel> hotelBasicInfoModels) {
                if (requestPage != pageNum) {
                    return;
                }
                if (hotelBasicInfoModels != null) {
                    if (pageNum == 1) {
                        if (hotelBasicInfoModels.size() > 0) {
                            headView.hideHeadView();
                        } else {
                            // listener is called without a null check, so the host must register
                            // it before an empty first page can arrive.
                            listener.hideBtn();
                            headView.showHeadView();
                        }
                        adapter.clear();
                    } else if (hotelBasicInfoModels.size() <= 0) {
                        Toast.makeText(context, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    }
                    adapter.addAll(hotelBasicInfoModels);
                    adapter.notifyDataSetChanged();
                    // Advanced only for non-null lists; after a failed or null response, the next
                    // load-more asks for the same page again.
                    pageNum++;
                }
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }

            @Override
            public void OnFailed(String msg) {
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }, AppContext.getInstance().getUser_token(), pageNum);
    }

    private void initXrefreshView() {
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setAutoRefresh(true);

        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }

            @Override
            public void onRefresh() {
                // Resetting to 1 makes the stale-request check and the page-1 branch treat the
                // next response as a fresh list.
                pageNum = 1;
                getData();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                getData();
            }
        });
    }

    OnHideEditBtnListener listener;

    public void registerHideEditListener(OnHideEditBtnListener listener) {
        this.listener = listener;
    }

    public interface OnHideEditBtnListener {
        void hideBtn();
    }
}
