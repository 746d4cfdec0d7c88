/*
 * Shows the demand-type menu: a list of types loaded from the server, each opening a matching
 * publishing screen, plus a "my demand" entry with a badge for new discussion messages. initData
 * loads the types, registers a broadcast receiver and fetches the current tip counts. Each
 * new-discussion broadcast fetches the counts again, stores them in NewTipsCache and updates the
 * badge. Opening "my demand" clears the cached discussion count, hides the badge and notifies the
 * host through OnClearNumCacheListener. The receiver is unregistered in onDestroy.
 */
package me.galrivel.abyty.viewutils.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.cache.NewTipsCache;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.data.model.FirstPageTipsModel;
import me.galrivel.abyty.presenter.Device_LaunchPresenter;
import me.galrivel.abyty.presenter.SystemDefineDataPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.Demand_AskPriceActivity;
import me.galrivel.abyty.viewutils.activity.PubDemand_HotelActivity;
import me.galrivel.abyty.viewutils.activity.PubDemand_LineActivity;
import me.galrivel.abyty.viewutils.activity.PubDemand_ScenicActivity;
import me.galrivel.abyty.viewutils.activity.PubDemand_TicketActivity;
import me.galrivel.abyty.viewutils.activity.PubDemand_TicketAndHotelActivity;
import me.galrivel.abyty.viewutils.activity.TourGuideDemand_PublishActivity;
import me.galrivel.abyty.viewutils.adapter.Demand_SelectTypeAdapter;
import me.galrivel.abyty.viewutils.broadcastreceiver.NewDiscussReceive;

/**
 * 需求首页
 */
public class PubDemand_SlelectTypeFragment extends BaseFragment {

    ListView lv_type;
    Demand_SelectTypeAdapter adapter;
    SystemDefineDataPresenter presenter;
    LinearLayout ll_myDemand;
    NewDiscussReceive newDiscusReceiver;
    TextView tv_discussNum;
    NewTipsCache tipsCache;
    /**
     * Set by the host through registerClearNumListener. It is called when the user opens their
     * demands, so the host can clear its own count.
     */
    OnClearNumCacheListener clearNunListener;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_pub_demand__slelect_type;
    }

    public void registerNewDiscussBroadcast(){
        // Kept in a field so onDestroy can unregister the same receiver.
        newDiscusReceiver = new NewDiscussReceive(context);
        newDiscusReceiver.registerListener(new NewDiscussReceive.OnDiscussMessageListener() {
            @Override
            public void onNewDiscuss() {
                getTipsDot();
            }
        });
        newDiscusReceiver.registerReceiver();
    }

    //首页新消息个数
    private void getTipsDot(){
        new Device_LaunchPresenter().getFirstPageTips(new IViewBase<FirstPageTipsModel>() {
            @Override
            public void OnSuccess(FirstPageTipsModel t) {
                // Stores the whole tips model, then shows only its discussion count on the badge.
                // A failure leaves both the cache and the badge as they were.
                tipsCache.saveData(t);
                setNewDiscussNum(t.getDiscussCnt());
            }

            @Override
            public void OnFailed(String msg) {

            }
        }, AppContext.getInstance().getUser_token());
    }

    //设置讨论新消息个数
    private void setNewDiscussNum(int num){
        // For example, a count of 3 shows "3", while 0 or a negative count hides the badge.
        if (num>0){
            tv_discussNum.setText(num+"");
            tv_discussNum.setVisibility(View.VISIBLE);
        }else {
            tv_discussNum.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        lv_type = (ListView) rootView.findViewById(R.id.lv_type);
        ll_myDemand = (LinearLayout) rootView.findViewById(R.id.ll_myDemand);
        tv_discussNum = (TextView) rootView.findViewById(R.id.tv_discussNum);
    }

    @Override
    protected void initData() {
        adapter = new Demand_SelectTypeAdapter(context);
        presenter = new SystemDefineDataPresenter();
        lv_type.setAdapter(adapter);
        tipsCache = new NewTipsCache(context);
        lv_type.setOnItemClickListener(itemClickListener);
        ll_myDemand.setOnClickListener(listener);
        // The type request, the receiver registration and the tips request do not depend on one
        // another. Each updates its own view when its response arrives.
        getTypeList();
        registerNewDiscussBroadcast();
        getTipsDot();
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(tipsCache!=null){
                tipsCache.clearDiscussCnt();
            }
            // Called without a null check, so the host must have called registerClearNumListener
            // before the user taps this entry.
            clearNunListener.onClearNum();
            tv_discussNum.setVisibility(View.GONE);
            Intent intent=new Intent(context, Demand_AskPriceActivity.class);
            startActivity(intent);
        }
    };

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // This list has no header, so the position indexes the adapter directly.
            DefineDataModel item = adapter.getItem(position);
            Intent intent;
            // The type's dictionary value picks the screen. The first three also get a title
            // extra, and a value outside these cases opens nothing.
            switch (item.getDicValue()) {
                case "10":
                    intent = new Intent(context, PubDemand_LineActivity.class);
                    intent.putExtra(PubDemand_LineActivity.TITLENAME_KWY, "线路询价");
                    startActivity(intent);
                    break;
                case "20":
                    intent = new Intent(context, PubDemand_HotelActivity.class);
                    intent.putExtra(PubDemand_HotelActivity.TITLENAME_KWY, "酒店询价");
                    startActivity(intent);
                    break;
                case "30":
                    intent = new Intent(context, PubDemand_TicketActivity.class);
                    intent.putExtra(PubDemand_TicketActivity.TITLENAME_KWY, "机票询价");
                    startActivity(intent);
                    break;
                case "40":
                    intent = new Intent(context, PubDemand_TicketAndHotelActivity.class);
                    startActivity(intent);
                    break;
                case "50":
                    intent = new Intent(context, PubDemand_ScenicActivity.class);
                    startActivity(intent);
                    break;
                case "60":
                    intent = new Intent(context, TourGuideDemand_PublishActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    private void getTypeList(){
        // The dialog is cancelled in both callbacks, so it closes however the request ends.
        showProgressDialog("正在加载数据...");
        presenter.getSysySelectType(new IViewBase<List<DefineDataModel>>() {
            @Override
            public void OnSuccess(List<DefineDataModel> defineDataModels) {
                cancelProgressDialog();
                // Appends the loaded types to the adapter. The list is filled once, from initData.
                adapter.addAll(defineDataModels);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void OnFailed(String msg) {
                cancelProgressDialog();
                // Shows the failure message from the presenter, and the type list stays empty.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }, AppContext.getInstance().getUser_token());
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initData has registered the
        // receiver.
        if(newDiscusReceiver!=null){
            newDiscusReceiver.unregisterReceiver();
        }
    }
    public  void registerClearNumListener(OnClearNumCacheListener clearNunListener){
            this.clearNunListener = clearNunListener;
    }
    public interface OnClearNumCacheListener{
        public void onClearNum();
    }
}
