package me.galrivel.abyty.viewutils.jsObject;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebChromeClient that lets a page's file input pick a file. It keeps the page's callback and
 * starts a file chooser with request code 1; the Activity answers the callback in its
 * onActivityResult (with a file Uri, or null when nothing was picked) and then clears it.
 */
public class OpenFileWebChromeClient extends WebChromeClient {
    public static final int REQUEST_FILE_PICKER = 1;

    /** The page's callback for one file (older WebViews). */
    public ValueCallback<Uri> mFilePathCallback;
    /** The page's callback for a list of files. */
    public ValueCallback<Uri[]> mFilePathCallbacks;

    private Activity mActivity;

    public OpenFileWebChromeClient(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Called by older WebViews (before Android 5.0) for a file input.
     */
    public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
        mFilePathCallback = filePathCallback;
        startChooser(acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        mFilePathCallbacks = filePathCallback;
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        startChooser(acceptTypes != null && acceptTypes.length > 0 ? acceptTypes[0] : null);
        return true;
    }

    private void startChooser(String acceptType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(acceptType == null || acceptType.length() == 0 ? "*/*" : acceptType);
        mActivity.startActivityForResult(Intent.createChooser(intent, "选择文件"), REQUEST_FILE_PICKER);
    }
}
