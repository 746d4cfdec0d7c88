/*
 * Shows the discussion entries for one purchase selection in a list, under a top view that
 * switches between all entries and only those carrying a nonzero price. initData wires up the
 * adapter, the header and the listeners, then starts the first fetch through PurchasePresenter.
 * Each successful fetch rebuilds both cached lists, reports the total to the registered
 * OnDiscussTotalListener and fills the adapter. Reply and delete events from the adapter go to
 * that same listener, so registerDiscussListener must be called before any data or events arrive.
 */
package me.galrivel.abyty.viewutils.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DemandDiscussModel;
import me.galrivel.abyty.presenter.PurchasePresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.DiscussDetail_GroupAdapter;
import me.galrivel.abyty.viewutils.control.discuss.Discuss_ScreenTopView;

public class DiscussDetail_GroupFragment extends BaseFragment {

    ListView lv_discuss;
    PurchasePresenter presenter;
    DiscussDetail_GroupAdapter adapter;
    Discuss_ScreenTopView topView;
    OnDiscussTotalListener totalListener;
    List<DemandDiscussModel> allDiscussList;
    List<DemandDiscussModel> priceDicussList;
    CheckBox ckb_price;
    /**
     * isFinish and selectId are copied into the adapter only inside initData, so setSelectState or
     * the constructor argument must come before the view is built to have any effect.
     */
    boolean isFinish;
    String selectId;
    int positions;
    /**
     * isUpdata is false for the first load, which adds to the empty adapter; it becomes true after
     * updataDiscussInfo and stays true, so every later load clears the adapter before adding.
     */
    boolean isUpdata;

    public DiscussDetail_GroupFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
    public DiscussDetail_GroupFragment(String selectId) {
        super();
        this.selectId = selectId;
    }

    public void setSelectState(boolean isFinish) {
        this.isFinish = isFinish;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_discuss_detail_group;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        lv_discuss = (ListView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        ckb_price = (CheckBox) view.findViewById(R.id.ckb_price);
    }

    /**
     * 重新获取评论数据并刷新列表
     */
    public void updataDiscussInfo(){
        isUpdata=true;
        getData();
    }
    @Override
    protected void initData() {
        allDiscussList = new ArrayList<DemandDiscussModel>();
        priceDicussList = new ArrayList<DemandDiscussModel>();
        topView = new Discuss_ScreenTopView(context);
        presenter = new PurchasePresenter();
        adapter = new DiscussDetail_GroupAdapter(context);
        adapter.setSelectState(isFinish);
        adapter.setSelectId(selectId);
        lv_discuss.addHeaderView(topView);
        lv_discuss.setHeaderDividersEnabled(false);
        lv_discuss.setAdapter(adapter);
        adapter.registerReplyListener(new DiscussDetail_GroupAdapter.onReplyListener() {
            @Override
            public void onReply(String userId, String cpName,int position) {
                totalListener.onReply(userId, cpName);
            }

            @Override
            public void onDeleteSuccess() {
                totalListener.onDeleteSuccess();
            }
        });
        topView.registerScreenListener(checkedListener);
        getData();
    }

    /**
     * The screen listener replaces the adapter's contents with one of the two cached lists;
     * getData refills both lists on every successful fetch.
     */
    Discuss_ScreenTopView.OnDiscussScreenListener checkedListener = new Discuss_ScreenTopView.OnDiscussScreenListener() {
        @Override
        public void onAllDiscuss() {
            adapter.clear();
            adapter.addAll(allDiscussList);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPriceDiscee() {
            adapter.clear();
            adapter.addAll(priceDicussList);
            adapter.notifyDataSetChanged();
        }
    };


    protected void getData() {
        presenter.getDiscussDetail(new IViewBase<List<DemandDiscussModel>>() {
            @Override
            public void OnSuccess(List<DemandDiscussModel> t) {
                if (t.size() > 0) {
                    topView.showScreenView();
                } else {
                    topView.hideScreenView();
                }
                // allDiscussList is replaced by reference with the response, while priceDicussList
                // is cleared and refilled in place.
                allDiscussList = t;
                priceDicussList.clear();
                for (DemandDiscussModel demandDiscussModel : t) {
                    // An entry counts as priced only when its price text is nonempty and is not
                    // exactly "0" or "0.00". "12.5" is kept and "0.00" is dropped, while "0.0" is
                    // kept, because the test compares strings.
                    if (!TextUtils.isEmpty(demandDiscussModel.getPrice())
                            && !"0".equals(demandDiscussModel.getPrice())
                            && !"0.00".equals(demandDiscussModel.getPrice())) {
                        priceDicussList.add(demandDiscussModel);
                    }
                }
                totalListener.onTotalDiscussNum(t.size());
                if(isUpdata){
                    adapter.clear();
                }
                // After a fetch the adapter shows the full list, whichever filter the top view
                // last selected.
                adapter.addAll(t);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void OnFailed(String msg) {
                AppUtils.showToast(context, msg);
            }
        }, AppContext.getInstance().getUser_token(), selectId, "");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("组团社查看采购详情（DiscussDetail_GroupFragment）");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("组团社查看采购详情（DiscussDetail_GroupFragment）");
    }

    public void registerDiscussListener(OnDiscussTotalListener totalListener) {
        this.totalListener = totalListener;
    }

    public interface OnDiscussTotalListener {
        void onTotalDiscussNum(int num);

        void onReply(String userId, String cpName);

        void onDeleteSuccess();
    }
}
