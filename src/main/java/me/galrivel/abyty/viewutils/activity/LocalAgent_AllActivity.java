/*
 * Shows a paged, pull-to-refresh list of accounts with business type "20", optionally narrowed to
 * a city picked on CityListUplinkActivity, and opens CompanyHomePage_LocalActivity for a tapped
 * row. XRefreshView drives loading: a refresh resets pageNum to 1, a load-more keeps the current
 * pageNum, and getData's success callback replaces or appends the adapter's rows and then advances
 * pageNum. The header view marks an empty first page and the footer view an empty later page. The
 * search text opens LcoalAgent_SearchActivity, and a city choice returns through onActivityResult,
 * which stores cityName and restarts loading.
 */
package me.galrivel.abyty.viewutils.activity;

import android.app.Activity;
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

/**
 * 当地玩家列表
 */
@ContentView(R.layout.activity_all_local_agent)
public class LocalAgent_AllActivity extends BaseActivity {


    @ViewInject(R.id.tv_search)
    TextViewExpand tv_search;
    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;
    @ViewInject(R.id.lv_user)
    ListView lv_user;
    @ViewInject(R.id.tv_cityName)
    TextView tv_cityName;//城市名称
    @ViewInject(R.id.ll_back)
    LinearLayout ll_back;
    @ViewInject(R.id.ll_search)
    LinearLayout ll_search;


    CompanyMessagePresenter presenter;
    /**
     * Next page to request. Example: a refresh sets it to 1, page 1 loads and it becomes 2, so the
     * following load-more asks for page 2.
     */
    int pageNum=1;
    Message_NoContentHeadView headView;
    MessageBottomView bottomView;
    AllLocalAgentAdapter adapter;
    /**
     * Null or empty means no city filter; getData sets the city only when this has text.
     */
    private String cityName;

    public static final String KEYWORD_KEY="keyword";
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult.
     */
    public static final int SELECT_CITY_REQUEST=0x2f63;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initTitle();
        initData();
        initRefreShView();
    }
    private void initData(){

        headView=new Message_NoContentHeadView(this);
        bottomView=new MessageBottomView(this);
        // The header and footer are added before setAdapter, which older Android releases require,
        // and as non-selectable so taps on them are not treated as list rows.
        lv_user.addHeaderView(headView,null,false);
        headView.setMessage("暂无搜索结果~~");
        lv_user.setHeaderDividersEnabled(false);
        lv_user.addFooterView(bottomView,null,false);
        lv_user.setFooterDividersEnabled(false);
        presenter=new CompanyMessagePresenter();
        adapter=new AllLocalAgentAdapter(this);
        lv_user.setAdapter(adapter);
        tv_search.setOnClickListener(listener);
        lv_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(LocalAgent_AllActivity.this, CompanyHomePage_LocalActivity.class);
                // The ListView wraps the adapter when headers exist, so
                // parent.getAdapter().getItem(position) already accounts for the header's
                // position.
                intent.putExtra(CompanyHomePage_LocalActivity.USER_ID_KEY,((UserRegisterModel)parent.getAdapter().getItem(position)).getCpId());
                startActivity(intent);
            }
        });
    }

    private void initTitle(){
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(LocalAgent_AllActivity.this,CityListUplinkActivity.class);
                startActivityForResult(intent,SELECT_CITY_REQUEST);
            }
        });
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void initRefreShView(){
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setAutoRefresh(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts paging, so the success callback clears the adapter before
                // adding rows.
                pageNum=1;
                getData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // pageNum is not reset here, so this requests the page after the last one loaded.
                getData();
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
    }

    public void getData(){
        // The model doubles as the query filter: business type "20" is always set, the city only
        // when one is chosen.
        UserRegisterModel where=new UserRegisterModel();
        if(!TextUtils.isEmpty(cityName)){
            where.setCpCityName(cityName);
        }
        where.setCpBtype("20");
        presenter.getAllCpListByType(new IViewBase<List<UserRegisterModel>>() {
            @Override
            public void OnSuccess(List<UserRegisterModel> t) {
                // A null result leaves the rows and pageNum unchanged; only the refresh and load
                // indicators are stopped.
                if(t!=null){
                    if(pageNum==1){
                        bottomView.hideBottomView();
                        // On the first page an empty result shows the "no results" header, and any
                        // earlier footer is hidden.
                        if(t.size()<=0){
                            headView.showHeadView();
                        }else {
                            headView.hideHeadView();
                        }

                        adapter.clear();
                    }
                    else {
                        // On later pages an empty result shows the footer; adding the empty list
                        // changes no rows.
                        if(t.size()<=0){
                            bottomView.showBottomView();
                        }
                    }
                    adapter.addList(t);
                    adapter.notifyDataSetChanged();
                    // Advances after any non-null result, including an empty one.
                    pageNum++;
                }
                // Both stop calls run because the same callback serves refresh and load-more.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
        }, AppContext.getInstance().getUser_token(),pageNum,where,"");
    }
    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_search:
                    Intent intent=new Intent(LocalAgent_AllActivity.this,LcoalAgent_SearchActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case SELECT_CITY_REQUEST:
                // A cancelled picker leaves the current city filter and label as they were.
                if (resultCode== Activity.RESULT_OK){
                    cityName= data.getStringExtra(CityListUplinkActivity.SELECTED_CITY_NAME);
                    // An empty city clears the filter and shows "全部" in its place.
                    if(TextUtils.isEmpty(cityName)){
                        tv_cityName.setText("全部");
                    }else {
                        tv_cityName.setText(cityName);
                    }

                    // Reloads with the new city value, which getData reads when it builds the
                    // filter.
                    xRefreshView.startRefresh();
                }
                break;

        }
    }
}
