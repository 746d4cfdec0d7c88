package me.galrivel.abyty.viewutils.control.ptrrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.viewutils.control.ptrrefresh.indicator.PtrIndicator;

/**
 * 下拉刷新容器：一个头部和一个内容控件。内容在顶部时向下拉，头部从上方露出，拉够头部高度后刷新。
 * <p>
 * The PtrHandler decides whether a pull may start (checkCanDoRefresh) and loads the data
 * (onRefreshBegin); the screen calls refreshComplete when the data is in. PtrUIHandlers (the
 * header) follow the states: reset, prepare, refresh begin, refresh complete.
 */
public class PtrFrameLayout extends ViewGroup {

    public final static byte PTR_STATUS_INIT = 1;
    public final static byte PTR_STATUS_PREPARE = 2;
    public final static byte PTR_STATUS_LOADING = 3;
    public final static byte PTR_STATUS_COMPLETE = 4;

    /**
     * 阻尼：手指移动的距离与内容移动的距离之比
     */
    private static final float RESISTANCE = 1.7f;

    private byte mStatus = PTR_STATUS_INIT;
    protected View mHeaderView;
    protected View mContent;
    private PtrHandler mPtrHandler;
    private final List<PtrUIHandler> mPtrUIHandlers = new ArrayList<>();
    private final PtrIndicator mPtrIndicator = new PtrIndicator();

    /**
     * true: the refresh starts as soon as the pull passes the header height, without releasing.
     */
    private boolean mPullToRefresh = false;
    /**
     * true: the header stays open while refreshing.
     */
    private boolean mKeepHeaderWhenRefresh = true;
    /**
     * true: the content stays in place and the header slides over it.
     */
    private boolean mPinContent = false;

    private float mLastY;
    private float mDownY;
    private boolean mIsDragging = false;
    private final int mTouchSlop;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * With two children in the layout the first is the header and the second the content; with
     * one it is the content.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        if (count >= 2) {
            if (mHeaderView == null) {
                mHeaderView = getChildAt(0);
            }
            mContent = getChildAt(count - 1);
        } else if (count == 1 && getChildAt(0) != mHeaderView) {
            mContent = getChildAt(0);
        }
        if (mHeaderView != null) {
            mHeaderView.bringToFront();
        }
    }

    /**
     * 设置头部控件
     */
    public void setHeaderView(View header) {
        if (mHeaderView != null && header != null && mHeaderView != header) {
            removeView(mHeaderView);
        }
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        if (lp == null) {
            lp = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            header.setLayoutParams(lp);
        }
        mHeaderView = header;
        addView(header);
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (!mPtrUIHandlers.contains(handler)) {
            mPtrUIHandlers.add(handler);
        }
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    public void setKeepHeaderWhenRefresh(boolean keepOrNot) {
        mKeepHeaderWhenRefresh = keepOrNot;
    }

    public void setPinContent(boolean pinContent) {
        mPinContent = pinContent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            measureChildWithMargins(mHeaderView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            mPtrIndicator.setHeaderHeight(mHeaderView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        if (mContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec,
                    getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height);
            mContent.measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = mPtrIndicator.getCurrentPosY();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        if (mHeaderView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            int top = paddingTop + lp.topMargin + offset - mPtrIndicator.getHeaderHeight();
            mHeaderView.layout(left, top, left + mHeaderView.getMeasuredWidth(), top + mHeaderView.getMeasuredHeight());
        }
        if (mContent != null) {
            if (mPinContent) {
                offset = 0;
            }
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            int top = paddingTop + lp.topMargin + offset;
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!isEnabled() || mContent == null || mHeaderView == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = e.getY();
                mLastY = e.getY();
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float offsetY = (e.getY() - mLastY) / RESISTANCE;
                mLastY = e.getY();
                if (!mIsDragging) {
                    if (Math.abs(e.getY() - mDownY) < mTouchSlop) {
                        break;
                    }
                    boolean moveDown = offsetY > 0;
                    boolean canPull = moveDown && mStatus == PTR_STATUS_INIT && mPtrHandler != null
                            && mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView);
                    // A header left open by a refresh can also be pushed back up.
                    boolean canPush = !moveDown && mPtrIndicator.hasLeftStartPosition();
                    if (!canPull && !canPush) {
                        break;
                    }
                    mIsDragging = true;
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                movePos(offsetY, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsDragging) {
                    mIsDragging = false;
                    onRelease();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    private void movePos(float deltaY, boolean isUnderTouch) {
        int to = Math.max(0, (int) (mPtrIndicator.getCurrentPosY() + deltaY));
        setPos(to, isUnderTouch);
        if (mStatus == PTR_STATUS_INIT && mPtrIndicator.hasLeftStartPosition()) {
            mStatus = PTR_STATUS_PREPARE;
            for (PtrUIHandler handler : mPtrUIHandlers) {
                handler.onUIRefreshPrepare(this);
            }
        }
        if (mPullToRefresh && mStatus == PTR_STATUS_PREPARE && mPtrIndicator.isOverOffsetToRefresh()) {
            performRefresh();
        }
    }

    private void setPos(int to, boolean isUnderTouch) {
        if (to == mPtrIndicator.getCurrentPosY()) {
            return;
        }
        mPtrIndicator.setCurrentPos(to);
        requestLayout();
        for (PtrUIHandler handler : mPtrUIHandlers) {
            handler.onUIPositionChange(this, isUnderTouch, mStatus, mPtrIndicator);
        }
        if (to == 0 && mStatus != PTR_STATUS_LOADING) {
            reset();
        }
    }

    private void onRelease() {
        if (mStatus == PTR_STATUS_PREPARE && mPtrIndicator.isOverOffsetToRefresh()) {
            performRefresh();
        } else if (mStatus == PTR_STATUS_LOADING) {
            setPos(mKeepHeaderWhenRefresh ? Math.min(mPtrIndicator.getCurrentPosY(), mPtrIndicator.getHeaderHeight()) : 0, false);
        } else {
            setPos(0, false);
        }
    }

    /**
     * 开始刷新：回调 onRefreshBegin
     */
    private void performRefresh() {
        mStatus = PTR_STATUS_LOADING;
        setPos(mKeepHeaderWhenRefresh ? mPtrIndicator.getHeaderHeight() : 0, false);
        for (PtrUIHandler handler : mPtrUIHandlers) {
            handler.onUIRefreshBegin(this);
        }
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    /**
     * 刷新完成，收起头部
     */
    public void refreshComplete() {
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        mStatus = PTR_STATUS_COMPLETE;
        for (PtrUIHandler handler : mPtrUIHandlers) {
            handler.onUIRefreshComplete(this);
        }
        if (mPtrIndicator.isInStartPosition()) {
            reset();
        } else {
            setPos(0, false);
        }
    }

    /**
     * 自动刷新：打开头部并开始刷新，与下拉松开一样
     */
    public void autoRefresh() {
        if (mStatus != PTR_STATUS_INIT) {
            return;
        }
        mStatus = PTR_STATUS_PREPARE;
        for (PtrUIHandler handler : mPtrUIHandlers) {
            handler.onUIRefreshPrepare(this);
        }
        performRefresh();
    }

    private void reset() {
        mStatus = PTR_STATUS_INIT;
        for (PtrUIHandler handler : mPtrUIHandlers) {
            handler.onUIReset(this);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
