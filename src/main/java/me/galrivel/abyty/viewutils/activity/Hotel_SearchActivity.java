/*
 * Hotel search screen. On creation it shows the cached search history as check boxes, then loads
 * hot keywords and, once they arrive, hotel brands, each in its own check box group. Each
 * non-empty change to the search input queries the server and swaps the scroll view of history,
 * keywords and brands for a result list; clearing the input brings the scroll view back. Every
 * choice (a history, keyword or brand box, a result row, or the keyboard search action) ends the
 * same way. When isIntent is true it opens Hotel_AllListActivity with the keyword; otherwise it
 * returns the keyword as RESULT_OK data and finishes. Result rows, and non-empty keyboard
 * searches, are appended to the cached history first.
 */
package me.galrivel.abyty.viewutils.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.cache.FirstPage_GroupListDataCache;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.data.model.KeyWordModel;
import me.galrivel.abyty.presenter.Hotel_SystemPresenter;
import me.galrivel.abyty.presenter.RecommendPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.FirstPage_SearchResultAdapter;
import me.galrivel.abyty.viewutils.control.CheckBoxGroup;
import me.galrivel.abyty.viewutils.control.MyReboundScrollView;
import me.galrivel.abyty.viewutils.control.Search_InputView;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

/**
 * The layout comes from the ContentView annotation, and fields marked ViewInject are bound by
 * ViewUtils.inject in onCreate, so they are null until that call.
 */
@ContentView(R.layout.activity_search_hotel)
public class Hotel_SearchActivity extends BaseActivity {

    /**
     * Boolean extra read in initData. When it is absent the default is true, so the screen opens
     * the list activity rather than returning a result.
     */
    public static final String IS_INTENT = "isIntent";
    /**
     * Wraps the history, hot keyword and brand sections; hidden while search results show and made
     * visible again when the input is emptied.
     */
    @ViewInject(R.id.sl_view)
    protected MyReboundScrollView slView;

    @ViewInject(R.id.et_search)
    Search_InputView et_search;

    @ViewInject(R.id.ll_history)
    LinearLayout ll_history;
    @ViewInject(R.id.tv_history)
    TextView tv_history;
    @ViewInject(R.id.tv_clear)
    TextView tv_clear;
    @ViewInject(R.id.cbg_history)
    CheckBoxGroup cbg_history;
    @ViewInject(R.id.cbg_keyWord)
    protected CheckBoxGroup cbgKeyWord;
    @ViewInject(R.id.ll_brand)
    LinearLayout ll_brand;
    /**
     * Brand boxes, filled by showHotelBrand; their height is toggled by closeOrOpenView when
     * ll_brand is clicked, with ivExpland showing the state.
     */
    @ViewInject(R.id.cbg_brand)
    protected CheckBoxGroup cbgBrand;
    @ViewInject(R.id.iv_expland)
    protected ImageView ivExpland;

    /**
     * Gets a fresh adapter on each successful search, so rows always come from the latest
     * response.
     */
    @ViewInject(R.id.lv_search)
    protected ListView lvSearch;

    RecommendPresenter presenter;
    /**
     * Replaced on every successful search; the empty-input branch clears whichever instance is
     * current at that moment.
     */
    FirstPage_SearchResultAdapter adapter;
    /**
     * History lives under MAINPAGE_HOTEL_SEARCH_HISTORY; every writer reads the whole list,
     * appends, and saves the whole list back.
     */
    FirstPage_GroupListDataCache dataCache;

    // 从什么模块进入更多列表 true->preActivity false> actresultback
    boolean isIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initData, which attaches listeners to the injected views.
        ViewUtils.inject(this);
        // initData creates dataCache and presenter, which showhHistory and getKeyWord both need,
        // so the order of these three calls matters.
        initData();
        showhHistory();
        // Opens a progress dialog that is closed only after the brand request finishes, or if the
        // keyword request fails.
        getKeyWord();
    }

    private void initData() {
        dataCache = new FirstPage_GroupListDataCache(this);
        isIntent = getIntent().getBooleanExtra(IS_INTENT, true);
        adapter = new FirstPage_SearchResultAdapter(this);
        tv_clear.setOnClickListener(listener);
        ll_brand.setOnClickListener(listener);
        presenter = new RecommendPresenter();
        et_search.registerSearchValueListener(searchValueListener);
        lvSearch.setOnItemClickListener(itemClickListener);
    }

    Search_InputView.OnSearchValueListener searchValueListener = new Search_InputView.OnSearchValueListener() {
        @Override
        public void onSearchValue(CharSequence s) {
            // Whitespace-only input counts as empty: "  " trims to "" and restores the history
            // view instead of searching.
            if (TextUtils.isEmpty(s.toString().trim())) {
                // 清空adapter数据
                adapter.clear();
                adapter.notifyDataSetChanged();
                slView.setVisibility(View.VISIBLE);
                //恢复历史记录
                showhHistory();
            } else {
                // Sends one request per non-empty change, with trimmed text, so " spa " queries
                // "spa".
                startSearch(s.toString().trim());
            }
        }

        @Override
        public void onStartSeach(String keyword) {
            // 点击键盘搜索事件
            List<KeyWordModel> historyList = dataCache.getSearchHistoryList(FirstPage_GroupListDataCache.MAINPAGE_HOTEL_SEARCH_HISTORY);
            if (historyList == null)
                historyList = new ArrayList<KeyWordModel>();
            // An empty keyword is not saved but is still passed on below. A keyword already in
            // history is appended again, because nothing checks for duplicates.
            if (!TextUtils.isEmpty(keyword)) {
                //手动掉搜索 无相应数据 保存下搜索数据
                KeyWordModel item = new KeyWordModel();
                item.setKeyWord(keyword);
                item.setKeyWordDescribe(keyword);
                historyList.add(item);
                dataCache.saveData(FirstPage_GroupListDataCache.MAINPAGE_HOTEL_SEARCH_HISTORY, historyList);
            }
            if (isIntent) {
                Intent intent = new Intent(Hotel_SearchActivity.this, Hotel_AllListActivity.class);
                intent.putExtra(Hotel_AllListActivity.KEYWORD_KEY, keyword);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra(Hotel_AllListActivity.KEYWORD_KEY, keyword);
                // The caller reads the keyword from the KEYWORD_KEY extra of this RESULT_OK data.
                setResult(Activity.RESULT_OK, intent);
                Hotel_SearchActivity.this.finish();
            }
        }
    };

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item comes from the list's current adapter, i.e. the one set by the last
            // successful search.
            KeyWordModel item = (KeyWordModel) parent.getAdapter().getItem(position);
            //保存到搜索历史
            List<KeyWordModel> historyList = dataCache.getSearchHistoryList(FirstPage_GroupListDataCache.MAINPAGE_HOTEL_SEARCH_HISTORY);
            if (historyList == null)
                historyList = new ArrayList<KeyWordModel>();
            // The whole model is stored, so history boxes later show getKeyWordDescribe while
            // navigation still uses getKeyWord.
            historyList.add(item);
            dataCache.saveData(FirstPage_GroupListDataCache.MAINPAGE_HOTEL_SEARCH_HISTORY, historyList);
            if (isIntent) {
                Intent intent = new Intent(Hotel_SearchActivity.this, Hotel_AllListActivity.class);
                intent.putExtra(Hotel_AllListActivity.KEYWORD_KEY, item.getKeyWord());
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra(Hotel_AllListActivity.KEYWORD_KEY, item.getKeyWord());
                setResult(Activity.RESULT_OK, intent);
                Hotel_SearchActivity.this.finish();
            }
        }
    };

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_clear:
                    // Clears stored history and the on-screen boxes, then shows the empty-history
                    // placeholder and hides the clear button, matching showhHistory's empty
                    // branch.
                    dataCache.clearCache(FirstPage_GroupListDataCache.MAINPAGE_HOTEL_SEARCH_HISTORY);
                    cbg_history.removeAllViews();
                    tv_history.setVisibility(View.VISIBLE);
                    tv_clear.setVisibility(View.GONE);
                    Toast("已清空");
                    break;
                case R.id.ll_brand:
                    // Toggles the brand group between clipped and full height.
                    closeOrOpenView(cbgBrand, ivExpland);
                    break;
            }
        }
    };

    /**
     * Sends the token, keyword and "30" to getSearchInfoByKeyword. On success it hides slView and
     * shows results; on failure it only shows a toast and leaves the views as they are.
     */
    private void startSearch(String keyWord) {
        //与服务器交互 查询数据
        presenter.getSearchInfoByKeyword(new IViewBase<List<KeyWordModel>>() {
            @Override
            public void OnSuccess(List<KeyWordModel> keyWordModels) {
                // 隐藏热门关键字布局
                slView.setVisibility(View.GONE);
                // 清空adapter数据
                adapter = new FirstPage_SearchResultAdapter(Hotel_SearchActivity.this);
                // 显示搜索结果列表
                lvSearch.setAdapter(adapter);
                // 将数据传递给adapter
                adapter.addAll(keyWordModels);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
            }
        }, AppContext.getInstance().getUser_token(), keyWord, "30");
    }

    /**
     * Builds history boxes from the cache in stored order, oldest appended first. The click
     * listener captures the list read here, so box positions map onto that snapshot.
     */
    private void showhHistory() {
        // 默认查询缓存 操作记录 搜索记录
        final List<KeyWordModel> cacheDateList = dataCache.getSearchHistoryList(FirstPage_GroupListDataCache.MAINPAGE_HOTEL_SEARCH_HISTORY);
        List<CheckBox> checkList = new ArrayList<>();
        if (cacheDateList != null && cacheDateList.size() > 0) {
            tv_history.setVisibility(View.GONE);
            tv_clear.setVisibility(View.VISIBLE);
            for (KeyWordModel item : cacheDateList) {
                // Boxes are labelled with the describe text, while clicks pass getKeyWord.
                CheckBox checkBox = getCheckBox(item.getKeyWordDescribe());
                checkList.add(checkBox);
            }
            cbg_history.setCheckBoxs(checkList);
            cbg_history.registerChangeListener(new CheckBoxGroup.OnCheckedHasChangeListener() {
                @Override
                public void onChangeClick(int position) {
                    // Logs a Umeng count event before navigating; hot keyword clicks do the same
                    // with their own event.
                    AppUtils.onUmengRecordCnt(Hotel_SearchActivity.this, "点击搜索历史", "clickHistoryKeyWord");
                    // Position indexes the same list the boxes were built from, in the same order.
                    KeyWordModel keyWordModel = cacheDateList.get(position);
                    if (isIntent) {
                        Intent intent = new Intent(Hotel_SearchActivity.this, Hotel_AllListActivity.class);
                        intent.putExtra(Hotel_AllListActivity.KEYWORD_KEY, keyWordModel.getKeyWord());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra(Hotel_AllListActivity.KEYWORD_KEY, keyWordModel.getKeyWord());
                        setResult(Activity.RESULT_OK, intent);
                        Hotel_SearchActivity.this.finish();
                    }
                }
            });
        } else {
            // Covers both a null and an empty cache; cbg_history itself is not touched here.
            tv_history.setVisibility(View.VISIBLE);
            tv_clear.setVisibility(View.GONE);
        }
    }

    /**
     * Called only from the hot keyword success path. Both outcomes close the progress dialog
     * opened by getKeyWord.
     */
    private void getHotelBrand() {
        //获取酒店品牌
        Hotel_SystemPresenter hotelSystemPresenter = new Hotel_SystemPresenter();
        hotelSystemPresenter.getSystem_HotelBrand(new IViewBase<List<DefineDataModel>>() {
            @Override
            public void OnSuccess(List<DefineDataModel> defineDataModels) {

                showHotelBrand(defineDataModels);
                cancelProgressDialog();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token());
    }

    /**
     * The box labels and the passed keyword are both getDicName; brand choices are not written to
     * history.
     */
    private void showHotelBrand(final List<DefineDataModel> defineDataModels) {
        List<CheckBox> checkList = new ArrayList<>();
        for (DefineDataModel item : defineDataModels) {
            CheckBox checkBox = getCheckBox(item.getDicName());
            checkList.add(checkBox);
        }
        cbgBrand.setCheckBoxs(checkList);
        cbgBrand.registerChangeListener(new CheckBoxGroup.OnCheckedHasChangeListener() {
            @Override
            public void onChangeClick(int position) {
                DefineDataModel brandModel = defineDataModels.get(position);
                if (isIntent) {
                    Intent intent = new Intent(Hotel_SearchActivity.this, Hotel_AllListActivity.class);
                    intent.putExtra(Hotel_AllListActivity.KEYWORD_KEY, brandModel.getDicName());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(Hotel_AllListActivity.KEYWORD_KEY, brandModel.getDicName());
                    setResult(Activity.RESULT_OK, intent);
                    Hotel_SearchActivity.this.finish();
                }
            }
        });
    }

    /**
     * Compares the group's current height with 55 dp. At or below it, the group gets wrap-content
     * height and the go_down icon. Above it, the group is clipped to 55 dp and gets the go_up
     * icon. Both cases rebuild the params, so the 10 dp bottom margin is set again each time.
     */
    public void closeOrOpenView(CheckBoxGroup ckb, ImageView iv) {
        // getHeight is 0 before layout, so a toggle before the first layout pass always takes the
        // expand branch.
        if (ckb.getHeight() <= DensityUtils.dip2px(this, 55)) { //展开
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = DensityUtils.dip2px(this, 10);
            ckb.setLayoutParams(params);
            iv.setImageResource(R.drawable.go_down_ico);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(this, 55));
            params.bottomMargin = DensityUtils.dip2px(this, 10);
            ckb.setLayoutParams(params);
            iv.setImageResource(R.drawable.go_up_ico);
        }
    }

    /**
     * Same pattern as showHotelBrand: boxes in list order, labelled by describe text, with
     * position mapped back into keyWordModels on click.
     */
    private void showHotKeyWord(final List<KeyWordModel> keyWordModels) {
        List<CheckBox> checkList = new ArrayList<>();
        for (KeyWordModel item : keyWordModels) {
            CheckBox checkBox = getCheckBox(item.getKeyWordDescribe());
            checkList.add(checkBox);
        }
        cbgKeyWord.setCheckBoxs(checkList);
        cbgKeyWord.registerChangeListener(new CheckBoxGroup.OnCheckedHasChangeListener() {
            @Override
            public void onChangeClick(int position) {
                AppUtils.onUmengRecordCnt(Hotel_SearchActivity.this, "点击热搜关键字", "clickRecomKeyWord");
                KeyWordModel keyWordModel = keyWordModels.get(position);
                if (isIntent) {
                    Intent intent = new Intent(Hotel_SearchActivity.this, Hotel_AllListActivity.class);
                    intent.putExtra(Hotel_AllListActivity.KEYWORD_KEY, keyWordModel.getKeyWord());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(Hotel_AllListActivity.KEYWORD_KEY, keyWordModel.getKeyWord());
                    setResult(Activity.RESULT_OK, intent);
                    Hotel_SearchActivity.this.finish();
                }
            }
        });
    }

    /**
     * Chains the startup loads: keyword success shows the boxes and then requests brands. If
     * keywords fail, it shows a toast and closes the dialog, and brands are never requested.
     */
    private void getKeyWord() {
        showProgressDialog();
        //获取热搜关键字
        presenter.getFirstPageKeyWord(new IViewBase<List<KeyWordModel>>() {
            @Override
            public void OnSuccess(List<KeyWordModel> keyWordModels) {
                showHotKeyWord(keyWordModels);
                getHotelBrand();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token(), "30");
    }

    /**
     * Makes one chip-style CheckBox with 8 dp by 3 dp padding, a 10 dp left margin and a 5 dp top
     * margin. The label is trimmed, so " spa " shows as "spa".
     */
    private CheckBox getCheckBox(String tag) {
        int horizontalPadding = DensityUtils.dip2px(this, 8);
        int verticalPadding = DensityUtils.dip2px(this, 3);
        CheckBox ckb = new CheckBox(this);
        ckb.setBackgroundResource(R.drawable.cbg_grey_background);
        ckb.setButtonDrawable(R.drawable.bg_grey_border);
        ckb.setTextColor(this.getResources().getColor(R.color.text_black));
        ckb.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dip2px(this, 10);
        params.topMargin = DensityUtils.dip2px(this, 5);
        ckb.setLayoutParams(params);
        // The single-argument setTextSize is in scaled pixels, so this is 12 sp.
        ckb.setTextSize(12);
        ckb.setText(tag.trim());
        return ckb;
    }
}
