/*
 * setAdapter wraps the given adapter in SwipeMenuAdapter, which puts each row view into a
 * SwipeMenuLayout whose buttons come from SwipeMenuCreator only when that layout is first built,
 * so setMenuCreator must be called before rows appear. dispatchTouchEvent owns the gesture: on
 * down it picks the row under the finger and closes any other open row; on a mostly horizontal
 * move past the touch slop it cancels the list's own handling and scrolls that row; on up it snaps
 * the row open or shut. mOpenView carries the open row from one gesture to the next.
 */
package me.galrivel.abyty.viewutils.control.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 可侧滑出菜单的 ListView：向左滑动一行，露出 SwipeMenuCreator 生成的按钮，点击按钮回调
 * OnMenuItemClickListener（position 为适配器中的位置，不含 header；index 为按钮的序号）。
 * <p>
 * Each row from the screen's adapter is wrapped in a SwipeMenuLayout holding the row and, to its
 * right, the menu. Only one row is open at a time; touching another row closes it.
 */
public class SwipeMenuListView extends ListView {

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    /**
     * Smallest horizontal move, in pixels, that counts as a swipe rather than a tap.
     */
    private final int mTouchSlop;

    private float mDownX;
    private float mDownY;
    /**
     * Row offset at touch down, so a drag on an already open row continues from its open position.
     */
    private int mDownScrollX;
    /**
     * True once the gesture is taken as a swipe; from then on the list itself gets no more of it.
     */
    private boolean mSwiping = false;
    /**
     * Row under the finger at touch down, null over a header, footer or empty space.
     */
    private SwipeMenuLayout mTouchView;
    private SwipeMenuLayout mOpenView;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                mTouchView = rowAt((int) ev.getX(), (int) ev.getY());
                // Any new touch elsewhere, even on empty space, closes the open row before
                // anything else happens.
                if (mOpenView != null && mOpenView != mTouchView) {
                    mOpenView.close();
                    mOpenView = null;
                }
                // For an open row with a 200 px menu this is 200, so dragging 50 px right gives
                // swipeTo(150).
                mDownScrollX = mTouchView == null ? 0 : mTouchView.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // A swipe needs a row with a menu and a move that is both past the slop and more
                // sideways than up or down, e.g. dx = -30, dy = 10 with a slop of 24.
                if (!mSwiping && mTouchView != null && mTouchView.getMenuWidth() > 0
                        && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mSwiping = true;
                    // Keeps ancestors from taking over the gesture once it is a swipe.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // A copy sent as ACTION_CANCEL makes ListView drop the row's pressed state and
                    // any click or scroll it had started.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    // A left swipe makes dx negative, so the offset grows; swipeTo clamps it to
                    // the menu width.
                    mTouchView.swipeTo((int) (mDownScrollX - dx));
                    // Not passing the move on keeps the list from scrolling while the row slides.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    // 滑出一半以上就打开，否则收回
                    if (mTouchView.getScrollX() > mTouchView.getMenuWidth() / 2) {
                        mTouchView.open();
                        mOpenView = mTouchView;
                    } else {
                        mTouchView.close();
                    }
                    // Consuming the up stops the row from also getting a click.
                    return true;
                }
                break;
        }
        // Every event that is not part of a swipe reaches ListView as usual.
        return super.dispatchTouchEvent(ev);
    }

    private SwipeMenuLayout rowAt(int x, int y) {
        // pointToPosition gives a list position; subtracting the first visible position turns it
        // into a child index. Header and footer rows are not SwipeMenuLayouts, so they give null.
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    /**
     * Wraps the screen's adapter: every row comes back inside a SwipeMenuLayout. Data-change
     * observers go straight to the wrapped adapter.
     */
    private class SwipeMenuAdapter implements ListAdapter {
        private final ListAdapter mAdapter;

        /**
         * Data-set observers are registered on the wrapped adapter, so its notifyDataSetChanged
         * reaches the list directly.
         */
        SwipeMenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            View content;
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                // A reused row is shut first so it never appears open over different data.
                layout.close();
                // Passing the old content view as convertView lets the wrapped adapter recycle it
                // in turn.
                content = mAdapter.getView(position, layout.getContentView(), parent);
            } else {
                content = mAdapter.getView(position, null, parent);
                // A new row takes its menu from the creator once; with no creator the menu is
                // empty, its width stays 0 and swiping never starts.
                SwipeMenu menu = new SwipeMenu();
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                layout = new SwipeMenuLayout(getContext(), menu);
            }
            layout.setContentView(content);
            // Stored on every bind, so a button tap reports the row the layout shows now.
            layout.setPosition(position);
            return layout;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types pass through, so a recycled SwipeMenuLayout always holds content of the
            // type the wrapped adapter expects.
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }

    /**
     * 一行：左边是原来的行，右边是菜单按钮；向左滚动露出菜单。
     */
    private class SwipeMenuLayout extends ViewGroup {
        /**
         * Children are the content at index 0 and then one ImageView per menu item, in menu order,
         * which onMeasure and onLayout rely on.
         */
        private final SwipeMenu mMenu;
        private View mContentView;
        private int mMenuWidth;
        private int mPosition;

        SwipeMenuLayout(Context context, SwipeMenu menu) {
            super(context);
            mMenu = menu;
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                // A per-button copy of the loop index for the click listener.
                final int index = i;
                SwipeMenuItem item = items.get(i);
                ImageView itemView = new ImageView(context);
                itemView.setScaleType(ImageView.ScaleType.CENTER);
                itemView.setBackground(item.getBackground());
                itemView.setImageDrawable(item.getIcon());
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnMenuItemClickListener != null) {
                            mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
                        }
                        // After the callback the row shuts and, if it was the tracked open row,
                        // stops being tracked.
                        close();
                        if (mOpenView == SwipeMenuLayout.this) {
                            mOpenView = null;
                        }
                    }
                });
                addView(itemView);
                // Menu width is the sum of the item widths, e.g. two 100 px items give 200.
                mMenuWidth += item.getWidth();
            }
        }

        View getContentView() {
            return mContentView;
        }

        void setContentView(View content) {
            // The same content view is already child 0, so it is left in place.
            if (content == mContentView) {
                return;
            }
            if (mContentView != null) {
                removeView(mContentView);
            }
            mContentView = content;
            // Index 0 keeps the content first and the buttons at 1..n.
            addView(content, 0);
        }

        void setPosition(int position) {
            mPosition = position;
        }

        int getMenuWidth() {
            return mMenuWidth;
        }

        void swipeTo(int x) {
            // Clamped to 0..menu width: with 200 px, -40 gives 0 and 260 gives 200.
            scrollTo(Math.max(0, Math.min(x, mMenuWidth)), 0);
        }

        void open() {
            scrollTo(mMenuWidth, 0);
        }

        void close() {
            scrollTo(0, 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = 0;
            if (mContentView != null) {
                ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
                // A positive fixed height in the content's layout params is kept exactly;
                // otherwise the content measures to its natural height.
                int childHeightSpec = lp != null && lp.height > 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
                height = mContentView.getMeasuredHeight();
            }
            // 菜单按钮与行同高
            List<SwipeMenuItem> items = mMenu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                // Child i + 1 is button i: its width is the item's width and its height is the
                // row's, whatever the button's own size.
                getChildAt(i + 1).measure(MeasureSpec.makeMeasureSpec(items.get(i).getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            if (mContentView != null) {
                mContentView.layout(0, 0, width, mContentView.getMeasuredHeight());
            }
            // Buttons start at the right edge, out of sight: at 1080 px wide, two 100 px buttons
            // sit at 1080..1180 and 1180..1280, and scrolling 200 px brings them into view.
            int left = width;
            for (int i = 1; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
                left += child.getMeasuredWidth();
            }
        }
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
