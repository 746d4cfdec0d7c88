package me.galrivel.abyty.viewutils.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 成功/失败提示. One instance for the whole app, holding the application context; a new message
 * replaces the one still on screen instead of queueing behind it.
 */
public class ToastUtils {
    private static ToastUtils instance;

    private Context context;
    private Toast toast;

    private ToastUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ToastUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ToastUtils(context);
        }
        return instance;
    }

    /** 成功提示, shown briefly. */
    public void showSuccess(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    /** 失败提示, shown for longer so the reason can be read. */
    public void showError(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private void show(String msg, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, msg, duration);
        toast.show();
    }
}
