/*
 * Stand-in for the daimajia swipe library's SwipeLayout, written for this project.
 * A FrameLayout whose last child is the surface and whose bottom view (given with addDrag for the
 * right edge) sits at its right edge. A horizontal drag moves the surface left to uncover the
 * bottom view; let go past half its width the layout opens, otherwise it closes. In PullOut mode
 * the bottom view is pulled in with the surface, its right side first.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {
    public enum ShowMode {
        PullOut
    }

    public enum DragEdge {
        Right
    }

    private ShowMode showMode = ShowMode.PullOut;
    private View bottomView;
    /** How far the surface is moved, from 0 (closed) to minus the bottom view's width (open). */
    private int offset;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int offsetAtDown;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode mode) {
        this.showMode = mode;
        requestLayout();
    }

    /** child becomes the view uncovered by dragging from edge. */
    public void addDrag(DragEdge edge, View child) {
        if (edge == DragEdge.Right) {
            bottomView = child;
            requestLayout();
        }
    }

    public void open() {
        setOffset(-bottomWidth());
    }

    public void close() {
        setOffset(0);
    }

    private View surfaceView() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != bottomView) {
                return child;
            }
        }
        return null;
    }

    private int bottomWidth() {
        return bottomView == null ? 0 : bottomView.getWidth();
    }

    private void setOffset(int value) {
        offset = Math.max(-bottomWidth(), Math.min(0, value));
        View surface = surfaceView();
        if (surface != null) {
            surface.setTranslationX(offset);
        }
        if (bottomView != null) {
            bottomView.setTranslationX(showMode == ShowMode.PullOut ? bottomWidth() + offset : 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (bottomView != null && bottomView.getParent() == this) {
            int edge = right - left - getPaddingRight();
            bottomView.layout(edge - bottomView.getMeasuredWidth(), bottomView.getTop(), edge, bottomView.getBottom());
        }
        setOffset(offset);
    }

    /** Whether the move to x, y is the start of a horizontal drag. */
    private boolean startsDrag(float x, float y) {
        float dx = Math.abs(x - downX);
        return dx > touchSlop && dx > Math.abs(y - downY);
    }

    private void down(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        offsetAtDown = offset;
        dragging = false;
    }

    private void beginDrag() {
        dragging = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (bottomView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startsDrag(ev.getX(), ev.getY())) {
                    beginDrag();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (bottomView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startsDrag(ev.getX(), ev.getY())) {
                    beginDrag();
                }
                if (dragging) {
                    setOffset(offsetAtDown + (int) (ev.getX() - downX));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset < -bottomWidth() / 2) {
                        open();
                    } else {
                        close();
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
