/*
 * Shows a short, vertically centred toast built from a custom layout that holds an icon and a
 * message.
 */
package me.galrivel.abyty.viewutils.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import me.galrivel.abyty.R;

public class ToastCommom {  
    Context context;
    private ImageView iv_pic;
    private TextView tv_message;
    private Toast toast;

    public ToastCommom(Context context) {
        // Keeps only the application context, so the helper does not hold on to the activity
        // passed in.
        this.context = context.getApplicationContext();
    }/**
     * 显示带图标的Toast提示消息
     * @param message 要显示的信息
     * @param picId 图片id
     */  
    public void toastShow(String message, int picId) {
        // Each call inflates a new view and creates a new Toast, overwriting the fields; earlier
        // toasts are not cancelled.
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_prompt_message, null);
        iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
        tv_message = (TextView) view.findViewById(R.id.tv_message);
        tv_message.setText(message);
        iv_pic.setBackgroundResource(picId);
        toast = new Toast(context);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);  
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);  
        toast.show();
    }
}
