package me.galrivel.abyty.viewutils.utils;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 百度定位. OnStart starts locating and every fix goes to view.OnSuccess, again every few seconds,
 * until OnStop; callers stop on the first fix they take. A failed attempt (no fix, e.g. location
 * access not granted) stops locating and goes to view.OnFailed once, so the next try is the
 * caller's next OnStart.
 */
public class BaiduMapLSBUtils {
    /** 定位间隔(ms) */
    private static final int SCAN_SPAN = 5000;

    private LocationClient mLocationClient;
    private IViewBase<BDLocation> view;

    public BaiduMapLSBUtils(Context context, IViewBase<BDLocation> view) {
        this.view = view;
        mLocationClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(SCAN_SPAN);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation
                        || location.getLocType() == BDLocation.TypeNetWorkLocation)) {
                    BaiduMapLSBUtils.this.view.OnSuccess(location);
                } else {
                    OnStop();
                    BaiduMapLSBUtils.this.view.OnFailed("定位失败");
                }
            }
        });
    }

    /** 开始定位 */
    public void OnStart() {
        mLocationClient.start();
    }

    /** 停止定位 */
    public void OnStop() {
        mLocationClient.stop();
    }
}
