/*
 * Runs the hotel search screen. Each edit of the keyword box sends a suggestion query through
 * NcHotelPrsenter, using the city id from the caller's HotelWhereInfo, and shows the results in
 * lvSearch, hiding the history scroll view while results exist. Picking a hotel suggestion opens
 * the detail web view. Picking any other suggestion, tapping a history chip or pressing search
 * hands the keyword back to the caller with RESULT_OK and finishes. Picked suggestions and
 * non-blank typed searches go into NcHotel_SearchHistoryCache, which is shown as check boxes when
 * the screen is created and can be wiped after a confirm dialog.
 */
package me.galrivel.abyty.viewutils.activity.hotel;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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
import me.galrivel.abyty.data.cache.NcHotel_SearchHistoryCache;
import me.galrivel.abyty.data.model.hotel.HotelWhereInfo;
import me.galrivel.abyty.data.model.hotel.NcHotelResultModel;
import me.galrivel.abyty.data.model.hotel.ResultItemInfo;
import me.galrivel.abyty.presenter.NcHotelPrsenter;
import me.galrivel.abyty.presenter.RecommendPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.BaseActivity;
import me.galrivel.abyty.viewutils.adapter.hotel.NcHotel_SearchKeyInfoAdapter;
import me.galrivel.abyty.viewutils.control.CheckBoxGroup;
import me.galrivel.abyty.viewutils.control.ClearEditText;
import me.galrivel.abyty.viewutils.control.MyReboundScrollView;
import me.galrivel.abyty.viewutils.dialog.NormalDialog;
import me.galrivel.abyty.viewutils.utils.DensityUtils;
import me.galrivel.abyty.viewutils.utils.ScreenUtils;

//酒店搜索
@ContentView(R.layout.activity_search_hotel_longteng)
public class NcHotelSearchActivity extends BaseActivity {

    @ViewInject(R.id.et_keyword)
    ClearEditText et_keyword;
    @ViewInject(R.id.lv_search)
    protected ListView lvSearch;
    @ViewInject(R.id.sl_view)
    protected MyReboundScrollView slView;
    @ViewInject(R.id.tv_cancel)
    TextView tv_cancel;
    @ViewInject(R.id.tv_history)
    TextView tv_history;
    @ViewInject(R.id.cbg_history)
    CheckBoxGroup cbg_history;
    @ViewInject(R.id.tv_clear)
    TextView tv_clear;

    NcHotel_SearchHistoryCache dataCache;
    NcHotel_SearchKeyInfoAdapter adapter;
    /**
     * The caller's search conditions, read from the HOTEL_WHEREINFO extra and forwarded unchanged
     * to every detail page opened from here.
     */
    HotelWhereInfo hotelWhereInfo;
    RecommendPresenter presenter;
    /**
     * Request conditions for suggestion queries, holding only the caller's city id plus the
     * current keyword, so typing never modifies hotelWhereInfo.
     */
    HotelWhereInfo item;
    public static final String KEYWORD_VALUE = "keyword";
    public static final String HOTEL_WHEREINFO = "hotelWhereInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initData and showhHistory, because both use the injected
        // views straight away.
        ViewUtils.inject(this);

        initData();
        showhHistory();

    }

    private void initData() {
        dataCache = new NcHotel_SearchHistoryCache(this);
        adapter = new NcHotel_SearchKeyInfoAdapter(this);
        // If the caller omits HOTEL_WHEREINFO this is null and the next getCityId call throws, so
        // every caller must supply the extra.
        hotelWhereInfo = getIntent().getParcelableExtra(HOTEL_WHEREINFO);

        item = new HotelWhereInfo();
        item.setCityId(hotelWhereInfo.getCityId());
        lvSearch.setAdapter(adapter);
        tv_clear.setOnClickListener(listener);
        tv_cancel.setOnClickListener(listener);
        presenter = new RecommendPresenter();
        lvSearch.setOnItemClickListener(itemClickListener);
        et_keyword.setOnEditorActionListener(editorActionListener);
        et_keyword.addTextChangedListener(textWatcher);
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Blank or whitespace-only text clears the suggestions and brings the history panel
            // back. Any other text, untrimmed, becomes both the highlight keyword and the query
            // keyword, and every change fires a new request.
            if (TextUtils.isEmpty(s.toString().trim())) {
                adapter.clear();
                adapter.notifyDataSetChanged();
                slView.setVisibility(View.VISIBLE);
            } else {
                adapter.setKeyWordValue(s.toString());
                item.setKeyword(s.toString());
                getKeyWordValue();
            }
        }
    };


    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NcHotelResultModel item = (NcHotelResultModel) parent.getAdapter().getItem(position);
            // The pick is saved to history before branching, so both hotel and keyword picks are
            // remembered.
            dataCache.saveDate(item);
            // Only hotel-type results open the detail page, and this screen stays open underneath
            // it. Every other type returns its name as the keyword.
            if (NcHotelResultModel.SEARCH_TYPE_HOTEL.equals(item.getType())) {
                Intent intent = new Intent(NcHotelSearchActivity.this, NcHotelDetail_WebViewActivity.class);
                intent.putExtra(NcHotelDetail_WebViewActivity.URL_KEY, item.getItem().getDetailUrl());
                intent.putExtra(NcHotelDetail_WebViewActivity.HOTEL_ID, item.getItem().getId());
                intent.putExtra(NcHotelDetail_WebViewActivity.COLLECT_ID, item.getItem().gethId());
                intent.putExtra(NcHotelDetail_WebViewActivity.HOTEL_WHERE_INFO, hotelWhereInfo);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } else {
                Intent intent = new Intent();
                intent.putExtra(KEYWORD_VALUE, item.getItem().getName());
                setResult(RESULT_OK, intent);
                finish();
            }

        }
    };

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cancel:
                    finish();
                    // Cancel uses the from-top animation, while forward navigation elsewhere in
                    // this screen uses push-left.
                    overridePendingTransition(R.anim.pop_in_from_top, R.anim.pop_out_from_top);
                    break;
                case R.id.tv_clear:
                    showClearHistoryDialog();
                    break;
            }
        }
    };


    private void getKeyWordValue() {

        // The text at request time is captured so OnSuccess can drop stale replies. For example,
        // if the reply for "bei" arrives after the user has typed "beijing", it no longer matches
        // the box and is ignored, so it cannot overwrite newer results.
        final String requestKeyword = et_keyword.getText().toString();
        NcHotelPrsenter ncHotelPrsenter = new NcHotelPrsenter();
        ncHotelPrsenter.getkeyWordSearchResult(new IViewBase<List<NcHotelResultModel>>() {
            @Override
            public void OnSuccess(List<NcHotelResultModel> hotelResultModels) {
                if (!requestKeyword.equals(et_keyword.getText().toString())) {
                    return;
                }
                // An empty result list shows the history panel again instead of a blank list.
                if (hotelResultModels.size() <= 0) {
                    slView.setVisibility(View.VISIBLE);
                } else {
                    slView.setVisibility(View.GONE);
                }
                adapter.clear();
                adapter.addAll(hotelResultModels);
                adapter.notifyDataSetChanged();
            }


            @Override
            public void OnFailed(String msg) {
                // A failure only shows a toast, and the list keeps whatever results it already
                // had.
                Toast(msg);

            }
        }, AppContext.getInstance().getUser_token(), item);
    }

    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The soft keyboard's search action and a hardware Enter both start the search. The
            // event is checked for null because IME actions can arrive without a KeyEvent.
            // Returning true consumes the action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                //隐藏软键盘
                AppUtils.hiddenSoftInput(NcHotelSearchActivity.this, et_keyword);
                startSearch(et_keyword.getText().toString());
                return true;
            }
            return false;
        }
    };

    /**
     * The keyword is returned untrimmed and even when blank, but only non-blank keywords are
     * written to history, typed "keyWord" with just a name, so a later chip tap goes through the
     * same type check as other entries.
     */
    private void startSearch(String keyWord) {
        Intent intent = new Intent();
        intent.putExtra(KEYWORD_VALUE, keyWord);
        if (!TextUtils.isEmpty(keyWord.trim())) {
            NcHotelResultModel resultModel = new NcHotelResultModel();
            resultModel.setType("keyWord");
            ResultItemInfo item = new ResultItemInfo();
            item.setName(keyWord);
            resultModel.setItem(item);
            dataCache.saveDate(resultModel);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    public void showClearHistoryDialog() {
        String msg = "确认清除全部历史？";
        NormalDialog.Builder builder = new NormalDialog.Builder(this);
        builder.setTitle(msg);
        builder.setBigTitle("青禾友情提醒");
        builder.setPositiveButton("确定", new NormalDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                // These steps mirror the empty-history branch of showhHistory: the cache, the
                // chips and the label visibility are all reset together.
                dataCache.clearCache();
                cbg_history.removeAllViews();
                tv_history.setVisibility(View.VISIBLE);
                tv_clear.setVisibility(View.GONE);
                dialog.dismiss();
                Toast("已清空");
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    private void showhHistory() {
        // History is read once, when the screen is created, so entries saved during this visit
        // appear only the next time the screen opens.
        final List<NcHotelResultModel> cacheDateList = dataCache.getCacheDate();
        List<CheckBox> checkList = new ArrayList<>();
        if (cacheDateList != null && cacheDateList.size() > 0) {
            tv_history.setVisibility(View.GONE);
            tv_clear.setVisibility(View.VISIBLE);

            // Check boxes are built in cache order, which is why a chip's position indexes
            // cacheDateList directly in the listener below.
            for (NcHotelResultModel item : cacheDateList) {
                CheckBox checkBox = getCheckBox(item.getItem().getName());
                checkList.add(checkBox);
            }
            cbg_history.setCheckBoxs(checkList);
            cbg_history.registerChangeListener(new CheckBoxGroup.OnCheckedHasChangeListener() {
                @Override
                public void onChangeClick(int position) {
                    // The chip position picks the cached model, which then takes the same
                    // hotel-or-keyword branch as a suggestion tap, without saving again.
                    NcHotelResultModel keyWordModel = cacheDateList.get(position);
                    if (NcHotelResultModel.SEARCH_TYPE_HOTEL.equals(keyWordModel.getType())) {
                        Intent intent = new Intent(NcHotelSearchActivity.this, NcHotelDetail_WebViewActivity.class);
                        intent.putExtra(NcHotelDetail_WebViewActivity.URL_KEY, keyWordModel.getItem().getDetailUrl());
                        intent.putExtra(NcHotelDetail_WebViewActivity.HOTEL_ID, keyWordModel.getItem().getId());
                        intent.putExtra(NcHotelDetail_WebViewActivity.COLLECT_ID, keyWordModel.getItem().gethId());
                        intent.putExtra(NcHotelDetail_WebViewActivity.HOTEL_WHERE_INFO, hotelWhereInfo);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra(KEYWORD_VALUE, keyWordModel.getItem().getName());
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
     * Builds one history chip. The width is a quarter of the screen minus 40 raw pixels, so a
     * 1080-pixel-wide screen gives 270 - 40 = 230 px, while the padding and margins are converted
     * from dp. The text is kept to one line and ellipsized at the end.
     */
    private CheckBox getCheckBox(String tag) {

        int paddingHorizontal = DensityUtils.dip2px(this, 8);
        int paddingVertical = DensityUtils.dip2px(this, 3);
        CheckBox ckb = new CheckBox(this);
        ckb.setBackgroundResource(R.drawable.cbg_grey_background);
        ckb.setButtonDrawable(R.drawable.bg_grey_border);
        ckb.setTextColor(getResources().getColor(R.color.text_black));
        ckb.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);

        int screenWidth = ScreenUtils.getInstance().getScreenWidth();
        int ckbWidth = screenWidth / 4 - 40;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ckbWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dip2px(this, 10);
        params.topMargin = DensityUtils.dip2px(this, 5);
        ckb.setLayoutParams(params);
        ckb.setTextSize(12);


        // Every whitespace character is removed, not just the leading and trailing ones, so "Grand
        // Hotel" becomes "GrandHotel".
        String text = tag.replaceAll("\\s*", "");

        ckb.setText(text);
        ckb.setMaxLines(1);
        ckb.setGravity(Gravity.CENTER);
        ckb.setEllipsize(TextUtils.TruncateAt.END);

        return ckb;
    }

}
