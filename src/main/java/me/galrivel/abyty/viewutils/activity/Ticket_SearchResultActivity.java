/*
 * Shows the search results for a keyword passed in the Intent, as a paged list with
 * pull-to-refresh and load-more. The XRefreshView listener drives loading: refresh resets pageNum
 * to 1, and both refresh and load-more call getData. getData fills or appends the adapter from the
 * presenter's callback. pageNum is the state those callbacks share. A header view tells the user
 * when the first page is empty. Tapping a row opens that company's ticket home page by its cpId.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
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
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.presenter.CompanyMessagePresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.AllLocalAgentAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

@ContentView(R.layout.activity_ticket_search_result)
public class Ticket_SearchResultActivity extends BaseActivity {
    public static final String SEARCH_VALUE_KEY = "keyword";
    @ViewInject(R.id.lv_user)
    ListView lv_user;
    @ViewInject(R.id.tv_search)
    TextView tv_search;
    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;
    @ViewInject(R.id.iv_back)
    ImageView iv_back;
    CompanyMessagePresenter presenter;
    AllLocalAgentAdapter adapter;
    /**
     * Next page to request, starting at 1; refresh resets it and each non-null result advances it
     * by one.
     */
    int pageNum = 1;
    /**
     * The search keyword from the Intent, shown as the search box hint and sent with every page
     * request.
     */
    String keyWords;
    Message_NoContentHeadView headView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initData, because it fills the @ViewInject fields that initData uses.
        ViewUtils.inject(this);
        initData();
        initRefreShView();
    }

    private void initData() {
        presenter = new CompanyMessagePresenter();
        headView = new Message_NoContentHeadView(this);
        // Added before setAdapter and marked not selectable, so taps only reach result rows.
        lv_user.addHeaderView(headView, null,false);
        lv_user.setHeaderDividersEnabled(false);
        keyWords = getIntent().getStringExtra(SEARCH_VALUE_KEY);
        tv_search.setHint(keyWords);
        headView.setMessage("暂无搜索结果~~");
        tv_search.setOnClickListener(listener);
        iv_back.setOnClickListener(listener);
        adapter = new AllLocalAgentAdapter(this);
        lv_user.setAdapter(adapter);
        lv_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Ticket_SearchResultActivity.this, CompanyHomePage_TicketActivity.class);
                // parent.getAdapter() is the list's header-wrapping adapter, so getItem(position)
                // already skips the header row.
                intent.putExtra(CompanyHomePage_TicketActivity.USER_ID_KEY, ((UserRegisterModel) parent.getAdapter().getItem(position)).getCpId());
                startActivity(intent);
            }
        });
    }

    private void initRefreShView() {
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setAutoRefresh(true);
        // onCreate never calls getData itself, so loading starts only through these callbacks.
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                getData();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // pageNum already points past the last loaded page, so load-more asks for the next
                // one without changing it.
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

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_search:
                    // Finishing here means the new search replaces this result screen instead of
                    // stacking on it.
                    Intent intent = new Intent(Ticket_SearchResultActivity.this, Ticket_SearchActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.iv_back:
                    finish();
                    break;
            }
        }
    };

    /**
     * The request is tagged with the page number at call time so that a reply for an older page
     * can be discarded.
     */
    public void getData() {
        final int requestPage = pageNum;
        UserRegisterModel where = new UserRegisterModel();
        where.setCpBtype("30");
        presenter.getAllCpListByType(new IViewBase<List<UserRegisterModel>>() {
            @Override
            public void OnSuccess(List<UserRegisterModel> t) {
                // A page requested before a refresh reset pageNum is out of date.
                if (requestPage != pageNum)
                    return;
                if (t != null) {
                    // The first page replaces the whole list and decides whether the empty-result
                    // header shows. Later pages only append, with a toast when they bring nothing.
                    if (pageNum == 1) {
                        if (t.size() <= 0)
                            headView.showHeadView();
                        else
                            headView.hideHeadView();
                        adapter.clear();
                    } else {
                        if (t.size() <= 0)
                            Toast.makeText(Ticket_SearchResultActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    }
                    adapter.addList(t);
                    adapter.notifyDataSetChanged();
                    // For example, a refresh sends page 1, this success moves pageNum to 2, and
                    // the next load-more asks for page 2. An empty later page still advances it.
                    pageNum++;

                }
                // Both indicators are stopped because either a refresh or a load-more may have
                // started this request.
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
}
