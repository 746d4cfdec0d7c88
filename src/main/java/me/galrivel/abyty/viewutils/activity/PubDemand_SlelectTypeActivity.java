/*
 * Lists the demand types loaded from the server and opens the matching publish screen for the
 * tapped item's dicValue. onCreate sets up the adapter, presenter and NewTipsCache, starts loading
 * the types, and registers a new-discussion broadcast receiver. The unread-discussion badge
 * refreshes after the type list loads and again on every broadcast; each fetch also saves the tips
 * to the cache. Tapping "my demand" clears the cached count and sets isClearNum, which makes both
 * back paths return RESULT_OK. The receiver is released in onDestroy.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.cache.NewTipsCache;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.data.model.FirstPageTipsModel;
import me.galrivel.abyty.presenter.Device_LaunchPresenter;
import me.galrivel.abyty.presenter.SystemDefineDataPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.Demand_SelectTypeAdapter;
import me.galrivel.abyty.viewutils.broadcastreceiver.NewDiscussReceive;

/**
 * 发布需求的选择类型的界面
 * 
 */
@ContentView(R.layout.activity_demand_pub_slelect_type)
public class PubDemand_SlelectTypeActivity extends BaseActivity {

    @ViewInject(R.id.lv_type)
    ListView lv_type;
    @ViewInject(R.id.ll_myDemand)
    LinearLayout ll_myDemand;
    @ViewInject(R.id.tv_discussNum)
    TextView tv_discussNum;
    @ViewInject(R.id.ll_back)
    LinearLayout ll_back;

    Demand_SelectTypeAdapter adapter;
    SystemDefineDataPresenter presenter;
    NewTipsCache tipsCache;
    /**
     * Registered in onCreate and unregistered in onDestroy, so broadcasts reach this screen only
     * while it exists.
     */
    NewDiscussReceive newDiscusReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initData();
        getTypeList();
        registerNewDiscussBroadcast();
    }

    /**
     * 注册新评论推送的监听器
     */
    public void registerNewDiscussBroadcast() {
        newDiscusReceiver = new NewDiscussReceive(this);
        newDiscusReceiver.registerListener(new NewDiscussReceive.OnDiscussMessageListener() {
            @Override
            public void onNewDiscuss() {
                // Each broadcast starts a fresh tips request; nothing limits overlapping requests.
                getTipsDot();
            }
        });
        newDiscusReceiver.registerReceiver();

    }

    /**
     * 获取提醒显示的小圆点
     */
    private void getTipsDot() {
        // A new presenter is made per request. Failures are ignored, so the badge keeps its
        // previous state.
        Device_LaunchPresenter launchPresenter = new Device_LaunchPresenter();
        launchPresenter.getFirstPageTips(new IViewBase<FirstPageTipsModel>() {
            @Override
            public void OnSuccess(FirstPageTipsModel t) {
                // The tips are cached before the badge updates, so the stored count matches what
                // is shown.
                tipsCache.saveData(t);
                setNewDiscussNum(t.getDiscussCnt());
            }

            @Override
            public void OnFailed(String msg) {

            }
        }, AppContext.getInstance().getUser_token());
    }

    /**
     * 设置显示新评论数目
     * 
     * @param num 评论数
     */
    private void setNewDiscussNum(int num) {
        // A count of 3 shows "3"; zero or a negative value hides the badge.
        if (num > 0) {
            tv_discussNum.setText(num + "");
            tv_discussNum.setVisibility(View.VISIBLE);
        }
        else {
            tv_discussNum.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        adapter = new Demand_SelectTypeAdapter(this);
        presenter = new SystemDefineDataPresenter();
        tipsCache = new NewTipsCache(this);
        lv_type.setAdapter(adapter);
        lv_type.setOnItemClickListener(itemClickListener);
        ll_myDemand.setOnClickListener(listener);
        ll_back.setOnClickListener(listener);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:// 返回按钮
                    // RESULT_OK is returned only if the badge was cleared during this visit;
                    // otherwise the caller gets the default result.
                    if (isClearNum) {
                        setResult(RESULT_OK);
                    }
                    finish();
                    break;
                case R.id.ll_myDemand:// 新采购评价
                    if (tipsCache != null) {
                        // The cached count is cleared and the badge hidden before the list opens,
                        // so the badge stays hidden on return until a new fetch reports a count.
                        tipsCache.clearDiscussCnt();
                        isClearNum = true;
                        tv_discussNum.setVisibility(View.GONE);
                    }
                    Intent intent =
                        new Intent(PubDemand_SlelectTypeActivity.this, Demand_AskPriceActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * False until the "my demand" tap sets it; nothing in this class resets it.
     */
    boolean isClearNum;

    /**
     * 获取不同的类型
     */
    private void getTypeList() {

        // The dialog stays up until either callback runs.
        showProgressDialog("正在加载数据...");
        // 获取系统自定义的类型
        presenter.getSysySelectType(new IViewBase<List<DefineDataModel>>() {
            @Override
            public void OnSuccess(List<DefineDataModel> defineDataModels) {
                // The badge is first fetched only after the types load successfully; if loading
                // fails, the badge waits for a broadcast.
                getTipsDot();
                cancelProgressDialog();
                // addAll appends to the adapter. getTypeList runs once per onCreate, so the items
                // are not added twice within one instance.
                adapter.addAll(defineDataModels);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void OnFailed(String msg) {
                cancelProgressDialog();
                Toast.makeText(PubDemand_SlelectTypeActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }, AppContext.getInstance().getUser_token());

    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A dicValue that matches no case below does nothing on tap.
            DefineDataModel item = adapter.getItem(position);
            // 根据选择的项目去处理页面跳转
            switch (item.getDicValue()) {
                // Only the line, hotel and ticket screens receive a title through their
                // TITLENAME_KWY extra; types "40", "50" and "60" open without one.
                case "10":
                    Intent intent = new Intent(PubDemand_SlelectTypeActivity.this, PubDemand_LineActivity.class);
                    intent.putExtra(PubDemand_LineActivity.TITLENAME_KWY, "线路采购");
                    startActivity(intent);
                    break;
                case "20":
                    Intent intent2 = new Intent(PubDemand_SlelectTypeActivity.this, PubDemand_HotelActivity.class);
                    intent2.putExtra(PubDemand_HotelActivity.TITLENAME_KWY, "酒店采购");
                    startActivity(intent2);
                    break;
                case "30":
                    Intent intent3 = new Intent(PubDemand_SlelectTypeActivity.this, PubDemand_TicketActivity.class);
                    intent3.putExtra(PubDemand_TicketActivity.TITLENAME_KWY, "机票采购");
                    startActivity(intent3);
                    break;
                case "40":
                    Intent intent4 =
                        new Intent(PubDemand_SlelectTypeActivity.this, PubDemand_TicketAndHotelActivity.class);
                    startActivity(intent4);
                    break;
                case "50":
                    Intent intent5 = new Intent(PubDemand_SlelectTypeActivity.this, PubDemand_ScenicActivity.class);
                    startActivity(intent5);
                    break;
                case "60":
                    // 发布导游询价
                    Intent intent6 =
                        new Intent(PubDemand_SlelectTypeActivity.this, TourGuideDemand_PublishActivity.class);
                    startActivity(intent6);
                    break;

            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against onDestroy running before the receiver was created.
        if (newDiscusReceiver != null) {
            newDiscusReceiver.unregisterReceiver();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled here, with the same result rule as ll_back;
        // repeated key events go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (isClearNum) {
                setResult(RESULT_OK);
            }
            finish();
            return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
