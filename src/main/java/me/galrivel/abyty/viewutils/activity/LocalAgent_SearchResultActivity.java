/*
 * Shows paged results of a keyword search over accounts with business type "20", taking the
 * keyword from the launching Intent under SEARCH_VALUE_KEY. Paging works as on the full list: a
 * refresh resets pageNum to 1, a load-more keeps it, and the success callback replaces or appends
 * rows and then advances pageNum. An empty first page shows the header, while an empty later page
 * shows a short toast. Tapping the search text opens LcoalAgent_SearchActivity and finishes this
 * screen.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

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
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

/**
 * 当地玩家搜索结果页面
 */
@ContentView(R.layout.activity_local_agent_search_result)
public class LocalAgent_SearchResultActivity extends BaseActivity {

    @ViewInject(R.id.iv_back)
    ImageView iv_back;

    @ViewInject(R.id.tv_search)
    TextViewExpand tv_search;

    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;
    @ViewInject(R.id.lv_user)
    ListView lv_user;

    CompanyMessagePresenter presenter;
    /**
     * Next page to request; 1 after a refresh, raised by one after each non-null result.
     */
    int pageNum=1;
    Message_NoContentHeadView headView;
    AllLocalAgentAdapter adapter;
    private String keyWords;

    /**
     * Extra key that LcoalAgent_SearchActivity uses for both typed terms and history picks.
     */
    public static final String SEARCH_VALUE_KEY="searchValue";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initData();
        initRefreShView();
    }
    private void initData(){
        headView=new Message_NoContentHeadView(this);
        lv_user.addHeaderView(headView,null,false);
        headView.setMessage("暂无搜索结果~~");
        lv_user.setHeaderDividersEnabled(false);
        presenter=new CompanyMessagePresenter();
        adapter=new AllLocalAgentAdapter(this);
        // Read once here; a launch without the extra leaves it null, and it is passed on unchanged
        // to the hint and to every query.
        keyWords=getIntent().getStringExtra(SEARCH_VALUE_KEY);
        lv_user.setAdapter(adapter);
        iv_back.setOnClickListener(listener);
        // The term appears as the field's hint; tapping the field leads back to the search page
        // rather than editing here.
        tv_search.setHint(keyWords);
        tv_search.setOnClickListener(listener);

        lv_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(LocalAgent_SearchResultActivity.this, CompanyHomePage_LocalActivity.class);
                // The ListView wraps the adapter because of the header, so getItem(position)
                // already allows for the header row.
                intent.putExtra(CompanyHomePage_LocalActivity.USER_ID_KEY,((UserRegisterModel)parent.getAdapter().getItem(position)).getCpId());
                startActivity(intent);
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
                pageNum=1;
                getData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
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
        // Only the business type is set, so results depend on the keyword and type alone, with no
        // city filter.
        UserRegisterModel where=new UserRegisterModel();
        where.setCpBtype("20");
        presenter.getAllCpListByType(new IViewBase<List<UserRegisterModel>>() {
            @Override
            public void OnSuccess(List<UserRegisterModel> t) {
                if(t!=null){
                    // A first page replaces all rows; the header appears only when that page is
                    // empty.
                    if(pageNum==1){

                        if(t.size()<=0){
                            headView.showHeadView();
                        }else {
                            headView.hideHeadView();
                        }

                        adapter.clear();
                    }
                    else {
                        // An empty later page shows a short "no more data" toast, and the empty
                        // list adds no rows.
                        if(t.size()<=0){
                            Toast.makeText(LocalAgent_SearchResultActivity.this,"暂无更多数据",Toast.LENGTH_SHORT).show();
                        }
                    }
                    adapter.addList(t);
                    adapter.notifyDataSetChanged();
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
        }, AppContext.getInstance().getUser_token(),pageNum,where,keyWords);
    }
    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_search:
                    Intent intent=new Intent(LocalAgent_SearchResultActivity.this,LcoalAgent_SearchActivity.class);
                    startActivity(intent);
                    // Finishing after opening the search page means back from the search page does
                    // not return to these results.
                    finish();
                    break;
                case R.id.iv_back:
                    finish();
                    break;
            }
        }
    };
}
