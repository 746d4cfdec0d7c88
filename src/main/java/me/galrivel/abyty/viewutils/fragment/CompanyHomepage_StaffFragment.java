/*
 * Shows a company's staff as a list under a header that cannot be selected and that carries a
 * fixed message on a grey background. onCreateView inflates the layout and finds the list, then
 * builds the adapter and the header. The host then pushes users in through setData and toggles the
 * header with showHeadView and hindeHeadView. Page start and end are reported to Umeng analytics
 * while the fragment is resumed.
 */
package me.galrivel.abyty.viewutils.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.viewutils.adapter.AllAccountAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;

/**
 * 公司主页-所有员工的fragment
 */
public class CompanyHomepage_StaffFragment extends Fragment {
    Context context;

    ListView lv_account;

    AllAccountAdapter manageAdapter;

    Message_NoContentHeadView headView;

    UserModel userModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run first, because it sets context and lv_account, which initData needs to
        // build the adapter and the header.
        View staffView = initView(inflater, container);
        initData();
        return staffView;
    }

    private View initView(LayoutInflater inflater, ViewGroup container) {
        View staffView = inflater.inflate(R.layout.fragment_homepage_staff_view, container, false);
        context = getActivity();
        lv_account = (ListView) staffView.findViewById(R.id.lv_account);
        return staffView;
    }

    @SuppressLint("ResourceAsColor")
    private void initData() {
        manageAdapter = new AllAccountAdapter(context);
        userModel = new UserModel();
        headView = new Message_NoContentHeadView(context);
        // Passing false as the last argument makes the header unselectable, so taps on it are not
        // treated as item clicks; it is added before setAdapter, as older ListView versions
        // require.
        lv_account.addHeaderView(headView, null, false);
        lv_account.setHeaderDividersEnabled(false);
        headView.setMessage("此公司还没有更多业务员~~");
        headView.setBackgroundColor(getResources().getColor(R.color.grey));
        lv_account.setAdapter(manageAdapter);
    }

    /**
     * headView and manageAdapter exist only after onCreateView, so these public methods and
     * setData must not be called before the view has been created.
     */
    public void showHeadView(){
        headView.showHeadView();
    }

    public void hindeHeadView(){
        headView.hideHeadView();
    }

    public void setData(List<UserModel> t){
        manageAdapter.addData(t);
        manageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("公司员工（CompanyHomepage_StaffFragment）");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("公司员工（CompanyHomepage_StaffFragment）");
    }
}
