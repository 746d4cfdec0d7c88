/*
 * Shows a countdown in one red TextView. setTimes loads days, hours, minutes and seconds. Each
 * run() subtracts one second, formats what remains without the leading zero units, and posts
 * itself on the view one second later. This repeats until everything reaches zero, when it calls
 * the finish listener. Nothing here starts the first run(); the caller has to post or call it.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 倒计时：每秒减一秒并重新显示剩余的天、时、分、秒，到 0 时回调 onFinish。
 * run() shows the next second and posts itself again one second later.
 */
public class TimeDownView extends LinearLayout implements Runnable {

    private long mday;
    private long mhour;
    private long mmin;
    private long msecond;
    TextView tv_time;
    /**
     * True from the first run() until the countdown reaches zero; exposed by isRun.
     */
    private boolean run = false;
    /**
     * Set when zero is reached and cleared by setTimes; run() does not repost while it is set.
     */
    private boolean finish = false;
    OnTimeDownFinshListener finshListener;

    public TimeDownView(Context context) {
        this(context, null);
    }

    public TimeDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tv_time = new TextView(context);
        tv_time.setTextSize(12);
        tv_time.setTextColor(Color.RED);
        addView(tv_time, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 数组依次为：天、时、分、秒，至少四个值
     */
    public void setTimes(long[] times) {
        // Reads the first four entries; a shorter array throws ArrayIndexOutOfBoundsException.
        mday = times[0];
        mhour = times[1];
        mmin = times[2];
        msecond = times[3];
        finish = false;
    }

    // 剩余时间减一秒，逐级借位，如 1天00:00:00 变为 0天23:59:59
    private void computeTime() {
        // At zero the time stays at zero, so an extra run() does not go negative.
        if (mday <= 0 && mhour <= 0 && mmin <= 0 && msecond <= 0) {
            return;
        }
        msecond--;
        if (msecond < 0) {
            mmin--;
            msecond = 59;
            if (mmin < 0) {
                mmin = 59;
                mhour--;
                if (mhour < 0) {
                    mhour = 23;
                    mday--;
                }
            }
        }
    }

    public boolean isRun() {
        return run;
    }

    @Override
    public void run() {
        run = true;
        // The second is taken off before display. With setTimes {0,0,1,5}, the first run() shows
        // 01分04秒.
        computeTime();
        String time;
        if (mday > 0) {
            time = String.format("%d天%02d时%02d分%02d秒", mday, mhour, mmin, msecond);
        } else if (mhour > 0) {
            time = String.format("%02d时%02d分%02d秒", mhour, mmin, msecond);
        } else if (mmin > 0) {
            time = String.format("%02d分%02d秒", mmin, msecond);
        } else {
            time = String.format("%02d秒", Math.max(msecond, 0));
        }
        tv_time.setText(time);
        // The check comes after the text is set, so 00秒 is already shown when onFinish runs.
        if (mday <= 0 && mhour <= 0 && mmin <= 0 && msecond <= 0) {
            // 倒计时结束
            finish = true;
            run = false;
            if (finshListener != null) {
                finshListener.onFinish();
            }
        } else if (!finish) {
            // Each run posts the next, keeping a one-second chain going that ends only at zero.
            postDelayed(this, 1000);
        }
    }

    public void registerFinishListener(OnTimeDownFinshListener finshListener) {
        this.finshListener = finshListener;
    }

    public interface OnTimeDownFinshListener {
        public void onFinish();
    }
}
