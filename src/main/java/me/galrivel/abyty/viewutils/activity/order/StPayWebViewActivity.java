/*
 * Shows a payment web page in a WebView and lets the user close it, which also asks the server to
 * cancel the payment for the order. The URL comes from push-message params or an intent extra, and
 * the order id is read from that URL's query string. onCreate injects the views first, then reads
 * the URL, then sets up the WebView, which loads it. Results from other activities go to the JS
 * bridge, and file-picker results are also passed back to the chrome client's pending callbacks.
 */
package me.galrivel.abyty.viewutils.activity.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.presenter.StOrderPresenter;
import me.galrivel.abyty.rong.PushMsgGoActivityHandler;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.BaseWebViewActivity;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.jsObject.AllMethodDefineJsObject;
import me.galrivel.abyty.viewutils.jsObject.OpenFileWebChromeClient;
import me.galrivel.abyty.viewutils.utils.MediaUtility;

@ContentView(R.layout.activity_stpay_webview_layout)
public class StPayWebViewActivity extends BaseWebViewActivity {

	@ViewInject(R.id.wv1)
	WebView wv1;
	@ViewInject(R.id.xRefreshView)
	XRefreshView xRefreshView;
	@ViewInject(R.id.titleName)
	TextView tv_titleName;
	@ViewInject(R.id.progressbar_updown)
	ProgressBar progressbar_updown;
	@ViewInject(R.id.tv_close)
	TextView tv_close;

	/**
	 * Intent extra key for the page URL, used when no usable push params are present.
	 */
	public static final String URL_KEY = "webUrl";
	String url;
	AllMethodDefineJsObject jsObject;
	OpenFileWebChromeClient mOpenFileWebChromeClient;
	List<String> params;
	/**
	 * Taken from the orderId query parameter of url and sent with the cancel request; null if the
	 * URL has no such parameter.
	 */
	String orderId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(StPayWebViewActivity.this);
		getUrlData();
		initXRefreshView();
		// Must run after getUrlData, because initWebView loads url.
		initWebView();
          
		//关闭页面
		tv_close .setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancelPay();
				StPayWebViewActivity.this.finish();
			}
		});
	}
	/**
	 * The result is ignored on both success and failure, so the page closes whether or not the
	 * cancel request succeeds.
	 */
	public void cancelPay(){
		StOrderPresenter mPresenter=new StOrderPresenter();
		mPresenter.cancelPay(new IViewBase<String>() {

			@Override
			public void OnSuccess(String t) {
				
			}

			@Override
			public void OnFailed(String error) {
				
			}
		},AppContext.getInstance().getUser_token(),orderId);
	}
	private void getUrlData(){
		params=(List<String>)getIntent().getSerializableExtra(PushMsgGoActivityHandler.PARAMS);
		// Only a list with two or more entries counts as push params, and its first entry is the
		// URL; a one-entry list falls back to the URL_KEY extra.
		if (params!=null&&params.size()>1) {
			url=params.get(0);
		}else{
			url=getIntent().getStringExtra(URL_KEY);		
		}
		Uri uri =Uri.parse(url);
		// For a URL ending in ?orderId=42, orderId becomes "42".
		orderId=uri.getQueryParameter("orderId");
	}

	private void initXRefreshView() {
		// Pull refresh and pull load are both turned off, so XRefreshView does not trigger any
		// refresh here.
		xRefreshView.setPullLoadEnable(false);
		xRefreshView.setPullRefreshEnable(false);
		xRefreshView.setAutoRefresh(false);
	}

	private void initWebView() {
		super.initWebView(wv1);
		mOpenFileWebChromeClient = new OpenFileWebChromeClient(this) {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden; any lower value shows it again and sets it, so it
				// reappears when a new page starts loading.
				if (newProgress == 100)
					progressbar_updown.setVisibility(View.GONE);
				else {
					if (progressbar_updown.getVisibility() == View.GONE)
						progressbar_updown.setVisibility(View.VISIBLE);
					progressbar_updown.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String titleName) {
				super.onReceivedTitle(view, titleName);
				tv_titleName.setText(titleName);
			}
		};
		jsObject = new AllMethodDefineJsObject(wv1, this);
		// Page scripts reach jsObject under the name clientJs.
		wv1.addJavascriptInterface(jsObject, "clientJs");
		wv1.setWebChromeClient(mOpenFileWebChromeClient);
		wv1.loadUrl(url);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			 Intent intent) {
		// jsObject sees every result first, whatever its request code.
		jsObject.onActivityResult(this, requestCode, resultCode, intent);
		if (requestCode == OpenFileWebChromeClient.REQUEST_FILE_PICKER) {
			if (mOpenFileWebChromeClient.mFilePathCallback != null) {
				// A cancelled picker or missing data gives null, and the callback is still called
				// with null.
				Uri result = intent == null || resultCode != RESULT_OK ? null
						: intent.getData();
				if (result != null) {
					String path = MediaUtility.getPath(
							getApplicationContext(), result);
					Uri uri = Uri.fromFile(new File(path));
					mOpenFileWebChromeClient.mFilePathCallback
							.onReceiveValue(uri);
				} else {
					mOpenFileWebChromeClient.mFilePathCallback
							.onReceiveValue(null);
				}
			}
			if (mOpenFileWebChromeClient.mFilePathCallbacks != null) {
				Uri result = intent == null || resultCode != RESULT_OK ? null
						: intent.getData();
				if (result != null) {
					String path = MediaUtility.getPath(
							getApplicationContext(), result);
					Uri uri = Uri.fromFile(new File(path));
					mOpenFileWebChromeClient.mFilePathCallbacks
							.onReceiveValue(new Uri[] { uri });
				} else {
					mOpenFileWebChromeClient.mFilePathCallbacks
							.onReceiveValue(null);
				}
			}
			// Both callbacks are cleared after use so a later picker result is not delivered to a
			// stale callback.
			mOpenFileWebChromeClient.mFilePathCallback = null;
			mOpenFileWebChromeClient.mFilePathCallbacks = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves through the web history first; checking for a repeat count of zero stops a
		// held key from stepping back several pages.
		if ((wv1.canGoBack()) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			wv1.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
