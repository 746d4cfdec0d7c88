/*
 * Shows the user's collected hotels that match a keyword passed in the starting Intent, loaded
 * page by page through a pull-to-refresh list. A refresh resets pageNum to 1 and replaces the
 * rows, while loading more appends the next page, and pageNum advances after every successful
 * response. A no-content header appears when the first page is empty. Tapping the search text
 * reopens the collect search screen and closes this one, and tapping a row opens the hotel detail
 * page.
 */
package me.galrivel.abyty.viewutils.activity;

import android.annotation.SuppressLint;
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
import me.galrivel.abyty.data.model.HotelModel;
import me.galrivel.abyty.presenter.HotelPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.Hotel_MyCollectAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

@ContentView(R.layout.activity_hotel_collect_search_result)
public class CollectHotel_SearchResultActivity extends BaseActivity {
    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;
    @ViewInject(R.id.lv_hotel)
    ListView lv_hotel;
    @ViewInject(R.id.tv_search)
    TextView tv_search;
    @ViewInject(R.id.iv_back)
    ImageView iv_back;
    Hotel_MyCollectAdapter adapter;

    HotelPresenter presenter;
    /**
     * The next page to request. A value of 1 means the next response replaces the list, and any
     * higher value means it is appended.
     */
    int pageNum = 1;
    public static final String SERCH_KEYWORD = "keyword";
    String keyWord;
    Message_NoContentHeadView headView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initData();
        initRefreshView();

    }

    private void initRefreshView() {
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPullRefreshEnable(true);
        // onCreate never calls getData itself, so loading the first page depends on this auto
        // refresh.
        xRefreshView.setAutoRefresh(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onRefresh() {
                pageNum = 1;
                getData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Keeps the current pageNum, which the previous successful response has already
                // advanced.
                getData();
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
            }
        });
    }

    @SuppressLint("ResourceAsColor")
    private void initData() {
        adapter = new Hotel_MyCollectAdapter(this);
        presenter = new HotelPresenter();
        // The keyword is shown as the search hint and is sent with every page request.
        keyWord = CollectHotel_SearchResultActivity.this.getIntent().getStringExtra(SERCH_KEYWORD);

        tv_search.setHint(keyWord);
        headView = new Message_NoContentHeadView(this);
        headView.setMessage("暂无收藏的酒店~~");
        headView.setBackgroundColor(getResources().getColor(R.color.grey));
        // Added as a non-selectable header before setAdapter is called. Afterwards it is shown or
        // hidden for each result rather than being removed.
        lv_hotel.addHeaderView(headView, null, false);
        lv_hotel.setHeaderDividersEnabled(false);
        lv_hotel.setAdapter(adapter);
        iv_back.setOnClickListener(listener);
        tv_search.setOnClickListener(listener);

        lv_hotel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parent.getAdapter() wraps the header, so the position already counts it, and
                // getItem maps to the correct hotel.
                HotelModel model = (HotelModel) parent.getAdapter().getItem(position);
                Intent intent = new Intent(CollectHotel_SearchResultActivity.this, Hotel_DetailWebViewActivity.class);
                intent.putExtra(Hotel_DetailWebViewActivity.HOTEl_ID_PARAMS_KEY, model.gethId());
                intent.putExtra(Hotel_DetailWebViewActivity.ISSELF,false);
                startActivity(intent);
            }

        });
        adapter.registerManageListener(new Hotel_MyCollectAdapter.OnHotelManageListener() {
            @Override
            public void onShowView(int size) {
                // Shows the empty header when the adapter reports that no rows remain.
                if (size <= 0) {
                    headView.showHeadView();
                }
            }
        });

    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_search:
                    Intent intent = new Intent(CollectHotel_SearchResultActivity.this, Collect_SearchActivity.class);
                    // Reopens the search screen with type "40" and a hotel hint, then finishes
                    // this screen so the two screens do not stack.
                    intent.putExtra(Collect_SearchActivity.COLLECT_TYPE, "40");
                    intent.putExtra(Collect_SearchActivity.SEARCH_HINT_VALUE, "请输入关键字搜索酒店");
                    startActivity(intent);
                    finish();
                    break;
                case R.id.iv_back:
                    finish();
                    break;
            }
        }
    };

    public void getData() {
        presenter.getMyCollectHotel(new IViewBase<List<HotelModel>>() {
            @Override
            public void OnSuccess(List<HotelModel> t) {
                // Only the first page decides whether the empty header shows and clears the old
                // rows. A later empty page only shows a toast.
                if (pageNum == 1) {
                    if (t == null || t.size() <= 0) {
                        headView.showHeadView();
                    } else {
                        headView.hideHeadView();
                    }
                    adapter.clear();
                } else {
                    if (t == null || t.size() <= 0) {
                        Toast.makeText(CollectHotel_SearchResultActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    }
                }
                adapter.addAll(t);
                adapter.notifyDataSetChanged();
                // Advances even when the page came back empty.
                pageNum++;
                // Both stop calls run whichever gesture started the request, so neither indicator
                // is left spinning.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void OnFailed(String msg) {
                // pageNum is not advanced here, so the next request asks for the same page again.
                Toast.makeText(CollectHotel_SearchResultActivity.this, msg, Toast.LENGTH_SHORT).show();
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
        }, AppContext.getInstance().getUser_token(), pageNum, keyWord);
    }
}
