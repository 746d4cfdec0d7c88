/*
 * Shows a full-width bottom popup of share buttons over an Activity, darkens the screen while it
 * is open and sends each button to a ContentShare call. init inflates the layout, takes a
 * ContentShare from getInstance and wires every button to one click listener. setShareContent must
 * then store a ShareContent, because while it is null the share buttons only show a toast. On API
 * 23 and above each share button first checks storage permission and offers a dialog instead of
 * sharing when it is missing. showAtLocation adds the shadow and the dismiss listener removes it,
 * so the two always pair up.
 */
package me.galrivel.abyty.viewutils.control.share;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareContent;
import com.umeng.socialize.media.UMImage;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.control.PermissionsChecker;
import me.galrivel.abyty.viewutils.utils.ShaDowWindowUtils;

/**
 * Bottom popup of share targets. Until setShareContent has run, every button except cancel
 * only shows a toast.
 */
public class SharePopWindowView extends PopupWindow {
    /**
     * Cast to Activity in several places, so the popup must be built with an Activity context.
     */
    Context context;
    RelativeLayout rl_qq, rl_qqzone, rl_weichat, rl_wxcircle, rl_sina;
    /**
     * Made by getInstance, which also resets ContentShare's static context to this popup's
     * context.
     */
    ContentShare share;
    /**
     * Null until setShareContent runs. The click listener checks it before any share.
     */
    ShareContent content;
    OnShareReadCntListener listener;
    TextView tv_cancel;
    private PermissionsChecker mPermissionsChecker;//动态权限检测
    String[] mPermissionList = new String[]{//存储权限
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    public SharePopWindowView(Context ct) {
        super(ct);
        init(ct);
    }

    public void init(Context ct) {
        this.context = ct;
        View view = LayoutInflater.from(ct).inflate(R.layout.pop_view_share, null);
        // getInstance casts the context to Activity, so a non-Activity context throws
        // ClassCastException here.
        share = ContentShare.getInstance(ct);
        mPermissionsChecker = new PermissionsChecker(ct);

        rl_qq = (RelativeLayout) view.findViewById(R.id.rl_qq);
        rl_qqzone = (RelativeLayout) view.findViewById(R.id.rl_qqzone);
        rl_weichat = (RelativeLayout) view.findViewById(R.id.rl_weichat);
        rl_wxcircle = (RelativeLayout) view.findViewById(R.id.rl_wxcircle);
        rl_sina = (RelativeLayout) view.findViewById(R.id.rl_sina);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        rl_qq.setOnClickListener(clickListener);
        rl_qqzone.setOnClickListener(clickListener);
        rl_weichat.setOnClickListener(clickListener);
        rl_wxcircle.setOnClickListener(clickListener);
        rl_sina.setOnClickListener(clickListener);
        tv_cancel.setOnClickListener(clickListener);

        initPopWindow(view);
    }

    private void initPopWindow(View view) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); // 设置弹出窗体的高
        setBackgroundDrawable(new BitmapDrawable()); // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        // Focusable plus outside-touchable lets a tap outside or Back dismiss the popup, which
        // then runs dismissListener.
        setFocusable(true);

        setOutsideTouchable(true);
        setContentView(view); // 设置弹出窗体的布局
        // Dismissing removes the shadow that showAtLocation added.
        setOnDismissListener(dismissListener);
    }

    /**
     * Private int overload, reached only from the string overload when the image string is blank.
     * It stores the content without applying any defaults.
     */
    private void setShareContent(String shareContent, String title, String targetUrl, int localImg) {
        UMImage image = new UMImage(context, localImg);

        content = new ShareContent();
        content.mMedia = image;
        content.mTargetUrl = targetUrl;
        content.mText = shareContent;
        content.mTitle = title;
    }

    /**
     * Empty or null text and title fall back to string resources; for example, a null title
     * becomes R.string.aby_slogan. targetUrl is used as given. localImg must not be null, because
     * trim is called on it. A blank one such as "  " uses R.drawable.ico_share_logo instead.
     */
    public void setShareContent(String shareContent, String title, String targetUrl, String localImg) {
        if (TextUtils.isEmpty(shareContent)) {
            shareContent = context.getResources().getString(R.string.aby_shareContent);
        }
        if (TextUtils.isEmpty(title)) {
            title = context.getResources().getString(R.string.aby_slogan);
        }
        if (localImg.trim().isEmpty()) {
            setShareContent(shareContent, title, targetUrl, R.drawable.ico_share_logo);
        } else {
            // A non-blank string goes to UMImage unchanged.
            UMImage image = new UMImage(context, localImg);

            content = new ShareContent();
            content.mMedia = image;
            content.mTargetUrl = targetUrl;
            content.mText = shareContent;
            content.mTitle = title;
        }
    }

    OnDismissListener dismissListener = new OnDismissListener() {
        @Override
        public void onDismiss() {
            ShaDowWindowUtils.cancleShadow((Activity) context);
        }
    };

    /**
     * Takes only the parent and always anchors at the bottom with zero offsets.
     */
    public void showAtLocation(View parent) {
        InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView can return null before the window has a decor view. In that case the
        // keyboard is left as it is.
        View mView = ((Activity) context).getWindow().peekDecorView();
        if (mView != null) {
            inputmanger.hideSoftInputFromWindow(mView.getWindowToken(), 0);
        }
        setAnimationStyle(R.style.popwin_anim_style);
        // The shadow goes up before the popup appears and comes down in dismissListener.
        ShaDowWindowUtils.showShadow((Activity) context);
        super.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checked before the switch, so every button except cancel only shows this toast while
            // no content is set.
            if (content == null && v.getId() != R.id.tv_cancel) {
                Toast.makeText(context, "请设置要分享的内容", Toast.LENGTH_SHORT).show();
                return;
            }
            switch (v.getId()) {
                case R.id.tv_cancel:
                    // Cancel only dismisses, but it still reaches the listener registration below.
                    dismiss();
                    break;
                case R.id.rl_weichat:
                    // The permission check applies only on API 23 and above, where runtime
                    // permissions exist. Below that, the share runs directly.
                    if (Build.VERSION.SDK_INT >= 23 && mPermissionsChecker.lacksPermissions(mPermissionList)) {
                        mPermissionsChecker.showNotifacationDialog(context, "存储权限暂未开启，分享功能无法正常使用，是否立即开启?");
                    }else {
                        share.shareToWeiXin(content);
                    }
                    break;
                case R.id.rl_wxcircle:
                    if (Build.VERSION.SDK_INT >= 23 && mPermissionsChecker.lacksPermissions(mPermissionList)) {
                        mPermissionsChecker.showNotifacationDialog(context, "存储权限暂未开启，分享功能无法正常使用，是否立即开启?");
                    }else {
                        share.shareToWeiXinCircle(content);
                    }
                    break;
                case R.id.rl_qq:
                    if (Build.VERSION.SDK_INT >= 23 && mPermissionsChecker.lacksPermissions(mPermissionList)) {
                        mPermissionsChecker.showNotifacationDialog(context, "存储权限暂未开启，分享功能无法正常使用，是否立即开启?");
                    }else {
                        share.shareToQQ(content);
                    }
                    break;
                case R.id.rl_qqzone:
                    if (Build.VERSION.SDK_INT >= 23 && mPermissionsChecker.lacksPermissions(mPermissionList)) {
                        mPermissionsChecker.showNotifacationDialog(context, "存储权限暂未开启，分享功能无法正常使用，是否立即开启?");
                    }else {
                        share.shareToQQZone(content);
                    }
                    break;
                case R.id.rl_sina:
                    if (Build.VERSION.SDK_INT >= 23 && mPermissionsChecker.lacksPermissions(mPermissionList)) {
                        mPermissionsChecker.showNotifacationDialog(context, "存储权限暂未开启，分享功能无法正常使用，是否立即开启?");
                    }else {
                        share.shareToSinaWeibo(content);
                    }
                    break;
            }
            // Runs after each click that passed the null check, cancel included, and after the
            // share has started. It replaces ContentShare's single static listener with one that
            // forwards to this popup.
            share.registerShareListener(new ContentShare.OnShareCntListener() {
                @Override
                public void onShareCntClick(String platom) {
                    if (listener != null) {
                        // Reads the listener field when the callback fires, not when it is
                        // registered.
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
        // The field is read only when a share succeeds, so setting it after a click still applies
        // to that share.
        this.listener = listener;
    }
}
