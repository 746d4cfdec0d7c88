/*
 * Builds the hotel home search panel: it inflates a layout, wires one shared click listener across
 * the city, my-destination, date, keyword, star and search controls, and gathers the user's
 * choices in one HotelWhereInfo that is handed to the search and keyword screens. The start city
 * comes from the location cache or falls back to a fixed name. A city chosen by name or by
 * location is resolved to an id through the presenter, and that id then loads filter params, which
 * build the star popup. Results of the launched screens arrive only through this view's
 * onActivityResult, which the host Activity has to forward, and the context must be an Activity
 * because the listener casts it.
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
import me.galrivel.abyty.viewutils.activity.hotel.SelectTime_CalendarActivity;
import me.galrivel.abyty.viewutils.control.ClearTextView;
import me.galrivel.abyty.viewutils.control.PermissionsChecker;
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.popwindow.SingleSelectPopwindow;
import me.galrivel.abyty.viewutils.utils.BaiduMapLSBUtils;
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.RecordUserLogUtils;

/**
 * 酒店首页筛选控件
 */
public class NcHotelFirstPage_HomeView extends LinearLayout {
    protected TextView tvLocationName;
    protected TextViewExpand tvMyDestination;
    protected TextView tvDays;
    protected TextView tvCheckIn;
    protected TextView tvCheckOut;
    protected LinearLayout ll_time;
    protected ClearTextView tvKeyword;
    protected LinearLayout llKeyWord;
    protected ClearTextView tvStar;
    protected LinearLayout llStar;
    protected Button btnSearch;
    /**
     * Request codes that tell apart the three screens whose results onActivityResult handles; they
     * must stay distinct, since that method switches on them.
     */
    public final static int KEYWORD_REQUEST_CODE = 0x00dd;
    public final static int HOME_TIME_REQUEST = 0x01;
    public final static int CITYNAME_REQUEST_CODE = 0x04d0;
    Context context;
    protected View rootView;
    BaiduMapLSBUtils baiduLocation;
    //locationcache
    Hotel_FirstPageLocationCache locationCache;
    /**
     * Shared search criteria: the city id is set by city resolution or by the picker, the star by
     * the popup, and the dates and country range are copied in from the views by getHotelWhereInfo
     * just before the object is sent out.
     */
    HotelWhereInfo hotelWhereInfo;
    /**
     * Star options from the last successful filter-params load, with the unrestricted entry first;
     * null until that load succeeds.
     */
    List<DefineDataModel> star;
    /**
     * Null until star options arrive, so a tap on the star row does nothing before the first
     * filter-params load succeeds.
     */
    SingleSelectPopwindow startPop;
    //自定义权限
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    /**
     * Permissions checked after a failed location attempt; only coarse location is listed.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    public NcHotelFirstPage_HomeView(Context context) {
        super(context);
        this.context = context;
        // Any exception during inflation or setup is caught and shown only as a toast, so the
        // later init steps are skipped.
        try {
            rootView = LayoutInflater.from(context).inflate(R.layout.view_firstpage_hotel_home, this, true);
            initView(rootView);
            // initData must run before initCityName, because it creates locationCache and
            // hotelWhereInfo, which initCityName reads and writes.
            initData();
            initCityName();
            initClearListener();
        } catch (Exception ex) {
            Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
        }
    }

    private void initView(View rootView) {
        tvLocationName = (TextView) rootView.findViewById(R.id.tv_locationName);
        tvMyDestination = (TextViewExpand) rootView.findViewById(R.id.tv_myDestination);
        ll_time = (LinearLayout) rootView.findViewById(R.id.ll_time);
        tvCheckIn = (TextView) rootView.findViewById(R.id.tv_checkIn);
        tvCheckOut = (TextView) rootView.findViewById(R.id.tv_checkOut);
        tvDays = (TextView) rootView.findViewById(R.id.tv_days);
        tvKeyword = (ClearTextView) rootView.findViewById(R.id.tv_keyword);
        llKeyWord = (LinearLayout) rootView.findViewById(R.id.ll_keyWord);
        tvStar = (ClearTextView) rootView.findViewById(R.id.tv_star);
        llStar = (LinearLayout) rootView.findViewById(R.id.ll_star);
        btnSearch = (Button) rootView.findViewById(R.id.btn_search);
    }

    /**
     * Attaches the shared listener to every clickable control, creates the cache and the criteria
     * object, and sets default dates of today and tomorrow.
     */
    private void initData() {
        ll_time.setOnClickListener(listener);
        llStar.setOnClickListener(listener);
        tvMyDestination.setOnClickListener(listener);
        btnSearch.setOnClickListener(listener);
        llKeyWord.setOnClickListener(listener);
        tvLocationName.setOnClickListener(listener);
        locationCache = new Hotel_FirstPageLocationCache(context);
        hotelWhereInfo = new HotelWhereInfo();

        //默认日期
        tvCheckIn.setText(DateUtils.getDateOfMonthAndDays(System.currentTimeMillis()));
        // Each date view keeps its display text as text and its machine-readable date string as
        // tag; the calendar screen and the criteria read only the tags.
        tvCheckIn.setTag(DateUtils.getDateToString(System.currentTimeMillis()));
        Calendar c = Calendar.getInstance();
        Date dt = new Date();
        c.setTime(dt);
        // Adding to DAY_OF_YEAR rolls over month and year, so on the last day of a month check-out
        // lands on the first of the next.
        c.add(Calendar.DAY_OF_YEAR, 1);
        // Calendar months are zero-based, hence the +1, so January shows as 1月.
        tvCheckOut.setText(String.format("%S月%S日", c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
        // The tag pads month and day to two digits, so month index 2 becomes "03" and day 5
        // becomes "05".
        tvCheckOut.setTag(String.format("%S-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));

    }

    /**
     * Builds a fresh popup from the given options; choosing one shows its name in the star field
     * and stores its value as the criterion, so the unrestricted entry stores an empty string.
     */
    private void initStarPop(List<DefineDataModel> star) {
        //star
        startPop = new SingleSelectPopwindow(context);
        startPop.setPopValue(star, "");
        startPop.registerPopClickListener(new SingleSelectPopwindow.OnSelecValueListener() {
            @Override
            public void onSelectValues(String dicName, String dicValue) {
                tvStar.setTextVlue(dicName);
                hotelWhereInfo.setStar(dicValue);
            }
        });
    }

    /**
     * A cached city already has its id, so only filter params are loaded; without a cache the
     * default name is shown and must first be resolved to an id.
     */
    private void initCityName() {
        CityInfo cityInfo = locationCache.getData(Hotel_FirstPageLocationCache.CHINA_HOTEL_LOCATION_KEY);
        if (cityInfo == null) {
            tvLocationName.setText("北京");
            getCityIdByName("北京");
        } else {
            tvLocationName.setText(cityInfo.getCityname());
            hotelWhereInfo.setCityId(cityInfo.getCityid());
            getFilterParams();
        }
    }

    /**
     * Clearing the star field resets its text, hint and criterion, then rebuilds the popup from
     * the current option list so no choice stays selected in it.
     */
    private void initClearListener() {
        //clear
        tvStar.registerClearListener(new ClearTextView.OnClearTextListener() {
            @Override
            public void onClear() {
                tvStar.setTextVlue("");
                tvStar.setHint("星级");
                hotelWhereInfo.setStar("");
                initStarPop(star);
            }
        });
    }

    /**
     * 设置时间
     */
    public void setTime(String liveTime, String outTime) {
        // Both strings are parsed before any view is touched, so a parse failure in either one
        // leaves all three views unchanged and only prints the trace.
        try {
            long liveTimeL = DateUtils.getStringToLong(liveTime);
            long outTimeL = DateUtils.getStringToLong(outTime);

            tvCheckIn.setText(DateUtils.getDateOfMonthAndDays(liveTimeL));
            tvCheckIn.setTag(liveTime);
            tvCheckOut.setText(DateUtils.getDateOfMonthAndDays(outTimeL));
            tvCheckOut.setTag(outTime);
            // The night count is the day difference, e.g. a check-out two days after check-in
            // shows 共2晚.
            long days = DateUtils.dateDiff(DateUtils.DAY, liveTimeL, outTimeL);
            tvDays.setText(String.format("共%S晚", days));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * One listener serves every clickable control and branches on the view id.
     */
    OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                //查酒店
                case R.id.btn_search:
                    intent = new Intent(context, NcHotel_SearchResultActivity.class);
                    // The dates must be copied into the criteria before the object is put into the
                    // intent, or stale dates would be sent.
                    getHotelWhereInfo();
                    intent.putExtra(NcHotel_SearchResultActivity.FIRSTPAGE_SERCH_VALUE, hotelWhereInfo);
                    // The keyword goes as its own extra rather than inside the criteria.
                    intent.putExtra(NcHotel_SearchResultActivity.KEYWORD_VALUE, tvKeyword.getTextValue().toString());
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    break;
                case R.id.ll_keyWord:
                    intent = new Intent(context, NcHotelSearchActivity.class);
                    getHotelWhereInfo();
                    intent.putExtra(NcHotelSearchActivity.HOTEL_WHEREINFO, hotelWhereInfo);
                    // Logs the current city name before opening the keyword screen, whose result
                    // returns under KEYWORD_REQUEST_CODE.
                    RecordUserLogUtils.getInstance().recordNcHotelSearch(tvLocationName.getText().toString());
                    ((Activity) context).startActivityForResult(intent, KEYWORD_REQUEST_CODE);
                    ((Activity) context).overridePendingTransition(R.anim.pop_in_from_bottom, R.anim.pop_out_from_bottom);
                    break;
                //我的目的地
                case R.id.tv_myDestination:
                    // Reuses the runtime's stored location when it has a city name; otherwise it
                    // starts a fresh location request whose callback fills in the city.
                    BDLocation location = AbyRuntime.getInstance().getLocation();
                    if (location == null || TextUtils.isEmpty(location.getCity())) {
                        getBDLocation();
                    } else {
                        tvLocationName.setText(AbyRuntime.getInstance().getLocation().getCity());
                        getCityIdByName(AbyRuntime.getInstance().getLocation().getCity());
                    }
                    break;
                case R.id.ll_time:
                    intent = new Intent(context, SelectTime_CalendarActivity.class);
                    // Passes the current tags so the calendar opens on the selected dates; the
                    // choice returns under HOME_TIME_REQUEST.
                    intent.putExtra(SelectTime_CalendarActivity.SELECT_LIVETIME, tvCheckIn.getTag().toString());
                    intent.putExtra(SelectTime_CalendarActivity.SELECT_OUTTIME, tvCheckOut.getTag().toString());
                    ((Activity) context).startActivityForResult(intent, HOME_TIME_REQUEST);
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    break;
                case R.id.ll_star:
                    if (startPop != null) {
                        startPop.showAtLocation(llStar);
                    }
                    break;
                case R.id.tv_locationName:
                    intent = new Intent(context, CityFilterActivity.class);
                    ((Activity) context).startActivityForResult(intent, CITYNAME_REQUEST_CODE);
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    break;
            }
        }
    };

    /**
     * Fills the criteria fields that come from the views: country range fixed to "1", and check-in
     * and check-out from the date tags, not the displayed text.
     */
    private void getHotelWhereInfo() {
        if (hotelWhereInfo == null) {
            hotelWhereInfo = new HotelWhereInfo();
        }
        hotelWhereInfo.setCountryRange("1");
        hotelWhereInfo.setCheckIn(tvCheckIn.getTag().toString());
        hotelWhereInfo.setCheckOut(tvCheckOut.getTag().toString());
    }

    /**
     * 获取定位数据
     */
    private void getBDLocation() {
        // Stops any earlier location client before replacing it, so two requests do not run at
        // once.
        if (baiduLocation != null) {
            baiduLocation.OnStop();
        }
        baiduLocation = new BaiduMapLSBUtils(context, new IViewBase<BDLocation>() {
            @Override
            public void OnSuccess(BDLocation data) {
                // Stops after the first result and stores it in AbyRuntime, so later
                // my-destination taps can reuse it without a new request.
                baiduLocation.OnStop();
                AbyRuntime.getInstance().setLocation(data);
                // A result with no city name goes to the permission check, which either offers to
                // open the permission or shows a failure toast.
                if (TextUtils.isEmpty(data.getCity())) {
                    checkLocationPermission();
                }
                if (!TextUtils.isEmpty(data.getCity())) {
                    tvLocationName.setText(data.getCity());
                    getCityIdByName(data.getCity());
                }
            }

            @Override
            public void OnFailed(String errorCode) {
                Toast.makeText(context, errorCode, Toast.LENGTH_SHORT).show();
                checkLocationPermission();
            }
        });
        // The client must be started after it is assigned, because the success callback calls
        // OnStop on this field.
        baiduLocation.OnStart();
    }

    /**
     * 获取筛选条件
     */
    private void getFilterParams() {
        // Requests filter params for the city id currently held in the criteria, so it must run
        // only after that id is set.
        NcHotelPrsenter hotelPrsenter = new NcHotelPrsenter();
        hotelPrsenter.getHotelFilterParams(new IViewBase<HotelFilterParamsInfo>() {
            @Override
            public void OnSuccess(HotelFilterParamsInfo data) {
                List<ParamsInfo> starl = data.getStarList();
                DefineDataModel defineDataModel;
                // Rebuilds the options with an unrestricted entry of empty value first, then each
                // returned star level in order; three levels give four options.
                star = new ArrayList<>();
                defineDataModel = new DefineDataModel("不限", "");
                star.add(defineDataModel);
                for (ParamsInfo pi : starl) {
                    defineDataModel = new DefineDataModel(pi.getName(), pi.getCode());
                    star.add(defineDataModel);
                }
                initStarPop(star);
            }

            @Override
            public void OnFailed(String status) {
                Toast.makeText(context, status, Toast.LENGTH_SHORT).show();
            }
        }, AppContext.getInstance().getUser_token(), hotelWhereInfo.getCityId());
    }

    /**
     * 根据城市名称获取城市id
     */
    private void getCityIdByName(String cityName) {
        // On success the resolved id is stored, filter params load for it and the city is cached
        // for the next start; on failure only a toast shows and the previous id stays.
        NcHotelPrsenter hotelPrsenter = new NcHotelPrsenter();
        hotelPrsenter.getCityIdByName(new IViewBase<CityInfo>() {
            @Override
            public void OnSuccess(CityInfo data) {
                hotelWhereInfo.setCityId(data.getCityid());
                getFilterParams();
                locationCache.saveLocationInfo(Hotel_FirstPageLocationCache.CHINA_HOTEL_LOCATION_KEY, data);
            }

            @Override
            public void OnFailed(String status) {
                Toast.makeText(context, status, Toast.LENGTH_SHORT).show();
            }
        }, AppContext.getInstance().getUser_token(), cityName);
    }

    /**
     * 检测定位权限
     */
    private void checkLocationPermission() {
        // On API 23 and above a missing coarse-location permission shows a dialog and returns; in
        // every other case a plain failure toast is shown.
        mPermissionsChecker = new PermissionsChecker(context);
        //Android6.0以上Android版本大于等于23时
        if (Build.VERSION.SDK_INT >= 23 && mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            //检查权限
            mPermissionsChecker.showNotifacationDialog(context, "由于您的定位权限暂未开启，导致定位失败!是否立即开启?");
            return;
        }
        Toast.makeText(context, "定位失败!", Toast.LENGTH_SHORT).show();
    }


    /**
     * 回调函数
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on request code alone without checking resultCode, and reads extras directly,
        // so it expects a non-null intent for these three codes.
        switch (requestCode) {
            case HOME_TIME_REQUEST:
                String liveTime = data.getStringExtra(SelectTime_CalendarActivity.SELECT_LIVETIME);
                String outTime = data.getStringExtra(SelectTime_CalendarActivity.SELECT_OUTTIME);
                // setTime updates both date texts, both tags and the night count together.
                setTime(liveTime, outTime);
                break;
            case KEYWORD_REQUEST_CODE:
                tvKeyword.setTextVlue(data.getStringExtra(NcHotelSearchActivity.KEYWORD_VALUE));
                break;
            case CITYNAME_REQUEST_CODE:
                String cityname = data.getStringExtra(CityFilterActivity.SELECTED_CITY_NAME);
                String cityId = data.getStringExtra(CityFilterActivity.SELECTED_CITY_ID);
                // The id and name come straight from the picker and are cached for the next start.
                // The star filter is cleared and the filter params are reloaded for the new city.
                hotelWhereInfo.setCityId(cityId);
                tvLocationName.setText(cityname);
                tvStar.setTextVlue("");
                tvStar.setHint("星级");
                hotelWhereInfo.setStar("");
                getFilterParams();
                CityInfo model = new CityInfo();
                model.setCityid(cityId);
                model.setCityname(cityname);
                locationCache.saveLocationInfo(Hotel_FirstPageLocationCache.CHINA_HOTEL_LOCATION_KEY, model);
                break;
        }
    }


    /**
     * Refreshes dates and country range from the views before returning the shared criteria
     * object, so callers get the current selection.
     */
    public HotelWhereInfo getWhereInfo() {
        getHotelWhereInfo();
        return hotelWhereInfo;
    }
}
