/*
 * Bridges page JavaScript to the hosting Activity: its @JavascriptInterface methods, which the
 * WebView calls on its own background thread, show toasts, navigate, open chats, share, view
 * images, dial numbers and pick photos. Work that touches views or dialogs is posted to the UI
 * thread with runOnUiThread. Photo picking is a round trip: openCamera or openIamge starts
 * PhotoUtils, the host Activity forwards its results through onActivityResult, and the PhotoUtils
 * listener then calls the page's getSelectImgUri and getSelectImgPath functions. Share values and
 * share visibility go to an HtmlInitCallBack, which must be set before the page calls those
 * methods.
 */
package me.galrivel.abyty.viewutils.jsObject;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import io.rong.imkit.RongIM;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.WebViewIntentModel;
import me.galrivel.abyty.data.model.WebViewParamsModel;
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.viewutils.activity.ImagesScanActivity;
import me.galrivel.abyty.viewutils.activity.WebViewActivity;
import me.galrivel.abyty.viewutils.control.share.ContentShare;
import me.galrivel.abyty.viewutils.dialog.WarningInfoDialog;
import me.galrivel.abyty.viewutils.utils.ActionPickGetPath;
import me.galrivel.abyty.viewutils.utils.PhotoUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * webView js方法库。一些常用方法。
 */
public class BaseJsObject {
    /**
     * 选择结束后返回图片的绝对路径
     */
    String selectImgPath;
    /**
     * Set once in the constructor; every bridge method reads these, and view also receives the
     * JavaScript callbacks for picked photos.
     */
    protected WebView view;
    protected Activity activity;

    protected HtmlInitCallBack htmlInitCallBack = null;//网页初始化及分享回调

    Dialog mProgressDialog = null;//加载对话框
    //图片选择结果的获得回调
    PhotoUtils photoUtils;

    /**
     * The dialog is built up front so that showProgressDialog normally reuses it. The photo
     * listener is registered here so photoUtils exists before the page can call openCamera or
     * openIamge.
     */
    public BaseJsObject(WebView view, Activity activity) {
        this.view = view;
        this.activity = activity;
        mProgressDialog = new Dialog(activity, R.style.progress_dialog);
        mProgressDialog.setCanceledOnTouchOutside(false);

        setPhotoChooseListener();
    }

    /**
     * The content view is set again on each call, so the message TextView is looked up fresh every
     * time. Back can close the dialog, but a touch outside it cannot.
     */
    public void showProgressDialog(final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog == null) {
                    mProgressDialog = new Dialog(activity, R.style.progress_dialog);
                }
                mProgressDialog.setContentView(R.layout.dialog_my);
                mProgressDialog.setCancelable(true);
                mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                TextView tv_msg = ((TextView) mProgressDialog.findViewById(R.id.id_tv_loadingmsg));

                tv_msg.setText(msg);
                mProgressDialog.show();
            }
        });
    }

    /**
     * This is posted to the UI thread like showProgressDialog, so a show followed by a cancel from
     * JavaScript runs in that order.
     */
    public void cancelProgressDialog() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    /**
     * The second argument, false, is passed to PhotoUtils unchanged. A cancelled pick does
     * nothing, so the page gets no callback in that case.
     */
    private void setPhotoChooseListener() {
        photoUtils = new PhotoUtils(new PhotoUtils.OnPhotoResultListener() {
            @Override
            public void onPhotoResult(Uri uri) {
                // A null URI or one with an empty path is dropped silently.
                if (uri != null && !TextUtils.isEmpty( uri.getPath())) {

                    selectImgPath = ActionPickGetPath.getPath(activity, uri);
                    // The raw URI is sent first and the resolved file path second, as two separate
                    // JavaScript calls. If getPath returns null, String.valueOf sends the text
                    // "null".
                    view.loadUrl("javascript:getSelectImgUri(" + jsString(String.valueOf(uri)) + ")");
                    view.loadUrl("javascript:getSelectImgPath(" + jsString(String.valueOf(selectImgPath)) + ")");
                }

            }

            @Override
            public void onPhotoCancel() {

            }
        }, false);
    }

    /**
     * 转成 js 字符串字面量；loadUrl 会对 javascript: 地址做百分号解码，故 % 需再转义
     */
    private static String jsString(String value) {
        // Example: the path a%20b becomes "a%2520b" in quotes, and loadUrl's decoding turns it
        // back into "a%20b" inside the script.
        return JSONObject.quote(value).replace("%", "%25");
    }


    /**
     * Shows the same toast as showToast; when activity is null, nothing is shown.
     */
    @JavascriptInterface
    public void Toast(String msg) {
        if (activity != null)
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void showToast(String msg) {
        if (activity != null)
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 关闭WebView
     */
    @JavascriptInterface
    public void closeWebView() {
        // Called directly on the bridge thread, not posted to the UI thread.
        activity.finish();
    }

    /**
     * 返回上一页，没有历史时关闭页面
     */
    @JavascriptInterface
    public void goHistory() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // With history A→B on page B, this returns to A; on A, with no history left, it
                // closes the Activity.
                if(view.canGoBack())
                    view.goBack();
                else
                    activity.finish();

            }
        });
    }

    /**
     * 打开新的WebView
     *
     * @param url      要加载的url
     * @param titleName 页面标题
     */
    @JavascriptInterface
    public void openNewWebView(final String url, final String titleName) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opens WebViewActivity with the URL and title as extras, then slides the new
                // screen in from the left.
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra(WebViewActivity.URL_KEY, url);
                intent.putExtra(WebViewActivity.TITLE_NAME_KEY, titleName);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    /**
     * 跳转到新的Activity
     *
     * @param actioPath 目标activity的action
     */
    @JavascriptInterface
    public void goToNewActivity(String actioPath) {
        Intent intent = new Intent();
        // The activity is chosen by action string only. setPackage limits matching to this app's
        // own activities, and NEW_TASK is added because the call arrives off the UI thread.
        intent.setAction(actioPath);
        intent.setPackage(activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Intent到新的Activity
     *
     * @param json path和params的json
     */
    @JavascriptInterface
    public void intentToNewActivity(String json) {
        Intent intent = new Intent();
        Gson gson = new Gson();
        // Gson maps the JSON onto WebViewIntentModel. Each entry in paramsList becomes one extra
        // keyed by its codePath, and a later entry with the same key replaces an earlier one.
        WebViewIntentModel webViewIntentModel = gson.fromJson(json, WebViewIntentModel.class);
        intent.setAction(webViewIntentModel.getActioPath());
        intent.setPackage(activity.getPackageName());
        List<WebViewParamsModel> paramsList = webViewIntentModel.getParamsList();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (WebViewParamsModel model : paramsList) {
            intent.putExtra(model.getCodePath(), model.getParams());
        }

        activity.startActivity(intent);

    }

    /**
     * 拨打电话
     */
    @JavascriptInterface
    public void callTelPhone(String phoneNum) {
        try {
            // The number passes through SecureAES.desEncrypt with a fixed key, and the dialog
            // shows and dials that result. If this throws, the trace is printed and no dialog
            // appears.
            final String pn = SecureAES.desEncrypt("YOUR_AES_KEY_16B", phoneNum);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showCallDialog(pn);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 启动会话
     */
    @JavascriptInterface
    public void startChat(String userId, String cpName) {
        // Opens a one-to-one RongIM chat with userId, using cpName as the title.
        RongIM.getInstance().startPrivateChat(activity, userId, cpName);
    }

    /**
     * 分享链接
     */
    @JavascriptInterface
    public void shareUrl(final String url, final String title, final String desc, final String img) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty title or description falls back to the app's string resources, and a
                // null or empty image becomes "". For example, title "" becomes the aby_slogan
                // string.
                String shareTitle = TextUtils.isEmpty(title) ? activity.getResources().getString(R.string.aby_slogan) : title;
                String shareDesc = TextUtils.isEmpty(desc) ? activity.getResources().getString(R.string.aby_shareContent) : desc;
                String s = TextUtils.isEmpty(img) ? "" : img;
                ContentShare.getInstance(activity).setShareContent(shareDesc, shareTitle, url, s);
            }
        });
    }

    @JavascriptInterface
    public void setShareValue(String shareUrl, String shareTitle, String shareDesc, String shareImg) {
        // Applies the same fallbacks as shareUrl, then passes the values to htmlInitCallBack on
        // the calling bridge thread rather than the UI thread.
        shareTitle = TextUtils.isEmpty(shareTitle) ? activity.getResources().getString(R.string.aby_slogan) : shareTitle;
        shareDesc = TextUtils.isEmpty(shareDesc) ? activity.getResources().getString(R.string.aby_shareContent) : shareDesc;
        shareImg = TextUtils.isEmpty(shareImg) ? "" : shareImg;
        htmlInitCallBack.getShareValue(shareUrl, shareTitle, shareDesc, shareImg);
    }

    /**
     * 点击大图查看
     */
    @JavascriptInterface
    public void showBigImage(String imgJson, int position) {
        List<String> photoList = new ArrayList<>();
        try {
            // imgJson is a JSON array of image strings, and position is the starting index, passed
            // as the "location" extra. Malformed JSON only prints a trace, and no viewer opens.
            JSONArray jsonArray = new JSONArray(imgJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                photoList.add((String) jsonArray.get(i));
            }
            Intent intent = new Intent(activity, ImagesScanActivity.class);
            intent.putExtra(ImagesScanActivity.PARAM_PHOTOLIST, (Serializable) photoList);
            intent.putExtra("location", position);
            activity.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断指定情况下,是否显示分享
     */
    @JavascriptInterface
    public void isShowShare(boolean isShow) {
        htmlInitCallBack.showShare(isShow);
    }

    @JavascriptInterface
    public void openCamera(){
        // The photo arrives later, through onActivityResult and then the PhotoUtils listener.
        photoUtils.takePicture(activity);
    }

    @JavascriptInterface
    public void openIamge(){
        photoUtils.selectPicture(activity);
    }

    /**
     * 弹出通话对话框
     */
    private void showCallDialog(final String phone) {
        // The title puts the number above the notice. %S upper-cases its argument, which leaves
        // digits unchanged. The confirm button uses ACTION_DIAL, which opens the dialer with the
        // number filled in rather than placing the call.
        WarningInfoDialog.Builder builder = new WarningInfoDialog.Builder(activity);
        builder.setTitle(String.format("%S\n接通后!请向对方说明自己是示例同业认证用户", phone));
        builder.setBigTitle("示例友情提示");
        builder.setPositiveButton("直接拨打", new WarningInfoDialog.OnClickListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                activity.startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Implemented by the host screen to receive share data from setShareValue and visibility from
     * isShowShare.
     */
    public interface HtmlInitCallBack {
        void init();
        void getShareValue(String shareUrl, String shareTitle, String shareDesc, String shareImg);
        void showShare(boolean isShow);
    }

    @JavascriptInterface
    public void setHtmlInitCallBack(HtmlInitCallBack htmlInitCallBack) {
        this.htmlInitCallBack = htmlInitCallBack;
    }


    /**
     * Only the three PhotoUtils request codes are forwarded; any other request code is ignored
     * here.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PhotoUtils.TAKE_PICTURE_CODE:
            case PhotoUtils.SELECT_PICTURE_CODE:
            case PhotoUtils.CROP_PICTURE_CODE:
                photoUtils.onActivityResult(activity, requestCode, resultCode, data);
                break;
        }
    }
}
