/*
 * Lets a horizontally scrolling strip be pulled past either end and springs it back when released.
 * onFinishInflate captures the first child, and onTouchEvent keeps the pull in the offset field.
 * The pull is applied to that child as translationX rather than as scroll position. While the
 * content is pulled, moves are consumed; otherwise the events fall through to normal horizontal
 * scrolling.
 */
package me.galrivel.abyty.viewutils.control.topslidetabview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动的标签栏容器（包住 ViewPagerIndicator）：拖过左右两端时内容跟着移动一半的距离，松手弹回。
 * setScrolledTo lets the indicator keep the selected tab in view while the pages move.
 */
public class BounceScrollView extends HorizontalScrollView {

    /**
     * Each pixel of finger travel past an end pulls the content this fraction of a pixel, so a 40
     * px drag moves it 20 px.
     */
    private static final float MOVE_FACTOR = 0.5f;
    private static final int ANIM_TIME = 300;

    /**
     * Set in onFinishInflate; while it is null, every touch goes straight to the scroll view's own
     * handling.
     */
    private View inner;
    /**
     * X of the previous event, so each move applies only the step since then.
     */
    private float lastX;
    /**
     * How far the content is pulled out of place, in pixels; 0 when it is in place.
     */
    private float offset = 0;

    public BounceScrollView(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            inner = getChildAt(0);
        }
    }

    /**
     * 滚动到指定位置
     */
    public void setScrolledTo(int x, int y) {
        scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (inner == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - lastX;
                lastX = ev.getX();
                // canScrollHorizontally(-1) being false means the content cannot scroll further
                // left, so it sits at its left end.
                boolean atLeft = !canScrollHorizontally(-1);
                boolean atRight = !canScrollHorizontally(1);
                // A pull begins only when dragging outward at an end, and it continues in either
                // direction once the content is already out of place.
                if (offset != 0 || (atLeft && dx > 0) || (atRight && dx < 0)) {
                    float newOffset = offset + dx * MOVE_FACTOR;
                    // Crossing zero stops at zero: offset 10 with dx -30 gives -5, which becomes
                    // 0, so one move cannot turn a right pull into a left pull.
                    if (offset > 0 && newOffset < 0 || offset < 0 && newOffset > 0) {
                        newOffset = 0;
                    }
                    offset = newOffset;
                    inner.setTranslationX(offset);
                    if (offset != 0) {
                        // Consuming the move keeps the scroll view from scrolling while the
                        // content is pulled.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (offset != 0) {
                    // 弹回原位
                    TranslateAnimation anim = new TranslateAnimation(offset, 0, 0, 0);
                    anim.setDuration(ANIM_TIME);
                    // The translation is cleared first, and the animation then draws the child
                    // from the pulled position back to 0 over ANIM_TIME ms.
                    inner.setTranslationX(0);
                    inner.startAnimation(anim);
                    offset = 0;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
