/*
 * Lets the user pick a location on a Baidu map, or view one that was passed in, and hands it back
 * as a RongCloud location message. If the intent carries a "location" extra, the activity marks
 * that fixed point and reverse-geocodes it so tapping the marker shows its address. Without the
 * extra it locates the device once, then reverse-geocodes the map centre each time panning ends,
 * and each success replaces mMsg. The right title button passes the current mMsg to
 * RongCloudEvent.locationCallback and finishes, or shows a toast while mMsg is still null. The
 * lifecycle methods forward to the map view and analytics, and start or stop the locator.
 */
package me.galrivel.abyty.viewutils.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.umeng.analytics.MobclickAgent;

import io.rong.message.LocationMessage;

import me.galrivel.abyty.R;
import me.galrivel.abyty.rong.RongCloudEvent;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.utils.BaiduMapLSBUtils;

public class BaiduLocationActivity extends BaseActivity {

    MapView mMapView;
    BaiduMap mBaiduMap;

	//UI相关
    TitleBar titleBar;


    TextView tv_location;
    ImageView iv_mark;


    /**
     * Message returned on confirm. In view mode it comes from the intent; in pick mode it starts
     * null and is rebuilt by analyticLatLng after every successful reverse geocode, so confirming
     * before the first result arrives shows the failure toast.
     */
    LocationMessage mMsg;
    
    /**
     * Created only in pick mode and left null when showing a passed location, which is why
     * onResume and onDestroy check for null before using it.
     */
    BaiduMapLSBUtils baidulocation=null;
    TitleBar.TitleButtonOnClickListener titleButtonOnClickListener=new TitleBar.TitleButtonOnClickListener() {
		
		@Override
		public void RightButtonOnClick(View v) {
			if(mMsg!=null){
                // The static callback is cleared right after delivering the message, so a later
                // confirm cannot deliver a second result through it.
                RongCloudEvent.locationCallback.onSuccess(mMsg);
                RongCloudEvent.locationCallback = null;
                BaiduLocationActivity.this.finish();
            }else{
            	Toast.makeText(BaiduLocationActivity.this,"定位失败",Toast.LENGTH_SHORT).show();
            }
		}
		
		@Override
		public void LeftButtonOnClick(View v) {
			BaiduLocationActivity.this.finish();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
        setContentView(R.layout.activity_baidu_map);
        mMapView = (MapView) findViewById(R.id.bmapView);
        tv_location= (TextView) findViewById(R.id.tv_location);
        iv_mark= (ImageView) findViewById(R.id.iv_mark);
        titleBar = (TitleBar) findViewById(R.id.tb_title);
        titleBar.setTitleButtonOnClickListener(titleButtonOnClickListener);

        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // The presence of this extra chooses the mode: non-null means display a received point,
        // null means let the user choose their own location.
        mMsg= (LocationMessage) getIntent().getParcelableExtra("location");
        try{
	        if (mMsg != null) {
	            // In view mode the confirm text is blanked and iv_mark hidden; the fixed point is
	            // shown by the marker overlay added below.
	            titleBar.setTitleRightText("");
	            iv_mark.setVisibility(View.GONE);
	            LatLng ll=new LatLng(mMsg.getLat(),mMsg.getLng());
	            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
	            mBaiduMap.animateMapStatus(u);
	            //构建Marker图标
	            BitmapDescriptor bitmap = BitmapDescriptorFactory
	                    .fromResource(R.drawable.icon_mark);
	            //构建MarkerOption，用于在地图上添加Marker
	            OverlayOptions option = new MarkerOptions()
	                    .position(ll)
	                    .icon(bitmap);
	            //在地图上添加Marker，并显示
	            mBaiduMap.addOverlay(option);
	            // A new GeoCoder is made for this single request and destroyed inside its own
	            // callback as soon as a reverse result arrives.
	            final GeoCoder geoCoder=GeoCoder.newInstance();
	            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
	                @Override
	                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
	
	                }
	                @Override
	                public void onGetReverseGeoCodeResult(final ReverseGeoCodeResult reverseGeoCodeResult) {
	                    geoCoder.destroy();
	                    // If the lookup fails or returns null, no marker click listener is
	                    // installed, so tapping the marker shows no address popup.
	                    if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
	                        return;
	                    }
	
	                    mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
	                        @Override
	                        public boolean onMarkerClick(Marker marker) {
	                            // The popup is a Button holding the resolved address, turned into
	                            // a bitmap for the InfoWindow. It is anchored at the geocoded
	                            // location with a y offset of -47, and tapping it hides it again.
	                            Button button = new Button(BaiduLocationActivity.this);
	                            button.setBackgroundResource(R.drawable.popup);
	                            button.setText(reverseGeoCodeResult.getAddress());
	                            button.setTextColor(BaiduLocationActivity.this.getResources().getColor(R.color.black));
	                            InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
	                                public void onInfoWindowClick() {
	                                    mBaiduMap.hideInfoWindow();
	                                }
	                            };
	                            LatLng ll = reverseGeoCodeResult.getLocation();
	                            mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button), ll, -47, listener);
	                            mBaiduMap.showInfoWindow(mInfoWindow);
	                            // Returning true reports the marker click as handled.
	                            return true;
	                        }
	                    });

                    
                    }
	            });

	            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));

	        } else {
	            // Pick mode: the chosen point follows the map, because each time a pan or zoom
	            // finishes the new centre (target) is reverse-geocoded and may replace mMsg.
	            mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
	                @Override
	                public void onMapStatusChangeStart(MapStatus mapStatus) {

	                }

	                @Override
	                public void onMapStatusChangeFinish(MapStatus mapStatus) {
	                    LatLng ll = mapStatus.target;
	                    analyticLatLng(ll);

	                }

	                @Override
	                public void onMapStatusChange(MapStatus mapStatus) {

	                }
	            });
	            
	            
	            baidulocation=new BaiduMapLSBUtils(BaiduLocationActivity.this,new IViewBase<BDLocation>() {
	
					@Override
					public void OnSuccess(BDLocation obj) {
						try{
						BDLocation location=obj;
						// The locator is stopped on the first fix, so later changes come from
						// panning. onResume starts it again only while mMsg is still null.
						baidulocation.OnStop();
						
		 				// 构造定位数据
		                MyLocationData locData = new MyLocationData.Builder()
		                    .accuracy(location.getRadius())
		                        // 方向信息，顺时针0-360
		                    .direction(100).latitude(location.getLatitude())
		                    .longitude(location.getLongitude()).build();
		                // 设置定位数据
		                mBaiduMap.setMyLocationData(locData);
		                // NORMAL mode with direction enabled and a null custom marker means the
		                // SDK's default my-location icon is drawn at the fix.
		                MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true,null);
		                mBaiduMap.setMyLocationConfigeration(config);
		                LatLng ll = new LatLng(location.getLatitude(),location.getLongitude());
		                
		                analyticLatLng(ll);
		                
		                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		                mBaiduMap.animateMapStatus(u);
						}catch (Exception e) {
							// Any exception while applying the fix becomes only a toast; mMsg
							// stays as it was.
							Toast("解析地理位置出错");
						}
					}
					@Override
					public void OnFailed(String message) {
						Toast(message);
					}
				});
            }

	        
        	}catch (Exception e) {
        		// A setup failure in either branch is only reported by a toast; the activity stays
        		// open with whatever was set up before the exception.
        		Toast("绑定数据出错");
        	}

    }
	
	/**
	 * Holds the most recent address popup; each marker tap builds and shows a new one.
	 */
	private InfoWindow mInfoWindow;
	
	 @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view must be destroyed along with the activity. Stopping the locator here
        // prevents fixes from arriving after teardown.
        mMapView.onDestroy();
        if(baidulocation!=null)
        {
        	baidulocation.OnStop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the map view and ends the analytics page, paired with the start call in onResume.
        mMapView.onPause();
        MobclickAgent.onPageEnd("发送定位（BaiduLocationActivity）");
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        MobclickAgent.onPageStart("发送定位（BaiduLocationActivity）");
        MobclickAgent.onResume(this);
        // Restarts location on resume only while no point has been chosen yet, so a returning
        // user's picked point is not replaced by a new fix.
        if(baidulocation!=null && mMsg==null)
        baidulocation.OnStart();
    }

    /**
     * Reverse-geocodes a point asynchronously. On success it shows the address and rebuilds mMsg
     * from the returned location, the address and a static map image URI. When several lookups
     * overlap, each callback overwrites mMsg, so whichever returns last decides the message.
     */
    private void analyticLatLng(LatLng ll){
        final GeoCoder geoCoder=GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                // Forward geocoding is never requested here; this branch only releases the
                // GeoCoder.
                geoCoder.destroy();
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // A null result leaves the GeoCoder alive and changes nothing. An error result
                // destroys it and also changes nothing.
                if (reverseGeoCodeResult != null) {
                	geoCoder.destroy();
                    if (reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                        return;
                    }
                    tv_location.setText(reverseGeoCodeResult.getAddress());
                    // The static image is 400x250 at zoom 11, with one marker at the resolved
                    // point. Both center and markers are written longitude first, so a result at
                    // latitude 39.9 and longitude 116.4 gives center=116.4,39.9.
                    Uri staticMapUri = Uri.parse("http://api.map.baidu.com/staticimage").buildUpon()
                    .appendQueryParameter("width", "400")
                    .appendQueryParameter("height", "250")
                    .appendQueryParameter("center",String.format("%s,%s",  reverseGeoCodeResult.getLocation().longitude,
                            reverseGeoCodeResult.getLocation().latitude))
                    .appendQueryParameter("zoom","11")
                    .appendQueryParameter("markers", String.format("%s,%s",
                             reverseGeoCodeResult.getLocation().longitude,
                             reverseGeoCodeResult.getLocation().latitude))
                    .appendQueryParameter("markerStyles","m,A")//引用默认标注点的样式 例如：large,0,0xFF0000
                    .build();
                    // LocationMessage.obtain takes latitude before longitude, the reverse of the
                    // order used in the URI above.
                    mMsg = LocationMessage.obtain(reverseGeoCodeResult.getLocation().latitude, reverseGeoCodeResult.getLocation().longitude, reverseGeoCodeResult.getAddress(), staticMapUri);
                    Toast("定位成功");
                }
            }
        });

        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
    }
}
