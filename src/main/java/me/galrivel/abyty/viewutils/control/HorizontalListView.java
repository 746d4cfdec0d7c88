/*
 * A horizontally scrolling row that builds one view per adapter item inside a single horizontal
 * LinearLayout. setAdapter moves one DataSetObserver from the old adapter to the new one. That
 * observer calls fillItems on every change or invalidation, which discards all item views and asks
 * the adapter for fresh ones. Each item gets its own click listener that forwards to the
 * OnItemClickListener.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向列表：把适配器的全部条目从左到右排成一行，可左右滑动，点击条目回调 OnItemClickListener。
 * The row is rebuilt whenever the adapter reports a data change. The click callback gets no
 * AdapterView (parent is null); position and id are the adapter's.
 */
public class HorizontalListView extends HorizontalScrollView {

    private LinearLayout llItems;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * Kept as one field so the same instance can later be unregistered from the adapter it was
     * added to.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillItems();
        }

        @Override
        public void onInvalidated() {
            fillItems();
        }
    };

    public HorizontalListView(Context context) {
        super(context);
        initView(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setHorizontalScrollBarEnabled(false);
        llItems = new LinearLayout(context);
        llItems.setOrientation(LinearLayout.HORIZONTAL);
        // HorizontalScrollView hosts a single direct child, so all items go into this
        // LinearLayout.
        addView(llItems, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // With a null adapter this simply empties the row.
        fillItems();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 按适配器重新生成每个条目
     */
    private void fillItems() {
        llItems.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // convertView is always null here, so nothing is reused between refreshes and every
            // item view is built anew.
            View item = adapter.getView(i, null, llItems);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The listener field is read at click time, so a listener set after the
                        // items were built still receives clicks.
                        itemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
                    }
                }
            });
            llItems.addView(item);
        }
    }
}
