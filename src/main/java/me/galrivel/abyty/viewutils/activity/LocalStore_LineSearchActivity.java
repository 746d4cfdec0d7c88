/*
 * Lets the user pick a keyword for searching a store's line products: from server-suggested
 * keywords, from a locally cached search history, or from live results shown while typing.
 * onCreate injects the views, wires the listeners in initData, draws the cached history, then asks
 * the server for suggested keywords. Every pick ends the same way. When isIntent is true it opens
 * LocalStore_LineSearchResultActivity with the keyword and cpId; otherwise it hands both back to
 * the caller with setResult and finishes. The history list lives in dataCache under one key, which
 * the typed-search, result-click, display and clear paths all read or write.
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
public class LocalStore_LineSearchActivity extends BaseActivity {

    /**
     * Intent extra read at startup, defaulting to true. When false, the activity returns its pick
     * to the caller instead of opening a result screen; LocalStore_LineSearchResultActivity
     * launches it that way for a result.
     */
    public static final String IS_INTENT = "isIntent";
    /**
     * Key of the store id, which is read from the launching intent and put unchanged into every
     * outgoing intent.
     */
    public static final String CPID_KEY_VALUE = "cpId";

    @ViewInject(R.id.et_search)
    Search_InputView et_search;

    @ViewInject(R.id.cbg_keyWord)
    protected CheckBoxGroup cbgKeyWord;

    @ViewInject(R.id.lv_search)
    protected ListView lvSearch;

    @ViewInject(R.id.sl_view)
    protected MyReboundScrollView slView;

    @ViewInject(R.id.cbg_history)
    CheckBoxGroup cbg_history;

    @ViewInject(R.id.tv_clear)
    TextView tv_clear;

    @ViewInject(R.id.tv_history)
    TextView tv_history;

    /**
     * Replaced by a fresh instance on each successful live search, so results from an earlier
     * query never mix with new ones.
     */
    FirstPage_SearchResultAdapter adapter;
    FirstPage_GroupListDataCache dataCache;
    RecommendPresenter presenter;
    /**
     * Snapshot loaded by showHistory; the history click listener indexes into it, so it must stay
     * in the same order as the check boxes built from it.
     */
    List<KeyWordModel> historyList;

    boolean isIntent;
    String cpId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initData, because it fills the @ViewInject fields that initData
        // configures.
        ViewUtils.inject(this);
        initData();
        showHistory();
        getkeyWords();
    }

    private void initData() {
        // Absent extra means true, so a plain launch opens the result screen.
        isIntent= getIntent().getBooleanExtra(IS_INTENT,true);
        presenter=new RecommendPresenter();
        cpId=getIntent().getStringExtra(CPID_KEY_VALUE);
        dataCache = new FirstPage_GroupListDataCache(this);
        adapter = new FirstPage_SearchResultAdapter(this);
        tv_clear.setOnClickListener(listener);
        presenter=new RecommendPresenter();
        et_search.setEditHint("请输入关键字搜索店内产品");
        et_search.registerSearchValueListener(searchValueListener);
        lvSearch.setOnItemClickListener(itemClickListener);
    }

    /**
     * Called for every non-empty text change. It passes the user token, the keyword and "10" to
     * the presenter. On success it hides the scroll view holding the keyword and history groups,
     * so only the result list is visible.
     */
    private void startSearch(String keyWord) {
        presenter.getSearchInfoByKeyword(new IViewBase<List<KeyWordModel>>() {
            @Override
            public void OnSuccess(List<KeyWordModel> keyWordModels) {
                slView.setVisibility(View.GONE);
                adapter=new FirstPage_SearchResultAdapter(LocalStore_LineSearchActivity.this);
                lvSearch.setAdapter(adapter);
                adapter.addAll(keyWordModels);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
            }
        }, AppContext.getInstance().getUser_token(),keyWord,"10");
    }

    /**
     * The progress dialog is dismissed on both success and failure, so a failed request does not
     * leave it showing.
     */
    private void getkeyWords(){
        showProgressDialog();
        presenter.getFirstPageKeyWord(new IViewBase<List<KeyWordModel>>() {
            @Override
            public void OnSuccess(List<KeyWordModel> keyWordModels) {
                showKeyWord(keyWordModels);
                cancelProgressDialog();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                cancelProgressDialog();
            }
        },AppContext.getInstance().getUser_token(),"10");
    }

    /**
     * Builds one check box per suggested keyword, in list order. The group reports a position, and
     * that position is mapped back into the same tag list by index.
     */
    private void showKeyWord(final List<KeyWordModel> tag){
        List<CheckBox> cpStypeCheckBoxs=new ArrayList<>();
        for (int i=0;i<tag.size();i++){
            CheckBox ckb= getCheckBox(tag.get(i).getKeyWordDescribe());
            ckb.setTag(tag.get(i));
            cpStypeCheckBoxs.add(ckb);
        }
        cbgKeyWord.setCheckBoxs(cpStypeCheckBoxs);
        cbgKeyWord.registerChangeListener(new CheckBoxGroup.OnCheckedHasChangeListener() {
            @Override
            public void onChangeClick(int position) {
                KeyWordModel keyWordModel=tag.get(position);
                if(isIntent){
                    Intent intent=new Intent(LocalStore_LineSearchActivity.this,
                            LocalStore_LineSearchResultActivity.class);
                    intent.putExtra(LocalStore_LineSearchResultActivity.KEYWORD_KEY,keyWordModel.getKeyWord());
                    intent.putExtra(CPID_KEY_VALUE,cpId);
                    startActivity(intent);
                }else{
                    Intent intent=new Intent();
                    intent.putExtra(LocalStore_LineSearchResultActivity.KEYWORD_KEY,keyWordModel.getKeyWord());
                    intent.putExtra(CPID_KEY_VALUE,cpId);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }

        });
    }
    /**
     * Clears the cached history and empties the history group, then shows tv_history and hides
     * tv_clear, which is the same state showHistory sets for an empty history.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_clear:
                    dataCache.clearCache(FirstPage_GroupListDataCache.LOCALSTORE_LINE_SEARCH_HISTORY);
                    cbg_history.removeAllViews();
                    tv_history.setVisibility(View.VISIBLE);
                    tv_clear.setVisibility(View.GONE);
                    Toast("已清空");
                    break;

            }
        }
    };

    /**
     * Empty text clears the live results and shows the scroll view again. It also re-reads the
     * history, so entries saved since the last display appear.
     */
    Search_InputView.OnSearchValueListener searchValueListener=new Search_InputView.OnSearchValueListener() {
        @Override
        public void onSearchValue(CharSequence s) {
            if(TextUtils.isEmpty(s.toString())){
                adapter.clear();
                adapter.notifyDataSetChanged();
                slView.setVisibility(View.VISIBLE);
                showHistory();
            }else{
                startSearch(s.toString());
            }

        }

        // Appends the typed keyword to the end of the cached history and saves the whole list. No
        // duplicate check is made, so searching the same word twice stores two entries. An empty
        // keyword saves nothing, but the navigation below still runs.
        @Override
        public void onStartSeach(String keyword) {
            KeyWordModel item=new KeyWordModel();
            List<KeyWordModel> historyList = dataCache.getSearchHistoryList(FirstPage_GroupListDataCache.LOCALSTORE_LINE_SEARCH_HISTORY);
            if(historyList == null){
                historyList = new ArrayList<KeyWordModel>();
            }
            if (!TextUtils.isEmpty(keyword)) {
                item.setKeyWordDescribe(keyword);
                item.setKeyWord(keyword);
                historyList.add(item);
                dataCache.saveData(FirstPage_GroupListDataCache.LOCALSTORE_LINE_SEARCH_HISTORY, historyList);
            }

            if(isIntent){
                Intent intent=new Intent(LocalStore_LineSearchActivity.this,
                        LocalStore_LineSearchResultActivity.class);
                intent.putExtra(LocalStore_LineSearchResultActivity.KEYWORD_KEY,item.getKeyWord());
                intent.putExtra(CPID_KEY_VALUE,cpId);
                startActivity(intent);
            }else{
                Intent intent=new Intent();
                intent.putExtra(LocalStore_LineSearchResultActivity.KEYWORD_KEY,item.getKeyWord());
                intent.putExtra(CPID_KEY_VALUE,cpId);
                setResult(RESULT_OK,intent);
                finish();
            }
        }
    };

    /**
     * Appends the clicked result model itself to the cached history, then hands its keyword on the
     * same way as a typed search.
     */
    AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            KeyWordModel item=(KeyWordModel)parent.getAdapter().getItem(position);
            List<KeyWordModel> historyList = dataCache.getSearchHistoryList(FirstPage_GroupListDataCache.LOCALSTORE_LINE_SEARCH_HISTORY);

            if(historyList == null){
                historyList = new ArrayList<KeyWordModel>();
            }
            historyList.add(item);
            dataCache.saveData(FirstPage_GroupListDataCache.LOCALSTORE_LINE_SEARCH_HISTORY, historyList);
            if(isIntent){
                Intent intent=new Intent(LocalStore_LineSearchActivity.this,
                        LocalStore_LineSearchResultActivity.class);
                intent.putExtra(LocalStore_LineSearchResultActivity.KEYWORD_KEY,item.getKeyWord());
                intent.putExtra(CPID_KEY_VALUE,cpId);
                startActivity(intent);
            }else{
                Intent intent=new Intent();
                intent.putExtra(LocalStore_LineSearchResultActivity.KEYWORD_KEY,item.getKeyWord());
                intent.putExtra(CPID_KEY_VALUE,cpId);
                setResult(RESULT_OK,intent);
                finish();
            }

        }
    };

    /**
     * Reads the history from the cache and rebuilds the history group from it. A non-empty list
     * shows the clear button and hides tv_history; an empty list does the reverse.
     */
    public void showHistory(){
        historyList = dataCache.getSearchHistoryList(FirstPage_GroupListDataCache.LOCALSTORE_LINE_SEARCH_HISTORY);
        if(historyList.size()>0){
            tv_history.setVisibility(View.GONE);
            tv_clear.setVisibility(View.VISIBLE);
            final List<CheckBox> historyCheck=new ArrayList<>();
            for (KeyWordModel model : historyList) {
                CheckBox checkBox= getCheckBox(model.getKeyWordDescribe());
                historyCheck.add(checkBox);
            }
            cbg_history.setCheckBoxs(historyCheck);
            cbg_history.registerChangeListener(new CheckBoxGroup.OnCheckedHasChangeListener() {
                @Override
                public void onChangeClick(int position) {
                    AppUtils.onUmengRecordCnt(LocalStore_LineSearchActivity.this,"点击搜索历史", "clickHistoryKeyWord");
                    // Position maps straight into historyList, because the check boxes were added
                    // in the same order as the list.
                    KeyWordModel keyWordModel = historyList.get(position);
                    if (isIntent) {
                        Intent intent = new Intent(LocalStore_LineSearchActivity.this,
                                LocalStore_LineSearchResultActivity.class);
                        intent.putExtra(LocalStore_LineSearchResultActivity.KEYWORD_KEY, keyWordModel.getKeyWord());
                        intent.putExtra(CPID_KEY_VALUE, cpId);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra(LocalStore_LineSearchResultActivity.KEYWORD_KEY, keyWordModel.getKeyWord());
                        intent.putExtra(CPID_KEY_VALUE, cpId);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }

            });
        }else{
            tv_history.setVisibility(View.VISIBLE);
            tv_clear.setVisibility(View.GONE);
        }


    }


    /**
     * Builds one keyword chip. It uses 8dp horizontal and 3dp vertical padding plus 10dp left and
     * 5dp top margins, each converted to pixels with DensityUtils.dip2px, and text size 12, which
     * setTextSize(float) treats as sp.
     */
    private  CheckBox getCheckBox(String tag) {
        int paddingH= DensityUtils.dip2px(this,8);
        int paddingV=DensityUtils.dip2px(this,3);
        CheckBox ckb=new CheckBox(this);
        ckb.setBackgroundResource   (R.drawable.cbg_grey_background);
        ckb.setButtonDrawable(R.drawable.bg_grey_border);
        ckb.setTextColor(getResources().getColor(R.color.text_black));
        ckb.setPadding(paddingH, paddingV, paddingH, paddingV);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin=DensityUtils.dip2px(this,10);
        params.topMargin= DensityUtils.dip2px(this,5);
        ckb.setLayoutParams(params);
        ckb.setTextSize(12);
        ckb.setText(tag);
        return ckb;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
