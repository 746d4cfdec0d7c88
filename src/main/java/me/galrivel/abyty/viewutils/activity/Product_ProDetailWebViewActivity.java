/*
 * Shows a product's detail page in a WebView and optionally lets the user share it. onCreate gets
 * the product id, and optionally a source id and type, from intent extras or from a push-message
 * parameter list. It then sets up the web view and title bar, requests the detail URL and share
 * data, and logs a read count. The page talks back through the JavaScript object registered as
 * clientJs: htmlInitCallBack can toggle the share button and overwrite shareInfo, which the share
 * click reads at that moment. onActivityResult forwards results to the share SDK.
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
import me.galrivel.abyty.presenter.ProductPresenter;
import me.galrivel.abyty.rong.PushMsgGoActivityHandler;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.control.share.ContentShare;
import me.galrivel.abyty.viewutils.jsObject.AllMethodDefineJsObject;
import me.galrivel.abyty.viewutils.jsObject.BaseJsObject;

@ContentView(R.layout.activity_hotel_detailwebview_layout)

/**
 * 产品查看
 */
public class Product_ProDetailWebViewActivity extends BaseWebViewActivity {
    @ViewInject(R.id.wv1)
    WebView wv1;
    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;
    @ViewInject(R.id.title_webName)
    TextView title_webName;
    @ViewInject(R.id.ll_back_web)
    LinearLayout ll_back_web;
    @ViewInject(R.id.iv_share)
    TextView iv_share;
    @ViewInject(R.id.progressbar_updown)
    ProgressBar progressbar_updown;
    public static final String S_ID_KEY="sId";
    public static final String STYPE_KEY = "sType";

    /**
     * Push-message parameters, read only when the proId extra is empty. Index 0 is the product id,
     * 1 the source id and 2 the source type.
     */
    private List<String> paramsObj;
    boolean isShare;
    AllMethodDefineJsObject jsObject;
    /**
     * Replaced by the detail response and then overwritten field by field by the page. The share
     * click reads whatever it holds at that moment.
     */
    ShareModel shareInfo = new ShareModel();
    ProductPresenter presenter;
    String proId;
    String sId;
    String sType;
    public static final String IS_SHARE = "ishare";
    public static final String PRO_ID_PARAMS_KEY = "proId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        AppUtils.onUmengRecordCnt(this, "查看线路详情", "openLineDetail");
        proId=getIntent().getStringExtra(PRO_ID_PARAMS_KEY);
        sId=getIntent().getStringExtra(S_ID_KEY);
        sType=getIntent().getStringExtra(STYPE_KEY);
        // Extras take priority; the list is only consulted when no proId extra was given.
        if (TextUtils.isEmpty(proId)) {
            paramsObj = (List<String>) getIntent().getSerializableExtra(PushMsgGoActivityHandler.PARAMS);
            // Three or more entries fill all three fields. One or two entries set only the product
            // id, leaving sId and sType as read from the extras.
            if (paramsObj != null && paramsObj.size()>2) {
                proId = paramsObj.get(0);
                sId=paramsObj.get(1);
                sType=paramsObj.get(2);
            }else if(paramsObj != null && paramsObj.size()>0){
                proId=paramsObj.get(0);
            }
        }
        initXRefreshView();
        initWebView();
        initTitle();
        presenter = new ProductPresenter();
        getProductUrl();//获取产品详情地址
        // Runs right after the detail request starts, without waiting for it.
        recordCnt();

    }


    private void recordCnt() {
        // The empty check also keeps a null sType out of the string switch, which would throw
        // NullPointerException. Any value other than spread or clear logs nothing.
        if(!TextUtils.isEmpty(sType)){
            switch (sType){
                case "spread":
                    recordSpreadReadCnt(sId);
                    break;
                case "clear":
                    recordClearReadCnt(sId);
                    break;
            }
        }
    }

    /**
     * 查看清仓产品
     */
    private void recordClearReadCnt(String clearId) {
        CpUserLogPresenter presenter = new CpUserLogPresenter();
        presenter.recordClearReadCnt(new IViewBase<String>() {
            @Override
            public void OnSuccess(String s) {
            }

            @Override
            public void OnFailed(String msg) {
                // A failed clear-count log is shown to the user through DeviceConfig.context from
                // the share library, while a failed spread-count log is silent.
                Toast.makeText(DeviceConfig.context,msg,Toast.LENGTH_SHORT).show();
            }
        }, AppContext.getInstance().getUser_token(), clearId);
    }

    /**
     * 记录推广产品的查看次数
     */
    private void recordSpreadReadCnt(String spreadId) {
        CpUserLogPresenter presenter = new CpUserLogPresenter();
        presenter.recordSpreadReadCnt(new IViewBase<String>() {
            @Override
            public void OnSuccess(String s) {
            }

            @Override
            public void OnFailed(String msg) {
            }
        }, AppContext.getInstance().getUser_token(), spreadId);
    }


    private void initTitle() {
        title_webName.setText("产品详情");
        // The intent extra sets the initial state; the page can change it later through showShare.
        isShare = getIntent().getBooleanExtra(IS_SHARE, false);
        if (isShare) {//控制分享按钮的显示与否
            iv_share.setVisibility(View.VISIBLE);
        } else {
            iv_share.setVisibility(View.GONE);
        }
        // One listener serves both the back area and the share button, telling them apart by view
        // id.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_back_web:
                        finish();
                        break;
                    case R.id.iv_share:
                        String shareTitle;
                        // An empty title or description falls back to a string resource, and a
                        // missing image falls back to the bundled logo drawable. The URL has no
                        // fallback.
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
                            ContentShare.getInstance(Product_ProDetailWebViewActivity.this).setShareContent(shareDesc, shareTitle, shareInfo.getShareUrl(), R.drawable.ico_share_logo);
                        } else {
                            ContentShare.getInstance(Product_ProDetailWebViewActivity.this).setShareContent(shareDesc, shareTitle, shareInfo.getShareUrl(), shareInfo.getShareImg());
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        ll_back_web.setOnClickListener(listener);
        iv_share.setOnClickListener(listener);
    }

    private void getProductUrl() {
        // Without a product id no request is made and the web view loads nothing.
        if(TextUtils.isEmpty(proId)){
            Toast("产品Id不正确");
        }else {
            showProgressDialog("拼命加载中……");
            presenter.getProductDetailById(new IViewBase<DetailBaseModel>() {
                @Override
                public void OnSuccess(DetailBaseModel t) {
                    // A null result dismisses the progress dialog without loading anything or
                    // touching shareInfo.
                    if(t!=null){
                        shareInfo=t.getShareInfo();
                        // shareInfo is set before loading, so values the page later sends through
                        // getShareValue overwrite it rather than being overwritten.
                        wv1.loadUrl(t.getDetailUrl());
                    }
                    cancelProgressDialog();
                }

                @Override
                public void OnFailed(String msg) {
                    cancelProgressDialog();
                    Toast(msg);
                }
            }, AppContext.getInstance().getUser_token(), proId);
        }
    }

    private void initXRefreshView() {
        // Pull-to-refresh, load-more and auto-refresh are all disabled, so the refresh view only
        // wraps the web view.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(false);
        xRefreshView.setAutoRefresh(false);
    }


    BaseJsObject.HtmlInitCallBack htmlInitCallBack = new BaseJsObject.HtmlInitCallBack() {

        @Override
        public void init() {
        }

        @Override
        public void showShare(boolean isShow) {
            isShare = isShow;
            // The visibility change is posted to the UI thread, so it runs there whatever thread
            // delivers the callback.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (isShare) {
                        iv_share.setVisibility(View.VISIBLE);
                    } else {
                        iv_share.setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public void getShareValue(String shareUrl, String title, String desc, String img) {
            // Overwrites the share fields from the page. shareInfo starts empty and is replaced
            // when the product detail request succeeds with a result.
            shareInfo.setShareTitle(title);
            shareInfo.setShareDesc(desc);
            shareInfo.setShareUrl(shareUrl);
            shareInfo.setShareImg(img);
        }

    };

    private void initWebView() {
        // Base setup runs first, then the JavaScript bridge and its callback are attached, all
        // before getProductUrl loads any page.
        super.initWebView(wv1);

        jsObject = new AllMethodDefineJsObject(wv1, this);
        // Page scripts reach jsObject under the name clientJs.
        wv1.addJavascriptInterface(jsObject, "clientJs");
        jsObject.setHtmlInitCallBack(htmlInitCallBack);
        wv1.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides. Any lower value shows it again if hidden and sets its
                // progress, so each new load brings the bar back.
                if (newProgress == 100) {
                    progressbar_updown.setVisibility(View.GONE);
                } else {
                    if (progressbar_updown.getVisibility() == View.GONE) {
                        progressbar_updown.setVisibility(View.VISIBLE);
                    }
                    progressbar_updown.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the external share flow are passed to UMShareAPI so it can finish the share
        // and run its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
