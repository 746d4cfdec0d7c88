/*
 * Draws 27 index letters stacked evenly down its height and maps a touch's y position to one of
 * them. While a finger is down or moving, each change of letter fires the listener once, sets and
 * shows the optional dialog TextView, and redraws with that letter highlighted. On up or cancel
 * the highlight clears and the dialog hides. choose is the state shared between touch handling and
 * onDraw.
 */
package me.galrivel.abyty.viewutils.control.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引条：A 到 Z 和 #，手指按住或滑过某个字母时回调，并在 setTextView 给的控件上放大显示该字母。
 */
public class SideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z", "#"};

    /**
     * Index into LETTERS, -1 when none; comparing against it makes the listener fire only when the
     * letter changes.
     */
    private int choose = -1;// 选中的字母
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView mTextDialog;
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 显示当前字母的控件，按住时显示，松开时隐藏
     */
    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Each letter gets an equal slice, e.g. 540 px of height gives 20 px per letter.
        float singleHeight = height / (float) LETTERS.length;
        // Text is 80% of a slice but capped at 12 sp, so on a tall bar the letters stay 12 sp and
        // only the spacing grows.
        paint.setTextSize(Math.min(singleHeight * 0.8f, 12 * getResources().getDisplayMetrics().scaledDensity));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.BLUE : Color.DKGRAY);
            paint.setFakeBoldText(i == choose);
            // ascent is negative, so subtracting half of descent plus ascent centres each glyph in
            // slice i instead of putting its baseline at the middle.
            float y = singleHeight * i + singleHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], width / 2f, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // 按位置算出第几个字母
        int c = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                if (mTextDialog != null) {
                    // INVISIBLE hides the dialog but keeps its place in the layout.
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                if (c != choose && c >= 0 && c < LETTERS.length) {
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(LETTERS[c]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    choose = c;
                    invalidate();
                }
                break;
        }
        // Always consuming the event keeps the move and up events of the gesture coming to the
        // bar.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    public interface OnTouchingLetterChangedListener {
        public void onTouchingLetterChanged(String s);
    }
}
