/*
 * Lists the staff accounts of one company, identified by cpId, under a header that explains when
 * the company has no staff. The cpId travels in the fragment's arguments bundle and initView reads
 * it back from there. initData then sets up the header and adapter, and getStaffData asks
 * User_AccountManagePresenter for every account of that company.
 */
package me.galrivel.abyty.viewutils.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.presenter.User_AccountManagePresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.AllAccountAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;

public class Homepage_LineStaffFragment extends BaseFragment {

    Context context;
    /**
     * 员工列表
     */
    ListView lv_account;
    /**
     * 账号管理使用的适配器
     */
    AllAccountAdapter manageAdapter;
    /**
     * 员工信息
     */
    UserModel userModel;
    /**
     * 说明头部
     */
    Message_NoContentHeadView headView;
    /**
     * 公司ID
     */
    String cpId;
    public Homepage_LineStaffFragment(){
    }
    /**
     * Android recreates fragments through the no-argument constructor and restores only the
     * arguments bundle. Writing cpId into the bundle is what lets initView still find the id after
     * such a recreation.
     */
    public Homepage_LineStaffFragment(String cpId){
        this.cpId=cpId;
        Bundle args = new Bundle();
        args.putString("cpId", cpId);
        setArguments(args);
    }
    @Override
    protected int setLayoutId() {
        return R.layout.fragment_homepage_staff;
    }

    @Override
    protected void initView(View view,Bundle savedInstanceState) {
        // Only the cpId constructor sets arguments, so the fragment must be created through it, or
        // be given arguments some other way, before its view is built.
        cpId = getArguments().getString("cpId");
        context=getActivity();
        lv_account= (ListView) rootView.findViewById(R.id.id_stickynavlayout_innerscrollview);

    }

    @Override
    protected void initData() {
        manageAdapter=new AllAccountAdapter(context);
        userModel=new UserModel();

        headView=new Message_NoContentHeadView(context);
        // The header is added before setAdapter, which ListView requires on older platform
        // versions. Passing false makes the header row unselectable.
        lv_account.addHeaderView(headView,null,false);
        lv_account.setHeaderDividersEnabled(false);
        headView.setMessage("此公司还没有更多业务员~~");
        headView.setBackgroundColor(getResources().getColor(R.color.grey));

        lv_account.setAdapter(manageAdapter);
        getStaffData();
    }
    /**
     * 获取所有员工数据
     */
    private void getStaffData() {
        User_AccountManagePresenter accountManagePresenter=new User_AccountManagePresenter();
        accountManagePresenter.getAllAccountByCpId(new IViewBase<List<UserModel>>() {
            @Override
            public void OnSuccess(List<UserModel> t) {
                // A null list changes nothing except cancelling the progress dialog. An empty list
                // shows the no-staff header, a non-empty one hides it, and in both cases the rows
                // go to addData. The progress dialog is cancelled on success and on failure alike.
                if (t!=null){
                    if (t.size()<=0){
                        headView.showHeadView();
                    }else{
                        headView.hideHeadView();
                    }
                    manageAdapter.addData(t);
                    manageAdapter.notifyDataSetChanged();
                }

                cancelProgressDialog();
            }

            @Override
            public void OnFailed(String msg) {
                cancelProgressDialog();

            }
        }, AppContext.getInstance().getUser_token(),cpId);
    }

    /**
     * 以下是umeng统计
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("公司员工（CompanyHomepage_StaffFragment）"); //统计页面
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("公司员工（CompanyHomepage_StaffFragment）");
    }

}
