/*
 * Drives the hotel search bar on the main page. It shows a destination city, a keyword field, a
 * search button, a tap target for choosing a city and a "my location" target. Choosing a city is
 * delegated to the registered onSelectCityListener. "My location" uses the location cached in
 * AbyRuntime, and only starts a new location request when that cache has no city. When a location
 * result arrives, it is cached, shown as the destination and passed to onLocation. Search opens
 * Hotel_AllListActivity with the typed keyword and the trimmed city.
 */
package me.galrivel.abyty.viewutils.control.mainpage;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;

import me.galrivel.abyty.AbyRuntime;
import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.ViewController;
import me.galrivel.abyty.viewutils.activity.Hotel_AllListActivity;
import me.galrivel.abyty.viewutils.control.ClearEditText;
import me.galrivel.abyty.viewutils.control.PermissionsChecker;
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.utils.BaiduMapLSBUtils;

public class MianPage_HotelSearchView extends ViewController<BDLocation> {

    protected TextView tvDestination;
    protected ClearEditText tvSearch;
    protected Button btnSearch;
    protected LinearLayout ll_destination;
    Context context;
    /**
     * Created lazily by showProgressDialog and then reused; the location callbacks dismiss it, so
     * a location request must be started through getBDLocation, which shows it first.
     */
    Dialog mProgressDialog = null;
    protected TextViewExpand tv_myDestination;
    BaiduMapLSBUtils baiduLocation;
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    /**
     * Receives both city-picker taps and location results; it needs to be registered before either
     * can happen.
     */
    onSelectCityListener selectCityListener;
    //要申请的权限
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    public MianPage_HotelSearchView(Context context){
        super(context);
        this.context = context;
    }
    /**
     * When the device is on API 23 or later and coarse location is not granted, this shows a
     * dialog asking the user to enable it. In every other case, including older devices or a
     * permission already granted, it only shows a short failure toast.
     */
    private void checkLocationPermission(){
        mPermissionsChecker = new PermissionsChecker(context);
        // Permissions are only checked at runtime from API 23 on; older versions grant them at
        // install, so a failed fix there cannot be a missing permission.
        if(Build.VERSION.SDK_INT >= 23 && mPermissionsChecker.lacksPermissions(PERMISSIONS)){
            mPermissionsChecker.showNotifacationDialog(context,"由于您的定位权限暂未开启，导致定位失败!是否立即开启?");
        }else{
            Toast.makeText(context,
                    "定位失败!",
                    Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected int resLayoutId() {
        return R.layout.view_mainpage_hotel_search;
    }

    @Override
    protected void onCreatedView(View view) {
        this.initView(view);
    }

    @Override
    protected void onBindView(BDLocation data) {
        // The bound location is not read here; binding always resets the destination label to the
        // fixed default city string.
        this.tvDestination.setText("北京市");
    }

    private void initView(View rootView){
        this.tvDestination = (TextView)rootView.findViewById(R.id.tv_destination);
        this.tvSearch = (ClearEditText) rootView.findViewById(R.id.tv_search);
        this.btnSearch = (Button)rootView.findViewById(R.id.btn_search);
        this.ll_destination = (LinearLayout) rootView.findViewById(R.id.ll_destination);
        this.tv_myDestination = (TextViewExpand)rootView.findViewById(R.id.tv_myDestination);
        this.tv_myDestination.setOnClickListener(listener);
        this.ll_destination.setOnClickListener(listener);
        this.btnSearch.setOnClickListener(listener);
    }

    public void setDestination(String cityName){
        this.tvDestination.setText(cityName);
    }
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_destination:
                    selectCityListener.onSelectCity();
                    break;
                case R.id.tv_myDestination:
                    BDLocation location = AbyRuntime.getInstance().getLocation();
                    // A cached location counts only if it is non-null and has a non-empty city.
                    // Otherwise a new location request starts, and the label is updated later in
                    // its callback.
                    if(location!=null&&!TextUtils.isEmpty(location.getCity())){
                        MianPage_HotelSearchView.this.tvDestination.setText(AbyRuntime.getInstance().getLocation().getCity());
                        selectCityListener.onLocation(tvDestination.getText().toString());
                    }else{
                        getBDLocation();
                    }
                    break;
                case R.id.btn_search:
                    Intent intent = new Intent(context,Hotel_AllListActivity.class);
                    intent.putExtra(Hotel_AllListActivity.KEYWORD_KEY,tvSearch.getText().toString());
                    // The city is trimmed before being passed on, while the keyword is passed as
                    // typed.
                    intent.putExtra(Hotel_AllListActivity.CITYNAME_KEY,tvDestination.getText().toString().trim());
                    context.startActivity(intent);
                    break;
            }
        }
    };
    /**
     * Shows the loading dialog, stops any request still running, then starts a new
     * BaiduMapLSBUtils request whose callbacks update the UI.
     */
    private void getBDLocation(){
        showProgressDialog("正在定位");
        // Stopping the previous instance before replacing it prevents an earlier request from also
        // reporting back into this view.
        if(baiduLocation!=null){
            baiduLocation.OnStop();
        }
        baiduLocation = new BaiduMapLSBUtils(context, new IViewBase<BDLocation>() {
            @Override
            public void OnSuccess(BDLocation obj) {
                // Stops after the first result so only one update is delivered per request.
                baiduLocation.OnStop();
                AbyRuntime.getInstance().setLocation(obj);
                // A result with no city is still cached. The permission check then decides between
                // the permission dialog and the failure toast.
                if(TextUtils.isEmpty(obj.getCity())){
                    checkLocationPermission();
                }
                // Falls back to the same default city as onBindView when the result has no city.
                // For example, an empty city shows the default and reports that default to
                // onLocation.
                MianPage_HotelSearchView.this.tvDestination.setText(TextUtils.isEmpty(obj.getCity())?"北京市":obj.getCity());
                selectCityListener.onLocation(tvDestination.getText().toString());
                // The dialog is dismissed after the listener call, in both the success and failure
                // paths.
                mProgressDialog.dismiss();
            }

            @Override
            public void OnFailed(String retMsg) {
                Toast.makeText(context,
                        retMsg, Toast.LENGTH_SHORT)
                        .show();
                checkLocationPermission();
                mProgressDialog.dismiss();
            }
        });
        baiduLocation.OnStart();
    }
    /**
     * 显示loading
     *
     * @param message
     */
    public void showProgressDialog(String message) {

        // The dialog is built once and reused. Its content view, background and message are set
        // again on every call, so each call shows the new message.
        if (mProgressDialog == null) {
            mProgressDialog = new Dialog(context, R.style.progress_dialog);
        }
        mProgressDialog.setContentView(R.layout.dialog_my);
        mProgressDialog.setCancelable(true);
        mProgressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView tv_msg = (TextView) mProgressDialog
                .findViewById(R.id.id_tv_loadingmsg);

        tv_msg.setText(message);

        mProgressDialog.show();
    }

    public void setSearchValue(String keyword){
        this.tvSearch.setText(keyword);
    }
    public interface  onSelectCityListener{
        void onSelectCity();
        void onLocation(String cityName);
    }
    /**
     * Holds a single listener; a later registration replaces the earlier one.
     */
    public void registerSelectCityListener(onSelectCityListener listener){
        this.selectCityListener = listener;
    }
}
