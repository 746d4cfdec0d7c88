package me.galrivel.abyty.viewutils.control.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.ScrollView;

/**
 * ScrollView for use inside XRefreshView: when it is scrolled to its end it tells the
 * XRefreshView above it, which then loads more if auto load more is on.
 */
public class XScrollView extends ScrollView {

    public XScrollView(Context context) {
        super(context);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only a move downwards can reach the end.
        if (t > oldt && !canScrollVertically(1)) {
            ViewParent parent = getParent();
            while (parent != null && !(parent instanceof XRefreshView)) {
                parent = parent.getParent();
            }
            if (parent != null) {
                ((XRefreshView) parent).onContentScrolledToBottom();
            }
        }
    }
}
