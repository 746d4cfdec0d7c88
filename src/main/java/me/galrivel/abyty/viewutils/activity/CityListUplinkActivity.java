/*
 * Lets the user pick a city and returns it to the calling activity as a result Intent with a name
 * extra and an id extra, then finishes. There are four ways to choose. The user can pick from a
 * province list and a city list fetched through the presenter, or from a local city list parsed
 * from an asset and filtered as the user types. The user can also take the city from the location
 * cached in AbyRuntime, or submit the typed text directly. If no city was cached, tapping the
 * location row starts a fresh location request. Every exit path builds its result with the same
 * two keys, and the id is empty when the name did not come from a list.
 */
package me.galrivel.abyty.viewutils.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.galrivel.abyty.AbyRuntime;
import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.cache.SpreadCityCache;
import me.galrivel.abyty.data.model.SysCityModel;
import me.galrivel.abyty.data.model.SysProvinceModel;
import me.galrivel.abyty.presenter.SystemDefineDataPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.CityUplinkAdapter;
import me.galrivel.abyty.viewutils.adapter.City_ProvinceAdapter;
import me.galrivel.abyty.viewutils.adapter.hotel.CityUplinkSortAdapter;
import me.galrivel.abyty.viewutils.control.ClearEditText;
import me.galrivel.abyty.viewutils.control.PermissionsChecker;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.control.sortlistview.CitySortModel;
import me.galrivel.abyty.viewutils.control.sortlistview.PinyinComparator;
import me.galrivel.abyty.viewutils.control.sortlistview.SideBar;
import me.galrivel.abyty.viewutils.utils.BaiduMapLSBUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout is bound by this annotation, and the fields below are filled by ViewUtils.inject in
 * onCreate, so no injected view may be touched before that call.
 */
@ContentView(R.layout.activity_uplink_citylist)
public class CityListUplinkActivity extends BaseActivity {

    /**
     * These are the result extra keys. Every exit path puts both, and the id is empty when the
     * name is typed, located or cleared.
     */
    public static final String SELECTED_CITY_NAME = "SELECTED_CITY_NAME";
    public static final String SELECTED_CITY_ID = "selectCityId";

    @ViewInject(R.id.titleBar)
    TitleBar titleBar;

    @ViewInject(R.id.tv_search)
    ClearEditText tv_search;

    @ViewInject(R.id.ll_location)
    LinearLayout ll_location;
    @ViewInject(R.id.ll_upLink)
    LinearLayout ll_upLink;
    @ViewInject(R.id.lv_city)
    ListView lv_city;
    @ViewInject(R.id.lv_cityName)
    ListView lv_cityName;
    @ViewInject(R.id.lv_province)
    ListView lv_province;
    @ViewInject(R.id.rg_area)
    RadioGroup rg_area;

    /**
     * The province and city adapters back the two-level picker. Both are created in initListView
     * and must exist before any presenter callback tries to fill them.
     */
    City_ProvinceAdapter provinceAdapter = null;
    CityUplinkAdapter cityUplinkAdapter = null;
    SystemDefineDataPresenter presenter = null;

    @ViewInject(R.id.tv_cityName)
    TextView tv_cityName;
    /**
     * Backs the search result list. It starts empty and only gets rows through filterData, and the
     * side bar asks it for letter positions, so it must be created before initSideBar runs.
     */
    private CityUplinkSortAdapter adapter;

    @ViewInject(R.id.dialog)
    private TextView dialog;
    @ViewInject(R.id.sidrbar)
    private SideBar sideBar;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    /**
     * The full city list, parsed once from the asset in onCreate. filterData scans it on each text
     * change and never reloads it.
     */
    private List<CitySortModel> SourceDateList;

    SpreadCityCache cityCache;
    BaiduMapLSBUtils baidulocation;
    /**
     * True only while tv_cityName holds a real located city. The location row's click returns that
     * name when this is true and starts a new location request when it is false.
     */
    boolean isLocationSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        presenter = new SystemDefineDataPresenter();
        cityCache = new SpreadCityCache(this);
        pinyinComparator = new PinyinComparator();
        // initListView must run before getProvinceData, because the province callback writes into
        // provinceAdapter and cityUplinkAdapter, which are created there. Type "1" is the same
        // value the rb_inland radio button requests.
        initListView();
        getProvinceData("1");
        initTitle();
        // The asset is parsed on the main thread before the search adapter and the text watcher
        // are set up, so filtering works on the full list from the first keystroke.
        SourceDateList = getCiyData();
        initSearchCityData();//初始化listview

        addTextChange();//输入框监听
        initSideBar();//字母导航栏

        initLocation();
    }

    private void initLocation() {
        // Reads the location already stored in AbyRuntime rather than requesting a new one. A
        // location with an empty city name counts as a failure.
        BDLocation location = AbyRuntime.getInstance().getLocation();
        ll_location.setOnClickListener(clickListener);
        if (location != null&&!TextUtils.isEmpty(location.getCity())) {
            isLocationSuccess=true;
            String cityName = location.getCity();
            tv_cityName.setText(cityName);
        }else{
            isLocationSuccess=false;
            tv_cityName.setText("定位失败!");
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A located city is returned with an empty id, because it does not come from either
            // city list.
            if(isLocationSuccess){
                Intent intent = new Intent();
                intent.putExtra(SELECTED_CITY_NAME, tv_cityName.getText().toString());
                intent.putExtra(SELECTED_CITY_ID, "");
                setResult(RESULT_OK, intent);
                finish();

            }else{
                showBaiduLocationDialog();
            }
        }
    };

    private void showBaiduLocationDialog() {
        showProgressDialog("正在定位...");
        // OnSuccess stops the location client and stores the new location in AbyRuntime, where
        // initLocation reads it the next time this screen opens.
        baidulocation = new BaiduMapLSBUtils(CityListUplinkActivity.this, new IViewBase<BDLocation>() {
            @Override
            public void OnSuccess(BDLocation bdLocation) {
                baidulocation.OnStop();
                AbyRuntime.getInstance().setLocation(bdLocation);
                // A location without a city name is treated as a failure and leads to the
                // permission check, which may ask the user to enable location.
                if(!TextUtils.isEmpty(bdLocation.getCity())){

                    isLocationSuccess = true;
                    tv_cityName.setText(bdLocation.getCity());
                }else{
                    checkLocationPermission();
                }

                cancelProgressDialog();

            }

            @Override
            public void OnFailed(String msg) {
                checkLocationPermission();
                isLocationSuccess = false;
                tv_cityName.setText("定位失败");
                Toast("定位失败!");
                cancelProgressDialog();
            }
        });

        // The request starts only after the callback is wired. The progress dialog stays up until
        // one of the callbacks cancels it.
        baidulocation.OnStart();
    }


    private void checkLocationPermission() {
        mPermissionsChecker = new PermissionsChecker(this);
        // The missing-permission dialog is shown only on API 23 and above, where runtime
        // permissions exist. Below that, or when the permission is granted, only a toast is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            mPermissionsChecker.showNotifacationDialog(CityListUplinkActivity.this, "由于您的定位权限暂未开启，导致定位失败!是否立即开启?");
        } else {
            Toast.makeText(this, "定位失败!", Toast.LENGTH_SHORT).show();
        }
    }

    private PermissionsChecker mPermissionsChecker;
    /**
     * Only coarse location is checked here.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * 初始化正在搜索出来的城市列表
     */
    private void initSearchCityData() {
        // The list starts empty, so rows appear only after the user types.
        adapter = new CityUplinkSortAdapter(CityListUplinkActivity.this, new ArrayList<CitySortModel>());
        lv_cityName.setAdapter(adapter);
        lv_cityName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Search rows carry the asset's cityid, so this path returns a real id, unlike the
                // location and typed-text paths.
                intent.putExtra(SELECTED_CITY_NAME, ((CitySortModel) adapter.getItem(position)).getName());
                intent.putExtra(SELECTED_CITY_ID, ((CitySortModel) adapter.getItem(position)).getCityid());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 设置字母导航栏
     */
    private void initSideBar() {
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // A value of -1 means no city in the current list starts with that letter, so the
                // list is left where it is.
                if (position != -1) {
                    lv_cityName.setSelection(position);
                }
            }
        });
    }

    /**
     * 输入框监听事件
     */
    private void addTextChange() {
        tv_search.setOnEditorActionListener(editorActionListener);
        tv_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text brings back the province/city picker and hides the letter bar. Any
                // text swaps to the filtered search list and re-filters on every change.
                if (TextUtils.isEmpty(s)) {
                    ll_upLink.setVisibility(View.VISIBLE);
                    sideBar.setVisibility(View.GONE);
                } else {
                    ll_upLink.setVisibility(View.GONE);
                    sideBar.setVisibility(View.VISIBLE);
                    filterData(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId,
                                      KeyEvent event) {
            boolean handled = false;
            // Handles both the IME search action and a hardware Enter key. The event can be null,
            // hence the null check before reading its key code.
            if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                    || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                AppUtils.hiddenSoftInput(CityListUplinkActivity.this, tv_search);
                Intent intent = new Intent();
                // The raw typed text is returned as the city name with an empty id, even when it
                // matches no known city.
                intent.putExtra(CityListUplinkActivity.SELECTED_CITY_NAME, tv_search.getText().toString());
                intent.putExtra(CityListUplinkActivity.SELECTED_CITY_ID, "");
                setResult(RESULT_OK, intent);
                finish();
                handled = true;
            }
            return handled;
        }
    };

    /**
     * 搜索过滤
     */
    private void filterData(String filterStr) {
        List<CitySortModel> filterDataList = new ArrayList<CitySortModel>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDataList = SourceDateList;
        } else {
            filterDataList.clear();
            for (CitySortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                // A city matches if its name contains the text, or if its letter or jp value
                // starts with the text; the letter and jp checks ignore case. For example, input
                // "b" matches a city whose jp is "BJ", but matches one whose jp is "SB" only if
                // its name contains "b".
                if (name.indexOf(filterStr.toString()) != -1 || sortModel.getLetter().toUpperCase()
                        .startsWith(filterStr.toString().toUpperCase()) || sortModel.getJp().toUpperCase()
                        .startsWith(filterStr.toString().toUpperCase())) {
                    filterDataList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDataList, pinyinComparator);
        // Replaces the adapter's rows with the sorted matches. When nothing matches, the search
        // list is left empty.
        adapter.updateListView(filterDataList);
    }

    /**
     * 从assets中的json文件读取城市数据
     */
    private List<CitySortModel> getCiyData() {
        // Each top-level entry is a province whose "children" array holds its cities. Entries
        // without "children" are skipped, and the result is one flat list of cities.
        JSONArray jsonArray = getCityDataFromJson();

        List<CitySortModel> mSortList = new ArrayList<CitySortModel>();
        for (int i = 0; i < jsonArray.length(); i++) {

            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject != null && jsonObject.has("children")) {
                    JSONArray cityJsonArray = jsonObject.getJSONArray("children");

                    for (int j = 0; j < cityJsonArray.length(); j++) {
                        JSONObject cityObject = cityJsonArray.getJSONObject(j);
                        CitySortModel mSortModel = new CitySortModel();

                        mSortModel.setCityid(cityObject.getString("cityid"));
                        mSortModel.setName(cityObject.getString("name"));
                        mSortModel.setLetter(cityObject.getString("letter"));
                        mSortModel.setJp(cityObject.getString("jp"));
                        mSortList.add(mSortModel);
                    }
                }
            } catch (JSONException e) {
                // A malformed city stops only the rest of that province. Cities already added from
                // it stay in the list, and the loop moves on to the next province.
                e.printStackTrace();
            }

        }
        return mSortList;
    }

    private JSONArray getCityDataFromJson() {
        JSONArray jsonArray = new JSONArray();
        try {
            // The asset is read in 1024-byte chunks and decoded as GBK. Any read or parse error is
            // printed, and the method returns an empty array.
            StringBuffer sb = new StringBuffer();
            InputStream is = getAssets().open("new_city.json");
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int len = -1;
            byte[] buf = new byte[1024];
            while ((len = is.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            is.close();
            // All the bytes are collected before decoding, so a multi-byte character split across
            // two 1024-byte reads still decodes correctly.
            sb.append(new String(bos.toByteArray(), "GBK"));
            jsonArray = new JSONArray(sb.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    private void initTitle() {
        titleBar.setTitleButtonOnClickListener(new TitleBar.TitleButtonOnClickListener() {
            @Override
            public void LeftButtonOnClick(View v) {
                finish();
            }

            @Override
            public void RightButtonOnClick(View v) {
                // Returns RESULT_OK with both extras empty. The left button, by contrast, finishes
                // without setting any result.
                Intent intent = new Intent();
                intent.putExtra(SELECTED_CITY_NAME, "");
                intent.putExtra(SELECTED_CITY_ID, "");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initListView() {
        rg_area.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching the radio buttons reloads the provinces with type "1" or "2". Any
                // other id is ignored.
                switch (checkedId) {
                    case R.id.rb_inland:
                        getProvinceData("1");
                        break;
                    case R.id.rb_offshore:
                        getProvinceData("2");
                        break;
                }
            }
        });
        provinceAdapter = new City_ProvinceAdapter(this);
        lv_province.setAdapter(provinceAdapter);
        lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Marks the row as selected and invalidates the list so the highlight redraws,
                // then loads that province's cities.
                provinceAdapter.setSelectItem(arg2);
                provinceAdapter.notifyDataSetInvalidated();
                getCityData(provinceAdapter.getItem(arg2).getProvinceId());
            }
        });

        cityUplinkAdapter = new CityUplinkAdapter(this);
        lv_city.setAdapter(cityUplinkAdapter);
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent();
                intent.putExtra(SELECTED_CITY_NAME, ((SysCityModel) cityUplinkAdapter.getItem(arg2)).getCityName());
                intent.putExtra(SELECTED_CITY_ID, ((SysCityModel) cityUplinkAdapter.getItem(arg2)).getCityId());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * On success, the province list is replaced, the selection is reset to the first row, and that
     * province's cities load straight away, so the city list matches the highlighted row. An empty
     * result leaves the city list as it was.
     */
    private void getProvinceData(String cityType) {
        showProgressDialog();
        presenter.getSysProvince(new IViewBase<List<SysProvinceModel>>() {
            @Override
            public void OnSuccess(List<SysProvinceModel> t) {
                cancelProgressDialog();
                provinceAdapter.setSelectItem(0);
                provinceAdapter.removeAll();
                provinceAdapter.addAll(t);
                provinceAdapter.notifyDataSetChanged();
                if (provinceAdapter.getCount() > 0) {
                    getCityData(provinceAdapter.getItem(0).getProvinceId());
                }
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token(), cityType);
    }

    /**
     * Replaces the city list with the cities of provinceId. On failure the old list stays and the
     * message is shown as a toast.
     */
    private void getCityData(final String provinceId) {
        showProgressDialog();
        presenter.getSysCity(new IViewBase<List<SysCityModel>>() {
                                 @Override
                                 public void OnSuccess(List<SysCityModel> t) {
                                     cityUplinkAdapter.clear();
                                     cityUplinkAdapter.addAll(t);
                                     cityUplinkAdapter.notifyDataSetChanged();
                                     cancelProgressDialog();
                                 }

                                 @Override
                                 public void OnFailed(String msg) {
                                     Toast(msg);
                                     cancelProgressDialog();
                                 }
                             },
                AppContext.getInstance().getUser_token(),
                provinceId
        );
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the call in onResume, so the analytics agent can track this screen's
        // sessions.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
