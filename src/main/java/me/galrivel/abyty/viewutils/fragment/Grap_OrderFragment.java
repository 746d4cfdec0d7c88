/*
 * Shows a list of quoted-price entries that callers push in through setData, and opens the
 * homepage of the company behind a quote when its row is tapped. onCreateView inflates the layout
 * and caches the activity as context, then initData builds the adapter and the click listener, so
 * setData only works once the view exists. The row's cpBtype string picks which company homepage
 * activity to start, and the row's cpId goes along as that activity's user id extra. Page start
 * and page end are reported to Umeng analytics as the fragment resumes and pauses.
 */
package me.galrivel.abyty.viewutils.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.QuotedPriceModel;
import me.galrivel.abyty.presenter.PurchasePresenter;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_LocalActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_TicketActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomepage_HotelActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomepage_ScenicActivity;
import me.galrivel.abyty.viewutils.adapter.GrapOrderAllAdapter;

public class Grap_OrderFragment extends Fragment {


    Context context;

    ListView lv_all_order;
    String selectId;
    GrapOrderAllAdapter adapters;
    PurchasePresenter presenter;

    /**
     * 界面初始化
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run first, because it sets context and lv_all_order, and initData uses
        // both to build the adapter and attach it.
        View selectView = initView(inflater, container);
        initData();
        return selectView;
    }

    /**
     * 设置数据
     *
     * @param list
     */
    public void setData(List<QuotedPriceModel> list) {
        // adapters is only created in initData, so this must not be called before onCreateView.
        // notifyDataSetChanged makes the ListView redraw with the rows handed to addList.
        adapters.addList(list);
        adapters.notifyDataSetChanged();
    }

    /**
     * 数据初始化
     */
    private void initData() {
        adapters = new GrapOrderAllAdapter(context);
        presenter = new PurchasePresenter();

        lv_all_order.setAdapter(adapters);
        lv_all_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // No header is added to this ListView, so position indexes the adapter directly.
                QuotedPriceModel item = adapters.getItem(position);

                // 进入公司主页
                switch (item.getCpBtype()) {
                    // Java compares String switch cases with equals. A cpBtype that matches none
                    // of the four cases starts no activity.
                    case "20":
                        Intent intent = new Intent(context, CompanyHomePage_LocalActivity.class);
                        intent.putExtra(CompanyHomePage_LocalActivity.USER_ID_KEY, adapters.getItem(position).getCpId());
                        startActivity(intent);
                        break;
                    case "30":// 门票
                        intent = new Intent(context, CompanyHomePage_TicketActivity.class);
                        intent.putExtra(CompanyHomePage_TicketActivity.USER_ID_KEY, adapters.getItem(position).getCpId());
                        startActivity(intent);
                        break;
                    case "40":// 酒店
                        intent = new Intent(context, CompanyHomepage_HotelActivity.class);
                        intent.putExtra(CompanyHomepage_HotelActivity.USER_ID_KEY, adapters.getItem(position).getCpId());
                        startActivity(intent);
                        break;
                    case "50":// 景点
                        intent = new Intent(context, CompanyHomepage_ScenicActivity.class);
                        intent.putExtra(CompanyHomepage_ScenicActivity.USER_ID_KEY, adapters.getItem(position).getCpId());
                        startActivity(intent);
                        break;
                }

            }
        });

    }

    /**
     * 初始化界面数据
     *
     * @param inflater
     * @param container
     * @return
     */
    private View initView(LayoutInflater inflater, ViewGroup container) {
        View allorderview = inflater.inflate(R.layout.fragment_grap_order_hasselect, container, false);
        context = getActivity();
        lv_all_order = (ListView) allorderview.findViewById(R.id.lv_all_order);
        return allorderview;
    }

    /**
     * MobclickAgent
     */
    public void onResume() {
        super.onResume();
        // The page name must be the same string that onPause passes to onPageEnd, so that Umeng
        // pairs the two calls into one page visit.
        MobclickAgent.onPageStart("抢单人员列表（Grap_OrderFragment）"); //统计页面
    }

    /**
     * MobclickAgent
     */
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("抢单人员列表（Grap_OrderFragment）");
    }
}
