/*
 * Lets the user type a supplier keyword or pick one from stored history. Starting a search with a
 * non-empty keyword appends it to the cached history and redraws the history chips. The keyword is
 * then either sent to Supplier_SearchResultActivity, when isIntent is true, or returned to the
 * caller as the result before finishing. Tapping a history chip does the same with its stored
 * keyword. The clear button wipes the cache and switches back to the empty-history view.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.cache.LocalSearchHistoryCache;
import me.galrivel.abyty.viewutils.control.CheckBoxGroup;
import me.galrivel.abyty.viewutils.control.Search_InputView;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

@ContentView(R.layout.activity_search_supplier)
public class Supplier_SearchActivity extends BaseActivity {
    /**
     * Launch extra that selects the behaviour; when it is absent the default is true, so
     * SupplierAllActivity, which sends no extra, gets a result screen opened rather than a
     * returned result.
     */
    public final static String IS_INTENT = "isintent";
    boolean isIntent;
    @ViewInject(R.id.tv_clear)
    TextView tv_clear;
    //搜索编辑框
    @ViewInject(R.id.et_search)
    Search_InputView et_search;
    @ViewInject(R.id.cbg_history)
    CheckBoxGroup cbg_history;
    @ViewInject(R.id.tv_history)
    TextView tv_history;
    LocalSearchHistoryCache searchHistoryCache;

    Search_InputView.OnSearchValueListener searchValueListener = new Search_InputView.OnSearchValueListener() {
        @Override
        public void onSearchValue(CharSequence arg0) {

        }

        @Override
        public void onStartSeach(String keyword) {
            // The history list is read fresh from the cache on each search, and a non-empty
            // keyword is appended at the end even when already present.
            List<String> cacheDate = searchHistoryCache.getCacheDate(LocalSearchHistoryCache.SUPPLIER_SEARCH_HISTORY);
            if(!TextUtils.isEmpty(keyword)){
                cacheDate.add(keyword);
                searchHistoryCache.saveDate(LocalSearchHistoryCache.SUPPLIER_SEARCH_HISTORY,cacheDate);
                showhHistory();
            }
            // An empty keyword skips the history update but still navigates or returns, carrying
            // the empty value.
            if (isIntent) {
                Intent intent = new Intent(Supplier_SearchActivity.this, Supplier_SearchResultActivity.class);
                intent.putExtra(Supplier_SearchResultActivity.SEARCH_VALUE_KEY, keyword);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra(Supplier_SearchResultActivity.SEARCH_VALUE_KEY, keyword);
                setResult(RESULT_OK, intent);
                finish();
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initData();
        showhHistory();
    }

    private void initData() {
        isIntent = getIntent().getBooleanExtra(IS_INTENT, true);
        tv_clear.setOnClickListener(listener);
        et_search.registerSearchValueListener(searchValueListener);
        // The cache is created here, and showhHistory in onCreate depends on it, so initData must
        // run first.
        searchHistoryCache = new LocalSearchHistoryCache(this);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_clear:
                    searchHistoryCache.clearCache(LocalSearchHistoryCache.SUPPLIER_SEARCH_HISTORY);
                    // A new cache instance replaces the old one after clearing, and the chips and
                    // visibility flags are reset by hand to match an empty history.
                    searchHistoryCache = new LocalSearchHistoryCache(Supplier_SearchActivity.this);
                    cbg_history.removeAllViews();
                    tv_history.setVisibility(View.VISIBLE);
                    tv_clear.setVisibility(View.GONE);
                    Toast("已清空");
                    break;
            }
        }
    };

    private void showhHistory() {
        // Existing chips are dropped first, so calling this after every search rebuilds the list
        // instead of adding to it.
        if (cbg_history.getChildCount() > 0) {
            cbg_history.removeAllViews();
        }
        final List<String> cacheDateList = searchHistoryCache.getCacheDate(LocalSearchHistoryCache.SUPPLIER_SEARCH_HISTORY);
        // With history, the empty-history label is hidden and the clear button shown; with a null
        // or empty list the opposite applies.
        if (cacheDateList != null && cacheDateList.size() > 0) {
            tv_history.setVisibility(View.GONE);
            tv_clear.setVisibility(View.VISIBLE);
            List<CheckBox> checkList = new ArrayList<>();
            for (String keyword : cacheDateList) {
                CheckBox checkBox = getCheckBox(keyword);
                checkList.add(checkBox);
            }
            cbg_history.setCheckBoxs(checkList);
            cbg_history.registerChangeListener(new CheckBoxGroup.OnCheckedHasChangeListener() {
                @Override
                public void onChangeClick(int position) {
                    if (isIntent) {
                        Intent intent = new Intent(Supplier_SearchActivity.this, Supplier_SearchResultActivity.class);
                        // The position indexes the list captured when the chips were built, whose
                        // order matches the chips, and the untrimmed cached string is what is
                        // sent.
                        intent.putExtra(Supplier_SearchResultActivity.SEARCH_VALUE_KEY, cacheDateList.get(position));
                        startActivity(intent);
                    } else {
                        // Like onStartSeach, this sets the result and finishes, so the caller
                        // receives it right away.
                        Intent intent = new Intent();
                        intent.putExtra(Supplier_SearchResultActivity.SEARCH_VALUE_KEY, cacheDateList.get(position));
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

    private CheckBox getCheckBox(String tag) {
        // Horizontal padding is 8dp and vertical padding 3dp, converted to pixels for the current
        // screen density.
        int paddingH = DensityUtils.dip2px(this, 8);
        int paddingV = DensityUtils.dip2px(this, 3);
        // 动态new checkBox,非固定id
        CheckBox ckb = new CheckBox(this);
        ckb.setBackgroundResource(R.drawable.cbg_grey_background);
        ckb.setButtonDrawable(R.drawable.bg_grey_border);
        ckb.setTextColor(getResources().getColor(R.color.text_black));
        ckb.setPadding(paddingH, paddingV, paddingH, paddingV);
        // 动态new linearLayout.params,非固定params
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins of 10dp left and 5dp top space the chips inside the group.
        params.leftMargin = DensityUtils.dip2px(this, 10);
        params.topMargin = DensityUtils.dip2px(this, 5);
        ckb.setLayoutParams(params);
        ckb.setTextSize(12);
        // The shown text is trimmed, but the value passed on when the chip is tapped is the
        // untrimmed cached keyword.
        ckb.setText(tag.trim());
        return ckb;
    }
}
