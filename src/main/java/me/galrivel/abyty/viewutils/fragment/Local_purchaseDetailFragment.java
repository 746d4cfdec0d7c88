/*
 * Shows the detail of one purchase, fetched by selectId, as a list: a header view with the
 * purchase, a footer with its price and one row per entry of its ask list. Every load goes through
 * getNetData, which stores the result in purchaseModel. It then tells a single host listener
 * whether the phone may be shown and whether the state is "99", and the listener also receives
 * reply taps. The host reads the phone, the publisher and the isChange flag back through getters.
 * A deletion triggers a reload that rebinds only the header's tab title.
 */
package me.galrivel.abyty.viewutils.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserSimpleInfo;
import me.galrivel.abyty.data.model.demand.BaseDemandModel;
import me.galrivel.abyty.presenter.PurchasePresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.DiscussLogAdapter;
import me.galrivel.abyty.viewutils.control.Local_PurcaseDetailHeadView;
import me.galrivel.abyty.viewutils.control.ReplyInfo_LocalFootView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

public class Local_purchaseDetailFragment extends BaseFragment {
    @SuppressLint("ValidFragment")
    public Local_purchaseDetailFragment(String selectId) {
        this.selectId = selectId;
    }
    /**
     * Set only through the constructor and not kept in arguments, so an instance built with the
     * no-argument constructor requests a null id.
     */
    String selectId;
    XRefreshView xRefreshView;
    ListView lv_purchase;
    Local_PurcaseDetailHeadView headView;
    ReplyInfo_LocalFootView footView;
    /**
     * False until the first updataDiscuss; from then on every success, pull refresh included,
     * calls bindTabTitle instead of setData.
     */
    boolean isUpdata;
    DiscussLogAdapter adapter;
    PurchasePresenter presenter;
     OnGetDataSuccessListener dataListener;
    BaseDemandModel purchaseModel;
    /**
     * Set after a deletion so the host can tell that the discussion changed; only setChange resets
     * it.
     */
    protected boolean isChange;
    public boolean isChange() {
        return isChange;
    }
    public void setChange(boolean change) {
        isChange = change;
    }
    @Override
    protected int setLayoutId() {
        return R.layout.fragment_local_purchase_detail;
    }


    public Local_purchaseDetailFragment() {
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        xRefreshView= (XRefreshView) view.findViewById(R.id.xRefreshView);
        lv_purchase= (ListView) view.findViewById(R.id.lv_purchase);
    }

   public boolean isShowPhone(){
       String isShowPhone=null;
       if (purchaseModel!=null){
           isShowPhone = purchaseModel.getIsShowPhone();
       }
       // True only for the exact value "0"; a null model, a null or empty value, or "1" gives
       // false.
       return !TextUtils.isEmpty(isShowPhone)&&"0".equals(isShowPhone);
    }

    public void startRefresh(){
        xRefreshView.startRefresh();
    }
    @Override
    protected void initData() {
        presenter=new PurchasePresenter();
        adapter=new DiscussLogAdapter(context);
        // Placeholder so getPhone, getUserInfo and the reply callback read an empty model instead
        // of null before the first response.
        purchaseModel=new BaseDemandModel();
        headView=new Local_PurcaseDetailHeadView(context);
        footView=new ReplyInfo_LocalFootView(context);
        lv_purchase.addHeaderView(headView,null,false);
        lv_purchase.setHeaderDividersEnabled(false);
        lv_purchase.addFooterView(footView,null,false);
        lv_purchase.setFooterDividersEnabled(false);
        lv_purchase.setAdapter(adapter);
        initXrefreshView();
        adapter.registerReplyListener(new DiscussLogAdapter.onReplyListener() {
            @Override
            public void onReply() {
              // Reply taps reach the host only while the state is not "99", the same state that
              // onReplyShow reports as true.
              if (!"99".equals(purchaseModel.getSelectState())){
                  if (dataListener!=null){
                      dataListener.onReply();
                  }
              }
            }

            @Override
            public void onDeleteSuccess() {
                isChange=true;
                updataDiscuss();
            }
        });
    }

    public void updataDiscuss(){
        isUpdata=true;
        getNetData();
    }

    public void getNetData() {
       presenter.getPurchaseDetail_Local(new IViewBase<BaseDemandModel>() {
           @Override
           public void OnSuccess(BaseDemandModel t) {
               //设置底部价格
               footView.setData(t.getPrice());
               // Stored before the listener is called because isShowPhone reads purchaseModel; in
               // the reverse order the host would get the previous purchase's flag.
               purchaseModel=t;
               if (dataListener!=null){
                   dataListener.onSuccess(isShowPhone());
                   dataListener.onReplyShow("99".equals(t.getSelectState()));
               }
               if (isUpdata){
                   headView.bindTabTitle(t);
               }else {
                   headView.setData(t);
               }
               // The list is replaced, not appended to, since load-more is off and each response
               // carries the whole ask list.
               adapter.clear();
               adapter.addAll(t.getAskList());
               adapter.notifyDataSetChanged();
               xRefreshView.stopRefresh();
               xRefreshView.stopLoadMore();
           }
           @Override
           public void OnFailed(String msg) {
               AppUtils.showToast(context,msg);
               xRefreshView.stopRefresh();
               xRefreshView.stopLoadMore();
           }
      },AppContext.getInstance().getUser_token(),selectId);
    }

    /**
     * 初始化XrefreshView
     */
    private void initXrefreshView() {
        xRefreshView.setAutoRefresh(true);
        // Load-more is disabled; only pull refresh calls getNetData.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRelease(float direction) {
            }
            @Override
            public void onRefresh() {
                getNetData();
            }
            @Override
            public void onLoadMore(boolean isSlience) {
            }
            @Override
            public void onHeaderMove(double offset, int offsetY) {
            }
        });
    }
    /**
     * Both getters return values from the latest successful load, or from the empty placeholder
     * before it.
     */
    public String getPhone(){
        return  purchaseModel.getContactPhone();
    }

    public UserSimpleInfo getUserInfo(){
        return purchaseModel.getPublisher();
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("地接社查看采购详情（Local_purchaseDetailFragment）");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("地接社查看采购详情（Local_purchaseDetailFragment）");
    }

    /**
     * 注册数据获取回调事件
     */
    public void registerDataListener(OnGetDataSuccessListener dataListener){
      // Holds one listener; a new call replaces the previous one, and null is allowed since every
      // use checks for it.
      this.dataListener=dataListener;
    }

    public interface  OnGetDataSuccessListener{
      void onSuccess(boolean isShowPhone);
      void  onReplyShow(boolean isShow);
      void  onReply( );
    }
}
