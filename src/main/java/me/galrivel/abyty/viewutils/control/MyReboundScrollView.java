/*
 * Lets the first child be pulled past the top or bottom edge by half the finger's movement, then
 * animates it back on release. dispatchTouchEvent tracks the finger, keeps the pull distance in
 * offset, and applies it as the child's translationY. While the child is pulled it consumes move
 * events, so the ScrollView does not scroll at the same time. On release, rebound resets the
 * translation and plays a 300 ms animation from the old offset to zero.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * 有回弹效果的 ScrollView：滑到顶部或底部后继续拖动，内容跟着手指移动一半的距离，松手后弹回原位。
 */
public class MyReboundScrollView extends ScrollView {

    /**
     * 拖动距离与内容移动距离之比
     */
    private static final float MOVE_FACTOR = 0.5f;
    /**
     * 回弹动画时长（毫秒）
     */
    private static final int ANIM_TIME = 300;

    private View contentView;
    private float lastY;
    /**
     * How far the content is pulled out of place, in pixels; 0 when it is in place.
     */
    private float offset = 0;
    private boolean isDragging = false;

    public MyReboundScrollView(Context context) {
        super(context);
    }

    public MyReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // The content view is taken after inflation. dispatchTouchEvent also picks it up for
            // views built in code.
            contentView = getChildAt(0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView == null && getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                boolean atTop = !canScrollVertically(-1);
                boolean atBottom = !canScrollVertically(1);
                // Pulling past an edge, or moving back while already pulled, shifts the content.
                if (offset != 0 || (atTop && dy > 0) || (atBottom && dy < 0)) {
                    // Example: at the top with offset 0, a 40 px move down gives offset 20, and
                    // the child shifts 20 px down.
                    float newOffset = offset + dy * MOVE_FACTOR;
                    // The content never crosses back over its place in one move.
                    if (offset > 0 && newOffset < 0 || offset < 0 && newOffset > 0) {
                        // Example: offset 10 and a 30 px move up gives 10 - 15 = -5, which crosses
                        // zero. It is clamped to 0, and the next move decides the direction
                        // afresh.
                        newOffset = 0;
                    }
                    offset = newOffset;
                    contentView.setTranslationY(offset);
                    isDragging = offset != 0;
                    if (isDragging) {
                        // Consumed here, so the ScrollView neither scrolls nor sees the move while
                        // the content is pulled.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (offset != 0) {
                    rebound();
                    if (isDragging) {
                        isDragging = false;
                        // A copy sent as CANCEL ends the gesture inside the ScrollView and its
                        // children, so a release after a pull is not taken as a tap or a fling.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        return true;
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 弹回原位
     */
    private void rebound() {
        TranslateAnimation anim = new TranslateAnimation(0, 0, offset, 0);
        anim.setDuration(ANIM_TIME);
        // The translation is reset at once and the animation only draws the view moving from
        // offset to 0, so hit-testing uses the final place immediately.
        contentView.setTranslationY(0);
        contentView.startAnimation(anim);
        offset = 0;
    }
}
