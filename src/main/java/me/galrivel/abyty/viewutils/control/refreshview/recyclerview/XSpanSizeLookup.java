/*
 * Span-size rule for a grid list: positions the adapter reports as header or footer take the
 * configured span count, and every other position takes a single span.
 */
package me.galrivel.abyty.viewutils.control.refreshview.recyclerview;

import android.support.v7.widget.GridLayoutManager;

public class XSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private BaseRecyclerAdapter adapter;
    private int mSpanSize = 1;//控制header和Footer的显示

    public XSpanSizeLookup(BaseRecyclerAdapter adapter, int spanSize) {
        this.adapter = adapter;
        this.mSpanSize = spanSize;
    }

    @Override
    public int getSpanSize(int position) {
        boolean isHeaderOrFooter = adapter.isFooter(position) || adapter.isHeader(position);
        // With spanSize 3, a header or footer position returns 3 while a normal item returns 1.
        return isHeaderOrFooter ? mSpanSize : 1;
    }
}
