/*
 * A vertical text wheel. onDraw paints the selected row in the middle with rows above and below
 * it, all shifted by mMoveLen, and onTouchEvent changes mMoveLen and mSelected as the finger
 * moves. Each time the offset passes half a row, the selection steps by one and the offset shifts
 * back by a row, so mMoveLen stays within half a row of zero. On release the offset snaps to zero
 * and performSelect reports the row to both listeners. setData replaces the list and clamps the
 * starting selection.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器：竖直排列的一列文字，上下拖动选择，中间一行为选中项（年、月、日、时间、年龄）。
 * When a drag ends, the view settles on the nearest row and tells the listeners which one is
 * selected.
 */
public class ScrollPickerView extends View {

    /**
     * 上下各显示的条目数
     */
    private static final int SIDE_COUNT = 2;
    private static final int SELECTED_COLOR = Color.BLACK;
    private static final int NORMAL_COLOR = Color.GRAY;

    private List<String> mDataList = new ArrayList<>();
    /**
     * Index into mDataList of the middle row, kept within 0..size-1, and 0 when the list is empty.
     */
    private int mSelected = 0;
    /**
     * How far the rows are dragged from the selected position, in pixels.
     */
    private float mMoveLen = 0;
    /**
     * Last y seen during a drag, so each move adds only the distance since the previous event.
     */
    private float mLastDownY;
    private Paint mPaint;
    /**
     * Text size of the centre row; rows further out shrink toward mMinTextSize.
     */
    private float mMaxTextSize;
    private float mMinTextSize;

    private onSelectListener mSelectListener;
    private onSelectPositionListener mSelectPositionListener;

    public ScrollPickerView(Context context) {
        this(context, null);
    }

    public ScrollPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().scaledDensity;
        mMaxTextSize = 20 * density;
        mMinTextSize = 14 * density;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 设置数据和默认选中的位置
     */
    public void setData(List<String> datas, int selected) {
        mDataList = datas == null ? new ArrayList<String>() : datas;
        // Clamps the selection. With 10 items, 15 becomes 9 and -3 becomes 0; an empty list gives
        // 0.
        mSelected = Math.max(0, Math.min(selected, mDataList.size() - 1));
        mMoveLen = 0;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public void registerSelectPositionListener(onSelectPositionListener listener) {
        mSelectPositionListener = listener;
    }

    /**
     * Splits the view height into five rows: two above, the centre, and two below. Before layout,
     * while the height is 0, it falls back to twice the largest text size.
     */
    private float rowHeight() {
        return getHeight() > 0 ? getHeight() / (float) (SIDE_COUNT * 2 + 1) : mMaxTextSize * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows of twice the largest text size each. For example, 20sp at
        // scaledDensity 2 is 40 px text, so 5 × 80 = 400 px; resolveSize still lets the parent's
        // spec limit it.
        int height = (int) (mMaxTextSize * 2 * (SIDE_COUNT * 2 + 1));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDataList.isEmpty()) {
            return;
        }
        float rowHeight = rowHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        // Goes one row past SIDE_COUNT on each side, so a row sliding in during a drag is drawn
        // before it reaches its slot.
        for (int i = -SIDE_COUNT - 1; i <= SIDE_COUNT + 1; i++) {
            int index = mSelected + i;
            if (index < 0 || index >= mDataList.size()) {
                continue;
            }
            float y = centerY + i * rowHeight + mMoveLen;
            // Text shrinks and fades with its distance from the centre row.
            float scale = Math.max(0, 1 - Math.abs(y - centerY) / (rowHeight * (SIDE_COUNT + 1)));
            // Example with 80 px rows: a row 80 px from the centre gets scale 1 - 80/240 ≈ 0.67,
            // so its size is the minimum plus two thirds of the range. At 240 px or more it stays
            // at the minimum.
            mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
            // Only the row within half a row of the centre gets the selected colour, so the colour
            // passes to the next row exactly when a drag would select it.
            mPaint.setColor(Math.abs(y - centerY) < rowHeight / 2 ? SELECTED_COLOR : NORMAL_COLOR);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Centres the glyphs vertically on y. Ascent is negative, so subtracting the mean of
            // ascent and descent moves the baseline down by about half the text height.
            float baseline = y - (fm.ascent + fm.descent) / 2;
            canvas.drawText(mDataList.get(index), x, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDataList.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag once it starts.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Adds only the change since the last event. A drag of +30 px with 80 px rows
                // leaves mMoveLen at 30 and the selection unchanged.
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                float rowHeight = rowHeight();
                // Dragging a whole row moves the selection by one, within the list.
                while (mMoveLen > rowHeight / 2 && mSelected > 0) {
                    // Dragging down by more than half a row selects the previous item. With 80 px
                    // rows, mMoveLen 50 becomes index-1 with offset -30, so the text stays where
                    // the finger put it.
                    mSelected--;
                    mMoveLen -= rowHeight;
                }
                // Mirrors the loop above for upward drags. Both loops repeat until the offset is
                // back within half a row, so one fast move can step several rows.
                while (mMoveLen < -rowHeight / 2 && mSelected < mDataList.size() - 1) {
                    mSelected++;
                    mMoveLen += rowHeight;
                }
                // Past the first or last row the drag stops at half a row.
                mMoveLen = Math.max(-rowHeight / 2, Math.min(rowHeight / 2, mMoveLen));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the current row without animation; mSelected was already updated during
                // the moves, so the nearest row is the one reported.
                mMoveLen = 0;
                invalidate();
                performSelect();
                break;
        }
        return true;
    }

    /**
     * Reports the same selection to both listeners, text first and then position. It runs on every
     * release or cancel, even when the selection did not change.
     */
    private void performSelect() {
        if (mSelectListener != null) {
            mSelectListener.onSelect(mDataList.get(mSelected));
        }
        if (mSelectPositionListener != null) {
            mSelectPositionListener.onSelectPosition(mSelected);
        }
    }

    /**
     * 选中后回调选中的文字
     */
    public interface onSelectListener {
        void onSelect(String text);
    }

    /**
     * 选中后回调选中的位置
     */
    public interface onSelectPositionListener {
        void onSelectPosition(int position);
    }
}
