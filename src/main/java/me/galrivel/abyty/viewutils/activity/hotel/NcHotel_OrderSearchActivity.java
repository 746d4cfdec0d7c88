/*
 * Lets the user choose a hotel search keyword, either typed and submitted from the soft keyboard
 * or tapped from the saved search history. The chosen keyword goes back to the calling activity as
 * a RESULT_OK intent extra under KEYWORD_VALUE, and then the activity finishes. onCreate injects
 * the views, initData wires the listeners and creates the history cache, and showhHistory turns
 * the stored keywords into check boxes. startSearch appends nonblank keywords to the cache under
 * the hotel order history key, and the clear dialog empties that key and switches tv_history and
 * tv_clear to the empty state.
 */
package me.galrivel.abyty.viewutils.activity.hotel;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.cache.LocalSearchHistoryCache;
import me.galrivel.abyty.data.model.hotel.HotelWhereInfo;
import me.galrivel.abyty.viewutils.activity.BaseActivity;
import me.galrivel.abyty.viewutils.control.CheckBoxGroup;
import me.galrivel.abyty.viewutils.control.ClearEditText;
import me.galrivel.abyty.viewutils.control.MyReboundScrollView;
import me.galrivel.abyty.viewutils.dialog.NormalDialog;
import me.galrivel.abyty.viewutils.utils.DensityUtils;
import me.galrivel.abyty.viewutils.utils.ScreenUtils;

/***
 * 界面名称：住酒店 关键字搜索
 *
 */
@ContentView(R.layout.activity_hotel_order_search)
public class NcHotel_OrderSearchActivity extends BaseActivity {
    /**
     * Extra key used for both the typed and the tapped keyword, so the caller reads either result
     * with this one key.
     */
    public static final String KEYWORD_VALUE = "keyword";
    @ViewInject(R.id.cbg_history)
    CheckBoxGroup cbg_history;
    @ViewInject(R.id.et_keyword)
    ClearEditText et_keyword;
    @ViewInject(R.id.tv_cancel)
    TextView tv_cancel;
    @ViewInject(R.id.tv_clear)
    TextView tv_clear;
    @ViewInject(R.id.tv_history)
    TextView tv_history;
    LocalSearchHistoryCache dataCache;
    HotelWhereInfo item;
    /**
     * Read from the "cityId" extra of the starting intent, and null when the caller supplied none.
     */
    String cityId;
    @ViewInject(R.id.sl_view)
    protected MyReboundScrollView slView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before initData, which dereferences injected views such as tv_clear
        // and et_keyword.
        ViewUtils.inject(this);
        // initData creates dataCache, so it must come before showhHistory, which reads from it.
        initData();
        showhHistory();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        dataCache = new LocalSearchHistoryCache(this);
        cityId = getIntent().getStringExtra("cityId");

        item = new HotelWhereInfo();
        item.setCityId(cityId);
        tv_clear.setOnClickListener(listener);
        tv_cancel.setOnClickListener(listener);
        et_keyword.setOnEditorActionListener(editorActionListener);
    }

    /**
     * 取消、清空历史
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cancel:
                    finish();
                    // The same slide-out animation is given for both the entering and the exiting
                    // side, and it is applied right after finish so the close is animated.
                    overridePendingTransition(R.anim.umeng_socialize_slide_out_from_bottom, R.anim.umeng_socialize_slide_out_from_bottom);
                    break;
                case R.id.tv_clear: {
                    // History is only removed once the user confirms in the dialog.
                    showClearHistoryDialog();
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * 软键盘搜索键监听
     */
    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // 当actionId == IME_ACTION_SEARCH 或者 event.getKeyCode == ENTER 时触发
            // 注意，这是一定要判断event != null。因为在某些输入法上会返回null。
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                AppUtils.hiddenSoftInput(NcHotel_OrderSearchActivity.this,
                        et_keyword);
                // The raw, untrimmed text is passed on, so surrounding spaces reach both the
                // result and the history.
                startSearch(et_keyword.getText().toString());
                // Returning true consumes the action, so the editor does no default handling of
                // it.
                return true;
            }
            return false;
        }
    };

    /***
     * 开始搜索并缓存
     */
    private void startSearch(String keyWord) {

        Intent intent = new Intent();
        intent.putExtra(KEYWORD_VALUE, keyWord);

        //去除空格后再判断是否为空
        if(!TextUtils.isEmpty(keyWord.trim())){
            List<String> dataList = dataCache.getCacheDate(LocalSearchHistoryCache.HOTEL_ORDER_SEARCH_HISTORY);
            // There is no duplicate check, so searching the same keyword twice appends it twice
            // and it appears twice in the history.
            dataList.add(keyWord);
            dataCache.saveDate(LocalSearchHistoryCache.HOTEL_ORDER_SEARCH_HISTORY, dataList);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    public void showClearHistoryDialog() {
        String msg = "确认清除全部历史？";
        NormalDialog.Builder builder = new NormalDialog.Builder(this);
        builder.setTitle(msg);
        builder.setBigTitle("示例友情提醒");

        builder.setPositiveButton("确定",
                new NormalDialog.OnClickListener() {
                    @Override
                    public void onConfirmClick(DialogInterface dialog, int which) {
                        // Wipes the stored key, removes the rendered boxes and sets the same
                        // visibility as the empty branch of showhHistory, without reloading the
                        // list.
                        dataCache.clearCache(LocalSearchHistoryCache.HOTEL_ORDER_SEARCH_HISTORY);
                        cbg_history.removeAllViews();
                        tv_history.setVisibility(View.VISIBLE);
                        tv_clear.setVisibility(View.GONE);
                        dialog.dismiss();
                        Toast("已清空");
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /***
     * 用checkBoxGroup显示历史记录
     */
    private void showhHistory() {
        // Declared final so the change listener can index into it; box positions match list order
        // because the boxes are added in this order.
        final List<String> cacheDateList = dataCache.getCacheDate(LocalSearchHistoryCache.HOTEL_ORDER_SEARCH_HISTORY);
        List<CheckBox> checkList = new ArrayList<>();
        // With a null or empty list, no boxes or listener are set up, and only the empty-history
        // label shows.
        if (cacheDateList != null && cacheDateList.size() > 0) {
            tv_history.setVisibility(View.GONE);
            tv_clear.setVisibility(View.VISIBLE);
            for (String item : cacheDateList) {
                CheckBox checkBox = getCheckBox(item);
                checkList.add(checkBox);
            }
            cbg_history.setCheckBoxs(checkList);
            cbg_history.registerChangeListener(new CheckBoxGroup.OnCheckedHasChangeListener() {
                @Override
                public void onChangeClick(int position) {
                    // Returns the stored string as saved, including any whitespace, even though
                    // getCheckBox strips whitespace from the label.
                    String value = cacheDateList.get(position);
                    Intent intent = new Intent();
                    intent.putExtra(KEYWORD_VALUE, value);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        } else {
            tv_history.setVisibility(View.VISIBLE);
            tv_clear.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one fixed-width, single-line history chip whose label is the keyword with its
     * whitespace removed.
     */
    private CheckBox getCheckBox(String tag) {
        int horizontalPadding = DensityUtils.dip2px(this, 8);
        int verticalPadding = DensityUtils.dip2px(this, 3);

        CheckBox ckb = new CheckBox(this);
        ckb.setBackgroundResource(R.drawable.cbg_grey_background);
        ckb.setButtonDrawable(R.drawable.bg_grey_border);
        ckb.setTextColor(getResources().getColor(R.color.text_black));
        ckb.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        //设置CheckBox宽度。（一行4个控件，总体填满）
        int screenWidth = ScreenUtils.getInstance().getScreenWidth();
        // Example: on a 1080 px wide screen, 1080 / 4 - 40 = 200 px per box; the 40 is raw pixels,
        // while the margins below are converted from dp.
        int ckbWidth = screenWidth / 4 - 40;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ckbWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dip2px(this, 10);
        params.topMargin = DensityUtils.dip2px(this, 5);
        ckb.setLayoutParams(params);
        ckb.setTextSize(12);
        // Removes every whitespace character, so "Grand Hotel" is shown as "GrandHotel".
        String str = tag.replaceAll("\\s*","");
        ckb.setText(str);
        ckb.setMaxLines(1);
        ckb.setGravity(Gravity.CENTER);
        // Together with the single-line limit and the fixed width, long keywords are cut off with
        // a trailing ellipsis instead of wrapping.
        ckb.setEllipsize(TextUtils.TruncateAt.END);

        return ckb;
    }


}
