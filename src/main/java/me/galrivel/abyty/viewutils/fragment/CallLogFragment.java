/*
 * Lists the call records for selectId under an empty-state header, loading them through
 * PurchasePresenter when the base class runs initData. Each successful response reports its record
 * count to the registered OnCallTotalListener and fills CallLogAdapter. startRefresh reloads the
 * list and, through isUpdate, makes that load and every later one replace the rows instead of
 * appending. Tapping a row passes its company type and id to openCompanyPage, which is public and
 * static so it needs only a Context.
 */
package me.galrivel.abyty.viewutils.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.CallLogModel;
import me.galrivel.abyty.presenter.PurchasePresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_LocalActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_TicketActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomepage_HotelActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomepage_ScenicActivity;
import me.galrivel.abyty.viewutils.adapter.CallLogAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;

/**
 * A simple {@link android.support.v4.app.Fragment} subclass.
 */
public class CallLogFragment extends BaseFragment{

    ListView lv_call;
    CallLogAdapter adapter;
    PurchasePresenter presenter;
    Message_NoContentHeadView headView;
    String selectId;
    public CallLogFragment() {

    }
    /**
     * selectId is kept only in a field, so if the framework rebuilds this fragment through the
     * empty constructor, the request is sent with a null selectId.
     */
    @SuppressLint("ValidFragment")
    public CallLogFragment(String selectId) {
        this.selectId = selectId;
    }OnCallTotalListener callListener;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_call_log;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        lv_call=(ListView)view.findViewById(R.id.id_stickynavlayout_innerscrollview);
    }

    @Override
    protected void initData() {
        presenter=new PurchasePresenter();
        adapter=new CallLogAdapter(context);
        headView=new Message_NoContentHeadView(context);
        headView.setMessage("暂无通话记录~~");
        // Added before setAdapter and non-selectable, so the header holds position 0 and its taps
        // are ignored.
        lv_call.addHeaderView(headView,null,false);
        lv_call.setHeaderDividersEnabled(false);
        lv_call.setAdapter(adapter);
        lv_call.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CallLogModel item=(CallLogModel)parent.getAdapter().getItem(position);
                openCompanyPage(context, item.getCpBtype(), item.getCpId());
                }


        });
        // The first load runs with isUpdate still false, so it appends to the empty adapter.
        getData();

    }
    /**
     * Opens a company's page by its type, keyed by "cpID".
     */
    public static void openCompanyPage(Context context, String cpBtype, String cpId) {
        // Types "20", "30", "40" and "50" each open their own company homepage, with cpId stored
        // under that activity's USER_ID_KEY. Any other type does nothing, and a null type throws
        // NullPointerException because a String switch dereferences it.
        switch (cpBtype){
            case "20":
                Intent intent=new Intent(context, CompanyHomePage_LocalActivity.class);
                intent.putExtra(CompanyHomePage_LocalActivity.USER_ID_KEY,cpId);
                context.startActivity(intent);
                break;
            case "30":
                Intent intent_ticket=new Intent(context, CompanyHomePage_TicketActivity.class);
                intent_ticket.putExtra(CompanyHomePage_TicketActivity.USER_ID_KEY,cpId);
                context.startActivity(intent_ticket);
                break;
            case "40":
                Intent intent_hotel=new Intent(context, CompanyHomepage_HotelActivity.class);
                intent_hotel.putExtra(CompanyHomepage_HotelActivity.USER_ID_KEY,cpId);
                context.startActivity(intent_hotel);
                break;
            case "50":
                Intent intent_scenic =new Intent(context, CompanyHomepage_ScenicActivity.class);
                intent_scenic.putExtra(CompanyHomepage_ScenicActivity.USER_ID_KEY,cpId);
                 context.startActivity(intent_scenic);
                break;
        }
    }
    /**
     * False until startRefresh first runs, then stays true, so from then on every response
     * replaces the rows.
     */
    boolean isUpdate;
    protected void getData() {

        presenter.getCallLogList(new IViewBase<List<CallLogModel>>() {
            @Override
            public void OnSuccess(List<CallLogModel> callLogModels) {
                // The header reflects only this response: 0 records show it even if isUpdate is
                // false and older rows stay in the list.
                if(callLogModels.size()>0) {
                    headView.hideHeadView();
                }else {
                    headView.showHeadView();
                }
                if(isUpdate){
                    adapter.clear();
                }
                // callListener must be registered before any response arrives, because it is
                // called here without a check. The count is this response's size, e.g. 3 records
                // report 3 even if rows from an earlier load remain.
                callListener.onTotalCallNum(callLogModels.size());
                adapter.addAll(callLogModels);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void OnFailed(String errotMsg) {
                // On failure only the message is shown; the rows, header and reported total keep
                // their last state.
                AppUtils.showToast(context,errotMsg);
            }
        }, AppContext.getInstance().getUser_token(),selectId);
    }
    public void startRefresh(){
        isUpdate=true;
        getData();
    }
    /**
     * Only one listener is kept; registering again replaces the previous one.
     */
    public void registerCallListener(OnCallTotalListener callListener){
        this.callListener=callListener;
    }
    /**
     * Receives the number of records in each successful response.
     */
    public  interface OnCallTotalListener{
        void onTotalCallNum(int num);
    }
}
