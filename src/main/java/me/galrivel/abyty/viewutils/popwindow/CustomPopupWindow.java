/*
 * Wraps PopupWindow so content sized to wrap itself can be shown either below an anchor or pinned
 * to the bottom of a parent, with an entry animation played on the content view each time. Both
 * constructors make the window focusable and closable by touches outside it. setView also links a
 * PopwindowBaseView's own close request to this window's dismiss. The content view must be set,
 * through the two-argument constructor or setView, before either show method runs, because both
 * start an animation on it.
 */
package me.galrivel.abyty.viewutils.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import me.galrivel.abyty.R;

public class CustomPopupWindow extends PopupWindow {

    /**
     * Content view that the show methods animate; it stays null when only the one-argument
     * constructor is used.
     */
    View view;
    Context context;

    public CustomPopupWindow(Context context) {
        this.context = context;
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new BitmapDrawable());// 设置空的，这样点击消失框才有效
        this.setFocusable(true);
        this.setOutsideTouchable(true);
    }

    public CustomPopupWindow(Context context, View view) {
        this.context = context;
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new BitmapDrawable());// 设置空的，这样点击消失框才有效
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.view = view;
        setContentView(view);
    }

    /**
     * 设置内容视图，并在其请求关闭时关闭弹窗
     *
     * @param view
     */
    public void setView(View view) {
        this.view = view;
        setContentView(view);
        // Only PopwindowBaseView content can ask to close itself; any other view is shown without
        // that hook.
        if (view instanceof PopwindowBaseView) {
            ((PopwindowBaseView) view).setPopwindowViewDismissListener(new PopwindowBaseView.PopwindowViewDismissListener() {
                @Override
                public void onDismiss() {
                    dismiss();
                }
            });
        }
    }

    /**
     * 依靠在一个View的下面
     *
     * @param anchor 参照View
     */
    @Override
    public void showAsDropDown(View anchor) {
        // 弹出动画
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_activity_drop));
        // The drop animation is started on the content first, and the window is then shown below
        // the anchor using the platform's default offsets.
        super.showAsDropDown(anchor);
    }

    public void showAtLocation(View parent) {
        // 弹出动画
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_translate_in));
        // Gravity.BOTTOM with zero offsets pins the window to the bottom edge of the window that
        // holds parent.
        super.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
