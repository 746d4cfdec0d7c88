/*
 * Lists agency accounts page by page in a pull-to-refresh list, optionally narrowed to a city
 * picked on a separate screen. The refresh view's callbacks drive getData, which builds a query
 * from the current cityId and sends it with the user token and pageNum. Its callback replaces or
 * appends rows, toggles an empty-state header and advances pageNum. Picking a city stores cityId
 * and cityName, retitles the bar and starts a refresh, so the list restarts from page 1 with the
 * new filter. Tapping a row opens that user's home page.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.presenter.CompanyMessagePresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.AllGroupAccountAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

@ContentView(R.layout.activity_all_agent)
public class User_GetAllGroupAgentActivity extends BaseActivity {
    @ViewInject(R.id.lv_user)
    ListView lv_user;
    @ViewInject(R.id.title)
    TitleBar title;
    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;
    AllGroupAccountAdapter adapter;
    Message_NoContentHeadView headView;
    CompanyMessagePresenter presenter;
    String cityId;
    private String cityName;
    public static final int SELECT_CITY_REQUEST=12131;
    /**
     * Next page to request; 1 means the next result replaces the list instead of being appended.
     */
    int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initTitle();
        initData();
        initRefreShView();
    }

    private void initData() {
        headView = new Message_NoContentHeadView(this);
        // The header is added as not selectable, and because a header exists the ListView wraps
        // the adapter, so parent.getAdapter().getItem(position) in the click handler maps
        // positions past the header to data rows.
        lv_user.addHeaderView(headView,null,false);
        lv_user.setHeaderDividersEnabled(false);
        presenter = new CompanyMessagePresenter();
        adapter = new AllGroupAccountAdapter(this);
        lv_user.setAdapter(adapter);

        lv_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(User_GetAllGroupAgentActivity.this, CompanyHomePage_GroupActivity.class);
                intent.putExtra(CompanyHomePage_GroupActivity.USER_ID_KEY,((UserModel)parent.getAdapter().getItem(position)).getUserId());
                startActivity(intent);
            }
        });
    }

    private void initTitle() {
        title.setTitleName("组团社");
        title.setTitleRightText("城市筛选");


        title.setTitleButtonOnClickListener(new TitleBar.TitleButtonOnClickListener() {
            @Override
            public void RightButtonOnClick(View v) {
                Intent intent = new Intent(User_GetAllGroupAgentActivity.this,CityListUplinkActivity.class);
                startActivityForResult(intent, SELECT_CITY_REQUEST);
            }

            @Override
            public void LeftButtonOnClick(View v) {
                finish();
            }
        });
    }

    private void initRefreShView() {
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setAutoRefresh(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the next success clear the adapter; load-more keeps the
                // page number left by the last success.
                pageNum=1;
                getData(cityId);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                getData(cityId);
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double offset, int offsetY) {

            }
        });
    }

    public void getData(String cityId) {
        UserRegisterModel where = new UserRegisterModel();
        // An empty or null cityId sends no city filter; the type field is always set to the fixed
        // value "10".
        if (!TextUtils.isEmpty(cityId)){
            where.setCpCityId(cityId);
        }
        where.setCpBtype("10");
        presenter.getAllGroupByType(new IViewBase<List<UserModel>>() {
            @Override
            public void OnSuccess(List<UserModel> t) {
                // The empty-state message names the chosen city once one has been picked,
                // otherwise a generic text is shown.
                if (TextUtils.isEmpty(cityName)){
                    headView.setMessage("暂无更多组团社~~");
                }else {
                    headView.setMessage(String.format("暂无%S的组团社",cityName));
                }
                if (t != null) {
                    // Example: a refresh asks for page 1; a non-empty result hides the header,
                    // replaces the rows and moves pageNum to 2, so the next load-more asks for
                    // page 2. An empty first page shows the header instead, while an empty later
                    // page only shows a toast.
                    if (pageNum == 1) {
                        if (t.size() <= 0) {
                            headView.showHeadView();
                        } else {
                            headView.hideHeadView();
                        }
                        adapter.clear();
                    } else {
                        if (t.size() <= 0) {
                            Toast.makeText(User_GetAllGroupAgentActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                    adapter.addData(t);
                    adapter.notifyDataSetChanged();
                    pageNum++;
                }
                // Both indicators are stopped on every outcome, including a null list, which
                // leaves the rows and pageNum unchanged.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
        }, AppContext.getInstance().getUser_token(), pageNum, where);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_CITY_REQUEST:
                if (resultCode == RESULT_OK) {
                    cityId = data.getStringExtra(CityListUplinkActivity.SELECTED_CITY_ID);
                    cityName = data.getStringExtra(CityListUplinkActivity.SELECTED_CITY_NAME);
                    title.setTitleName(String.format("%S组团社",cityName));
                    // The list is not reloaded here directly; the refresh view's onRefresh
                    // listener resets pageNum and calls getData with the updated cityId.
                    xRefreshView.startRefresh();
                }
                break;

        }
    }
}
