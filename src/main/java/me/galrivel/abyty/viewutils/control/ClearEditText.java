/*
 * An EditText that shows a clear icon on its right while it has focus and holds text, and empties
 * the text when a touch is released over that icon. init picks the icon, then registers the view
 * as its own focus listener and text watcher. onFocusChange and onTextChanged then toggle the icon
 * through setClearIconVisible. They share the hasFoucs flag, so text changes made without focus
 * never show the icon. A separate sideways shake can be started on demand.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

/**
 * 带删除按钮的输入框：有焦点且有内容时右边显示删除图标，点击图标清空内容。
 * setShakeAnimation shakes the box sideways, used to point at a field that needs input.
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * 删除按钮的引用
     */
    private Drawable mClearDrawable;
    /**
     * 控件是否有焦点
     */
    private boolean hasFoucs;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Keeps the platform's EditText look for an EditText declared in a layout.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // A right drawable given in the layout is used as the clear icon; otherwise the
        // platform's delete icon.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(android.R.drawable.ic_delete);
        }
        // The icon is a square 1.2 times the text size: at 20 px text it is 24 by 24 px.
        int size = (int) (getTextSize() * 1.2f);
        mClearDrawable.setBounds(0, 0, size, size);
        setClearIconVisible(false);
        // The view registers itself as the focus listener, so a later outside call to
        // setOnFocusChangeListener replaces it and the icon stops following focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * A touch that ends on the clear icon clears the text instead of moving the cursor.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit area is the strip between the start of the right compound padding and the
            // inner edge of the plain right padding, which is where the icon is drawn. The check
            // runs only while the icon is shown, because hiding it removes the right drawable.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                    && (event.getX() < ((getWidth() - getPaddingRight())));
            if (touchable) {
                this.setText("");
            }
        }
        // The release still goes on to EditText, so focus and cursor handling continue as usual.
        return super.onTouchEvent(event);
    }

    /**
     * 焦点变化时，根据内容长度显示或隐藏删除图标
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFoucs = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        if (hasFoucs) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 晃动动画：一秒内左右晃动五次
     */
    public void setShakeAnimation() {
        this.startAnimation(shakeAnimation(5));
    }

    private static Animation shakeAnimation(int counts) {
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        // CycleInterpolator(5) over 1000 ms swings the box between -10 and +10 px five times, one
        // full swing every 200 ms, ending back at 0.
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }
}
