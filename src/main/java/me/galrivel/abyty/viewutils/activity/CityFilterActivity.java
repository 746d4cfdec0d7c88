/*
 * Lets the user pick a domestic or abroad city from a pinyin-sorted list and returns the chosen
 * city's name and id to the caller as the activity result. Each city list is fetched from the
 * presenter once per process and kept in a static field, so later openings build the view straight
 * from memory. The intent's country type selects which list and which fetch are used. Typing in
 * the search box filters that cached list by name, full pinyin or initials, and a side letter bar
 * jumps to the first city with that letter.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.hotel.CityItem;
import me.galrivel.abyty.data.model.hotel.HotelCityInfo;
import me.galrivel.abyty.presenter.NcHotelPrsenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.ClearEditText;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.control.pingyin.CharacterParser;
import me.galrivel.abyty.viewutils.control.sortlistview.CitySortModel;
import me.galrivel.abyty.viewutils.control.sortlistview.PinyinComparator;
import me.galrivel.abyty.viewutils.control.sortlistview.SideBar;
import me.galrivel.abyty.viewutils.control.sortlistview.SortAdapter;

/**
 * 所有的城市列表
 */
public class CityFilterActivity extends BaseActivity {
    TitleBar title;
    private ClearEditText mClearEditText;
    /**
     * Overwritten in onCreate by the intent extra, which may be null; only the exact value
     * "abroad" selects the abroad list, and anything else, including a missing extra, means
     * domestic.
     */
    String counttryType = "china";
    public static final String KEY_TITLE_NAME = "TitleName";
    /**
     * Result extras holding the picked city's name and id; the title and country-type keys are
     * read from the launching intent instead.
     */
    public static final String SELECTED_CITY_NAME = "SELECTED_CITY_NAME";
    public static final String SELECTED_CITY_ID = "selectCityId";
    public static final String COUNTRY_TYPE = "countryType";


    /**
     * Static caches shared by every instance of this screen in the process; null until the first
     * successful fetch, and a failed fetch leaves them unchanged so the next opening tries again.
     */
    private static List<CitySortModel> SourceDateList;

    private static List<CitySortModel> SourceAbroadDateList;
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;
    private ListView sortListView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_filter);
        title = (TitleBar) findViewById(R.id.title);

        counttryType = getIntent().getStringExtra(COUNTRY_TYPE);
        String titleName = getIntent().getStringExtra(KEY_TITLE_NAME);
        if (!TextUtils.isEmpty(titleName)) {
            title.setTitleName(titleName);
        }

        // With a cached list the view is built at once; otherwise initCitysInfo below starts the
        // fetch and initView runs from its success callback, so the view is built at most once
        // either way.
        if ("abroad".equals(counttryType)) {
            if (SourceAbroadDateList != null && SourceAbroadDateList.size() > 0)
                initView();
        } else {
            if (SourceDateList != null && SourceDateList.size() > 0)
                initView();
        }
        initCitysInfo();


    }

    /**
     * Returns the cached list for the current country type, first starting an asynchronous fetch
     * when it is null or empty; in that case the value returned is still the null or empty list,
     * not the fetched one.
     */
    private List<CitySortModel> initCitysInfo() {
        if ("abroad".equals(counttryType)) {
            if (SourceAbroadDateList == null || SourceAbroadDateList.size() == 0) {
                addData();
            }
            return SourceAbroadDateList;
        } else {
            if (SourceDateList == null || SourceDateList.size() == 0) {
                addData();
            }
            return SourceDateList;
        }
    }

    private void initView() {
        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // getPositionForSection gives the first row for that letter, or -1 when no city
                // has it, in which case the list does not move.
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The list has no header, so the tapped position indexes the adapter directly; the
                // name and id go back with RESULT_OK and the screen closes.
                intent.putExtra(SELECTED_CITY_NAME, ((CitySortModel) adapter.getItem(position)).getName());
                intent.putExtra(SELECTED_CITY_ID, ((CitySortModel) adapter.getItem(position)).getCityid());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Sorts the shared static list in place, and the adapter is given that same list instance.
        // The list is read directly, so building the view never starts another fetch.
        List<CitySortModel> cityList = "abroad".equals(counttryType) ? SourceAbroadDateList : SourceDateList;
        Collections.sort(cityList, pinyinComparator);
        adapter = new SortAdapter(this, cityList);
        sortListView.setAdapter(adapter);


        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        //根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void addData() {
        // The dialog opened here is closed in both the success and failure callbacks of the fetch.
        showProgressDialog("正在加载城市信息...");
        if ("abroad".equals(counttryType)) {
            getAbroadCity();
        } else {
            getHomeCity();
        }

    }

    private void getHomeCity() {
        NcHotelPrsenter city = new NcHotelPrsenter();

        city.getCityList(new IViewBase<List<HotelCityInfo>>() {
            @Override
            public void OnSuccess(List<HotelCityInfo> cityInfos) {

                // The view is built only after the list is stored, since initView reads it back
                // from that field.
                SourceDateList = initCityInfo(cityInfos);
                initView();
                cancelProgressDialog();
            }

            @Override
            public void OnFailed(String msg) {
                // On failure the static list stays as it was, so no view is built; the spinner
                // closes and only the message is shown.
                Toast(msg);
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token());

    }

    private void getAbroadCity() {
        NcHotelPrsenter city = new NcHotelPrsenter();
        city.getAbroadCityList(new IViewBase<List<HotelCityInfo>>() {
            @Override
            public void OnSuccess(List<HotelCityInfo> cityInfos) {
                // Same order as the domestic fetch: store the list first, then build the view that
                // reads it back.
                SourceAbroadDateList = initCityInfo(cityInfos);
                initView();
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
     * 构造城市对象
     */
    private List<CitySortModel> initCityInfo(List<HotelCityInfo> cityInfo) {
        // Flattens the response: each top-level entry contributes one row per child city, carrying
        // the parent's name as province. Example: two entries with 3 and 4 children yield 7 rows.
        List<CitySortModel> mSortModels = new ArrayList<CitySortModel>();
        for (HotelCityInfo item : cityInfo) {
            for (CityItem citydetial : item.getChildren()) {
                CitySortModel cityModel = new CitySortModel();
                cityModel.setProvince(item.getCityname());
                cityModel.setCityid(citydetial.getCityid());
                cityModel.setName(citydetial.getCityname());
                CharacterParser caCharacterParser = new CharacterParser();
                // 汉字转换成拼音
                String pinyin = caCharacterParser.getSellingWithPolyphone(citydetial.getCityname());
                // The full pinyin and the short initials form are stored as letter and jp, the two
                // fields filterData matches against besides the name.
                String py = caCharacterParser.getSimpleSellingPolyphone(citydetial.getCityname());
                cityModel.setLetter(pinyin);
                cityModel.setJp(py);
                // The country name is set only when the entry carries a country; otherwise that
                // field stays unset.
                if (item.getCountry() != null)
                    cityModel.setConuntryName(item.getCountry().getCityname());
                mSortModels.add(cityModel);
            }
        }
        return mSortModels;
    }


    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        List<CitySortModel> filterDataList = new ArrayList<CitySortModel>();

        if (TextUtils.isEmpty(filterStr)) {
            // An empty filter shows the full cached list itself, not a copy, so the sort below
            // reorders the static list again.
            filterDataList = initCitysInfo();
        } else {
            filterDataList.clear();
            for (CitySortModel sortModel : initCitysInfo()) {
                String name = sortModel.getName();
                // A row matches when its name contains the text exactly (case-sensitive), or when
                // its full pinyin or initials start with the text ignoring case. Example: typing
                // "sh" keeps a city whose initials, upper-cased, begin with "SH".
                if (name.indexOf(filterStr.toString()) != -1 ||
                        sortModel.getLetter().toUpperCase().startsWith(filterStr.toString().toUpperCase())
                        || sortModel.getJp().toUpperCase().startsWith(filterStr.toString().toUpperCase())) {
                    filterDataList.add(sortModel);
                }
            }
        }

        //根据a-z进行排序
        Collections.sort(filterDataList, pinyinComparator);
        // The adapter then shows the filtered list; input that matches nothing gives an empty
        // list.
        adapter.updateListView(filterDataList);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the onResume call below so the MobclickAgent analytics library can track time
        // spent on this page.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
