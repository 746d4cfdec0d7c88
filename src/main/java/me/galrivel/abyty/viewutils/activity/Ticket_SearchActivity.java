/*
 * Collects a ticket search term, hands it to Ticket_SearchResultActivity, then finishes so that
 * back from the results skips this screen. A term can come from the search button, the Enter key,
 * or a tap on a stored history entry. The first two also append the term to the locally cached
 * ticket history. On create, the field takes focus, the keyboard is shown after a short delay, and
 * the cached history is drawn as a group of check boxes.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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

@ContentView(R.layout.activity_search_ticket)
public class Ticket_SearchActivity extends BaseActivity {
    @ViewInject(R.id.et_search)
    ClearEditText et_search;
    @ViewInject(R.id.btn_search)
    Button btn_search;
    @ViewInject(R.id.tv_clear)
    TextView tv_clear;
    @ViewInject(R.id.iv_finish)
    ImageView iv_finish;
    LocalSearchHistoryCache historyCache;
    @ViewInject(R.id.ckb_history)
    ProductCheckBoxGroup ckb_history;
    /**
     * Holds the check boxes built from the history entries, handed to the group in
     * getSearchHistory.
     */
    List<CheckBox> checkList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        initData();
        showSoft();
        getSearchHistory();
    }

    private void initData() {
        historyCache = new LocalSearchHistoryCache(this);
        checkList = new ArrayList<CheckBox>();

        tv_clear.setOnClickListener(listener);
        iv_finish.setOnClickListener(listener);
        btn_search.setOnClickListener(listener);

        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter is handled, so releasing the key does not start
                // a second search.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Hides the keyboard of the focused view before leaving the screen.
                    imm.hideSoftInputFromWindow(Ticket_SearchActivity.this.getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    Intent intent = new Intent(Ticket_SearchActivity.this, Ticket_SearchResultActivity.class);
                    intent.putExtra(Ticket_SearchResultActivity.SEARCH_VALUE_KEY, et_search.getText().toString());
                    // The whole list is read, the term appended and the list written back. A term
                    // already present is added again, and an empty field is stored as an empty
                    // entry.
                    List<String> historyList = historyCache.getCacheDate(LocalSearchHistoryCache.TICKET_SEARCH_HISTORY);
                    historyList.add(et_search.getText().toString());
                    // 存入本地
                    historyCache.saveDate(LocalSearchHistoryCache.TICKET_SEARCH_HISTORY, historyList);
                    startActivity(intent);
                    // Finishing right after startActivity takes this screen off the back stack, so
                    // back from the results skips it.
                    finish();
                }
                // Returning false leaves every key event unconsumed, so the field still gets its
                // default handling, Enter included.
                return false;
            }
        });
    }


    private void showSoft() {
        et_search.setFocusable(true);
        et_search.requestFocus();

        // The keyboard is shown 300 ms later from a timer thread rather than directly during
        // onCreate.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                AppUtils.showSoftInput(et_search);
            }
        }, 300);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_finish:
                    finish();
                    break;
                case R.id.btn_search:
                    Intent intent = new Intent(Ticket_SearchActivity.this, Ticket_SearchResultActivity.class);
                    intent.putExtra(Ticket_SearchResultActivity.SEARCH_VALUE_KEY, et_search.getText().toString());
                    // Same steps as the Enter-key path: read the cached list, append the term,
                    // save it, then open the results and finish this screen.
                    List<String> historyList = historyCache.getCacheDate(LocalSearchHistoryCache.TICKET_SEARCH_HISTORY);
                    historyList.add(et_search.getText().toString());
                    // 存入本地
                    historyCache.saveDate(LocalSearchHistoryCache.TICKET_SEARCH_HISTORY, historyList);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.tv_clear:
                    // Clears the stored history and removes the drawn boxes from the group, so the
                    // change shows without reloading.
                    historyCache.clearCache(LocalSearchHistoryCache.TICKET_SEARCH_HISTORY);
                    ckb_history.removeAllViews();
                    Toast("已清空");
                    break;
            }
        }
    };

    private void getSearchHistory() {
        List<String> cacheDate = historyCache.getCacheDate(LocalSearchHistoryCache.TICKET_SEARCH_HISTORY);
        // One box per stored entry, in stored order; an empty cache leaves the group empty.
        for (String value : cacheDate) {
            CheckBox checkBox = getCheckBox(value);
            checkList.add(checkBox);
        }
        ckb_history.setCheckBoxs(checkList);
        ckb_history.registerChangeListener(new ProductCheckBoxGroup.OnCheckedHasChangeListener() {
            @Override
            public void onChangeClick(String value) {
                // A history tap records a click event and opens the results with the stored text,
                // without writing to the history again.
                AppUtils.onUmengRecordCnt(Ticket_SearchActivity.this, "点击搜索历史", "clickHistoryKeyWord");
                Intent intent = new Intent(Ticket_SearchActivity.this, Ticket_SearchResultActivity.class);
                intent.putExtra(Ticket_SearchResultActivity.SEARCH_VALUE_KEY, value);
                startActivity(intent);
                finish();
            }
        });
    }

    private CheckBox getCheckBox(String tag) {
        // Padding and margins are given in dp and converted to pixels for the current screen
        // density; text size 12 uses the default scaled-pixel unit.
        int paddingH = DensityUtils.dip2px(this, 8f);
        int paddingV = DensityUtils.dip2px(this, 3f);
        CheckBox ckb = new CheckBox(this);
        ckb.setBackgroundResource(R.drawable.tv_radius_stell_blue_background);
        ckb.setButtonDrawable(R.drawable.bg_grey_border);
        ckb.setTextColor(getResources().getColor(R.color.steel_blue));
        ckb.setPadding(paddingH, paddingV, paddingH, paddingV);
        // Wrap-content sizing makes each box only as large as its text plus padding.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dip2px(this, 10f);
        params.topMargin = DensityUtils.dip2px(this, 5f);
        ckb.setLayoutParams(params);
        ckb.setTextSize(12);
        ckb.setText(tag);
        return ckb;
    }

}
