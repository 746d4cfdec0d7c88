package me.galrivel.abyty.viewutils.control.ptrrefresh.indicator;

/**
 * Where the content of a PtrFrameLayout stands while it is pulled: its offset from the top, the
 * header's height and the offset a release must pass to refresh.
 */
public class PtrIndicator {

    private int mCurrentPos = 0;
    private int mHeaderHeight;

    public void setCurrentPos(int current) {
        mCurrentPos = current;
    }

    public int getCurrentPosY() {
        return mCurrentPos;
    }

    public void setHeaderHeight(int height) {
        mHeaderHeight = height;
    }

    public int getHeaderHeight() {
        return mHeaderHeight;
    }

    /**
     * 拉开到头部的高度才能刷新
     */
    public int getOffsetToRefresh() {
        return mHeaderHeight;
    }

    public boolean isOverOffsetToRefresh() {
        return mCurrentPos >= getOffsetToRefresh();
    }

    public boolean isInStartPosition() {
        return mCurrentPos == 0;
    }

    public boolean hasLeftStartPosition() {
        return mCurrentPos > 0;
    }
}
