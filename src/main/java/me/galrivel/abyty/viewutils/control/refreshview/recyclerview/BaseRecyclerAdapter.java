/*
 * Lets a subclass list plain items while the adapter adds an optional header row at position 0 and
 * an optional footer row at the last position. Each RecyclerView callback checks isHeader and
 * isFooter first, then shifts the position down by headerCount before calling the subclass, so
 * subclasses never see header or footer positions. Setting either view rebinds the whole list,
 * because the count and every item position move.
 */
package me.galrivel.abyty.viewutils.control.refreshview.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView adapter with an optional header row before the items and an optional footer row
 * after them. Subclasses supply the items through the abstract methods; positions given to them
 * are item positions, without the header.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Negative so they cannot clash with subclass view types, which must be zero or more.
     */
    private static final int VIEW_TYPE_HEADER = -1;
    private static final int VIEW_TYPE_FOOTER = -2;

    protected View customHeaderView;
    protected View customFooterView;

    /**
     * 条目数量（不含头部和底部）
     */
    public abstract int getAdapterItemCount();

    public abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(VH holder, int position);

    /**
     * 条目的类型，不能为负数
     */
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    public void setHeaderView(View headerView) {
        customHeaderView = headerView;
        notifyDataSetChanged();
    }

    public void setFooterView(View footerView) {
        customFooterView = footerView;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return customHeaderView == null ? 0 : 1;
    }

    public boolean isHeader(int position) {
        return customHeaderView != null && position == 0;
    }

    public boolean isFooter(int position) {
        // Depends on getItemCount: with a header, three items and a footer the count is 5, and
        // only position 4 is the footer.
        return customFooterView != null && position == getItemCount() - 1;
    }

    @Override
    public int getItemCount() {
        return headerCount() + getAdapterItemCount() + (customFooterView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return VIEW_TYPE_HEADER;
        }
        if (isFooter(position)) {
            return VIEW_TYPE_FOOTER;
        }
        // With a header, position 1 asks the subclass for item 0; without one, positions pass
        // through unchanged.
        return getAdapterItemViewType(position - headerCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            // The holder wraps the stored view itself, so nothing is inflated for the header or
            // footer.
            return new FixedViewHolder(customHeaderView);
        }
        if (viewType == VIEW_TYPE_FOOTER) {
            return new FixedViewHolder(customFooterView);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeader(position) || isFooter(position)) {
            // Header and footer are ready views, so there is nothing to bind for them.
            return;
        }
        // The cast holds because every holder that is not a header or footer came from
        // onCreateItemViewHolder.
        onBindItemViewHolder((VH) holder, position - headerCount());
    }

    /**
     * Holder for the header and footer rows, which are given as ready views.
     */
    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
