/*
 * Shows a hotel detail page inside a WebView and connects it to native controls for the title bar,
 * sharing, collecting and a date/guest picker. onCreate runs a fixed sequence: the presenter and
 * share popup are created, the page URL is assembled from either a push-message parameter list or
 * intent extras, the views and WebView are wired, and then the collect state is fetched. The url,
 * share fields, collectId and hotelWhereInfo are shared state. getUrlData must run before
 * initWebView and initSelectTimePop because both read values it sets. Picker selections are pushed
 * into the page through a javascript: URL, and the page reports its share data back through a
 * bridge named clientJs.
 */
package me.galrivel.abyty.viewutils.activity.hotel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.text.ParseException;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.hotel.HotelWhereInfo;
import me.galrivel.abyty.presenter.NcHotelPrsenter;
import me.galrivel.abyty.rong.PushMsgGoActivityHandler;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.BaseWebViewActivity;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.control.share.SharePopWindowView;
import me.galrivel.abyty.viewutils.jsObject.AllMethodDefineJsObject;
import me.galrivel.abyty.viewutils.jsObject.BaseJsObject;
import me.galrivel.abyty.viewutils.jsObject.OpenFileWebChromeClient;
import me.galrivel.abyty.viewutils.popwindow.Hotel_TimeNumShowPopwindow;
import me.galrivel.abyty.viewutils.utils.DateUtils;
import me.galrivel.abyty.viewutils.utils.MediaUtility;
import me.galrivel.abyty.viewutils.utils.PhotoUtils;
import me.galrivel.abyty.viewutils.utils.ShaDowWindowUtils;

/**
 * The xUtils ContentView annotation binds the layout, and ViewUtils.inject in onCreate fills every
 * ViewInject field, so none of these views may be touched before that call.
 */
@ContentView(R.layout.activity_hotel_detail_webview_layout)
public class NcHotelDetail_WebViewActivity extends BaseWebViewActivity {

    @ViewInject(R.id.iv_finish)
    protected ImageView ivFinish;
    @ViewInject(R.id.iv_share)
    protected ImageView ivShare;
    @ViewInject(R.id.iv_collect)
    protected ImageView ivCollect;

    @ViewInject(R.id.ll_data)
    protected LinearLayout llData;
    @ViewInject(R.id.tv_data)
    protected TextView tvData;

    @ViewInject(R.id.wv1)
    WebView wv1;

    /**
     * Sends the collect toggle and collect state requests; it is created in initData, which
     * onCreate runs before any request.
     */
    NcHotelPrsenter prsenter;

    HotelWhereInfo hotelWhereInfo;
    AllMethodDefineJsObject jsObject;

    /**
     * Intent extra keys read by getUrlData when no push parameter list is present; COLLECT_ID is
     * read first in every case and is replaced by the fifth push parameter when that list is used.
     */
    public final static String URL_KEY = "webUrl";
    public final static String HOTEL_WHERE_INFO = "hotelWhereInfo";
    public final static String HOTEL_ID = "hotelId";

    public final static String COLLECT_ID = "collectid";

    /**
     * url begins as the base page address, becomes the full query URL in getUrlData, and is
     * overwritten with the page's share URL when getShareValue fires. The share button sends
     * whatever url holds at tap time.
     */
    String url,shareTitle,shareDesc,shareImg,hid,collectId;
    /**
     * Gates the share button: a tap does nothing until the page has switched sharing on.
     */
    boolean isShare=false;

    Hotel_TimeNumShowPopwindow timeNumShowPopwindow;

    /**
     * Push payload in positional order: page URL, check-in millis, check-out millis, hotel id,
     * collect id.
     */
    List<String> params;

    //分享
    SharePopWindowView sharePopWindowView;

    @ViewInject(R.id.progressbar_updown)
    ProgressBar progressbar_updown;
    OpenFileWebChromeClient mOpenFileWebChromeClient;

    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first because every following init step reads injected views.
        ViewUtils.inject(this);

        initData();
        // Runs before initWebView, which loads url, and before initSelectTimePop, which seeds the
        // popup with hotelWhereInfo.
        getUrlData();
        initTitle();
        initXRefreshView();
        initWebView();
        initSelectTimePop();
        // Relies on collectId, which getUrlData may have replaced from the push parameters.
        getCollectState();
    }

    private void initData() {
        prsenter = new NcHotelPrsenter();
        sharePopWindowView=new SharePopWindowView(this);
    }

    private void initSelectTimePop() {
        timeNumShowPopwindow = new Hotel_TimeNumShowPopwindow(this);
        timeNumShowPopwindow.setPopValue(hotelWhereInfo);
        timeNumShowPopwindow.setAnimationStyle(R.style.popwin_up_to_down_style);
        timeNumShowPopwindow.registerTimeAndNumListener(new Hotel_TimeNumShowPopwindow.OnselectTimeAndNumListner() {
            @Override
            public void onSelectValue(HotelWhereInfo info) {
                // The picker's result replaces the stored query, so the next change starts from
                // the latest selection.
                hotelWhereInfo = info;
                try {
                    // With no adult count only the date range is shown; otherwise a second line
                    // adds adult, child and room counts. The %S flag upper-cases each inserted
                    // value.
                    if (TextUtils.isEmpty(hotelWhereInfo.getAdultCount()))
                        tvData.setText(String.format("%S-%S",
                                DateUtils.getDateOfMonthAndDays(DateUtils.getStringToLong(hotelWhereInfo.getCheckIn())),
                                DateUtils.getDateOfMonthAndDays(DateUtils.getStringToLong(hotelWhereInfo.getCheckOut()))));
                    else
                        tvData.setText(String.format("%S-%S\n%S成人%S儿童%S间房",
                                DateUtils.getDateOfMonthAndDays(DateUtils.getStringToLong(hotelWhereInfo.getCheckIn())),
                                DateUtils.getDateOfMonthAndDays(DateUtils.getStringToLong(hotelWhereInfo.getCheckOut())),
                                hotelWhereInfo.getAdultCount(),
                                hotelWhereInfo.getChildCount(),
                                hotelWhereInfo.getRoomCount()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Kept in its own try so the page can still be notified when only the label
                // formatting fails. Dates go to the page as epoch millis, and the night count
                // comes from dateDiff in DAY units.
                try {
                    long checkIn = DateUtils.getStringToLong(hotelWhereInfo.getCheckIn());
                    long checkOut = DateUtils.getStringToLong(hotelWhereInfo.getCheckOut());
                    long days = DateUtils.dateDiff(DateUtils.DAY, checkIn,checkOut);
                    // Every argument is wrapped in single quotes, so confirmSelectResult receives
                    // six strings, the night count included.
                    wv1.loadUrl("javascript:confirmSelectResult('" + checkIn +
                            "','" + checkOut + "','" + hotelWhereInfo.getAdultCount() + "','" +
                            hotelWhereInfo.getChildCount() + "','" + hotelWhereInfo.getRoomCount() + "','"+days+"')");
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void initTitle() {
        // One listener serves all four title views and dispatches on the clicked view id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_finish:
                        // Back first walks the WebView history and only closes the screen, with
                        // the slide-right animation, once there is no page left to return to.
                        if (wv1.canGoBack())
                            wv1.goBack();
                        else {
                            finish();
                            overridePendingTransition(R.anim.push_right_in,
                                    R.anim.push_right_out);
                        }
                        break;
                    case R.id.iv_share:
                        // Share content is set just before showing, so the popup always uses the
                        // latest values from getShareValue.
                        if (isShare) {
                            sharePopWindowView.setShareContent(shareDesc,shareTitle,url,shareImg);
                            sharePopWindowView.showAtLocation(ivShare);
                        }
                        break;
                    case R.id.ll_data:
                        // The shadow overlay is shown before the popup drops down under the date
                        // bar.
                        ShaDowWindowUtils.showShadow(NcHotelDetail_WebViewActivity.this);
                        timeNumShowPopwindow.showAsDropDown(llData);
                        break;
                    case R.id.iv_collect:
                        collectHotel();
                        break;
                }
            }
        };
        ivFinish.setOnClickListener(listener);
        ivShare.setOnClickListener(listener);
        ivCollect.setOnClickListener(listener);
        llData.setOnClickListener(listener);
    }

    /**
     * Toggles the collect state on the server. A reply of "1" is treated as removed and shows the
     * normal icon; any other reply shows the pressed icon. The progress dialog is dismissed on
     * every success and failure path.
     */
    private void collectHotel() {
        showProgressDialog("加载中...");
        prsenter.collectNcHotel(new IViewBase<String>() {
            @Override
            public void OnSuccess(String exclude) {
                if ("1".equals(exclude)) {
                    Toast("取消收藏成功");
                    ivCollect.setImageResource(R.drawable.ico_nchotel_collect_normal);
                    cancelProgressDialog();
                } else {
                    Toast("收藏成功");
                    ivCollect.setImageResource(R.drawable.ico_nchotel_collect_press);
                    cancelProgressDialog();
                }
            }

            @Override
            public void OnFailed(String error) {
                Toast(error);
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token(), collectId);
    }

    /**
     * Uses the same mapping as collectHotel: "1" gives the normal icon and anything else the
     * pressed icon. On failure only a toast is shown and the icon keeps its layout default.
     */
    private void getCollectState() {
        prsenter.getCollectStateById(new IViewBase<String>() {
            @Override
            public void OnSuccess(String state) {
                if ("1".equals(state)) {
                    ivCollect.setImageResource(R.drawable.ico_nchotel_collect_normal);
                } else {
                    ivCollect.setImageResource(R.drawable.ico_nchotel_collect_press);
                }
            }

            @Override
            public void OnFailed(String error) {
                Toast(error);
            }
        }, AppContext.getInstance().getUser_token(), collectId);

    }

    /**
     * Builds the page URL from one of two sources. A push list with at least five entries is used
     * first. Otherwise the URL_KEY, HOTEL_ID and HOTEL_WHERE_INFO extras are read.
     */
    private void getUrlData() {
        collectId = getIntent().getStringExtra(COLLECT_ID);
        // params: url, check-in time, check-out time, hotel id, collect id
        params = (List<String>) getIntent().getSerializableExtra(PushMsgGoActivityHandler.PARAMS);
        if (params != null && params.size() > 4) {
            hotelWhereInfo = new HotelWhereInfo();

            url = params.get(0);
            // Entries 1 and 2 go through Long.parseLong, so they must be decimal millisecond
            // strings.
            long checkIn = Long.parseLong(params.get(1));
            long checkOut = Long.parseLong(params.get(2));
            hid = params.get(3);
            collectId = params.get(4);

            // The millis are turned back into date strings so the popup receives hotelWhereInfo in
            // the same form as on the extras path.
            hotelWhereInfo.setCheckIn(DateUtils.getDateToString(checkIn));
            hotelWhereInfo.setCheckOut(DateUtils.getDateToString(checkOut));
            tvData.setText(String.format("%S - %S", DateUtils.getDateOfMonthAndDays(checkIn), DateUtils.getDateOfMonthAndDays(checkOut)));
            // The push path always builds the home form, with no guest, room or day counts; for
            // example checkIn 1000 and checkOut 2000 appear as checkIn=1000 and checkOut=2000.
            url = String.format("%s?token=%s&checkIn=%s&&checkOut=%s&id=%s&cityType=%s", url, AppContext.getInstance().getUser_token(), checkIn, checkOut, hid, HotelWhereInfo.CITYTYPE_HOME);
        } else {
            url = getIntent().getStringExtra(URL_KEY);
            hid = getIntent().getStringExtra(HOTEL_ID);
            // The date strings in this object are parsed below, so it must carry check-in and
            // check-out values.
            hotelWhereInfo = getIntent().getParcelableExtra(HOTEL_WHERE_INFO);

            try {
                long liveTimeMillis = DateUtils.getStringToLong(hotelWhereInfo.getCheckIn());
                long outTimeMillis = DateUtils.getStringToLong(hotelWhereInfo.getCheckOut());
                // The night count is only sent on the foreign form.
                long days=DateUtils.dateDiff(DateUtils.DAY,liveTimeMillis,outTimeMillis);

                // Only CITYTYPE_FOREIGN adds the adult, child and room counts plus days. Any other
                // city type, null included, gets the home form because equals is called on the
                // constant.
                if (HotelWhereInfo.CITYTYPE_FOREIGN.equals(hotelWhereInfo.getCityType())) {
                    tvData.setText(String.format("%S - %S", DateUtils.getDateOfMonthAndDays(liveTimeMillis), DateUtils.getDateOfMonthAndDays(outTimeMillis)));
                    url = String.format("%s?token=%s&checkIn=%s&&checkOut=%s&id=%s&peopleNum=%s&childNum=%s&roomNum=%s&cityType=%s&days=%s",
                            url, AppContext.getInstance().getUser_token(),
                            liveTimeMillis, outTimeMillis, hid, hotelWhereInfo.getAdultCount(),
                            hotelWhereInfo.getChildCount(), hotelWhereInfo.getRoomCount(), HotelWhereInfo.CITYTYPE_FOREIGN,days);
                } else {
                    tvData.setText(String.format("%S - %S", DateUtils.getDateOfMonthAndDays(liveTimeMillis), DateUtils.getDateOfMonthAndDays(outTimeMillis)));
                    url = String.format("%s?token=%s&checkIn=%s&&checkOut=%s&id=%s&cityType=%s", url, AppContext.getInstance().getUser_token(), liveTimeMillis, outTimeMillis, hid, HotelWhereInfo.CITYTYPE_HOME);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    private void initXRefreshView() {
        // Pull-to-refresh and load-more are both switched off, so the view only hosts the WebView.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(false);
        xRefreshView.setAutoRefresh(false);
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        super.initWebView(wv1);


        // Mirrors load progress in the bar and hides it at 100. The super calls keep the
        // file-chooser behaviour of OpenFileWebChromeClient.
        mOpenFileWebChromeClient = new OpenFileWebChromeClient(this) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressbar_updown.setVisibility(View.GONE);
                } else {//加载中
                    // The bar is only made visible again when it was hidden, so a new page load
                    // shows it after a previous one finished.
                    if (progressbar_updown.getVisibility() == View.GONE) {
                        progressbar_updown.setVisibility(View.VISIBLE);
                    }
                    progressbar_updown.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };
        // The JS object receives the WebView and this activity, which it needs for photo results
        // forwarded from onActivityResult.
        jsObject = new AllMethodDefineJsObject(wv1, this);
        // Page scripts reach the native methods under the name clientJs.
        wv1.addJavascriptInterface(jsObject, "clientJs");
        // Set before loadUrl so share callbacks from the first page load reach this activity.
        jsObject.setHtmlInitCallBack(htmlInitCallBack);
        wv1.setWebChromeClient(mOpenFileWebChromeClient);
        wv1.loadUrl(url);
    }

    /**
     * Built as a field initializer, so it already exists when initWebView hands it to the JS
     * object.
     */
    BaseJsObject.HtmlInitCallBack htmlInitCallBack = new BaseJsObject.HtmlInitCallBack() {
        @Override
        public void init() {

        }

        @Override
        public void showShare(boolean isShowShar) {
            // Only stores the flag; the button's visibility is not changed here.
            isShare=isShowShar;
        }

        @Override
        public void getShareValue(String shareUrl, String title, String desc, String imgUrl) {
            // Sharing is forced on, so the runnable always takes the visible branch. The view
            // change is posted through runOnUiThread because this callback can be invoked off the
            // main thread.
            isShare=true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isShare)
                        ivShare.setVisibility(View.VISIBLE);
                    else
                        ivShare.setVisibility(View.GONE);
                }
            });
            // Replaces the page URL with the share URL. From then on only the share button uses
            // url.
            url=shareUrl;
            shareTitle=title;
            shareDesc=desc;
            shareImg=imgUrl;
        }
    };

    /**
     * Forwards results to the JS object, the time/number popup and the file chooser callbacks.
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Photo and picker requests are forwarded only on RESULT_OK; cancelled results for them
        // are dropped.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PhotoUtils.TAKE_PICTURE_CODE:
                case PhotoUtils.SELECT_PICTURE_CODE:
                case PhotoUtils.CROP_PICTURE_CODE:
                    jsObject.onActivityResult(this, requestCode, resultCode, data);
                    break;
                case Hotel_TimeNumShowPopwindow.NUMBERINFO_SELECT_REQUEST:
                case Hotel_TimeNumShowPopwindow.TIME_REQUEST:
                    timeNumShowPopwindow.onActivityForResult(requestCode, resultCode, data);
                    break;
            }
        }
        // The file chooser is answered whatever the result code, because the WebView waits for a
        // reply. Cancelling or returning no data sends null.
        if (requestCode == OpenFileWebChromeClient.REQUEST_FILE_PICKER) {
            // The single-Uri callback and the Uri-array callback are both checked, since the
            // chrome client fills whichever form the WebView requested.
            if (mOpenFileWebChromeClient.mFilePathCallback != null) {
                android.net.Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                if (result != null) {
                    String path = MediaUtility.getPath(getApplicationContext(), result); //从系统表中查询指定Uri对应的照片,获取路径的方法
                    Uri uri = Uri.fromFile(new File(path));
                    mOpenFileWebChromeClient.mFilePathCallback.onReceiveValue(uri); //此方法的参数即为选择的图片的Uri
                } else {
                    mOpenFileWebChromeClient.mFilePathCallback.onReceiveValue(null); //在没有选择时必须传递null,否则会报错
                }
            }
            if (mOpenFileWebChromeClient.mFilePathCallbacks != null) {
                android.net.Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                if (result != null) {
                    String path = MediaUtility.getPath(getApplicationContext(), result); //从系统表中查询指定Uri对应的照片,获取路径的方法
                    Uri uri = Uri.fromFile(new File(path));
                    mOpenFileWebChromeClient.mFilePathCallbacks.onReceiveValue(new Uri[]{uri}); //此方法的参数即为选择的图片的Uri
                } else {
                    mOpenFileWebChromeClient.mFilePathCallbacks.onReceiveValue(null); //在没有选择时必须传递null,否则会报错
                }
            }
            // Both callbacks are cleared so the next chooser request starts without a stale
            // callback.
            mOpenFileWebChromeClient.mFilePathCallback = null;
            mOpenFileWebChromeClient.mFilePathCallbacks = null;
        }
    }

    /**
     * The back key goes back in WebView history first. A repeat count of 0 ignores auto-repeat
     * events while the key is held. Other keys, or back with no history, go to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        boolean flag = false;
        if (wv1.canGoBack()
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            wv1.goBack();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCoder, event);
        }

        return flag;
    }

    /**
     * Adds nothing of its own; WebView pausing is left to the parent class.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

}
