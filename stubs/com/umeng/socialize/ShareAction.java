// Stand-in for Umeng share (com.umeng.socialize), a plain stand-in written for this project.
// open() shows the share board, a list dialog of the display list; a tap goes to the board callback,
// or, without one, shares the first content to the tapped platform with the first listener.
// share() needs the platform's client app (QQ and Qzone: QQ, WeChat and Moments: WeChat, Sina:
// Weibo): when it is not installed the callback hears onError at once; when it is, the title, text
// and link go to it with ACTION_SEND and the callback hears onResult. Logs (tag "UMShare") while
// com.umeng.socialize.utils.Log.LOG is true.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ContextUtil;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * Setters only store a value and return this, so a share is set up by chaining them and then
 * carried out by open() or share().
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener[] listenerList = new UMShareListener[0];
    private ShareContent[] contentList = new ShareContent[0];
    private ShareBoardlistener shareboardclickCallback;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private ShareContent shareContent;

    public ShareAction(Activity activity) {
        this.activity = activity;
        ContextUtil.setContext(activity);
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setListenerList(UMShareListener... listeners) {
        listenerList = listeners;
        return this;
    }

    public ShareAction setContentList(ShareContent... contents) {
        contentList = contents;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        shareboardclickCallback = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public ShareAction setShareContent(ShareContent content) {
        shareContent = content;
        return this;
    }

    public void open() {
        final String[] words = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            words[i] = showWord(displayList[i]);
        }
        new AlertDialog.Builder(activity).setItems(words, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SHARE_MEDIA media = displayList[which];
                if (shareboardclickCallback != null) {
                    shareboardclickCallback.onclick(new SnsPlatform(words[which], media), media);
                } else {
                    new ShareAction(activity).setPlatform(media)
                            .setCallback(listenerList.length > 0 ? listenerList[0] : null)
                            .setShareContent(contentList.length > 0 ? contentList[0] : null)
                            .share();
                }
            }
        }).show();
    }

    public void share() {
        String clientPackage = clientPackage(platform);
        try {
            activity.getPackageManager().getPackageInfo(clientPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            log(platform + ": " + clientPackage + " is not installed");
            if (callback != null) {
                callback.onError(platform, new Throwable(showWord(platform) + "客户端未安装"));
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(clientPackage);
        intent.setType("text/plain");
        // Only the title, text and link go out and mMedia is not sent, unlike Umeng, whose share
        // delivers the image to the platform.
        if (shareContent != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, shareContent.mTitle);
            intent.putExtra(Intent.EXTRA_TEXT, shareContent.mText + " " + shareContent.mTargetUrl);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            log(platform + ": " + clientPackage + " takes no share");
            if (callback != null) {
                callback.onError(platform, e);
            }
            return;
        }
        // onResult comes as soon as the client app starts, and onCancel is never called, unlike
        // Umeng, which reports the outcome after the user comes back from the client.
        if (callback != null) {
            callback.onResult(platform);
        }
    }

    private static String clientPackage(SHARE_MEDIA media) {
        switch (media) {
            case QQ:
            case QZONE:
                return "com.tencent.mobileqq";
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "com.tencent.mm";
            default:
                return "com.sina.weibo";
        }
    }

    private static String showWord(SHARE_MEDIA media) {
        switch (media) {
            case QQ:
                return "QQ";
            case QZONE:
                return "QQ空间";
            case WEIXIN:
                return "微信";
            case WEIXIN_CIRCLE:
                return "微信朋友圈";
            default:
                return "新浪微博";
        }
    }

    private static void log(String msg) {
        if (com.umeng.socialize.utils.Log.LOG) {
            Log.d("UMShare", msg);
        }
    }
}
