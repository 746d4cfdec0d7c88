/*
 * Wraps a PopupWindow that holds a comment input box, which slides up from the bottom of an
 * activity window. windowPop shows the box, stores a tag, focuses the input and opens the keyboard
 * after a short delay. The submit button then does one of two things. If a user token exists, it
 * sends the trimmed text and the tag through OnSendListener. If there is no user token, it starts
 * LoginActivity instead. Every path that closes the window also clears the animation on ll_popup.
 */
package me.galrivel.abyty.viewutils.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.activity.LoginActivity;

public class DiscussPopWindow {

    Context context;

    PopupWindow discussPopWindow;
    // 执行弹出动画的布局
    private LinearLayout ll_popup;
    // 发送按钮回调
    private OnSendListener sendListener;

    TextView tv_newDiscuss;
    TextView tv_title;
    /**
     * Value given by the caller to windowPop and returned with the text on send. It is reset to an
     * empty string after each send.
     */
    String tag;

    public DiscussPopWindow(Context context) {
        this.context = context;
        initPopWindow();
    }

    /**
     * 初始化popwindow
     */
    private void initPopWindow() {
        discussPopWindow = new PopupWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_discuss, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        // Outer layout of the inflated view; tapping it closes the window.
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        tv_title = (TextView) view.findViewById(R.id.tv_title);

        discussPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        discussPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        discussPopWindow.setBackgroundDrawable(new BitmapDrawable());
        discussPopWindow.setFocusable(true);
        discussPopWindow.setOutsideTouchable(true);

        discussPopWindow.setContentView(view);
        // The view is an EditText but is held as a TextView; setHint, getText and setText all work
        // through that type.
        tv_newDiscuss = (EditText) view.findViewById(R.id.tv_newDiscuss);
        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty token means no signed-in user. The window closes and login opens, and
                // the typed text is kept.
                if (TextUtils.isEmpty(AppContext.getInstance().getUser_token())) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    discussPopWindow.dismiss();
                    ll_popup.clearAnimation();
                } else {
                    // Without a send listener, the click has no effect and the window stays open.
                    if (sendListener != null) {
                        sendListener.Send(tv_newDiscuss.getText().toString().trim(), tag);
                        tv_newDiscuss.setText("");
                        tag = "";
                        discussPopWindow.dismiss();
                        ll_popup.clearAnimation();
                    }
                }
            }
        });
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                discussPopWindow.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    /**
     * Sets the hint of the input box, not the text of tv_title.
     */
    public void setTitle(String content) {
        tv_newDiscuss.setHint(content);
    }

    /**
     * 输入框出现
     */
    public void windowPop(String tag) {
        ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_translate_in));
        // context must be an Activity. The window is pinned to the bottom of the activity's decor
        // view.
        discussPopWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        tv_newDiscuss.requestFocus();
        tv_newDiscuss.setFocusable(true);
        this.tag = tag;
        // Runs 290 ms after showing, once the window is up and the input has focus.
        // toggleSoftInput flips the keyboard, so a keyboard that is already open would close.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) tv_newDiscuss.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 290);
    }


    /**
     * 输入框消失
     */
    public void windowDismiss() {
        discussPopWindow.dismiss();
        ll_popup.clearAnimation();
    }

    /**
     * 关闭软键盘
     */
    public void closeInputMethod() {
        // windowDismiss does not hide the keyboard; this separate call hides it using the input
        // box's window token.
        InputMethodManager inputMethodManager = (InputMethodManager) tv_newDiscuss.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(tv_newDiscuss.getWindowToken(), 0);
    }


    /**
     * 设置发送按钮监听事件
     *
     * @param sendListener
     */
    public void setSendListener(OnSendListener sendListener) {
        this.sendListener = sendListener;
    }

    /**
     * 发送按钮点击事件回调接口
     */
    public interface OnSendListener {
        public void Send(String sendContent, String tag);
    }

}
