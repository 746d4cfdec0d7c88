/*
 * Lets the user type a local-player search term or pick a past one, stores typed terms in a local
 * history cache, then opens LocalAgent_SearchResultActivity with the term and closes itself.
 * onCreate injects the views, then initData creates historyCache and checkList and wires the
 * listeners, and only then does getSearchHistory read the cache and fill checkList, so that order
 * must hold. The Enter key and the search button take the same path: read the text, append it to
 * the stored history, start the result screen, finish. Tapping a history chip opens the result
 * screen without writing history.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.cache.LocalSearchHistoryCache;
import me.galrivel.abyty.viewutils.control.ClearEditText;
import me.galrivel.abyty.viewutils.control.ProductCheckBoxGroup;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

/**
 * 当地玩家的搜索页面
 */
@ContentView(R.layout.activity_search__lcoal_agent)
public class LcoalAgent_SearchActivity extends BaseActivity {

    @ViewInject(R.id.et_search)
    ClearEditText et_search;//搜索框
    @ViewInject(R.id.btn_search)
    Button btn_search;//搜索
    @ViewInject(R.id.iv_finish)
    ImageView iv_finish;//返回
    @ViewInject(R.id.tv_clear)
    TextView tv_clear;//清空搜索
    @ViewInject(R.id.ckb_history)
    ProductCheckBoxGroup ckb_history;//搜索历史
    /**
     * Reads and writes the history list under the SERCHHISTORY key; the list is loaded fresh from
     * it on every search instead of being held here.
     */
    LocalSearchHistoryCache historyCache;//本地搜索缓存
    /**
     * Holds the chips built from stored history; they are handed to ckb_history in one call once
     * all are built.
     */
    List<CheckBox> checkList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initData, because it fills the @ViewInject fields that initData attaches
        // listeners to.
        ViewUtils.inject(this);
        initData();
        showSoft();
        getSearchHistory();
    }

    //弹出软键盘
    private void showSoft(){
        et_search.setFocusable(true);
        et_search.requestFocus();
        // The keyboard request waits 300 ms on a one-shot Timer, and the task cancels its own
        // timer after that single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                AppUtils.showSoftInput(et_search);
                timer.cancel();
            }
        }, 300);
    }

    private void initData(){
        historyCache = new LocalSearchHistoryCache(this);
        checkList = new ArrayList<>();
        tv_clear.setOnClickListener(listener);
        iv_finish.setOnClickListener(listener);
        btn_search.setOnClickListener(listener);

        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //监听enter事件
                if(keyCode==KeyEvent.KEYCODE_ENTER&&event.getAction()==KeyEvent.ACTION_DOWN){
                    InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    Intent intent=new Intent(LcoalAgent_SearchActivity.this,LocalAgent_SearchResultActivity.class);
                    intent.putExtra(LocalAgent_SearchResultActivity.SEARCH_VALUE_KEY,et_search.getText().toString());
                    List<String> historyList= historyCache.getCacheDate(LocalSearchHistoryCache.SERCHHISTORY);
                    // The text is appended exactly as typed, so empty or repeated terms are stored
                    // as further entries.
                    historyList.add(et_search.getText().toString());
                    historyCache.saveDate(LocalSearchHistoryCache.SERCHHISTORY, historyList);
                    startActivity(intent);
                    finish();
                }
                // Returns false even after searching, so the key event is not marked as consumed.
                return false;
            }
        });
    }

    //获取搜索缓存
    private void getSearchHistory(){
        List<String> cacheDate = historyCache.getCacheDate(LocalSearchHistoryCache.SERCHHISTORY);
        // Each stored term becomes one chip, in the order the cache returns them.
        for (String value:cacheDate) {
            CheckBox checkBox = getCheckBox(value);
            checkList.add(checkBox);
        }
        ckb_history.setCheckBoxs(checkList);
        ckb_history.registerChangeListener(new ProductCheckBoxGroup.OnCheckedHasChangeListener() {
            @Override
            public void onChangeClick(String value) {
                Intent intent=new Intent(LcoalAgent_SearchActivity.this,LocalAgent_SearchResultActivity.class);
                intent.putExtra(LocalAgent_SearchResultActivity.SEARCH_VALUE_KEY,value);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Builds one styled history chip; padding and margins are given in dp and converted to pixels,
     * so they scale with screen density.
     */
    private CheckBox getCheckBox(String tag){
        int paddingH=DensityUtils.dip2px(this,8);
        int paddingV=DensityUtils.dip2px(this,3);
        CheckBox ckb=new CheckBox(this);
        ckb.setBackgroundResource(R.drawable.tv_radius_stell_blue_background);
        ckb.setButtonDrawable(R.drawable.bg_grey_border);
        ckb.setTextColor(getResources().getColor(R.color.steel_blue));
        ckb.setPadding(paddingH,paddingV,paddingH,paddingV);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin=DensityUtils.dip2px(this,10);
        params.topMargin=DensityUtils.dip2px(this,5);
        ckb.setLayoutParams(params);
        // TextView.setTextSize with a bare number uses sp, so this is 12 sp.
        ckb.setTextSize(12);
        ckb.setText(tag);
        return ckb;
    }

    /**
     * One listener serves the back icon, the search button and the clear text, dispatching on the
     * clicked view's id.
     */
    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_finish:
                    finish();
                    break;
                case R.id.btn_search:
                    Intent intent=new Intent(LcoalAgent_SearchActivity.this,LocalAgent_SearchResultActivity.class);
                    intent.putExtra(LocalAgent_SearchResultActivity.SEARCH_VALUE_KEY,et_search.getText().toString());
                    List<String> historyList= historyCache.getCacheDate(LocalSearchHistoryCache.SERCHHISTORY);
                    historyList.add(et_search.getText().toString());
                    historyCache.saveDate(LocalSearchHistoryCache.SERCHHISTORY, historyList);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.tv_clear:
                    // Clears the stored history first, then removes the chips already on screen,
                    // so the page and the cache both show an empty history.
                    historyCache.clearCache(LocalSearchHistoryCache.SERCHHISTORY);
                    ckb_history.removeAllViews();
                    Toast("已清空");
                    break;
            }
        }
    };
}
