/*
 * Drives the abroad hotel search form: the constructor inflates the layout, fills check-in as
 * today and check-out as tomorrow, and restores the last abroad city from a cache or resolves a
 * fixed default city name to an id through the presenter. Tapping the city, dates, guest counts or
 * keyword rows starts picker activities for a result, and the host activity must forward those
 * results to onActivityResult, which updates the labels and the shared HotelWhereInfo. Each change
 * of city id calls getFilterParams, which rebuilds the star list and its popup. The search button
 * copies the date tags and abroad flags into HotelWhereInfo and opens the result screen.
 */
package me.galrivel.abyty.viewutils.control.ncHotel;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.galrivel.abyty.AbyRuntime;
import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.cache.Hotel_FirstPageLocationCache;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.data.model.hotel.CityInfo;
import me.galrivel.abyty.data.model.hotel.HotelFilterParamsInfo;
import me.galrivel.abyty.data.model.hotel.HotelWhereInfo;
import me.galrivel.abyty.data.model.hotel.ParamsInfo;
import me.galrivel.abyty.presenter.NcHotelPrsenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.CityFilterActivity;
import me.galrivel.abyty.viewutils.activity.hotel.NcHotelSearchActivity;
import me.galrivel.abyty.viewutils.activity.hotel.NcHotel_SearchResultActivity;
import me.galrivel.abyty.viewutils.activity.hotel.SelectPeopleNumActivity;
import me.galrivel.abyty.viewutils.activity.hotel.SelectTime_CalendarActivity;
import me.galrivel.abyty.viewutils.control.ClearTextView;
import me.galrivel.abyty.viewutils.control.PermissionsChecker;
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.popwindow.SingleSelectPopwindow;
import me.galrivel.abyty.viewutils.utils.BaiduMapLSBUtils;
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.RecordUserLogUtils;

/**
 * 酒店首页控件
 */
public class NcHotelFirstPage_AbroadView extends LinearLayout {
    /**
     * Tapping this uses the device location as the destination instead of a picked city.
     */
    protected TextViewExpand tvMyDestination;
    protected TextView tvCheckIn;
    protected TextView tvCheckOut;
    protected TextView tvDays;
    protected TextView tvRoomNum;
    protected TextView tvAdultNum;
    protected TextView tvChildNum;
    protected TextView tvLocationName;
    /**
     * Must be an Activity, because the click listener and pickers cast it to Activity to call
     * startActivityForResult.
     */
    Context context;
    /**
     * Search criteria shared by every handler; setNumInfo replaces it wholesale with the object
     * returned by the guest-count picker.
     */
    HotelWhereInfo hotelWhereInfo;
    protected ClearTextView tvStar;
    protected ClearTextView tvKeyword;
    protected Button btnSearch;
    protected LinearLayout ll_time;
    protected LinearLayout llStar;
    protected LinearLayout llNum;
    protected LinearLayout llKeyWord;
    protected View rootView;
    /**
     * Stays null until filter params load, so taps on the star row do nothing before then.
     */
    SingleSelectPopwindow startPop;
    /**
     * Persists the last chosen abroad city so the next construction can skip the name lookup.
     */
    Hotel_FirstPageLocationCache locationCache;
    /**
     * Star options from the last filter load, with the "不限" entry first; reused when the star
     * field is cleared.
     */
    List<DefineDataModel> star;

    // 地图定位
    BaiduMapLSBUtils baiduLocation;
    /**
     * onActivityResult dispatches on these four request codes.
     */
    public static final int CITYNAME_REQUEST_CODE = 0x3021;
    public static final int ABROAD_TIME_REQUEST = 2;
    public static final int NUMBERINFO_SELECT_REQUEST = 3;
    public static final int KEYWORD_REQUEST_CODE = 123;

    public NcHotelFirstPage_AbroadView(Context context) {
        super(context);
        this.context = context;

        // Any exception during setup is caught and only shown as a toast, so the view can be left
        // partly initialised.
        try {
            rootView = LayoutInflater.from(context).inflate(R.layout.view_firstpage_hotel_abroad, this, true);
            // initView must run first because initData sets listeners on the views it finds, and
            // initData creates locationCache and hotelWhereInfo, which initCityName then uses.
            initView(rootView);
            initData();
            //初始化城市名称
            initCityName();

            initClearListener();
        }catch (Exception e) {
            Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
        }
    }

    private void initData() {
        ll_time.setOnClickListener(listener);
        llStar.setOnClickListener(listener);
        llNum.setOnClickListener(listener);
        btnSearch.setOnClickListener(listener);
        llKeyWord.setOnClickListener(listener);
        tvMyDestination.setOnClickListener(listener);
        tvLocationName.setOnClickListener(listener);

        locationCache = new Hotel_FirstPageLocationCache(context);
        hotelWhereInfo = new HotelWhereInfo();

        // The text is only for display; the tag holds the date string that the time picker and
        // getHotelWhereInfo read back.
        tvCheckIn.setText(DateUtils.getDateOfMonthAndDays(System.currentTimeMillis()));
        tvCheckIn.setTag(DateUtils.getDateToString(System.currentTimeMillis()));

        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        // Adding to DAY_OF_YEAR rolls over month and year, so 31 December becomes 1 January of the
        // next year.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        // Calendar.MONTH is zero-based, hence the +1; the tag below is not zero-padded, so 5 March
        // is tagged with a single-digit month and day. tvDays is not set here, only in setTime.
        tvCheckOut.setText(String.format("%S月%S日", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
        tvCheckOut.setTag(String.format("%S-%S-%S", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
    }

    private void initCityName() {
        // Null when no abroad city has been saved yet.
        CityInfo city = locationCache.getData(Hotel_FirstPageLocationCache.ABROAD_HOTEL_LOCATION_KEY);
        if (city == null) {
            tvLocationName.setText("曼谷");
            // The city id arrives asynchronously; filter params load only after the lookup
            // succeeds.
            getCityIdByName("曼谷");
        } else {
            tvLocationName.setText(city.getCityname());
            // A cached id is used directly, with no network lookup.
            hotelWhereInfo.setCityId(city.getCityid());
            getFilterParams();
        }
    }

    private void getCityIdByName(String name) {
        new NcHotelPrsenter().getCityIdByName(new IViewBase<CityInfo>() {
            @Override
            public void OnSuccess(CityInfo item) {
                // Order matters: getFilterParams reads the id set here, and the resolved city is
                // cached for the next launch.
                hotelWhereInfo.setCityId(item.getCityid());
                getFilterParams();
                locationCache.saveLocationInfo(Hotel_FirstPageLocationCache.ABROAD_HOTEL_LOCATION_KEY, item);
            }

            @Override
            public void OnFailed(String strMsg) {
                // On failure the city id stays unset and no star popup is built.
                Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
            }
        }, AppContext.getInstance().getUser_token(), name);
    }

    private void initClearListener() {
        tvStar.registerClearListener(new ClearTextView.OnClearTextListener() {
            @Override
            public void onClear() {
                // Clearing resets both the label and the criterion, then rebuilds the popup from
                // the current list so no previous choice carries over.
                tvStar.setTextVlue("");
                tvStar.setHint("星级");
                hotelWhereInfo.setStar("");
                initStarPop(star);
            }
        });
    }

    private void initView(View view) {
        // Each id must exist in view_firstpage_hotel_abroad with the type cast here, or
        // construction fails into the toast.
        tvLocationName = (TextView) view.findViewById(R.id.tv_locationName);
        tvMyDestination = (TextViewExpand) view.findViewById(R.id.tv_myDestination);
        ll_time = (LinearLayout) view.findViewById(R.id.ll_time);
        tvCheckIn = (TextView) view.findViewById(R.id.tv_checkIn);
        tvCheckOut = (TextView) view.findViewById(R.id.tv_checkOut);
        tvDays = (TextView) view.findViewById(R.id.tv_days);
        tvRoomNum = (TextView) view.findViewById(R.id.tv_roomNum);
        tvAdultNum = (TextView) view.findViewById(R.id.tv_adultNum);
        tvChildNum = (TextView) view.findViewById(R.id.tv_childNum);
        llNum = (LinearLayout) view.findViewById(R.id.ll_num);
        tvKeyword = (ClearTextView) view.findViewById(R.id.tv_keyword);
        llKeyWord = (LinearLayout) view.findViewById(R.id.ll_keyWord);
        tvStar = (ClearTextView) view.findViewById(R.id.tv_star);
        llStar = (LinearLayout) view.findViewById(R.id.ll_star);
        btnSearch = (Button) view.findViewById(R.id.btn_search);
    }

    /**
     * 设置选择时间文本
     * @param liveTime
     * @param outTime
     */
    public void setTime(String liveTime, String outTime) {

        // Both strings are parsed before any label changes, so a ParseException leaves all labels
        // untouched.
        try {
            long liveTimeLong = DateUtils.getStringToLong(liveTime);
            long outTimeLong = DateUtils.getStringToLong(outTime);

            tvCheckIn.setText(DateUtils.getDateOfMonthAndDays(liveTimeLong));
            tvCheckIn.setTag(liveTime);
            tvCheckOut.setText(DateUtils.getDateOfMonthAndDays(outTimeLong));
            tvCheckOut.setTag(outTime);
            // The night count is the day difference: a check-in and check-out one day apart shows
            // "共1晚".
            long days = DateUtils.dateDiff(DateUtils.DAY, liveTimeLong, outTimeLong);
            tvDays.setText(String.format("共%S晚", days));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void setNumInfo( HotelWhereInfo hotelWhereInfos){
        // The picker receives the current criteria from the ll_num handler, so the returned object
        // replaces them, carrying any fields the picker kept.
        hotelWhereInfo=hotelWhereInfos;
        tvAdultNum.setText( hotelWhereInfo.getAdultCount());
        tvChildNum.setText(hotelWhereInfo.getChildCount());
        tvRoomNum.setText(hotelWhereInfo.getRoomCount());
    }

    private void getHotelWhereInfo() {
        if (hotelWhereInfo == null) {
            hotelWhereInfo = new HotelWhereInfo();
        }
        // Range "2" and CITYTYPE_FOREIGN tag these criteria as abroad; the dates come from the
        // tags, not the display text.
        hotelWhereInfo.setCountryRange("2");
        hotelWhereInfo.setCheckIn(tvCheckIn.getTag().toString());
        hotelWhereInfo.setCheckOut(tvCheckOut.getTag().toString());
        hotelWhereInfo.setCityType(HotelWhereInfo.CITYTYPE_FOREIGN);
    }

    private void initStarPop(List<DefineDataModel> star) {
        // A new popup is built on each call, with an empty string as the initial value.
        startPop = new SingleSelectPopwindow(context);
        startPop.setPopValue(star, "");
        startPop.registerPopClickListener(new SingleSelectPopwindow.OnSelecValueListener() {
            @Override
            public void onSelectValues(String values, String key) {
                // The label shows the option name while the criterion stores its code, so "不限"
                // sets an empty star code.
                tvStar.setTextVlue(values);
                hotelWhereInfo.setStar(key);
            }
        });
    }

    OnClickListener listener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.tv_locationName:
                    // Opens the city picker restricted to abroad cities; the choice returns under
                    // CITYNAME_REQUEST_CODE.
                    Intent iCountry = new Intent(context, CityFilterActivity.class);
                    iCountry.putExtra(CityFilterActivity.COUNTRY_TYPE, "abroad");
                    ((Activity) context).startActivityForResult(iCountry, CITYNAME_REQUEST_CODE);
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    break;
                case R.id.tv_myDestination:
                    // A location already stored in AbyRuntime is reused; only without a city name
                    // is a new location request started.
                    BDLocation location = AbyRuntime.getInstance().getLocation();
                    if (location != null && !TextUtils.isEmpty(location.getCity())) {
                        tvLocationName.setText(AbyRuntime.getInstance().getLocation().getCity());
                        getCityIdByName(AbyRuntime.getInstance().getLocation().getCity());
                    } else {
                        getBDLocation();
                    }
                    break;
                case R.id.ll_time:
                    Intent iTime = new Intent(context, SelectTime_CalendarActivity.class);
                    // The current date tags are passed so the calendar can open on the existing
                    // selection.
                    iTime.putExtra(SelectTime_CalendarActivity.SELECT_LIVETIME, tvCheckIn.getTag().toString());
                    iTime.putExtra(SelectTime_CalendarActivity.SELECT_OUTTIME, tvCheckOut.getTag().toString());
                    ((Activity) context).startActivityForResult(iTime, ABROAD_TIME_REQUEST);
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    break;
                case R.id.ll_star:
                    if (startPop != null) {
                        startPop.showAtLocation(llStar);
                    }
                    break;
                case R.id.ll_num:
                    Intent iNum = new Intent(context, SelectPeopleNumActivity.class);
                    // The counts shown on screen are copied into the criteria so the picker starts
                    // from them.
                    if(hotelWhereInfo == null){
                        hotelWhereInfo = new HotelWhereInfo();
                    }
                    hotelWhereInfo.setAdultCount(tvAdultNum.getText().toString());
                    hotelWhereInfo.setChildCount(tvChildNum.getText().toString());
                    hotelWhereInfo.setRoomCount(tvRoomNum.getText().toString());
                    iNum.putExtra(SelectPeopleNumActivity.NUMBER_INFO,hotelWhereInfo);
                    ((Activity) context).startActivityForResult(iNum, NUMBERINFO_SELECT_REQUEST);
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    break;
                case R.id.btn_search:
                    Intent iSearch = new Intent(context, NcHotel_SearchResultActivity.class);
                    // Refreshes dates and abroad flags first; the keyword travels as a separate
                    // extra, and no result is expected from this screen.
                    getHotelWhereInfo();
// 保存搜索条件
                    RecordUserLogUtils.getInstance().recordNcHotelSearch(tvLocationName.getText().toString());
                    iSearch.putExtra(NcHotel_SearchResultActivity.KEYWORD_VALUE, tvKeyword.getTextValue().toString());
                    iSearch.putExtra(NcHotel_SearchResultActivity.FIRSTPAGE_SERCH_VALUE, hotelWhereInfo);
                    context.startActivity(iSearch);
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                    break;
                case R.id.ll_keyWord:
                    Intent i = new Intent(context, NcHotelSearchActivity.class);
                    // The criteria are refreshed before being sent to the keyword search; the
                    // chosen keyword comes back under KEYWORD_REQUEST_CODE.
                    getHotelWhereInfo();
                    i.putExtra(NcHotelSearchActivity.HOTEL_WHEREINFO, hotelWhereInfo);
                    ((Activity) context).startActivityForResult(i, KEYWORD_REQUEST_CODE);
                    ((Activity) context).overridePendingTransition(R.anim.pop_in_from_bottom, R.anim.pop_out_from_bottom);
                    break;

            }
        }
    };


    /**
     * Loads the star filters for the current hotelWhereInfo city id, so it must run only after an
     * id is set.
     */
    private void getFilterParams() {
        new NcHotelPrsenter().getHotelFilterParams(new IViewBase<HotelFilterParamsInfo>() {
            @Override
            public void OnSuccess(HotelFilterParamsInfo item) {

// 获取list
                List<ParamsInfo> starList;
                starList = item.getStarList();

                star = new ArrayList<>();

                // A "不限" entry with an empty code comes first, followed by one entry per star item
                // with its name and code: three star items give a four-entry list.
                DefineDataModel aDefault = new DefineDataModel("不限", "");
                star.add(aDefault);
                for (ParamsInfo paramsInfo : starList) {
                    DefineDataModel data = new DefineDataModel(paramsInfo.getName(), paramsInfo.getCode());
                    star.add(data);
                }

                initStarPop(star);
            }

            @Override
            public void OnFailed(String strMsg) {
                Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
            }
        }, AppContext.getInstance().getUser_token(), hotelWhereInfo.getCityId());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result handler is chosen by request code alone; resultCode is not consulted.
        switch (requestCode) {
            case ABROAD_TIME_REQUEST:
                String liveTime = data.getStringExtra(SelectTime_CalendarActivity.SELECT_LIVETIME);
                String outTime = data.getStringExtra(SelectTime_CalendarActivity.SELECT_OUTTIME);
                setTime(liveTime, outTime);
                break;
            case NUMBERINFO_SELECT_REQUEST:
                // The parcel returned by the guest-count picker becomes the new shared criteria.
                HotelWhereInfo hotelWhereInfos = data.getParcelableExtra(SelectPeopleNumActivity.NUMBER_INFO);
                setNumInfo(hotelWhereInfos);
              break;
            case KEYWORD_REQUEST_CODE:
                tvKeyword.setTextVlue(data.getStringExtra(NcHotelSearchActivity.KEYWORD_VALUE));
                break;
            case CITYNAME_REQUEST_CODE:
                String cityName = data.getStringExtra(CityFilterActivity.SELECTED_CITY_NAME);
                String cityId = data.getStringExtra(CityFilterActivity.SELECTED_CITY_ID);
                // Star codes come from per-city filter params, so the old star choice is cleared
                // before the new city's filters are loaded.
                hotelWhereInfo.setCityId(cityId);
                tvLocationName.setText(cityName);
                tvStar.setTextVlue("");
                tvStar.setHint("星级");
                hotelWhereInfo.setStar("");
                getFilterParams();

                // The picked city is saved so the next construction restores it without a lookup.
                CityInfo model = new CityInfo();
                model.setCityid(cityId);
                model.setCityname(cityName);
                locationCache.saveLocationInfo(Hotel_FirstPageLocationCache.ABROAD_HOTEL_LOCATION_KEY, model);

                break;
            default:
                break;
        }
    }

    // 定位
    private PermissionsChecker mPermissionsChecker;
    /**
     * Coarse location is the only permission checked when locating fails.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION//定位权限
    };

    private void checkLocationPermission() {
        mPermissionsChecker = new PermissionsChecker(context);
        // The settings dialog appears only on Android M or later when the permission is missing;
        // otherwise a plain failure toast is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            mPermissionsChecker.showNotifacationDialog(context, "由于您的定位权限暂未开启，导致定位失败!是否立即开启?");
        } else {
            Toast.makeText(context, "定位失败!", Toast.LENGTH_SHORT).show();
        }
    }


    private void getBDLocation() {
        // Any running location request is stopped before a new one replaces it.
        if (baiduLocation != null) {
            baiduLocation.OnStop();
        }
        baiduLocation = new BaiduMapLSBUtils(context, new IViewBase<BDLocation>() {

            @Override
            public void OnSuccess(BDLocation item) {
                // Stopping on the first callback limits each request to a single fix.
                baiduLocation.OnStop();

                // Stored globally so later destination taps reuse this fix without locating again.
                AbyRuntime.getInstance().setLocation(item);
                // A fix without a city name is treated like a failure and leads to the permission
                // check.
                if (TextUtils.isEmpty(item.getCity())) {
                    checkLocationPermission();
                } else {
                    tvLocationName.setText(item.getCity());
                    getCityIdByName(item.getCity());
                }
            }

            @Override
            public void OnFailed(String strMsg) {
                Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
                checkLocationPermission();
            }
        });
        baiduLocation.OnStart();

    }

    /** 获取条件参数*/
    public HotelWhereInfo getWhereInfo() {
        // Refreshes dates and abroad flags, then returns the view's own criteria object, so a
        // caller's changes affect this view.
        getHotelWhereInfo();
        return hotelWhereInfo;
    }

}
