/*
 * A ViewPager that intercepts a move gesture only once the finger has moved at least 3dp sideways
 * from where it went down, leaving smaller moves to its children.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import me.galrivel.abyty.viewutils.utils.DensityUtils;

public class MenuViewPager extends ViewPager {
    private final float MINIMUM_DISTANCE=3;
    private int distance;
    private float xPosition;

    public MenuViewPager(Context context) {
        super(context);
        distance= DensityUtils.dip2px(context,MINIMUM_DISTANCE);
    }

    public MenuViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        distance= DensityUtils.dip2px(context,MINIMUM_DISTANCE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(ev.getAction()==MotionEvent.ACTION_DOWN) {
            // The down position is only recorded here; the event still falls through to the
            // default pager logic so its drag state starts correctly.
            xPosition = ev.getX();
        }
        if(ev.getAction()==MotionEvent.ACTION_MOVE) {
            // Only horizontal offset is compared: an x offset of at least distance pixels is
            // intercepted, whatever the vertical motion.
            return !(Math.abs(ev.getX() - xPosition) < distance);
        }else{
            return super.onInterceptTouchEvent(ev);
        }
    }
}
