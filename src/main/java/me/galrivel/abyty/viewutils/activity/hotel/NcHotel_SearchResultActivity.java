/*
 * Shows a paged list of hotel search results. Every filter lives in one HotelWhereInfo object,
 * taken from the launching Intent. The star, sort and location top view, the date and guest popup,
 * the title bar's keyword clear and the keyword search screen's result each write into that object
 * and then call xRefreshView.startRefresh(). The refresh listener resets the page to 1.
 * getHotelList sends the object to the presenter, and its success callback either replaces or
 * appends the adapter rows and then advances the page index, which load-more reuses. initData must
 * run before initTitle and initSearchTopView, because both read hotelWhereInfo.
 */
package me.galrivel.abyty.viewutils.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.ParseException;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.hotel.HotelWhereInfo;
import me.galrivel.abyty.data.model.hotel.NcHotelBasicInfoModel;
import me.galrivel.abyty.presenter.NcHotelPrsenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.BaseActivity;
import me.galrivel.abyty.viewutils.activity.User_MessageCenterActivity;
import me.galrivel.abyty.viewutils.adapter.hotel.NcHotel_SearchResultAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.mainpage.MainPage_HasUserCenterTitleView;
import me.galrivel.abyty.viewutils.control.ncHotel.NcHotel_SearchTopView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.popwindow.Hotel_TimeNumShowPopwindow;
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.ShaDowWindowUtils;

/**
 * 酒店搜索列表页面
 */
@ContentView(R.layout.activity_hotel_search_result)
public class NcHotel_SearchResultActivity extends BaseActivity {

    //首页跳过来的时候，携带的参数
    public static final String FIRSTPAGE_SERCH_VALUE = "firstpageSearchValue";
    /**
     * This key is used both for the keyword extra that arrives in the launching Intent and for the
     * keyword that the search screen returns in its result.
     */
    public static final String KEYWORD_VALUE = "keyword";
    /**
     * This request code shares one switch in onActivityResult with REFRESH_READCNT_KEY and the
     * popup's own request codes, so the values must differ.
     */
    public static final int KEYWORD_REQUEST_CODE = 12521;
    public static final int REFRESH_READCNT_KEY = 1252122;

    @ViewInject(R.id.tv_title)
    protected MainPage_HasUserCenterTitleView titleView;
    @ViewInject(R.id.xRefreshView)
    protected XRefreshView xRefreshView;
    @ViewInject(R.id.ll_searchView)
    protected LinearLayout llSearchView;
    @ViewInject(R.id.lv_hotel)
    protected ListView lvHotel;

    //搜索关键字
    String keyWord;

    /**
     * This is the single filter object behind every request. It is passed to the popup, the
     * adapter and the top view, and its pageIndex holds pageNum as a string.
     */
    HotelWhereInfo hotelWhereInfo;
    Hotel_TimeNumShowPopwindow timeNumShowPopwindow; //日期选择弹层
    NcHotel_SearchResultAdapter adapter; //列表Adapter
    Message_NoContentHeadView headView; //无内容Head

    //分页数字
    int pageNum = 1;
    /**
     * The top view is rebuilt from scratch whenever the clear action on the empty header runs.
     */
    NcHotel_SearchTopView searchTopView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initData, because initData already uses the injected lvHotel.
        ViewUtils.inject(this);
        initData();
        initTitle();
        initSearchTopView();
        initXrefreshView();
    }

    /**
     * The new top view is prefilled from hotelWhereInfo. Each selection writes one field of the
     * filter and starts a refresh, and that refresh returns the list to page 1.
     */
    private void initSearchTopView() {
        searchTopView = new NcHotel_SearchTopView(this);
        searchTopView.setHasFilterValue(hotelWhereInfo);
        llSearchView.addView(searchTopView);
        searchTopView.registerSearchListener(new NcHotel_SearchTopView.OnSearchResultListener() {
            @Override
            public void onSelectStar(String starName) {
                hotelWhereInfo.setStar(starName);
                xRefreshView.startRefresh();
            }

            @Override
            public void onSelectSort(String sortName) {
                hotelWhereInfo.setOrderByCode(sortName);
                xRefreshView.startRefresh();
            }

            @Override
            public void onSelectLocation(String landMarkName) {
                hotelWhereInfo.setLandmarkId(landMarkName);
                xRefreshView.startRefresh();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        keyWord = getIntent().getStringExtra(KEYWORD_VALUE);
        // The caller must supply FIRSTPAGE_SERCH_VALUE, because the next line dereferences the
        // result without a null check.
        hotelWhereInfo = getIntent().getParcelableExtra(FIRSTPAGE_SERCH_VALUE);
        hotelWhereInfo.setPageIndex(pageNum + "");
        hotelWhereInfo.setKeyword(keyWord);
        timeNumShowPopwindow = new Hotel_TimeNumShowPopwindow(this);
        timeNumShowPopwindow.setPopValue(hotelWhereInfo);
        adapter = new NcHotel_SearchResultAdapter(this);
        adapter.setHotelWhereInfo(hotelWhereInfo);
        headView = new Message_NoContentHeadView(this);
        headView.setMessage("暂无相关酒店信息");
        //暂无信息的 headView 不需要个分割线，所以意  setHeaderDividersEnabled(false)
        lvHotel.addHeaderView(headView, null, false);
        lvHotel.setHeaderDividersEnabled(false);
        // The header is added before setAdapter, which older Android ListView versions require.
        lvHotel.setAdapter(adapter);


        timeNumShowPopwindow.registerTimeAndNumListener(new Hotel_TimeNumShowPopwindow.OnselectTimeAndNumListner() {
            @Override
            public void onSelectValue(HotelWhereInfo hotelWhereInfo) {
                // The popup hands back a HotelWhereInfo, and the field is replaced with it. The
                // adapter is then pointed at that same object so the two stay in step.
                NcHotel_SearchResultActivity.this.hotelWhereInfo = hotelWhereInfo;
                adapter.setHotelWhereInfo(NcHotel_SearchResultActivity.this.hotelWhereInfo);
                adapter.setIsRefreshTime(true);
                setTitleRightValue();
                xRefreshView.startRefresh();
            }
        });

        headView.registerClearListener(new Message_NoContentHeadView.onClearListener() {
            @Override
            public void onClear() {
                //清空所有条件
                llSearchView.removeAllViews();
                initSearchTopView();
                // Only the top view's three filters are cleared here; the keyword and the dates
                // are kept.
                hotelWhereInfo.setStar("");
                hotelWhereInfo.setLandmarkId("");
                hotelWhereInfo.setOrderByCode("");
                xRefreshView.startRefresh();
            }
        });
    }

    /**
     * 初始化标题TitleView
     */
    private void initTitle() {
        // TextUtils.isEmpty covers both null and "", and in either case the default hint shows and
        // the clear icon is hidden.
        if (TextUtils.isEmpty(keyWord)) {
            titleView.setEditHint("酒店/位置");
            titleView.setShowOrHideClearImg(View.GONE);
        } else {
            titleView.setEditHint(keyWord);
            titleView.setShowOrHideClearImg(View.VISIBLE);
        }
        setTitleRightValue();
        titleView.setInputViewBackground(R.color.black);
        titleView.registerTitleClickListener(new MainPage_HasUserCenterTitleView.OnTitleClickListener() {
            @Override
            public void onSelectCityName() {
                //选择日期
                ShaDowWindowUtils.showShadow(NcHotel_SearchResultActivity.this);
                // Tapping the title's city area opens the date and guest popup below the title
                // bar, over a shadow.
                timeNumShowPopwindow.setAnimationStyle(R.style.popwin_up_to_down_style);
                timeNumShowPopwindow.showAsDropDown(titleView);
            }

            @Override
            public void onSearch() {
                //进入搜索页面
                Intent intent = new Intent(NcHotel_SearchResultActivity.this, NcHotelSearchActivity.class);
                intent.putExtra(NcHotelSearchActivity.HOTEL_WHEREINFO, hotelWhereInfo);
                // The search screen sends the new keyword back under KEYWORD_VALUE, and the
                // KEYWORD_REQUEST_CODE case in onActivityResult handles it.
                startActivityForResult(intent, KEYWORD_REQUEST_CODE);
                overridePendingTransition(R.anim.umeng_socialize_slide_in_from_bottom, R.anim.umeng_socialize_slide_out_from_bottom);
            }

            @Override
            public void onEnterMessageCenter() {
                Intent intent = new Intent(NcHotel_SearchResultActivity.this,
                        User_MessageCenterActivity.class);
                // When this returns with RESULT_OK, the title rebinds its unread message count.
                startActivityForResult(intent, REFRESH_READCNT_KEY);
            }

            @Override
            public void onClearSearchValue() {
                //清空搜索关键字
                keyWord = "";
                hotelWhereInfo.setKeyword(keyWord);
                titleView.setEditHint("酒店/位置");
                titleView.setShowOrHideClearImg(View.GONE);
                xRefreshView.startRefresh();
            }
        });
    }


    private void initXrefreshView() {
        // No other code in onCreate calls getHotelList, so the first page depends on the refresh
        // view's auto refresh.
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setAutoRefresh(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes OnSuccess clear the adapter before it adds rows, so a
                // refresh replaces the list instead of appending to it.
                pageNum = 1;
                hotelWhereInfo.setPageIndex(pageNum + "");
                getHotelList();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // pageNum is left alone here, so load-more requests the index that the last
                // success already advanced. For example, after page 1 loads, pageNum is 2 and this
                // call asks for page "2".
                getHotelList();
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
    }

    /**
     * 获取酒店列表
     */
    private void getHotelList() {
        // A new presenter is made for each request, the user token comes from AppContext, and the
        // results come back through the IViewBase callbacks.
        NcHotelPrsenter ncHotelPrsenter = new NcHotelPrsenter();
        ncHotelPrsenter.getHotelByWhere(new IViewBase<List<NcHotelBasicInfoModel>>() {
            @Override
            public void OnSuccess(List<NcHotelBasicInfoModel> ncHotelBasicInfoModels) {
                // A null list changes nothing: pageNum stays where it is and only the loading
                // indicators stop.
                if (ncHotelBasicInfoModels != null) {
                    // On page 1 an empty result shows the no-content header with its clear button.
                    // Later pages that come back empty only show a toast, yet pageNum still
                    // advances, so an empty page 3 leaves the next request at page 4.
                    if (pageNum == 1) {
                        if (ncHotelBasicInfoModels.size() > 0) {
                            headView.hideHeadView();
                        } else {
                            headView.showHeadView();
                            headView.showOrHideClear(View.VISIBLE);
                        }
                        adapter.clear();
                    } else if (ncHotelBasicInfoModels.size() <= 0) {
                        Toast("暂无更多数据");
                    }
                    pageNum++;
                    hotelWhereInfo.setPageIndex(pageNum + "");
                    adapter.addAll(ncHotelBasicInfoModels);
                    adapter.notifyDataSetChanged();
                }
                // Both stop calls run whichever gesture started the load, so neither indicator is
                // left spinning.
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }

            @Override
            public void OnFailed(String message) {
                // On failure pageNum is unchanged, so the next load-more asks for the same page
                // again.
                Toast(message);
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }
        }, AppContext.getInstance().getUser_token(), hotelWhereInfo);
    }

    /**
     * The title's right side shows the check-in and check-out dates. When the adult count is set,
     * a second line adds the adult, child and room counts. %S upper-cases each argument. A
     * ParseException from the date parsing leaves the title text as it was.
     */
    private void setTitleRightValue() {
        try {
            if (TextUtils.isEmpty(hotelWhereInfo.getAdultCount())) {
                titleView.setCityName(String.format("%S-%S",
                        DateUtils.getDateOfMonthAndDays(DateUtils.getStringToLong(hotelWhereInfo.getCheckIn())),
                        DateUtils.getDateOfMonthAndDays(DateUtils.getStringToLong(hotelWhereInfo.getCheckOut()))));
            } else {
                titleView.setCityName(String.format("%S-%S\n%S成人%S儿童%S间房",
                        DateUtils.getDateOfMonthAndDays(DateUtils.getStringToLong(hotelWhereInfo.getCheckIn())),
                        DateUtils.getDateOfMonthAndDays(DateUtils.getStringToLong(hotelWhereInfo.getCheckOut())),
                        hotelWhereInfo.getAdultCount(),
                        hotelWhereInfo.getChildCount(),
                        hotelWhereInfo.getRoomCount()
                ));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; any other result is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // These requests belong to the popup, so they are handed back to it.
                case Hotel_TimeNumShowPopwindow.NUMBERINFO_SELECT_REQUEST:
                case Hotel_TimeNumShowPopwindow.TIME_REQUEST:
                    timeNumShowPopwindow.onActivityForResult(requestCode, resultCode, data);
                    break;
                case KEYWORD_REQUEST_CODE:
                    // This local variable shadows the field. The data Intent must not be null, and
                    // trim() needs a non-null keyword. A blank keyword leaves the hint as it is,
                    // but it is still stored and searched.
                    String keyWord = data.getStringExtra(KEYWORD_VALUE);
                    if (!TextUtils.isEmpty(keyWord.trim())) {
                        titleView.setEditHint(keyWord);
                        titleView.setShowOrHideClearImg(View.VISIBLE);
                    }
                    this.keyWord = keyWord;
                    hotelWhereInfo.setKeyword(keyWord);
                    xRefreshView.startRefresh();
                    break;
                case REFRESH_READCNT_KEY:
                    titleView.bindMsgCnt();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver that the title view registered is released here, when the activity goes
        // away.
        titleView.unRegisterReceiver();
    }
}
