package me.galrivel.abyty.viewutils.control.topslidetabview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import me.galrivel.abyty.R;

/**
 * 顶部可收起的布局：上方是头部（id_stickynavlayout_topview），中间是标签栏
 * （id_stickynavlayout_indicator），下方是 ViewPager（id_stickynavlayout_viewpager）。
 * <p>
 * Dragging up first scrolls the whole layout until the header is gone and the tab bar sticks to
 * the top; the pager then fills the rest and its pages scroll on their own. Dragging down while
 * the current page is at its top brings the header back. The listener hears when the tab bar
 * sticks or comes loose and how far the header is scrolled away.
 */
public class StickyNavLayout extends LinearLayout {

    private View mTop;
    private View mNav;
    private View mViewPager;
    private int mTopViewHeight;
    private boolean isStick = false;

    private float mLastY;
    private float mDownY;
    private boolean mDragging = false;
    private final int mTouchSlop;

    private onStickStateChangeListener stickStateChangeListener;

    public StickyNavLayout(Context context) {
        this(context, null);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The three parts are found by id; each may sit inside a wrapper, and the wrapper that is a
     * direct child of this layout is what gets measured and moved.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTop = directChild(findViewById(R.id.id_stickynavlayout_topview));
        mNav = directChild(findViewById(R.id.id_stickynavlayout_indicator));
        mViewPager = directChild(findViewById(R.id.id_stickynavlayout_viewpager));
    }

    private View directChild(View view) {
        while (view != null && view.getParent() != this) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /**
     * 头部内容变化后重新计算头部高度
     */
    public void updateTopViews() {
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mViewPager != null) {
            // The pager takes the whole height under the tab bar, so once the header has scrolled
            // away the tab bar and the pager fill this layout.
            int navHeight = mNav == null ? 0 : mNav.getMeasuredHeight();
            int pagerHeight = Math.max(0, getMeasuredHeight() - navHeight);
            mViewPager.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(pagerHeight, MeasureSpec.EXACTLY));
        }
        mTopViewHeight = mTop == null ? 0 : mTop.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A header that became shorter must not leave the layout scrolled past it.
        if (getScrollY() > mTopViewHeight) {
            scrollTo(0, mTopViewHeight);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                if (!mDragging) {
                    if (Math.abs(ev.getY() - mDownY) < mTouchSlop) {
                        break;
                    }
                    boolean hideTop = dy < 0 && getScrollY() < mTopViewHeight;
                    boolean showTop = dy > 0 && getScrollY() > 0 && !currentPageCanScrollUp();
                    if (!hideTop && !showTop) {
                        break;
                    }
                    mDragging = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                scrollBy(0, (int) -dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True when the page shown in the pager is scrolled down from its top.
     */
    private boolean currentPageCanScrollUp() {
        View pager = findViewById(R.id.id_stickynavlayout_viewpager);
        if (pager instanceof ViewPager) {
            ViewPager viewPager = (ViewPager) pager;
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                View page = viewPager.getChildAt(i);
                // The page in view is the one whose left edge is at the pager's scroll position.
                if (page.getLeft() == viewPager.getScrollX()) {
                    return canScrollUp(page);
                }
            }
            return false;
        }
        return pager != null && canScrollUp(pager);
    }

    private boolean canScrollUp(View view) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup && !(view instanceof AbsListView) && !(view instanceof ScrollView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void scrollTo(int x, int y) {
        // 只能在 0 到头部高度之间滚动
        y = Math.max(0, Math.min(y, mTopViewHeight));
        super.scrollTo(x, y);
        boolean stick = mTopViewHeight > 0 && y >= mTopViewHeight;
        if (stickStateChangeListener != null) {
            if (stick != isStick) {
                stickStateChangeListener.isStick(stick);
            }
            stickStateChangeListener.scrollPercent(mTopViewHeight > 0 ? y / (float) mTopViewHeight : 0);
        }
        isStick = stick;
    }

    public void setOnStickStateChangeListener(onStickStateChangeListener listener) {
        this.stickStateChangeListener = listener;
    }

    public interface onStickStateChangeListener {
        /**
         * 标签栏是否吸顶
         */
        void isStick(boolean isStick);

        /**
         * 头部收起的比例，0 为完全显示，1 为完全收起
         */
        void scrollPercent(float scroll);
    }
}
