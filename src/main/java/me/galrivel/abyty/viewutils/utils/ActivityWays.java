package me.galrivel.abyty.viewutils.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity栈. Screens of one flow (registration, password change, order payment) push themselves
 * here so that finishAll can close the whole flow at once.
 */
public class ActivityWays {
    private static Stack<Activity> activityStack = new Stack<Activity>();

    /** 入栈 */
    public static void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 出栈: removes activity from the stack and returns it, so the caller can finish it. An
     * activity that was never pushed is returned as well.
     */
    public static Activity popActivity(Activity activity) {
        activityStack.remove(activity);
        return activity;
    }

    /** 结束栈中所有的Activity and empty the stack. */
    public static void finishAll() {
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
