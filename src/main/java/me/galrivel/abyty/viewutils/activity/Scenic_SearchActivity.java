/*
 * Lets the user pick a scenic-spot search keyword and then either opens the scenic list for it or
 * hands it back to the calling activity. The keyword can come from typed input, remote
 * suggestions, recommended keywords or past searches. Input from the search box drives the flow:
 * empty text restores the history and recommended-keyword panel, and non-empty text fetches
 * suggestions into the list. The isIntent flag, read once at creation, decides the exit path for
 * every pick. dataCache, under one history key, is shared by the history panel, the clear button,
 * and the typed-search and suggestion paths that append to it.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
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
import me.galrivel.abyty.data.model.KeyWordModel;
import me.galrivel.abyty.presenter.RecommendPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.FirstPage_SearchResultAdapter;
import me.galrivel.abyty.viewutils.control.CheckBoxGroup;
import me.galrivel.abyty.viewutils.control.MyReboundScrollView;
import me.galrivel.abyty.viewutils.control.Search_InputView;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

@ContentView(R.layout.activity_search_scenic)
public class Scenic_SearchActivity extends BaseActivity {

    /**
     * Intent extra read in initData. When the caller does not set it, it defaults to true, so
     * picks open Scenic_AllListActivity instead of returning a result.
     */
    public static final String IS_INTENT = "isIntent";
    @ViewInject(R.id.et_search)
    Search_InputView et_search;
    @ViewInject(R.id.sl_view)
    protected MyReboundScrollView slView;
    @ViewInject(R.id.cbg_keyWord)
    protected CheckBoxGroup cbgKeyWord;
    @ViewInject(R.id.lv_search)
    protected ListView lvSearch;
    @ViewInject(R.id.cbg_history)
    CheckBoxGroup cbg_history;
    @ViewInject(R.id.tv_history)
    TextView tv_history;
    @ViewInject(R.id.tv_clear)
    TextView tv_clear;
    FirstPage_GroupListDataCache<KeyWordModel> dataCache;
    /**
     * When true, each pick opens Scenic_AllListActivity. When false, the pick is returned with
     * RESULT_OK under Scenic_SearchResultActivity.SEARCH_VALUE_KEY and this screen finishes.
     */
    boolean isIntent;
    RecommendPresenter presenter;
    Search_InputView.OnSearchValueListener searchValueListener = new Search_InputView.OnSearchValueListener() {
        @Override
        public void onSearchValue(CharSequence value) {
            // Empty input drops the old suggestions, brings back the scroll panel and rebuilds the
            // history chips so that entries saved since the last build appear. Any other text
            // starts a remote suggestion search.
            if (TextUtils.isEmpty(value.toString())) {
                adapter.clear();
                adapter.notifyDataSetChanged();
                slView.setVisibility(View.VISIBLE);
                showhHistory();
            } else {
                startSearch(value.toString());
            }
        }

        @Override
        public void onStartSeach(String keyWord) {
            // The cached list may be null before anything has been saved, so a fresh list is
            // started. The keyword is appended without checking for an equal entry, so repeating a
            // search stores a second copy.
            List<KeyWordModel> historyList = dataCache.getSearchHistoryList(FirstPage_GroupListDataCache.MAINPAGE_SCENIC_SEARCH_HISTORY);
            if (historyList == null) {
                historyList = new ArrayList<>();
            }
            // An empty keyword is not stored, but it still goes through the navigation below.
            if (!TextUtils.isEmpty(keyWord)) {
                KeyWordModel item = new KeyWordModel();
                item.setKeyWordDescribe(keyWord);
                item.setKeyWord(keyWord);
                historyList.add(item);
                dataCache.saveData(FirstPage_GroupListDataCache.MAINPAGE_SCENIC_SEARCH_HISTORY, historyList);
            }
            if (isIntent) {
                Intent intent = new Intent(Scenic_SearchActivity.this, Scenic_AllListActivity.class);
                intent.putExtra(Scenic_AllListActivity.KEYWORD_KEY, keyWord);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra(Scenic_SearchResultActivity.SEARCH_VALUE_KEY, keyWord);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // getItem reads from the adapter the list currently holds, which startSearch replaced
            // on its last success. The whole model is appended to history, so its describe text
            // later becomes the chip label.
            KeyWordModel item = (KeyWordModel) parent.getAdapter().getItem(position);
            List<KeyWordModel> historyList = dataCache.getSearchHistoryList(FirstPage_GroupListDataCache.MAINPAGE_SCENIC_SEARCH_HISTORY);
            if (historyList == null) {
                historyList = new ArrayList<>();
            }
            historyList.add(item);
            dataCache.saveData(FirstPage_GroupListDataCache.MAINPAGE_SCENIC_SEARCH_HISTORY, historyList);
            if (isIntent) {
                Intent intent = new Intent(Scenic_SearchActivity.this, Scenic_AllListActivity.class);
                intent.putExtra(Scenic_AllListActivity.KEYWORD_KEY, item.getKeyWord());
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra(Scenic_SearchResultActivity.SEARCH_VALUE_KEY, item.getKeyWord());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_finish:
                    finish();
                    break;
                case R.id.tv_clear:
                    // Clears the stored history and the chips together, then swaps the clear
                    // button for the empty-history text. This matches the state showhHistory sets
                    // for an empty cache.
                    dataCache.clearCache(FirstPage_GroupListDataCache.MAINPAGE_SCENIC_SEARCH_HISTORY);
                    cbg_history.removeAllViews();
                    tv_history.setVisibility(View.VISIBLE);
                    tv_clear.setVisibility(View.GONE);
                    Toast("已清空");
                    break;
            }
        }
    };
    FirstPage_SearchResultAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be injected before initData registers listeners on them. initData must also
        // create dataCache before showhHistory reads it.
        ViewUtils.inject(this);
        initData();
        showhHistory();
        getKeyWord();
    }

    private void initData() {
        dataCache = new FirstPage_GroupListDataCache<>(this);
        isIntent = getIntent().getBooleanExtra(IS_INTENT, true);
        adapter = new FirstPage_SearchResultAdapter(this);
        tv_clear.setOnClickListener(listener);
        presenter = new RecommendPresenter();
        et_search.registerSearchValueListener(searchValueListener);
        lvSearch.setOnItemClickListener(itemClickListener);
    }

    private void startSearch(String keyWord) {
        // Asks the presenter for suggestions matching keyWord. On success the panel with history
        // and recommendations is hidden and a new adapter replaces the field, so the list shows
        // only this result set. On failure only a toast appears and the previous view state stays.
        presenter.getSearchInfoByKeyword(new IViewBase<List<KeyWordModel>>() {
            @Override
            public void OnSuccess(List<KeyWordModel> keyWordModels) {
                slView.setVisibility(View.GONE);
                adapter = new FirstPage_SearchResultAdapter(Scenic_SearchActivity.this);
                lvSearch.setAdapter(adapter);
                adapter.addAll(keyWordModels);
                adapter.notifyDataSetChanged();
                cancelProgressDialog();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
            }
        }, AppContext.getInstance().getUser_token(), keyWord, "40");
    }

    private void showhHistory() {
        // The list is final because the chip listener below indexes into it. Chip position n maps
        // to entry n because the loop builds the chips in list order.
        final List<KeyWordModel> cacheDateList = dataCache.getSearchHistoryList(FirstPage_GroupListDataCache.MAINPAGE_SCENIC_SEARCH_HISTORY);
        List<CheckBox> checkList = new ArrayList<>();
        if (cacheDateList != null && cacheDateList.size() > 0) {
            tv_history.setVisibility(View.GONE);
            tv_clear.setVisibility(View.VISIBLE);
            for (KeyWordModel item : cacheDateList) {
                CheckBox checkBox = getCheckBox(item.getKeyWordDescribe());
                checkList.add(checkBox);
            }
            cbg_history.setCheckBoxs(checkList);
            // A listener is registered on every call and captures the list as it was at that time.
            // History picks open or return the keyword but are not appended again.
            cbg_history.registerChangeListener(new CheckBoxGroup.OnCheckedHasChangeListener() {
                @Override
                public void onChangeClick(int position) {
                    AppUtils.onUmengRecordCnt(Scenic_SearchActivity.this, "点击搜索历史", "clickHistoryKeyWord");
                    KeyWordModel keyWordModel = cacheDateList.get(position);
                    if (isIntent) {
                        Intent intent = new Intent(Scenic_SearchActivity.this, Scenic_AllListActivity.class);
                        intent.putExtra(Scenic_AllListActivity.KEYWORD_KEY, keyWordModel.getKeyWord());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra(Scenic_SearchResultActivity.SEARCH_VALUE_KEY, keyWordModel.getKeyWord());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });
        } else {
            tv_history.setVisibility(View.VISIBLE);
            tv_clear.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one chip per recommended keyword in list order, so a click at position n resolves to
     * keyWordModels entry n. Nothing is saved to history on this path.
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
                AppUtils.onUmengRecordCnt(Scenic_SearchActivity.this, "点击推荐关键字", "clickRecomKeyWord");
                KeyWordModel keyWordModel = keyWordModels.get(position);
                if (isIntent) {
                    Intent intent = new Intent(Scenic_SearchActivity.this, Scenic_AllListActivity.class);
                    intent.putExtra(Scenic_AllListActivity.KEYWORD_KEY, keyWordModel.getKeyWord());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(Scenic_SearchResultActivity.SEARCH_VALUE_KEY, keyWordModel.getKeyWord());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private void getKeyWord() {
        // The progress dialog shown here is cancelled in both callbacks, so it stays up only until
        // the recommended-keyword request answers.
        showProgressDialog();
        presenter.getFirstPageKeyWord(new IViewBase<List<KeyWordModel>>() {

            @Override
            public void OnSuccess(List<KeyWordModel> keyWordModels) {
                showHotKeyWord(keyWordModels);
                cancelProgressDialog();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token(), "40");
    }

    private CheckBox getCheckBox(String tag) {
        // Chip sizes are given in dp and converted to pixels for the screen: 8 dp side padding, 3
        // dp top and bottom padding, a 10 dp left margin and a 5 dp top margin.
        int horizontalPadding = DensityUtils.dip2px(this, 8);
        int verticalPadding = DensityUtils.dip2px(this, 3);
        CheckBox ckb = new CheckBox(this);
        ckb.setBackgroundResource(R.drawable.cbg_grey_background);
        ckb.setButtonDrawable(R.drawable.bg_grey_border);
        ckb.setTextColor(getResources().getColor(R.color.text_black));
        ckb.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dip2px(this, 10);
        params.topMargin = DensityUtils.dip2px(this, 5);
        ckb.setLayoutParams(params);
        // setTextSize with a single float uses scaled pixels, so this is 12 sp.
        ckb.setTextSize(12);
        // The pattern matches every whitespace character anywhere, so a tag like "Old Town" is
        // shown as "OldTown". Only the label changes; the model's keyword is left untouched.
        String text = tag.replaceAll("\\s*", "");//去除空格
        ckb.setText(text);
        return ckb;
    }
}
