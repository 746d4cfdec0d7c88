/*
 * Wraps the Umeng share SDK so that a ShareContent can be sent to the QQ, QZONE, WEIXIN,
 * WEIXIN_CIRCLE or SINA targets from an Activity. getInstance must run first. It stores the
 * context in a static field, builds a fresh instance tied to that Activity and rebuilds the static
 * share board. Each share goes through a new ShareAction whose callback is the one static
 * umShareListener. That listener toasts on the static context and, on success, passes the
 * platform's string form to the single static OnShareCntListener. Because these fields are static,
 * the latest getInstance and registerShareListener calls decide where toasts appear and who is
 * told.
 */
package me.galrivel.abyty.viewutils.control.share;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 分享
 */

public class ContentShare {
    /**
     * Shared by every share this class starts. Its toasts use the static context, so they appear
     * on whatever context the latest getInstance call stored.
     */
    private static UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (shareCntListener != null) {
                // String.format with %s gives the platform's string form, or "null" for a null
                // platform. Only success results reach the count listener; errors and cancels do
                // not.
                shareCntListener.onShareCntClick(String.format("%s", platform));
            }
            Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The throwable may be null. Only a non-null one is logged, and the failure toast
            // shows either way.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, "分享被主动取消", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Holds the instance made by the latest getInstance call.
     */
    static ContentShare instance;
    /**
     * Share board built by getInstance and used by both setShareContent overloads, so getInstance
     * must have run before either of them.
     */
    private static ShareAction shareAction = null;
    static Context context;
    /**
     * Single slot for the success callback, shared by all instances. Only the last listener passed
     * to registerShareListener is told.
     */
    static OnShareCntListener shareCntListener;

    /**
     * Receives the platform's string form after a share succeeds.
     */
    public interface OnShareCntListener {
        void onShareCntClick(String platom);
    }

    /**
     * The Activity this instance was made for; its shares run there.
     */
    private final Activity activity;

    private ContentShare(Context context) {
        activity = (Activity) context;
    }

    /**
     * Every call replaces the static context, makes a new instance for c and rebuilds the share
     * board. The context must be an Activity, or the cast throws ClassCastException.
     */
    public static ContentShare getInstance(Context c) {
        // Turns the SDK's own log flag off on every call.
        com.umeng.socialize.utils.Log.LOG = false;
        context = c;
        instance = new ContentShare(c);
        // SINA is not in the display list, so the board shows four targets.
        shareAction = new ShareAction((Activity) context).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setListenerList(umShareListener);
        return instance;
    }

    /**
     * Builds one ShareContent from a drawable resource id and opens the board. The target picked
     * there is shared through a new ShareAction in this instance's Activity, not through the
     * board's own action.
     */
    public void setShareContent(final String shareContent, final String title, final String targetUrl, final int localImg) {
        final UMImage image = new UMImage(context, localImg);

        final ShareContent content = new ShareContent();
        content.mMedia = image;
        content.mTargetUrl = targetUrl;
        content.mText = shareContent;
        content.mTitle = title;

        // Each call replaces the board's content list and click callback before opening it.
        shareAction.setContentList(content).setListenerList(umShareListener).setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                switch (share_media) {
                    case SINA:
                        new ShareAction(activity).setPlatform(share_media).setCallback(umShareListener).setShareContent(content).share();
                        break;
                    case WEIXIN_CIRCLE:
                        // The title is replaced by the text on the shared content object itself. A
                        // later pick from the same open board therefore also sends the text as its
                        // title.
                        content.mTitle = content.mText;
                        new ShareAction(activity).setPlatform(share_media).setCallback(umShareListener).setShareContent(content).share();
                        break;
                    // The last case has no break. A platform that matches no case shares nothing.
                    case WEIXIN:
                    case QQ:
                    case QZONE:
                        new ShareAction(activity).setPlatform(share_media).setCallback(umShareListener).setShareContent(content).share();
                }
            }
        }).open();
    }

    /**
     * Same flow as the int overload, but the image comes from a string. Here the QQ, QZONE and
     * WEIXIN shares catch any exception and only log it, so no toast appears for such a failure.
     */
    public void setShareContent(final String shareContent, final String title, final String targetUrl, final String localImg) {
        final UMImage image = new UMImage(context, localImg);

        final ShareContent content = new ShareContent();
        content.mMedia = image;
        content.mTargetUrl = targetUrl;
        content.mText = shareContent;
        content.mTitle = title;

        shareAction.setContentList(content).setListenerList(umShareListener).setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                switch (share_media) {
                    case QQ:
                    case QZONE:
                    case WEIXIN:
                        try {
                            new ShareAction(activity).setPlatform(share_media).setCallback(umShareListener).setShareContent(content).share();
                        } catch (Exception ex) {
                            Log.d("weixin", "测试微信分享需打包...");
                        }
                        break;
                    case SINA:
                        new ShareAction(activity).setPlatform(share_media).setCallback(umShareListener).setShareContent(content).share();
                        break;
                    case WEIXIN_CIRCLE:
                        // Same title replacement as in the int overload, done before the share
                        // starts.
                        content.mTitle = content.mText;
                        new ShareAction(activity).setPlatform(share_media).setCallback(umShareListener).setShareContent(content).share();
                        break;

                }
            }
        }).open();
    }

    /**
     * All shareTo methods run in the Activity given to the getInstance call that returned this
     * instance.
     */
    public void shareToQQ(ShareContent content) {
        new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).setShareContent(content).share();
    }

    public void shareToQQZone(ShareContent content) {
        new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener).setShareContent(content).share();
    }

    public void shareToWeiXin(ShareContent content) {
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).setShareContent(content).share();
    }

    public void shareToWeiXinCircle(ShareContent content) {
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).setShareContent(content).share();
    }

    public void shareToSinaWeibo(ShareContent content) {
        // SINA is reachable here even though the board leaves it out.
        new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).setShareContent(content).share();
    }

    public void registerShareListener(OnShareCntListener listener) {
        // The field is static, so this replaces any listener registered through any instance.
        shareCntListener = listener;
    }
}
