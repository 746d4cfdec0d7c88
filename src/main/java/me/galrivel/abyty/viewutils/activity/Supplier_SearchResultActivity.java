/*
 * Shows a paged list of companies matching a keyword passed in the launch intent, with
 * pull-to-refresh and load-more both sending requests to the presenter. The refresh view's
 * listener calls getData, which sends the shared pageNum and keyWords. A successful page either
 * replaces the adapter contents (page 1) or is appended, and then pageNum advances. Tapping the
 * search bar opens a search screen for a result; the returned keyword, or clearing the keyword,
 * restarts a refresh from page 1. Tapping a row opens a home-page activity chosen by the company's
 * type code.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.cache.LocalSearchHistoryCache;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.presenter.CompanyMessagePresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.Supplier_ResultAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

@ContentView(R.layout.activity_supplier_search_result)
public class Supplier_SearchResultActivity extends BaseActivity {
    /**
     * Extra key used both for the incoming keyword and for the keyword the search screen returns
     * to onActivityResult.
     */
    public static final String SEARCH_VALUE_KEY = "searchValue";
    /**
     * Request code passed to startActivityForResult in the search-bar click and matched again in
     * onActivityResult.
     */
    public static final int SEARCH_REQUEST_CODE = 42;
    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;
    @ViewInject(R.id.tv_search)
    protected TextView tvSearch;
    @ViewInject(R.id.iv_finish)
    protected ImageView ivFinish;
    @ViewInject(R.id.iv_clear)
    ImageView iv_clear;
    @ViewInject(R.id.lv_user)
    ListView lv_user;
    Supplier_ResultAdapter adapter;
    LocalSearchHistoryCache searchHistoryCache;
    CompanyMessagePresenter presenter;
    /**
     * Next page to request. onRefresh resets it to 1 and each non-null successful response adds 1,
     * so after page 1 loads, a load-more asks for page 2.
     */
    int pageNum = 1;
    Message_NoContentHeadView headView;
    private String keyWords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        initData();
        // getData is not called here; the first load comes through the refresh view's listener,
        // which has auto-refresh turned on.
        initRefreShView();
    }

    private void initData() {
        searchHistoryCache = new LocalSearchHistoryCache(this);
        headView = new Message_NoContentHeadView(this);
        // The header is added before setAdapter so the list wraps the adapter with header support.
        // Passing false makes it non-selectable, so it never fires item clicks; it stays in place
        // and is shown or hidden for each result.
        lv_user.addHeaderView(headView, null, false);
        headView.setMessage("暂无搜索结果~~");
        lv_user.setHeaderDividersEnabled(false);

        presenter = new CompanyMessagePresenter();
        adapter = new Supplier_ResultAdapter(this);
        // May be null when the launcher set no keyword. The clear icon only appears for a
        // non-empty value, and the same value is sent as the search term.
        keyWords = getIntent().getStringExtra(SEARCH_VALUE_KEY);
        if (!TextUtils.isEmpty(keyWords)) {
            iv_clear.setVisibility(View.VISIBLE);
        }
        tvSearch.setHint(keyWords);
        lv_user.setAdapter(adapter);
        ivFinish.setOnClickListener(listener);
        tvSearch.setOnClickListener(listener);
        iv_clear.setOnClickListener(listener);

        lv_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parent.getAdapter() is the header-wrapping adapter, so position 1 maps to the
                // first company row and the header offset needs no manual adjustment.
                UserRegisterModel model = (UserRegisterModel) parent.getAdapter().getItem(position);
                // Type "10" passes the user id while the other types pass the company id; a type
                // not listed here leaves the tap with no effect.
                switch (model.getCpBtype()) {
                    case "10":
                        Intent intent2 = new Intent(Supplier_SearchResultActivity.this, CompanyHomePage_GroupActivity.class);
                        intent2.putExtra(CompanyHomePage_GroupActivity.USER_ID_KEY, model.getUserId());
                        startActivity(intent2);
                        break;
                    case "20":
                        Intent intent3 = new Intent(Supplier_SearchResultActivity.this, CompanyHomePage_LocalActivity.class);
                        intent3.putExtra(CompanyHomePage_LocalActivity.USER_ID_KEY, model.getCpId());
                        startActivity(intent3);
                        break;
                    case "30":
                        Intent intent4 = new Intent(Supplier_SearchResultActivity.this, CompanyHomePage_TicketActivity.class);
                        intent4.putExtra(CompanyHomePage_TicketActivity.USER_ID_KEY, model.getCpId());
                        startActivity(intent4);
                        break;
                    case "40":
                        Intent intent1 = new Intent(Supplier_SearchResultActivity.this, CompanyHomepage_HotelActivity.class);
                        intent1.putExtra(CompanyHomepage_HotelActivity.USER_ID_KEY, model.getCpId());
                        startActivity(intent1);
                        break;
                    case "50":
                        Intent intent5 = new Intent(Supplier_SearchResultActivity.this, CompanyHomepage_ScenicActivity.class);
                        intent5.putExtra(CompanyHomepage_ScenicActivity.USER_ID_KEY, model.getCpId());
                        startActivity(intent5);
                        break;
                }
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
                // Resetting before getData makes the success handler treat the response as page 1
                // and replace the list instead of appending to it.
                pageNum = 1;
                getData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Uses pageNum as left by the last successful response. A failed request does not
                // advance it, so the next load-more asks for the same page again.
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
                    Intent intent = new Intent(Supplier_SearchResultActivity.this, Supplier_SearchActivity.class);
                    intent.putExtra(Supplier_SearchActivity.IS_INTENT, false);
                    // The search screen is started for a result; its keyword comes back in
                    // onActivityResult under SEARCH_VALUE_KEY.
                    startActivityForResult(intent, SEARCH_REQUEST_CODE);
                    break;
                case R.id.iv_finish:
                    finish();
                    break;
                case R.id.iv_clear:
                    iv_clear.setVisibility(View.GONE);
                    // Set to empty rather than null so getData sends an empty keyword;
                    // startRefresh then reloads from page 1 with no keyword.
                    keyWords = "";
                    tvSearch.setHint("");
                    xRefreshView.startRefresh();
                    break;
            }
        }
    };


    public void getData() {
        UserRegisterModel where = new UserRegisterModel();
        // 供应商页面为搜索全部类型
        where.setCpBtype("");
        presenter.getAllCpListByType(new IViewBase<List<UserRegisterModel>>() {
            @Override
            public void OnSuccess(List<UserRegisterModel> data) {
                // A null list leaves the adapter, header and pageNum untouched, but both refresh
                // animations are still ended below.
                if (data != null) {
                    if (pageNum == 1) {
                        // On page 1 the empty-results header shows only when no rows came back. On
                        // later pages an empty result only shows a short toast, and pageNum still
                        // advances.
                        if (data.size() <= 0) {
                            headView.showHeadView();
                        } else {
                            headView.hideHeadView();
                        }
                        adapter.clear();
                    } else {
                        if (data.size() <= 0) {
                            Toast.makeText(Supplier_SearchResultActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                    adapter.addAll(data);
                    adapter.notifyDataSetChanged();
                    pageNum++;
                }
                // Both stop calls run because the same callback serves pull-to-refresh and
                // load-more and does not track which one started the request.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
        }, AppContext.getInstance().getUser_token(), pageNum, where, keyWords);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as the user backing out of the search screen, keeps the
        // current keyword and list.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SEARCH_REQUEST_CODE:
                    String keyeord = data.getStringExtra(SEARCH_VALUE_KEY);
                    tvSearch.setHint(keyeord);
                    // The clear icon is only ever made visible here; an empty returned keyword
                    // leaves it as it was.
                    if (!TextUtils.isEmpty(keyeord)) {
                        iv_clear.setVisibility(View.VISIBLE);
                    }
                    keyWords = keyeord;
                    xRefreshView.startRefresh();
                    break;
            }
        }
    }
}
