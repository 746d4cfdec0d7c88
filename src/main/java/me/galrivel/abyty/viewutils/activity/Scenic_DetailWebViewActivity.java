/*
 * Shows a scenic-spot detail page in a WebView: the intent supplies an id, either directly or
 * through a positional params list, a presenter fetches the detail, and the detail's URL is loaded
 * into the page. onCreate runs view injection, intent parsing, refresh-view setup, WebView setup,
 * the detail request and read-count logging in that order, because later steps read fields that
 * earlier ones set. The page calls back through a JavaScript bridge named clientJs, whose
 * callbacks update isSelf and the shared ShareModel that the share button reads when it builds
 * share content. The bridge's broadcast receiver is registered only when isSelf starts true, and
 * onDestroy unregisters it under that same condition.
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
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DetailBaseModel;
import me.galrivel.abyty.data.model.ShareModel;
import me.galrivel.abyty.presenter.CpUserLogPresenter;
import me.galrivel.abyty.presenter.ScenicPresenter;
import me.galrivel.abyty.rong.PushMsgGoActivityHandler;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.control.share.ContentShare;
import me.galrivel.abyty.viewutils.jsObject.AllMethodDefineJsObject;
import me.galrivel.abyty.viewutils.jsObject.BaseJsObject;

@ContentView(R.layout.activity_hotel_detailwebview_layout)
public class Scenic_DetailWebViewActivity extends BaseWebViewActivity {

    @ViewInject(R.id.wv1)
    WebView wv1;

    @ViewInject(R.id.ll_back_web)
    LinearLayout ll_back_web;
    @ViewInject(R.id.title_webName)
    TextView title_webName;
    @ViewInject(R.id.iv_share)
    TextView iv_share;
    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;
    @ViewInject(R.id.progressbar_updown)
    ProgressBar progressbar_updown;

    /**
     * Intent extra keys: SCENIC_ID_PARAMS_KEY fills sId, while S_ID_KEY fills cId, the id that is
     * passed to the read-count calls.
     */
    public final static String SCENIC_ID_PARAMS_KEY = "scenicId";
    public final static String S_ID_KEY = "sId";
    public final static String STYPE_KEY = "sType";
    public final static String ISSELF = "isself";
    private AllMethodDefineJsObject js;
    /**
     * Positional fallback taken from the push params extra: index 0 is sId, index 1 is cId and
     * index 2 is sType.
     */
    private List<String> paramsObj;

    String sId;
    String cId;
    String sType;
    boolean isSelf;
    /**
     * Remembers whether initWebView registered the bridge receiver, so onDestroy does not depend
     * on isSelf, which showShare can change later.
     */
    boolean scenicReceiverRegistered;

    String collectState;

    /**
     * Starts as an empty model so getShareValue and the share click have an object before the
     * detail arrives; a successful detail request replaces it with the server's share info.
     */
    ShareModel shareInfo;
    ScenicPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields; every init step after this touches those views, so it must
        // run first.
        ViewUtils.inject(this);

        // Must run before initWebView and getScenicUrl, because both of them read isSelf and sId.
        initData();
        initXRefreshView();
        initWebView();
        getScenicUrl();

        recordCnt();
    }
    private void initData() {
        sId = getIntent().getStringExtra(SCENIC_ID_PARAMS_KEY);
        cId = getIntent().getStringExtra(S_ID_KEY);
        sType = getIntent().getStringExtra(STYPE_KEY);

        // if sId is empty, fall back to the "params" list extra
        if(TextUtils.isEmpty(sId)){
            paramsObj = (List<String>)getIntent().getSerializableExtra(PushMsgGoActivityHandler.PARAMS);
            // Three or more entries set all three fields, while one or two set only sId. For
            // example, ["12","7","clear"] gives sId=12, cId=7 and sType=clear, which makes
            // recordCnt call recordClearReadCnt; ["12"] leaves cId and sType as they were read
            // from the extras.
            if(paramsObj !=null && paramsObj.size()>2){
                sId = paramsObj.get(0);
                cId = paramsObj.get(1);
                sType = paramsObj.get(2);
            }else if(paramsObj !=null && paramsObj.size()>0)
            {
                sId = paramsObj.get(0);
            }
        }

        shareInfo = new ShareModel();

        title_webName.setText("景点详情");
        // Defaults to false, which hides the share button once the detail loads and skips
        // registering the bridge receiver.
        isSelf = getIntent().getBooleanExtra(ISSELF,false);

        presenter = new ScenicPresenter();

        ll_back_web.setOnClickListener(listener);
        iv_share.setOnClickListener(listener);

    }
    /**
     * Logs a read only when sType is "clear" or "spread", passing cId; an empty or different type
     * logs nothing.
     */
    private void recordCnt() {
        if(!TextUtils.isEmpty(sType)){
            switch (sType){
                case "clear":
                    recordClearReadCnt(cId);
                    break;
                case "spread":
                    recordSpreadReadCnt(cId);
                    break;
            }
        }
    }
    /**
     * Sends the read record with the current user token. Success is ignored, and a failure toasts
     * its message using the context held by the share SDK's DeviceConfig.
     */
    private void recordClearReadCnt(String clearId) {
        new CpUserLogPresenter().recordClearReadCnt(new IViewBase<String>() {
            @Override
            public void OnSuccess(String result) {

            }

            @Override
            public void OnFailed(String msg) {
                Toast.makeText(DeviceConfig.context,msg, Toast.LENGTH_SHORT).show();
            }
        },AppContext.getInstance().getUser_token(),clearId);
    }
    /**
     * Works like recordClearReadCnt, but for the spread counter, and a failure shows nothing.
     */
    private void recordSpreadReadCnt(String spreadId) {
        new CpUserLogPresenter().recordSpreadReadCnt(new IViewBase<String>() {
            @Override
            public void OnSuccess(String result) {

            }

            @Override
            public void OnFailed(String msg) {

            }
        },AppContext.getInstance().getUser_token(),spreadId);
    }
    /**
     * An empty sId stops here with a toast; otherwise the progress dialog stays up until one of
     * the two callbacks closes it.
     */
    private void getScenicUrl() {
        if(TextUtils.isEmpty(sId)){
            Toast("景点Id不正确");
        }else {
            showProgressDialog("拼命加载中……");
            presenter.getScenicDetail(new IViewBase<DetailBaseModel>() {
                @Override
                public void OnSuccess(DetailBaseModel detail) {
                    // When the detail is null, only the dialog is closed: no URL is loaded and the
                    // share button keeps its layout default.
                    if (detail != null) {
                        if (isSelf)
                            iv_share.setVisibility(View.VISIBLE);
                        else
                            iv_share.setVisibility(View.GONE);
                        // Replaces the placeholder model; later getShareValue calls from the page
                        // write into this new instance.
                        shareInfo = detail.getShareInfo();
                        wv1.loadUrl(detail.getDetailUrl());
                    }
                    cancelProgressDialog();
                }
                @Override
                public void OnFailed(String msg) {
                    cancelProgressDialog();
                    Toast(msg);
                }
            }, AppContext.getInstance().getUser_token(), sId);
        }

    }
    /**
     * Turns off pull-to-refresh, pull-to-load and auto refresh, so the wrapper only hosts the
     * WebView.
     */
    private void initXRefreshView() {
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(false);
        xRefreshView.setAutoRefresh(false);
    }

    private void initWebView() {
        super.initWebView(wv1);
        js = new AllMethodDefineJsObject(wv1, this);
        // The receiver is registered only when isSelf is true at creation. onDestroy unregisters
        // it only if it was registered here.
        if(isSelf)
            js.registerScenicBroadcast();
        scenicReceiverRegistered = isSelf;
        // Exposes the bridge to page scripts as clientJs; the callback set on the next line
        // receives the page's init, share-visibility and share-value calls.
        wv1.addJavascriptInterface(js, "clientJs");
        js.setHtmlInitCallBack(htmlInitCallBack);
        wv1.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Below 100 it is shown again if it was hidden and takes
                // the value, so a report of 40 sets its progress to 40.
                if (newProgress == 100) {
                    // 网页加载完成
                    progressbar_updown.setVisibility(View.GONE);
                } else {
                    // 加载中
                    if(progressbar_updown.getVisibility() == View.GONE)
                        progressbar_updown.setVisibility(View.VISIBLE);
                    progressbar_updown.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }
    // forward activity results to the Umeng share SDK
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checks the recorded flag and not the current isSelf, so a receiver is never unregistered
        // when it was not registered.
        if(scenicReceiverRegistered)
        {
            if (js != null) {
                js.unRegisterScenicReceiver();
            }
        }
    }

    /**
     * The back view finishes the activity. Share builds content only while isSelf is true, and it
     * uses string resources when the title or description is blank.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back_web:
                    finish();
                    break;
                case R.id.iv_share:
                    if(isSelf){
                        String shareTitle="";
                        if(TextUtils.isEmpty(shareInfo.getShareTitle())){
                            shareTitle=getResources().getString(R.string.aby_sharetitle);
                        }else {
                            shareTitle=shareInfo.getShareTitle();
                        }
                        String shareDesc="";
                        if(TextUtils.isEmpty(shareInfo.getShareDesc())){
                            shareDesc=getResources().getString(R.string.aby_shareContent);
                        }else {
                            shareDesc=shareInfo.getShareDesc();
                        }

                        // When there is no image URL, the bundled logo drawable is shared instead.
                        if(TextUtils.isEmpty(shareInfo.getShareImg())) {
                            ContentShare.getInstance(Scenic_DetailWebViewActivity.this).setShareContent(shareDesc, shareTitle, shareInfo.getShareUrl(), R.drawable.ico_share_logo);
                        }else {
                            ContentShare.getInstance(Scenic_DetailWebViewActivity.this).setShareContent(shareDesc, shareTitle, shareInfo.getShareUrl(), shareInfo.getShareImg());
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Receives calls from the page's script through the bridge; init does nothing here.
     */
    BaseJsObject.HtmlInitCallBack htmlInitCallBack = new BaseJsObject.HtmlInitCallBack() {
        @Override
        public void init() {

        }

        @Override
        public void showShare(boolean isSelf) {
            // Bridge calls can arrive off the UI thread, so the field is set directly and the
            // visibility change is posted to the UI thread.
            Scenic_DetailWebViewActivity.this.isSelf = isSelf;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(Scenic_DetailWebViewActivity.this.isSelf)
                        iv_share.setVisibility(View.VISIBLE);
                    else
                        iv_share.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void getShareValue(String shareUrl, String title, String desc,String img) {
            // Overwrites all four share fields, even with empty values; the share click then falls
            // back to defaults for the title, description and image, but not for the URL.
            shareInfo.setShareTitle(title);
            shareInfo.setShareDesc(desc);
            shareInfo.setShareUrl(shareUrl);
            shareInfo.setShareImg(img);
        }
    };

}
