/*
 * Runs the home-page search screen, where one ListView shows either the saved search history under
 * a header of hot keywords, or the results for the typed text. onCreate injects the views, builds
 * the header, footer and listeners in initData, shows the cached history, then getKeywordLocal
 * asks the presenter for hot keywords and sorts them by type code into four header sections.
 * Typing runs startSearch, which swaps a result adapter onto the list, and emptying the box swaps
 * a history adapter back. Tapping a row appends it to the history cache and opens a screen chosen
 * by its type code.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.cache.FirstPage_GroupListDataCache;
import me.galrivel.abyty.data.model.KeyWordModel;
import me.galrivel.abyty.presenter.RecommendPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.FirstPage_SearchHistoryAdapter;
import me.galrivel.abyty.viewutils.adapter.FirstPage_SearchResultAdapter;
import me.galrivel.abyty.viewutils.control.Search_InputView;
import me.galrivel.abyty.viewutils.control.firstpage.FirstPage_SearchFootView;
import me.galrivel.abyty.viewutils.control.firstpage.FirstPage_SearchHeadView;

/*首页搜索页面*/
@ContentView(R.layout.activity_firstpage_search)
public class FirstPage_SearchActivity extends BaseActivity {


    @ViewInject(R.id.lv_search)
    ListView lv_search;

    @ViewInject(R.id.et_search)
    protected Search_InputView etSearch;

    /**
     * Holds the latest search reply that startSearch accepted.
     */
    List<KeyWordModel> keyWordList;

    /**
     * Text of the newest search; startSearch replies for any other text are dropped, and it is
     * null while the box is empty.
     */
    String currentKeyword;

    /**
     * History is read fresh from this cache on each use, under the FIRSTPAGE_SEACH_HISTORY key.
     */
    FirstPage_GroupListDataCache<KeyWordModel> historyCache;

    FirstPage_SearchHistoryAdapter historyAdapter;

    /**
     * Stays null until the first search reply arrives, which is why the empty-text branch checks
     * it.
     */
    FirstPage_SearchResultAdapter adapter;

    FirstPage_SearchHeadView searchHeadView;

    FirstPage_SearchFootView searchFootView;

    RecommendPresenter presenter;

    /**
     * These four lists are filled by getKeywordLocal and never cleared, so a second call would
     * append to them.
     */
    List<KeyWordModel> lineList = new ArrayList<>();

    List<KeyWordModel> hotelList = new ArrayList<>();

    List<KeyWordModel> scenicList = new ArrayList<>();

    List<KeyWordModel> localList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first because initData uses lv_search and etSearch, which are null
        // until injected.
        ViewUtils.inject(this);
        initData();
        // History is shown before the keyword request, so the list has an adapter even if that
        // request fails.
        showHistoryData(historyCache.getSearchHistoryList(FirstPage_GroupListDataCache.FIRSTPAGE_SEACH_HISTORY));
        getKeywordLocal();
    }

    private void getKeywordLocal() {

        presenter.getFirstPageKeyWord(new IViewBase<List<KeyWordModel>>() {
            @Override
            public void OnSuccess(List<KeyWordModel> keyWordModels) {

                // Each keyword goes to one list by its type code: "30" hotel, "10" line, "40"
                // scenic, "20" local; any other code is not shown.
                for (KeyWordModel keyWordModel : keyWordModels) {
                    switch (keyWordModel.getSeachType()) {
                        case "30":
                            //数据分开
                            hotelList.add(keyWordModel);
                            break;
                        case "10":
                            lineList.add(keyWordModel);
                            break;
                        case "40":
                            scenicList.add(keyWordModel);
                            break;
                        case "20":
                            localList.add(keyWordModel);
                            break;
                    }
                }
                //分类显示热门数据
                searchHeadView.showKeyWordLocal(localList);
                searchHeadView.showKeyWordLine(lineList);
                searchHeadView.showKeyWordHotel(hotelList);
                searchHeadView.showKeyWordScenic(scenicList);

            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
            }
        }, AppContext.getInstance().getUser_token(), "");
    }


    private void initData() {
        presenter = new RecommendPresenter();

        historyCache = new FirstPage_GroupListDataCache<KeyWordModel>(FirstPage_SearchActivity.this);

        lv_search.setOnItemClickListener(itemListener);
        searchHeadView = new FirstPage_SearchHeadView(this);
        // The header and footer are added here, before showHistoryData first calls setAdapter;
        // ListView on older Android versions rejects headers added after an adapter is set.
        lv_search.addHeaderView(searchHeadView);//添加头，最热的头不能有分割线。

        lv_search.setHeaderDividersEnabled(false);
        searchFootView = new FirstPage_SearchFootView(this);
        lv_search.addFooterView(searchFootView);//添加尾，最热的尾不能有分割线。

        lv_search.setFooterDividersEnabled(false);

        searchHeadView.showHeadView();

        // Clearing empties the cache entry and re-reads it, so showHistoryData gets an empty list
        // and hides the footer and the history header.
        searchFootView.registerClearHistoryListener(new FirstPage_SearchFootView.OnclearHistoryListener() {
            @Override
            public void onClear() {
                //清空历史
                historyCache.clearCache(FirstPage_GroupListDataCache.FIRSTPAGE_SEACH_HISTORY);
                showHistoryData(historyCache.getSearchHistoryList(FirstPage_GroupListDataCache.FIRSTPAGE_SEACH_HISTORY));
            }
        });

        etSearch.setEidtImpOoptions(5);
        etSearch.registerSearchValueListener(new Search_InputView.OnSearchValueListener() {
            @Override
            public void onSearchValue(CharSequence s) {
                //根据这里处理 搜索后的历史记录
                if (TextUtils.isEmpty(s.toString())) {
                    currentKeyword = null;
                    if (adapter != null) {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    showHistoryData(historyCache.getSearchHistoryList(FirstPage_GroupListDataCache.FIRSTPAGE_SEACH_HISTORY));
                    searchHeadView.showHeadView();
                } else startSearch(s.toString());
            }

            @Override
            public void onStartSeach(String keyword) {
            }
        });


    }

    /**
     * Builds and sets a new history adapter each call, replacing whatever adapter the list had. A
     * null or empty list is replaced by an empty one, and the footer and history header are
     * hidden.
     */
    private void showHistoryData(List<KeyWordModel> historyList) {

        if (null != historyList && historyList.size() > 0) {
            searchFootView.showFootView();
            searchHeadView.showHistory();
        } else {
            historyList = new ArrayList<>();
            searchFootView.hideFootView();
            searchHeadView.hideHistory();
        }

        historyAdapter = new FirstPage_SearchHistoryAdapter(this);
        lv_search.setAdapter(historyAdapter);
        historyAdapter.addAll(historyList);
        historyAdapter.notifyDataSetChanged();
    }

    //item 点击跳转，点击时把该条数据保存到搜索历史
    AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            //item 的点击监听
            final KeyWordModel FirstPage = (KeyWordModel) parent.getAdapter().getItem(position);
            if (FirstPage == null) {
                return;
            }
            //获取到最新的集合。
            List<KeyWordModel> his = historyCache.getSearchHistoryList(FirstPage_GroupListDataCache.FIRSTPAGE_SEACH_HISTORY);
            if (null == his) {
                his = new ArrayList<KeyWordModel>();
            }
            his.add(FirstPage);
            historyCache.saveData(FirstPage_GroupListDataCache.FIRSTPAGE_SEACH_HISTORY, his);
            // Type codes here pick the target screen. "99" opens the travel list without passing
            // the keyword. A missing or unlisted code is still saved to history but opens nothing.
            switch (String.valueOf(FirstPage.getSeachType())) {
                case "10"://点击商品信息
                    Intent intentStr = new Intent(FirstPage_SearchActivity.this, Product_AllActivity.class);
                    intentStr.putExtra(Product_AllActivity.KEYWORD_KEY, FirstPage.getKeyWord());
                    startActivity(intentStr);
                    break;
                case "20"://点击供应商
                    Intent intent1 = new Intent(FirstPage_SearchActivity.this, Supplier_SearchResultActivity.class);
                    intent1.putExtra(Supplier_SearchResultActivity.SEARCH_VALUE_KEY, FirstPage.getKeyWord());
                    startActivity(intent1);
                    break;
                case "30"://点击
                    Intent intent2 = new Intent(FirstPage_SearchActivity.this, Hotel_AllListActivity.class);
                    intent2.putExtra(Hotel_AllListActivity.KEYWORD_KEY, FirstPage.getKeyWord());
                    startActivity(intent2);
                    break;
                case "99":
                    Intent intent3 = new Intent(FirstPage_SearchActivity.this, TravelListActivity.class);
                    startActivity(intent3);
                    break;
                case "40"://点击
                    Intent intent4 = new Intent(FirstPage_SearchActivity.this, Scenic_AllListActivity.class);
                    intent4.putExtra(Scenic_AllListActivity.KEYWORD_KEY, FirstPage.getKeyWord());
                    startActivity(intent4);
                    break;
            }
        }
    };


    private void startSearch(final String keyWord) {

        // Set before the request so the reply can be matched against the newest text.
        currentKeyword = keyWord;
        presenter.getSearchInfoByKeyword(new IViewBase<List<KeyWordModel>>() {
            @Override
            public void OnSuccess(List<KeyWordModel> keyWordModels) {
                // Example: typing "ab" then "abc" sends two requests; if the "ab" reply arrives
                // after currentKeyword became "abc", it is ignored.
                if (!keyWord.equals(currentKeyword)) {
                    return;
                }
                if (keyWordModels.size() > 0) {

                } else {

                }
                keyWordList = keyWordModels;
                searchHeadView.hideHeadView();
                searchFootView.hideFootView();

                // The history adapter is emptied and a fresh result adapter is set on every
                // accepted reply.
                historyAdapter.clear();
                historyAdapter.notifyDataSetChanged();
                adapter = new FirstPage_SearchResultAdapter(FirstPage_SearchActivity.this);
                lv_search.setAdapter(adapter);
                adapter.addAll(keyWordModels);
                adapter.notifyDataSetChanged();
                cancelProgressDialog();
            }

            @Override
            public void OnFailed(String msg) {
                // On failure the list keeps whichever adapter it had.
                Toast(msg);
            }
        }, AppContext.getInstance().getUser_token(), keyWord, "");


    }


}
