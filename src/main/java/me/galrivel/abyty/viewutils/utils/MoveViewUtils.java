package me.galrivel.abyty.viewutils.utils;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 可拖动的悬浮按钮
 */
public class MoveViewUtils {

    /**
     * Lets the user drag view around inside its parent. A touch that moves less than the system's
     * touch slop is still a tap, so the view's click listener keeps working.
     */
    public static void setMoveView(Activity activity, final View view) {
        final int touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        view.setOnTouchListener(new View.OnTouchListener() {
            float downX;
            float downY;
            float startTranslationX;
            float startTranslationY;
            boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startTranslationX = v.getTranslationX();
                        startTranslationY = v.getTranslationY();
                        moved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - downX;
                        float dy = event.getRawY() - downY;
                        if (!moved && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                            break;
                        }
                        if (!moved) {
                            moved = true;
                            // The view's own handling saw the down; cancel it so no press or
                            // click is left pending.
                            MotionEvent cancel = MotionEvent.obtain(event);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            v.onTouchEvent(cancel);
                            cancel.recycle();
                        }
                        // 不超出父布局
                        ViewGroup parent = (ViewGroup) v.getParent();
                        float x = clamp(startTranslationX + dx, -v.getLeft(), parent.getWidth() - v.getRight());
                        float y = clamp(startTranslationY + dy, -v.getTop(), parent.getHeight() - v.getBottom());
                        v.setTranslationX(x);
                        v.setTranslationY(y);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (moved) {
                            // A drag is not a click.
                            return true;
                        }
                        break;
                }
                // Returning false lets the view's own touch handling see the tap and click.
                return false;
            }
        });
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
