/*
 * Lists companies of one fixed type in a pull-to-refresh list with both refresh and load-more
 * paging, and an optional city filter picked on CityFilterActivity. getData builds a
 * UserRegisterModel query that carries the type and, when set, the city, and sends it with the
 * user token and pageNum. Success replaces the rows on page 1 and appends them otherwise. The
 * shared fields pageNum, cityId and requestSeq tie the refresh listener, the city result and the
 * callbacks together, and requestSeq lets only the newest request's success change the list.
 * Tapping a row opens CompanyHomePage_LocalActivity with that company's id.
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
 * @ClassName: User_GetAllLocalAgentActivity
 * @Description: 地接社
 */
@ContentView(R.layout.activity_all_agent)
public class User_GetAllLocalAgentActivity extends BaseActivity {


    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;
    @ViewInject(R.id.lv_user)
    ListView lv_user;
    @ViewInject(R.id.title)
    TitleBar title;
    CompanyMessagePresenter presenter;
    AllLocalAgentAdapter adapter;
    /**
     * Next page to fetch: reset to 1 by refresh and by a city change, and raised only by a current
     * non-null success, so a failed load-more asks for the same page again.
     */
    int pageNum = 1;
    /**
     * Counts getData calls; each callback keeps the value from its own call and compares it with
     * this field, so a response that a newer request has overtaken is dropped.
     */
    private int requestSeq;
    public static final int SELECT_CITY_REQUEST = 12131;
    /**
     * Last city picked in the filter; it stays null until one is chosen, and until then queries
     * carry no city.
     */
    private String cityId;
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
        headView = new Message_NoContentHeadView(this);
        // Added before setAdapter and as non-selectable, so the empty-state text is never
        // delivered to the click listener as an item.
        lv_user.addHeaderView(headView, null, false);
        lv_user.setHeaderDividersEnabled(false);
        headView.setMessage("暂无更多地接社~~");
        presenter = new CompanyMessagePresenter();
        adapter = new AllLocalAgentAdapter(this);
        lv_user.setAdapter(adapter);
        lv_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(User_GetAllLocalAgentActivity.this, CompanyHomePage_LocalActivity.class);
                // The ListView wraps the adapter once a header exists; getItem on the wrapper
                // takes header-inclusive positions and returns the matching data row.
                UserRegisterModel userModel = (UserRegisterModel) ((Adapter)parent.getAdapter()).getItem(position);
                intent.putExtra(CompanyHomePage_LocalActivity.USER_ID_KEY,userModel.getCpId());
                User_GetAllLocalAgentActivity.this.startActivity(intent);
            }
        });

    }

    private void initTitle() {
        title.setTitleName("地接社");
        title.setTitleRightText("城市筛选");
        title.setTitleButtonOnClickListener(new TitleBar.TitleButtonOnClickListener() {
            @Override
            public void RightButtonOnClick(View v) {
                Intent intent = new Intent(User_GetAllLocalAgentActivity.this, CityFilterActivity.class);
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
        // Both pull directions are on; auto refresh fires onRefresh once so the first page loads
        // without user action.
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
                // Load-more keeps the current pageNum, which already points past the last page
                // loaded.
                getData(cityId);

            }

            @Override
            public void onHeaderMove(double offset, int offsetY) {

            }
        });
    }

    /**
     * The parameter shadows the cityId field; every caller here passes the field.
     */
    public void getData(String cityId) {
        UserRegisterModel userRegisterModel = new UserRegisterModel();
        // TextUtils.isEmpty is true for both null and "", so either one leaves the city unset on
        // the query.
        if(!TextUtils.isEmpty(cityId)){
            userRegisterModel.setCpCityId(cityId);
        }
        userRegisterModel.setCpBtype("20");
        // Example: a refresh takes seq 1, then a city pick takes seq 2; when the older response
        // arrives, 1 != 2 and it returns without clearing or appending, so rows from the old city
        // never mix with the new ones.
        final int seq = ++requestSeq;
        presenter.getAllCpListByType(new IViewBase<List<UserRegisterModel>>() {
            @Override
            public void OnSuccess(List<UserRegisterModel> userRegisterModelList) {
                if (seq != requestSeq) return;
                if (userRegisterModelList != null) {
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
                    // Outside the null check, so the pull indicators end on every current success, a null
                    // list included.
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
                    // %S upper-cases its argument, so a Latin name such as "lyon" becomes
                    // "LYON地接社" and a null name prints "NULL"; Chinese characters are unchanged.
                    title.setTitleName(String.format("%S地接社",cityName));
                    // Resetting pageNum first makes the callback treat this as a full reload,
                    // which clears the previous city's rows.
                    pageNum = 1;
                    getData(cityId);}
                break;
        }
    }

}
