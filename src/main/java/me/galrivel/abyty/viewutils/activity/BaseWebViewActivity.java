package me.galrivel.abyty.viewutils.activity;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页详情页的基类. Subclasses hold their own WebView and hand it to initWebView before adding
 * their js object ("clientJs") and chrome client and loading the page.
 */
public class BaseWebViewActivity extends BaseActivity {

    /**
     * 初始化WebView. JavaScript is switched on for the pages' clientJs calls, and every link the
     * page opens loads in the same view, so the back key can step back through it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }
}
