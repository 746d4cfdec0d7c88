/*
 * Hosts a WebView page inside the app, with a title bar, a load progress bar and an optional share
 * popup. The URL and title come from the launching intent, and the page's title later replaces the
 * intent title. The page's scripts reach the activity through the "clientJs" JavaScript object,
 * whose callbacks turn sharing on and supply the share text, link and image. The title bar's left
 * button and the hardware back key step back through the WebView history before closing the
 * activity. File-chooser results are passed back to the page through the chrome client's pending
 * callbacks.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.rong.PushMsgGoActivityHandler;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.control.share.SharePopWindowView;
import me.galrivel.abyty.viewutils.jsObject.AllMethodDefineJsObject;
import me.galrivel.abyty.viewutils.jsObject.BaseJsObject;
import me.galrivel.abyty.viewutils.jsObject.OpenFileWebChromeClient;
import me.galrivel.abyty.viewutils.utils.MediaUtility;

@ContentView(R.layout.activity_webview_layout)
public class WebViewActivity extends BaseWebViewActivity{
    /**
     * Intent extra keys, read only when the push-message parameter list does not supply both the
     * URL and the title.
     */
    public static final String TITLE_NAME_KEY = "titleName";
    public static final String URL_KEY = "webUrl";

    /**
     * The view fields are null until ViewUtils.inject runs in onCreate.
     */
    @ViewInject(R.id.title)
    TitleBar title;
    @ViewInject(R.id.wv1)
    WebView wv1;
    @ViewInject(R.id.progressbar_updown)
    ProgressBar progressbar_updown;
    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;

    String titleName;
    String url;
    /**
     * Share fields stay null until the page calls getShareValue.
     */
    String shareTitle;
    String shareDesc;
    String shareImg;
    List<String> params;

    SharePopWindowView sharePopWindowView;

    OpenFileWebChromeClient mOpenFileWebChromeClient;
    AllMethodDefineJsObject jsObject;
    /**
     * Set from the JavaScript bridge callbacks and read on the UI thread; while false the right
     * title button does nothing.
     */
    boolean isShare = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because every later init step touches the injected views.
        // getUrlData must run before initTitle and initWebView, which read titleName and url.
        ViewUtils.inject(this);
        getUrlData();
        initTitle();
        initXRefreshView();
        initWebView();
    }

    private void initTitle() {
        sharePopWindowView = new SharePopWindowView(this);
        title.setTitleName(titleName);
        title.setTitleButtonOnClickListener(new TitleBar.TitleButtonOnClickListener() {
            @Override
            public void RightButtonOnClick(View v) {
                if(isShare) {//显示分享
                    // url may already have been replaced by the page's share link in
                    // getShareValue, so the shared link can differ from the page first loaded.
                    sharePopWindowView.setShareContent(shareDesc, shareTitle, url,shareImg);
                    sharePopWindowView.showAtLocation(title);
                }
            }
            @Override
            public void LeftButtonOnClick(View v) {
                // Steps back through the WebView history first, and closes the activity with the
                // slide-out animation only when there is no history left.
                if (wv1.canGoBack()) {
                    wv1.goBack();
                } else {
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            }
        });
    }

    private void getUrlData() {
        params = (List<String>) getIntent().getSerializableExtra(PushMsgGoActivityHandler.PARAMS);
        // The list wins only with at least two entries: element 0 is the URL and element 1 the
        // title. A list of size 1, or no list, falls back to the intent string extras.
        if(params !=null && params.size() > 1){
            url=params.get(0);
            titleName=params.get(1);
        }else{
            titleName = getIntent().getStringExtra(TITLE_NAME_KEY);
            url = getIntent().getStringExtra(URL_KEY);
        }
    }

    private void initXRefreshView() {
        // Both pull gestures and auto-refresh are turned off, so the refresh view only wraps the
        // WebView.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(false);
        xRefreshView.setAutoRefresh(false);
    }

    private void initWebView() {
        super.initWebView(wv1);
        mOpenFileWebChromeClient = new OpenFileWebChromeClient(this){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. For any other value it is shown again if hidden, so a
                // second page load brings it back.
                if(newProgress == 100){
                    progressbar_updown.setVisibility(View.GONE);
                }else{
                    if (progressbar_updown.getVisibility() == View.GONE)
                        progressbar_updown.setVisibility(View.VISIBLE);
                    progressbar_updown.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
            @Override
            public void onReceivedTitle(WebView view, String titleName) {
                super.onReceivedTitle(view, titleName);
                // The page's own title replaces the name passed in the intent.
                title.setTitleName(titleName);
            }
        };
        jsObject = new AllMethodDefineJsObject(wv1, this);
        // Page scripts call the bridge under the name "clientJs", and its HTML callbacks are
        // routed to htmlInitCallBack below.
        wv1.addJavascriptInterface(jsObject, "clientJs");
        jsObject.setHtmlInitCallBack(htmlInitCallBack);

        wv1.setWebChromeClient(mOpenFileWebChromeClient);
        wv1.loadUrl(url);
    }

    BaseJsObject.HtmlInitCallBack htmlInitCallBack = new BaseJsObject.HtmlInitCallBack() {
        @Override
        public void init() {

        }

        @Override
        public void showShare(boolean isShow) {
            isShare = isShow;
            // The bridge may call in off the main thread, so the title bar text is changed through
            // runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(isShare){
                        title.setTitleRightText("分享");
                    }else{
                        title.setTitleRightText("");
                    }
                }
            });
        }

        @Override
        public void getShareValue(String shareUrl, String shareTitles, String desc, String img) {
            // The flag is set before the runnable is posted, so the runnable always shows the
            // share label. The share fields are assigned after the post and are read only when the
            // right button is tapped.
            isShare = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(isShare){
                        title.setTitleRightText("分享");
                    }else{
                        title.setTitleRightText("");
                    }
                }
            });
            url = shareUrl;
            shareTitle = shareTitles;
            shareDesc = desc;
            shareImg = img;
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The JavaScript object sees every result first. Only the file-picker request code is
        // handled here.
        jsObject.onActivityResult(this, requestCode,resultCode,intent);
        switch (requestCode) {
            case OpenFileWebChromeClient.REQUEST_FILE_PICKER:
                if (mOpenFileWebChromeClient.mFilePathCallback != null) {
                    // A cancelled pick or a missing intent gives null, which is passed on so the
                    // page's pending chooser still gets an answer.
                    Uri result = intent == null || resultCode != RESULT_OK ? null : intent
                            .getData();
                    if (result != null) {
                        String path = MediaUtility.getPath(
                                getApplicationContext(), result);
                        Uri uri = Uri.fromFile(new File(path));
                        mOpenFileWebChromeClient.mFilePathCallback.onReceiveValue(uri);
                    } else {
                        mOpenFileWebChromeClient.mFilePathCallback.onReceiveValue(null);
                    }
                }
                // The array form of the callback gets the same single file, wrapped in a
                // one-element array.
                if (mOpenFileWebChromeClient.mFilePathCallbacks != null) {
                    Uri result = intent == null || resultCode != RESULT_OK ? null : intent
                            .getData();
                    if (result != null) {
                        String path = MediaUtility.getPath(
                                getApplicationContext(), result);
                        Uri uri = Uri.fromFile(new File(path));
                        mOpenFileWebChromeClient.mFilePathCallbacks.onReceiveValue(new Uri[]{uri});
                    } else {
                        mOpenFileWebChromeClient.mFilePathCallbacks.onReceiveValue(null);
                    }
                }
                // Both callbacks are cleared, so a later result cannot answer a chooser that was
                // already answered.
                mOpenFileWebChromeClient.mFilePathCallback = null;
                mOpenFileWebChromeClient.mFilePathCallbacks = null;
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event, with repeat count 0, goes back in history and is
        // consumed. Any other key, or back with no history, gets the default handling.
        if (wv1.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            wv1.goBack();
        } else
            return super.onKeyDown(keyCode, event);
        return true;
    }
}
