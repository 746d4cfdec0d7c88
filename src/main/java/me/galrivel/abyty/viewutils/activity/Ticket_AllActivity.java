/*
 * Lists companies of type "30", optionally filtered by a city picked on another screen, with
 * pull-to-refresh and load-more paging. The refresh listener calls getData with the shared pageNum
 * and cityName. Page 1 replaces the adapter contents, later pages append, and pageNum advances
 * after each non-null success. A footer appears once a later page comes back empty. Picking a city
 * updates the label and restarts from page 1, and tapping a row opens that company's ticket home
 * page.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.presenter.CompanyMessagePresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.AllLocalAgentAdapter;
import me.galrivel.abyty.viewutils.control.MessageBottomView;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

@ContentView(R.layout.activity_all_ticket_agent)
public class Ticket_AllActivity extends BaseActivity {
    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;
    @ViewInject(R.id.tv_search)
    TextViewExpand tv_search;
    @ViewInject(R.id.ll_back)
    LinearLayout ll_back;
    @ViewInject(R.id.ll_search)
    LinearLayout ll_search;
    @ViewInject(R.id.lv_user)
    ListView lv_user;
    AllLocalAgentAdapter adapter;
    @ViewInject(R.id.tv_cityName)
    TextView tv_cityName;
    CompanyMessagePresenter presenter;
    private String cityName;
    /**
     * Next page to request. onRefresh sets it to 1 and each non-null successful response adds 1,
     * so three successful loads leave it at 4.
     */
    int pageNum = 1;
    Message_NoContentHeadView headView;
    MessageBottomView bottomView;

    /**
     * Request code for the city picker, matched in onActivityResult.
     */
    public static final int SELECT_CITY_REQUEST = 0x2F63;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        initData();
        // There is no direct getData call; the first page arrives through the refresh listener,
        // which has auto-refresh enabled.
        initRefreShView();
    }

    private void initData() {
        presenter = new CompanyMessagePresenter();
        headView = new Message_NoContentHeadView(this);
        bottomView = new MessageBottomView(this);
        // Header and footer are added before setAdapter and are both non-selectable, so neither
        // reaches the item click listener.
        lv_user.addHeaderView(headView, null, false);
        lv_user.setHeaderDividersEnabled(false);
        lv_user.addFooterView(bottomView, null, false);
        lv_user.setFooterDividersEnabled(false);
        headView.setMessage("暂无搜索结果~~");

        tv_search.setOnClickListener(listener);
        ll_search.setOnClickListener(listener);
        ll_back.setOnClickListener(listener);

        adapter = new AllLocalAgentAdapter(this);
        lv_user.setAdapter(adapter);
        lv_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header and footer are non-selectable, so a click always lands on a company row. The
                // wrapping adapter maps the position past the header.
                UserRegisterModel model = (UserRegisterModel) parent.getAdapter().getItem(position);
                Intent intent = new Intent(Ticket_AllActivity.this, CompanyHomePage_TicketActivity.class);
                // Passes the company id, not the user id, under the ticket home page's key.
                intent.putExtra(CompanyHomePage_TicketActivity.USER_ID_KEY, model.getCpId());
                startActivity(intent);
            }
        });
    }

    private void initRefreShView() {
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setAutoRefresh(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onRefresh() {
                // Starting at 1 makes OnSuccess clear the adapter and reset the header and footer.
                pageNum = 1;
                getData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Reuses pageNum unchanged. After a failure it stays where it was, so the next
                // load-more repeats the same page.
                getData();
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
    }


    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_search:
                    Intent intent1 = new Intent(Ticket_AllActivity.this, Ticket_SearchActivity.class);
                    startActivity(intent1);
                    break;
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.ll_search:
                    Intent intent = new Intent(Ticket_AllActivity.this, CityListUplinkActivity.class);
                    startActivityForResult(intent, SELECT_CITY_REQUEST);
                    break;
            }
        }
    };

    public void getData() {
        UserRegisterModel where = new UserRegisterModel();
        // A null or empty cityName leaves the city filter unset, so the request covers every city.
        if (!TextUtils.isEmpty(cityName)) {
            where.setCpCityName(cityName);
        }
        where.setCpBtype("30");
        presenter.getAllCpListByType(new IViewBase<List<UserRegisterModel>>() {
            @Override
            public void OnSuccess(List<UserRegisterModel> data) {
                if (data != null) {
                    if (pageNum == 1) {
                        // A fresh page 1 hides any footer left from an earlier end of list, and
                        // shows the empty header only when nothing came back.
                        bottomView.hideBottomView();
                        if (data.size() <= 0) {
                            headView.showHeadView();
                        } else {
                            headView.hideHeadView();
                        }
                        adapter.clear();
                    } else {
                        if (data.size() <= 0) {
                            // An empty later page marks the end of the list, yet pageNum is still
                            // incremented below.
                            bottomView.showBottomView();
                        }
                    }
                    adapter.addList(data);
                    adapter.notifyDataSetChanged();
                    pageNum++;
                }
                // Refresh and load-more share this callback, so both indicators are stopped.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
        }, AppContext.getInstance().getUser_token(), pageNum, where, "");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case SELECT_CITY_REQUEST:
                if (resultCode == RESULT_OK)
                {
                    cityName = data.getStringExtra(CityListUplinkActivity.SELECTED_CITY_NAME);
                    // An empty selection shows the catch-all label and, through getData, drops the
                    // city filter.
                    if (TextUtils.isEmpty(cityName)) {
                        tv_cityName.setText("全部");
                    } else {
                        tv_cityName.setText(cityName);
                    }
                    // startRefresh goes through onRefresh, so the new city is loaded from page 1.
                    xRefreshView.startRefresh();
                }
                break;
        }
    }
}
