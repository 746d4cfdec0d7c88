/*
 * Shows a paged, pull-to-refresh list of companies of one fixed type, narrowed to a city once the
 * user picks one on CityFilterActivity. Refresh, city selection and load-more all go through
 * getData, which builds the query model and sends it with the token and pageNum. The success
 * callback clears the rows on page 1 and appends on later pages. requestSeq guards against
 * responses arriving out of order, and the header message shows only when a first page comes back
 * empty. Row taps open CompanyHomePage_TicketActivity with the company id; the flow matches
 * User_GetAllLocalAgentActivity apart from the type value, the texts and the target screen.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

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
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

/**
 * @ClassName: User_GetAllTicketActivity
 * @Description:票务
 */
@ContentView(R.layout.activity_all_agent)
public class User_GetAllTicketActivity extends BaseActivity {


    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;
    @ViewInject(R.id.lv_user)
    ListView lv_user;
    @ViewInject(R.id.title)
    TitleBar title;
    CompanyMessagePresenter presenter;
    /**
     * The same adapter class as the local agent list renders these rows.
     */
    AllLocalAgentAdapter adapter;
    int pageNum = 1;
    /**
     * Raised by each getData call; only the callback whose captured seq still equals it may change
     * the list.
     */
    int requestSeq;
    /**
     * Same number as the local agent screen's code, but a result returns only to the activity that
     * started the request, so the two never collide.
     */
    public static final int SELECT_CITY_REQUEST = 12131;
    /**
     * Selected city id, null until a pick; kept so that refresh and load-more stay filtered to
     * that city.
     */
    String cityId;
    Message_NoContentHeadView headView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initTitle();
        initData();
        initRefreShView();
    }

    private void initData() {
        // The presenter exists before anything can call getData, since auto refresh is only
        // switched on later in initRefreShView.
        presenter = new CompanyMessagePresenter();
        headView = new Message_NoContentHeadView(this);
        // The header must be in place before setAdapter, and isSelectable false keeps it out of
        // item clicks.
        lv_user.addHeaderView(headView, null, false);
        lv_user.setHeaderDividersEnabled(false);
        headView.setMessage("暂无更多票务公司~~");
        adapter = new AllLocalAgentAdapter(this);
        lv_user.setAdapter(adapter);
        lv_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(User_GetAllTicketActivity.this, CompanyHomePage_TicketActivity.class);
                // getAdapter() here is the header wrapper, so the position counts the header and
                // getItem still returns the tapped company.
                UserRegisterModel userModel = (UserRegisterModel) ((Adapter)parent.getAdapter()).getItem(position);
                intent.putExtra(CompanyHomePage_TicketActivity.USER_ID_KEY,userModel.getCpId());
                User_GetAllTicketActivity.this.startActivity(intent);
            }
        });
    }

    private void initTitle() {
        title.setTitleName("票务");
        title.setTitleRightText("城市筛选");
        title.setTitleButtonOnClickListener(new TitleBar.TitleButtonOnClickListener() {
            @Override
            public void RightButtonOnClick(View v) {
                Intent intent = new Intent(User_GetAllTicketActivity.this, CityFilterActivity.class);
                startActivityForResult(intent,SELECT_CITY_REQUEST);
            }

            @Override
            public void LeftButtonOnClick(View v) {
                finish();
            }
        });
    }

    //上下刷新控件事件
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
                pageNum = 1;
                getData(cityId);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // Requests the page pageNum already names: 2 after page 1 succeeds, or the same
                // page again after a failure.
                getData(cityId);

            }

            @Override
            public void onHeaderMove(double offset, int offsetY) {

            }
        });
    }

    public void getData(String cityId) {


        UserRegisterModel userRegisterModel = new UserRegisterModel();
        // An empty or null id leaves the query without a city, which gives the unfiltered list.
        if(!TextUtils.isEmpty(cityId)){
            userRegisterModel.setCpCityId(cityId);
        }
        userRegisterModel.setCpBtype("30");
        final int seq = ++requestSeq;
        presenter.getAllCpListByType(new IViewBase<List<UserRegisterModel>>() {
            @Override
            public void OnSuccess(List<UserRegisterModel> userRegisterModelList) {
                // If the user pulls to refresh (seq 3) and then picks a city (seq 4), the seq 3
                // response stops here, and the seq 4 callback is left to update the rows and stop
                // the indicators.
                if (seq != requestSeq) {
                    return;
                }
                if (userRegisterModelList != null) {
                    // A first page decides the empty-state header from its size and clears old
                    // rows; later pages skip this and only append.
                    if (pageNum == 1) {
                        if(userRegisterModelList.size()<=0){
                            headView.showHeadView();
                        }else {
                            headView.hideHeadView();
                        }
                        adapter.clear();
                    }
                    adapter.addList(userRegisterModelList);
                    adapter.notifyDataSetChanged();
                    pageNum++;
                }
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void OnFailed(String Msg) {
                Toast(Msg);
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();

            }
        }, AppContext.getInstance().getUser_token(), pageNum, userRegisterModel, "");
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_CITY_REQUEST:
                if(resultCode==RESULT_OK){
                    cityId = data.getStringExtra(CityFilterActivity.SELECTED_CITY_ID);
                    String cityName = data.getStringExtra(CityFilterActivity.SELECTED_CITY_NAME);
                    // %S upper-cases the city name, so "lyon" shows as "LYON票务"; a null name
                    // prints "NULL", and Chinese text is unchanged.
                    title.setTitleName(String.format("%S票务",cityName));
                    // Back to page 1, so the response replaces the rows instead of appending to
                    // the previous city's list.
                    pageNum = 1;
                    getData(cityId);}
                break;
        }
    }

}
