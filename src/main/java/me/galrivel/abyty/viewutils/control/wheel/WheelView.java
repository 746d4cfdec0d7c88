/*
 * Shows a column of visibleItems rows taken from an adapter and centered on the current index. The
 * rows are rebuilt from the adapter whenever the index changes, the data changes, or a drag ends.
 * During a drag, every row is shifted by scrollingOffset through translationY. When that offset
 * passes half a row, the index steps by one and the offset wraps by a row height. A touch that
 * never passes the slop is treated as a tap, and its y position is mapped to a row.
 */
package me.galrivel.abyty.viewutils.control.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.viewutils.control.wheel.adapter.WheelViewAdapter;

/**
 * 滚轮：竖直排列 visibleItems 个条目，中间一个为当前项，上下拖动切换。
 * <p>
 * Items come from a WheelViewAdapter; empty items fill the places before the first and after
 * the last. Listeners hear when the current item changes, when a drag starts and ends, and when
 * an item is tapped.
 */
public class WheelView extends LinearLayout {

    /**
     * 可见条目数，奇数，当前项正好在中间
     */
    private static final int visibleItems = 5;
    /**
     * Index into the adapter; rebuildItems clamps it into 0..count-1.
     */
    private int currentItem = 0;
    private WheelViewAdapter viewAdapter;
    /**
     * How far the items are dragged from their places, in pixels.
     */
    private float scrollingOffset = 0;
    /**
     * Height of the first row, read at layout; it stays 0 until the first layout, and while 0 both
     * row stepping and tap mapping are off.
     */
    private int itemHeight = 0;

    private float lastY;
    private float downY;
    /**
     * Set once a move goes past the touch slop; it is what separates a drag from a tap.
     */
    private boolean isScrollingPerformed = false;
    private final int touchSlop;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    /**
     * Any change or invalidation of the adapter's data redraws the rows.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            rebuildItems();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The old adapter is unregistered first so its later changes no longer rebuild this wheel.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        rebuildItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // Out-of-range values are clamped: with 10 items, 12 becomes 9 and -3 becomes 0.
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // The offset is cleared so the rebuilt rows sit in their places.
            scrollingOffset = 0;
            rebuildItems();
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    /**
     * 重新生成可见的条目：当前项前后各 visibleItems / 2 个
     */
    private void rebuildItems() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        // With zero items, count-1 is -1 and max turns it into 0; every row then comes from
        // getEmptyItem.
        currentItem = Math.max(0, Math.min(currentItem, viewAdapter.getItemsCount() - 1));
        int half = visibleItems / 2;
        // With half 2 and current 1, i runs from -1 to 3; index -1 gets an empty row, so the
        // current item stays in the middle row.
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View view;
            if (i >= 0 && i < viewAdapter.getItemsCount()) {
                view = viewAdapter.getItem(i, null, this);
            } else {
                view = viewAdapter.getEmptyItem(null, this);
            }
            if (view != null) {
                // New rows keep the drag offset, so a rebuild during a drag does not make them
                // jump.
                view.setTranslationY(scrollingOffset);
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 0) {
            itemHeight = getChildAt(0).getHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastY = event.getY();
                // Stops parent views such as a scroll container from taking over the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isScrollingPerformed && Math.abs(event.getY() - downY) > touchSlop) {
                    isScrollingPerformed = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                if (isScrollingPerformed) {
                    scrollBy(event.getY() - lastY);
                }
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isScrollingPerformed) {
                    isScrollingPerformed = false;
                    // On release the leftover offset is dropped, which snaps the current item into
                    // the middle row.
                    scrollingOffset = 0;
                    rebuildItems();
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP && itemHeight > 0) {
                    // 点击：按位置算出点中的条目
                    int row = (int) (event.getY() / itemHeight);
                    // With itemHeight 40, a tap at y=130 gives row 3; with current 4 the index is
                    // 4-2+3=5. Taps on empty padding rows fall outside 0..count-1 and are ignored.
                    int index = currentItem - visibleItems / 2 + row;
                    if (index >= 0 && index < viewAdapter.getItemsCount()) {
                        for (OnWheelClickedListener listener : clickingListeners) {
                            listener.onItemClicked(this, index);
                        }
                    }
                }
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Moves the items by the drag; each whole item dragged past moves the current item by one.
     */
    private void scrollBy(float delta) {
        scrollingOffset += delta;
        if (itemHeight > 0) {
            int count = viewAdapter.getItemsCount();
            // A drag down of more than half a row steps to the previous item: with itemHeight 40,
            // an offset of 25 becomes -15 and the index drops by one.
            while (scrollingOffset > itemHeight / 2f && currentItem > 0) {
                scrollingOffset -= itemHeight;
                setCurrentItemWhileScrolling(currentItem - 1);
            }
            while (scrollingOffset < -itemHeight / 2f && currentItem < count - 1) {
                scrollingOffset += itemHeight;
                setCurrentItemWhileScrolling(currentItem + 1);
            }
            // At the first or last item no step is possible, so the pull stops at half a row.
            scrollingOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, scrollingOffset));
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(scrollingOffset);
        }
    }

    /**
     * Unlike setCurrentItem, this keeps scrollingOffset so the rebuilt rows stay under the finger.
     */
    private void setCurrentItemWhileScrolling(int index) {
        int old = currentItem;
        currentItem = index;
        rebuildItems();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
    }
}
