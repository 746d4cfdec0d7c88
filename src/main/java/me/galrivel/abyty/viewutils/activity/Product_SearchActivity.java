/*
 * Search entry page. It shows recommended keywords from RecommendPresenter, the search history
 * kept in FirstPage_GroupListDataCache, and a suggestion list that refreshes as the user types.
 * Each way of choosing a keyword (recommended chip, history chip, suggestion row or submitted
 * text) ends in the same branch on isIntent. That branch either opens Product_AllActivity with the
 * keyword, or returns it under KEYWORD_KEY through setResult and finishes. A suggestion pick and a
 * non-empty submitted search read the stored history list, append one entry and save the list
 * back. showHistory rebuilds the history chips from the cache whenever the search text becomes
 * empty.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

@ContentView(R.layout.activity_product_search)
/**
 * 产品搜索页面(总)
 */
public class Product_SearchActivity extends BaseActivity {

    public final static String IS_INTENT = "isIntent";
    /**
     * Read from the IS_INTENT extra with a default of true, so a caller that omits it gets
     * Product_AllActivity opened; false hands the keyword back to the caller and closes this page.
     */
    boolean isIntent;
    public final static String SEARCH_KEYWORDS = "keywords";
    @ViewInject(R.id.et_search)
    Search_InputView et_search;

    @ViewInject(R.id.lv_search)
    protected ListView lvSearch;
    @ViewInject(R.id.sl_view)
    protected MyReboundScrollView slView;
    @ViewInject(R.id.tv_clear)
    TextView tv_clear;
    @ViewInject(R.id.tv_history)
    TextView tv_history;
    @ViewInject(R.id.cbg_keyWord)
    protected CheckBoxGroup cbgKeyWord;
    @ViewInject(R.id.cbg_history)
    CheckBoxGroup cbg_history;
    @ViewInject(R.id.ll_history)
    LinearLayout ll_history;
    /**
     * Holds the search history under the MAINPAGE_LINE_SEARCH_HISTORY key; readers get the whole
     * list and writers save the whole list back.
     */
    FirstPage_GroupListDataCache dataCache;
    FirstPage_SearchResultAdapter adapter;
    /**
     * Snapshot loaded by showHistory; the history chip listener indexes into it, so it must stay
     * in the same order as the chips built from it.
     */
    List<KeyWordModel> historyList;
    RecommendPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        // initData has to run first: showHistory needs dataCache, and getkeyWords needs presenter.
        initData();
        showHistory();
        getkeyWords();
    }

    private void initData() {
        isIntent = getIntent().getBooleanExtra(IS_INTENT,true);
        presenter = new RecommendPresenter();
        dataCache = new FirstPage_GroupListDataCache(this);
        adapter = new FirstPage_SearchResultAdapter(this);
        tv_clear.setOnClickListener(listener);
        presenter = new RecommendPresenter();
        // Search_InputView reports each text change through onSearchValue and a submitted search
        // through onStartSeach.
        et_search.registerSearchValueListener(searchValueListener);
        lvSearch.setOnItemClickListener(itemClickListener);
    }
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_clear:
                    // Clears the stored history and the rendered chips, then switches to the same
                    // empty-history state that showHistory sets when the list is empty.
                    dataCache.clearCache(FirstPage_GroupListDataCache.MAINPAGE_LINE_SEARCH_HISTORY);
                    cbg_history.removeAllViews();
                    tv_history.setVisibility(View.VISIBLE);
                    tv_clear.setVisibility(View.GONE);
                    Toast("已清空");
                    break;
            }
        }
    };
    Search_InputView.OnSearchValueListener searchValueListener = new Search_InputView.OnSearchValueListener() {
        @Override
        public void onSearchValue(CharSequence cs) {
            // Empty text returns the page to its start state: suggestions cleared, the scroll view
            // with keywords and history shown again, and history reloaded so entries added since
            // onCreate appear.
            if (TextUtils.isEmpty(cs.toString())) {
                adapter.clear();
                adapter.notifyDataSetChanged();
                slView.setVisibility(View.VISIBLE);
                showHistory();
            } else {
                // Each non-empty change starts a new suggestion request.
                startSearch(cs.toString());

            }
        }
        @Override
        public void onStartSeach(String keyWord){
            // The item is passed on below in both branches, but only a non-empty keyword gets set
            // on it and stored.
            KeyWordModel item = new KeyWordModel();
            List<KeyWordModel> historyList = dataCache.getSearchHistoryList(FirstPage_GroupListDataCache.MAINPAGE_LINE_SEARCH_HISTORY);
            if (historyList == null) {
                historyList = new ArrayList<KeyWordModel>();
            }
            if(!TextUtils.isEmpty(keyWord)) {
                item.setKeyWord(keyWord);
                item.setKeyWordDescribe(keyWord);
                // Appended at the end with no check for an equal earlier entry, so searching the
                // same word twice stores it twice.
                historyList.add(item);
                dataCache.saveData(FirstPage_GroupListDataCache.MAINPAGE_LINE_SEARCH_HISTORY, historyList);
            }
            if(isIntent) {
                Intent intent = new Intent(Product_SearchActivity.this, Product_AllActivity.class);
                intent.putExtra(Product_AllActivity.KEYWORD_KEY, item.getKeyWord());
                startActivity(intent);
            }else{
                Intent intent = new Intent();
                intent.putExtra(Product_AllActivity.KEYWORD_KEY,item.getKeyWord());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };
    /**
     * Handles taps on suggestion rows; the tapped model itself is stored, so its description
     * becomes the history chip text later.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AppUtils.onUmengRecordCnt(Product_SearchActivity.this, "点击搜索历史", "clickHistoryKeyWord");
            // parent.getAdapter() is the adapter set on the last successful search, so position
            // maps straight to the suggestion shown.
            KeyWordModel item = (KeyWordModel) parent.getAdapter().getItem(
                    position);
            List<KeyWordModel> historyList = dataCache.getSearchHistoryList(FirstPage_GroupListDataCache.MAINPAGE_LINE_SEARCH_HISTORY);
            if (historyList == null) {
                historyList = new ArrayList<KeyWordModel>();
            }
            historyList.add(item);
            dataCache.saveData(FirstPage_GroupListDataCache.MAINPAGE_LINE_SEARCH_HISTORY, historyList);
            if(isIntent) {
                Intent intent = new Intent(Product_SearchActivity.this, Product_AllActivity.class);
                intent.putExtra(Product_AllActivity.KEYWORD_KEY, item.getKeyWord());
                startActivity(intent);
            }else{
                Intent intent = new Intent();
                intent.putExtra(Product_AllActivity.KEYWORD_KEY,item.getKeyWord());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };
    private void startSearch(String value) {
        presenter.getSearchInfoByKeyword(new IViewBase<List<KeyWordModel>>() {
            @Override
            public void OnSuccess(List<KeyWordModel> t) {
                slView.setVisibility(View.GONE);
                // Each success attaches a fresh adapter, so lvSearch has no adapter until the
                // first response. The clear in onSearchValue then acts on whichever adapter is
                // currently attached. The scroll view is hidden so the suggestions take its place.
                adapter = new FirstPage_SearchResultAdapter(Product_SearchActivity.this);
                lvSearch.setAdapter(adapter);
                adapter.addAll(t);
                adapter.notifyDataSetChanged();

            }

            @Override
            public void OnFailed(String msg) {
                // On failure the previous suggestions and visibility are left as they were.
                Toast(msg);
            }
        }, AppContext.getInstance().getUser_token(), value, "10");

    }

    private void getkeyWords() {
        // The progress dialog covers only the keyword request and is dismissed in both outcomes.
        showProgressDialog();
        presenter.getFirstPageKeyWord(new IViewBase<List<KeyWordModel>>() {
            @Override
            public void OnSuccess(List<KeyWordModel> tag) {
                showKeyWord(tag);
                cancelProgressDialog();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token(), "10");
    }

    private void showKeyWord(final List<KeyWordModel> tag) {
        // Builds one chip per keyword, labelled with the trimmed description and tagged with its
        // model. CheckBoxGroup reports the tapped index, which maps back into tag because both
        // lists share the same order.
        List<CheckBox> cpStypeCheckBoxs = new ArrayList<CheckBox>();
        for (int i = 0; i < tag.size(); i++) {
            CheckBox ckb = getCheckBox(tag.get(i).getKeyWordDescribe().trim());
            ckb.setTag(tag.get(i));
            cpStypeCheckBoxs.add(ckb);
        }
        cbgKeyWord.setCheckBoxs(cpStypeCheckBoxs);
        cbgKeyWord
                .registerChangeListener(new CheckBoxGroup.OnCheckedHasChangeListener() {
                    @Override
                    public void onChangeClick(int position) {
                        AppUtils.onUmengRecordCnt(Product_SearchActivity.this, "点击推荐关键字", "clickRecomKeyWord");
                        // tag is final so this listener can read it after showKeyWord returns.
                        KeyWordModel keyWordModel = tag.get(position);
                        if(isIntent) {
                            Intent intent = new Intent(Product_SearchActivity.this, Product_AllActivity.class);
                            intent.putExtra(Product_AllActivity.KEYWORD_KEY, keyWordModel.getKeyWord());
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent();
                            intent.putExtra(Product_AllActivity.KEYWORD_KEY, keyWordModel.getKeyWord());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
    }


    /**
     * Rebuilds the history chips from the cache on each call. The chips use the untrimmed
     * description, and the listener is registered again each time.
     */
    public void showHistory() {
        historyList = dataCache.getSearchHistoryList(FirstPage_GroupListDataCache.MAINPAGE_LINE_SEARCH_HISTORY);
        if (historyList != null && historyList.size() > 0) {
            tv_history.setVisibility(View.GONE);
            tv_clear.setVisibility(View.VISIBLE);
            List<CheckBox> historyCheck = new ArrayList<CheckBox>();
            for (KeyWordModel model : historyList) {
                CheckBox checkBox = getCheckBox(model.getKeyWordDescribe());
                historyCheck.add(checkBox);
            }
            cbg_history.setCheckBoxs(historyCheck);
            cbg_history
                    .registerChangeListener(new CheckBoxGroup.OnCheckedHasChangeListener() {
                        @Override
                        public void onChangeClick(int position) {
                            // Reads the field this call just reloaded, so the index lines up with
                            // historyCheck.
                            KeyWordModel keyWordModel = historyList.get(position);
                            if(isIntent) {
                                Intent intent = new Intent(Product_SearchActivity.this, Product_AllActivity.class);
                                intent.putExtra(Product_AllActivity.KEYWORD_KEY, keyWordModel.getKeyWord());
                                startActivity(intent);
                            }else{
                                Intent intent = new Intent();
                                intent.putExtra(Product_AllActivity.KEYWORD_KEY, keyWordModel.getKeyWord());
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
     * Builds a chip-style CheckBox: button drawable swapped for a border drawable, 8dp by 3dp
     * padding, 10dp left and 5dp top margins converted to pixels, WRAP_CONTENT (-2) in both
     * directions, and 12sp text.
     */
    private CheckBox getCheckBox(String tag) {
        int paddingH = DensityUtils.dip2px(this, 8);
        int paddingV = DensityUtils.dip2px(this, 3);
        CheckBox ckb = new CheckBox(this);
        ckb.setBackgroundResource(R.drawable.cbg_grey_background);
        ckb.setButtonDrawable(R.drawable.bg_grey_border);
        ckb.setTextColor(getResources().getColor(R.color.text_black));
        ckb.setPadding(paddingH, paddingV, paddingH, paddingV);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.leftMargin = DensityUtils.dip2px(this, 10);
        params.topMargin = DensityUtils.dip2px(this, 5);
        ckb.setLayoutParams(params);
        ckb.setTextSize(12);
        ckb.setText(tag);
        return ckb;
    }

    /**
     * Both lifecycle overrides only delegate to the superclass.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
