/*
 * Shows one demand record as a list header above a paged, pull-to-refresh list of its discussion
 * comments. A refresh sets pageNum to 1 and calls getData, which fetches the record through
 * PurchasePresenter. On success it binds the header, keeps the model in demandModel, hands a
 * one-line summary to the registered OnDisucssListner and only then requests the first comment
 * page. Pulling up requests the next page using pageNum, which getDiscussInfo advances after each
 * successful response. Both load success and comment taps call the registered listener without a
 * null check, so registerDisucssListener has to run first.
 */
package me.galrivel.abyty.viewutils.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DiscussCommenModel;
import me.galrivel.abyty.data.model.demand.BaseDemandModel;
import me.galrivel.abyty.data.model.demand.Demand_HotelModel;
import me.galrivel.abyty.data.model.demand.Demand_LineModel;
import me.galrivel.abyty.data.model.demand.Demand_ScenicModel;
import me.galrivel.abyty.data.model.demand.Demand_TicketHotelModel;
import me.galrivel.abyty.data.model.demand.Demand_TicketModel;
import me.galrivel.abyty.presenter.CpCirclePresenter;
import me.galrivel.abyty.presenter.PurchasePresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.Find_DiscussCommonAdapter;
import me.galrivel.abyty.viewutils.control.Find_DemandDetailHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

public class Find_DemandDetailFragment extends BaseFragment {

    protected XRefreshView xrefreshView;
    protected ListView lvDiscuss;

    CpCirclePresenter cpCirclePresenter;

    Find_DiscussCommonAdapter adapter;
    Find_DemandDetailHeadView headView;

    String selectId;
    /**
     * Page to request next from the comment service; it is 0 until the first onRefresh sets it to
     * 1, then grows by one after each successful page.
     */
    int pageNum;

    OnDisucssListner disucssListener;
    BaseDemandModel demandModel;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_overplus_detail;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Reading the id from the arguments rather than the field keeps it when the system
        // recreates the fragment through the no-arg constructor, which leaves the field unset.
        selectId = getArguments().getString("selectId");

        lvDiscuss = (ListView) rootView.findViewById(R.id.lv_discuss);
        xrefreshView = (XRefreshView) rootView.findViewById(R.id.xrefreshView);
    }

    @Override
    protected void initData() {
        cpCirclePresenter = new CpCirclePresenter();
        adapter = new Find_DiscussCommonAdapter(context);

        headView = new Find_DemandDetailHeadView(context);// 头部信息
        // The header goes in before setAdapter, as older ListView versions require; false for
        // isSelectable keeps it from reacting to item clicks.
        lvDiscuss.addHeaderView(headView, null, false);
        lvDiscuss.setHeaderDividersEnabled(false); // 取消分割线
        lvDiscuss.setAdapter(adapter);

        initXrefreshView();

        // Relays the adapter's comment callback unchanged to the listener set through
        // registerDisucssListener.
        adapter.registerDisucssListener(new Find_DiscussCommonAdapter.OnDisucssListner() {
            @Override
            public void onDisucss(DiscussCommenModel model) {
                disucssListener.onDisucss(model);
            }
        });
    }

    public void getData() {
        new PurchasePresenter().getPurchaseDetail_Local(new IViewBase<BaseDemandModel>() {
            @Override
            public void OnSuccess(BaseDemandModel model) {
                headView.bindData(model);
                // The model must be stored before getOrgContent runs on the next line, because the
                // summary is built from this field rather than from the callback argument.
                demandModel = model;
                disucssListener.onLoadSuccess(getOrgContent());
                // Comments load only after the header data succeeds, so a failed detail request
                // leaves the previous comment rows in place.
                getDiscussInfo();
            }

            @Override
            public void OnFailed(String msg) {
                AppUtils.showToast(context, msg);
                xrefreshView.stopRefresh();
                xrefreshView.stopLoadMore();
            }
        }, AppContext.getInstance().getUser_token(), selectId);
    }

    /**
     * Applies one changed comment to the list. The header count is rebound from demandModel only
     * when the model has no replies, and the empty-list tip is hidden in every case. demandModel
     * is read directly, so getData must have succeeded first.
     */
    public void updataDisucssInfo(DiscussCommenModel model) {

        if (model.getReplyList() == null || model.getReplyList().size() <= 0) {
            headView.bindDisucssCnt(demandModel.getDiscussCnt());
        }
        headView.setShowOrHideTips(View.GONE);
        adapter.updateDiscuss(model);

    }

    private void getDiscussInfo() {
        cpCirclePresenter.getDisucssListById(new IViewBase<List<DiscussCommenModel>>() {
            @Override
            public void OnSuccess(List<DiscussCommenModel> circleModelList) {
                // Page 1 replaces the list: old rows are cleared and the empty tip shows only when
                // that page is empty. Later pages append and show a toast when they come back
                // empty. For example, a refresh sets pageNum to 1, page 1 returns 10 items and
                // pageNum becomes 2, so the next pull-up asks for page 2.
                if (pageNum == 1) {
                    if (circleModelList.size() > 0) {
                        headView.setShowOrHideTips(View.GONE);
                    } else {
                        headView.setShowOrHideTips(View.VISIBLE);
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
                // pageNum stays unchanged here, so the next pull-up asks for the same page again.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                xrefreshView.stopRefresh();
                xrefreshView.stopLoadMore();
            }
        }, AppContext.getInstance().getUser_token(), selectId, DiscussCommenModel.TYPE_SELECT, pageNum);
    }

    private void initXrefreshView() {
        xrefreshView.setPullLoadEnable(true);
        xrefreshView.setPullRefreshEnable(true);
        // With auto refresh on, nothing in this class calls getData at startup; the first load
        // depends on the view firing onRefresh.
        xrefreshView.setAutoRefresh(true);
        xrefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onRefresh() {
                // The reset comes before getData because getDiscussInfo relies on pageNum being 1
                // to clear the old rows.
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

    /**
     * Builds the summary passed to onLoadSuccess from the runtime subtype of demandModel; a null
     * model or any other subtype falls through to the fixed unknown text. An empty adult or child
     * count is read as "0" before summing, so "2" and "" give 2, while a non-numeric count makes
     * Integer.parseInt throw NumberFormatException. The %S conversion upper-cases each argument,
     * so Latin letters in names come out in capitals.
     */
    private String getOrgContent() {
        String content = "";
        if (demandModel instanceof Demand_LineModel) {
            Demand_LineModel lineModel = (Demand_LineModel) demandModel;

            int peopleNum = Integer.parseInt(TextUtils.isEmpty(lineModel.getPeopleNum()) ? "0" : lineModel.getPeopleNum()) + Integer.parseInt(TextUtils.isEmpty(lineModel.getChildNum()) ? "0" : lineModel.getChildNum());
            content = String.format("线路询价-->目的地：%S；出发地：%S；行程天数：%S；交通方式：%S", lineModel.getGoCity(), lineModel.getFromCity(), lineModel.getSelectDays(), lineModel.getTrafficTypeName());

        } else if (demandModel instanceof Demand_HotelModel) {

            Demand_HotelModel hotelModel = (Demand_HotelModel) demandModel;
            content = String.format("酒店询价-->目的地：%S；酒店标准：%S；房间数：%S；", hotelModel.getHotelAddress(), hotelModel.getHotelStar(), hotelModel.getRoomNum());

        } else if (demandModel instanceof Demand_ScenicModel) {
            Demand_ScenicModel scenicModel = (Demand_ScenicModel) demandModel;
            int peopleNum = Integer.parseInt(TextUtils.isEmpty(scenicModel.getPeopleNum()) ? "0" : scenicModel.getPeopleNum()) + Integer.parseInt(TextUtils.isEmpty(scenicModel.getChildNum()) ? "0" : scenicModel.getChildNum());

            content = String.format("景点询价-->景点名称：%S；人数：%S", scenicModel.getScenicName(), peopleNum);

        } else if (demandModel instanceof Demand_TicketModel) {
            Demand_TicketModel ticketModel = (Demand_TicketModel) demandModel;
            int peopleNum = Integer.parseInt(TextUtils.isEmpty(ticketModel.getPeopleNum()) ? "0" : ticketModel.getPeopleNum()) + Integer.parseInt(TextUtils.isEmpty(ticketModel.getChildNum()) ? "0" : ticketModel.getChildNum());

            content = String.format("机票询价-->目的地：%S；出发地：%S；人数：%S", ticketModel.getGoCity(), ticketModel.getFromCity(), peopleNum);

        } else if (demandModel instanceof Demand_TicketHotelModel) {

            Demand_TicketHotelModel ticketModel = (Demand_TicketHotelModel) demandModel;

            int peopleNum = Integer.parseInt(TextUtils.isEmpty(ticketModel.getPeopleNum()) ? "0" : ticketModel.getPeopleNum()) + Integer.parseInt(TextUtils.isEmpty(ticketModel.getChildNum()) ? "0" : ticketModel.getChildNum());

            content = String.format("机+酒询价-->目的地：%S；出发地：%S；人数：%S；房间数：%S；酒店标准：%S",
                    ticketModel.getGoCity(), ticketModel.getFromCity(), peopleNum,
                    ticketModel.getRoomNum(),ticketModel.getHotelStar());
        }else {
            content = "未知询价";
        }

        return content;
    }

    public void registerDisucssListener(OnDisucssListner disucssListener) {
        this.disucssListener = disucssListener;
    }

    /**
     * The framework uses this public no-arg constructor to recreate the fragment, and the id then
     * comes only from the arguments.
     */
    public Find_DemandDetailFragment() {
    }

    public Find_DemandDetailFragment(String selectId) {
        this.selectId = selectId;
        Bundle args = new Bundle();
        args.putString("selectId", selectId);
        setArguments(args);
    }

    /**
     * Receives comment-row callbacks and, after each successful detail load, the summary text for
     * the current record.
     */
    public interface OnDisucssListner {
        void onDisucss(DiscussCommenModel model);

        void onLoadSuccess(String content);
    }
}
