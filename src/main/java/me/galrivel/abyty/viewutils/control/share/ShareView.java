/*
 * Inline share bar that inflates five share buttons into itself and sends the stored ShareContent
 * to the matching ContentShare method on click. setShareContent must run first, or a click only
 * shows a toast. Unlike the popup it has no cancel button, no permission check and no text or
 * title defaults.
 */
package me.galrivel.abyty.viewutils.control.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.socialize.ShareContent;
import com.umeng.socialize.media.UMImage;

import me.galrivel.abyty.R;

/**
 * 分享
 */

public class ShareView extends LinearLayout {
    RelativeLayout rl_qq, rl_qqzone, rl_weichat, rl_wxcircle, rl_sina;
    ContentShare share;
    /**
     * Null until one of the setShareContent overloads runs.
     */
    ShareContent content;
    OnShareReadCntListener listener;
    Context context;

    public ShareView(Context context) {
        super(context);
        init(context, null);
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Called from every constructor. getInstance needs an Activity context, and it resets
     * ContentShare's static context to this one.
     */
    public void init(Context ct, AttributeSet attrs) {
        this.context = ct;
        this.setBackgroundColor(getResources().getColor(R.color.white));
        // Attaching to this view is what lets the findViewById calls below find the buttons among
        // its own children.
        LayoutInflater.from(ct).inflate(R.layout.view_share, this, true);
        share = ContentShare.getInstance(ct);

        rl_qq = (RelativeLayout) findViewById(R.id.rl_qq);
        rl_qqzone = (RelativeLayout) findViewById(R.id.rl_qqzone);
        rl_weichat = (RelativeLayout) findViewById(R.id.rl_weichat);
        rl_wxcircle = (RelativeLayout) findViewById(R.id.rl_wxcircle);
        rl_sina = (RelativeLayout) findViewById(R.id.rl_sina);

        rl_qq.setOnClickListener(clickListener);
        rl_qqzone.setOnClickListener(clickListener);
        rl_weichat.setOnClickListener(clickListener);
        rl_wxcircle.setOnClickListener(clickListener);
        rl_sina.setOnClickListener(clickListener);
    }

    /**
     * Builds the image from a string. Each call replaces the whole content, and empty strings are
     * kept as given.
     */
    public void setShareContent(String shareContent, String title, String targetUrl, String localImg) {
        UMImage image = new UMImage(context, localImg);

        content = new ShareContent();
        content.mMedia = image;
        content.mTargetUrl = targetUrl;
        content.mText = shareContent;
        content.mTitle = title;
    }

    /**
     * Same as the string overload, but the image comes from a drawable resource id.
     */
    public void setShareContent(String shareContent, String title, String targetUrl, int localImg) {
        UMImage image = new UMImage(context, localImg);

        content = new ShareContent();
        content.mMedia = image;
        content.mTargetUrl = targetUrl;
        content.mText = shareContent;
        content.mTitle = title;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every button here shares, so unlike the popup no id is exempt from this check.
            if (content == null) {
                Toast.makeText(context, "请设置要分享的内容", Toast.LENGTH_SHORT).show();
                return;
            }
            switch (v.getId()) {
                case R.id.rl_weichat:
                    share.shareToWeiXin(content);
                    break;
                case R.id.rl_wxcircle:
                    share.shareToWeiXinCircle(content);
                    break;
                case R.id.rl_qq:
                    share.shareToQQ(content);
                    break;
                case R.id.rl_qqzone:
                    share.shareToQQZone(content);
                    break;
                case R.id.rl_sina:
                    share.shareToSinaWeibo(content);
                    break;
            }
            // Registered after the share call. It replaces ContentShare's single static listener,
            // so only the view clicked last receives success callbacks.
            share.registerShareListener(new ContentShare.OnShareCntListener() {
                @Override
                public void onShareCntClick(String platom) {
                    if (listener != null) {
                        listener.onShareClick(platom);
                    }
                }
            });
        }
    };

    public interface OnShareReadCntListener {
        void onShareClick(String platform);
    }

    public void registerListener(OnShareReadCntListener listener) {
        // Read when a share succeeds, so a listener set after the click still receives that
        // result.
        this.listener = listener;
    }
}
