/*
 * Builds a home-page block of recommended supplier companies shown in a horizontal list.
 * onCreatedView looks up the list and the "more" entry and wires their clicks, and onBindView then
 * installs a fresh adapter holding the bound companies. The "more" entry opens
 * SupplierAllActivity, while tapping a company logs an event and opens the company home page
 * chosen by its cpBtype.
 */
package me.galrivel.abyty.viewutils.control.firstpage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import java.util.List;

import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.viewutils.ViewController;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_GroupActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_LocalActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_TicketActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomepage_HotelActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomepage_ScenicActivity;
import me.galrivel.abyty.viewutils.activity.SupplierAllActivity;
import me.galrivel.abyty.viewutils.adapter.FirstPage_Group_RecommendLocalAdapter;
import me.galrivel.abyty.viewutils.control.HorizontalListView;

/**
 * 首页推荐供应商
 */
public class FirstPage_Group_RecommendLocalView extends ViewController<List<UserRegisterModel>> {
    protected View rootView;
    protected HorizontalListView lv_local;
    protected LinearLayout ll_more_local;

    /**
     * Replaced by a new adapter on every bind, so items never carry over from an earlier list; it
     * is null until the first bind.
     */
    FirstPage_Group_RecommendLocalAdapter localAdapter;
    Context context;
    public FirstPage_Group_RecommendLocalView(Context context) {
        super(context);
        this.context=context;
    }
    @Override
    protected int resLayoutId() {
        return  R.layout.view_firstpage_group_recommend_local;
    }

    @Override
    protected void onCreatedView(View view) {
        initView(view);

        ll_more_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, SupplierAllActivity.class);
                context.startActivity(intent);
            }
        });
        lv_local.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each item tap records this event through AppUtils before any company page opens,
                // whatever the company type.
                AppUtils.onUmengRecordCnt(context, "点击优选供应商更多按钮","clickMoreSeller");
                final UserRegisterModel model = localAdapter.getItem(position);

                // 按公司类型打开对应的公司主页
                switch (model.getCpBtype()) {
                    case "10":
                        // The intent declared here stays in scope for the later cases, which
                        // assign it anew instead of declaring it again.
                        Intent intent = new Intent(context, CompanyHomePage_GroupActivity.class);
                        intent.putExtra(CompanyHomePage_GroupActivity.USER_ID_KEY, model.getUserId());
                        context.startActivity(intent);
                        break;
                    case "20"://地接社
                        intent = new Intent(context, CompanyHomePage_LocalActivity.class);
                        intent.putExtra(CompanyHomePage_LocalActivity.USER_ID_KEY, model.getCpId());
                        context.startActivity(intent);
                        break;
                    case "30":
                        intent = new Intent(context, CompanyHomePage_TicketActivity.class);
                        intent.putExtra(CompanyHomePage_TicketActivity.USER_ID_KEY, model.getCpId());
                        context.startActivity(intent);
                        break;
                    case "40"://非地接-酒店
                        intent = new Intent(context, CompanyHomepage_HotelActivity.class);
                        intent.putExtra(CompanyHomepage_HotelActivity.USER_ID_KEY, model.getCpId());
                        context.startActivity(intent);
                        break;
                    case "50"://非地接-景区
                        intent = new Intent(context, CompanyHomepage_ScenicActivity.class);
                        intent.putExtra(CompanyHomepage_ScenicActivity.USER_ID_KEY, model.getCpId());
                        context.startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    protected void onBindView(List<UserRegisterModel> model) {
        // Unlike the line and scenic blocks, an empty list is not skipped: it installs an empty
        // adapter, so the horizontal list is cleared.
        localAdapter = new FirstPage_Group_RecommendLocalAdapter(context);
        localAdapter.addAll(model);
        lv_local.setAdapter(localAdapter);
        localAdapter.notifyDataSetChanged();
    }

    private void initView(View view) {
        ll_more_local = (LinearLayout) view.findViewById(R.id.ll_more_local);
        lv_local = (HorizontalListView) view.findViewById(R.id.lv_local);
        lv_local.setFocusable(false);
    }

}
