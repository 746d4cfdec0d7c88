/*
 * Shows a hotel's detail page in a WebView. onCreate reads the hotel id and an optional statistics
 * id and type from the launching Intent, sets up the views and the JavaScript bridge, then asks
 * HotelPresenter for the detail and loads the returned URL. The page itself can push share text,
 * and a flag that controls the share button, through htmlInitCallBack. shareInfo and isSelf are
 * the state shared by that callback, the network result and the click handler. A clear or spread
 * read is recorded once per creation when sType names one of them.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DetailBaseModel;
import me.galrivel.abyty.data.model.ShareModel;
import me.galrivel.abyty.presenter.CpUserLogPresenter;
import me.galrivel.abyty.presenter.HotelPresenter;
import me.galrivel.abyty.rong.PushMsgGoActivityHandler;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.control.share.ContentShare;
import me.galrivel.abyty.viewutils.jsObject.AllMethodDefineJsObject;
import me.galrivel.abyty.viewutils.jsObject.BaseJsObject;

/**
 * 酒店详情-WebView
 */
@ContentView(R.layout.activity_hotel_detailwebview_layout)
public class Hotel_DetailWebViewActivity extends BaseWebViewActivity {
    /**
     * Intent extra keys: callers put hotelId, sId and sType as strings, and isself as a boolean.
     */
    public static final String HOTEl_ID_PARAMS_KEY = "hotelId";
    public static final String ISSELF = "isself";

    public static final String S_ID_KEY = "sId";
    public static final String STYPE_KEY = "sType";
    HotelPresenter presenter;
    String hId, sId, sType;
    /**
     * Starts from the ISSELF extra and the page can change it later through showShare. It decides
     * whether the share button shows, whether a share click does anything, and whether hide
     * requests reach js.hideOperate.
     */
    boolean isSelf;
    private List<String> paramsObj;
    /**
     * Replaced by the detail result, then filled field by field by getShareValue; the share click
     * reads whatever it holds at that moment.
     */
    ShareModel shareInfo;


    @ViewInject(R.id.ll_back_web)
    LinearLayout ll_back_web;

    @ViewInject(R.id.title_webName)
    TextView title_webName;

    @ViewInject(R.id.iv_share)
    TextView iv_share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because initData writes to title_webName and sets click
        // listeners on views that stay null until they are injected.
        ViewUtils.inject(Hotel_DetailWebViewActivity.this);
        initData();
        initXRefreshView();
        initWebView();
        // getProductUrl runs after initWebView, so the URL loads into a WebView that already has
        // its bridge and progress client. recordCnt relies on sId and sType, which initData sets.
        getProductUrl();
        recordCnt();
    }

    private void initData() {
        AppUtils.onUmengRecordCnt(Hotel_DetailWebViewActivity.this, "查看酒店详情", "openHotelDetail");
        hId = this.getIntent().getStringExtra(HOTEl_ID_PARAMS_KEY);
        sId = this.getIntent().getStringExtra(S_ID_KEY);
        sType = this.getIntent().getStringExtra(STYPE_KEY);
        // Fallback when there is no hotelId extra: a list stored under the push-message key. Three
        // or more items give hotel id, sId and sType in that order. One or two items give only the
        // hotel id; for example ["12","7"] sets hId to "12" and ignores "7".
        if (TextUtils.isEmpty(hId)) {
            paramsObj = (List<String>) this.getIntent().getSerializableExtra(PushMsgGoActivityHandler.PARAMS);
            if (paramsObj != null && paramsObj.size() > 2) {
                hId = paramsObj.get(0);
                sId = paramsObj.get(1);
                sType = paramsObj.get(2);
            } else if (paramsObj != null && paramsObj.size() > 0) {

                hId = paramsObj.get(0);
            }
        }
        isSelf = getIntent().getBooleanExtra(ISSELF, false);
        title_webName.setText("酒店详情");
        shareInfo = new ShareModel();
        presenter = new HotelPresenter();
        // listener and htmlInitCallBack are field initialisers, so they already exist when
        // initData and initWebView use them, even though they are declared further down.
        ll_back_web.setOnClickListener(listener);
        iv_share.setOnClickListener(listener);
    }

    private void recordCnt() {
        if (!TextUtils.isEmpty(sType)) {
            // Any sType other than clear or spread records nothing, and an empty or absent sType
            // skips the switch entirely.
            switch (sType) {
                // 清台信息统计
                case "clear": {
                    recordClearReadCnt(sId);
                }

                break;
                // 推广信息统计
                case "spread": {
                    recordSpreadReadCnt(sId);
                }
                break;
            }
        }
    }

    /**
     * 记录清台点击量
     *
     * @param clearId
     */
    private void recordClearReadCnt(String clearId) {
        new CpUserLogPresenter().recordClearReadCnt(new IViewBase<String>() {
            @Override
            public void OnSuccess(String data) {

            }

            @Override
            public void OnFailed(String strErrorMsg) {
                // Only clear-count failures reach the user; spread-count failures are silently
                // dropped.
                Toast.makeText(DeviceConfig.context, strErrorMsg, Toast.LENGTH_SHORT).show();
            }
        }, AppContext.getInstance().getUser_token(), clearId);
    }

    /**
     * 记录推广点击量
     *
     * @param spreadId
     */
    private void recordSpreadReadCnt(String spreadId) {
        new CpUserLogPresenter().recordSpreadReadCnt(new IViewBase<String>() {
            @Override
            public void OnSuccess(String data) {

            }

            @Override
            public void OnFailed(String strErrorMsg) {

            }
        }, AppContext.getInstance().getUser_token(), spreadId);
    }

    @ViewInject(R.id.progressbar_updown)
    ProgressBar progressbar_updown;
    @ViewInject(R.id.wv1)
    WebView wv1;
    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;

    private void getProductUrl() {
        if (TextUtils.isEmpty(hId)) {
            // With no hotel id no request is made and the WebView stays empty.
            Toast("酒店Id不正确");
        } else {
            showProgressDialog("拼命加载中……");
            presenter.getHotelDetail(new IViewBase<DetailBaseModel>() {
                @Override
                public void OnSuccess(DetailBaseModel data) {
                    cancelProgressDialog();
                    // A null result only closes the dialog: nothing is loaded and shareInfo keeps
                    // its empty default.
                    if (data != null) {
                        if (isSelf) {
                            iv_share.setVisibility(View.VISIBLE);
                        } else {
                            iv_share.setVisibility(View.GONE);
                        }
                        // The server's share data becomes the baseline, and the page can overwrite
                        // its fields afterwards through getShareValue.
                        shareInfo = data.getShareInfo();
                        wv1.loadUrl(data.getDetailUrl());
                    }
                }

                @Override
                public void OnFailed(String strErrorMsg) {
                    cancelProgressDialog();
                    Toast(strErrorMsg);
                }
            }, AppContext.getInstance().getUser_token(), hId);
        }
    }

    /**
     * 初始化刷新控件,禁用下拉刷新和上拉加载
     */
    private void initXRefreshView() {
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(false);
        xRefreshView.setAutoRefresh(false);
    }

    private AllMethodDefineJsObject js;
    private boolean receiverRegistered;

    private void initWebView() {
        super.initWebView(wv1);
        js = new AllMethodDefineJsObject(wv1, this);
        // The receiver is registered only when isSelf is true at creation. onDestroy unregisters
        // it only if it was registered here.
        if (isSelf) {
            js.registerBroadcast();
            receiverRegistered = true;
        }
        // Hide requests from the bridge act only while share mode is off; while isSelf is true
        // they are ignored.
        js.registerHideListener(new AllMethodDefineJsObject.OnHideListener() {
            @Override
            public void onHide() {
                if (!isSelf) {
                    js.hideOperate();
                }
            }
        });
        // 映射 JavaScript接口对象到 JavaScript脚本接口,并命名为：clientJs
        wv1.addJavascriptInterface(js, "clientJs");
        js.setHtmlInitCallBack(htmlInitCallBack);
        wv1.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again, so a later page load
                // displays progress again.
                if (newProgress == 100) {
                    progressbar_updown.setVisibility(View.GONE);
                } else {
                    if (progressbar_updown.getVisibility() == View.GONE)
                        progressbar_updown.setVisibility(View.VISIBLE);
                    progressbar_updown.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 将分享授权结果交给友盟处理
        UMShareAPI.get(Hotel_DetailWebViewActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.ll_back_web:
                    finish();
                    break;
                case R.id.iv_share:
                    if (isSelf) {
                        String shareTitle;
                        // Each share field falls back on its own: an empty title or description
                        // uses a string resource, and an empty image uses the bundled logo
                        // drawable. The share URL is passed on as given.
                        if (TextUtils.isEmpty(shareInfo.getShareTitle())) {
                            shareTitle = getResources().getString(R.string.aby_sharetitle);
                        } else {
                            shareTitle = shareInfo.getShareTitle();
                        }

                        String shareDesc;

                        if (TextUtils.isEmpty(shareInfo.getShareDesc())) {
                            shareDesc = getResources().getString(R.string.aby_shareContent);
                        } else {
                            shareDesc = shareInfo.getShareDesc();
                        }

                        if (TextUtils.isEmpty(shareInfo.getShareImg())) {
                            ContentShare.getInstance(Hotel_DetailWebViewActivity.this).setShareContent(shareDesc, shareTitle, shareInfo.getShareUrl(), R.drawable.ico_share_logo);
                        } else {
                            ContentShare.getInstance(Hotel_DetailWebViewActivity.this).setShareContent(shareDesc, shareTitle, shareInfo.getShareUrl(), shareInfo.getShareImg());
                        }

                    }
                    break;

            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiverRegistered && js != null) {
            js.unRegisterReceiver();
            receiverRegistered = false;
        }
    }

    BaseJsObject.HtmlInitCallBack htmlInitCallBack = new BaseJsObject.HtmlInitCallBack() {
        @Override
        public void init() {

        }

        @Override
        public void getShareValue(String shareUrl, String title, String shortTitle,
                                  String img) {
            // Overwrites all four fields, empty ones included; empty values are replaced by
            // defaults only at share time in the click handler.
            shareInfo.setShareTitle(title);
            shareInfo.setShareDesc(shortTitle);
            shareInfo.setShareUrl(shareUrl);
            shareInfo.setShareImg(img);


        }

        @Override
        public void showShare(boolean isShareShow) {
            // The flag is stored before the post, so the click handler and hide listener see the
            // new value. runOnUiThread ensures the visibility change happens on the main thread,
            // whichever thread the page calls from.
            isSelf = isShareShow;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isSelf) {
                        iv_share.setVisibility(View.VISIBLE);
                    } else {
                        iv_share.setVisibility(View.GONE);
                    }
                }
            });
        }
    };

}
