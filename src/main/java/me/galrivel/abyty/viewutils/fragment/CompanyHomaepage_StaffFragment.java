/*
 * A fragment listing a company's staff accounts in a ListView, with a grey "no more staff" header
 * above the list. It fetches nothing itself: the host pushes accounts in through setData and
 * decides when the header shows through showHeadView and hindeHeadView. These three methods use
 * objects that initData creates in onCreateView, so they only work once the view exists.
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

import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.viewutils.adapter.AllAccountAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;

public class CompanyHomaepage_StaffFragment extends Fragment {
    ListView lv_account;
    Context context;
    AllAccountAdapter manageAdapter;
    UserModel userModel;
    Message_NoContentHeadView headView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View staffView = initView(inflater,container);
        initData();
        return staffView;
    }

    private View initView(LayoutInflater inflater, ViewGroup container) {
        View staffView = inflater.inflate(R.layout.fragment_homepage_staff,container,false);
        context = getActivity();
        lv_account = (ListView) staffView.findViewById(R.id.lv_account);
        return staffView;
    }

    @SuppressLint("ResourceAsColor")
    private void initData() {
        manageAdapter= new AllAccountAdapter(context);
        userModel=new UserModel();
        headView = new Message_NoContentHeadView(context);
        // The header is added before setAdapter and is not selectable, so taps on the message row
        // are not treated as list items.
        lv_account.addHeaderView(headView,null,false);
        lv_account.setHeaderDividersEnabled(false);
        headView.setMessage("此公司还没有更多业务员~~");
        headView.setBackgroundColor(context.getResources().getColor(R.color.grey));
        lv_account.setAdapter(manageAdapter);
    }

    public void showHeadView(){
        headView.showHeadView();
    }

    public void hindeHeadView(){
        headView.hideHeadView();
    }

    /**
     * Appends the given accounts to the adapter's existing data, then refreshes the list.
     */
    public void setData(List<UserModel> t) {
        manageAdapter.addData(t);
        manageAdapter.notifyDataSetChanged();
    }
}
