package me.galrivel.abyty.viewutils.control.refreshview;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import me.galrivel.abyty.viewutils.control.refreshview.callback.IFooterCallBack;
import me.galrivel.abyty.viewutils.control.refreshview.callback.IHeaderCallBack;

/**
 * 下拉刷新、上拉加载更多的容器，包住布局里的一个内容控件（ListView、ScrollView、WebView 等）。
 * <p>
 * Pulling down while the content is at its top opens the header; releasing past the header's
 * height starts a refresh (onRefresh). Pulling up while the content is at its bottom, or (with
 * auto load more) scrolling a list to its last row, starts a load more (onLoadMore). The screen
 * ends them with stopRefresh / stopLoadMore. startRefresh starts a refresh from code, and
 * setAutoRefresh(true) starts one as soon as the view is shown.
 */
public class XRefreshView extends LinearLayout {

    /**
     * 阻尼：手指移动的距离与头部拉开的距离之比
     */
    private static final float OFFSET_RADIO = 1.8f;

    private View mContentView;
    private HeaderView mHeaderView;
    private FooterView mFooterView;
    private int mHeaderHeight;
    /**
     * How much of the header is showing, in pixels.
     */
    private int mHeaderVisibleHeight = 0;

    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable = false;
    private boolean mAutoRefresh = false;
    private boolean mAutoLoadMore = true;

    private boolean mPullRefreshing = false;
    private boolean mPullLoading = false;
    private boolean mRefreshPending = false;
    private XRefreshViewState mHeaderState = XRefreshViewState.STATE_NORMAL;

    private float mInitialY;
    private float mLastY;
    private boolean mHeaderDragging = false;
    private boolean mFooterDragging = false;
    private int mTouchSlop;

    private XRefreshViewListener mRefreshViewListener;
    private AbsListView.OnScrollListener mAbsListViewScrollListener;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mHeaderView = new HeaderView(context, mHeaderHeight);
        mFooterView = new FooterView(context);
    }

    /**
     * The first child from the layout is the content; the header goes above it and the footer
     * below it. The content takes the room left between them.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            mContentView = getChildAt(0);
        }
        addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        if (mContentView != null) {
            ViewGroup.LayoutParams params = mContentView.getLayoutParams();
            LayoutParams lp = params instanceof LayoutParams ? (LayoutParams) params
                    : new LayoutParams(params);
            lp.height = 0;
            lp.weight = 1;
            mContentView.setLayoutParams(lp);
            if (mContentView instanceof AbsListView) {
                ((AbsListView) mContentView).setOnScrollListener(listScrollListener);
            }
        }
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mFooterView.show(false);
    }

    /**
     * Watches the list for auto load more and passes every call on to the screen's own listener
     * (setOnAbsListViewScrollListener).
     */
    private final AbsListView.OnScrollListener listScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Only a scroll the user made can end at the bottom and load more, so a short list
            // does not keep loading pages by itself.
            if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                    && view.getLastVisiblePosition() >= view.getCount() - 1) {
                onContentScrolledToBottom();
            }
            if (mAbsListViewScrollListener != null) {
                mAbsListViewScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (mAbsListViewScrollListener != null) {
                mAbsListViewScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    };

    /**
     * Called when the content has been scrolled to its end (the list above, or XScrollView).
     */
    void onContentScrolledToBottom() {
        if (mAutoLoadMore && mPullLoadEnable) {
            startLoadMore(true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mContentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mLastY = ev.getY();
                mHeaderDragging = false;
                mFooterDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getY() - mLastY;
                mLastY = ev.getY();
                if (!mHeaderDragging && !mFooterDragging) {
                    if (Math.abs(ev.getY() - mInitialY) < mTouchSlop) {
                        break;
                    }
                    if (deltaY > 0 && mPullRefreshEnable && !mPullRefreshing && !mPullLoading
                            && !canScroll(mContentView, -1)) {
                        mHeaderDragging = true;
                        cancelChildTouch(ev);
                    } else if (deltaY < 0 && mPullLoadEnable && !mPullLoading && !mPullRefreshing
                            && !canScroll(mContentView, 1)) {
                        mFooterDragging = true;
                        cancelChildTouch(ev);
                        mFooterView.show(true);
                        mFooterView.onStateReady();
                    }
                }
                if (mHeaderDragging) {
                    moveHeader(deltaY / OFFSET_RADIO);
                    return true;
                }
                if (mFooterDragging) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mHeaderDragging) {
                    mHeaderDragging = false;
                    if (mRefreshViewListener != null) {
                        mRefreshViewListener.onRelease(ev.getY() - mInitialY);
                    }
                    if (mHeaderVisibleHeight >= mHeaderHeight) {
                        startRefresh();
                    } else {
                        resetHeader();
                    }
                    return true;
                }
                if (mFooterDragging) {
                    mFooterDragging = false;
                    if (mRefreshViewListener != null) {
                        mRefreshViewListener.onRelease(ev.getY() - mInitialY);
                    }
                    // Pulling up past the touch slop is enough to load more.
                    startLoadMore(false);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The children saw the start of the gesture; tell them it is over before the drag is taken.
     */
    private void cancelChildTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    /**
     * True when the view, or for a plain container one of its children, can still scroll in the
     * direction (negative: up towards the top, positive: down towards the bottom).
     */
    private boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup && !(view instanceof AbsListView) && !(view instanceof ScrollView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void moveHeader(float delta) {
        int height = Math.max(0, (int) (mHeaderVisibleHeight + delta));
        setHeaderVisibleHeight(height);
        if (height >= mHeaderHeight) {
            setHeaderState(XRefreshViewState.STATE_READY);
        } else {
            setHeaderState(XRefreshViewState.STATE_NORMAL);
        }
        mHeaderView.onHeaderMove(height / (double) mHeaderHeight, (int) delta, height);
        if (mRefreshViewListener != null) {
            mRefreshViewListener.onHeaderMove(height / (double) mHeaderHeight, height);
        }
    }

    private void setHeaderVisibleHeight(int height) {
        mHeaderVisibleHeight = height;
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        lp.height = height;
        mHeaderView.setLayoutParams(lp);
    }

    private void setHeaderState(XRefreshViewState state) {
        if (mHeaderState == state) {
            return;
        }
        mHeaderState = state;
        switch (state) {
            case STATE_NORMAL:
                mHeaderView.onStateNormal();
                break;
            case STATE_READY:
                mHeaderView.onStateReady();
                break;
            case STATE_REFRESHING:
                mHeaderView.onStateRefreshing();
                break;
            case STATE_COMPLETE:
                mHeaderView.onStateFinish();
                break;
            default:
                break;
        }
    }

    private void resetHeader() {
        setHeaderVisibleHeight(0);
        setHeaderState(XRefreshViewState.STATE_NORMAL);
    }

    /**
     * 开始刷新：显示头部并回调 onRefresh。刷新进行中时不再重复开始。
     * While a load more runs, the refresh waits and starts once stopLoadMore has ended it.
     */
    public void startRefresh() {
        if (mPullRefreshing) {
            return;
        }
        if (mPullLoading) {
            mRefreshPending = true;
            return;
        }
        mPullRefreshing = true;
        mHeaderView.show();
        setHeaderVisibleHeight(mHeaderHeight);
        setHeaderState(XRefreshViewState.STATE_REFRESHING);
        if (mRefreshViewListener != null) {
            mRefreshViewListener.onRefresh();
        }
    }

    /**
     * 停止刷新，收起头部
     */
    public void stopRefresh() {
        if (!mPullRefreshing) {
            return;
        }
        mPullRefreshing = false;
        setHeaderState(XRefreshViewState.STATE_COMPLETE);
        mHeaderView.setRefreshTime(System.currentTimeMillis());
        resetHeader();
    }

    /**
     * 开始加载更多：显示底部并回调 onLoadMore
     */
    private void startLoadMore(boolean isSilence) {
        if (mPullLoading || mPullRefreshing || mRefreshViewListener == null) {
            return;
        }
        mPullLoading = true;
        mFooterView.show(true);
        mFooterView.onStateRefreshing();
        mRefreshViewListener.onLoadMore(isSilence);
    }

    /**
     * 停止加载更多，隐藏底部
     */
    public void stopLoadMore() {
        mPullLoading = false;
        mFooterView.onStateFinish(true);
        if (mRefreshPending) {
            mRefreshPending = false;
            post(new Runnable() {
                @Override
                public void run() {
                    startRefresh();
                }
            });
        }
    }

    /**
     * 是否可以下拉刷新
     */
    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    /**
     * 是否可以上拉加载更多
     */
    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        if (!enable) {
            mFooterView.show(false);
        }
    }

    /**
     * true: a refresh starts by itself once the view is shown (after the screen has set its
     * listener).
     */
    public void setAutoRefresh(boolean autoRefresh) {
        mAutoRefresh = autoRefresh;
        if (autoRefresh) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mAutoRefresh) {
                        startRefresh();
                    }
                }
            });
        }
    }

    /**
     * true (the default): scrolling a list to its last row loads more without a pull.
     */
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        mRefreshViewListener = listener;
    }

    /**
     * The content list's scroll listener is taken by this view; a screen that needs the list's
     * scroll calls sets its listener here instead.
     */
    public void setOnAbsListViewScrollListener(AbsListView.OnScrollListener listener) {
        mAbsListViewScrollListener = listener;
    }

    /**
     * 刷新、加载更多的回调
     */
    public interface XRefreshViewListener {
        /**
         * 刷新（下拉松开或 startRefresh）
         */
        void onRefresh();

        /**
         * 加载更多；isSilence 为 true 时是滑到底部自动加载
         */
        void onLoadMore(boolean isSilence);

        /**
         * 手指松开，direction 为整个拖动的距离（向下为正）
         */
        void onRelease(float direction);

        /**
         * 头部被拉动：headerMovePercent 为拉开高度与头部高度之比，offsetY 为拉开的像素
         */
        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    /**
     * 默认头部：一行提示文字
     */
    private static class HeaderView extends TextView implements IHeaderCallBack {
        private final int height;
        private long lastRefreshTime = 0;

        HeaderView(Context context, int height) {
            super(context);
            this.height = height;
            setGravity(Gravity.CENTER);
            setTextSize(13);
            setTextColor(Color.GRAY);
            onStateNormal();
        }

        @Override
        public void onStateNormal() {
            setText(withTime("下拉刷新"));
        }

        @Override
        public void onStateReady() {
            setText(withTime("松开刷新数据"));
        }

        @Override
        public void onStateRefreshing() {
            setText("正在刷新...");
        }

        @Override
        public void onStateFinish() {
            setText("刷新完成");
        }

        @Override
        public void hide() {
            setVisibility(GONE);
        }

        @Override
        public void show() {
            setVisibility(VISIBLE);
        }

        @Override
        public void setRefreshTime(long lastRefreshTime) {
            this.lastRefreshTime = lastRefreshTime;
        }

        @Override
        public void onHeaderMove(double moved, int deltaY, int offset) {
        }

        @Override
        public int getHeaderHeight() {
            return height;
        }

        private String withTime(String text) {
            if (lastRefreshTime <= 0) {
                return text;
            }
            return text + "\n上次刷新：" + DateUtils.getRelativeTimeSpanString(lastRefreshTime);
        }
    }

    /**
     * 默认底部：一行提示文字
     */
    private static class FooterView extends TextView implements IFooterCallBack {

        FooterView(Context context) {
            super(context);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            setPadding(0, padding, 0, padding);
            setGravity(Gravity.CENTER);
            setTextSize(13);
            setTextColor(Color.GRAY);
        }

        @Override
        public void onStateReady() {
            setText("松开加载更多");
        }

        @Override
        public void onStateRefreshing() {
            setText("正在加载...");
        }

        @Override
        public void onStateFinish(boolean hideFooter) {
            if (hideFooter) {
                show(false);
            } else {
                setText("加载完成");
            }
        }

        @Override
        public void onStateComplete() {
            setText("没有更多数据了");
        }

        @Override
        public void show(boolean show) {
            setVisibility(show ? VISIBLE : GONE);
        }

        @Override
        public void callWhenNotAutoLoadMore(final XRefreshViewListener listener) {
            // Load more starts by pulling up or by scrolling to the end; the footer itself has no
            // tap action.
        }

        @Override
        public boolean isShowing() {
            return getVisibility() == VISIBLE;
        }

        @Override
        public int getFooterHeight() {
            return getMeasuredHeight();
        }
    }
}
