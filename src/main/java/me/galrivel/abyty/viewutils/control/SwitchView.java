/*
 * Draws a pill-shaped switch whose colour and knob position follow knobPosition, from 0 (off) to 1
 * (on). toggleSwitch sets the new state and records the start time and position. Each onDraw then
 * moves the knob linearly toward the target and schedules another frame until ANIM_TIME has
 * passed, while setState jumps straight to the end. A tap, acted on when the finger lifts, goes to
 * the listener when one is set and otherwise toggles directly.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 开关：绿色底为开，灰色底为关，圆形滑块在右为开、在左为关。
 * A tap does not flip the switch itself: it asks the listener (toggleToOn / toggleToOff), and the
 * listener decides by calling toggleSwitch or setState.
 */
public class SwitchView extends View {

    private static final int COLOR_ON = 0xFF4CD964;
    private static final int COLOR_OFF = 0xFFE3E3E3;
    /**
     * 滑块从一端移到另一端的时间（毫秒）
     */
    private static final long ANIM_TIME = 200;

    private boolean isOpened = false;
    /**
     * Knob position: 0 at the off end, 1 at the on end.
     */
    private float knobPosition = 0;
    /**
     * Start time and starting knob position of the current animation; onDraw interpolates from
     * these.
     */
    private long animStart;
    private float animFrom;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float target = isOpened ? 1 : 0;
        if (knobPosition != target) {
            // Fraction of the animation elapsed. 100 ms after toggleSwitch(true) from 0, done is
            // 0.5 and the knob is drawn at 0.5.
            float done = (System.currentTimeMillis() - animStart) / (float) ANIM_TIME;
            if (done >= 1) {
                knobPosition = target;
            } else {
                knobPosition = animFrom + (target - animFrom) * done;
                // Asks for another frame only while the animation is unfinished. Once done reaches
                // 1, the knob lands on target and the redraws stop.
                postInvalidateOnAnimation();
            }
        }
        float width = getWidth();
        float height = getHeight();
        // Half the height makes both ends of the track fully round.
        float radius = height / 2;
        // 底色
        paint.setColor(blend(COLOR_OFF, COLOR_ON, knobPosition));
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // 滑块
        float inset = height * 0.06f;
        float knobRadius = radius - inset;
        // The knob centre runs from radius at the left end to width - radius at the right. For a
        // 100×60 px view that is 30 px to 70 px, with 50 px at halfway.
        float cx = radius + (width - 2 * radius) * knobPosition;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, radius, knobRadius, paint);
    }

    /**
     * Mixes each RGB channel linearly: ratio 0 gives from and 1 gives to. Color.rgb makes the
     * result fully opaque.
     */
    private static int blend(int from, int to, float ratio) {
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * ratio);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * ratio);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * ratio);
        return Color.rgb(r, g, b);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Only ACTION_UP acts. Returning true for every event, the down included, keeps the rest
        // of the gesture coming to this view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (listener != null) {
                if (isOpened) {
                    listener.toggleToOff(this);
                } else {
                    listener.toggleToOn(this);
                }
            } else {
                // With no listener, the tap toggles with animation.
                toggleSwitch(!isOpened);
            }
        }
        return true;
    }

    /**
     * 切换开关，滑块滑动到新的位置
     */
    public void toggleSwitch(boolean isOpen) {
        // Asking for the current state is ignored, so an animation in progress is not restarted.
        if (isOpened == isOpen) {
            return;
        }
        isOpened = isOpen;
        // Starting from the current knobPosition lets a toggle during an animation reverse from
        // wherever the knob is.
        animFrom = knobPosition;
        animStart = System.currentTimeMillis();
        invalidate();
    }

    /**
     * 直接设置开关状态，没有动画
     */
    public void setState(boolean isOpen) {
        isOpened = isOpen;
        // Putting knobPosition on the target at once leaves onDraw nothing to animate.
        knobPosition = isOpen ? 1 : 0;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public interface OnStateChangedListener {
        void toggleToOn(View view);

        void toggleToOff(View view);
    }
}
